/*
 * Imports relationships between catalog objects, either from workbook sheets whose names start
 * with "Rel_" (loadRelationshipSheets) or from an in-memory list of association records
 * (resolveRows). Each row is resolved to type IDs, a relationship master, a relationship detail
 * and the IDs of both objects, through lookups cached in maps keyed by colon-joined strings.
 * Records that already carry an association ID go to bulkRecords; the others go to relRecords as
 * new associations. Sheet rows are saved in batches of 200 through flushPending, while rows from
 * resolveRows stay queued until the caller runs saveAssociations. Saving writes the extra columns
 * as key-values against the relationship master's attribute definitions.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

/**
 * Excel Relationship Importer
 * Imports relationships between catalog objects from the "Rel_" sheets of an
 * Excel workbook and from association row lists.
 */
public final class ExcelRelationshipImporter {
	/**
	 * Every sheet's header row must contain all eight of these names exactly; any other column
	 * becomes a per-row key-value attribute in parseRow.
	 */
	private static String[] columnHeaders = { "Source Object Path",
			"Source Object Name", "Source Object Type", "Target Object Path",
			"Target Object Name", "Target Object Type",
			"Forward Relationship Name", "Reverse Relationship Name" };

	/**
	 * Only objectResolver's instance method is called when saving attributes; the relationship and
	 * association lookups go through static calls on the DAO classes.
	 */
	private BusinessGlossaryDao objectResolver;
	private RelationshipMasterDao relationshipMasterService;
	private RelationshipDetailsDao relationshipDetailsService;
	private AssociationService relationshipInstanceService;
	private CustomTypeManager customTypeService;
	private KeyValueManager objectDetailsService;
	private AssociatedRelationshipService batchService;
	/**
	 * Master ID the attribute definitions are loaded for when relIdMap is empty: the first master
	 * matched in the current sheet, or the last one set by resolveRows.
	 */
	private String relationshipId;

	private UserDetails userDetails;
	/**
	 * Object type name to type ID as a string, filled by initTypeIds and used only by the sheet
	 * import.
	 */
	private Map<String, String> objectTypeIds;
	/**
	 * Pre-resolved object IDs keyed "name:path"; resolveObjectId reads them only for objects of
	 * contextType.
	 */
	private Map<String, String> overrideIds;
	/**
	 * Cache of "fromTypeId:toTypeId" to master ID. findRelationshipId bulk-loads every master only
	 * while this map is empty, and loadRelationshipSheets also adds entries to it.
	 */
	private Map<String, String> relationshipIds;
	/**
	 * Attribute definitions per relationship master ID, keyed by attribute key, filled lazily by
	 * loadKeyValues.
	 */
	private Map<String, HashMap<String, KeyValue>> objectKeyValueCache;
	/**
	 * Cache of "masterId:forwardTitle:reverseTitle" to detail ID; only successful lookups are
	 * stored.
	 */
	private Map<String, String> detailIds;

	/**
	 * Resolved object IDs keyed by the cacheKey given to resolveObjectId; reset at the start of
	 * each Rel_ sheet.
	 */
	private Map<String, String> objectIds;
	/**
	 * Cache of "sourceId:targetId:detailId" to association ID; it is kept across sheets.
	 */
	private Map<String, String> instanceIds;

	private ExcelCatalogParser parser;
	/**
	 * Type ID of the row's non-main end, set while the main end is placed and read when resolving
	 * the other end.
	 */
	private String currentTypeId;
	/**
	 * When true and fixedValue is non-null, the main end of every sheet row takes fixedValue
	 * instead of a lookup; the public constructor passes false and null.
	 */
	private Boolean useOverrideValue;
	private String fixedValue;
	private String contextType;

	/**
	 * Pending records with no association ID, saved as new associations by flushPending or
	 * saveAssociations.
	 */
	private Set<AssociationRecord2> relRecords;
	private Map<String, List<KeyValue>> relAttributesMap;
	/**
	 * Records that already have associationId, for which only key-values are saved.
	 */
	private List<AssociationRecord2> bulkRecords;
	private Map<String, List<KeyValue>> bulkAttributesMap;

	/**
	 * "sourceTypeId:targetTypeId" to master ID, filled only by resolveRows; when it is non-empty,
	 * saveRelationships takes attribute definitions from it instead of relationshipId.
	 */
	private Map<String, String> relIdMap;

	/**
	 * Per-sub-type import constructor
	 *
	 * @param user
	 *            User details
	 * @param parser
	 *            Excel file parser
	 * @param ids
	 *            Pre-resolved object IDs for the target type
	 * @param typeId
	 *            Target object type ID
	 */
	public ExcelRelationshipImporter(UserDetails user, ExcelCatalogParser parser,
			Map<String, String> ids, String typeId) {
		// Delegates with override off and no fixed value, so the main object of each row is always
		// resolved by name and path.
		this(user, parser, ids, false, typeId, null);
	}

	/**
	 * Resource-level constructor
	 * 
	 * @param user
	 *            User details
	 */
	public ExcelRelationshipImporter(UserDetails user) {
		// Leaves parser, overrideIds and contextType null. resolveObjectId then skips the override
		// lookup, because typeId.equals(null) is false.
		userDetails = user;
		initialize();
	}

