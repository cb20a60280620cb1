package com.security;

/**
 * What the advanced report downloads hand each report module of a mapping report: the mapping
 * specification ids (comma separated) the report is made of, and the subject they were chosen under.
 */
public class ReportHelper {

	/**
	 * These are plain public fields, set and read directly with no checks.
	 */
	public String mappingSpecIds;

	public String subjectId;
}
