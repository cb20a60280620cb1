package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Imports code automation packages (templates, scripts, workflows, connectors read by
 * ConnectorXmlReader) into the repository. Storing the package objects needs their object
 * model (com.brivonix.cat.dao CFX types) and its DAO, which this build does not have: every
 * import answers with a failed status that says so, and nothing is stored.
 */
public class ImportService {

	private static final Logger logger = LogManager.getLogger(ImportService.class);

	private static final String NOT_AVAILABLE = "Importing code automation packages is not available in this installation";

	private final UserDetails userDetails;

	public ImportService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private RequestStatus<Integer> refused(String what, int count) {
		logger.warn(NOT_AVAILABLE + ": " + what + " (" + count + ") by "
				+ (userDetails == null ? "unknown user" : userDetails.getUserId()));
		return new RequestStatus<>(false, NOT_AVAILABLE);
	}

	public RequestStatus<Integer> importCat(Object template, String catName, Connection connection) {
		return refused("template " + catName, 1);
	}

	public RequestStatus<Integer> importCats(Collection cats, String userId, String mode, Map<String, Object> importConfig,
			String directory) {
		return refused("templates", cats == null ? 0 : cats.size());
	}

	public RequestStatus<Integer> importScripts(Collection scripts, String userId, String conflictMode, String directory) {
		return refused("scripts", scripts == null ? 0 : scripts.size());
	}

	public RequestStatus<Integer> importWorkflows(Collection workflows, String userId, String mode, String directory) {
		return refused("workflows", workflows == null ? 0 : workflows.size());
	}

	public RequestStatus<Integer> importConnectors(Collection connectors, String userId, String mode,
			Map<String, Boolean> overrideOptions, String directory) {
		return refused("connectors", connectors == null ? 0 : connectors.size());
	}
}