	/**
	 * Full constructor with ID overrides
	 * 
	 * @param user
	 *            User details
	 * @param parser
	 *            Excel parser
	 * @param ids
	 *            Object ID mappings
	 * @param dummy
	 *            Whether the fixed value is used as the object ID
	 * @param type
	 *            Target type
	 * @param direction
	 *            Fixed object ID
	 */
	private ExcelRelationshipImporter(UserDetails user, ExcelCatalogParser parser,
			Map<String, String> ids, Boolean dummy, String type,
			String direction) {
		userDetails = user;
		this.parser = parser;
		overrideIds = ids;
		useOverrideValue = dummy;
		fixedValue = direction;
		contextType = type;
		initialize();
	}

	/**
	 * Initialize data structures and service references
	 */
	private void initialize() {
		// Starts every map and list empty; objectTypeIds must exist before initTypeIds fills it.
		this.relationshipIds = new HashMap<>();
		this.objectKeyValueCache = new HashMap<>();
		this.detailIds = new HashMap<>();
		this.objectIds = new HashMap<>();
		this.instanceIds = new HashMap<>();
		this.objectTypeIds = new HashMap<>();
		this.relRecords = new HashSet<>();
		this.relAttributesMap = new HashMap<>();
		this.bulkRecords = new ArrayList<>();
		this.bulkAttributesMap = new HashMap<>();
		this.relIdMap = new HashMap<>();
		// Services must be created first, because initTypeIds queries customTypeService.
		initServices();
		initTypeIds();
	}

	/**
	 * Initialize service instances
	 */
	private void initServices() {
		new BGMXmlImporter(userDetails);
		this.objectResolver = new BusinessGlossaryDao(userDetails);
		this.relationshipMasterService = new RelationshipMasterDao(userDetails);
		this.relationshipDetailsService = new RelationshipDetailsDao();
		this.relationshipInstanceService = new AssociationService(userDetails);
		this.customTypeService = new CustomTypeManager(userDetails);
		this.objectDetailsService = new KeyValueManager(userDetails);
		this.batchService = new AssociatedRelationshipService(userDetails);
	}

