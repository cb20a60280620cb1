/*
 * A holder of constants that cannot be instantiated: the class is final and its only constructor
 * is private, so only the static ids are used. The 81 ids form an unbroken run of decimal strings
 * from "1" to "81", with no two alike, grouped by name prefix. Code that needs a number from one
 * of them must convert it first.
 */
package com.ads.api.beans.common;

/**
 * Ids of the application's object types, as strings. Every id is also a row of the AMM_OBJECT_TYPES
 * master (table ADS_KEY_VALUE_OBJECTS), named as the constant without its "_ID" suffix, which is how
 * MastersBag maps a type name to its id and back. The system manager levels are 1 to 4 (system,
 * environment, table, column): a table is type "3" and a column type "4".
 */
public final class AMMObjectTypes {

	/**
	 * Private so that no instance is ever made; the class only groups constants.
	 */
	private AMMObjectTypes() {
	}

	/**
	 * These are strings, not ints, so comparing one with an int type id such as Catalog's
	 * objectTypeId takes a conversion first: Integer.parseInt(SM_TABLE_ID) gives 3.
	 */
	public static final String SM_SYSTEM_ID = "1";
	public static final String SM_ENVIRONMENT_ID = "2";
	public static final String SM_TABLE_ID = "3";
	public static final String SM_COLUMN_ID = "4";
	/**
	 * Ids 5 and 6 carry the SM prefix but fall outside the level range 1 to 4.
	 */
	public static final String SM_INDEX_ID = "5";
	public static final String SM_METADATA_ID = "6";
	public static final String MM_PROJECT_ID = "7";
	public static final String MM_SUBJECT_ID = "8";
	public static final String MM_MAPPING_ID = "9";
	public static final String MM_MAPPING_ROW_ID = "10";
	public static final String MM_GRAPHICAL_PROPERTIES_ID = "11";
	public static final String BGM_TERM_ID = "12";
	public static final String BGM_RULE_ID = "13";
	public static final String BGM_POLICY_ID = "14";
	public static final String BGM_CATEGORY_ID = "15";
	public static final String BGM_TERM_CATALOG_ID = "16";
	public static final String BGM_RULE_CATALOG_ID = "17";
	public static final String BGM_POLICY_CATALOG_ID = "18";
	public static final String BGM_TERM_CATALOGS_ID = "19";
	public static final String BGM_RULE_CATALOGS_ID = "20";
	public static final String BGM_POLICY_CATALOGS_ID = "21";
	public static final String BGM_CUSTOM_ID = "22";
	public static final String BGM_CUSTOM_TYPES_ID = "23";
	public static final String BGM_DATA_CLASSIFICATION_TYPE_ID = "24";
	public static final String BGM_DATA_OBJECT_TYPE_ID = "25";
	public static final String BGM_DATA_COLLECTION_TYPE_ID = "26";
	public static final String BGM_MEANING_CATEGORY_TYPE_ID = "27";
	public static final String BGM_GLOSSARY_STATUS_ID = "28";
	public static final String BGM_METADATA_AI_MATCH_SCHEDULE_ID = "29";
	public static final String CSM_CODESET_CATEGORY_ID = "30";
	public static final String CSM_CODESET_ID = "31";
	public static final String CSM_CODE_VALUE_ID = "32";
	public static final String CSM_CODEMAP_CATEGORY_ID = "33";
	public static final String CSM_CODEMAP_ID = "34";
	public static final String RDM_REFERENCE_TABLE_ID = "35";
	public static final String RDM_OBJECT_VALUE_ID = "36";
	public static final String REQM_SPECIFICATION_ID = "37";
	public static final String REQM_ARTIFACT_ID = "38";
	public static final String REQM_SPECIFICATION_ARTIFACT_ID = "39";
	public static final String REQM_EMAIL_TEMPLATE_ID = "40";
	public static final String REPM_CATEGORY_ID = "41";
	public static final String REPM_REPORT_ID = "42";
	public static final String REPM_CHART_ID = "43";
	public static final String TCM_TESTCASE_DOC_ID = "44";
	/**
	 * This name has no module prefix, unlike TCM_TESTCASE_DOC_ID before it. Under the naming rule
	 * above, its master row is named TESTCASE_PLAN.
	 */
	public static final String TESTCASE_PLAN_ID = "45";
	public static final String ADS_USER_ID = "46";
	public static final String ADS_SECURITY_ROLE_ID = "47";
	public static final String ADS_PROFILE_ID = "48";
	public static final String ADS_KEY_VALUE_ID = "49";
	public static final String ADS_FORM_ID = "50";
	public static final String ADS_WORKFLOW_ID = "51";
	public static final String ADS_WORKFLOW_FOLDER_ID = "52";
	public static final String ADS_WORKFLOW_ASSIGNEMENT_ID = "53";
	public static final String WFM_STAGE_ID = "54";
	public static final String ROLES_GROUPS_ID = "55";
	public static final String TAG_ID = "56";
	public static final String RELATIONSHIP_MASTER_ID = "57";
	public static final String RELATIONSHIP_DETAILS_ID = "58";
	public static final String OBJECT_DOCUMENT_ID = "59";
	public static final String CUSTOM_VIEW_ID = "60";
	public static final String MT_DEFINITION_ID = "61";
	public static final String BUSINESS_ENTITY_TYPE_ID = "62";
	/**
	 * APIConstants.Module takes its BUSINESS_GLOSSARY_MANAGER and DATA_MARKETPLACE ids from these
	 * two constants, so changing "63" or "64" changes those module ids too. The other modules use
	 * the literals "1", "2", "5" and "6", which are not drawn from this class.
	 */
	public static final String BUSINESS_GLOSSARY_MANAGER_ID = "63";
	public static final String DATA_MARKETPLACE_ID = "64";
	public static final String DI_INSTANCE_ID = "65";
	public static final String LANGUAGE_KEY_ID = "66";
	public static final String APP_PREFERENCE_ID = "67";
	public static final String LINEAGE_DATA_ID = "68";
	public static final String AMM_LICENSE_ID = "69";
	public static final String APP_DATA_MIGRATOR_JOBS_ID = "70";
	public static final String CATFX_WORKFLOW_ID = "71";
	public static final String CAT_ID = "72";
	public static final String DATA_PROFILE_ID = "73";
	public static final String DISCOVER_ASSETS_ID = "74";
	public static final String ENV_CLEANUP_ID = "75";
	public static final String MAP_CLEANUP_ID = "76";
	public static final String MAPPING_LINEAGE_SYNC_SCHEDULE_ID = "77";
	public static final String MAC_TASK_ID = "78";
	public static final String MAC_TASKTYPE_ID = "79";
	public static final String PROPOSED_ASSETS_ID = "80";
	/**
	 * The last id in the run; the next unused string is "82".
	 */
	public static final String SM_DQ_SCORE_TYPE_ID = "81";

}
