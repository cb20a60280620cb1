/*
 * Loads and stores mapping specifications and builds an in-memory model of them, with each
 * mapping's rows linked to source, target and support table columns. fillMappings creates one
 * MMMapping per requested id, reads the specification rows, and turns each row into a
 * transformation whose columns are created in the shared source or target MMSystemMap. It then
 * completes environment details, metadata, associations and dependencies, and finally reads the
 * header fields through fillMappingsInfo. createMapping inserts a mapping header and writes its
 * generated id back into the mapping info; saveMapping then inserts one specification row per
 * transformation under that id. A set of counters hands out ids for systems, environments, tables
 * and columns, either from separate sequences or from one shared sequence, and a tab counter
 * supports indented text output.
 */
package com.ads.mm.etl.xml.mapping;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.api.util.KeyValueUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap.Type;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import com.security.SqlQueryLoader;
import com.security.EventFilterBuilder;
import com.security.WorkflowTrigger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance owns one set of loaded mappings, three system pools and its own id counters;
 * appPath and preserveCount are static, so every instance shares them.
 */
public class MMMappingUtil {

	private static final Logger logger = LogManager.getLogger( MMMappingUtil.class.getName() );
	
	private CommonDao commonDao = new CommonDao();
	/**
	 * Captured once when the instance is built, so every row this instance inserts carries the
	 * same created and modified time, however late the insert runs.
	 */
	private Timestamp currentDateTime = CommonDao.getDateTime();
	/**
	 * Per-kind sequences used only while generateUniqueId is false; when it is true, all kinds
	 * draw from uniqueCount instead.
	 */
	private int systemCount = 0;
	private int environmentCount = 0;
	private int tableCount = 0;
	private int columnCount = 0;
	/**
	 * When true, every get, next and increment counter method reads or advances uniqueCount
	 * instead of its own per-kind counter.
	 */
	private boolean generateUniqueId = false;
	/**
	 * Shared sequence that advances for every kind of object when generateUniqueId is set, and
	 * that also absorbs preserve offsets in incrementTableCount, incrementColumnCount and
	 * fillMappings.
	 */
	private int uniqueCount = 0;
	private boolean generateGUID = false;
	/**
	 * Current indent depth for text output; callers pair incrementTabCount with decrementTabCount
	 * and pass the value to printTabsInNewLine.
	 */
	private int tabCount = 0;
	/**
	 * Static, so the constructor that takes a path and setAppPath both change the value seen by
	 * every instance.
	 */
	private static String appPath = "/";
	/**
	 * Keyed by the id exactly as it appears in the comma list passed to fillMappings; lookups by
	 * map_id from the database must match that text.
	 */
	private HashMap<String, MMMapping> mappings = new HashMap<>();
	/**
	 * Each pool is given this instance, and the post-processing in fillMappings runs over all
	 * three in the same order, source, then target, then support.
	 */
	private MMSystemMap sourceSystems = new MMSystemMap(this);
	private MMSystemMap targetSystems = new MMSystemMap(this);
	private MMSystemMap supportSystems = new MMSystemMap(this);
	/**
	 * When set, fillMappings replaces the precision read from the database with the length before
	 * it builds source and target columns.
	 */
	private boolean treatLengthAsPrecision = false;
	/**
	 * Static offset added to uniqueCount once per loaded mapping in fillMappings; setPreserveCount
	 * changes it for all instances.
	 */
	private static int preserveCount = 0;
	/**
	 * Computed once at construction, so getUUID returns the same upper-case random value for the
	 * whole life of the instance.
	 */
	private String uuid = generateUUID();

