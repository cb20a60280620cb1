/*
 * Keeps a Lucene index of assets and a companion facet taxonomy, turns user searches into
 * permission-filtered, faceted queries, and renders hits as JSON, facet option lists, statistics
 * or an Excel sheet. initializeIndexes opens both directories, builds the analyzer and facet
 * configuration, runs an initial load through writeData and only then opens the shared reader,
 * searcher and taxonomy reader, so searches cannot run until it has finished. Writers belong to an
 * instance: initializeWriters opens them and closeWriters commits them, after which refreshReaders
 * swaps in new readers under readersLock's write lock while searches hold its read lock. A typical
 * search goes buildSearchQuery, buildFilteredQuery, searchWithFacets, then toJsonDocs and
 * facetsToJson on the same instance, since facetsToJson reads labels recorded during the search.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Sets;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.custom.CustomAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.facet.FacetResult;
import org.apache.lucene.facet.Facets;
import org.apache.lucene.facet.FacetsCollector;
import org.apache.lucene.facet.FacetsConfig;
import org.apache.lucene.facet.LabelAndValue;
import org.apache.lucene.facet.taxonomy.FacetLabel;
import org.apache.lucene.facet.taxonomy.FastTaxonomyFacetCounts;
import org.apache.lucene.facet.taxonomy.ParallelTaxonomyArrays;
import org.apache.lucene.facet.taxonomy.TaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyWriter;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.FieldInfo;
import org.apache.lucene.index.FieldInfos;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.LeafReaderContext;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.BoostQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.MultiPhraseQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.search.grouping.TopGroups;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;

/**
 * Readers, searcher, analyzer, facet configuration and the dynamic facet lists are static and
 * shared by every instance; writers, facet labels and the current user belong to one instance.
 */
public class DiscoverAssetsIndex {
	/**
	 * Set by initializeIndexes to the Index and Taxonomy folders under DiscoverAssets in the
	 * configured root.
	 */
	private static String indexPath = "";
	private static String taxonomyPath = "";
	/**
	 * Stays null until initializeIndexes opens it; writeData tests it to decide whether
	 * initialization still has to run.
	 */
	public static FSDirectory indexDirectory = null;
	private static FSDirectory taxonomyDirectory = null;
	/**
	 * Splits on whitespace only, lowercases and drops stop words, so Order-Line Item yields the
	 * tokens order-line and item. The same instance serves the index writer and every query parser
	 * here, which keeps query terms shaped like indexed ones.
	 */
	public static Analyzer analyzer = null;
	/**
	 * Created lazily by initializeWriters and dropped together with the index writer in
	 * closeWriters, because Lucene refuses to hand one IndexWriterConfig to a second IndexWriter.
	 */
	private IndexWriterConfig writerConfig = null;

	/**
	 * Opened by initializeIndexes and replaced only by refreshReaders.
	 */
	private static DirectoryReader indexReader = null;
	private static TaxonomyReader taxonomyReader = null;
	/**
	 * Held for reading from a search through searcher or taxonomyReader to the last read of its
	 * hits, and for writing while refreshReaders replaces and closes them. A search so never runs
	 * on a closed reader nor reads its hits from another one.
	 */
	static final ReentrantReadWriteLock readersLock = new ReentrantReadWriteLock();
	
	/**
	 * Always wraps the current indexReader; refreshReaders replaces it together with the reader.
	 */
	public static IndexSearcher searcher = null;
	
	public IndexWriter indexWriter = null;
	/**
	 * Marks every name in multiValuedFields and in both dynamic lists as multi-valued;
	 * updateMultiValuedFields replaces it as a whole, and searchWithFacets counts facets with it.
	 */
	public static FacetsConfig facetsConfig = null;
	public DirectoryTaxonomyWriter taxonomyWriter = null;
	
	/**
	 * Drives favorite marking in toJsonDocs, the header language in facetsToJson and the
	 * permission clause in searchGroupedAssets; the no-argument constructor leaves it null.
	 */
	private UserDetails currentUser = null;
	
	/**
	 * Holds the whole facet map of the latest getAssetTypeCounts call and is overwritten on each
	 * call.
	 */
	private static HashMap<String, FacetResult> facetResults = null;
	/**
	 * Every name here is marked multi-valued in facetsConfig, so a document may carry several
	 * values of it; knownFields exposes the same names, which discoverMultiValuedFields skips as
	 * already handled.
	 */
	private static String[] multiValuedFields = {"sdiClassName","sdiClassName_str","sdiClassName_facet", "tags","tags_str","maturityLevel_str","maturityLevel_facet","tags_facet","Type", "Type_str", "Type_facet","TableType_facet","TableType_str","TableType","WorkflowStatus_str","WorkflowStatus","WorkflowStatus_facet", "DatabaseType", "DatabaseType_facet",
			"DatabaseType_str", "DataSteward", "DataSteward_facet", "DataSteward_str", "DQScore", "DQScore_facet", "DQScore_str", "MappingStatus", "MappingStatus_str","MappingStatus_facet",
			"favorite_str", "tags_S", "Type_S", "AllowedUsers", "AllowedRoles","BusinessEntityType", "BusinessEntityType_facet", "BusinessEntityType_str","RDMTableStatus","RDMTableStatus_str","RDMTableStatus_facet","CodesetStatus","CodesetStatus_str","CodesetStatus_facet","CodeMapStatus","CodeMapStatus_str","CodeMapStatus_facet","DataValueScoreTitle","DataValueScoreTitle_str","DataValueScoreTitle_facet"};
	public static final List<String> knownFields = Arrays.asList(multiValuedFields);
	
	/**
	 * Fields that documentToJson leaves out of the JSON built for each hit.
	 */
	private static List<String> hiddenFields = Arrays.asList("sdiClassName_str","sdiClassName_facet","tags_str", "maturityLevel_str","maturityLevel_facet","tags_facet", "Type_str", "Type_facet","WorkflowStatus_str","WorkflowStatus_facet","DatabaseType_facet", "DatabaseType_str", "DataSteward_facet", "DataSteward_str","DQScore_facet", "DQScore_str", "TableType_facet", "TableType_str", "MappingStatus_str","MappingStatus_facet","Rating_facet","CreatedBy", "ModifiedBy","SDI_Flag","SDI_Description","UserDefined1","UserDefined2","UserDefined3","UserDefined4","UserDefined5","UserDefined6","UserDefined7", "UserDefined8","UserDefined9", "UserDefined10","Valid","rootcategoryid_Numeric_S","Notes","Policyvalidity","Objective","SpecialInstructions","ExpandedLogicalName","BusinessEntityType_facet", "BusinessEntityType_str","RDMTableStatus_str","RDMTableStatus_facet","CodesetStatus_str","CodesetStatus_facet","CodeMapStatus_str","CodeMapStatus_facet","DataValueScoreTitle_str","DataValueScoreTitle_facet","DataValueScoreColor_str");
	/**
	 * Fields that documentToJson emits as a JSON array holding all stored values rather than one
	 * string.
	 */
	private static List<String> arrayFields = Arrays.asList("sdiClassName","tags","AllowedUsers", "AllowedRoles");
	/**
	 * Fixed facet dimensions counted on every search that asks for facets; dynamic ones come from
	 * multiValuedFacets.
	 */
	private static List<String> facetFields = Arrays.asList("sdiClassName_facet","tags_facet","maturityLevel_str","maturityLevel_facet", "Type_facet", "WorkflowStatus_facet","DatabaseType_facet", "DataSteward_facet","DQScore_facet", "TableType_facet", "MappingStatus_facet","Rating_facet","BusinessEntityType_facet","RDMTableStatus_facet","CodesetStatus_facet","CodeMapStatus_facet","DataValueScoreTitle_facet");
	/**
	 * Default fields for the like search; getSearchableFields adds cached dynamic fields to these
	 * only while a batch load runs.
	 */
	private static List<String> searchableFields = new ArrayList<String>(Arrays.asList("Name", "Definition", "BusinessPurpose", "SpecialInstructions", "Description", "IntendedUseDescription", "Notes", "LogicalTableName","TableComments","ExpandedLogicalName","UserDefined1","UserDefined2","UserDefined3","UserDefined4","UserDefined5","UserDefined6","UserDefined7", "UserDefined8","UserDefined9", "UserDefined10","LogicalColumnName", "ColumnComments", "Policyvalidity"));
	public static final List<String> uiControlTypes = Arrays.asList("List", "Combo Box", "Radio", "Check Box", "Boolean");
	
	/**
	 * Filled by searchWithFacets for each dynamic facet it counts and read by facetsToJson for
	 * header name and control type, so both must be called on the same instance.
	 */
	private HashMap<String, String> facetLabels = new HashMap<String, String>();
	private HashMap<String, String> facetTypeDefaults = new HashMap<String, String>();
	/**
	 * Dynamic facet names found in the taxonomy or passed to updateMultiValuedFields; only names
	 * containing _facet are counted, and the names in multiValuedKvFacets are counted only during
	 * a batch load.
	 */
	public static List<String> multiValuedFacets = new ArrayList<String>();
	public static List<String> multiValuedKvFacets = new ArrayList<String>();
	private static List<String> basicSearchFields = new ArrayList<String>(Arrays.asList("Name", "Definition"));
	
	/**
	 * Maps fixed facet dimensions to language keys that facetsToJson resolves in the current
	 * user's language; dynamic facets fall back to facetLabels.
	 */
	private static HashMap<String, String> facetHeaderKeys = new HashMap<String, String>() {{
		put("sdiClassName_facet", "com.ads.discoverassets.assetrepository.sensitivityclassification");
		put("tags_facet", "com.ads.discoverassets.assetrepository.tags");
		put("maturityLevel_facet", "com.ads.discoverassets.assetrepository.maturitylevel");
		put("Type_facet", "com.ads.discoverassets.assetrepository.assettype");
		put("WorkflowStatus_facet", "com.ads.discoverassets.assetrepository.workflowstatus");
		put("DatabaseType_facet", "com.ads.discoverassets.assetrepository.databasetype");
		put("DataSteward_facet", "com.ads.discoverassets.assetrepository.datasteward");
		put("BusinessEntityType_facet", "com.ads.discoverassets.assetrepository.businessentitytype");
		put("DQScore_facet", "com.ads.discoverassets.assetrepository.dqscore");
		put("MappingStatus_facet", "com.ads.discoverassets.assetrepository.mappingstatus");
		put("TableType_facet", "com.ads.discoverassets.assetrepository.tabletype");
		put("Rating_facet", "com.ads.discoverassets.assetrepository.rating");
		put("RDMTableStatus_facet", "com.ads.discoverassets.assetrepository.referencetablestatus");
		put("CodesetStatus_facet", "com.ads.discoverassets.assetrepository.codesetstatus");
		put("CodeMapStatus_facet", "com.ads.discoverassets.assetrepository.codemapstatus");
		put("DataValueScoreTitle_facet", "com.ads.discoverassets.assetrepository.datascorevalue");
	}};

