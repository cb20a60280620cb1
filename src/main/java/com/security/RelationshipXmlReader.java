/*
 * Keeps the relationship masters of an export in one XML file through the mapper that
 * CatalogXmlWriter supplies: writeRelationships serializes a RelationshipsFile wrapper, and
 * readRelationships deserializes it and stamps audit data.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the relationship masters (with their details and extended property values) of an application
 * data export to RelationShips.xml in the export folder, and reads them back on import, the importing
 * user standing as their creator.
 */
public class RelationshipXmlReader {

	private static final Logger logger = LogManager.getLogger(RelationshipXmlReader.class);

	static final String RELATIONSHIPS_FILE = "RelationShips.xml";

	/** What RelationShips.xml holds. */
	public static class RelationshipsFile {
		/**
		 * Starts empty; readRelationships still checks for null in case the file leaves the list
		 * unset.
		 */
		public List<RelationshipMasterForm> relationships = new ArrayList<>();
	}

	private RelationshipXmlReader() {
	}

	public static RequestStatus writeRelationships(List relationships, String folderPath) {
		RequestStatus<String> requestStatus = new RequestStatus<>();
		RelationshipsFile content = new RelationshipsFile();
		for (Object relationship : relationships) {
			// Elements of any other class are dropped without notice.
			if (relationship instanceof RelationshipMasterForm) {
				content.relationships.add((RelationshipMasterForm) relationship);
			}
		}
		File file = new File(folderPath, RELATIONSHIPS_FILE);
		try {
			CatalogXmlWriter.mapper().writeValue(file, content);
			requestStatus.setRequestSuccess(true);
			// On success the status carries the written file's absolute path.
			requestStatus.setUserObject(file.getAbsolutePath());
		} catch (IOException e) {
			logger.error("Exception Occured in writeRelationships method ", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	public static List<RelationshipMasterForm> readRelationships(String filePath, String userId) {
		List<RelationshipMasterForm> relationships = new ArrayList<>();
		try {
			// A failed read is logged and leaves the list empty, so callers get the same result as
			// for a file with no masters.
			RelationshipsFile content = CatalogXmlWriter.mapper().readValue(new File(filePath), RelationshipsFile.class);
			if (content.relationships != null) {
				relationships = content.relationships;
			}
		} catch (IOException e) {
			logger.error("Exception Occured in readRelationships method ", e);
		}
		// One timestamp serves every master and detail, so all records of one import share their
		// creation and change times.
		Date now = new Date();
		for (RelationshipMasterForm master : relationships) {
			master.setAuditHistory(new AuditHistory(userId, now, userId, now));
			// Null detail and key-value lists become empty lists, so callers can iterate them
			// without null checks.
			if (master.getRelationshipDetails() == null) {
				master.setRelationshipDetails(new ArrayList<>());
			}
			for (RelationshipDetailsForm detail : master.getRelationshipDetails()) {
				detail.setAuditHistory(new AuditHistory(userId, now, userId, now));
			}
			if (master.getKeyValues() == null) {
				master.setKeyValues(new ArrayList<>());
			}
		}
		return relationships;
	}
}
