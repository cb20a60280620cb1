/*
 * Carries one code value grid row as public String fields, so every value arrives and leaves as
 * text, including flags and dates.
 */
package com.brivonix.codesetmanager.vo;

/** One row of the code value grid (columns named as the grid query's). */
public class CodeValueRowVo {

	public String CODE_ID;
	public String CODE_NAME;
	public String CODE_STND_VALUE;
	public String CODE_DESC;
	public String CODESET_NAME;
	public String SYSTEMINFO;
	public String ACTIVE_FLAG;
	public String DELETE_FLAG;
	public String CODESET_STATUS;
	public String CODESET_PUBLISH_FLAG;
	public String START_DATE;
	public String END_DATE;
	public String USER_DEFINED_FIELD1;
	public String USER_DEFINED_FIELD2;
	public String USER_DEFINED_FIELD3;
	public String USER_DEFINED_FIELD4;
	public String USER_DEFINED_FIELD5;
	public String USER_DEFINED_FIELD6;
	public String USER_DEFINED_FIELD7;
	public String USER_DEFINED_FIELD8;
	public String USER_DEFINED_FIELD9;
	public String USER_DEFINED_FIELD10;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	/**
	 * Spelled as it stands, since the field names follow the query's column names; renaming it
	 * breaks that correspondence.
	 */
	public String EXTENDED_PRPERTIES;
}
