package com.brivonix.codesetmanager.vo;

/** One row of the codeset grid (columns named as the grid query's). */
public class CodeSetRowVo {

	public String CODESET_NAME;
	public String CODESET_LOCK_STATUS;
	public String CODESET_LOCKED_BY;
	public String CODESET_DESC;
	public String CATEGORY_NAME;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	/**
	 * Ids are text here like every other column; parse them before any numeric use.
	 */
	public String CODESET_ID;
	public String CATEGORY_ID;
}
