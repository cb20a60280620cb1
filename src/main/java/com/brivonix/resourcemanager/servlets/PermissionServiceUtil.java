package com.brivonix.resourcemanager.servlets;

/**
 * Names of the permission checks: the action a permission grants on an object type, and how a
 * list of permissions is checked.
 */
public class PermissionServiceUtil {

	/** The action a permission grants on an object type. */
	public enum OBJECT_ACTION {
		NONE, VIEW, CREATE, EDIT, DELETE, IMPORT, IMPORT_ROOT, EXPORT,
		ADDITIONAL_DETAILS_EDIT, ASSOCIATION_ADD, ASSOCIATION_EDIT, BGM_AI_MATCH_SCHEDULE_EDIT,
		DATAPROFILING_PROFILEDATA, DOCUMENTS_DOWNLOAD, TCM_DOCUMENTS_DOWNLOAD, MINDMAP_VIEW,
		SCHEDULED_JOB_CREATE, SCHEDULED_JOB_EDIT, SCHEDULED_ELN_JOB_CREATE,
		VALIDATEDATA_TABLE, VALIDATEDATA_COLUMN
	}

	/** Whether all permissions of a list are needed, or any one of them. */
	public enum CHECK_TYPE {
		/**
		 * ALL passes only when every listed permission holds; ANY passes when at least one does.
		 */
		ALL, ANY
	}

	/**
	 * Only a holder for the nested enums; never instantiated.
	 */
	private PermissionServiceUtil() {
	}
}
