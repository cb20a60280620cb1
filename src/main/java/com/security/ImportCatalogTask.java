package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Runs one queued catalog import on the shared executor: the uploaded workbook (already copied
 * to a temporary file and checked against its template) is imported under the parent catalog,
 * the outcome is logged, and the temporary file is removed.
 */
public class ImportCatalogTask implements Runnable {

	private static final Logger logger = LogManager.getLogger(ImportCatalogTask.class);

	private final JSONObject importResponse;
	private final ExcelCatalogParser excelCatalogParser;
	private final int parentCatalogId;
	private final int catalogTypeId;
	private final int objectTypeId;
	private final String filePath;
	private final UserDetails userDetails;

	public ImportCatalogTask(JSONObject importResponse, ExcelCatalogParser excelCatalogParser, int parentCatalogId,
			int catalogTypeId, int objectTypeId, String filePath, UserDetails userDetails) {
		this.importResponse = importResponse;
		this.excelCatalogParser = excelCatalogParser;
		this.parentCatalogId = parentCatalogId;
		this.catalogTypeId = catalogTypeId;
		this.objectTypeId = objectTypeId;
		this.filePath = filePath;
		this.userDetails = userDetails;
	}

	@Override
	public void run() {
		// Every exception is caught and logged, so a failure is not thrown out of the executor's
		// thread.
		try {
			JSONObject result = new BGMXmlImporter(userDetails).importCatalogData(parentCatalogId, catalogTypeId, objectTypeId,
					filePath, userDetails, excelCatalogParser, null);
			logger.info("Catalog import into catalog {} (type {}) finished for user {}: {}", parentCatalogId, catalogTypeId,
					userDetails == null ? "" : userDetails.getUserId(), result);
			logger.debug("Queued import response was {}", importResponse);
		} catch (Exception e) {
			logger.error("Exception occurred in catalog import task", e);
		} finally {
			// The temporary file is removed whether the import succeeded or failed. If deletion
			// fails, it is left for removal when the JVM exits.
			File file = new File(filePath);
			if (file.exists() && !file.delete()) {
				file.deleteOnExit();
			}
		}
	}
}
