package com.raldaro.xml.mm.exportimport;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.idr.vo.MappingOptions;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * State and helpers of a mapping manager project import: the performance log, the failure log of
 * the project being imported (hmRMHistoryLog), and the audit user and time stamps written on
 * imported objects (kept from the file when the import keeps asset audit, else the importing user
 * and the current time).
 */
public class ImportMMProjectHelper {

	private static final Logger logger = LogManager.getLogger(ImportMMProjectHelper.class);
	private static final Logger performanceLogger = LogManager.getLogger("ImportPerformanceLog");

	/** Failures of the current import, by step. */
	public static Map<String, String> hmRMHistoryLog = new LinkedHashMap<>();

	/** Whether the importing user may edit mapping specification rows (and so their properties). */
	public static boolean isEditMapSpecGridPermitted = false;

	/** The importing user and whether the objects keep the audit users and dates of the file. */
	private static String importUserId;
	private static boolean keepAssetAudit;

	private static long lastLogTime = System.currentTimeMillis();

	/**
	 * Starts the state of a new import.
	 *
	 * @param userDetails the importing user
	 * @param mappingOptions the import's mapping options
	 * @param useAssetAudit whether imported objects keep the audit users and dates of the file
	 */
	public ImportMMProjectHelper(UserDetails userDetails, MappingOptions mappingOptions, boolean useAssetAudit) {
		hmRMHistoryLog = new LinkedHashMap<>();
		importUserId = userDetails != null ? userDetails.getUserId() : null;
		keepAssetAudit = useAssetAudit;
		isEditMapSpecGridPermitted = userDetails != null
				&& AppSecurity.isPermitted("com.ads.mm.permission.mm.mapgrid.edit", userDetails);
	}

	/**
	 * Writes one line to the import performance log.
	 *
	 * @param step what is being logged
	 * @param value its value or phase
	 * @param log whether to write the line
	 * @param withTime whether to add the milliseconds since the previous timed line
	 */
	public static synchronized void performanceLogStatic(String step, String value, boolean log, boolean withTime) {
		if (!log) {
			return;
		}
		if (withTime) {
			long now = System.currentTimeMillis();
			performanceLogger.info(step + " : " + value + " : " + (now - lastLogTime) + " ms");
			lastLogTime = now;
		} else {
			performanceLogger.info(step + " : " + value);
		}
	}

	/**
	 * Records a failure of the current import.
	 */
	public static synchronized void rmHistoryLog(String step, String message) {
		hmRMHistoryLog.put(step, message);
		logger.error(step + " : " + message);
	}

	/**
	 * @param fileUserId the audit user read from the imported file
	 * @return that user when the import keeps asset audit and the file names one, else the importing user
	 */
	public static String getAuditUserId(String fileUserId) {
		if (keepAssetAudit && fileUserId != null && !fileUserId.trim().isEmpty()) {
			return fileUserId;
		}
		return importUserId;
	}

	/**
	 * @param fileDate the audit date read from the imported file
	 * @param fallback the time stamp to use when the file's date is not kept or not readable
	 * @return the audit time stamp to store
	 */
	public static Timestamp getAuditTimeStamp(String fileDate, Timestamp fallback) {
		if (keepAssetAudit && fileDate != null && !fileDate.trim().isEmpty()) {
			Timestamp timestamp = DateFormatUtil.getTimeStamp(fileDate.trim());
			if (timestamp != null) {
				return timestamp;
			}
		}
		return fallback;
	}

	/**
	 * @param fileDate the audit date read from the imported file
	 * @return the audit time stamp to store, the current time when the file's date is not kept
	 */
	public static Timestamp getAuditTimeStamp(String fileDate) {
		return getAuditTimeStamp(fileDate, new Timestamp(System.currentTimeMillis()));
	}
}