	/**
	 * Control type per fixed facet; any facet missing here takes the checkbox default recorded in
	 * facetTypeDefaults.
	 */
	private static HashMap<String, String> facetControlTypes = new HashMap<String, String>() {{
		put("sdiClassName_facet", "checkbox");
		put("tags_facet", "checkbox");
		put("maturityLevel_facet", "checkbox");
		put("Type_facet", "checkbox");
		put("WorkflowStatus_facet", "checkbox");
		put("DatabaseType_facet", "checkbox");
		put("DataSteward_facet", "checkbox");
		put("BusinessEntityType_facet", "checkbox");
		put("DQScore_facet", "checkbox");
		put("MappingStatus_facet", "checkbox");
		put("TableType_facet", "checkbox");
		put("Rating_facet", "rating");
		put("RDMTableStatus_facet", "checkbox");
		put("CodesetStatus_facet", "checkbox");
		put("CodeMapStatus_facet", "checkbox");
		put("DataValueScoreTitle_facet", "checkbox");
	}};
	
	/**
	 * Lookup tables keyed by object type code: plain display labels here, and language keys in the
	 * next two maps, except for the business term, policy and rule entries, which hold plain text.
	 */
	public static final HashMap<String, String> objectTypeLabels = new HashMap<String, String>() {{
		put("BGM_TERM", "Business Terms");
		put("BGM_POLICY", "Business Policies");
		put("BGM_RULE", "Business Rules");
		put("SM_SYSTEM", "Systems");
		put("SM_ENVIRONMENT", "Environments");
		put("SM_TABLE", "Tables");
		put("SM_COLUMN", "Columns");
		put("MM_PROJECTS", "Projects");
		put("MM_MAPPING", "Mappings");
		put("REPM_REPORT", "Reports");
		put("CSM_CODESET", "Codesets");
		put("CSM_CODEMAP", "Codeset Mappings");
		put("RDM_REFERENCE_TABLE", "Reference Tables");
	}};
	public static final HashMap<String, String> objectTypeTitleKeys = new HashMap<String, String>() {{
		put("BGM_TERM", "Business Terms");
		put("BGM_POLICY", "Business Policies");
		put("BGM_RULE", "Business Rules");
		put("SM_SYSTEM", "com.ads.mm.permission.sm.tabs.sysdet");
		put("SM_ENVIRONMENT", "com.ads.discoverassets.homepagelabels.browsemyfavoriteassets.assetname.environments");
		put("SM_TABLE", "com.ads.discoverassets.homepagelabels.browsemyfavoriteassets.assetname.tables");
		put("SM_COLUMN", "com.ads.discoverassets.homepagelabels.browsemyfavoriteassets.assetname.columns");
		put("MM_PROJECTS", "com.ads.discoverassets.assetrepository.filters.explorebycategory.title.projects");
		put("MM_MAPPING", "com.ads.discoverassets.homepagelabels.browsemyfavoriteassets.assetname.mappings");
		put("REPM_REPORT", "com.ads.discoverassets.homepagelabels.browsemyfavoriteassets.assetname.reports");
		put("CSM_CODESET", "com.ads.discoverassets.assetrepository.assettype.title.codesets");
		put("CSM_CODEMAP", "com.ads.discoverassets.assetrepository.assettype.title.codesetmappings");
		put("RDM_REFERENCE_TABLE", "com.ads.discoverassets.assetrepository.assettype.title.referencetables");
	}};

	public static final HashMap<String, String> objectTypeNameKeys = new HashMap<String, String>() {{
		put("BGM_TERM", "Business Term");
		put("BGM_POLICY", "Business Policy");
		put("BGM_RULE", "Business Rule");
		put("SM_SYSTEM", "com.ads.component.mindmaap.objectproperties.system");
		put("SM_ENVIRONMENT", "com.ads.component.mindmaap.objectproperties.environment");
		put("SM_TABLE", "com.ads.component.mindmaap.objectproperties.table");
		put("SM_COLUMN", "com.ads.component.mindmaap.objectproperties.column");
		put("MM_PROJECTS", "com.ads.discoverassets.mappingdetailsform.releaseinformation.project");
		put("MM_MAPPING", "com.ads.discoverassets.mappingdetailsform.mapping");
		put("REPM_REPORT", "com.ads.discoverassets.reportingdetailsform.reports");
		put("CSM_CODESET", "com.ads.discoverassets.codesetdetails.tab.codeset");
		put("CSM_CODEMAP", "com.ads.discoverassets.codemapdetailsform.tab.codesetmapping");
		put("RDM_REFERENCE_TABLE", "com.ads.mm.th.referenceTable");
	}};
		
	static {
		 String[] sharedFields = {"sdiClassName","tags","TableType","Type","WorkflowStatus", "DataSteward", "DatabaseType", "DQScore", "MappingStatus","BusinessEntityType","RDMTableStatus","CodesetStatus","CodeMapStatus","DataValueScoreTitle"};
		 // Starts both dynamic facet lists empty; updateMultiValuedFields fills them once the
		 // taxonomy reader is open.
		 multiValuedFacets = new ArrayList<String>();
		 multiValuedKvFacets = new ArrayList<String>();
	}
	private static final Logger logger = LogManager.getLogger(DiscoverAssetsIndex.class.getName());