	/**
	 * Map all known object types to their system IDs including custom types
	 */
	private void initTypeIds() {
		// Built-in types are stored under fixed names. Custom types are added afterwards, so a
		// custom type with one of these names replaces the built-in entry.
		this.objectTypeIds.put("SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID);
		this.objectTypeIds.put("SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID);
		this.objectTypeIds.put("SM_TABLE", AMMObjectTypes.SM_TABLE_ID);
		this.objectTypeIds.put("SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID);

		for (CustomTypeForm ct : this.customTypeService.findCustomTypes(false, null)) {
			this.objectTypeIds.put(ct.getName(), String.valueOf(ct.getObjectTypeId()));
		}
	}

	/**
	 * Main import method — parses Rel_ sheets, classifies records into ready
	 * vs pending batches, and dispatches save operations.
	 * 
	 * @param mainTypeId
	 *            Primary object type
	 */
	public final void loadRelationshipSheets(String mainTypeId) {
		// Per-sheet state (objectIds, record lists, relationshipId, currentTypeId) is reset for
		// each Rel_ sheet, while the type, master, detail and association caches carry across
		// sheets.
		Workbook book = this.parser.workbook;
		for (int i = 0; i < book.getNumberOfSheets(); i++) {
			Sheet ws = book.getSheetAt(i);
			if (ws.getSheetName().startsWith("Rel_")) {
				currentTypeId = null;
				relationshipId = null;
				objectIds = new HashMap<>();
				relRecords = new HashSet<>();
				relAttributesMap = new HashMap<>();
				bulkRecords = new ArrayList<>();
				bulkAttributesMap = new HashMap<>();
				int sheetIndex = parser.workbook.getSheetIndex(ws);
				try {
					// Row 0 is the header row. A sheet missing any required header is passed over
					// without error.
					LinkedList<String> headers = parser.readRow(sheetIndex, 0);
					List<String> requiredCols = Arrays.asList(columnHeaders);
					if (headers.containsAll(requiredCols)) {
						LinkedList<Hashtable<String, String>> rows = parser
								.readRows(sheetIndex);
						// a row with an unknown object type stops the sheet
						// without the final flush
						boolean allRowsRead = true;
						for (Hashtable<String, String> row : rows) {
							AssociationRecord2 rec = parseRow(headers,
									requiredCols, row);
							// Type names must match an objectTypeIds key exactly, including case.
							String srcType = objectTypeIds.get(rec.sourceTypeName);
							String tgtType = objectTypeIds.get(rec.targetTypeName);
							if (srcType == null || tgtType == null) {
								allRowsRead = false;
								break;
							}
							rec.sourceTypeId = srcType;
							rec.targetTypeId = tgtType;
							// If the source type is the main type, the source is the main object;
							// otherwise the target is taken as the main object. For example, with
							// mainTypeId the table type and a row from a table to a column,
							// sourceId is resolved from the source name and path, and
							// currentTypeId becomes the column type.
							if (mainTypeId.equals(srcType)) {
								if (useOverrideValue
										&& fixedValue != null) {
									rec.sourceId = fixedValue;
								} else {
									String objName = rec.sourceName.trim();
									String objPath = rec.sourcePath.trim();
									// The cache key "name:path", for example "Orders:sales", has
									// the same form as the overrideIds keys.
									rec.sourceId = resolveObjectId(mainTypeId,
											objName, objPath, objName + ":"
													+ objPath);
								}
								currentTypeId = tgtType;
							} else {
								if (useOverrideValue
										&& fixedValue != null) {
									rec.targetId = fixedValue;
								} else {
									String objName = rec.targetName.trim();
									String objPath = rec.targetPath.trim();
									rec.targetId = resolveObjectId(mainTypeId,
											objName, objPath, objName + ":"
													+ objPath);
								}
								currentTypeId = srcType;
							}
							// Masters are cached per ordered type pair. A failed existence check
							// is not cached, so the master is queried again on the next row with
							// that pair.
							String typeKey = rec.sourceTypeId + ":"
									+ rec.targetTypeId;
							String masterId;
							if (StringUtils.isNotEmpty(relationshipIds.get(typeKey))) {
								masterId = relationshipIds.get(typeKey);
							} else {
								RelationshipMasterForm form = new RelationshipMasterForm();
								// A non-numeric type ID makes parseInt throw; the catch below then
								// abandons the rest of the sheet.
								form.setFromObjectTypeId(Integer
										.parseInt(rec.sourceTypeId));
								form.setToObjectTypeId(Integer
										.parseInt(rec.targetTypeId));
								RequestStatus status = RelationshipMasterDao
										.isRelationshipMasterExists(form);
								if (!status.isRequestSuccess()) {
									masterId = null;
								} else {
									masterId = String.valueOf(status
											.getUserObject());
									relationshipIds.put(typeKey, masterId);
								}
							}
							if (masterId != null) {
								if (this.relationshipId == null) {
									this.relationshipId = masterId;
								}
								// only rows of the sheet's first relationship
								// master are imported
								if (masterId.equals(this.relationshipId)) {
									rec.relationshipMasterId = masterId;
									String fName = rec.forwardName.trim();
									String rName = rec.reverseName.trim();
									// A blank forward or reverse name is looked up as the literal
									// title "(empty)".
									if (fName.isEmpty()) {
										fName = "(empty)";
									}
									if (rName.isEmpty()) {
										rName = "(empty)";
									}
									String detailId = findRelationshipDetailId(
											rec.relationshipMasterId, fName,
											rName);
									if (detailId != null) {
										String otherTypeId = currentTypeId;
										rec.relationshipDetailId = detailId;
										String otherName;
										String otherPath;
										// The other end is the source only when the types differ
										// and the source has currentTypeId; in every other case
										// the target is the other end.
										if (!rec.sourceTypeId
												.equals(rec.targetTypeId)
												&& rec.sourceTypeId
														.equals(otherTypeId)) {
											otherName = rec.sourceName;
											otherPath = rec.sourcePath;
										} else {
											otherName = rec.targetName;
											otherPath = rec.targetPath;
										}
										String otherId;
										if (otherName == null) {
											otherId = null;
										} else {
											if (otherPath == null
													|| otherPath.isEmpty()) {
												otherPath = "";
											}
											otherId = resolveObjectId(
													otherTypeId, otherName,
													otherPath, otherName
															+ ":"
															+ otherPath);
										}
										if (otherId != null) {
											// When the other type differs from the main type, the
											// other ID goes on whichever end is not of the main
											// type. When they are equal, the other ID goes on the
											// target and the source keeps the main ID.
											if (!mainTypeId
													.equals(otherTypeId)) {
												if (!mainTypeId
														.equals(rec.sourceTypeId)) {
													rec.sourceId = otherId;
												} else {
													rec.targetId = otherId;
												}
											} else {
												rec.targetId = otherId;
											}
											// Cache key for the association lookup below:
											// "sourceId:targetId:detailId".
											String lookupKey = rec.sourceId
													+ ":"
													+ rec.targetId
													+ ":"
													+ rec.relationshipDetailId;
											String instId;
											if (StringUtils
													.isNotEmpty(instanceIds
															.get(lookupKey))) {
												instId = instanceIds
														.get(lookupKey);
											} else {
												// On success, the user object of this call is taken
												// as the association ID and cached. A null status or
												// failure leaves instId null, and the record is
												// queued as a new association.
												RequestStatus instStatus = AssociationService
														.deleteAssociation(
																rec.sourceId,
																rec.targetId,
																rec.relationshipDetailId);
												if (instStatus == null
														|| !instStatus
																.isRequestSuccess()) {
													instId = null;
												} else {
													instId = String
															.valueOf(instStatus
																	.getUserObject());
													instanceIds.put(lookupKey,
															instId);
												}
											}
											// Reused in the five-part form
											// "sourceId:sourceTypeId:targetTypeId:targetId:detailId",
											// which saveRelationships rebuilds from each record to
											// find its attributes; the two formats must stay
											// identical.
											lookupKey = rec.sourceId
													+ ":"
													+ rec.sourceTypeId
													+ ":"
													+ rec.targetTypeId
													+ ":"
													+ rec.targetId
													+ ":"
													+ rec.relationshipDetailId;
											if (instId != null) {
												rec.associationId = instId;
												bulkRecords.add(rec);
												bulkAttributesMap.put(lookupKey,
														rec.keyValues);
											} else {
												relRecords.add(rec);
												relAttributesMap.put(lookupKey,
														rec.keyValues);
											}
											// Runs after every row, so a list is saved as soon as
											// it reaches exactly 200. Each add grows a list by at
											// most one, so a list cannot pass 200 unnoticed.
											flushPending(false);
										}
									}
								}
							}
						}
						if (allRowsRead) {
							// Forces out whatever is left below the batch size once every row has
							// been read.
							flushPending(true);
						}
					}
				} catch (Exception ex) {
					// the worksheet is skipped
				}
			}
		}
	}

	/**
	 * Flush any remaining records and save to database.
	 * 
	 * @param mainTypeId
	 *            Primary object type
	 * @param unused
	 *            Object ID used to load the saved associations
	 * @param relNames
	 *            Passed on to the key-value save
	 */
	public final void saveAssociations(String mainTypeId, int unused,
			boolean relNames) {
		// With false as the last argument, the user object is read as a count of saved records;
		// flushPending passes true and reads an array instead.
		if (relRecords.size() > 0) {
			RequestStatus status = AssociatedRelationshipService
					.saveAssociatedRelationships(relRecords, "U", false);
			int savedCount = (int) status.getUserObject();
			if (savedCount > 0) {
				// The only option sent is loadAssociationsKeyValues=false when reloading the main
				// object's associations.
				JSONObject emptyPayload = new JSONObject();
				emptyPayload.put("loadAssociationsKeyValues", false);
				AssociationService assocService = new AssociationService(
						userDetails);

				// For the environment type, the associations of the environment, table and column
				// types are each reloaded by the given object ID, and each set gets its key-values
				// saved; any other type reloads only its own.
				if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(mainTypeId)) {
					HashMap<Integer, List<AssociationRecord2>> envMap = assocService
							.mapAssociationsByJson(
									AMMObjectTypes.SM_ENVIRONMENT_ID,
									unused, emptyPayload);
					saveGrouped(envMap, relNames);

					HashMap<Integer, List<AssociationRecord2>> tableMap = assocService
							.mapAssociationsByJson(
									AMMObjectTypes.SM_TABLE_ID, unused,
									emptyPayload);
					saveGrouped(tableMap, relNames);

					HashMap<Integer, List<AssociationRecord2>> colMap = assocService
							.mapAssociationsByJson(
									AMMObjectTypes.SM_COLUMN_ID, unused,
									emptyPayload);
					saveGrouped(colMap, relNames);
				} else {
					HashMap<Integer, List<AssociationRecord2>> genMap = assocService
							.mapAssociationsByJson(mainTypeId, unused,
									emptyPayload);
					saveGrouped(genMap, relNames);
				}
			}
			// Cleared after the save attempt whatever the count was, and only after saveGrouped
			// has read relAttributesMap.
			relRecords = new HashSet<>();
			relAttributesMap = new HashMap<>();
		}

		if (bulkRecords.size() > 0) {
			// These records already carry associationId, so only their attributes are written.
			saveRelationships(bulkRecords.toArray(new AssociationRecord2[0]),
					bulkAttributesMap, relNames);
			bulkRecords = new ArrayList<>();
			bulkAttributesMap = new HashMap<>();
		}
	}

	/**
	 * Save grouped records by flattening map values
	 */
	private void saveGrouped(
			HashMap<Integer, List<AssociationRecord2>> groupedMap, boolean relNames) {
		// Reads relAttributesMap, so it must run before saveAssociations clears that map.
		saveRelationships(
				flattenValues(groupedMap).toArray(new AssociationRecord2[0]),
				relAttributesMap, relNames);
	}

	/**
	 * Flatten a map of lists into a single list of all values
	 */
	private static List<AssociationRecord2> flattenValues(
			Map<Integer, List<AssociationRecord2>> groupedMap) {
		// Group keys are discarded; the order follows the HashMap's iteration.
		List<AssociationRecord2> result = new ArrayList<>();
		for (Map.Entry<Integer, List<AssociationRecord2>> entry : groupedMap.entrySet()) {
			result.addAll(entry.getValue());
		}
		return result;
	}

	/**
	 * Resolve and classify component association rows — resolves relationship
	 * IDs and object IDs, and routes records to ready or pending list.
	 *
	 * @param records
	 *            Raw association record list (mutated in place)
	 * @param mainTypeId
	 *            Primary object type ID
	 * @param path
	 *            Object ID and object name of the main object, separated by
	 *            a backtick
	 * @param parentNameByIndex
	 *            Existing association IDs keyed by source ID, target ID and
	 *            relationship detail ID
	 */
	public final void resolveRows(List<AssociationRecord2> records, String mainTypeId,
			String path, HashMap<String, String> parentNameByIndex) {
		// path must contain a backtick, or parts[1] throws ArrayIndexOutOfBoundsException. For
		// example, "1042`Orders" gives main ID "1042" and main name "Orders".
		String[] parts = path.split("`");
		String typeFromPath = parts[0];
		String reltypeName = parts[1];

		for (AssociationRecord2 rec : records) {
			// Type IDs come from MastersBag by type name here, not from objectTypeIds as in the
			// sheet import.
			String srcType = MastersBag.getObjectTypeId(
					MastersBag.MasterTypes.AMM_OBJECT_TYPES, rec.sourceTypeName);
			String tgtType = MastersBag.getObjectTypeId(
					MastersBag.MasterTypes.AMM_OBJECT_TYPES, rec.targetTypeName);
			// Holds the path of the end whose type is the main type, compared ignoring case. It is
			// not recomputed after the swap below.
			String srcName;
			if (mainTypeId.equalsIgnoreCase(srcType)) {
				srcName = rec.sourcePath;
			} else {
				srcName = rec.targetPath;
			}
			// The record is processed when at least one of the two types resolved.
			if (srcType != null || tgtType != null) {
				rec.sourceTypeId = srcType;
				rec.targetTypeId = tgtType;
				String masterId = findRelationshipId(rec.sourceTypeId,
						rec.targetTypeId);
				// The record is flipped when no master exists for source-to-target, or when a
				// same-type row has the main object on its target (target path equals the main
				// path and target name equals the main name). For example, if only a
				// column-to-table master exists, a table-to-column row finds "table:column"
				// missing, then finds "column:table" and is swapped. All paired fields and the
				// forward and reverse names are exchanged, so the record reads in the master's
				// direction.
				if (masterId == null
						|| (srcType.equals(tgtType)
								&& srcName.equals(rec.targetPath) && reltypeName
									.equals(rec.targetName))) {
					// reverse direction: swap source and target
					if (masterId == null) {
						masterId = findRelationshipId(rec.targetTypeId,
								rec.sourceTypeId);
					}
					String tmpType = srcType;
					srcType = tgtType;
					tgtType = tmpType;
					String tmpName = rec.targetPath;
					rec.targetPath = rec.sourcePath;
					rec.sourcePath = tmpName;
					tmpName = rec.targetName;
					rec.targetName = rec.sourceName;
					rec.sourceName = tmpName;
					tmpName = rec.targetTypeName;
					rec.targetTypeName = rec.sourceTypeName;
					rec.sourceTypeName = tmpName;
					String tmpId = rec.targetTypeId;
					rec.targetTypeId = rec.sourceTypeId;
					rec.sourceTypeId = tmpId;
					tmpName = rec.sourceId;
					rec.sourceId = rec.targetId;
					rec.targetId = tmpName;
					tmpName = rec.forwardName;
					rec.forwardName = rec.reverseName;
					rec.reverseName = tmpName;
				}
				if (masterId != null) {
					String srcPath = rec.sourcePath;
					if (mainTypeId.equals(srcType)
							&& mainTypeId.equals(tgtType)) {
						// When both ends have the main type, the end matching the main object's
						// path and name gets the main ID, and the other end is marked "-1" until
						// it is resolved below.
						if (srcName.equals(srcPath)
								&& rec.sourceName.equals(reltypeName)) {
							currentTypeId = rec.sourceTypeId;
							rec.sourceId = typeFromPath;
							rec.targetId = "-1";
						} else {
							currentTypeId = rec.targetTypeId;
							rec.targetId = typeFromPath;
							rec.sourceId = "-1";
						}
					} else if (mainTypeId.equals(srcType)) {
						currentTypeId = rec.targetTypeId;
						rec.sourceId = typeFromPath;
					} else {
						currentTypeId = rec.sourceTypeId;
						rec.targetId = typeFromPath;
					}
					relationshipId = masterId;

					// Keyed by the record's own sourceTypeId:targetTypeId after any swap, matching
					// the type key that saveRelationships builds.
					relIdMap.put(srcType + ":" + tgtType, masterId);

					rec.relationshipMasterId = masterId;
					String fName = rec.forwardName.trim();
					String rName = rec.reverseName.trim();
					if (fName.isEmpty()) {
						fName = "(empty)";
					}
					if (rName.isEmpty()) {
						rName = "(empty)";
					}
					String detailId = findRelationshipDetailId(
							rec.relationshipMasterId, fName, rName);
					if (detailId != null) {
						String otherTypeId = currentTypeId;
						rec.relationshipDetailId = detailId;
						String otherName;
						String otherPath;
						// For same-type rows, the end still marked "-1" is the one to resolve;
						// otherwise it is the end whose type equals currentTypeId.
						if (rec.sourceTypeId.equals(rec.targetTypeId)) {
							if (rec.sourceId.equals("-1")) {
								otherName = rec.sourceName;
								otherPath = rec.sourcePath;
							} else {
								otherName = rec.targetName;
								otherPath = rec.targetPath;
							}
						} else if (rec.sourceTypeId.equals(otherTypeId)) {
							otherName = rec.sourceName;
							otherPath = rec.sourcePath;
						} else {
							otherName = rec.targetName;
							otherPath = rec.targetPath;
						}
						String otherId;
						if (otherName == null) {
							otherId = null;
						} else {
							if (otherPath == null || otherPath.isEmpty()) {
								otherPath = "";
							}
							// Keys here carry the type ID, for example "7`Orders:sales", so equal
							// name and path pairs of different types are cached separately in
							// objectIds.
							otherId = resolveObjectId(otherTypeId, otherName,
									otherPath, otherTypeId + "`" + otherName
											+ ":" + otherPath);
						}
						if (otherId != null) {
							// For same-type rows this repeats the test used when placing the main
							// ID, so the other ID overwrites exactly the end that was set to "-1".
							if (mainTypeId.equals(otherTypeId)
									&& mainTypeId.equals(rec.sourceTypeId)
									&& mainTypeId.equals(rec.targetTypeId)) {
								if (srcName.equals(srcPath)
										&& rec.sourceName.equals(reltypeName)) {
									rec.targetId = otherId;
								} else {
									rec.sourceId = otherId;
								}
							} else if (!mainTypeId.equals(otherTypeId)) {
								if (!mainTypeId.equals(rec.sourceTypeId)) {
									rec.sourceId = otherId;
								} else {
									rec.targetId = otherId;
								}
							} else {
								rec.targetId = otherId;
							}
							// An ID found in parentNameByIndex under "sourceId:targetId:detailId"
							// marks an existing association. Nothing here flushes; the caller must
							// call saveAssociations afterwards.
							String existingId = parentNameByIndex.get(rec.sourceId
									+ ":" + rec.targetId + ":"
									+ rec.relationshipDetailId);
							String attrKey = rec.sourceId + ":"
									+ rec.sourceTypeId + ":" + rec.targetTypeId
									+ ":" + rec.targetId + ":"
									+ rec.relationshipDetailId;
							if (existingId != null) {
								rec.associationId = existingId;
								bulkRecords.add(rec);
								bulkAttributesMap.put(attrKey, rec.keyValues);
							} else {
								relRecords.add(rec);
								relAttributesMap.put(attrKey, rec.keyValues);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Parse a single spreadsheet row into an AssociationRecord2 object
	 *
	 * @param columnNames
	 *            All column headers
	 * @param requiredCols
	 *            Core required column headers
	 * @param row
	 *            Row data map
	 * @return Parsed association record with populated fields and key-value
	 *         attributes
	 */
	private static AssociationRecord2 parseRow(LinkedList<String> columnNames,
			List<String> requiredCols, Hashtable<String, String> row) {
		// The row map is read with upper-case header names, and a missing cell becomes an empty
		// string.
		AssociationRecord2 rec = new AssociationRecord2();
		rec.sourcePath = row.get("SOURCE OBJECT PATH") == null ? ""
				: row.get("SOURCE OBJECT PATH").trim();
		rec.sourceName = row.get("SOURCE OBJECT NAME") == null ? ""
				: row.get("SOURCE OBJECT NAME").trim();
		rec.sourceTypeName = row.get("SOURCE OBJECT TYPE") == null ? ""
				: row.get("SOURCE OBJECT TYPE").trim();
		rec.targetPath = row.get("TARGET OBJECT PATH") == null ? ""
				: row.get("TARGET OBJECT PATH").trim();
		rec.targetName = row.get("TARGET OBJECT NAME") == null ? ""
				: row.get("TARGET OBJECT NAME").trim();
		rec.targetTypeName = row.get("TARGET OBJECT TYPE") == null ? ""
				: row.get("TARGET OBJECT TYPE").trim();
		rec.forwardName = row.get("FORWARD RELATIONSHIP NAME") == null ? ""
				: row.get("FORWARD RELATIONSHIP NAME").trim();
		rec.reverseName = row.get("REVERSE RELATIONSHIP NAME") == null ? ""
				: row.get("REVERSE RELATIONSHIP NAME").trim();
		List<KeyValue> attrs = new LinkedList<>();
		// Extra columns keep their header text as the attribute key, but their value is fetched by
		// the upper-cased header and may be null.
		for (String colName : columnNames) {
			if (!requiredCols.contains(colName)) {
				KeyValue kv = new KeyValue();
				kv.setKey(colName);
				kv.setValue(row.get(colName.toUpperCase()));
				attrs.add(kv);
			}
		}
		// The cast holds because attrs was created as a LinkedList just above.
		rec.keyValues = (LinkedList<KeyValue>) attrs;
		return rec;
	}

	/**
	 * Resolve relationship master ID from two type IDs
	 *
	 * @param fromTypeId
	 *            Source object type ID
	 * @param toTypeId
	 *            Target object type ID
	 * @return Relationship master ID or null if not found
	 */
	private String findRelationshipId(String fromTypeId, String toTypeId) {
		// Loads every master only once, while the cache is still empty. A later master with the
		// same type pair overwrites an earlier one.
		if (relationshipIds.isEmpty()) {
			List<RelationshipMasterForm> masters = RelationshipMasterDao
					.getRelationshipMasters("U", false);
			for (RelationshipMasterForm mf : masters) {
				String key = mf.getFromObjectTypeId() + ":"
						+ mf.getToObjectTypeId();
				relationshipIds.put(key, String.valueOf(mf.getId()));
			}
		}
		String lookupKey = fromTypeId + ":" + toTypeId;
		if (StringUtils.isNotEmpty(relationshipIds.get(lookupKey))) {
			return relationshipIds.get(lookupKey);
		}
		return null;
	}

	/**
	 * Resolve relationship detail ID from relationship master and named pairs
	 *
	 * @param masterId
	 *            Relationship master ID
	 * @param fTitle
	 *            Forward relationship title
	 * @param rTitle
	 *            Reverse relationship title
	 * @return Relationship detail ID or null if not found
	 */
	private String findRelationshipDetailId(String masterId, String fTitle,
			String rTitle) {
		// A non-numeric masterId makes parseInt throw NumberFormatException. Failed lookups are
		// not cached, so they are repeated for every row.
		String cacheKey = masterId + ":" + fTitle + ":" + rTitle;
		if (StringUtils.isNotEmpty(detailIds.get(cacheKey))) {
			return detailIds.get(cacheKey);
		}
		RelationshipDetailsForm form = new RelationshipDetailsForm();
		form.setRmId(Integer.parseInt(masterId));
		form.setForwardTitle(fTitle);
		form.setReverseTitle(rTitle);
		RequestStatus status = RelationshipDetailsDao
				.isRelationshipDetailsExists(form);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String detId = String.valueOf(status.getUserObject());
		detailIds.put(cacheKey, detId);
		return detId;
	}

	/**
	 * Resolve real object ID from override values or existing cache for
	 * different types
	 *
	 * @param typeId
	 *            Object type ID to resolve
	 * @param name
	 *            Object name
	 * @param path
	 *            Object path
	 * @param cacheKey
	 *            Key for the override and cache lookups
	 * @return Resolved object ID or null if not found
	 */
	private String resolveObjectId(String typeId, String name, String path,
			String cacheKey) {
		// Looks in the override map, then the objectIds cache, then calls the DAO existence check
		// for the type; any type that is not built in goes to the generic custom-object check.
		// Each resolver caches only successful results under cacheKey.
		if (typeId.equals(contextType) && StringUtils.isNotEmpty(overrideIds.get(cacheKey))) {
			return overrideIds.get(cacheKey);
		}
		if (StringUtils.isNotEmpty(objectIds.get(cacheKey))) {
			return objectIds.get(cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			return resolveSystemId(name, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			return resolveEnvironmentId(name, path, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			return resolveTableId(name, path, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			return resolveColumnId(name, path, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
			return resolveTermId(name, path, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
			return resolveRuleId(name, path, cacheKey);
		}
		if (typeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			return resolvePolicyId(name, path, cacheKey);
		}
		return resolveGenericId(typeId, name, path, cacheKey);
	}

	private String resolveSystemId(String name, String cacheKey) {
		RequestStatus status = BusinessGlossaryDao.systemExists(name);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveEnvironmentId(String name, String refA,
			String cacheKey) {
		RequestStatus status = BusinessGlossaryDao.environmentExists(name, refA);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveTableId(String name, String eprosName, String cacheKey) {
		// The path is split with BGM_IMPORT as a regular expression and must give exactly two
		// segments: the schema, then the value passed second to tableExists. Trailing empty
		// segments are dropped by split, so a path ending in the separator fails.
		String[] parts = eprosName.split(ApplicationConstants.BGM_IMPORT);
		if (parts.length != 2) {
			return null;
		}
		String schemaName = parts[0];
		RequestStatus status = BusinessGlossaryDao.tableExists(name, parts[1],
				schemaName);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveColumnId(String name, String eprosName,
			String cacheKey) {
		// Needs exactly three segments: schema, table, and a third segment passed second to
		// columnExists.
		String[] parts = eprosName.split(ApplicationConstants.BGM_IMPORT);
		if (parts.length != 3) {
			return null;
		}
		String schemaName = parts[0];
		String tableName = parts[1];
		RequestStatus status = BusinessGlossaryDao.columnExists(name,
				parts[2], tableName, schemaName);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveTermId(String name, String context, String cacheKey) {
		RequestStatus status = BusinessGlossaryDao
				.businessTermExists(name, context);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveRuleId(String name, String context, String cacheKey) {
		RequestStatus status = BusinessGlossaryDao
				.businessRuleExists(name, context);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolvePolicyId(String name, String context, String cacheKey) {
		RequestStatus status = BusinessGlossaryDao.businessPolicyExists(name,
				context);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	private String resolveGenericId(String typeId, String keyValue,
			String objName, String cacheKey) {
		// Passes the type ID together with the name and path in the order they were received.
		RequestStatus status = BusinessGlossaryDao.customObjectExists(typeId,
				keyValue, objName);
		if (!status.isRequestSuccess()) {
			return null;
		}
		String id = String.valueOf(status.getUserObject());
		objectIds.put(cacheKey, id);
		return id;
	}

	/**
	 * Flush remaining relRecords
	 * when batch limit reached or forced
	 *
	 * @param forceFlush
	 *            If true, flush regardless of batch size
	 */
	private void flushPending(Boolean forceFlush) {
		if (relRecords.size() > 0) {
			// Saves only when the pending set holds exactly 200 records or a flush is forced; with
			// true, the service returns the saved records as an array.
			if (forceFlush || relRecords.size() == 200) {
				RequestStatus status = AssociatedRelationshipService
						.saveAssociatedRelationships(relRecords, "U", true);
				if (status.isRequestSuccess()) {
					AssociationRecord2[] savedRecords = (AssociationRecord2[]) status
							.getUserObject();
					// The returned records are used here, since attributes are matched through
					// their associationId.
					saveRelationships(savedRecords, relAttributesMap, false);
					// object IDs grouped by object type ID for the data value
					// score update
					HashMap<Integer, List<Integer>> relatedIdMap = new HashMap<>();
					// Collects distinct object IDs per type ID from both ends. For example,
					// records 3/10 to 5/20 and 3/10 to 5/21 give {3:[10], 5:[20,21]}. Non-numeric
					// IDs make Integer.valueOf throw.
					Arrays.asList(savedRecords).stream().forEach((rec) -> {
						if (!relatedIdMap.containsKey(Integer.valueOf(rec.sourceTypeId))) {
							List<Integer> idList = new ArrayList<>();
							idList.add(Integer.valueOf(rec.sourceId));
							relatedIdMap.put(Integer.valueOf(rec.sourceTypeId), idList);
						} else if (!relatedIdMap.get(Integer.valueOf(rec.sourceTypeId))
								.contains(Integer.valueOf(rec.sourceId))) {
							relatedIdMap.get(Integer.valueOf(rec.sourceTypeId))
									.add(Integer.valueOf(rec.sourceId));
						}
						if (!relatedIdMap.containsKey(Integer.valueOf(rec.targetTypeId))) {
							List<Integer> idList = new ArrayList<>();
							idList.add(Integer.valueOf(rec.targetId));
							relatedIdMap.put(Integer.valueOf(rec.targetTypeId), idList);
						} else if (!relatedIdMap.get(Integer.valueOf(rec.targetTypeId))
								.contains(Integer.valueOf(rec.targetId))) {
							relatedIdMap.get(Integer.valueOf(rec.targetTypeId))
									.add(Integer.valueOf(rec.targetId));
						}
					});
					DataValueScoreService
							.computeAndUpdateDataValueScoresByObjectType(
									relatedIdMap, null, false);
				}
				// Cleared after the save attempt whatever its status.
				relRecords = new HashSet<>();
				relAttributesMap = new HashMap<>();
			}
		}
		if (bulkRecords.size() > 0) {
			if (forceFlush || bulkRecords.size() == 200) {
				saveRelationships(bulkRecords.toArray(new AssociationRecord2[0]),
						bulkAttributesMap, false);
				bulkRecords = new ArrayList<>();
				bulkAttributesMap = new HashMap<>();
			}
		}
	}

	/**
	 * Save relationship key-value attributes to database
	 *
	 * @param records
	 *            Association records to save attributes for
	 * @param attrMap
	 *            Map of key-value pairs keyed by composite association key
	 * @param partialSave
	 *            Passed on to the key-value save
	 */
	private void saveRelationships(AssociationRecord2[] records,
			Map<String, List<KeyValue>> attrMap, boolean partialSave) {
		// Moves each record's attributes from the five-part key to its associationId, and collects
		// the type pairs present in the batch.
		Map<String, List<KeyValue>> objAttrMap = new HashMap<>();
		Map<String, String> typeAssocIds = new HashMap<>();
		for (int index = 0; index < records.length; ++index) {
			AssociationRecord2 rec = records[index];
			String assocKey = rec.sourceId + ":" + rec.sourceTypeId + ":"
					+ rec.targetTypeId + ":" + rec.targetId + ":"
					+ rec.relationshipDetailId;
			if (!Objects.isNull(attrMap.get(assocKey))) {
				objAttrMap.put(rec.associationId, attrMap.get(assocKey));
			}
			String typeKey = rec.sourceTypeId + ":" + rec.targetTypeId;
			typeAssocIds.put(typeKey, String.valueOf(rec.relationshipMasterId));
		}
		// With relIdMap filled (resolveRows path), the full attribute map is saved once per type
		// pair, using that pair's master definitions from relIdMap; two pairs mean two saves of
		// the same objAttrMap. Otherwise a single save uses relationshipId's definitions.
		if (!this.relIdMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> entryIterator = typeAssocIds
					.entrySet().iterator();
			while (entryIterator.hasNext()) {
				Map.Entry<String, String> typeEntry = entryIterator.next();
				HashMap<String, KeyValue> kvMap = this.loadKeyValues(this.relIdMap
						.get(typeEntry.getKey()));
				this.objectResolver.saveRelationshipKeyValues(objAttrMap,
						kvMap, this.userDetails, partialSave);
			}
		} else {
			HashMap<String, KeyValue> kvMap = this.loadKeyValues(relationshipId);
			this.objectResolver.saveRelationshipKeyValues(objAttrMap, kvMap,
					this.userDetails, partialSave);
		}
	}

	/**
	 * Load and cache key-value attribute definitions for a relationship master
	 * 
	 * @param relationshipId
	 *            Relationship master ID
	 * @return Map of attribute key to KeyValue definition
	 */
	private HashMap<String, KeyValue> loadKeyValues(String relationshipId) {
		HashMap<String, KeyValue> kvMap = this.objectKeyValueCache
				.get(relationshipId);
		// Definitions are fetched once per master ID with relationship-master object type, parent
		// type "-1", visibility 1, no HTML and no parent values, then cached. A repeated key keeps
		// the last definition.
		if (Objects.isNull(kvMap)) {
			KeyValue kvCriteria = new KeyValue();
			kvCriteria.setObjectId(relationshipId);
			kvCriteria.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			kvCriteria.setParentObjectTypeId("-1");
			kvCriteria.setHtml(false);
			kvCriteria.setFromParent(false);
			kvCriteria.setVisibility(1);
			List<KeyValue> kvList = this.objectDetailsService
					.getKeyValueConfigByObjectType(kvCriteria);
			kvMap = new HashMap<>();
			for (KeyValue kv : kvList) {
				kvMap.put(kv.getKey(), kv);
			}
			this.objectKeyValueCache.put(relationshipId, kvMap);
		}
		return kvMap;
	}
}
