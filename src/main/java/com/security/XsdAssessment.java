package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data profile of an XSD environment. An XML schema describes the structure of documents but
 * holds no data, so there is nothing to profile: every request ends with a status that says so.
 */
public class XsdAssessment extends DataProfileJob {

	private static final Logger LOGGER = LogManager.getLogger(XsdAssessment.class);

	private static final String NO_DATA_MESSAGE = "An XSD environment holds no data to profile";

	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		return null;
	}

	@Override
	public RequestStatus doDataProfile(Connection quickConnection, DataProfileJobRequest dqProfileJobRequest, SMEnvironment environment,
			DBTable dbTable) {
		LOGGER.info(NO_DATA_MESSAGE + ": " + (dbTable == null ? "" : dbTable.getTableName()));
		return new RequestStatus(false, NO_DATA_MESSAGE);
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment,
			DBTable dbTable, DBColumn column) {
		return new RequestStatus(false, NO_DATA_MESSAGE);
	}
}