	/**
	 * The user given here is used for favorite marking, for the facet header language and for the
	 * permission clause of searchGroupedAssets.
	 */
	public DiscoverAssetsIndex(UserDetails currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Used by the static helpers, which pass the user straight to the query builders instead.
	 */
	public DiscoverAssetsIndex() {
	}

	/**
	 * Only logs and returns unless this node is the master node for the repository. The steps run
	 * in a fixed order: the reader is opened only after writeData so that it sees the loaded data,
	 * the searcher must exist before updateDynamicFieldsToSearch queries it, and the taxonomy
	 * reader must be open before updateMultiValuedFields reads it. An IOException is logged and
	 * ends the run, leaving searcher null, which getRatingStats and getFacetStats check for.
	 */
	public static void initializeIndexes() {
		if(!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			logger.info("DiscoverAssetsRepo not enabled");
			return;
		}
		logger.info("DiscoverAssetsRepo syncing starting");
		try {
			indexPath = ApplicationUtil.DISCOVER_ASSETS_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "DiscoverAssets" + ApplicationUtil.AMM_FILE_SEPERATOR + "Index";
			taxonomyPath = ApplicationUtil.DISCOVER_ASSETS_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "DiscoverAssets" + ApplicationUtil.AMM_FILE_SEPERATOR + "Taxonomy";
			//create indexDirectory and taxonomyDirectory
			indexDirectory = FSDirectory.open(Paths.get(indexPath));
			taxonomyDirectory = FSDirectory.open(Paths.get(taxonomyPath));
			//Initialize Analyzer
			analyzer = CustomAnalyzer.builder().withTokenizer("whitespace", new String[0])
					.addTokenFilter("lowercase", new String[0]).addTokenFilter("stop", new String[0]).build();
	        facetsConfig = buildFacetsConfig();
	        
	        ApplicationUtil.updateConsiderKVFieldsFlag();
	        // Lifts Lucene's default limit of 1024 clauses, so permission queries over many object
	        // types and multi-field wildcard queries are not rejected with TooManyClauses.
	        BooleanQuery.setMaxClauseCount(Integer.MAX_VALUE);
	        // Runs the initial load; indexDirectory is already set at this point, so writeData
	        // does not call back into this method.
	        DiscoverAssetsIndex.writeData(null, null, null, true);
	        //Initialize reader objects
	        indexReader = DirectoryReader.open(indexDirectory);
			searcher = new IndexSearcher(indexReader);
			
			getFieldNames(indexReader);
			updateDynamicFieldsToSearch(indexReader);
			
			taxonomyReader = new DirectoryTaxonomyReader(taxonomyDirectory);
			// An empty list means only the dynamic facet names discovered in the taxonomy are
			// added before facetsConfig is rebuilt.
			updateMultiValuedFields(new ArrayList<String>());
		} catch (IOException e) {
			logger.error("Exception Occurred in method initializeProperties: {}", e);
		}
	}

	/**
	 * Each writer is created only when it is missing, so repeated calls reuse the open writers. It
	 * relies on the analyzer and both directories from initializeIndexes, and a failure such as an
	 * unopened directory is reported in the returned status rather than thrown.
	 */
	final public RequestStatus initializeWriters() {
		RequestStatus status = new RequestStatus();

		try {
			if (writerConfig == null) {
				writerConfig = new IndexWriterConfig(analyzer);
				// Makes the close in closeWriters commit the pending index changes.
				writerConfig.setCommitOnClose(true);
			}

			if (indexWriter == null)
				indexWriter = new IndexWriter(indexDirectory, writerConfig);

			if (taxonomyWriter == null)
				taxonomyWriter = new DirectoryTaxonomyWriter(taxonomyDirectory);
			status.setRequestSuccess(true);
		} catch (Exception e) {
			status.setStatusMessage("Exception Occurred while initilizing write objects" + e.getMessage());
			status.setRequestSuccess(false);
			logger.error("Exception Occurred in method initilizeWriterObjects: {}", e);
		}
		return status;
	}

	/**
	 * Closing the index writer commits it, because initializeWriters set commit on close, while
	 * the taxonomy writer is committed explicitly before it closes. New data becomes searchable
	 * only after refreshReaders reopens the readers.
	 */
	final public void closeWriters() throws IOException {
		if (indexWriter != null && indexWriter.isOpen()) {
			indexWriter.close();
			indexWriter = null;
			// The next writer needs a fresh config.
			writerConfig = null;
		}

		if (taxonomyWriter != null) {
			taxonomyWriter.commit();
			taxonomyWriter.close();
			taxonomyWriter = null;
		}
	}

	/**
	 * The index reader is swapped only when openIfChanged returns a new reader (it returns null
	 * when nothing changed). The old reader is closed after the swap, and the searcher is rebuilt
	 * on the new reader. The taxonomy reader is always closed and reopened. Both happen under
	 * readersLock's write lock, so after the searches under way.
	 */
	public static void refreshReaders() throws IOException {
		DirectoryReader reader = null;
		readersLock.writeLock().lock();
		try {
			// If initializeIndexes never opened a reader, none is opened here either, so the
			// searcher stays unset.
			if (indexReader != null) {
				reader = DirectoryReader.openIfChanged(indexReader);
				if (reader != null && reader != indexReader) {
					indexReader.close();
					indexReader = reader;
					searcher = new IndexSearcher(indexReader);
				}
			}

			if (taxonomyReader != null) {
				taxonomyReader.close();
				taxonomyReader = new DirectoryTaxonomyReader(taxonomyDirectory);
			}
		} finally {
			readersLock.writeLock().unlock();
		}
	}
	
	/**
	 * Loads asset data into the index through AssetDataLoader and passes the field list, job
	 * context and initialization flag through unchanged. When the directories are not open yet it
	 * initializes them first. Any exception is logged and turned into a failed status carrying its
	 * message.
	 */
	public static RequestStatus writeData(List<String> fields, JobExecutionContext executor, UserDetails user, Boolean fromInitalisation) {
		RequestStatus status = new RequestStatus();
		try {
			if(indexDirectory == null) {
				initializeIndexes();
			}
			AssetDataLoader dataLoader = new AssetDataLoader(user);
			dataLoader.writeIndex(fields, executor, fromInitalisation);
			status.setRequestSuccess(true);
		}catch (Exception e) {
			status.setStatusMessage("Exception Occurred While writing data into Documents" + e.getMessage());
			status.setRequestSuccess(false);
			logger.error("Exception Occurred in method writeData: {}", e);
		}
		return status;
	}

	/**
	 * FacetsConfig treats each dimension as single-valued by default and rejects a document that
	 * holds several values for one, so every static and dynamic name is marked multi-valued here.
	 */
	private static FacetsConfig buildFacetsConfig() {
		FacetsConfig facetsConfig = new FacetsConfig();
		
		for(int i = 0; i < multiValuedFields.length; i++) {
			facetsConfig.setMultiValued(multiValuedFields[i], true);
		}
		for(int i = 0; i < multiValuedFacets.size(); i++) {
			facetsConfig.setMultiValued(multiValuedFacets.get(i), true);
		}
		for(int i = 0; i < multiValuedKvFacets.size(); i++) {
			facetsConfig.setMultiValued(multiValuedKvFacets.get(i), true);
		}
		return facetsConfig;
	}
	
	/**
	 * Names are collected per segment, so a field present in several segments appears once for
	 * each of them.
	 */
	private static String[] getFieldNames(IndexReader reader) {
		List<String> fieldNames = new ArrayList();
		Iterator<LeafReaderContext> leafItr = reader.leaves().iterator();
		while (leafItr.hasNext()) {
			LeafReaderContext leafReaderContext = leafItr.next();
			FieldInfos infos = leafReaderContext.reader().getFieldInfos();
			Iterator<FieldInfo> fieldInfoItr = infos.iterator();

			while (fieldInfoItr.hasNext()) {
				FieldInfo info = fieldInfoItr.next();
				fieldNames.add(info.name);
			}
		}
		return fieldNames.toArray(new String[fieldNames.size()]);
	}

	/**
	 * Users with the master permission, and a null user, get a query that matches every document.
	 * Anyone else sees a document only if its objectTypeId is one of the types they may view
	 * (MUST) and, through a non-scoring FILTER, its AllowedUsers holds their id or its
	 * AllowedRoles holds one of their role ids or the fixed all-reports role. If they may view no
	 * type at all, the MUST clause has no sub-clauses and matches nothing.
	 */
	private Query buildPermissionQuery(UserDetails user) {
		if (user != null && !AppSecurity.isPermitted("com.ads.master", user)) {
			// A one-term PhraseQuery matches like a term query on AllowedUsers.
			Query favoriteQuery = new PhraseQuery.Builder()
					.add(new Term("AllowedUsers", user.getUserId())).build();
			MultiPhraseQuery.Builder roleQuery = new MultiPhraseQuery.Builder();
			BooleanQuery.Builder objectTypeQuery = new BooleanQuery.Builder();
			HashMap<String, String> permissionObjectTypes = getPermissionObjectTypes();
			List<RolesVo> assignedRoles = user.getRolesVo();
			// One slot per role plus one for the fixed role: roles R1 and R2 give the AllowedRoles
			// terms R1, R2 and DI_ALL_REPORTS_VIEW at a single position, and the MultiPhraseQuery
			// matches if any one of them is present.
			Term[] terms = new Term[assignedRoles.size() + 1];
			for(int i = 0; i < assignedRoles.size(); i++)
			{
				terms[i] = new Term("AllowedRoles", assignedRoles.get(i).getRoleId());
			}
			Term allReportsViewterm = new Term("AllowedRoles", 
					"DI_ALL_REPORTS_VIEW");
			terms[terms.length - 1] = allReportsViewterm;
			roleQuery.add(terms);
			// Each permitted type adds a SHOULD clause, so a match on any one of them is enough.
			for (Entry<String, String> permission : permissionObjectTypes.entrySet()) {
				boolean isPermitted = AppSecurity.isPermitted(permission.getKey(), assignedRoles);
				if(isPermitted) {
					String objectTypeId = permission.getValue();
					Term term = new Term("objectTypeId", objectTypeId);
					TermQuery termQuery = new TermQuery(term);
					// Every enabled custom asset type maps to the same custom id. For these, the
					// clause matches the type's own objectTypeId, which ends its permission name.
					if(objectTypeId.equals(AMMObjectTypes.BGM_CUSTOM_ID)) {
						// For example, a permission ending in viewcobject_42 yields the term
						// objectTypeId:42.
						Term customObjectTerm = new Term("objectTypeId",
								permission.getKey().substring(permission.getKey().lastIndexOf('_') + 1));
						termQuery = new TermQuery(customObjectTerm);
					}
					objectTypeQuery.add(termQuery, BooleanClause.Occur.SHOULD);
				}
			}
			BooleanQuery.Builder viewPermissionQuery = new BooleanQuery.Builder();
			BooleanQuery.Builder userCond=  new BooleanQuery.Builder();
			userCond.add(new BooleanClause(favoriteQuery, BooleanClause.Occur.SHOULD));
			userCond.add(new BooleanClause(roleQuery.build(), BooleanClause.Occur.SHOULD));			
			viewPermissionQuery.add(new BooleanClause(objectTypeQuery.build(), BooleanClause.Occur.MUST));
			// FILTER requires the user or role match without adding to the score, so ranking comes
			// only from the other clauses.
			viewPermissionQuery.add(new BooleanClause(userCond.build(), BooleanClause.Occur.FILTER));
			return viewPermissionQuery.build();
		}
		return new MatchAllDocsQuery();
	}
	
	/**
	 * Maps each view permission name to the objectTypeId it unlocks. Each enabled custom type in
	 * CustomTypeManager's cache adds its own entry, named with the type id after the last
	 * underscore and mapped to the common custom id; disabled types get no entry, so non-master
	 * users are not granted their documents.
	 */
	private static HashMap<String, String> getPermissionObjectTypes(){
		HashMap<String, String> permissionObjectTypes = new HashMap<String, String>();
		permissionObjectTypes.put("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm", AMMObjectTypes.BGM_TERM_ID);
		permissionObjectTypes.put("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view", AMMObjectTypes.BGM_POLICY_ID);
		permissionObjectTypes.put("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view", AMMObjectTypes.BGM_RULE_ID);
		List<AssetType> cachedAssetTypes = CustomTypeManager.getCachedAssetTypes();
		for(AssetType assetType : cachedAssetTypes) {
			if(assetType.isEnabled()) {
				permissionObjectTypes
				.put(
						"com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject_"
								+ assetType.getObjectTypeId(),
						AMMObjectTypes.BGM_CUSTOM_ID);
			}
		}
		permissionObjectTypes.put("com.ads.mm.permission.sm.tabs.sysdet.view", AMMObjectTypes.SM_SYSTEM_ID);
		permissionObjectTypes.put("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", AMMObjectTypes.SM_ENVIRONMENT_ID);
		permissionObjectTypes.put("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view", AMMObjectTypes.SM_TABLE_ID);
		permissionObjectTypes.put("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view", AMMObjectTypes.SM_COLUMN_ID);
		permissionObjectTypes.put("com.ads.mm.permission.mm.maptabs.mapspec.view", AMMObjectTypes.MM_MAPPING_ID);
		permissionObjectTypes.put("com.ads.mm.permission.rpm.categories.reports.view", AMMObjectTypes.REPM_REPORT_ID);
		permissionObjectTypes.put("com.ads.mm.permission.rdm.folder.table.viewtabledetails", AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
		permissionObjectTypes.put("com.ads.mm.permission.cm.entcds.cats.codeset.view", AMMObjectTypes.CSM_CODESET_ID);
		permissionObjectTypes.put("com.ads.mm.permission.cm.codemaps.mapspectab.view", AMMObjectTypes.CSM_CODEMAP_ID);
		return permissionObjectTypes;
	}
	
	/**
	 * Permission is a MUST clause and the user's favorites a boosting SHOULD clause. With a null
	 * or blank term nothing else is added, so every visible document matches. Otherwise the name
	 * query is required, except when assetType is likeSearch: then it only boosts, and the like
	 * query over the escaped term, on the fields chosen by object, is required instead. For
	 * example, the term Customer outside likeSearch matches only where a name field holds that
	 * whole value.
	 */
	final public Query buildSearchQuery(String searchTerm, UserDetails user, String assetType, String object) throws ParseException {
		Query permissionQuery = buildPermissionQuery(user);
		
		BooleanQuery.Builder searchQuery = new BooleanQuery.Builder();
		searchQuery.add(new BooleanClause(permissionQuery, BooleanClause.Occur.MUST));

		if (user != null)
			searchQuery.add(new BooleanClause(buildFavoriteQuery(user), BooleanClause.Occur.SHOULD));

		if (searchTerm != null && !searchTerm.trim().isEmpty()) {

			searchQuery.add(new BooleanClause(buildNameQuery(searchTerm),
					("likeSearch".equals(assetType)) ? BooleanClause.Occur.SHOULD : BooleanClause.Occur.MUST));

			if ("likeSearch".equals(assetType)) {
				// Escaping is done only for the query parser; the name query takes the raw term
				// because it builds its terms directly.
				String normalizedSearchTerm = ApplicationUtil.escapeMetaCharacters(searchTerm);
				searchQuery.add(new BooleanClause(buildLikeQuery(normalizedSearchTerm, object), BooleanClause.Occur.MUST));
			}
			return searchQuery.build();
		}
		return searchQuery.build();
	}

	/**
	 * Starts from the basic query as a MUST clause and adds one MUST clause per filter, so every
	 * filter narrows the result. filters carries value lists handled per field name below, and
	 * filterList carries one text per field, matched as a contains test.
	 */
	final public BooleanQuery buildFilteredQuery(Query basicQuery, HashMap<String, List<String>> filters,
			HashMap<String, String> filterList) throws ParseException {
		BooleanQuery.Builder filteredQuery = new BooleanQuery.Builder();
		filteredQuery.add(new BooleanClause(basicQuery, BooleanClause.Occur.MUST));
		String fromDate = "";
		String toDate ="";
		if (filters != null) {
			Iterator<Entry<String, List<String>>> filterItr = filters.entrySet().iterator();
			while (filterItr.hasNext()) {
				Entry<String, List<String>> filterCriteria = filterItr.next();
				String filterField = filterCriteria.getKey();
				List<String> filterValues = filterCriteria.getValue();

				Query phraseQuery = null;
				// The rating filter is a string range from the first value up to 5.1, or up to 0.1
				// when that value is 0: a value of 3 matches stored texts such as 3.5 or 5, and 0
				// matches only texts from 0 to 0.1. An empty list adds no clause.
				if ("Rating_str".equalsIgnoreCase(filterField)) {
					if(filterValues.isEmpty()) continue;
					phraseQuery = TermRangeQuery.newStringRange(filterField, filterValues.get(0),
							"0".equals(filterValues.get(0)) ? "0.1" : "5.1", true, true);
				} else if ("parentIds_str".equalsIgnoreCase(filterField)) {
					QueryParser parser = new QueryParser(filterField, analyzer);
					String querystring = "";
					for (int i = 0; i < filterValues.size(); i++) {
						String filterValue = filterValues.get(i).contains("-") ? "\\" + filterValues.get(i) :filterValues.get(i);
						querystring += filterValue + " " + filterValue + "_* ";
					}
					parser.setAllowLeadingWildcard(true);
					phraseQuery = parser.parse(filterField + ":" + querystring );
				} else if("fromDate".equalsIgnoreCase(filterField) || "toDate".equalsIgnoreCase(filterField)){
					if("fromDate".equalsIgnoreCase(filterField))
						fromDate = filterValues.get(0);
					else
						toDate = filterValues.get(0);
				} else {
					// All values share one position of a MultiPhraseQuery, so a document matches
					// if the field holds any of them: a Type filter with values A and B keeps
					// documents of either type.
					Term[] terms = new Term[filterValues.size()];
					for (int i = 0; i < filterValues.size(); i++)
						terms[i] = new Term(filterField, filterValues.get(i));
					phraseQuery = new MultiPhraseQuery.Builder().add(terms).build();
				}
				if (phraseQuery != null)
					filteredQuery.add(new BooleanClause(phraseQuery, BooleanClause.Occur.MUST));
			}
			// With both ends present, a document matches if its created or its modified time falls
			// within the inclusive string range; if only one end was given, no date clause is
			// added.
			if(!fromDate.isEmpty() && !toDate.isEmpty()) {
				TermRangeQuery createdDateQuery = TermRangeQuery.newStringRange("CreatedDateTime", ""+fromDate, ""+toDate, true, true);
				TermRangeQuery modifiedDateQuery = TermRangeQuery.newStringRange("ModifiedDateTime", ""+fromDate, ""+toDate, true, true);
				BooleanQuery.Builder dateQuery = new BooleanQuery.Builder();
				dateQuery.add(new BooleanClause(createdDateQuery, BooleanClause.Occur.SHOULD));
				dateQuery.add(new BooleanClause(modifiedDateQuery, BooleanClause.Occur.SHOULD));
				filteredQuery.add(new BooleanClause(dateQuery.build(), BooleanClause.Occur.MUST));
			}
		}
		
		if (filterList != null) {
			Iterator<Entry<String, String>> filterItr = filterList.entrySet().iterator();
			while (filterItr.hasNext()) {
				Entry<String, String> filterCriteria = filterItr.next();
				String filterField = filterCriteria.getKey();
				String filterValue = filterCriteria.getValue();

				// The value is escaped and wrapped in wildcards on both sides, so abc matches any
				// term of that field containing abc; leading wildcards must be allowed for the
				// parser to accept it.
				filterValue = ApplicationUtil.escapeMetaCharacters(filterValue);
				QueryParser parser = new QueryParser(filterField, analyzer);
				parser.setAllowLeadingWildcard(true);
				Query phraseQuery = parser.parse("*" + filterValue + "*");
				filteredQuery.add(new BooleanClause(phraseQuery, BooleanClause.Occur.MUST));
			}
		}
		// Excludes every document whose DummyField holds the term 1.
		QueryParser parser = new MultiFieldQueryParser(new String[] {"DummyField"}, analyzer);
		parser.setAllowLeadingWildcard(true);
		Query phraseQuery = parser.parse("1");
		filteredQuery.add(new BooleanClause(phraseQuery, BooleanClause.Occur.MUST_NOT));
		return filteredQuery.build();
	}

	/**
	 * The boost is Integer.MAX_VALUE as a float, about 2.1e9, so a match on the user's id in
	 * favorite_str outranks everything else. As a SHOULD clause next to a MUST clause it reorders
	 * the results without filtering them.
	 */
	private static Query buildFavoriteQuery(UserDetails user) {
		TermQuery termQuery = new TermQuery(new Term("favorite_str", user.getUserId()));
		float boostValue = Integer.MAX_VALUE;
		return new BoostQuery(termQuery, boostValue);
	}
	
	/**
	 * Outside a batch load only the fixed searchableFields are returned. During a batch load, the
	 * cached dynamic fields of the given type are added, or those of every type for All; the
	 * LinkedHashSet drops duplicates and keeps the fixed fields first.
	 */
	private static String[] getSearchableFields(String assetType) {
		Set<String> searchFields = new LinkedHashSet<String>();
		if (AssetDataLoader.batchRunning) {
			searchFields.addAll(searchableFields);
			if (assetType.equalsIgnoreCase("All")) {
				for (Entry<String, List<String>> items : AssetDataLoader.cache.entrySet()) {
					searchFields.addAll(items.getValue());
				}
			} else if (AssetDataLoader.cache.containsKey(assetType))
				searchFields.addAll(AssetDataLoader.cache.get(assetType));
		}
		if (AssetDataLoader.batchRunning)
			return searchFields.toArray(new String[searchFields.size()]);
		else
			return searchableFields.toArray(new String[searchableFields.size()]);

	}

	/**
	 * Every clause is SHOULD, so any one of them is enough for a match. The whole query wrapped in
	 * wildcards is parsed against all searchable fields. A multi-word query also adds an exact
	 * Name_str match on the words joined without spaces (boost 3000), an exact Name_str match on
	 * each word (boost 300) and a contains match for each word. For order date, that adds
	 * Name_str:orderdate^3000, Name_str:order^300 and Name_str:date^300 besides the contains
	 * clauses.
	 */
	private Query buildLikeQuery(String query, String objectType) throws ParseException {
		BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
		QueryParser parser = new MultiFieldQueryParser(getSearchableFields(objectType), analyzer);
		parser.setAllowLeadingWildcard(true);
		booleanQuery.add(parser.parse("*" + query + "*"), BooleanClause.Occur.SHOULD);
		if(query.contains(" ")) {
			TermQuery matchTermQuery = new TermQuery(new Term(nameFields[0], query.replaceAll(" ", "")));
			BoostQuery matchBoostQuery = new BoostQuery(matchTermQuery, 3000.0F);
			booleanQuery.add(matchBoostQuery, BooleanClause.Occur.SHOULD);
			String queryTokens[] = query.split(" ");
			for(String token : queryTokens) {
				TermQuery tokenTermQuery = new TermQuery(new Term(nameFields[0], token));
				BoostQuery tokenBoostQuery = new BoostQuery(tokenTermQuery, 300.0F);
				booleanQuery.add(tokenBoostQuery, BooleanClause.Occur.SHOULD);
				booleanQuery.add(parser.parse("*" + token + "*"), BooleanClause.Occur.SHOULD);
			}
		}
		return booleanQuery.build();
	}

	/**
	 * The first entry, Name_str, is the only field used for the boosted exact matches.
	 */
	private static String[] nameFields = {"Name_str", "LogicalTableName_str", "LogicalColumnName_str"};
	/**
	 * Exactly one of these SHOULD clauses has to hit: the exact Name_str term as given, boosted
	 * 3000, or the lowercased query as a single term in any of the three name fields. A one-term
	 * PhraseQuery behaves like a term query, so no partial or token match is made.
	 */
	private static Query buildNameQuery(String query) {
		BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
		TermQuery termQuery = new TermQuery(new Term(nameFields[0], query));
		BoostQuery boostQuery = new BoostQuery(termQuery, 3000.0F);
		booleanQuery.add(boostQuery, BooleanClause.Occur.SHOULD);
		for (String field : nameFields) {
			PhraseQuery.Builder phraseQuery = new PhraseQuery.Builder();
			phraseQuery.add(new Term(field, query.toLowerCase()));
			booleanQuery.add(phraseQuery.build(), BooleanClause.Occur.SHOULD);
		}
		return booleanQuery.build();
	}

	/**
	 * Holds the read lock from the search through facet counting, so neither runs on a reader that
	 * refreshReaders is closing. With no last shown document and pageNo above zero, the first
	 * pageNo times recordSize hits are collected in one go, for example 60 for page 3 of 20, and
	 * toJsonDocs cuts the page out of them. Otherwise recordSize hits after lastShownDoc are
	 * collected, ranked by score when sort is null. The FacetsCollector sees every matching
	 * document whatever the page size, so the counts cover the full result.
	 */
	final public HashMap searchWithFacets(Query query, int pageNo, int recordSize, ScoreDoc lastShownDoc, Sort sort,
			boolean fetchFacetResults) throws IOException {
		TopDocs topDocs;
		FacetsCollector fc = new FacetsCollector();
		HashMap<String, FacetResult> facetList = new HashMap<String, FacetResult>();
		HashMap<String, Object> searchResult = new HashMap<String, Object>();

		readersLock.readLock().lock();
		try {
			if (lastShownDoc == null && pageNo > 0) {
				topDocs = FacetsCollector.search(searcher, query, pageNo * recordSize, sort, true, fc);
			} else if (sort == null)
				topDocs = FacetsCollector.searchAfter(searcher, lastShownDoc, query, recordSize, fc);
			else
				topDocs = FacetsCollector.searchAfter(searcher, lastShownDoc, query, recordSize, sort, true, fc);

			// getTopChildren with Integer.MAX_VALUE returns every label of a dimension. A
			// dimension with nothing to count can yield null, which is stored as it is;
			// facetsToJson and getFacetStats handle that case.
			if (fetchFacetResults) {
				Facets facets = new FastTaxonomyFacetCounts(taxonomyReader, facetsConfig, fc);
				for (int i = 0; i < facetFields.size(); i++) {
					FacetResult result = facets.getTopChildren(Integer.MAX_VALUE, facetFields.get(i), new
					 String[0]);
					facetList.put(facetFields.get(i), result);
				}
				List<String> facetFields = multiValuedFacets;
				for (int i = 0; i < facetFields.size(); i++) {
					// Only names containing _facet are counted here, which leaves out the _str
					// companions from discoverMultiValuedFields. The label drops the six-character
					// suffix, so Region_facet shows as Region, with the checkbox control.
					if(facetFields.get(i).contains("_facet")) {
						FacetResult facetResult = facets.getTopChildren(Integer.MAX_VALUE, facetFields.get(i), new String[0]);
						facetList.put(facetFields.get(i), facetResult);
						facetLabels.put(facetFields.get(i), (facetFields.get(i)).substring(0, facetFields.get(i).length() - 6));
						facetTypeDefaults.put(facetFields.get(i), "checkbox");
					}
				}
			
				// Key-value facets are counted only during a batch load; their label drops the
				// eight-character _kvfacet suffix.
				if(AssetDataLoader.batchRunning) {
					List<String> kvFacets = multiValuedKvFacets;
					for (int i = 0; i < kvFacets.size(); i++) {
						if(kvFacets.get(i).contains("_kvfacet")) {
							FacetResult kvFacetResult = facets.getTopChildren(Integer.MAX_VALUE, kvFacets.get(i), new String[0]);
							facetList.put(kvFacets.get(i), kvFacetResult);
							facetLabels.put(kvFacets.get(i), kvFacets.get(i).substring(0, kvFacets.get(i).length() - 8));
							facetTypeDefaults.put(kvFacets.get(i), "checkbox");
						}
					}
				}
			}	
		
			// Callers read the hits under TOP_DOCS and the facet map under FILTER_OPTIONS.
			searchResult.put("TOP_DOCS", topDocs);
			searchResult.put("FILTER_OPTIONS", facetList);
			return searchResult;
		} finally {
			readersLock.readLock().unlock();
		}
	}
	
	/**
	 * Returns an empty array when there are no hits. When searchWithFacets collected several pages
	 * from the start, a slice of scoreDocs is taken; copyOfRange pads any slots past the end of
	 * the array with null, and the loop skips those.
	 */
	final public JSONArray toJsonDocs(TopDocs topDocs, int pageNo, int recordSize, ScoreDoc lastShownDoc) throws IOException {
		JSONArray jsonDocuments = new JSONArray();
		if (topDocs != null && topDocs.totalHits.value > 0) {
			ScoreDoc[] shownDocs = null;
			if (lastShownDoc == null && pageNo > 0)
				shownDocs = Arrays.copyOfRange(topDocs.scoreDocs, (pageNo == 1 ? 1 : pageNo - 1) * recordSize,
						pageNo * recordSize + 1);
			else
				shownDocs = topDocs.scoreDocs;
			for (ScoreDoc scoreDoc : shownDocs) {
				if (scoreDoc != null) {
					// Stored fields are read through the shared searcher, which the caller holds
					// under readersLock from the search on, so the doc ids are those of its hits.
					Document doc = searcher.doc(scoreDoc.doc);
					JSONObject jsonDoc = documentToJson(doc, currentUser);
					// DocNo, DocScore and DocShardIndex are the three parts of a ScoreDoc, the
					// form in which searchWithFacets takes lastShownDoc for the next page.
					jsonDoc.put("DocNo", scoreDoc.doc);
					jsonDoc.put("DocScore", scoreDoc.score);
					jsonDoc.put("DocShardIndex", scoreDoc.shardIndex);
					jsonDocuments.put(jsonDoc);
				}
			}
		}
		return jsonDocuments;
	}

	/**
	 * Hidden fields are dropped, and array fields are emitted as arrays of all stored values.
	 * getFields lists a multi-valued field once per value, so an array field is rebuilt each time
	 * with the same result, while a repeated plain field keeps its last value. favorite_str
	 * becomes 1 when its text contains the user's id and is left out otherwise, including for a
	 * null user.
	 */
	private static JSONObject documentToJson(Document document, UserDetails user) {
		JSONObject jsonDoc = new JSONObject();
		Iterator<IndexableField> fieldItr = document.getFields().iterator();
		while (fieldItr.hasNext()) {
			IndexableField field = fieldItr.next();
			if (hiddenFields.contains(field.name()))
				continue;
			if (arrayFields.contains(field.name())) {
				JSONArray array = new JSONArray();
				String[] stringValues = document.getValues(field.name());
				if (stringValues != null)
					for (int i = 0; i < stringValues.length; i++)
						array.put(stringValues[i]);
				jsonDoc.put(field.name(), array);
			} else if ("favorite_str".equals(field.name())) {
				if (user != null && field.stringValue() != null && field.stringValue().contains(user.getUserId()))
					jsonDoc.put(field.name(), 1);
			} else
				jsonDoc.put(field.name(), field.stringValue());
		}
		return jsonDoc;
	}

	/**
	 * Emits one entry per non-null facet result with its labels and counts; label and value both
	 * hold the facet label. Header names come from language keys for fixed facets and from
	 * facetLabels for dynamic ones, and control types come from facetControlTypes or
	 * facetTypeDefaults, so dynamic facets need an earlier searchWithFacets on this instance.
	 * Entry order follows HashMap iteration.
	 */
	final public JSONArray facetsToJson(HashMap<String, FacetResult> facets) {
		JSONArray facetOptions = new JSONArray();
		// One array is shared by every entry, so each entry's group lists the labels of all facets
		// processed.
		JSONArray typeOptions = new JSONArray();
		Iterator<Map.Entry<String, FacetResult>> facetItr = facets.entrySet().iterator();
		while (facetItr.hasNext()) {
			JSONObject options = new JSONObject();
			Map.Entry<String, FacetResult> facet = facetItr.next();
			String facetLabel = facet.getKey();
			FacetResult result = facet.getValue();
			if (result == null)
				continue;
			JSONArray facetValues = new JSONArray();
			for (LabelAndValue optionLabel : result.labelValues) {
				JSONObject facetValue = new JSONObject();
				facetValue.put("label", optionLabel.label);
				facetValue.put("value", optionLabel.label);
				facetValue.put("count", optionLabel.value);
				facetValues.put(facetValue);
				typeOptions.put(optionLabel.label);
			}
			options.put("OPTIONS", facetValues);

			if (facetHeaderKeys.get(facetLabel) != null)
				options.put("headerName", LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), facetHeaderKeys.get(facetLabel)));
			else
				options.put("headerName", facetLabels.get(facetLabel));
			options.put("isSearch", true);
			options.put("group", typeOptions);
			options.put("id", facetLabel);
			options.put("isItemChecked", false);
			
			if (facetControlTypes.get(facetLabel) != null)
				options.put("type", facetControlTypes.get(facetLabel));
			else 
				options.put("type", facetTypeDefaults.get(facetLabel));
			
			facetOptions.put(options);
		}
		return facetOptions;
	}

