package com.security;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** Saves the environments grid: which system environment each release environment promotes into. */
public class EnvironmentGridService {

	/** The grid's rows as [{"environmentId": 1, "sysEnvId": 5}, ...] (sysEnvId 0 or absent: none); false when a row names no environment. */
	public boolean saveGrid(String gridData) {
		// A blank or null grid parses as an empty array and returns true.
		JSONArray rows = new JSONArray(StringUtils.defaultIfBlank(gridData, "[]"));
		boolean saved = true;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// Plain &= does not short-circuit, so every row is still saved after one fails. A
			// missing environmentId reads as 0 and matches no row.
			saved &= EnvironmentService2.promoteInto(row.optInt("environmentId"), row.optInt("sysEnvId"));
		}
		return saved;
	}
}
