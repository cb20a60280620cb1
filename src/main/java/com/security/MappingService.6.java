package com.security;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;

/**
 * This class is used for implementing mapping business operations
 * 
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);

	/**
	 * Captured once when the service is created, so every row inserted and every assignment text
	 * written by this instance carries the same timestamp, however long the instance is kept.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails ;

	private boolean initialized = false ;
	
	private static final String[] mappingColumnNames = {"tgt_system_name",  "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on","trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
	private static final String[] businessRuleColumnNames = {"tgt_system_name","tgt_system_environment_name","tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
	
	/**
	 * This method is used for filtering the string value which contains "-1000". String value "-1000" should not be inserted into the database.
	 * @param inputStr is string to be inserted into the database. If inputStr = "-1000", its replaced with an empty string.
	 * @return string
	 */
	private static String valueOrEmpty(String inputStr){
		if(inputStr != null){
			if("-1000".equals(inputStr)){
				inputStr = "";
			}
		}
		else{
			inputStr ="";
		}
		return inputStr;
	}
	
	public final boolean insertMapSpecifications(final List list,String projId,String mapId) {
		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		
		MappingSpecificationVo specVo = null;
		List<Object> ids= new ArrayList<Object>();
		boolean status = false;
		String userId = "";
		try {
			conn = ADSConnectionPool.getConnection();
			// Existing rows of the mapping are removed before any insert, so the list replaces the
			// mapping's rows rather than adding to them.
			deleteAllMappings(projId,mapId);
			float iRowOrderX = 0;
			String rowOrder = "";
			int i = 0;
			int size = list.size();
			while (i < size) {
				specVo =  (MappingSpecificationVo) list.get(i);
				rowOrder =specVo.getRowOrder();
				// A null or empty row order becomes 0. Non-numeric text throws outside the inner
				// try, so the outer catch ends the whole loop and the method returns false.
				if(null ==rowOrder || "".equals(rowOrder)){
					rowOrder = "0";
					iRowOrderX = Float.parseFloat(rowOrder);
				}
				else{
					iRowOrderX = Float.parseFloat(rowOrder);
				}
				
				String tgtSDIFlag = specVo.getTgtSdiFlag();				
				if("".equals(tgtSDIFlag)){
					tgtSDIFlag = null;
				}
				stmt = SqlQueryLoader.prepareStatementWithKeys(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification", new String[]{"map_seq_id"});
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(mapId));
				stmt.setString(3, valueOrEmpty(specVo.getExtnBusRuleTrans()));
				stmt.setInt(4, -1);
				stmt.setString(5, valueOrEmpty(specVo.getSrcSystemName()));
				stmt.setString(6, valueOrEmpty(specVo.getSrcEnvName()));
				stmt.setString(7, valueOrEmpty(specVo.getSourceTable()));
				stmt.setString(8, valueOrEmpty(specVo.getSourceColumn()));
				stmt.setString(9, valueOrEmpty(specVo.getSrcColDataType()));
				stmt.setString(10, valueOrEmpty(specVo.getSrcColLength()).trim());
				stmt.setString(11, valueOrEmpty(specVo.getSrcColPrecision()));
				stmt.setString(12, valueOrEmpty(specVo.getSrcColScale()));
				stmt.setString(13, valueOrEmpty(specVo.getSrcColDBDefaultValue()));
				stmt.setString(14, valueOrEmpty(specVo.getSrcColDef()));
				stmt.setString(15, valueOrEmpty(specVo.getSrcColIdentityFlag()));
				stmt.setString(16, valueOrEmpty(specVo.getSrcColNullableFlag()));
				stmt.setString(17, valueOrEmpty(specVo.getSrcPercentNullValue()));
				stmt.setString(18, valueOrEmpty(specVo.getSrcNaturalKeyFlag()));
				stmt.setString(19, valueOrEmpty(specVo.getSrcMinValue()));
				stmt.setString(20, valueOrEmpty(specVo.getSrcMaxValue()));
				stmt.setInt(21, -1);
				stmt.setString(22, valueOrEmpty(specVo.getTgtSystemName()));
				stmt.setString(23, valueOrEmpty(specVo.getTgtEnvName()));
				// When the entity uid is null or empty, the table name is stored in its place.
				stmt.setString(24, valueOrEmpty(specVo.getTargetTable()));
				stmt.setString(25, valueOrEmpty(specVo.getTargetColumn()));
				stmt.setString(26, valueOrEmpty(specVo.getTgtColDataType()));
				stmt.setString(27, valueOrEmpty(specVo.getTgtColLength()).trim());
				stmt.setString(28, valueOrEmpty(specVo.getTgtColPrecision()));
				stmt.setString(29, valueOrEmpty(specVo.getTgtColScale()));
				stmt.setString(30, valueOrEmpty(specVo.getTgtColETLDefaultValue()));
				stmt.setString(31, valueOrEmpty(specVo.getTgtColDef()));
				stmt.setString(32, valueOrEmpty(specVo.getTgtNaturalKeyFlag()));
				stmt.setString(33, valueOrEmpty(specVo.getTgtPrimaryKeyFlag()));
				stmt.setString(34, valueOrEmpty(specVo.getTrnsfLookupCondition()));
				stmt.setString(35, valueOrEmpty(specVo.getBusinessRule()));
				stmt.setString(36, specVo.getMapCompleteFlag());
				stmt.setString(37, valueOrEmpty(specVo.getLastModifiedBY()));
				stmt.setTimestamp(38, dateTime);
				stmt.setString(39, valueOrEmpty(specVo.getCreatedBy()));
				stmt.setTimestamp(40, dateTime);
				stmt.setString(41, valueOrEmpty(specVo.getUserDefin1()));
				stmt.setString(42, valueOrEmpty(specVo.getUserDefin2()));
				stmt.setString(43, valueOrEmpty(specVo.getUserDefin3()));
				stmt.setString(44, valueOrEmpty(specVo.getUserDefin4()));
				stmt.setString(45, valueOrEmpty(specVo.getMapSpecRowComments()));
				stmt.setString(46, valueOrEmpty(specVo.getTgtColNullableFlag()));
				stmt.setString(47, valueOrEmpty(specVo.getUserDefin6()));
				stmt.setString(48, valueOrEmpty(specVo.getUserDefin7()));
				stmt.setString(49, valueOrEmpty(specVo.getUserDefin8()));
				stmt.setString(50, valueOrEmpty(specVo.getUserDefin9()));
				stmt.setString(51, valueOrEmpty(specVo.getUserDefin10()));
				stmt.setString(52, valueOrEmpty(specVo.getUserDefin5()));
				stmt.setString(53, valueOrEmpty(specVo.getSrcSdiFlag()));
				stmt.setString(54, valueOrEmpty(specVo.getSrcSdiDesc()));
				stmt.setString(55, valueOrEmpty(specVo.getTgtSdiFlag()));
				stmt.setString(56, valueOrEmpty(specVo.getTgtSdiDesc()));
				stmt.setString(57, valueOrEmpty(specVo.getLookUp()));
				stmt.setString(58, valueOrEmpty(specVo.getTgtLogColName()));
				stmt.setString(59, valueOrEmpty(specVo.getSrcLogColName()));
				stmt.setString(60, valueOrEmpty(specVo.getTgtColComments()));
				stmt.setString(61, valueOrEmpty(specVo.getSrcColComments()));
				stmt.setFloat(62, iRowOrderX);
				stmt.setString(63, valueOrEmpty(specVo.getCsmMapping()));
				stmt.setString(64, valueOrEmpty(specVo.getSourceXPath()));
				stmt.setString(65, valueOrEmpty(specVo.getTargetXPath()));	
				stmt.setString(66, valueOrEmpty(specVo.getLookUpColumn()));
				stmt.setString(67, valueOrEmpty(specVo.getSrcSystemName()));
				stmt.setString(68, valueOrEmpty(specVo.getSrcEnvName()));
				stmt.setString(69, valueOrEmpty(specVo.getTgtSystemName()));
				stmt.setString(70, valueOrEmpty(specVo.getTgtEnvName()));
				stmt.setString(71, valueOrEmpty(specVo.getSrcTableClass()));
				stmt.setString(72, valueOrEmpty(specVo.getTgtTableClass()));
				stmt.setString(73, valueOrEmpty(specVo.getSrcColumnClass()));
				stmt.setString(74, valueOrEmpty(specVo.getTgtColumnClass()));
				stmt.setString(75, valueOrEmpty(specVo.getSrcBusKeyFlag()));
				stmt.setString(76, valueOrEmpty(specVo.getTgtBusKeyFlag()));
				stmt.setString(77, valueOrEmpty(specVo.getTgtTableAlias()));
				stmt.setString(78, valueOrEmpty(specVo.getSrcTableAlias()));
				stmt.setString(79, valueOrEmpty(specVo.getTgtColumnAlias()));
				stmt.setString(80, valueOrEmpty(specVo.getSrcColumnAlias()));
				stmt.setString(81, valueOrEmpty(specVo.getSrcPrimaryKeyFlag()));
				stmt.setString(82, valueOrEmpty(specVo.getUserDefin11()));
				stmt.setString(83, valueOrEmpty(specVo.getUserDefin12()));
				stmt.setString(84, valueOrEmpty(specVo.getUserDefin13()));
				stmt.setString(85, valueOrEmpty(specVo.getUserDefin14()));
				stmt.setString(86, valueOrEmpty(specVo.getUserDefin15()));
				stmt.setString(87, valueOrEmpty(specVo.getUserDefin16()));
				stmt.setString(88, valueOrEmpty(specVo.getUserDefin17()));
				stmt.setString(89, valueOrEmpty(specVo.getUserDefin18()));
				stmt.setString(90, valueOrEmpty(specVo.getUserDefin19()));
				stmt.setString(91, valueOrEmpty(specVo.getUserDefin20()));
				stmt.setString(92, valueOrEmpty(specVo.getUserDefin21()));
				stmt.setString(93, valueOrEmpty(specVo.getUserDefin22()));
				stmt.setString(94, valueOrEmpty(specVo.getUserDefin23()));
				stmt.setString(95, valueOrEmpty(specVo.getUserDefin24()));
				stmt.setString(96, valueOrEmpty(specVo.getUserDefin25()));
				stmt.setString(97, valueOrEmpty(specVo.getUserDefin26()));
				stmt.setString(98, valueOrEmpty(specVo.getUserDefin27()));
				stmt.setString(99, valueOrEmpty(specVo.getUserDefin28()));
				stmt.setString(100, valueOrEmpty(specVo.getUserDefin29()));
				stmt.setString(101, valueOrEmpty(specVo.getUserDefin30()));
				stmt.setString(102, valueOrEmpty(specVo.getUserDefin31()));
				stmt.setString(103, valueOrEmpty(specVo.getUserDefin32()));
				stmt.setString(104, valueOrEmpty(specVo.getUserDefin33()));
				stmt.setString(105, valueOrEmpty(specVo.getUserDefin34()));
				stmt.setString(106, valueOrEmpty(specVo.getUserDefin35()));
				stmt.setString(107, valueOrEmpty(specVo.getUserDefin36()));
				stmt.setString(108, valueOrEmpty(specVo.getUserDefin37()));
				stmt.setString(109, valueOrEmpty(specVo.getUserDefin38()));
				stmt.setString(110, valueOrEmpty(specVo.getUserDefin39()));
				stmt.setString(111, valueOrEmpty(specVo.getUserDefin40()));
				stmt.setString(112, valueOrEmpty(specVo.getUserDefin41()));
				stmt.setString(113, valueOrEmpty(specVo.getUserDefin42()));
				stmt.setString(114, valueOrEmpty(specVo.getUserDefin43()));
				stmt.setString(115, valueOrEmpty(specVo.getUserDefin44()));
				stmt.setString(116, valueOrEmpty(specVo.getUserDefin45()));
				stmt.setString(117, valueOrEmpty(specVo.getUserDefin46()));
				stmt.setString(118, valueOrEmpty(specVo.getUserDefin47()));
				stmt.setString(119, valueOrEmpty(specVo.getUserDefin48()));
				stmt.setString(120, valueOrEmpty(specVo.getUserDefin49()));
				stmt.setString(121, valueOrEmpty(specVo.getUserDefin50()));
				stmt.setString(122, valueOrEmpty(specVo.getSpecificationArtifacts()));
				stmt.setString(123, valueOrEmpty(specVo.getRdmReferenceTable()));
				stmt.setString(124, valueOrEmpty(specVo.getSrcTableType()));
				stmt.setString(125, valueOrEmpty(specVo.getTgtTableType()));
				stmt.setString(126, valueOrEmpty(ApplicationUtil.isNullOrEmpty(specVo.getSrcEntityUid())?specVo.getSourceTable():specVo.getSrcEntityUid()));
				stmt.setString(127, valueOrEmpty(ApplicationUtil.isNullOrEmpty(specVo.getTgtEntityUid())?specVo.getTargetTable():specVo.getTgtEntityUid()));
				stmt.setString(128, valueOrEmpty(specVo.getSrcEnvBusEntityType()));
				stmt.setString(129, valueOrEmpty(specVo.getSrcTableBusEntityType()));
				stmt.setString(130, valueOrEmpty(specVo.getTgtEnvBusEntityType()));
				stmt.setString(131, valueOrEmpty(specVo.getTgtTableBusEntityType()));
				// Overwritten on every row, so the event below is named after the last row's
				// lastModifiedBy.
				userId = specVo.getLastModifiedBY();
				try
				{
					// A row is inserted unless both source and target systems are unset.
					if(!("-1000".equalsIgnoreCase(specVo.getSrcSystemName()) &&
							"-1000".equalsIgnoreCase(specVo.getTgtSystemName()))){
						stmt.executeUpdate();
						status = true;
						// Row order is regenerated after each insert, before the next row is
						// bound.
						regenerateRowOrder3(mapId);
						resultSet = stmt.getGeneratedKeys();
						if(resultSet.next())
						{
							final int id = resultSet.getInt(1);
							ids.add(id);
						}
					}

				} catch (final Exception e) {
					logger.error(
							"Exception occured in method : insertMapspec with params projId:"
									+ ApplicationUtil
											.replaceCLRFString(projId)
									+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)
									,
							e);
					status = false;
				}finally{
					ADSConnectionPool.release(stmt);
				}
				i++;
			}
			
		} catch (final SQLException e) {
			logger.error(
					"Exception occured in method : insertMapspec with params projId:"
							+ ApplicationUtil.replaceCLRFString(projId)
							+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)+ "   ",
					e);
			status = false;			
		} catch (final Exception e) {
			logger.error(
					"Exception occured in method : insertMapspec with params projId:"
							+ ApplicationUtil.replaceCLRFString(projId)
							+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)+ "   ",
					e);
			status = false;
		} finally {
			ADSConnectionPool.release(resultSet, stmt, conn);
		}
		// The CREATE event lists the keys of every row inserted, and is sent only when status ends
		// up true.
		if (status == true) {
			EventsManager eventsManager = EventsManager.getInstance();

			EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
			eventFilterBuilder.eventType = EventUtil.EventType.CREATE;
			eventFilterBuilder.objectType = Node.NodeType.MM_MAPPING_ROW;
			// The cast holds because ids is created as an ArrayList.
			eventFilterBuilder.objectTypeIDs = (ArrayList) ids;
			eventFilterBuilder.synchronous = true;
			eventFilterBuilder.name = userId;

			eventsManager.handleRequest(eventFilterBuilder);
		}
		return status;
	} 
	/**
	 * Creates the mappings named in the imported rows, renaming names that already exist,
	 * and creates the specifications of each new mapping.
	 * @param mappingArrayList imported rows, each with MAP_NAME and EXCEL_ROW_INDEX
	 * @param projId project id
	 * @param subjId subject id, "-1" or empty for none
	 * @param userId user creating the mappings
	 * @return the validation result
	 */
	public final MessageVo validateAndCreateMappings(
			final ArrayList<Hashtable<String, String>> mappingArrayList, final String projId,String subjId,
			final String userId) {
		// Case-insensitive, so "Orders" and "orders" count as the same mapping name in these sets.
		Set<String> mappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> validMappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> duplicateMappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> mappingNamesMap = new HashMap<String, String> ();
		// Original imported name to the new name given because the original already exists.
		Map<String, String> duplicateMapNamesMap = new HashMap<String, String>();
		MessageVo messageVo = new MessageVo();
		messageVo.setNoOfRecords(new ArrayList<String>());
		messageVo.setFlag(true);
		List<String> huge_maping_list= new ArrayList<String>();
		List<String> map_error= new ArrayList<String>();
		MappingHelper mappingHelper = new MappingHelper();
		HashMap<String,Integer> mappingEronousRowMap = new HashMap<String, Integer>();
		MappingSpecDao mappingspcdao = new MappingSpecDao();
		Pattern p = null;
		// Allows letters, marks, digits, '_', space and # . @ [ ] ! % ; = ^ { } -. A row whose
		// name does not match is neither created nor reported. MAP_NAME must be present, as a null
		// name makes matcher throw.
		String mapExpression="^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";
		Matcher m;
		String map_name_string="";
        // "-1" means no subject. It disables the subject filter below and is also stored as the
        // subject id of new mappings.
        if(subjId ==null || subjId.length()==0) {
        	subjId="-1";
        }
        
		String subjectFilter;
		if ("-1".equalsIgnoreCase(subjId))
		{
			subjectFilter = null;
		}
		else
		{
			subjectFilter = subjId;
		}
		List<MappingVo> mappingVos = MappingHelper.b(projId, subjectFilter,
				null);

		// get all existing mappings in the specified project and subject
		for (MappingVo mappingVo : mappingVos) {
			mappingNameSet.add(mappingVo.getMappingName());
		}
		
		for (Hashtable<String, String> inputhashTable : mappingArrayList) {
			map_name_string = inputhashTable.get("MAP_NAME");
			p = Pattern.compile(mapExpression);
			m = p.matcher(map_name_string);
			if(m.matches()) {
				// Keyed case-sensitively, and a later row with the same name overwrites the index
				// of an earlier one.
				mappingEronousRowMap.put(map_name_string, ApplicationUtil.parseInt(inputhashTable.get("EXCEL_ROW_INDEX")));
				if(!mappingNameSet.contains(map_name_string)) {
					validMappingNameSet.add(map_name_string);
				}
				else {
					 duplicateMappingNameSet.add(map_name_string);
				}
			}
		}
		String newName ="";
		// adding _1 or post fix numeric values for duplicate mapnames
		for (String string : duplicateMappingNameSet) {
			String mapName = string;
			int size = mapName.length();
			// A trailing number is incremented: "orders_3" becomes "orders_4". Any other name gets
			// "_1": "orders" becomes "orders_1" and "a_b" becomes "a_b_1". Either way uniqueName
			// then skips names that already exist.
			int end = mapName.lastIndexOf('_');
			if(end !=-1) {
				String postfix =mapName.substring(end+1, size);
				if(ApplicationUtil.isNumeric(postfix)) {
					String prefix_mapname_nonumeric = mapName.substring(0, end);
					int postfix_numeric = Integer.parseInt(postfix);
					postfix_numeric++;
					String mapNameTemp = prefix_mapname_nonumeric.concat("_"+postfix_numeric);
					mapNameTemp=uniqueName(mappingNameSet, mapNameTemp);
					validMappingNameSet.add(mapNameTemp);
					duplicateMapNamesMap.put(mapName, mapNameTemp);
				}
				else {
					String mapNameTemp=mapName.concat("_1");
					newName = uniqueName(mappingNameSet, mapNameTemp);
					validMappingNameSet.add(newName);
					duplicateMapNamesMap.put(mapName, newName);
				}
			}
			else {
				String mapNameTemp=mapName.concat("_1");
				newName = uniqueName(mappingNameSet, mapNameTemp);
				validMappingNameSet.add(newName);
				duplicateMapNamesMap.put(mapName, newName);
			}
		}		
		String hugenameString ="";
		for (String mapnameHuge : validMappingNameSet) {
			hugenameString = mapnameHuge;
			// Names longer than 250 characters are not created. The row is reported from the name
			// itself, or for a name renamed with "_1" from the name without that suffix. A name
			// renamed with any other suffix adds no row index.
			if(hugenameString.length()>250)
			{
				huge_maping_list.add(hugenameString);
				if(mappingEronousRowMap.containsKey(hugenameString)!=false)
				{
					messageVo.getNoOfRecords().add(String.valueOf(mappingEronousRowMap.get(hugenameString)));
				}
				else if(hugenameString.endsWith("_1")==true)
				{
					messageVo.getNoOfRecords().add(String.valueOf(mappingEronousRowMap.get(hugenameString.substring(0, hugenameString.length() - 2))));
				}
			}
			else{
					// not inserting mapping with no names.
					if(StringUtils.isNotBlank(hugenameString))
					{
						MappingVo mappingVo = new MappingVo();
						mappingVo.setMappingName(hugenameString);
						mappingVo.setProjId(projId);
						mappingVo.setSubjId(subjId);
						mappingVo.setMappingDesc("");
						mappingVo.setCreatedBy(userId);
						mappingVo.setMappingVersion("1.0");
						mappingVo.setLastUpdatedBy(userId);
						RequestStatus error = insertMap(mappingVo);		
						String mapId = error.getId();
						// New mapping id to final name; the second pass iterates this map.
						mappingNamesMap.put(mapId, hugenameString);
						
						// assign the new mapping to the creating user
						AssignmentRecord recordVO = new AssignmentRecord();
						recordVO.mapId = Integer.parseInt(mapId);
						recordVO.prjId = Integer.parseInt(projId);
						recordVO.fromUser = userId;
						recordVO.role = "Mapping Designer";
						recordVO.status = "In Progress";
						recordVO.assignedName = userId;
						// The assignment text embeds the instance creation time held in dateTime.
						recordVO.toUser = "User " + userId + "(" + userId + ") has been assigned to the mapping on " + DateFormatUtil.getFormattedDateFromDateObject(dateTime);
						recordVO.remarks = "";
						recordVO.mapNotes = "";	
						mappingspcdao.addMapAssignment(recordVO);
					}
			}
		}
		
		// Second pass: for each created mapping, collect its input rows. A renamed mapping takes
		// the rows whose original MAP_NAME was renamed to it. Any other mapping takes rows whose
		// name matches it ignoring case.
		for (Map.Entry<String, String> mapNameEntry : mappingNamesMap.entrySet())
		{
			ArrayList<Hashtable<String,String>> mappingTempArrayList = new ArrayList<Hashtable<String,String>>();
			String finalMapName = mapNameEntry.getValue();
			String mapId = mapNameEntry.getKey();			
				for (Hashtable<String, String> inputhashTable1 : mappingArrayList) {
					if(!duplicateMapNamesMap.isEmpty())
					{
						if(duplicateMapNamesMap.containsKey(inputhashTable1.get("MAP_NAME")))
						{
							if(duplicateMapNamesMap.get(inputhashTable1.get("MAP_NAME")).equalsIgnoreCase(finalMapName))
							{
								// Rows are copied because MAP_NAME and EXCEL_ROW_INDEX are removed
								// below, and later mappings in this loop still read MAP_NAME from
								// mappingArrayList.
								mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
							}
						}
						else if (inputhashTable1.get("MAP_NAME").equalsIgnoreCase(finalMapName))
						{
							mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
						}
					}
					else{
						if (inputhashTable1.get("MAP_NAME").equalsIgnoreCase(finalMapName))
						{
							mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
						}
					}
				}
			ArrayList<Hashtable<String,String>> mappingTempArrayList2 = new ArrayList<Hashtable<String,String>>();
				// strip the map name and row index from each row, remembering the mapping's first row
			int firstrow_row_index = 1000000000;
			int first_row_index_per_map = 1;
			
			for (Hashtable<String, String> inputhashTable2 : mappingTempArrayList) {
					first_row_index_per_map = ApplicationUtil.parseInt(inputhashTable2.get("EXCEL_ROW_INDEX"));
					
					if(firstrow_row_index > first_row_index_per_map)
					{
						firstrow_row_index=first_row_index_per_map;
					}
					inputhashTable2.remove("MAP_NAME");
					inputhashTable2.remove("EXCEL_ROW_INDEX");					
					mappingTempArrayList2.add(inputhashTable2);
			}
				MessageVo temp_validateAndCreateMappingSpecs = validateAndCreateMappingSpecs(mappingTempArrayList2, projId, mapId, userId,new Hashtable<String, String>());

				// On errors, report only the first row of the mapping.
				if (!CollectionUtils.isEmpty(temp_validateAndCreateMappingSpecs.getNoOfRecords()))
				{
					temp_validateAndCreateMappingSpecs.getNoOfRecords().clear();
					temp_validateAndCreateMappingSpecs.getNoOfRecords().add(String.valueOf(firstrow_row_index));
					messageVo.getMessageVos().add(temp_validateAndCreateMappingSpecs);
					messageVo.setFlag(false);
				}
				
				// After the replacement above, this holds exactly when the mapping reported
				// errors.
				if(temp_validateAndCreateMappingSpecs.getNoOfRecords().size()>0){
					map_error.add(finalMapName + " " + temp_validateAndCreateMappingSpecs.getNoOfRecords());
				}
			}
		if(huge_maping_list.size()>0){
			messageVo.setFlag(false);
			String message = "Map Name(s) should not exceed 250 characters";
			messageVo.setErrorMessage(message);
		}
		if(map_error.size()>0){
									
			messageVo.setFlag(false);
			
				if(!mappingNamesMap.keySet().isEmpty())
				{
					// Turns a null message into an empty one; an existing message is kept. This
					// happens only if at least one mapping was created.
					if(StringUtils.isEmpty(messageVo.getErrorMessage())){
						messageVo.setErrorMessage("");
					}
				}
			}

		return messageVo;
	}

	/**
	 * Increments the numeric suffix after the last '_' until the name is not in the set.
	 * @param mappingNameSet existing mapping names
	 * @param name candidate name ending in _number
	 * @return string
	 */
	private static String uniqueName(Set<String> mappingNameSet, String name) {
		// Precondition: name ends in '_' followed by digits, otherwise parseInt throws once a
		// clash occurs. Example: with "orders_1" and "orders_2" existing, "orders_1" becomes
		// "orders_3". Generated names are not added to mappingNameSet.
		String uniqueMapName=name;
		String mapNameTemp = name;
		int end = mapNameTemp.lastIndexOf('_');
		// Containment follows the set's own comparator, which is case-insensitive for the sets
		// passed by validateAndCreateMappings.
		while(mappingNameSet.contains(uniqueMapName))
		{
			int postfix_int = Integer.parseInt(mapNameTemp.substring(end+1, mapNameTemp.length()));
			postfix_int=postfix_int+1;
			mapNameTemp = mapNameTemp.substring(0,end+1).concat(""+postfix_int);
			uniqueMapName =mapNameTemp;
		}
		return uniqueMapName;
	}
}