	/**
	 * All values share one position, so the query matches a document holding any one of them on
	 * fieldName.
	 */
	final public static Query buildMultiValueQuery(String fieldName, List<String> fieldValues) {
		MultiPhraseQuery.Builder phraseQuery = new MultiPhraseQuery.Builder();
		Term[] terms = new Term[fieldValues.size()];
		for (int i = 0; i < fieldValues.size(); i++)
			terms[i] = new Term(fieldName, fieldValues.get(i));
		phraseQuery.add(terms);
		return phraseQuery.build();
	}

	/**
	 * Counts visible, filtered documents in four cumulative buckets: ratings from 4, 3, 2 and 1 up
	 * to 5.1, each a string range. Keys read like 4 to 5 star in the user's language, and a
	 * document rated 4.5 is counted in every bucket. Returns an empty map before initialization
	 * and whenever a step fails, for instance with a null user.
	 */
	public static HashMap<String, HashMap<String, Long>> getRatingStats(UserDetails currentUser,
			HashMap<String, List<String>> inputFilters) {
		if (searcher == null)
			return new HashMap<String, HashMap<String, Long>>();
		try {
			HashMap<String, HashMap<String, Long>> stats = new HashMap<String, HashMap<String, Long>>();
			DiscoverAssetsIndex discoverAssets = new DiscoverAssetsIndex();
			LinkedHashMap<String, Long> ratingStats = new LinkedHashMap<String, Long>();
			
			Query baseQuery = discoverAssets.buildSearchQuery("", currentUser, "", "");
			BooleanQuery filteredQuery = discoverAssets.buildFilteredQuery(baseQuery, inputFilters, null);
			String to = LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), "com.ads.discoverassets.homepagelabels.to");
			String starLabel = LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), "com.ads.discoverassets.homepagelabels.star");
			String unRated = LanguageUtil.getLangPropertyescapeHtmlChars(currentUser.getLanguage(), "com.ads.discoverassets.homepagelabels.notrated");
			for (int i = 5; i >= 2; i--) {
				BooleanQuery.Builder ratingQuery = new BooleanQuery.Builder();
				TermRangeQuery ratingFilter = TermRangeQuery.newStringRange("Rating_str", String.valueOf(i - 1), "5.1", true, true);
				ratingQuery.add(new BooleanClause(filteredQuery, BooleanClause.Occur.MUST));
				ratingQuery.add(new BooleanClause(ratingFilter, BooleanClause.Occur.MUST));
				// Only totalHits is used; facets are not counted.
				HashMap<String, ?> searchResult = discoverAssets.searchWithFacets(ratingQuery.build(), 0, 10, null,Sort.RELEVANCE, false);
				TopDocs topDocs = (TopDocs) searchResult.get("TOP_DOCS");
				ratingStats.put((i - 1)+" "+to+" 5  "+starLabel, topDocs.totalHits.value);
			}
			stats.put("assetRatings", ratingStats);
			return stats;
		} catch (Exception e) {
			logger.error("Exception Occurred in method getUpdatedStats: {}", e);
		}
		return new HashMap<String, HashMap<String, Long>>();
	}

	/**
	 * Runs the filtered base query for a single hit, since the caller wants the facet map;
	 * considerAllTypes decides whether facets are counted at all. On failure the returned map is
	 * empty and has neither key.
	 */
	public static HashMap getFilterOptions(UserDetails currentUser, HashMap<String, List<String>> inputFilters, boolean considerAllTypes) {
		HashMap<String, ?> searchResult = new HashMap();
		DiscoverAssetsIndex discoverAssets = new DiscoverAssetsIndex();
		try {
			Query baseQuery = discoverAssets.buildSearchQuery("", currentUser, "", "");
			BooleanQuery filteredQuery = discoverAssets.buildFilteredQuery(baseQuery, inputFilters, null);
			searchResult = discoverAssets.searchWithFacets(filteredQuery, 0, 1, null, null, considerAllTypes);
		} catch (Exception e) {
			logger.error("Exception Occurred in method executeFilterOptionsQuery: {}", e);
		}
		return searchResult;
	}
	
	/**
	 * Turns the requested facet results into label-to-count maps, in the order getTopChildren
	 * returned them. Only four facet names have their own stats key; every other name is stored
	 * under the empty key, so each one overwrites the one before. A missing result still yields an
	 * empty map under its key.
	 */
	public static HashMap<String, HashMap<String, Long>> getFacetStats(
			HashMap<String, FacetResult> filterOptions, List<String> requiredFacets) {
		if (searcher == null)
			return new HashMap<String, HashMap<String, Long>>();
		HashMap<String, HashMap<String, Long>> stats = new HashMap<String, HashMap<String, Long>>();
		try {
			for (String filter : requiredFacets) {
				FacetResult facetResult = filterOptions.get(filter);
				LinkedHashMap<String, Long> statsOnFacetField = new LinkedHashMap<String, Long>();
				if (facetResult != null)
					for (LabelAndValue filterOption : facetResult.labelValues)
						statsOnFacetField.put(filterOption.label, filterOption.value.longValue());

				String key = "";
				switch (filter) {
				case "tags_facet":
					key = "tagsStats";
					break;
				case "sdiClassName_facet":
					key = "SDIStats";
					break;
				case "maturityLevel_facet":
					key = "maturityStats";
					break;
				case "DQScore_facet":
					key = "topDQScores";
					break;
				default:
					break;
				}
				stats.put(key, statsOnFacetField);
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getStatsOnFacetField: {}", e);
		}
		return stats;
	}
	
	/**
	 * Counts the distinct values of groupField among documents of one object type, up to 999999
	 * groups. Grouping reads the field's sorted doc values.
	 */
	public static int countGroups(String objectTypeId, String groupField) throws IOException {
		Query query = new TermQuery(new Term("objectTypeId", objectTypeId));
		GroupingSearch groupingSearch = new GroupingSearch(groupField);
		Sort sort = Sort.RELEVANCE;
		groupingSearch.setGroupSort(sort);
		groupingSearch.setSortWithinGroup(sort);
		readersLock.readLock().lock();
		try {
			TopGroups<BytesRef> topGroups = groupingSearch.search(searcher, query, 0, 999999);
			return topGroups.groups.length;
		} finally {
			readersLock.readLock().unlock();
		}
	}

	/**
	 * Counts the user's favorites among visible, filtered documents per objectTypeId group, and
	 * keys each count by the Type stored on the group's top document. GroupingSearch keeps one
	 * document per group by default, so one stored-document read is made per type. The read lock
	 * covers both the search and those reads. Failures are logged and return whatever was gathered
	 * so far.
	 */
	public static HashMap<String, Long> getFavoriteStats(UserDetails currentUser,
			HashMap<String, List<String>> inputFilters) {
		LinkedHashMap<String, Long> favStats = new LinkedHashMap<String, Long>();
		readersLock.readLock().lock();
		try {
			DiscoverAssetsIndex discoverAssets = new DiscoverAssetsIndex();
			Query baseQuery = discoverAssets.buildSearchQuery("", currentUser, "", "");
			BooleanQuery filteredQuery = discoverAssets.buildFilteredQuery(baseQuery, inputFilters, null);
			TermQuery favQuery = new TermQuery(new Term("favorite_str", currentUser.getUserId()));
			BooleanQuery.Builder allTimeFavQuery = new BooleanQuery.Builder();
			
			allTimeFavQuery.add(new BooleanClause(filteredQuery, BooleanClause.Occur.MUST));
			allTimeFavQuery.add(new BooleanClause(favQuery, BooleanClause.Occur.MUST));
			
			GroupingSearch groupingSearch = new GroupingSearch("objectTypeId");
			Sort sort = Sort.RELEVANCE;
			groupingSearch.setGroupSort(sort);
			groupingSearch.setSortWithinGroup(sort);
			TopGroups<BytesRef> topGroups = groupingSearch.search(searcher, allTimeFavQuery.build(), 0, 999999);
			for (GroupDocs<BytesRef> groupDocs : topGroups.groups)
				for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
					Document doc = searcher.doc(scoreDoc.doc);
					Iterator<IndexableField> fieldItr = doc.getFields().iterator();
					while (fieldItr.hasNext()) {
						IndexableField field = fieldItr.next();
						if ("Type".equals(field.name()))
							favStats.put(doc.get(field.name()), groupDocs.totalHits.value);
					}
				}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getMyFavoriteAssestsStats: {}", e);
		} finally {
			readersLock.readLock().unlock();
		}
		return favStats;
	}

	/**
	 * Builds one node per requested key whose key_facet result is present. The node's count is the
	 * sum of its children's counts, so 3 and 2 give 5, and a document holding two values of a
	 * multi-valued facet counts twice. Null results are skipped, and node order follows the map's
	 * iteration.
	 */
	public static JSONArray getFacetTree(HashMap<String, FacetResult> filterOptions, List<String> requiredFacets) {
		JSONArray jsonTree = new JSONArray();
		try {
			Iterator<Map.Entry<String, FacetResult>> filterItr = filterOptions.entrySet().iterator();
			while (filterItr.hasNext()) {
				Map.Entry<String, FacetResult> filter = filterItr.next();
				for (String key : requiredFacets) {
					if ((key + "_facet").equals(filter.getKey())) {
						Long statsOnFacetField = Long.valueOf(0L);
						JSONArray childs = new JSONArray();
						JSONObject object = new JSONObject();
						FacetResult result = filter.getValue();
						if (result == null)
							continue;
						for (LabelAndValue item : result.labelValues) {
							JSONObject coOrdinate = new JSONObject();
							statsOnFacetField = Long.valueOf(statsOnFacetField.longValue() + item.value.longValue());
							coOrdinate.put("Name", item.label);
							coOrdinate.put("count", item.value.longValue());
							childs.put(coOrdinate);
						}
						object.put("Name", key);
						object.put("count", statsOnFacetField);
						object.put("childs", childs);
						jsonTree.put(object);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getDataValueScoreStats: {}", e);
		}
		return jsonTree;
	}
	
	/**
	 * Counts visible assets per type from the Type_facet dimension and keeps the whole facet map
	 * in facetResults. Each label maps to an object type id and yields two entries: the id with
	 * the label, and id_COUNT with the count as text, for example 12. Labels that map to the same
	 * id overwrite each other, and without a Type_facet result the map stays empty.
	 */
	public static HashMap<String, String> getAssetTypeCounts(Query baseQuery) {
		LinkedHashMap<String, String> objectTypeCounts = new LinkedHashMap<String, String>();
		DiscoverAssetsIndex discoverAssets = new DiscoverAssetsIndex();
		try {
			HashMap<String, ?> searchResult = discoverAssets.searchWithFacets(baseQuery, 0, 1, null, null, true);
			facetResults = (HashMap) searchResult.get("FILTER_OPTIONS");
			FacetResult facetResult = facetResults.get("Type_facet");
			if (facetResult == null)
				return objectTypeCounts;
			for (LabelAndValue item : facetResult.labelValues) {
				String typeId = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, item.label);
				objectTypeCounts.put(typeId, item.label);
				objectTypeCounts.put(typeId + "_COUNT", "" + item.value.longValue());
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getAssetTypeCounts: {}", e);
		}
		return objectTypeCounts;
	}

	/**
	 * Sorts newly discovered taxonomy dimensions into the dynamic lists by suffix, then adds the
	 * names passed in, and rebuilds facetsConfig so that all of them are treated as multi-valued.
	 */
	public static void updateMultiValuedFields(List<String> considerMultiFields) {
		List<String> knownMVFields = discoverMultiValuedFields();
		// discoverMultiValuedFields leaves out names already in the lists, so repeated calls do
		// not add discovered names twice.
		if (!knownMVFields.isEmpty()) {
			for (String field : knownMVFields) {
				if(field.contains("_kvfacet"))
					multiValuedKvFacets.add(field);
				else
					multiValuedFacets.add(field);
			}
		}
		for (String field : considerMultiFields) {
			if(((!multiValuedKvFacets.contains(field)) && field.contains("_kvfacet")) || field.contains("_kvstr"))
				multiValuedKvFacets.add(field);
			else if(((!multiValuedFacets.contains(field)) && !field.contains("_kvfacet")) || !field.contains("_kvstr"))
				multiValuedFacets.add(field);
		}
		// The rebuild picks up every name now held in both lists.
		facetsConfig = buildFacetsConfig();
	}

	/**
	 * Walks the taxonomy's parents array, where entry i is the parent ordinal of ordinal i, so the
	 * set of distinct parents is every ordinal that has children. The parent value -1 and the
	 * root, whose path has no components, are skipped; the first component of any other path is
	 * its dimension name. An unknown X_facet dimension adds X_facet and X_str, and an unknown
	 * X_kvfacet adds only itself. Any failure, including a missing taxonomy reader, is logged and
	 * returns the names found so far.
	 */
	private static List<String> discoverMultiValuedFields() {
		List<String> multiValuedFields = new ArrayList<String>();
		// The read lock keeps refreshReaders from closing the taxonomy reader during the walk.
		readersLock.readLock().lock();
		try {
			ParallelTaxonomyArrays pta = taxonomyReader.getParallelTaxonomyArrays();
			Set<Integer> ordSet = Sets.newLinkedHashSetWithExpectedSize(pta.parents().length());
			ParallelTaxonomyArrays.IntArray arrayOfInt = pta.parents();
			for (int i = 0; i < arrayOfInt.length(); i++)
				ordSet.add(Integer.valueOf(arrayOfInt.get(i)));

			for (Iterator<Integer> ordItr = ordSet.iterator(); ordItr.hasNext();) {
				Integer ord = ordItr.next();
				if (ord.intValue() == -1)
					continue;
				if (taxonomyReader.getPath(ord.intValue()) == null)
					throw new RuntimeException("Invaldi path");
				String field;
				FacetLabel labelPath = taxonomyReader.getPath(ord.intValue());
				
				if (labelPath.components.length == 0) {
					continue;
				} 
				field = labelPath.components[0];
				
				if ((!knownFields.contains(field) && !multiValuedFacets.contains(field)) && field.contains("_facet") && !multiValuedFields.contains(field)) {
					String facetField = field.substring(0, field.lastIndexOf("_facet"));
					multiValuedFields.add(field);
					multiValuedFields.add(facetField + "_str");
				}  else if (((!knownFields.contains(field) && !multiValuedKvFacets.contains(field)) && field.contains("_kvfacet")) && !multiValuedFields.contains(field)) {
					String facetField = field.substring(0, field.lastIndexOf("_kvfacet"));
					multiValuedFields.add(field);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method getMultiValuedFieldNames: {}", e);
		} finally {
			readersLock.readLock().unlock();
		}
		return multiValuedFields;
	}
	
	/**
	 * Builds a one-sheet workbook from the JSON array text of hits. Columns are chosen by plain
	 * substring tests on that text for type codes, so a mixed result set gets one shared header
	 * row, and each data row must place its cells in the same order using the same flags. A row
	 * missing objectTypeId, Hierarchy or Name makes org.json throw.
	 */
	public static Workbook buildExcelWorkbook(String searchResult, UserDetails user) {
		org.apache.poi.ss.usermodel.Workbook wb = new XSSFWorkbook();
		Sheet spreadsheet = wb.createSheet("Discover Assets");
		
		XSSFCellStyle wrapStyle = (XSSFCellStyle) wb.createCellStyle();
		wrapStyle.setWrapText(true);
		// Header cells are wrapped, locked and centered, with a solid fill in the given RGB color
		// and a bold white font.
		XSSFCellStyle headerStyle = (XSSFCellStyle) wb.createCellStyle();
        headerStyle.setWrapText(true);
        headerStyle.setLocked(true);
        headerStyle.setFillForegroundColor(new XSSFColor(new byte[] {39, (byte) 170, (byte) 225}));
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerStyle.setFont(font);
        
        CellStyle greenFontStyle = wb.createCellStyle();
        XSSFFont greenFont = (XSSFFont) wb.createFont();
        greenFont.setColor(IndexedColors.GREEN.getIndex());
        greenFontStyle.setFont(greenFont);
        
        CellStyle redFontStyle = wb.createCellStyle();
        XSSFFont redFont = (XSSFFont) wb.createFont();
        redFont.setColor(IndexedColors.RED.getIndex());
        redFontStyle.setFont(redFont);
		
		spreadsheet.setDefaultColumnWidth(30);
		
		Row headerRow = spreadsheet.createRow(0);
		
		boolean logicalNameFlag = false;
		boolean mappingFlag = false;
		boolean codeMappingFlag = false;
		boolean reportsFlag = false;
		boolean mappingTimeFlag = false;
		boolean objectFlag = false;
		boolean customObjFlag = false;
		boolean systemObjFlag = false;
		
		String assetType = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.assettype");
		String hierarchy = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.hierarchy");
		String assetName = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.assetname");
		String definition = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.definition");
		String logicalName = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.logicalname");
		String comments = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.comments");
		String tags = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.tags");
		String sdi = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.sdi");
		String workflowStatus = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.workflowstatus");
		String version = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.version");
		String description = LanguageUtil.getLangPropertyescapeHtmlChars(user.getLanguage(), "com.ads.discoverassets.assetrepository.description");
		List<String> headerNames = new ArrayList<>(
				Arrays.asList(assetType, hierarchy, assetName, definition, description, logicalName, comments, tags, sdi, workflowStatus));

		// The logical name and comments columns stay only when tables or columns are present.
		if (!searchResult.contains("SM_TABLE") && !searchResult.contains("SM_COLUMN")) {
			headerNames.remove(logicalName);
			headerNames.remove(comments);
			logicalNameFlag = false;
		} else {
			logicalNameFlag = true;
		}
		
		// Quotes are stripped before the test, so "Type":"REPM_REPORT" in the JSON becomes
		// Type:REPM_REPORT; objectFlag marks reports mixed with other non-mapping types.
		if(searchResult.replace("\"", "").contains("Type:REPM_REPORT") && (searchResult.contains("SM_SYSTEM") || searchResult.contains("SM_ENVIRONMENT") || searchResult.contains("SM_TABLE") || searchResult.contains("SM_COLUMN") || searchResult.contains("BGM_TERM") || searchResult.contains("BGM_RULE") || searchResult.contains("BGM_POLICY") || searchResult.contains("IsCustomObject") || searchResult.replace("\"", "").contains("Type:CSM_CODESET") || searchResult.replace("\"", "").contains("Type:CSM_CODEMAP") || searchResult.replace("\"", "").contains("Type:RDM_REFERENCE_TABLE"))) {
			objectFlag = true;
		} else {
			objectFlag = false;
		}
		
		if (searchResult.contains("BGM_TERM") || searchResult.contains("BGM_RULE") || searchResult.contains("BGM_POLICY") || searchResult.contains("IsCustomObject")) {
			customObjFlag = true;
		} else {
			customObjFlag = false;
		}
		
		if (searchResult.contains("SM_SYSTEM") || searchResult.contains("SM_ENVIRONMENT") || searchResult.contains("SM_TABLE") || searchResult.contains("SM_COLUMN")) {
			systemObjFlag = true;
		} else {
			systemObjFlag = false;
		}
		
		// The mapping branches insert version at index 5; when reports are present, or mappings
		// stand alone, description and SDI are removed. Reports alone lose SDI, tags, workflow
		// status and definition, and description moves to index 3, so their fourth column holds
		// the description.
		if(searchResult.contains("MM_MAPPING") && (searchResult.contains("SM_SYSTEM") || searchResult.contains("SM_ENVIRONMENT") || searchResult.contains("SM_TABLE") || searchResult.contains("SM_COLUMN") || searchResult.contains("BGM_TERM") || searchResult.contains("BGM_RULE") || searchResult.contains("BGM_POLICY") || searchResult.contains("IsCustomObject"))) {
			headerNames.add(5, version);
			mappingFlag = true;
		} else if (searchResult.contains("MM_MAPPING") && searchResult.replace("\"", "").contains("Type:REPM_REPORT")) {
			headerNames.add(5, version);
			headerNames.remove(description);
			headerNames.remove(sdi);
			mappingFlag = true;
			mappingTimeFlag = true;
		} else if (searchResult.contains("MM_MAPPING")) {
			mappingTimeFlag = true;
			headerNames.add(5, version);
			headerNames.remove(description);
			headerNames.remove(sdi);
		} else if (searchResult.replace("\"", "").contains("Type:REPM_REPORT") && objectFlag == false) {
			headerNames.remove(sdi);
			headerNames.remove(tags);
			headerNames.remove(workflowStatus);
			headerNames.remove(definition);
			headerNames.remove(description);
			headerNames.add(3, description);
			reportsFlag = true;
		}
		
		// Codesets, code mappings and reference tables drop description, tags, SDI and workflow
		// status. Description replaces definition unless the reports branch already did that, and
		// version goes in at index 4 unless a mapping branch added it.
		if(searchResult.replace("\"", "").contains("Type:CSM_CODESET") || searchResult.replace("\"", "").contains("Type:CSM_CODEMAP") || searchResult.replace("\"", "").contains("Type:RDM_REFERENCE_TABLE")) {
			headerNames.remove(description);
			headerNames.remove(tags);
			headerNames.remove(sdi);
			headerNames.remove(workflowStatus);
			
			if(reportsFlag == false) {
				headerNames.remove(definition);
				headerNames.add(3, description);
			}
			
			if(mappingFlag == false && mappingTimeFlag == false) {
				headerNames.add(4, version);
			}
			codeMappingFlag = true;
			
		} 
		
		// When these types are mixed with system or business types, tags, SDI and workflow status
		// come back at the end.
		if(codeMappingFlag == true) {
			if(searchResult.contains("SM_SYSTEM") || searchResult.contains("SM_ENVIRONMENT") || searchResult.contains("SM_TABLE") || searchResult.contains("SM_COLUMN") || searchResult.contains("BGM_TERM") || searchResult.contains("BGM_RULE") || searchResult.contains("BGM_POLICY") || searchResult.contains("IsCustomObject")) {
				int size = headerNames.size();
				headerNames.add(size++, tags);
				headerNames.add(size++, sdi);
				headerNames.add(size, workflowStatus);
			}
		}
		
		// A result made only of system types drops description.
		if (systemObjFlag && (mappingTimeFlag == false && codeMappingFlag == false && reportsFlag == false && customObjFlag == false)) {
			headerNames.remove(description);
		}

		// For tables only, the header reads asset type, hierarchy, asset name, definition, logical
		// name, comments, tags, SDI, workflow status, and each row below fills exactly those nine
		// cells.
		for (int i = 0; i < headerNames.size(); i++) {
			Cell headerCell = headerRow.createCell(i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(headerNames.get(i));
			headerCell.setCellStyle(headerStyle);
		}

		boolean bterm = searchResult.contains("BGM_TERM");
		boolean brule = searchResult.contains("BGM_RULE");
		boolean bpolicy = searchResult.contains("BGM_POLICY");
		boolean iscustom = searchResult.contains("IsCustomObject");
		
		boolean custom = false;
		if (bterm || brule || bpolicy || iscustom) {
			custom = true;
		}
		int cellIndex = 0;
		// Tags, SDI and workflow status columns follow the same header decisions as above.
		boolean statusColumns = reportsFlag == false && (codeMappingFlag == false || systemObjFlag || customObjFlag);
		// Parsing the same text as a JSON array gives one row per hit, starting below the header.
		JSONArray jsonProperties = new JSONArray(searchResult);
		
		for(int i = 0; i < jsonProperties.length(); i++) { 
			cellIndex = 0;
			Row row = spreadsheet.createRow(i+1);
			JSONObject jsonObject = jsonProperties.getJSONObject(i);
			Cell cell = null;
			//Type
			cell = row.createCell(cellIndex++);
			cell.setCellType(CellType.STRING);
			// The type column shows the title for the numeric objectTypeId, which Integer.parseInt
			// requires.
			cell.setCellValue(ApplicationUtil.getObjectTitleById(Integer.parseInt(String.valueOf(jsonObject.get("objectTypeId")))));
			
			//Hierarchy
			cell = row.createCell(cellIndex++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String.valueOf(jsonObject.get("Hierarchy"))));
			
			//Name
			cell = row.createCell(cellIndex++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String.valueOf(jsonObject.get("Name"))));
			
			//Definition
			cell = row.createCell(cellIndex++);
			cell.setCellType(CellType.STRING);
			// The fourth cell takes the text that fits each type: business purpose for systems,
			// intended use for environments, description for mappings or whenever the code or
			// report layout applies, and definition otherwise, with HTML reduced to plain text.
			String objectType = (String.valueOf(jsonObject.get("Type")));
			if("SM_SYSTEM".equalsIgnoreCase(objectType)) {
				cell.setCellValue(jsonObject.has("BusinessPurpose") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("BusinessPurpose"))) : "");
			} else if("SM_ENVIRONMENT".equalsIgnoreCase(objectType)) {
				cell.setCellValue(jsonObject.has("IntendedUseDescription") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("IntendedUseDescription"))) : "");
			} else if("MM_MAPPING".equalsIgnoreCase(objectType) || codeMappingFlag == true || reportsFlag == true) {
				cell.setCellValue(jsonObject.has("Description") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("Description"))) : "");
			} else {
				cell.setCellValue(jsonObject.has("Definition") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("Definition"))) : "");
			}
			
			// Business and custom types get their description in the column at index 4, and
			// cellIndex moves past it so the later cells stay aligned.
			if (custom == true && codeMappingFlag == false && reportsFlag == false) {
				 cellIndex++;
				 cell = row.createCell(4);
				 cell.setCellType(CellType.STRING);
				 cell.setCellValue(jsonObject.has("Description") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("Description"))) : "");
			}
			
			//Version
			if(mappingTimeFlag == true || mappingFlag == true || codeMappingFlag == true) {
				cell = row.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				if("MM_MAPPING".equalsIgnoreCase(objectType) || codeMappingFlag == true) {
					cell.setCellValue(jsonObject.has("Version") ? String.valueOf(jsonObject.get("Version")) : "");
				} else {
					cell.setCellValue("");
				}
			}
			
			//Logical name & Logical Comments
			if(logicalNameFlag == true) {
				cell = row.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				if("SM_TABLE".equalsIgnoreCase(objectType)) {
					cell.setCellValue(jsonObject.has("LogicalTableName") ? String.valueOf(jsonObject.get("LogicalTableName")) : "");
				} else {
					cell.setCellValue(jsonObject.has("LogicalColumnName") ? String.valueOf(jsonObject.get("LogicalColumnName")) : "");
				}
				cell = row.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				if("SM_TABLE".equalsIgnoreCase(objectType)) {
					cell.setCellValue(jsonObject.has("TableComments") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("TableComments"))) : "");
				} else {
					cell.setCellValue(jsonObject.has("ColumnComments") ? ApplicationUtil.getPlainTextFromHTML(String.valueOf(jsonObject.get("ColumnComments"))) : "");
				}
			}
			
			//Tags
			if (statusColumns) {
				cell = row.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				if (jsonObject.has("tags")) {
					// Tags arrive as JSON array text: the quotes are removed and the brackets cut
					// off, so ["a","b"] becomes a,b.
					String tagsText = String.valueOf(jsonObject.get("tags")).replaceAll("\"", "");
					cell.setCellValue(tagsText.substring(1, tagsText.length() - 1));
				} else
					cell.setCellValue("");
			}
			
			// SDI Classification
			if (statusColumns && mappingTimeFlag == false) {
				cell = row.createCell(cellIndex++);
				cell.setCellType(CellType.STRING);
				if (jsonObject.has("sdiClassName")) {
					String sdiClassNames = String.valueOf(jsonObject.get("sdiClassName")).replaceAll("\"", "");
					cell.setCellValue(sdiClassNames.substring(1, sdiClassNames.length() - 1));
				} else
					cell.setCellValue("");
			}
			
			// WorkFlow Status
			if (statusColumns) {
				// Workflow status is the last cell, so cellIndex is not advanced.
				cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.has("WorkflowStatus") ? String.valueOf(jsonObject.get("WorkflowStatus")) : "");
			}
		}
		return wb;
	}

	/**
	 * For each field whose name contains _kvtxt, finds documents with any term in it, groups them
	 * by Type_S and reads the top document of each group, adding its _kvtxt field names to
	 * AssetDataLoader.cache under its Type. A document of type T with Color_kvtxt thus adds
	 * Color_kvtxt to the list for T, which getSearchableFields later adds to like searches during
	 * a batch load. A field seen in several segments is processed again, but the contains check
	 * never adds a name twice. Failures are logged and stop the scan.
	 */
	private static void updateDynamicFieldsToSearch(IndexReader reader) {
		try {
			Iterator<LeafReaderContext> leafItr = reader.leaves().iterator();
			while (leafItr.hasNext()) {
				LeafReaderContext leafReaderContext = leafItr.next();
				FieldInfos infos = leafReaderContext.reader().getFieldInfos();
				Iterator<FieldInfo> fieldInfoItr = infos.iterator();
				
				while (fieldInfoItr.hasNext()) {
					FieldInfo info = fieldInfoItr.next();
					FieldInfo kvField = info;
					if(kvField.name.contains("_kvtxt")) {
						QueryParser parser = new QueryParser(kvField.name, analyzer);
						parser.setAllowLeadingWildcard(true);
						// A lone * with leading wildcards allowed matches any term of the field.
						Query query = parser.parse("*");
						BooleanQuery.Builder filter = new BooleanQuery.Builder();
						filter.add(new BooleanClause(query, BooleanClause.Occur.MUST));
						
						GroupingSearch groupingSearch = new GroupingSearch("Type_S");
						TopGroups<BytesRef> topGroups = groupingSearch.search(searcher, filter.build(), 0, 999999);
						for (GroupDocs<BytesRef> groupDocs : topGroups.groups)
							for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
								Document doc = searcher.doc(scoreDoc.doc);
								// A new list is made for a type that is not cached yet and is
								// stored back after the loop.
								List<String> cachedColumns = AssetDataLoader.cache.getOrDefault(doc.get("Type"), new ArrayList<String>());
								Iterator<IndexableField> fieldItr = doc.getFields().iterator();
								while (fieldItr.hasNext()) {
									IndexableField field = fieldItr.next();
									if(field.name().contains("_kvtxt") && !cachedColumns.contains(field.name()))
										cachedColumns.add(field.name());
								}
								AssetDataLoader.cache.put(doc.get("Type"), cachedColumns);
							}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method updateDynamicFieldsToSearch: {}", e);
		}
	}
	
	/**
	 * A probe for up to ten names containing the lowercased term picks the mode. If any exist, the
	 * containing match is required and an exact name match only boosts; if none exist, a fuzzy
	 * match on the raw term, within the default two edits, is required instead. The permission
	 * clause is always required, and an objectTypeId other than All restricts Type_str. The read
	 * lock covers the probe, the grouped search and the stored-field reads.
	 */
	final public JSONArray searchGroupedAssets(String searchTerm, String objectTypeId) throws IOException {
		JSONArray jsonDocuments = new JSONArray();
		BooleanQuery.Builder searchQuery = new BooleanQuery.Builder();
		searchQuery.add(buildPermissionQuery(currentUser), BooleanClause.Occur.MUST);
		WildcardQuery wildCardQuery = new WildcardQuery(new Term("Name_str", "*"+searchTerm.toLowerCase()+"*"));
		readersLock.readLock().lock();
		try {
			TopDocs topDocs = searcher.search(wildCardQuery, 10);
			if(topDocs.scoreDocs.length > 0) {
				PhraseQuery nameQuery = new PhraseQuery.Builder().add(new Term("Name_str", searchTerm.toLowerCase())).build();
				searchQuery.add(nameQuery, BooleanClause.Occur.SHOULD);
				searchQuery.add(wildCardQuery, BooleanClause.Occur.MUST);
			} else {
				FuzzyQuery fuzzyQuery = new FuzzyQuery(new Term("Name_str", searchTerm));
				searchQuery.add(fuzzyQuery, BooleanClause.Occur.MUST);
			}
        
			if(!objectTypeId.equals("All")) {
				Term term = new Term("Type_str", objectTypeId);
				TermQuery termQuery = new TermQuery(term);
				searchQuery.add(termQuery, BooleanClause.Occur.MUST);
			}
			 jsonDocuments = groupAssetsToJson(searchQuery);
		} finally {
			readersLock.readLock().unlock();
		}
		return jsonDocuments;
	}
	
	/**
	 * Groups hits by the sorted doc values of Name_str and keeps the first ten groups with up to
	 * ten documents each. Each group gives one object: its Name, taken from the last document
	 * read, plus the distinct images and Types of its documents as arrays. It must run under
	 * readersLock's read lock, as it does when searchGroupedAssets calls it.
	 */
	private static JSONArray groupAssetsToJson(BooleanQuery.Builder searchQuery) throws IOException
	{
		JSONArray jsonDocuments = new JSONArray();
		GroupingSearch groupingSearch = new GroupingSearch("Name_str");
		groupingSearch.setGroupDocsLimit(10);
		TopGroups<BytesRef> topGroups = groupingSearch.search(searcher, searchQuery.build(), 0, 10);
		for (GroupDocs<BytesRef> groupDocs : topGroups.groups)
			{
			JSONObject jsonDoc = new JSONObject();
			Set<String> icon = new HashSet<>();
			Set<String> type = new HashSet<>();
			for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
				Document doc = searcher.doc(scoreDoc.doc);
				jsonDoc.put("Name", doc.get("Name"));
				icon.add(doc.get("image"));
				type.add(doc.get("Type"));
			}
			jsonDoc.put("image",icon);
			jsonDoc.put("Type",type);
			jsonDocuments.put(jsonDoc);
		}
		return jsonDocuments;
	}
}
