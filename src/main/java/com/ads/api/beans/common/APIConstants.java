package com.ads.api.beans.common;

/**
 * Constants and enumerations shared by the API beans, utilities and web services.
 */
public class APIConstants {

	/**
	 * Folder, under the application's root, where uploaded documents are kept when a document's
	 * file path type is RELATIVE.
	 */
	public static final String APPLICATION_DOCUMENTS_PATH = "Documents";

	/**
	 * Fill options, display policies and scopes are bit flags: a value holds a flag when every bit
	 * of the flag is set in it. A flag of 0 is found in every value.
	 */
	public static boolean isTypeFound(int value, int flag) {
		// Example: value 5 (bits 4 and 1). Flag 4 gives 5 & 4 = 4, so it is found. Flag 6 gives 5
		// & 6 = 4, not 6, so it is not found. A multi-bit flag is found only when every one of its
		// bits is set.
		return (value & flag) == flag;
	}

	/**
	 * Matches the constant's name, ignoring case and surrounding blanks. A null or unknown text
	 * throws IllegalArgumentException naming the enum and the text. It never returns null. Every
	 * getX lookup below except two uses it.
	 */
	private static <E extends Enum<E>> E find(Class<E> type, String name) {
		if (name != null) {
			for (E e : type.getEnumConstants()) {
				if (e.name().equalsIgnoreCase(name.trim())) {
					return e;
				}
			}
		}
		throw new IllegalArgumentException("Invalid " + type.getSimpleName() + ": " + name);
	}

	/** Where an object stands in a mapping or lineage: as a source, a target, either or none. */
	public static enum EndPointType {
		SOURCE, TARGET, BOTH, NONE;

		public static EndPointType getEndPointType(String endPointType) {
			return find(EndPointType.class, endPointType);
		}
	}

	/**
	 * The result codes of a sign-in. A name that starts with "ER" is a failure (see
	 * ApplicationUtil.isLoginSuccessfull); the letter after it names the sign-in kind: D the
	 * application's own database users, L LDAP, S single sign-on.
	 */
	public static enum AuthenticationResponseCode {
		/**
		 * SUCCESS and SUCCESS_D carry the same message, so tell them apart by the constant, never
		 * by the message.
		 */
		SUCCESS("Authentication successful"),
		SUCCESS_D("Authentication successful"),
		SUCCESS_L("LDAP authentication successful"),
		SUCCESS_S("Single sign-on authentication successful"),
		ER_0001("Authentication failed"),
		ER_0002("Unable to process the request"),
		ER_0003("Invalid or expired access token"),
		ER_D_2001("Invalid user name or password"),
		ER_D_2002("User does not exist"),
		ER_D_2003("Your account is locked or disabled. Please contact the administrator"),
		ER_L_3001("Invalid LDAP user name or password"),
		ER_L_3002("LDAP server is not reachable"),
		ER_L_3003("Your LDAP account is locked or disabled. Please contact the administrator"),
		ER_S_4001("Single sign-on authentication failed"),
		ER_S_4002("Single sign-on user does not exist"),
		ER_S_4003("Your single sign-on account is locked or disabled. Please contact the administrator");

		private final String message;

		AuthenticationResponseCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return this.message;
		}
	}

	/**
	 * Module ids are not contiguous: "1", "2", "5", "6", plus "63" and "64" taken from
	 * AMMObjectTypes. "1" and "2" equal the SM_SYSTEM and SM_ENVIRONMENT type ids, so never
	 * compare a module id with an object type id.
	 */
	public static enum Module {
		METADATA_MANAGER("1"), MAPPING_MANAGER("2"), BUSINESS_GLOSSARY_MANAGER(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID),
		DATA_MARKETPLACE(AMMObjectTypes.DATA_MARKETPLACE_ID), WORKFLOW_MANAGER("5"), AI_MATCH("6");

		private final String id;

		Module(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}
	}

	public static enum LineageType {
		FORWARD, REVERSE, DUAL;

		public static LineageType getLineageType(String lineageType) {
			return find(LineageType.class, lineageType);
		}
	}

	public static enum VersionMode {
		CURRENT_VERSION, SPECIFIC_VERSION, ALL_VERSIONS;

		public static VersionMode getVersionMode(String versionMode) {
			return find(VersionMode.class, versionMode);
		}
	}

	public static enum DeleteMode {
		/** Marks the object deleted. */
		SOFT,
		/** Removes the object's rows. */
		PURGE;

		public static DeleteMode getDeleteMode(String deleteMode) {
			return find(DeleteMode.class, deleteMode);
		}
	}

	public static enum OutputFormat {
		JSON, XML;

		public static OutputFormat getOutputFormat(String outputFormat) {
			return find(OutputFormat.class, outputFormat);
		}
	}

	public static enum FilePathType {
		ABSOLUTE, RELATIVE;

		public static FilePathType getFilePathType(String filePathType) {
			return find(FilePathType.class, filePathType);
		}
	}

	public static enum FileExtension {
		XML, JSON, CSV, XLS, XLSX;
	}

	public static enum PropertiesType {
		TECHNICAL, BUSINESS;
	}

	public static enum RelationshipType {
		FORWARD, REVERSE, BOTH;

		/** Its callers pass a relationship's title, so a text that names no type gives null. */
		public static RelationshipType getRelationshipType(String relationshipType) {
			// Unlike the other lookups, this one gives null for a null or unknown text instead of
			// throwing, so callers must check for null.
			for (RelationshipType type : values()) {
				if (relationshipType != null && type.name().equalsIgnoreCase(relationshipType.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	public static enum DefinedBy {
		SYSTEM, USER;
	}

	/** Status of a codeset: an active one, one kept for reference (passive), or a retired one. */
	public static enum Status {
		ACTIVE, PASSIVE, RETIRE;

		public static Status getStatus(String status) {
			return find(Status.class, status);
		}
	}

	public static enum Mode {
		SELF, CHILD, BOTH;

		public static Mode getMode(String mode) {
			return find(Mode.class, mode);
		}
	}

	public static enum SelectionCriteria {
		ALL, SELECTED;

		public static SelectionCriteria getSelectionCriteria(String selectionCriteria) {
			return find(SelectionCriteria.class, selectionCriteria);
		}
	}

	public static enum ExportOption {
		MAPPINGS, MAPPINGS_WITH_SPECIFICATIONS, ALL;

		public static ExportOption getExportOption(String exportOption) {
			return find(ExportOption.class, exportOption);
		}
	}

	public static enum ExpiryType {
		NEVER, DATE_RANGE;

		public static ExpiryType getExpiryType(String expiryType) {
			return find(ExpiryType.class, expiryType);
		}
	}

	public static enum LoadOptions {
		VALID, INVALID, BOTH;
	}

	public static enum MetadataScanAction {
		INSERT, UPDATE, VERSION, DELETE;
	}

	public static enum JOBType {
		METADATA_ELN, METADATA_ELN_FORMATER, APP_DATA_EXPORTER, APP_DATA_IMPORTER;
	}

	public static enum JOBState {
		NORMAL, RUNNING, PAUSED, COMPLETED, ERROR, BLOCKED, NONE;
	}

	public static enum JOBInterval {
		ONCE, EVERY_DAY, EVERY_WEEK, EVERY_MONTH;
	}

	/** Account status of a user, stored as its one-letter value. */
	public static enum UserAccountStatus {
		/**
		 * The one-letter value is what gets stored. Renaming a constant leaves stored data
		 * readable, but changing its letter does not.
		 */
		ENABLED("E", "Enabled"), DISABLED("D", "Disabled"), LOCKED("L", "Locked");

		private final String value;
		private final String displayAccountStatus;

		UserAccountStatus(String value, String displayAccountStatus) {
			this.value = value;
			this.displayAccountStatus = displayAccountStatus;
		}

		public String getValue() {
			return this.value;
		}

		public String getDisplayAccountStatus() {
			return this.displayAccountStatus;
		}

		/** Matches the stored value or the name, ignoring case; null when neither matches. */
		public static UserAccountStatus getUserAccountStatus(String status) {
			if (status != null) {
				for (UserAccountStatus s : values()) {
					// "e" and "enabled" both give ENABLED. No letter equals another constant's
					// name, so the order of the checks does not matter.
					if (s.value.equalsIgnoreCase(status.trim()) || s.name().equalsIgnoreCase(status.trim())) {
						return s;
					}
				}
			}
			return null;
		}
	}

	/** Bit flags of what a business glossary read fills in. */
	public static enum BGMFillOptions {
		/**
		 * The options are powers of two so that they can be OR-ed together and tested with
		 * isTypeFound. NONE (0) is found in every value, so isTypeFound cannot test for it.
		 */
		NONE(0), SUB_CATALOGS(1);

		private final int value;

		BGMFillOptions(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/** Bit flags of what a codeset read fills in. */
	public static enum CSMFillOptions {
		/**
		 * Combine options with |. For example, CODE_SETS | CODE_VALUES is 3. A new option must
		 * take the next power of two, 8, or it will overlap an existing one.
		 */
		NONE(0), CODE_SETS(1), CODE_VALUES(2), CODE_VALUE_EXTENDED_PROPERTIES(4);

		private final int value;

		CSMFillOptions(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/** Bit flags of what a mapping read fills in. */
	public static enum MMFillOptions {
		/**
		 * Same rule as CSMFillOptions: MAPPING_SPECIFICATIONS | MAPPING_DOCUMENTS is 5, and the
		 * next option is 8.
		 */
		NONE(0), MAPPING_SPECIFICATIONS(1), MAPPING_EXTENDED_PROPERTIES(2), MAPPING_DOCUMENTS(4);

		private final int value;

		MMFillOptions(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/** Bit flags of what a role read fills in. */
	public static enum RSMFillOptions {
		NONE(0), ROLE_PERMISSIONS(1);

		private final int value;

		RSMFillOptions(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/** Bit flags of what a system manager read fills in. */
	public static enum SMFillOptions {
		NONE(0), INDEX_COLUMN_ASSOCIATES(1);

		private final int value;

		SMFillOptions(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/** Bit flags of the expanded logical name scope: tables, columns, or both. */
	public static enum ELNScope {
		/**
		 * BOTH is TABLES | COLUMNS, so isTypeFound(3, TABLES) and isTypeFound(3, COLUMNS) are both
		 * true, while isTypeFound(1, BOTH) is false.
		 */
		TABLES(1), COLUMNS(2), BOTH(3);

		private final int value;

		ELNScope(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}
}
