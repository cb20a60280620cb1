package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.Table;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.util.BytesRef;

public class AssetDataLoader {


	private static String tagId = AMMObjectTypes.TAG_ID;

	/**
	 * Every indexer writes through this shared writer. Its constructor argument is null.
	 */
	private SearchIndexWriter helper = new SearchIndexWriter(null);

	private List<String> supportedFormats = Arrays.asList("XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9", "CSV", "MDB");

	UserDetails currentUser = null;

	/**
	 * These static fields are shared across all instances and are not synchronised.
	 */
	public static boolean batchRunning = false;

	public static HashMap<String, List<String>> cache = new HashMap<String, List<String>>();

	/**
	 * Builds one Lucene document per business rule and adds the whole list in one call. It logs
	 * start and end markers with the list size. Rules always get the BGM_RULE type id. StringField
	 * and TextField reject null values, so every getter used here must return a non-null value.
	 */
	private void indexRules(List<BusinessRule> rules, boolean batchIndexing) {
		List<Document> docs = new ArrayList<>(rules.size());
		String objectTypeName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_ID);
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),
				AMMObjectTypes.BGM_RULE_ID, rules.size());
		for (BusinessRule rule : rules) {
			Document doc = new Document();
			doc.add(new StringField("id", "" + rule.getId(), Store.YES));
			doc.add(new StringField("rootcategoryid", "" + rule.getRootCategoryId(), Store.YES));
			// "Catalog_id" is both a sorted doc-values field and an analysed text field with the
			// same name. Lucene allows this because doc values and the inverted index are kept
			// apart, so one name serves sorting and search. Each document may hold only one
			// SortedDocValuesField per name.
			doc.add(new SortedDocValuesField("Catalog_id", new BytesRef(rule.getCategoryId() + "")));

			doc.add(new TextField("Catalog_id", rule.getCategoryId() + "", Store.YES));
			doc.add(new TextField("Name", rule.getName(), Store.YES));
			// "Name" carries the analysed text for search and the raw bytes for case-sensitive
			// sorting. "Name_str" carries the lower-cased value as a single exact-match token and
			// for case-insensitive sorting. Every indexer here adds the same four fields, so
			// sorting and filtering behave alike across object types. A null name throws before
			// the document is added.
			doc.add(new StringField("Name_str", rule.getName().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(rule.getName())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(rule.getName().toLowerCase())));
			doc.add(new StringField("Category_id", rule.getCategoryId() + "", Store.YES));
			doc.add(new TextField("Description", rule.getDescription(), Store.YES));
			doc.add(new TextField("Definition", rule.getDefinition(), Store.YES));
			doc.add(new TextField("Notes", rule.getNotes(), Store.YES));
			doc.add(new TextField("Objective", rule.getObjective(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(rule.isSdiFlag()), Store.YES));
			doc.add(new TextField("SDI_Description", rule.getSdiDescription(), Store.YES));
			doc.add(new StringField("image", "./images/DiscoverAssets/Rule.png", Store.YES));
			doc.add(new TextField("Hierarchy", rule.getRuleHeirarchy(), Store.YES));
			// The type id is added twice: once as text so it can be searched, and once as doc
			// values so results can be sorted or grouped by type.
			doc.add(new TextField("objectTypeId", AMMObjectTypes.BGM_RULE_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_RULE_ID + "")));
			doc.add(new StringField("NoOfRatings_str", rule.getNumberOfRatings() + "", Store.YES));
			doc.add(new TextField("parentIds", rule.getParentIds(), Store.YES));
			doc.add(new StringField("parentIds_str", rule.getParentIds(), Store.YES));

			// The module category string groups results by product area. Rules are always
			// DATA_LITERACY. Tables and columns are always DATA_CATALOG. Custom objects use
			// DATA_MARKETPLACE or DATA_LITERACY, depending on their type id.
			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Store.YES));

			addRating(doc, rule.getRating());
			addType(doc, objectTypeName);

			addTags(doc, rule.getTags());
			rule.getObjectTypeId();
			addDataValueScore(doc, rule.getDataValueScore(), rule.getDataValueScoreProps());
			addMaturityLevel(doc, rule.getMaturityLevel(), rule.getObjectTypeId());

			addWorkflowStatus(doc, rule.getWorkflowStatus());

			addSdiClassNames(doc, rule.getSdiClassificationNames());

			addFavorites(doc, rule.getFavoriteUserIds());

			addAccessFields(doc, rule.getAssignedUsers(), rule.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, rule.getAuditHistory());
			addDataGovernance(doc, rule.getDataGovernance());
			// Key-value metadata
			addKeyValueProperties(doc, rule.getKeyValues(), objectTypeName);

			docs.add(doc);
		}
		// Documents are gathered first and written in a single call once the loop ends. Any
		// exception while building one document means none of this batch is written.
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),
				AMMObjectTypes.BGM_RULE_ID, rules.size());
	}

	/**
	 * Indexes custom objects, taking each one's type id and type name from the object itself.
	 * Every document is marked with IsCustomObject "1" so these can be told apart from built-in
	 * types.
	 */
	private void indexCustomObjects(List<CustomObject> customObjects, boolean batchIndexing) {
		List<Document> docs = new ArrayList<>();
		new CustomObjectCreator();
		String objectTypeId = "";
		// An empty list skips the loop and both sync log calls, but still hands an empty list to
		// addDocuments. The type id comes only from the first element, and the module category is
		// worked out once from it for every object in the list.
		if (!customObjects.isEmpty()) {
			CustomObject first = customObjects.get(0);
			// If the first element is null, objectTypeId stays "", so no start log is written and
			// isDMPObjectTypeId gets "". The loop below then throws NullPointerException on that
			// same null element.
			if (first != null) {
				objectTypeId = String.valueOf(first.getObjectTypeId());
				logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId)), objectTypeId,
						customObjects.size());
			}
			String moduleCategory = ApplicationUtil.isDMPObjectTypeId(objectTypeId) ? "DATA_MARKETPLACE" : "DATA_LITERACY";
			for (CustomObject ud : customObjects) {
				Document doc = new Document();
				doc.add(new StringField("id", Integer.toString(ud.getId()), Store.YES));
				doc.add(new StringField("rootcategoryid", Integer.toString(ud.getRootCategoryId()), Store.YES));

				doc.add(new SortedDocValuesField("Catalog_id", new BytesRef(ud.getCategoryId() + "")));

				doc.add(new TextField("Catalog_id", ud.getCategoryId() + "", Store.YES));
				doc.add(new TextField("Name", ud.getName(), Store.YES));
				doc.add(new StringField("Name_str", ud.getName().toLowerCase(), Store.YES));
				doc.add(new SortedDocValuesField("Name", new BytesRef(ud.getName())));
				doc.add(new SortedDocValuesField("Name_str", new BytesRef(ud.getName().toLowerCase())));
				doc.add(new StringField("Category_id", ud.getCategoryId() + "", Store.YES));
				doc.add(new TextField("Description", ud.getDescription(), Store.YES));
				doc.add(new TextField("Definition", ud.getDefinition(), Store.YES));
				doc.add(new TextField("SDI_Flag", String.valueOf(ud.isSdiFlag()), Store.YES));
				doc.add(new TextField("SDI_Description", ud.getSdiDescription(), Store.YES));
				doc.add(new StringField("image", "./images/DiscoverAssets/CustomIcon.png", Store.YES));
				doc.add(new TextField("Hierarchy", ud.getCustomObjHeirarchy(), Store.YES));
				doc.add(new TextField("objectTypeId", String.valueOf(ud.getObjectTypeId()), Store.YES));
				doc.add(new TextField("IsCustomObject", "1", Store.YES));
				doc.add(new SortedDocValuesField("objectTypeId",  new BytesRef(ud.getObjectTypeId() + "")));
				// The type name is looked up for each object, because each object's type drives
				// the type field and the key-value properties added below.
				String otName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(ud.getObjectTypeId()));
				doc.add(new StringField("NoOfRatings_str", ud.getNumberOfRatings() + "", Store.YES));
				doc.add(new TextField("parentIds", ud.getParentIds(), Store.YES));
				doc.add(new StringField("parentIds_str", ud.getParentIds(), Store.YES));


				doc.add(new StringField("MODULE_CATEGORY_str", moduleCategory, Store.YES));

				addRating(doc, ud.getRating());
				addType(doc, otName);

				addTags(doc, ud.getTags());

				addWorkflowStatus(doc, ud.getWorkflowStatus());
				ud.getObjectTypeId();
				addDataValueScore(doc, ud.getDataValueScore(), ud.getDataValueScoreProps());
				addMaturityLevel(doc, ud.getMaturityLevel(), ud.getObjectTypeId());

				addSdiClassNames(doc, ud.getSdiClassificationNames());

				addFavorites(doc, ud.getFavoriteUserIds());

				addAccessFields(doc, ud.getAssignedUsers(), ud.getAssignedRoles());

				// Adding Audit History
				addAuditHistoryFields(doc, ud.getAuditHistory());
				addDataGovernance(doc, ud.getDataGovernance());
				// Key-value metadata
				addKeyValueProperties(doc, ud.getKeyValues(), otName);

				docs.add(doc);
			}
		}
		helper.addDocuments(docs, batchIndexing);
		// The end log is written only when a type id was found, so it matches the start log above.
		// With an empty or null-headed list, neither log is written.
		if (objectTypeId != null && !objectTypeId.trim().isEmpty())
			logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId)), objectTypeId,
					customObjects.size());
	}

	/**
	 * Indexes tables under the SM_TABLE type. Each document stores its system, environment and
	 * node ids so results can be filtered by where the table lives.
	 */
	private void indexTables(List<Table> tables, boolean batchIndexing) {
		List<Document> docs = new ArrayList<Document>(tables.size());
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
				AMMObjectTypes.SM_TABLE_ID, tables.size());
		for (Table t : tables) {
			Document doc = new Document();

			doc.add(new StringField("id", Integer.toString(t.getId()), Store.YES));
			doc.add(new StringField("refId", Integer.toString(t.getRefId()), Store.YES));
			doc.add(new StringField("envId", t.getSceId(), Store.YES));
			doc.add(new StringField("systemId", t.getSystemId(), Store.YES));
			doc.add(new TextField("systemName", t.getSystemName(), Store.YES));
			doc.add(new StringField("nodeId", t.getNodeId(), Store.YES));
			doc.add(new TextField("environmentName", t.getEnvironmentName(), Store.YES));

			doc.add(new TextField("Name", t.getName(), Store.YES));
			doc.add(new StringField("Name_str", t.getName().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(t.getName())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(t.getName().toLowerCase())));
			doc.add(new TextField("Definition", t.getDefinition(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(t.isSdiFlag()), Store.YES));
			doc.add(new TextField("Hierarchy", t.getDeclarationPath(), Store.YES));
			doc.add(new TextField("SDI_Description", t.getSdiDescription(), Store.YES));
			doc.add(new TextField("TableType", t.getType(), Store.YES));
			doc.add(new StringField("TableType_str", t.getType(), Store.YES));
			// A FacetField is only indexed if the writer converts the document through a
			// FacetsConfig. Without that, Lucene rejects the field when the document is added. A
			// null type also fails here.
			doc.add(new FacetField("TableType_facet", new String[] {t.getType()}));


			doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_TABLE_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_TABLE_ID + "")));

			doc.add(new TextField("LogicalTableName", t.getLogicalTableName(), Store.YES));
			// A null logical table name throws NullPointerException when lower-cased.
			doc.add(new StringField("LogicalTableName_str", t.getLogicalTableName().toLowerCase(), Store.YES));

			doc.add(new TextField("TableComments", t.getTableComments(), Store.YES));
			doc.add(new TextField("ExpandedLogicalName", t.getExpandedLogicalName(), Store.YES));

			doc.add(new TextField("DQToolScore", String.valueOf(t.getDqToolScore()), Store.YES));
			doc.add(new TextField("ImpactScore", String.valueOf(t.getImpactScore()), Store.YES));
			doc.add(new TextField("IsDQToolEnable", String.valueOf(t.getDqToolFlag()), Store.YES));

			// User Defined
			doc.add(new TextField("UserDefined1", t.getUserDefined1(), Store.YES));
			doc.add(new TextField("UserDefined2", t.getUserDefined2(), Store.YES));
			doc.add(new TextField("UserDefined3", t.getUserDefined3(), Store.YES));
			doc.add(new TextField("UserDefined4", t.getUserDefined4(), Store.YES));
			doc.add(new TextField("UserDefined5", t.getUserDefined5(), Store.YES));
			doc.add(new TextField("UserDefined6", t.getUserDefined6(), Store.YES));
			doc.add(new TextField("UserDefined7", t.getUserDefined7(), Store.YES));
			doc.add(new TextField("UserDefined8", t.getUserDefined8(), Store.YES));
			doc.add(new TextField("UserDefined9", t.getUserDefined9(), Store.YES));
			doc.add(new TextField("UserDefined10", t.getUserDefined10(), Store.YES));

			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Store.YES));

			String objectTypeName = "SM_TABLE";
			doc.add(new StringField("image", "./images/DiscoverAssets/Table.png", Store.YES));
			doc.add(new StringField("NoOfRatings_str", t.getNumberOfRatings() + "", Store.YES));
			addDatabaseType(doc, t.getDatabaseType());
			addDqScore(doc, t.getDqToolFlag(), t.getDqToolScore(), t.getDataProfileScore());

			addRating(doc, t.getRating());
			addType(doc, objectTypeName);
			addTags(doc, t.getTags());

			addWorkflowStatus(doc, t.getWorkflowStatus());

			addBusinessEntityType(doc, t.getBusinessEntityType());

			addSdiClassNames(doc, t.getSdiClassificationNames());

			addFavorites(doc, t.getFavoriteUserIds());

			addAccessFields(doc, t.getAssignedUsers(), t.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, t.getAuditHistory());
			// Key-value metadata
			addKeyValueProperties(doc, t.getKeyValues(), objectTypeName);

			addDataGovernance(doc, t.getDataGovernance());

			docs.add(doc);
		}
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
				AMMObjectTypes.SM_TABLE_ID, tables.size());
	}

	/**
	 * Indexes columns under the SM_COLUMN type. Unlike tables, the system and environment names
	 * are not read from getters but parsed out of the parent path.
	 */
	private void indexColumns(List<Column> columns, boolean batchIndexing) {
		List<Document> docs = new ArrayList<Document>(columns.size());
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),
				AMMObjectTypes.SM_COLUMN_ID, columns.size());

		for (Column c : columns) {
			Document doc = new Document();
			// parent path is "system/environment/..."
			String declPath = c.getObjectParentPath();
			// Splits the parent path on "/", taking element 0 as the system name and element 1 as
			// the environment name. A path with no "/" has only one element, so reading element 1
			// throws ArrayIndexOutOfBoundsException and the whole batch is lost. A null path
			// throws NullPointerException here.
			String[] declPaths = declPath.split("/");

			doc.add(new StringField("id", Integer.toString(c.getId()), Store.YES));
			doc.add(new StringField("nodeId", c.getNodeId(), Store.YES));
			// The table link is stored as "tableId", which holds the value from getStmId.
			doc.add(new StringField("tableId", c.getStmId(), Store.YES));
			doc.add(new StringField("envId", c.getSceId(), Store.YES));
			doc.add(new TextField("environmentName", declPaths[1], Store.YES));
			doc.add(new StringField("systemId", c.getSystemId(), Store.YES));
			doc.add(new TextField("systemName", declPaths[0], Store.YES));

			doc.add(new TextField("TableName", c.getTablename(), Store.YES));
			doc.add(new TextField("Name", c.getColumnname(), Store.YES));
			doc.add(new StringField("Name_str", c.getColumnname().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(c.getColumnname())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(c.getColumnname().toLowerCase())));

			doc.add(new TextField("Definition", c.getDefinition(), Store.YES));
			doc.add(new TextField("columnDataType", c.getColumndatatype(), Store.YES));
			doc.add(new TextField("length", c.getCollength(), Store.YES));
			doc.add(new TextField("precision", c.getPrecision(), Store.YES));
			doc.add(new TextField("scale", c.getScale(), Store.YES));
			doc.add(new TextField("nullableFlag", c.getNullableFlag(), Store.YES));
			doc.add(new TextField("primaryKeyFlag", c.getPrimaryKeyFlag(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(c.isSdiFlag()), Store.YES));
			doc.add(new TextField("database_type", String.valueOf(c.getDatabaseType()), Store.YES));

			doc.add(new TextField("Entity_Type", String.valueOf(c.getEntity_type()), Store.YES));

			doc.add(new TextField("SDI_Description", c.getSdiDescription(), Store.YES));
			doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_COLUMN_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_COLUMN_ID + "")));
			// The declaration path is stored both as "Hierarchy", the same field the other types
			// use, and again as "declarationPath".
			doc.add(new TextField("Hierarchy", c.getDeclarationPath(), Store.YES));

			doc.add(new TextField("LogicalColumnName", c.getLogicalColumnName(), Store.YES));
			doc.add(new StringField("LogicalColumnName_str", c.getLogicalColumnName().toLowerCase(), Store.YES));
			doc.add(new TextField("ColumnComments", c.getColumnComments(), Store.YES));
			doc.add(new TextField("ExpandedLogicalName", c.getExpandedLogicalName(), Store.YES));


			doc.add(new TextField("TableLogicalName", c.getTableLogicalName(), Store.YES));
			doc.add(new TextField("ExpandedTableLogicalName", c.getExpandedTableLogicalName(), Store.YES));

			doc.add(new TextField("DQToolScore", String.valueOf(c.getDqToolScore()), Store.YES));
			doc.add(new TextField("ImpactScore", String.valueOf(c.getImpactScore()), Store.YES));
			doc.add(new TextField("IsDQToolEnable", String.valueOf(c.getDqToolFlag()), Store.YES));

			// User Defined
			doc.add(new TextField("UserDefined1", c.getUserDefined1(), Store.YES));
			doc.add(new TextField("UserDefined2", c.getUserDefined2(), Store.YES));
			doc.add(new TextField("UserDefined3", c.getUserDefined3(), Store.YES));
			doc.add(new TextField("UserDefined4", c.getUserDefined4(), Store.YES));
			doc.add(new TextField("UserDefined5", c.getUserDefined5(), Store.YES));
			doc.add(new TextField("UserDefined6", c.getUserDefined6(), Store.YES));
			doc.add(new TextField("UserDefined7", c.getUserDefined7(), Store.YES));
			doc.add(new TextField("UserDefined8", c.getUserDefined8(), Store.YES));
			doc.add(new TextField("UserDefined9", c.getUserDefined9(), Store.YES));
			doc.add(new TextField("UserDefined10", c.getUserDefined10(), Store.YES));

			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Store.YES));

			String objectTypeName = "SM_COLUMN";
			doc.add(new StringField("image", "./images/DiscoverAssets/Column.png", Store.YES));
			doc.add(new TextField("declarationPath", c.getDeclarationPath(), Store.YES));
			doc.add(new StringField("NoOfRatings_str", c.getNumberOfRatings() + "", Store.YES));
			addDatabaseType(doc, c.getDatabaseType());

			addDqScore(doc, c.getDqToolFlag(), c.getDqToolScore(), c.getDataProfileScore());

			addRating(doc, c.getRating());
			addType(doc, objectTypeName);
			addTags(doc, c.getTags());

			addWorkflowStatus(doc, c.getWorkflowStatus());

			addSdiClassNames(doc, c.getSdiClassificationNames());

			addFavorites(doc, c.getFavoriteUserIds());

			addAccessFields(doc, c.getAssignedUsers(), c.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, c.getAuditHistory());
			// Key-value metadata
			addKeyValueProperties(doc, c.getKeyValues(), objectTypeName);

			addDataGovernance(doc, c.getDataGovernance());
			docs.add(doc);
		}
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),
				AMMObjectTypes.SM_COLUMN_ID, columns.size());
	}


}