	public MMMappingUtil()
	{
	}
	/**
	 * Sets the static appPath, so creating one instance with a path changes the value for
	 * instances that already exist.
	 */
	public MMMappingUtil(String path)
	{
		appPath = path;
	}
	/**
	 * Returns null for an id that was never requested through fillMappings; the key is the id
	 * text, not a number.
	 */
	public MMMapping getMapping(String mappingId)
	{
		return mappings.get(mappingId);
	}
	/**
	 * Inserts a mapping header at version "1.00" with status "Active", then fires the on-create
	 * workflow trigger and the create event, stores any key values, and writes the generated id
	 * back into the mapping info. Parameter positions must match the query named by the key. A
	 * SQLException is logged and rethrown unchecked, so the caller sees the failure and the mapping
	 * id keeps its previous value.
	 */
	public void createMapping(MMMapping inMapping, String type, String id)
	{
		Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet resultSet = null;
		 
		 // Stays 0 if the driver returns no generated key; the trigger, the event, the key values
		 // and setMappingId then all use 0.
		 int newMappingId = 0;
		 int projectId = inMapping.getMappingInfo().getProjectId();
		 int subjectId = inMapping.getMappingInfo().getSubjectId();
		 String mapName = inMapping.getMappingInfo().getMapName();
		 String createdBy = inMapping.getMappingInfo().getCreatedBy();

		  try {

			  connection = ADSConnectionPool.getConnection();
			  // Asks the driver to return the map_id column, which is read back below as the new
			  // mapping id.
			  statement = SqlQueryLoader.prepareStatementWithKeys(connection,
			   "com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion", new String[]{"map_id"});

			  // Only name, version, project, creator, timestamps, status, subject and the last
			  // flag carry data; the other text positions are bound to empty strings.
			  statement.setString(1, mapName);
			  statement.setString(2, "1.00");
			  statement.setString(3, "");
			  statement.setInt(4, projectId);
			  statement.setString(5, "");
			  statement.setString(6, "");
			  statement.setString(7, "");
			  statement.setString(8, "");
			  statement.setString(9, "");
			  statement.setString(10, "");
			  statement.setString(11, createdBy);
			  // Uses the timestamp captured when this instance was built, not the time of this
			  // call.
			  statement.setTimestamp(12, currentDateTime);
			  statement.setString(13, createdBy);
			  statement.setTimestamp(14, currentDateTime);
			  statement.setString(15, "Active");
			  statement.setString(16, "");
			  statement.setString(17, "");
			  statement.setString(18, "");
			  statement.setString(19, "");
			  statement.setString(20, "");
			  statement.setString(21, "");
			  statement.setString(22, "");
			  statement.setString(23, "");
			  statement.setString(24, "");
			  statement.setString(25, "");
			  statement.setString(26, "");
			  statement.setString(27, "");
			  statement.setString(28, "");
			  statement.setInt(29, subjectId);
			  // Binds SQL NULL with the generic NULL type code rather than a column-specific type.
			  statement.setNull(30, Types.NULL);
			  statement.setString(31, "1");
			  statement.executeUpdate();
			  
			  // getGeneratedKeys is checked for null before next is called, so a driver that
			  // returns no result set leaves the id at 0 instead of failing here.
			  if (!Objects.isNull(resultSet = statement.getGeneratedKeys()) && resultSet.next()) {
					newMappingId = resultSet.getInt(1); 
				}
			  // The workflow trigger runs before the create event is fired, and both run before
			  // key values are stored and before the id is written back.
			  WorkflowTrigger.trigger(newMappingId
					  , ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID)
					  , WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
			  
			  EventsManager eventsManager = EventsManager.getInstance();
			  EventFilterBuilder event = EventFilterBuilder.create();
			  event.eventType = EventUtil.EventType.CREATE;
			  event.node = new BasicNode(Node.NodeType.MM_MAPPING, newMappingId);
			  // Marked synchronous, so listeners are expected to finish before fireEvent returns
			  // and before the key values below are stored.
			  event.synchronous = true;
			  event.name = createdBy;
			  eventsManager.fireEvent(event);

			  HashMap<String, String> keyValueMap = null;

				// getKeyValues must return a non-null map, because size is called on it directly;
				// an empty map skips key-value storage.
				if ((keyValueMap = inMapping.getKeyValues()).size() > 0) { 

					KeyValueUtil keyValue = new KeyValueUtil(type, id);				
					// The key values are stored against the mapping object type with the new id
					// passed as text, for example "42" for id 42.
					keyValue.addKeyValueMap(keyValueMap, AMMObjectTypes.MM_MAPPING_ID, "" + newMappingId);
				}
				
				// Written only after the insert, trigger and event all succeed; saveMapping reads
				// this id back, so it must run after this method for a new mapping.
				inMapping.getMappingInfo().setMappingId(newMappingId);
		}
		catch (SQLException e) {
			logger.error(e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally {
			// Runs on success and on failure, so the connection is returned to the pool even when
			// the exception is rethrown.
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}
	
	/**
	 * Inserts one specification row per transformation of the mapping, in list order, with all
	 * rows bound to the mapping id already stored in the mapping info. Multi-column sides are
	 * flattened into newline-joined text. Any exception is logged and not rethrown, so a failure
	 * stops the remaining rows and the caller receives no error.
	 */
	public void saveMapping(MMMapping inMapping, String type, String id)
	{
		Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet resultSet = null;
		 
		 // For a new mapping this must already hold the id written by createMapping; saveMapping
		 // does not create the header itself.
		 int mappingId = inMapping.getMappingInfo().getMappingId();
		 int projectId = inMapping.getMappingInfo().getProjectId();
		 // Row counter local to this call, so the first transformation gets row order 1, the
		 // second 2, and so on, whatever rows the mapping already has.
		 int seq = 0;

		  try {

			  connection = ADSConnectionPool.getConnection();
			  // Prepared once and reused for each transformation; every position is rebound on
			  // each pass, so no value carries over from the previous row.
			  statement = SqlQueryLoader.prepareStatementWithKeys(connection,
			   "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification", new String[]{"map_seq_id"});
			  for(MMMappingTransformation trans : inMapping.getTransformations())
			  {
		// Reset for each transformation, so the joined lists describe only that transformation's
		// columns.
		String inSystems = "";
		String inEnvironments = "";
		String inTables = "";
		String inColumns = "";
		String inDataTypes = "";
		String inLength = "";
		String inPrecision = "";
		String inScale = "";
		String inDefaultValue = "";
		String inDefinitionComments = "";
		String inIdentifyFlag = "";
		String inNullableFlag = "";
		String inPercentNullValue = "";
		String inNaturalKey = "";
		String inMinValue = "";
		String inMaxValue = "";
		String inTableClass = "";
		String inColumnClass = "";
		String inBusinessKey = "";
		String inPrimaryKey = "";
		String outSystems = "";
		String outEnvironments = "";
		String outTables = "";
		String outColumns = "";
		String outDataTypes = "";
		String outLength = "";
		String outPrecision = "";
		String outScale = "";
		String outDefaultValue = "";
		String outDefinitionComments = "";
		String outNullable = "";
		String outNaturalKey = "";
		String outPrimaryKey = "";
		String outTableClass = "";
		String outColumnClass = "";
		String outBusinessKey = "";
		// Read from the mapping header, so every row is stamped with the mapping's creator as both
		// creator and last modifier.
		String createdBy = inMapping.getMappingInfo().getCreatedBy();

		// List-like values such as names, types, lengths, precisions and scales are joined with a
		// trailing newline per column, while single-valued attributes such as default value or
		// flags keep only the last column's value. For input columns A and B in table T, inColumns
		// becomes "A\nB\n" and inTables "T\nT\n".
		for(MMDBColumn sc : trans.getInputColumns())
		{
			MMDBSystem sys = null;
			MMDBEnvironment env = null;
			
			// A column without a parent table, or a table without an environment, leaves the
			// missing levels null instead of failing.
			MMDBTable table = sc.getParentTable();
			if(table != null)
			{
				env = table.getParentEnvironment();
				if(env != null)
				{
					sys = env.getParentSystem();
				}
			}
			// A missing level adds nothing, not even a newline, so the lists can differ in length.
			// With A in table T and B without a table, inTables is "T\n" while inColumns is
			// "A\nB\n".
			inSystems += (sys == null) ? "" : sys.getSystemName() + "\n";
			inEnvironments += (env == null) ? "" : env.getEnvironmentName() + "\n";
			inTables += (table == null) ? "" : table.getTableName() + "\n";
			inColumns += sc.getColumnName() + "\n";
			inDataTypes += sc.getDataType() + "\n"; 
			// Joined by string concatenation, so a null value would appear as the text null in the
			// list.
			inLength += sc.getLength() + "\n";
			inPrecision += sc.getPrecision() + "\n";
			inScale += sc.getScale() + "\n";
			// Overwritten on each pass, so with several input columns only the last one's default
			// value, comments, flags, min, max and classes are saved.
			inDefaultValue = sc.getDefaultValue();
			inDefinitionComments = sc.getDefinitionComments();
			inIdentifyFlag = sc.getIdentityFlag();
			inNullableFlag = sc.getNullableFlag();
			inPercentNullValue = sc.getPercenNullValue();
			inNaturalKey = sc.getNaturalKeyFlag();
			inMinValue = sc.getMinValue();
			inMaxValue = sc.getMaxValue();
			inTableClass = ((table == null) ? "" : table.getTableClass());
			inColumnClass = sc.getColumnClass();
			// Boolean flags become "Y" or "N", so these two values are never null once any input
			// column exists, and they stay empty when there are none.
			inBusinessKey =sc.isBusinessKeyFlag() ? "Y" : "N";
			inPrimaryKey = sc.isPrimaryKey() ? "Y" : "N";			
		}
		// Output columns follow the same rules, but they carry no identity, percent-null, minimum
		// or maximum values.
		for(MMDBColumn tc : trans.getOutputColumns())
		{
			MMDBSystem sys = null;
			MMDBEnvironment env = null;
			
			MMDBTable table = tc.getParentTable();
			if(table != null)
			{
				env = table.getParentEnvironment();
				if(env != null)
				{
					sys = env.getParentSystem();
				}
			}
			outSystems += (sys == null) ? "" : sys.getSystemName() + "\n";
			outEnvironments += (env == null) ? "" : env.getEnvironmentName() + "\n";
			outTables += (table == null) ? "" : table.getTableName() + "\n";
			outColumns += tc.getColumnName() + "\n";
			outDataTypes += tc.getDataType() + "\n"; 
			outLength += tc.getLength() + "\n";
			outPrecision += tc.getPrecision() + "\n";
			outScale += tc.getScale() + "\n";
			outDefaultValue = tc.getDefaultValue();
			outDefinitionComments = tc.getDefinitionComments();
			outNullable = tc.getNullableFlag();
			outNaturalKey = tc.getNaturalKeyFlag();
			outTableClass = ((table == null) ? "" : table.getTableClass());
			outColumnClass = tc.getColumnClass();
			outBusinessKey = tc.isBusinessKeyFlag() ? "Y" : "N";
			outPrimaryKey = tc.isPrimaryKey() ? "Y" : "N";
		}
		// Transformation-level text is read as is; each value is turned from null into an empty
		// string only at binding time.
		String bussinessRule = trans.getBussinessRule();
		String psuedoCode = trans.getPsuedoCode();
		String lookupCondition = trans.getTransLookupCondition();
		String lookupColumn = trans.getLookupColumn();
		String lookupOn = trans.getLookupOn();
		String extendedBusinessRule = trans.getExtendedBusinessRule();
		String rowComments = trans.getRowComments();
		String usdif1 = trans.getUserDefined1();
		String usdif2 = trans.getUserDefined2();
		String usdif3 = trans.getUserDefined3();
		String usdif4 = trans.getUserDefined4();
		String usdif5 = trans.getUserDefined5();
		String usdif6 = trans.getUserDefined6();
		String usdif7 = trans.getUserDefined7();
		String usdif8 = trans.getUserDefined8();
		String usdif9 = trans.getUserDefined9();
		String usdif10 = trans.getUserDefined10();
		String usdif11 = trans.getUserDefined11();
		String usdif12 = trans.getUserDefined12();
		String usdif13 = trans.getUserDefined13();
		String usdif14 = trans.getUserDefined14();
		String usdif15 = trans.getUserDefined15();
		String usdif16 = trans.getUserDefined16();
		String usdif17 = trans.getUserDefined17();
		String usdif18 = trans.getUserDefined18();
		String usdif19 = trans.getUserDefined19();
		String usdif20 = trans.getUserDefined20();
		String usdif21 = trans.getUserDefined21();
		String usdif22 = trans.getUserDefined22();
		String usdif23 = trans.getUserDefined23();
		String usdif24 = trans.getUserDefined24();
		String usdif25 = trans.getUserDefined25();
		String usdif26 = trans.getUserDefined26();
		String usdif27 = trans.getUserDefined27();
		String usdif28 = trans.getUserDefined28();
		String usdif29 = trans.getUserDefined29();
		String usdif30 = trans.getUserDefined30();
		String usdif31 = trans.getUserDefined31();
		String usdif32 = trans.getUserDefined32();
		String usdif33 = trans.getUserDefined33();
		String usdif34 = trans.getUserDefined34();
		String usdif35 = trans.getUserDefined35();
		String usdif36 = trans.getUserDefined36();
		String usdif37 = trans.getUserDefined37();
		String usdif38 = trans.getUserDefined38();
		String usdif39 = trans.getUserDefined39();
		String usdif40 = trans.getUserDefined40();
		String usdif41 = trans.getUserDefined41();
		String usdif42 = trans.getUserDefined42();
		String usdif43 = trans.getUserDefined43();
		String usdif44 = trans.getUserDefined44();
		String usdif45 = trans.getUserDefined45();
		String usdif46 = trans.getUserDefined46();
		String usdif47 = trans.getUserDefined47();
		String usdif48 = trans.getUserDefined48();
		String usdif49 = trans.getUserDefined49();
		String usdif50 = trans.getUserDefined50();
		String specArtifacts = trans.getSpecificationArtifacts();
		String rdmRefTable = trans.getRdmReferenceTable();
		  // Positions must line up with the insert query named above; the field numbering and the
		  // parameter numbering do not follow each other, as the bindings at 45, 46 and 52 show.
		  statement.setInt(1, projectId);
		  statement.setInt(2, mappingId);
		  statement.setString(3, ((extendedBusinessRule == null) ? "" : extendedBusinessRule));
		  // A constant -1 is bound here and again at position 21.
		  statement.setInt(4, -1);
		  statement.setString(5, inSystems);
		  statement.setString(6, inEnvironments);
		  statement.setString(7, inTables);
		  statement.setString(8, inColumns);
		  statement.setString(9, inDataTypes);
		  statement.setString(10, inLength);
		  statement.setString(11, inPrecision);
		  statement.setString(12, inScale);
		  statement.setString(13, (inDefaultValue == null) ? "" : inDefaultValue);
		  statement.setString(14, (inDefinitionComments == null) ? "" : inDefinitionComments);
		  // Flag positions fall back to "N" on null, while free-text positions fall back to an
		  // empty string.
		  statement.setString(15, inIdentifyFlag == null ? "N" : inIdentifyFlag);
		  statement.setString(16, inNullableFlag == null ? "N" : inNullableFlag);
		  statement.setString(17, inPercentNullValue == null ? "" : inPercentNullValue);
		  statement.setString(18, inNaturalKey == null ? "N" : inNaturalKey);
		  statement.setString(19, inMinValue == null ? "" : inMinValue);
		  statement.setString(20, inMaxValue == null ? "" : inMaxValue);
		  statement.setInt(21, -1);
		  statement.setString(22, outSystems);
		  statement.setString(23, outEnvironments);
		  statement.setString(24, outTables);
		  statement.setString(25, outColumns);
		  statement.setString(26, outDataTypes);
		  statement.setString(27, outLength);
		  statement.setString(28, outPrecision);
		  statement.setString(29, outScale);
		  statement.setString(30, (outDefaultValue == null) ? "" : outDefaultValue);
		  statement.setString(31, (outDefinitionComments == null) ? "" : outDefinitionComments);
		  statement.setString(32, (outNaturalKey == null) ? "N" : outNaturalKey);
		  // Bound without a null check because outPrimaryKey starts as an empty string and is only
		  // ever set to "Y" or "N".
		  statement.setString(33, outPrimaryKey);
		  statement.setString(34, (lookupCondition == null) ? "" : lookupCondition);
		  statement.setString(35, (bussinessRule == null) ? "" : bussinessRule);
		  // Positions 36, 53 and 55 are always "N" for rows written here.
		  statement.setString(36, "N");
		  statement.setString(37, createdBy);
		  statement.setTimestamp(38, currentDateTime);
		  statement.setString(39, createdBy);
		  statement.setTimestamp(40, currentDateTime);
		  statement.setString(41, (usdif1 == null) ? "" : usdif1);
		  statement.setString(42, (usdif2 == null) ? "" : usdif2);
		  statement.setString(43, (usdif3 == null) ? "" : usdif3);
		  statement.setString(44, (usdif4 == null) ? "" : usdif4);
		  // Position 45 takes the row comments and position 46 the output nullable flag, while
		  // user-defined value 5 is bound at position 52.
		  statement.setString(45, (rowComments == null) ? "" : rowComments);
		  statement.setString(46, (outNullable == null) ? "N" : outNullable);
		  statement.setString(47, (usdif6 == null) ? "" : usdif6);
		  statement.setString(48, (usdif7 == null) ? "" : usdif7);
		  statement.setString(49, (usdif8 == null) ? "" : usdif8);
		  statement.setString(50, (usdif9 == null) ? "" : usdif9);
		  statement.setString(51, (usdif10 == null) ? "" : usdif10);
		  statement.setString(52, (usdif5 == null) ? "" : usdif5);
		  statement.setString(53, "N");
		  statement.setString(54, "");
		  statement.setString(55, "N");
		  statement.setString(56, "");
		  statement.setString(57, (lookupOn == null) ? "" : lookupOn);
		  statement.setString(58, "");
		  statement.setString(59, "");
		  statement.setString(60, "");
		  statement.setString(61, "");
		  // Pre-increment, so the first transformation is written with row order 1.0 and each
		  // later one with the next whole number.
		  statement.setFloat(62, (seq += 1));
		  statement.setString(63, "");
		  statement.setString(64, "");
		  statement.setString(65, "");
		  statement.setString(66, (lookupColumn == null) ? "" : lookupColumn);
		  statement.setString(67, "");
		  statement.setString(68, "");
		  statement.setString(69, "");
		  statement.setString(70, "");
		  // Table and column classes hold only the last input and output column's values, as set
		  // in the loops above.
		  statement.setString(71, (inTableClass == null) ? "" : inTableClass);
		  statement.setString(72, (outTableClass == null) ? "" : outTableClass);
		  statement.setString(73, (inColumnClass == null) ? "" : inColumnClass);
		  statement.setString(74, (outColumnClass == null) ? "" : outColumnClass);
		  statement.setString(75, (inBusinessKey == null) ? "" : inBusinessKey);
		  statement.setString(76, (outBusinessKey == null) ? "" : outBusinessKey);
		  statement.setString(77, "");
		  statement.setString(78, "");
		  statement.setString(79, "");
		  statement.setString(80, "");
		  statement.setString(81, (inPrimaryKey == null) ? "" : inPrimaryKey);
		  statement.setString(82, (usdif11 == null) ? "" : usdif11);
		  statement.setString(83, (usdif12 == null) ? "" : usdif12);
		  statement.setString(84, (usdif13 == null) ? "" : usdif13);
		  statement.setString(85, (usdif14 == null) ? "" : usdif14);
		  statement.setString(86, (usdif15 == null) ? "" : usdif15);
		  statement.setString(87, (usdif16 == null) ? "" : usdif16);
		  statement.setString(88, (usdif17 == null) ? "" : usdif17);
		  statement.setString(89, (usdif18 == null) ? "" : usdif18);
		  statement.setString(90, (usdif19 == null) ? "" : usdif19);
		  statement.setString(91, (usdif20 == null) ? "" : usdif20);
		  statement.setString(92, (usdif21 == null) ? "" : usdif21);
		  statement.setString(93, (usdif22 == null) ? "" : usdif22);
		  statement.setString(94, (usdif23 == null) ? "" : usdif23);
		  statement.setString(95, (usdif24 == null) ? "" : usdif24);
		  statement.setString(96, (usdif25 == null) ? "" : usdif25);
		  statement.setString(97, (usdif26 == null) ? "" : usdif26);
		  statement.setString(98, (usdif27 == null) ? "" : usdif27);
		  statement.setString(99, (usdif28 == null) ? "" : usdif28);
		  statement.setString(100, (usdif29 == null) ? "" : usdif29);
		  statement.setString(101, (usdif30 == null) ? "" : usdif30);
		  statement.setString(102, (usdif31 == null) ? "" : usdif31);
		  statement.setString(103, (usdif32 == null) ? "" : usdif32);
		  statement.setString(104, (usdif33 == null) ? "" : usdif33);
		  statement.setString(105, (usdif34 == null) ? "" : usdif34);
		  statement.setString(106, (usdif35 == null) ? "" : usdif35);
		  statement.setString(107, (usdif36 == null) ? "" : usdif36);
		  statement.setString(108, (usdif37 == null) ? "" : usdif37);
		  statement.setString(109, (usdif38 == null) ? "" : usdif38);
		  statement.setString(110, (usdif39 == null) ? "" : usdif39);
		  statement.setString(111, (usdif40 == null) ? "" : usdif40);
		  statement.setString(112, (usdif41 == null) ? "" : usdif41);
		  statement.setString(113, (usdif42 == null) ? "" : usdif42);
		  statement.setString(114, (usdif43 == null) ? "" : usdif43);
		  statement.setString(115, (usdif44 == null) ? "" : usdif44);
		  statement.setString(116, (usdif45 == null) ? "" : usdif45);
		  statement.setString(117, (usdif46 == null) ? "" : usdif46);
		  statement.setString(118, (usdif47 == null) ? "" : usdif47);
		  statement.setString(119, (usdif48 == null) ? "" : usdif48);
		  statement.setString(120, (usdif49 == null) ? "" : usdif49);
		  statement.setString(121, (usdif50 == null) ? "" : usdif50);
		  statement.setString(122, (specArtifacts == null) ? "" : specArtifacts);
		  statement.setString(123, (rdmRefTable == null) ? "" : rdmRefTable);
		  // Each transformation is inserted by its own executeUpdate; a failure on row three
		  // leaves rows one and two already sent.
		  statement.executeUpdate();
		  
		  
		  // Key values are stored only when the driver returns a generated key; the key is read as
		  // text and used as the row id.
		  if (!Objects.isNull(resultSet = statement.getGeneratedKeys()) && resultSet.next()) {
				String newId = resultSet.getString(1); 
			
				HashMap<String, String> keyValueMap = null;

				// getKeyValues on the transformation must not return null, since size is called on
				// it directly.
				if ((keyValueMap = trans.getKeyValues()).size() > 0) { 

					KeyValueUtil keyValue = new KeyValueUtil(type, id);				
					// Row-level key values are stored under the mapping-row object type, whereas
					// createMapping stores header key values under the mapping object type.
					keyValue.addKeyValueMap(keyValueMap, AMMObjectTypes.MM_MAPPING_ROW_ID, newId);
				}
			}
			  }
		}
		catch (Exception e) {
			// Only the message is logged; the exception is not rethrown, so the caller cannot tell
			// from this method whether all rows were saved.
			logger.error(e.getMessage());
		}
		finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}	
	}
	
	/**
	 * Loads the mappings for a comma-separated id list into this instance, then runs the
	 * post-processing that links columns, dependencies and header info. Ids must be plain digits
	 * without spaces, because each token is parsed as an int and also used as the map key. Pool
	 * flags set through setAddUnsuedMetadata and setFillMetadata must be set before this call,
	 * since the post-processing reads them.
	 */
	public void fillMappings(String mapIds)
	{
	  Connection connection = null;
	  PreparedStatement statement = null;
	  ResultSet resultSet = null;

	  // Splitting "12,15" yields the keys "12" and "15"; a token such as " 15" makes
	  // Integer.parseInt throw before any query runs, leaving the mappings created for earlier
	  // tokens in the map.
	  for(String id : mapIds.split(","))
	  {
		  if(id != null)
		  {
			  MMMapping m = new MMMapping(this);
			  m.getMappingInfo().setMappingId(Integer.parseInt(id));
			  // An id that repeats in the list replaces its earlier empty mapping with a new one
			  // under the same key.
			  mappings.put(id, m);
		  }
	  }
	  try {
		  connection = ADSConnectionPool.getConnection();
		  statement = SqlQueryLoader.prepareStatement(connection,
		   "com.ads.mm.etl.xml.mapping.mmmapping.selectmappingspecification");

		  // The whole comma list is bound as one string parameter, so the named query must accept
		  // it in that form.
		  statement.setString(1, mapIds);

		  resultSet = statement.executeQuery();

		  // A row whose map_id is not a requested key makes mapping null, and the exception from
		  // add() ends the loop. The exception is then rethrown, and the post-processing below does
		  // not run.
		  while (resultSet.next()) {
			  String mapId = resultSet.getString("map_id");
			  // The row's map_id text is looked up exactly, so "12" in the list matches only a
			  // map_id returned as "12".
			  MMMapping mapping = mappings.get(mapId);
			  String businessRule = resultSet.getString("business_rule");
			  String extendedBusinessRule = resultSet.getString("extended_bus_rule");
			  String codesetMappingName = resultSet.getString("CSM_MAPPING_REFERENCE");
			  String specificationArtifacts = resultSet.getString("SPEC_ARTIFACTS_REFERENCE");
			  String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
			  // row_order, the completion flag and map_seq_id are kept on the transformation so
			  // later steps can order rows and match them back to the database.
			  float rowOrder = resultSet.getFloat("row_order");
			  boolean rowStatus = ApplicationUtil.parseBoolean(resultSet.getString("col_map_complete_flag"));
			  int mapSeq = resultSet.getInt("map_seq_id");
			  String rowComments = resultSet.getString("map_specrowcomments");
			  String userDefined1 = resultSet.getString("user_defination1");
			  String userDefined2 = resultSet.getString("user_defination2");
			  String userDefined3 = resultSet.getString("user_defination3");
			  String userDefined4 = resultSet.getString("user_defination4");
			  String userDefined5 = resultSet.getString("user_defination5");
			  String userDefined6 = resultSet.getString("user_defination6");
			  String userDefined7 = resultSet.getString("user_defination7");
			  String userDefined8 = resultSet.getString("user_defination8");
			  String userDefined9 = resultSet.getString("user_defination9");
			  String userDefined10 = resultSet.getString("user_defination10");
			  String createdBy = resultSet.getString("created_by");
			  // Both timestamp columns must be non-null, because getTime is called on the value
			  // directly; a null there ends the load with the rethrown exception.
			  Date createdDate = new Date(resultSet.getTimestamp("created_datetime").getTime());
			  String lastModifiedBy = resultSet.getString("last_modified_by");
			  Date lastModifiedTime = new Date(resultSet.getTimestamp("last_modified_date_time").getTime());
			  String psuedoCode = resultSet.getString("psuedo_code");
			  String lookupOn = resultSet.getString("lookup_on");
			  String lookupColumn = resultSet.getString("lookup_column");
			  // Handled separately from the other text fields but with the same result: null
			  // becomes an empty string and other values are trimmed.
			  if(lookupColumn == null)
			  {
				  lookupColumn = "";
			  }
			  else
			  {
				  lookupColumn = lookupColumn.trim();
			  }
			  String lookupCondition = resultSet.getString("trnsf_lookup_condition");
			  
			  // Text fields are trimmed and never left null, so the blank checks further down can
			  // rely on non-null values.
			  businessRule = (businessRule == null) ? "" : businessRule.trim();
			  extendedBusinessRule = (extendedBusinessRule == null) ? "" : extendedBusinessRule.trim(); 
			  psuedoCode = (psuedoCode == null) ? "" : psuedoCode.trim();
			  lookupOn = (lookupOn == null) ? "" : lookupOn.trim();
			  lookupCondition = (lookupCondition == null) ? "" : lookupCondition.trim();
			  codesetMappingName = (codesetMappingName == null) ? "" : codesetMappingName.trim();
			  specificationArtifacts = (specificationArtifacts == null) ? "" : specificationArtifacts.trim();
			  rdmReferenceTable = (rdmReferenceTable == null) ? "" : rdmReferenceTable.trim();
			  rowComments = (rowComments == null) ? "" : rowComments.trim();
			  userDefined1 = (userDefined1 == null) ? "" : userDefined1.trim();
			  userDefined2 = (userDefined2 == null) ? "" : userDefined2.trim();
			  userDefined3 = (userDefined3 == null) ? "" : userDefined3.trim();
			  userDefined4 = (userDefined4 == null) ? "" : userDefined4.trim();
			  userDefined5 = (userDefined5 == null) ? "" : userDefined5.trim();
			  userDefined6 = (userDefined6 == null) ? "" : userDefined6.trim();
			  userDefined7 = (userDefined7 == null) ? "" : userDefined7.trim();
			  userDefined8 = (userDefined8 == null) ? "" : userDefined8.trim();
			  userDefined9 = (userDefined9 == null) ? "" : userDefined9.trim();
			  userDefined10 = (userDefined10 == null) ? "" : userDefined10.trim();
			  createdBy = (createdBy == null) ? "" : createdBy.trim();
			  lastModifiedBy = (lastModifiedBy == null) ? "" : lastModifiedBy.trim();
			  
			  MMMappingTransformation trans = new MMMappingTransformation(mapping);
			  trans.setBussinessRule(businessRule);
			  trans.setExtendedBusinessRule(extendedBusinessRule);
			  trans.setPseudoCode(psuedoCode);
			  trans.setLookupOn(lookupOn);
			  trans.setLookupColumn(lookupColumn);
			  trans.setTransLookupCondition(lookupCondition);
			  // Called after lookupOn, lookupColumn and the lookup condition are set on the
			  // transformation.
			  trans.setLookupUsed();
			  trans.setCodesetMappingName(codesetMappingName);
			  trans.setSpecificationArtifacts(specificationArtifacts);
			  trans.setRdmReferenceTable(rdmReferenceTable);
			  trans.setRowOrder(rowOrder);
			  trans.setRowStatus(rowStatus);
			  trans.setSequenceId(mapSeq);
			  trans.setRowComments(rowComments);
			  trans.setUserDefined1(userDefined1);
			  trans.setUserDefined2(userDefined2);
			  trans.setUserDefined3(userDefined3);
			  trans.setUserDefined4(userDefined4);
			  trans.setUserDefined5(userDefined5);
			  trans.setUserDefined6(userDefined6);
			  trans.setUserDefined7(userDefined7);
			  trans.setUserDefined8(userDefined8);
			  trans.setUserDefined9(userDefined9);
			  trans.setUserDefined10(userDefined10);

			  // User-defined values 11 to 50 come from the user_definition columns, while values 1
			  // to 10 above come from the user_defination columns; each getString is called twice
			  // per value.
			  trans.setUserDefined11(resultSet.getString("user_definition11") == null ? "" : resultSet.getString("user_definition11").trim());
			  trans.setUserDefined12(resultSet.getString("user_definition12") == null ? "" : resultSet.getString("user_definition12").trim());
			  trans.setUserDefined13(resultSet.getString("user_definition13") == null ? "" : resultSet.getString("user_definition13").trim());
			  trans.setUserDefined14(resultSet.getString("user_definition14") == null ? "" : resultSet.getString("user_definition14").trim());
			  trans.setUserDefined15(resultSet.getString("user_definition15") == null ? "" : resultSet.getString("user_definition15").trim());
			  trans.setUserDefined16(resultSet.getString("user_definition16") == null ? "" : resultSet.getString("user_definition16").trim());
			  trans.setUserDefined17(resultSet.getString("user_definition17") == null ? "" : resultSet.getString("user_definition17").trim());
			  trans.setUserDefined18(resultSet.getString("user_definition18") == null ? "" : resultSet.getString("user_definition18").trim());
			  trans.setUserDefined19(resultSet.getString("user_definition19") == null ? "" : resultSet.getString("user_definition19").trim());
			  trans.setUserDefined20(resultSet.getString("user_definition20") == null ? "" : resultSet.getString("user_definition20").trim());
			  trans.setUserDefined21(resultSet.getString("user_definition21") == null ? "" : resultSet.getString("user_definition21").trim());
			  trans.setUserDefined22(resultSet.getString("user_definition22") == null ? "" : resultSet.getString("user_definition22").trim());
			  trans.setUserDefined23(resultSet.getString("user_definition23") == null ? "" : resultSet.getString("user_definition23").trim());
			  trans.setUserDefined24(resultSet.getString("user_definition24") == null ? "" : resultSet.getString("user_definition24").trim());
			  trans.setUserDefined25(resultSet.getString("user_definition25") == null ? "" : resultSet.getString("user_definition25").trim());
			  trans.setUserDefined26(resultSet.getString("user_definition26") == null ? "" : resultSet.getString("user_definition26").trim());
			  trans.setUserDefined27(resultSet.getString("user_definition27") == null ? "" : resultSet.getString("user_definition27").trim());
			  trans.setUserDefined28(resultSet.getString("user_definition28") == null ? "" : resultSet.getString("user_definition28").trim());
			  trans.setUserDefined29(resultSet.getString("user_definition29") == null ? "" : resultSet.getString("user_definition29").trim());
			  trans.setUserDefined30(resultSet.getString("user_definition30") == null ? "" : resultSet.getString("user_definition30").trim());
			  trans.setUserDefined31(resultSet.getString("user_definition31") == null ? "" : resultSet.getString("user_definition31").trim());
			  trans.setUserDefined32(resultSet.getString("user_definition32") == null ? "" : resultSet.getString("user_definition32").trim());
			  trans.setUserDefined33(resultSet.getString("user_definition33") == null ? "" : resultSet.getString("user_definition33").trim());
			  trans.setUserDefined34(resultSet.getString("user_definition34") == null ? "" : resultSet.getString("user_definition34").trim());
			  trans.setUserDefined35(resultSet.getString("user_definition35") == null ? "" : resultSet.getString("user_definition35").trim());
			  trans.setUserDefined36(resultSet.getString("user_definition36") == null ? "" : resultSet.getString("user_definition36").trim());
			  trans.setUserDefined37(resultSet.getString("user_definition37") == null ? "" : resultSet.getString("user_definition37").trim());
			  trans.setUserDefined38(resultSet.getString("user_definition38") == null ? "" : resultSet.getString("user_definition38").trim());
			  trans.setUserDefined39(resultSet.getString("user_definition39") == null ? "" : resultSet.getString("user_definition39").trim());
			  trans.setUserDefined40(resultSet.getString("user_definition40") == null ? "" : resultSet.getString("user_definition40").trim());
			  trans.setUserDefined41(resultSet.getString("user_definition41") == null ? "" : resultSet.getString("user_definition41").trim());
			  trans.setUserDefined42(resultSet.getString("user_definition42") == null ? "" : resultSet.getString("user_definition42").trim());
			  trans.setUserDefined43(resultSet.getString("user_definition43") == null ? "" : resultSet.getString("user_definition43").trim());
			  trans.setUserDefined44(resultSet.getString("user_definition44") == null ? "" : resultSet.getString("user_definition44").trim());
			  trans.setUserDefined45(resultSet.getString("user_definition45") == null ? "" : resultSet.getString("user_definition45").trim());
			  trans.setUserDefined46(resultSet.getString("user_definition46") == null ? "" : resultSet.getString("user_definition46").trim());
			  trans.setUserDefined47(resultSet.getString("user_definition47") == null ? "" : resultSet.getString("user_definition47").trim());
			  trans.setUserDefined48(resultSet.getString("user_definition48") == null ? "" : resultSet.getString("user_definition48").trim());
			  trans.setUserDefined49(resultSet.getString("user_definition49") == null ? "" : resultSet.getString("user_definition49").trim());
			  trans.setUserDefined50(resultSet.getString("user_definition50") == null ? "" : resultSet.getString("user_definition50").trim());
			  trans.setCreatedBy(createdBy);
			  trans.setCreatedDateTime(createdDate);
			  trans.setLastModifiedBy(lastModifiedBy);
			  trans.setLastModifiedDateTime(lastModifiedTime);
			  // The transformation is added to its mapping before any columns are attached, so its
			  // source and target columns are filled in place afterwards.
			  mapping.getTransformations().add(trans);

			  String srcSystemName = resultSet.getString("src_system_name");
			  String srcEnvironmentName = resultSet.getString("src_system_environment_name");
			  String srcTableName = resultSet.getString("src_table_name");
			  String srcEntityUid = resultSet.getString("SRC_ENTITY_UID");
			  String srcTableType = resultSet.getString("SRC_TABLE_TYPE");
			  String srcColumnName = resultSet.getString("src_column_name");
			  String srcColumnDataType = resultSet.getString("src_col_datatype");
			  // Data types are lower-cased before anything else, so "VARCHAR" and "varchar" build
			  // the same column type text.
			  if(srcColumnDataType != null)
				  srcColumnDataType = srcColumnDataType.toLowerCase();
			  String srcColumnDefaultValue = resultSet.getString("src_col_db_default_value");
			  String srcColumnDefinitionComments = resultSet.getString("src_col_def");
			  String srcColumnIdentityFlag = resultSet.getString("src_col_identity_flag");
			  String srcColumnLength = resultSet.getString("src_col_length");
			  String srcColumnMaxValue = resultSet.getString("src_max_value");
			  String srcColumnMinValue = resultSet.getString("src_min_value");
			  String srcColumnNaturalKeyFlag = resultSet.getString("src_natural_key_flag");
			  String srcColumnNullableFlag = resultSet.getString("src_col_nullable_flag");
			  String srcColumnNullPercent = resultSet.getString("src_percent_null_value");
			  String srcColumnPrecision = resultSet.getString("src_col_precision");
			  String srcColumnScale = resultSet.getString("src_col_scale");
			  String srcColumnTableClass = resultSet.getString("SRC_TABLE_CLASS");
			  String srcColumnColumnClass =	resultSet.getString("SRC_COLUMN_CLASS");
			  String srcColumnBusinessKeyFlag = resultSet.getString("SRC_BUSINESS_KEY_FLAG");
			  String srcTableAlias = resultSet.getString("SRC_TABLE_ALIAS");
			  String srcColumnLogicalName =	resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
			  String srcColumnAlias =	resultSet.getString("SRC_COLUMN_ALIAS");
			  String srcColumnComments =	resultSet.getString("SRC_COLUMN_COMMENTS");							  
			  String srcColumnSDIFlag =	resultSet.getString("src_sdi_flag");
			  String srcColumnSDIDescription =	resultSet.getString("SRC_SDI_DESCRIPTION");
			  String srcColumnXpath = resultSet.getString("SRC_XPATH");
			  String srcColumnPrimayKeyFlag = resultSet.getString("src_primary_key_flag");
			  String srcColumnTableBusEntityType = resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE");
			  String srcColumnEnvBusEntityType = resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE");
			  
			  // Runs before the null defaults, so with length "10" and precision "5" the column is
			  // built with precision "10", and a null length gives precision "".
			  if(treatLengthAsPrecision)
				  srcColumnPrecision = srcColumnLength;
			  
			  srcSystemName = (srcSystemName == null) ? "" : srcSystemName;
			  srcEnvironmentName = (srcEnvironmentName == null) ? "" : srcEnvironmentName;
			  srcTableName = (srcTableName == null) ? "" : srcTableName;
			  // Falls back to the table name after that name has already been turned from null
			  // into an empty string, so missing table and uid give an empty uid.
			  srcEntityUid = (srcEntityUid == null) ? srcTableName : srcEntityUid;
			  srcTableType = (srcTableType == null) ? "" : srcTableType;
			  srcColumnName = (srcColumnName == null) ? "" : srcColumnName;
			  srcColumnDataType = (srcColumnDataType == null) ? "" : srcColumnDataType;
			  srcColumnDefaultValue = (srcColumnDefaultValue == null) ? "" : srcColumnDefaultValue;
			  srcColumnDefinitionComments = (srcColumnDefinitionComments == null) ? "" : srcColumnDefinitionComments;
			  srcColumnIdentityFlag = (srcColumnIdentityFlag == null) ? "" : srcColumnIdentityFlag;
			  srcColumnLength = (srcColumnLength == null) ? "" : srcColumnLength;
			  srcColumnMaxValue = (srcColumnMaxValue == null) ? "" : srcColumnMaxValue;
			  srcColumnMinValue = (srcColumnMinValue == null) ? "" : srcColumnMinValue;
			  srcColumnNaturalKeyFlag = (srcColumnNaturalKeyFlag == null) ? "" : srcColumnNaturalKeyFlag;
			  srcColumnNullableFlag = (srcColumnNullableFlag == null) ? "" : srcColumnNullableFlag;
			  srcColumnNullPercent = (srcColumnNullPercent == null) ? "" : srcColumnNullPercent;
			  srcColumnPrecision = (srcColumnPrecision == null) ? "" : srcColumnPrecision;
			  srcColumnScale = (srcColumnScale == null) ? "" : srcColumnScale;
			  srcColumnTableClass = (srcColumnTableClass == null) ? "" : srcColumnTableClass;
			  srcColumnColumnClass = (srcColumnColumnClass == null) ? "" : srcColumnColumnClass;
			  srcColumnBusinessKeyFlag = (srcColumnBusinessKeyFlag == null) ? "" : srcColumnBusinessKeyFlag;
			  srcTableAlias = (srcTableAlias == null) ? "" : srcTableAlias;
			  srcColumnLogicalName = (srcColumnLogicalName == null) ? "" : srcColumnLogicalName;
			  srcColumnComments = (srcColumnComments == null) ? "" : srcColumnComments;
			  srcColumnSDIFlag = (srcColumnSDIFlag == null) ? "" : srcColumnSDIFlag;
			  srcColumnSDIDescription = (srcColumnSDIDescription == null) ? "" : srcColumnSDIDescription;
			  srcColumnXpath = (srcColumnXpath == null) ? "" : srcColumnXpath;
			  srcColumnAlias = (srcColumnAlias == null) ? "" : srcColumnAlias;
			  srcColumnPrimayKeyFlag = (srcColumnPrimayKeyFlag == null) ? "" : srcColumnPrimayKeyFlag;
			  srcColumnTableBusEntityType = (srcColumnTableBusEntityType == null) ? "" : srcColumnTableBusEntityType;
			  srcColumnEnvBusEntityType = (srcColumnEnvBusEntityType == null) ? "" : srcColumnEnvBusEntityType;
			  
			  // The row's trimmed source values are handed to AppendedColumn.parseColumns, and
			  // each non-null entry it yields becomes one column in the source pool.
			  for(Object entry : MMDBColumn.AppendedColumn.parseColumns(
					  new MMDBColumn.AppendedColumn(srcSystemName.trim(), srcEnvironmentName.trim()
							  , srcTableName.trim(), srcColumnName.trim(), srcColumnDataType.trim()
							  , srcColumnLength.trim(), srcColumnPrecision.trim(), srcColumnScale.trim(), srcColumnXpath.trim(), srcEntityUid.trim(), srcTableType.trim(), srcColumnTableBusEntityType.trim(), srcColumnEnvBusEntityType.trim())))
			  {
				  HashMap map = (HashMap) entry;
				  if(map != null)
				  {
					  // Names, type, length, precision, scale, XPath, uid and type fields come
					  // from the parsed entry, while default value, comments, flags, classes,
					  // aliases and SDI fields come from the row itself.
					  MMDBColumn sc = this.getSourceSystems().createColumnInPool((String) map.get("SYSTEM_NAME")
							  , (String) map.get("ENVIRONMENT_NAME")
							  , (String) map.get("TABLE_NAME")
							  , (String) map.get("COLUMN_NAME")
							  , (String) map.get("DATATYPE_NAME")
							  , srcColumnDefaultValue
							  , srcColumnDefinitionComments
							  , srcColumnIdentityFlag
							  , (String) map.get("LENGTH_NAME")
							  , srcColumnMaxValue
							  , srcColumnMinValue
							  , srcColumnNaturalKeyFlag
							  , srcColumnNullableFlag
							  , srcColumnNullPercent
							  , (String) map.get("PRECSION_NAME")
							  , (String) map.get("SCALE_NAME")
							  , srcColumnTableClass
							  , srcColumnColumnClass
							  , srcColumnBusinessKeyFlag
							  , srcTableAlias
							  , srcColumnLogicalName
							  , srcColumnAlias
							  , srcColumnComments
							  , srcColumnSDIFlag
							  , srcColumnSDIDescription
							  , (String) map.get("XPATH_NAME")
							  , (String) map.get("ENTITY_UID")
							  , (String) map.get("TABLE_TYPE")
							  , (String) map.get("TABLE_BUSINESS_ENTITY_TYPE")
							  , (String) map.get("ENV_BUSINESS_ENTITY_TYPE")
							  );
					  // The primary-key flag is set after creation, from src_primary_key_flag with
					  // null turned into an empty string.
					  sc.setPrimaryKeyFlag(srcColumnPrimayKeyFlag);
					  // A non-blank pseudo code marks both the column's table and its environment
					  // as derived; sc must have a parent table with an environment here, or this
					  // step throws.
					  if(StringUtils.isNotBlank(psuedoCode))
					  {
						  sc.getParentTable().setColumnDerived(true);
						  sc.getParentTable().getParentEnvironment().setColumnDerived(true);
					  }
					  // Only source tables are marked as used by a lookup; target tables are not
					  // marked, even when the row has a lookup condition.
					  if(lookupCondition != null && lookupCondition.trim().length() > 0)
					  {
						  sc.getParentTable().setLookupUsed(true);
					  }
					  // The same pooled column object is attached to the transformation, so later
					  // pool processing and the transformation see one shared instance.
					  trans.addSourceColumn(sc);
				  }
			  }
			  
			  // Target columns are read and defaulted in the same way as source columns, but from
			  // the tgt columns of the same row.
			  String tgtSystemName = resultSet.getString("tgt_system_name");
			  String tgtEnvironmentName = resultSet.getString("tgt_system_environment_name");
			  String tgtTableName = resultSet.getString("tgt_table_name");
			  String tgtEntityUid = resultSet.getString("TGT_ENTITY_UID");
			  String tgtTableType = resultSet.getString("TGT_TABLE_TYPE");
			  String tgtColumnName = resultSet.getString("tgt_column_name");
			  String tgtColumnDataType = resultSet.getString("tgt_col_datatype");
			  if(tgtColumnDataType != null)
				  tgtColumnDataType = tgtColumnDataType.toLowerCase();
			  String tgtColumnDefaultValue = resultSet.getString("tgt_col_etl_default_value");
			  String tgtColumnDefinitionComments = resultSet.getString("tgt_col_def");
			  String tgtColumnPrimaryKeyFlag = resultSet.getString("tgt_primary_key_flag");
			  String tgtColumnLength = resultSet.getString("tgt_col_length");
			  String tgtColumnNaturalKeyFlag = resultSet.getString("tgt_natural_key_flag");
			  String tgtColumnNullableFlag = resultSet.getString("tgt_col_nullable_flag");
			  String tgtColumnPrecision = resultSet.getString("tgt_col_precision");
			  String tgtColumnScale = resultSet.getString("tgt_col_scale");
			  String tgtColumnTableClass = resultSet.getString("TGT_TABLE_CLASS");
			  String tgtColumnColumnClass =	resultSet.getString("TGT_COLUMN_CLASS");
			  String tgtColumnBusinessKeyFlag = resultSet.getString("TGT_BUSINESS_KEY_FLAG");
			  String tgtTableAlias = resultSet.getString("TGT_TABLE_ALIAS");
			  String tgtColumnLogicalName =	resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
			  String tgtColumnAlias =	resultSet.getString("TGT_COLUMN_ALIAS");
			  String tgtColumnComments =	resultSet.getString("TGT_COLUMN_COMMENTS");							  
			  String tgtColumnSDIFlag =	resultSet.getString("tgt_sdi_flag");
			  String tgtColumnSDIDescription =	resultSet.getString("TGT_SDI_DESCRIPTION");
			  String tgtColumnXpath = resultSet.getString("TGT_XPATH");
			  // Reads the same tgt_primary_key_flag column as tgtColumnPrimaryKeyFlag, so both
			  // variables carry one value.
			  String tgtColumnPrimayKeyFlag = resultSet.getString("tgt_primary_key_flag");
			  String tgtColumnTableBusEntityType = resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE");
			  String tgtColumnEnvBusEntityType = resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE");
			  
			  if(treatLengthAsPrecision)
				  tgtColumnPrecision = tgtColumnLength;
			  
			  tgtSystemName = (tgtSystemName == null) ? "" : tgtSystemName;
			  tgtEnvironmentName = (tgtEnvironmentName == null) ? "" : tgtEnvironmentName;
			  tgtTableName = (tgtTableName == null) ? "" : tgtTableName;
			  // Like the source side, a missing target uid falls back to the already defaulted
			  // target table name.
			  tgtEntityUid = (tgtEntityUid == null) ? tgtTableName : tgtEntityUid;
			  tgtTableType = (tgtTableType == null) ? "" : tgtTableType;
			  tgtColumnName = (tgtColumnName == null) ? "" : tgtColumnName;
			  tgtColumnDataType = (tgtColumnDataType == null) ? "" : tgtColumnDataType;
			  tgtColumnDefaultValue = (tgtColumnDefaultValue == null) ? "" : tgtColumnDefaultValue;
			  tgtColumnDefinitionComments = (tgtColumnDefinitionComments == null) ? "" : tgtColumnDefinitionComments;
			  tgtColumnPrimaryKeyFlag = (tgtColumnPrimaryKeyFlag == null) ? "" : tgtColumnPrimaryKeyFlag;
			  tgtColumnLength = (tgtColumnLength == null) ? "" : tgtColumnLength;
			  tgtColumnNaturalKeyFlag = (tgtColumnNaturalKeyFlag == null) ? "" : tgtColumnNaturalKeyFlag;
			  tgtColumnNullableFlag = (tgtColumnNullableFlag == null) ? "" : tgtColumnNullableFlag;
			  tgtColumnPrecision = (tgtColumnPrecision == null) ? "" : tgtColumnPrecision;
			  tgtColumnScale = (tgtColumnScale == null) ? "" : tgtColumnScale;
			  tgtColumnTableClass = (tgtColumnTableClass == null) ? "" : tgtColumnTableClass;
			  tgtColumnColumnClass = (tgtColumnColumnClass == null) ? "" : tgtColumnColumnClass;
			  tgtColumnBusinessKeyFlag = (tgtColumnBusinessKeyFlag == null) ? "" : tgtColumnBusinessKeyFlag;
			  tgtTableAlias = (tgtTableAlias == null) ? "" : tgtTableAlias;
			  tgtColumnLogicalName = (tgtColumnLogicalName == null) ? "" : tgtColumnLogicalName;
			  tgtColumnComments = (tgtColumnComments == null) ? "" : tgtColumnComments;
			  tgtColumnSDIFlag = (tgtColumnSDIFlag == null) ? "" : tgtColumnSDIFlag;
			  tgtColumnSDIDescription = (tgtColumnSDIDescription == null) ? "" : tgtColumnSDIDescription;
			  tgtColumnXpath = (tgtColumnXpath == null) ? "" : tgtColumnXpath;
			  tgtColumnAlias = (tgtColumnAlias == null) ? "" : tgtColumnAlias;
			  tgtColumnPrimayKeyFlag = (tgtColumnPrimayKeyFlag == null) ? "" : tgtColumnPrimayKeyFlag;
			  tgtColumnTableBusEntityType = (tgtColumnTableBusEntityType == null) ? "" : tgtColumnTableBusEntityType;
			  tgtColumnEnvBusEntityType = (tgtColumnEnvBusEntityType == null) ? "" : tgtColumnEnvBusEntityType;
			  
			  // Target values are trimmed before parsing, except the target XPath, which is passed
			  // with any leading or trailing spaces intact.
			  for(Object entry : MMDBColumn.AppendedColumn.parseColumns(
					  new MMDBColumn.AppendedColumn(tgtSystemName.trim(), tgtEnvironmentName.trim()
							  , tgtTableName.trim(), tgtColumnName.trim(), tgtColumnDataType.trim()
							  , tgtColumnLength.trim(), tgtColumnPrecision.trim(), tgtColumnScale.trim(), tgtColumnXpath, tgtEntityUid.trim(), tgtTableType.trim(), tgtColumnTableBusEntityType.trim(), tgtColumnEnvBusEntityType.trim())))
			  {
				  HashMap map = (HashMap) entry;
				  if(map != null)
				  {
					  // max, min and null-percent values are taken from the source columns of the row
					  MMDBColumn sc = this.getTargetSystems().createColumnInPool((String) map.get("SYSTEM_NAME")
							  , (String) map.get("ENVIRONMENT_NAME")
							  , (String) map.get("TABLE_NAME")
							  , (String) map.get("COLUMN_NAME")
							  , (String) map.get("DATATYPE_NAME")
							  , tgtColumnDefaultValue
							  , tgtColumnDefinitionComments
							  , tgtColumnPrimaryKeyFlag
							  , (String) map.get("LENGTH_NAME")
							  , srcColumnMaxValue
							  , srcColumnMinValue
							  , tgtColumnNaturalKeyFlag
							  , tgtColumnNullableFlag
							  , srcColumnNullPercent
							  , (String) map.get("PRECSION_NAME")
							  , (String) map.get("SCALE_NAME")
							  , tgtColumnTableClass
							  , tgtColumnColumnClass
							  , tgtColumnBusinessKeyFlag
							  , tgtTableAlias
							  , tgtColumnLogicalName
							  , tgtColumnAlias
							  , tgtColumnComments
							  , tgtColumnSDIFlag
							  , tgtColumnSDIDescription
							  , (String) map.get("XPATH_NAME")
							  , (String) map.get("ENTITY_UID")
							  , (String) map.get("TABLE_TYPE")
							  , (String) map.get("TABLE_BUSINESS_ENTITY_TYPE")
							  , (String) map.get("ENV_BUSINESS_ENTITY_TYPE")
							  );
					  sc.setPrimaryKeyFlag(tgtColumnPrimayKeyFlag);
					  // Equivalent to the source side's isNotBlank test, because psuedoCode was
					  // already turned from null into a trimmed string above.
					  if(psuedoCode != null && psuedoCode.trim().length() > 0)
					  {
						  sc.getParentTable().setColumnDerived(true);
						  sc.getParentTable().getParentEnvironment().setColumnDerived(true);
					  }
					  // Target columns get no lookup flag; only the derived marking above is
					  // applied to their table and environment.
					  trans.addTargetColumn(sc);
				  }
			  }
		  }
		}
		catch (Exception e) {
			logger.error(e.getMessage());
			// Any failure during the load is logged and rethrown unchecked, so none of the
			// post-processing below runs on a partial load.
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		// These steps run only when loading succeeded. Environment
		// details are filled first, then metadata is adjusted with each map's own add-unused and
		// fill flags, and only then are mappings associated. The associate step relies on the
		// columns those earlier steps complete.
		sourceSystems.fillEnvironmentDetails();
		targetSystems.fillEnvironmentDetails();
		supportSystems.fillEnvironmentDetails();

		sourceSystems.fillAlongAdjustingMetadata(Type.SOURCE_MAP, sourceSystems.isAddUnusedColumns(), sourceSystems.isFillMetadata());
		targetSystems.fillAlongAdjustingMetadata(Type.TARGET_MAP, targetSystems.isAddUnusedColumns(), targetSystems.isFillMetadata());
		supportSystems.fillAlongAdjustingMetadata(Type.SUPPORT_MAP, supportSystems.isAddUnusedColumns(), supportSystems.isFillMetadata());

		sourceSystems.associateMappings(Type.SOURCE_MAP);
		targetSystems.associateMappings(Type.TARGET_MAP);
		supportSystems.associateMappings(Type.SUPPORT_MAP);
		// Union-all and multicast dependencies are filled per mapping before orphan
		// transformations are found.
		for(MMMapping map : mappings.values())
		{
			map.getTransformations().fillUnionAllDependencies();
			map.getTransformations().fillMultiCastDependencies();
			// Adds the static preserveCount to uniqueCount once per mapping; with preserveCount 3
			// and two mappings, uniqueCount grows by 6.
			incrementUniqueCount(getPreserveCount());
			map.fillOrphanTransformations();
		}

		// Copy-column dependencies are filled only after every mapping's own dependencies have
		// been built.
		sourceSystems.fillCopyColumnDependencies();
		targetSystems.fillCopyColumnDependencies();
		supportSystems.fillCopyColumnDependencies();

		// Header fields are read last, with the same id list, into the mappings already created
		// from that list.
		fillMappingsInfo(mapIds);
	}
	
	/**
	 * Fills the header fields of already loaded mappings from the named info query, binding the id
	 * list as one string. Rows whose map_id has no loaded mapping are skipped. Any exception is
	 * logged and not rethrown, so headers keep whatever values they held before.
	 */
	public void fillMappingsInfo(String mappingIds)
	{
		Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet resultSet = null;

		  try {
			  connection = ADSConnectionPool.getConnection();
			  statement = SqlQueryLoader.prepareStatement(connection,
			   "com.ads.mm.etl.xml.mapping.mmmappinginfo.selectmappinginfo");

			  statement.setString(1, mappingIds);

			  resultSet = statement.executeQuery();
			  while (resultSet.next()) {

				  // Header rows are matched by the same id text used as map keys in fillMappings.
				  MMMapping m = mappings.get(resultSet.getString("map_id"));
				  if(m != null)
				  {
					  MMMappingInfo mapInfo = m.getMappingInfo();
					  // The stored map name is the database name after
					  // ApplicationUtil.replaceNonAlphaNumericWith has run with "_" as the
					  // replacement.
					  mapInfo.setMapName(ApplicationUtil.replaceNonAlphaNumericWith(resultSet.getString("map_name"), "_"));
					  mapInfo.setMapSpecVersion(resultSet.getFloat("map_spec_version"));
					  mapInfo.setMapDescription(resultSet.getString("map_description"));
					  mapInfo.setProjectId(resultSet.getInt("project_id"));
					  mapInfo.setSourceExtractQuery(resultSet.getString("source_extract_query"));
					  mapInfo.setSourceExtractDescription(resultSet.getString("source_extract_description"));
					  mapInfo.setTargetUpdateStrategy(resultSet.getString("target_update_strategy"));
					  // Both the update strategy and its notes are filled from the same
					  // target_update_strategy column.
					  mapInfo.setTargetUpgateStrategyNotes(resultSet.getString("target_update_strategy"));
					  mapInfo.setTestDisposition(resultSet.getString("test_disposition"));
					  mapInfo.setTestingNotes(resultSet.getString("testing_notes"));
					  mapInfo.setCreatedBy(resultSet.getString("created_by"));
					  // Dates are read with getDate, unlike the transformation timestamps, which
					  // are read as timestamps and turned into dates.
					  mapInfo.setCreatedDateTime(resultSet.getDate("created_date_time"));
					  mapInfo.setLastModifiedBy(resultSet.getString("last_modified_by"));
					  mapInfo.setLastModifiedDateTime(resultSet.getDate("last_modified_date_time"));
					  mapInfo.setStatus(resultSet.getString("status"));
					  mapInfo.setVersionlabel(resultSet.getString("versionlabel"));
					  mapInfo.setChangedDescription(resultSet.getString("changed_description"));
				  }
			  }
		}
		catch (Exception e) {
			// Only the message is logged, so a failure here leaves fillMappings to return normally
			// with headers partly or not filled.
			logger.error(e.getMessage());
		}
		finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}
	
	/**
	 * Passes a null XPath, leaving the choice of default to the system map.
	 */
	public MMDBTable ensureTableExists(MMSystemMap map, String systemName, String environmentName, String systemType, String tableName)
	{
		return ensureTableExists(map, systemName, environmentName, systemType, tableName, null);
	}

	/**
	 * Delegates to the given pool, so the same call works for source, target or support maps.
	 */
	public MMDBTable ensureTableExists(MMSystemMap map, String systemName, String environmentName, String systemType, String tableName, String xPath)
	{
		return map.ensureTableExists(systemName, environmentName, systemType, tableName, xPath);
	}

	/**
	 * Passes a null table XPath to the overload below.
	 */
	public void addTableToSupportSystem(String systemName, String environmentName, String systemType, String tableName)
	{
		addTableToSupportSystem(systemName, environmentName, systemType, tableName, null);
	}
	/**
	 * Makes sure the table exists in the support pool, then adds one column per metadata row
	 * returned for that table. Any exception is logged and not rethrown, so a failed metadata
	 * query still leaves the table in the pool, possibly with no columns.
	 */
	public void addTableToSupportSystem(String systemName, String environmentName, String systemType, String tableName, String tableXpath)
	{
		Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet resultSet = null;
		 try
		 {
			 // Runs before the query so the table is present in the support pool even when the
			 // table has no metadata rows.
			 ensureTableExists(supportSystems, systemName, environmentName, systemType, tableName, tableXpath);
			 connection = ADSConnectionPool.getConnection();
			 statement = SqlQueryLoader.prepareStatement(connection,
				   "com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata");

			 // Parameters are bound as table, environment, system, the reverse of the method's
			 // argument order.
			 statement.setString(1, tableName);
			 statement.setString(2, environmentName);
			 statement.setString(3, systemName);
			 resultSet = statement.executeQuery();
			 	while(resultSet.next())
			 	{
			 		String columnName = resultSet.getString("COLUMN_NAME");
			 		String dataType = resultSet.getString("COL_DATATYPE");
					  // Lower-cased so support columns use the same type text as the columns built
					  // in fillMappings.
					  if(dataType != null)
						  dataType = dataType.toLowerCase();
			 		String defaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");
			 		// COLUMN_COMMENTS is read for both the definition comments and the column
			 		// comments, so both fields receive one value.
			 		String definitionComments = resultSet.getString("COLUMN_COMMENTS");
			 		String identityFlag = resultSet.getString("COL_IDENTITY_FLAG");
			 		String length = resultSet.getString("COL_LENGTH");
			 		String maxValue = resultSet.getString("MAX_VALUE");
			 		String minValue = resultSet.getString("MIN_VALUE");
			 		String naturalKey = resultSet.getString("NATURAL_KEY_FLAG");
			 		String nullableFlag = resultSet.getString("COL_NULLABLE_FLAG");
			 		String percentNull = resultSet.getString("PERCENT_NULL_VALUE");
			 		String precision = resultSet.getString("COL_PRECISION");
			 		String scale = resultSet.getString("COL_SCALE");
			 		String tclass = resultSet.getString("TABLE_CLASS");
			 		String cclass =	resultSet.getString("COLUMN_CLASS");
			 		String businessKey = resultSet.getString("BUSINESS_KEY_FLAG");
			 		String tableAlias = resultSet.getString("TABLE_ALIAS");
			 		String logical =	resultSet.getString("LOGICAL_COLUMN_NAME");
			 		String columnAlias =	resultSet.getString("COLUMN_ALIAS");
			 		String columnComments =	resultSet.getString("COLUMN_COMMENTS");							  
			 		String sdiFlag =	resultSet.getString("SDI_FLAG");
			 		String sdiDescription =	resultSet.getString("SDI_DESCRIPTION");
			 		String xpath = resultSet.getString("XPATH");
			 		String type = resultSet.getString("TYPE");
			 		String businessEntityType = resultSet.getString("BUSINESS_ENTITY_TYPE");
			 		// The table name is passed as the entity uid and an empty string as the
			 		// environment business entity type for every support column.
			 		supportSystems.createColumnInPool(systemName, environmentName, tableName, columnName, dataType, defaultValue
			 				, definitionComments, identityFlag, length, maxValue, minValue, naturalKey, nullableFlag, percentNull, precision, scale, tclass, cclass, businessKey, tableAlias, logical, columnAlias, columnComments, sdiFlag, sdiDescription, xpath, tableName, type, businessEntityType, ""); 
			 	}
			 
		 }
		 catch(Exception e)
		 {
			 logger.error(e.getMessage());
		 }
		 finally
		 {
			 ADSConnectionPool.release(resultSet, statement, connection);
		 }
	}
	/**
	 * Chooses between the shared uniqueCount and the per-kind counters for every counter method
	 * below.
	 */
	public boolean isGenerateUniqueId() {
		return generateUniqueId;
	}

	public void setGenerateUniqueId(boolean aGenerateUniqueId) {
		generateUniqueId = aGenerateUniqueId;
	}

	public void setGenerateGUID(boolean aGenerateGUID) {
		generateGUID = aGenerateGUID;
	}
	/**
	 * Pre-increment, so the first id handed out from a fresh instance is 1.
	 */
	public int incrementUniqueCount()
	{
		return ++uniqueCount;
	}

	/**
	 * Adds the given amount to uniqueCount and returns the new total; fillMappings uses it to
	 * reserve preserveCount ids per mapping.
	 */
	public int incrementUniqueCount(int uniqueCount2) {
		uniqueCount += uniqueCount2;
		return uniqueCount;
	}

	/**
	 * Returns the last issued value without advancing, so the result is 0 before any system id has
	 * been handed out.
	 */
	public int getSystemCount() {
		if(isGenerateUniqueId())
		{
			return uniqueCount;
		}
		else
		{
			return systemCount;
		}
	}
	
	/**
	 * Gives the same result as incrementSystemCount: the next shared id when generateUniqueId is
	 * set, otherwise the next system id.
	 */
	public int nextSystemCount()
	{
		if(isGenerateUniqueId())
		{
			return incrementUniqueCount();
		}
		else
		{
			return incrementSystemCount();
		}
	}

	public int incrementSystemCount() {
		if(isGenerateUniqueId())
		{
			return ++uniqueCount;
		}
		else
		{
			return ++systemCount;
		}
	}
	
	/**
	 * With generateUniqueId set, this returns the same shared value as the system, table and
	 * column getters.
	 */
	public int getEnvironmentCount() {
		if(isGenerateUniqueId())
		{
			return uniqueCount;
		}
		else
		{
			return environmentCount;
		}
	}
	/**
	 * Advances only one sequence: uniqueCount when generateUniqueId is set, otherwise
	 * environmentCount.
	 */
	public int nextEnvironmentCount()
	{
		if(isGenerateUniqueId())
		{
			return incrementUniqueCount();
		}
		else
		{
			return incrementEnvironmentCount();
		}
	}

	public int incrementEnvironmentCount() {
		if(isGenerateUniqueId())
		{
			return ++uniqueCount;
		}
		else
		{
			return ++environmentCount;
		}
	}

	public int getTableCount() {
		if(isGenerateUniqueId())
		{
			return uniqueCount;
		}
		else
		{
			return tableCount;
		}
	}
	
	/**
	 * Unlike the system and environment versions, this always goes through incrementTableCount,
	 * including its preserve offset.
	 */
	public int nextTableCount()
	{
		return incrementTableCount();
	}

	/**
	 * Both counters first grow by MMDBTable.getPreserveCount on every call. With that value at 2,
	 * tableCount 0 and unique ids off, the first call returns 3 and the next returns 6, while
	 * uniqueCount still rises by 2 each time.
	 */
	public int incrementTableCount() {
		tableCount += MMDBTable.getPreserveCount();
		uniqueCount += MMDBTable.getPreserveCount();
		if(isGenerateUniqueId())
		{
			return ++uniqueCount;
		}
		else
		{
			return ++tableCount;
		}
	}

	/**
	 * Returns the last issued column id without advancing.
	 */
	public int getColumnCount() {
		if(isGenerateUniqueId())
		{
			return uniqueCount;
		}
		else
		{
			return columnCount;
		}
	}
	public int nextColumnCount()
	{
		return incrementColumnCount();
	}

	/**
	 * Same scheme as tables, with MMDBColumn.getPreserveCount added to both counters on every
	 * call; with that value at 0 this is a plain increment of one counter.
	 */
	public int incrementColumnCount() {
		columnCount += MMDBColumn.getPreserveCount();
		uniqueCount += MMDBColumn.getPreserveCount();
		if(isGenerateUniqueId())
		{
			return ++uniqueCount;
		}
		else
		{
			return ++columnCount;
		}
	}

	/**
	 * Appends one newline and then tabCount tab characters; a count of 2 gives "\n\t\t", and a
	 * count of zero or less gives only the newline.
	 */
	public static void printTabsInNewLine(StringBuilder sbu, int tabCount) {

		sbu.append('\n');
		for (int i = 0; i < tabCount; i++)
			sbu.append('\t');
	}

	/**
	 * When printTabs is set, starts a new indented line first, then appends every element in order
	 * with no separator; StringBuilder.append turns a null element into the text null.
	 */
	public static void printArrayList(ArrayList al, StringBuilder sbu,
			boolean printTabs, int tabCount) {
		if (printTabs == true)
			printTabsInNewLine(sbu, tabCount);

		for (int i = 0, j = al.size(); i < j; i++)
			sbu.append(al.get(i));
	}

	/**
	 * Set through setGenerateGUID; nothing in this class reads it besides this getter.
	 */
	public boolean isGenerateGUID() {
		return generateGUID;
	}

	public int getTabCount() {
		return tabCount;
	}

	/**
	 * Callers that pair increments and decrements keep this value equal to the nesting depth of
	 * the text being built.
	 */
	public void setTabCount(int aTabCount) {
		tabCount = aTabCount;
	}

	public void incrementTabCount() {
		++tabCount;
	}

	/**
	 * No lower bound is applied, so an extra call makes the count negative, which
	 * printTabsInNewLine treats as no indent.
	 */
	public void decrementTabCount() {
		--tabCount;
	}

	/**
	 * Returns a new random UUID in upper case, 36 characters including hyphens, on every call; the
	 * uuid field keeps the one made at construction.
	 */
	public String generateUUID() {
		return (UUID.randomUUID().toString().toUpperCase());
	}

	/**
	 * @return the appPath
	 */
	public static String getAppPath() {
		return appPath;
	}

	/**
	 * @param aAppPath
	 *            the appPath to set
	 */
	public static void setAppPath(String aAppPath) {
		appPath = aAppPath;
	}
	
	/**
	 * Null-safe: a null object counts as invalid instead of throwing.
	 */
	public boolean isValidObject(MMDBValidator obj) {
		if (obj != null && obj.isValid()) {
			return true;
		}

		return false;
	}


	/**
	 * The key is compiled as a regular expression, so characters such as dot match by pattern
	 * rules, and an invalid pattern throws. Matches do not overlap: the key "aa" in the text
	 * "aaaa" counts 2.
	 */
	public static int countWordOccurence(String text, String key) {
		int count = 0;
		Pattern p = Pattern.compile(key);
		Matcher m = p.matcher(text);
		while (m.find()) {
			count++;
		}
		return count;
	}
	public boolean isTreatLengthAsPrecision() {
		return treatLengthAsPrecision;
	}
	/**
	 * Must be set before fillMappings, because precision is replaced by length while rows are
	 * read.
	 */
	public void setTreatLengthAsPrecision(boolean treatLengthAsPrecision) {
		this.treatLengthAsPrecision = treatLengthAsPrecision;
	}
	public static int getPreserveCount() {
		return preserveCount;
	}
	/**
	 * Static, so the value applies to every instance and is read once per mapping during
	 * fillMappings.
	 */
	public static void setPreserveCount(int aPreserveCount) {
		preserveCount = aPreserveCount;
	}
	public MMSystemMap getSourceSystems() {
		return sourceSystems;
	}
	public MMSystemMap getTargetSystems() {
		return targetSystems;
	}
	public MMSystemMap getSupportSystems() {
		return supportSystems;
	}
	/**
	 * Replacing a pool after fillMappings leaves the loaded columns in the old pool; the
	 * post-processing uses whichever pool is set when fillMappings runs.
	 */
	public void setSourceSystems(MMSystemMap m) {
		sourceSystems = m;
	}
	public void setTargetSystems(MMSystemMap m) {
		targetSystems = m;
	}
	public void setSupportSystems(MMSystemMap m) {
		supportSystems = m;
	}
	/**
	 * Returns the map's live value view, so mappings added by a later fillMappings call show up in
	 * it.
	 */
	public Iterable<MMMapping> getMappings() {
		return mappings.values();
	}
	/**
	 * The same value for every call on this instance, fixed when the instance was built.
	 */
	public String getUUID() {
		return uuid;
	}
	/**
	 * Sets the add-unused-columns flag on one of the three pools; fillMappings passes each pool's
	 * flag to its metadata adjustment, so this must be called before loading.
	 */
	public void setAddUnsuedMetadata(Type type, boolean val)
	{
		switch(type)
		{
		case SOURCE_MAP:
			sourceSystems.setAddUnusedColumns(val);
			break;
		case TARGET_MAP:
			targetSystems.setAddUnusedColumns(val);
			break;
		case SUPPORT_MAP:
			supportSystems.setAddUnusedColumns(val);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the fill-metadata flag on the chosen pool; like the flag above, fillMappings reads it
	 * only during its post-processing.
	 */
	public void setFillMetadata(Type type, boolean val)
	{
		switch(type)
		{
		case SOURCE_MAP:
			sourceSystems.setFillMetadata(val);
			break;
		case TARGET_MAP:
			targetSystems.setFillMetadata(val);
			break;
		case SUPPORT_MAP:
			supportSystems.setFillMetadata(val);
			break;
		default:
			break;
		}
	}
}
