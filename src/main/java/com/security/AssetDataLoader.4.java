package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.Environment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;

/**
 * Loads system, environment and policy records from the database and turns them into Lucene
 * documents for the search index.
 */
public class AssetDataLoader {
	private static String tagId = AMMObjectTypes.TAG_ID;
	
	private DocumentIndexer helper = new DocumentIndexer(null);
	
	private List<String> supportedFormats = Arrays.asList("XSD" , "XMI", "DSV" ,"JSON" ,"CWM_XMI_v1.1" , "ERWin","ERWin9", "CSV" , "MDB");

	private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());
	
	UserDetails currentUser=null;
	/**
	 * Builds the backtick-separated path key for a mapping. Example: sys 5, env -1, table 7,
	 * "Active" gives "Projects`Project:5:-1:-1`Mappings:5:-1:-1`ActiveMap:5:-1:7". A null or
	 * non-"Active" status gives "PassiveMap". When env is not -1, activeTargetSubject must be
	 * non-null.
	 */
	public static String  buildMappingKey (int src_sys_id, int src_env_id, int src_tb_id, String mapStatus,String[] activeTargetSubject){
		String searchKey="";
		StringBuilder subjectsKeyBuilder=new StringBuilder();
		
		// This default is what an env other than -1 with an empty subject array returns. It also
		// becomes the tail of the key in the 2, 3 and more-than-3 subject cases, which is why it
		// starts with a backtick.
		searchKey= "`ActiveMap:"+src_sys_id +":"+src_env_id +":"+src_tb_id;
		if(src_env_id==-1){
			searchKey = "Projects`Project:" + src_sys_id + ":-1:-1`Mappings:" + src_sys_id + ":-1:-1`" + (mapStatus != null && "Active".equalsIgnoreCase(mapStatus) ? "ActiveMap"
					: "PassiveMap") + ":" + src_sys_id + ":" + src_env_id+":"+src_tb_id;
		}else{
			// A single subject is not written into the key. Only sys and env are used.
			if(activeTargetSubject.length==1){					
				searchKey = "Projects`Project:" + src_sys_id + ":-1:-1`Subjects:" + src_sys_id + ":" + src_env_id + ":-1`Mappings:" + src_sys_id + ":" + src_env_id + ":-1`" + (mapStatus != null && "Active".equalsIgnoreCase(mapStatus) ? "ActiveMap"
						: "PassiveMap") + ":" + src_sys_id + ":" + src_env_id+":"+src_tb_id;
			}else if(activeTargetSubject.length==2){
				for(int j=0;j<activeTargetSubject.length;j++){
					subjectsKeyBuilder.append("`Subjects:").append(src_sys_id).append(':').append(activeTargetSubject[j]).append(":-1");
				}
				// Example with subjects {a,b}, sys 5, env 2, table 7:
				// "Project:5:-1:-1`Subjects:5:a:-1`Subjects:5:b:-1`Mappings:5:2:-1`ActiveMap:5:2:7".
				// Unlike the other branches, this one has no "Projects`" prefix.
				searchKey = "Project:" + src_sys_id + ":-1:-1" + subjectsKeyBuilder.toString() + "`Mappings:" + src_sys_id + ":" + src_env_id + ":-1" + searchKey;
			} else if(activeTargetSubject.length==3){

				// each subject segment is put in front of the ones already collected
				for(int j=0;j<activeTargetSubject.length;j++){
					// Inserting at position 0 reverses the order, so {a,b,c} yields c, b, a.
					subjectsKeyBuilder.insert(0, "Subjects:" + src_sys_id + ":" + activeTargetSubject[j] + ":-1`");
				}
				// Drops the trailing backtick left by the last inserted segment.
				searchKey = subjectsKeyBuilder.substring(0, subjectsKeyBuilder.length() - 1) + "`Mappings:" + src_sys_id
						+ ":" + src_env_id + ":-1" + searchKey;

			} else if(activeTargetSubject.length>3){
				subjectsKeyBuilder=new StringBuilder();
				// only the last two subjects, kept in their original order
				for (int j = activeTargetSubject.length-1; j >= activeTargetSubject.length-2; j--) {
					subjectsKeyBuilder.insert(0, "Subjects:" + src_sys_id + ":" + activeTargetSubject[j] + ":-1`");
				}
				searchKey = subjectsKeyBuilder.substring(0, subjectsKeyBuilder.length() - 1) + "`Mappings:" + src_sys_id
						+ ":" + src_env_id + ":-1" + searchKey;
			}					
		}	
					
		
		return searchKey;
	}

	 
	
	
	/**
	 * These static fields are shared by every instance.
	 */
	public  static boolean batchRunning=false;
	private static int batchCount=0;
	public static  HashMap<String, List<String>> cache=new HashMap();
	 
	/**
	 * Returns tag names grouped by SOURCE_OBJECT_ID. If the query fails, the map holds whatever
	 * rows were read before the error. A caller-supplied open connection is left open only when
	 * isPoolConnection is true.
	 */
	private static HashMap<String, List<String>> loadAssignedTags(String objectId, String objectTypeId, Connection con, boolean isPoolConnection) {

		PreparedStatement ps = null;
		ResultSet rs = null;

		HashMap<String, List<String>> objectIdTagMap = new HashMap<String, List<String>>();
				
		try {
			// When the caller's connection is missing or closed, this method opens its own. It
			// clears the flag so that the finally block releases that connection.
			if(con == null || con.isClosed()){
				con = ADSConnectionPool.getConnection();
				isPoolConnection = false;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getassignedtagsforobject");
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				String tagName = rs.getString("NAME");
				String tagSourceObjectId = rs.getString("SOURCE_OBJECT_ID");
				if (objectIdTagMap.containsKey(tagSourceObjectId)) {
					List<String> tagsByObjectId = objectIdTagMap.get(tagSourceObjectId);
					tagsByObjectId.add(tagName);
				} else {
					List<String> tagsByObjectId = new ArrayList<String>();
					tagsByObjectId.add(tagName);
					objectIdTagMap.put(tagSourceObjectId, tagsByObjectId);
				}
			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getAssignedTagsForObject: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps);
			if(!isPoolConnection){
				ADSConnectionPool.release(con);
			}
		}
		return objectIdTagMap;
	}

	
	/**
	 * Fills the map passed in and also returns it. Each entry maps an object type name to a
	 * one-entry map whose key is the empty string and whose value is OBJECT_TYPE_ID. A later row
	 * for the same type replaces an earlier one.
	 */
	private static HashMap<String, LinkedHashMap<String, String>> loadObjectTypes(HashMap<String, LinkedHashMap<String, String>> tableMap) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getammobjecttypesfortableandcolumnandprojects");
			rs = ps.executeQuery();
			while (rs.next()) {
				LinkedHashMap mapObject = new LinkedHashMap<String, String>();
				String strObjectType = rs.getString("OBJECT_TYPE");
				
				// Because && binds tighter than ||, system, mapping and report types depend on
				// their module switches. Reference table, codeset and codemap types are always
				// taken.
				if (("SM_SYSTEM".equals(strObjectType) || "SM_ENVIRONMENT".equals(strObjectType)
						|| "SM_TABLE".equals(strObjectType) || "SM_COLUMN".equals(strObjectType))
						&& Authorizer.isEnableMetadataManager()
						|| ("MM_PROJECT".equals(strObjectType) || "MM_MAPPING".equals(strObjectType))
								&& Authorizer.isEnableMappingManager()
						|| ("REPM_REPORT".equals(strObjectType)) && Authorizer.isEnableReportingManager()
						|| ("RDM_REFERENCE_TABLE".equals(strObjectType))
						|| (("CSM_CODESET".equals(strObjectType)) || ("CSM_CODEMAP".equals(strObjectType)))) {
					mapObject.put("", rs.getString("OBJECT_TYPE_ID"));
					tableMap.put(rs.getString("OBJECT_TYPE"), mapObject);
				}
			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getAMMObjectTypesForTableAndColumnAndProjects: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tableMap;
	}	

	/**
	 * userName must parse as an int. Otherwise parsing throws before the try block and the
	 * exception is not caught here. Every 20000 rows are indexed and the list is cleared, so the
	 * returned list holds only the last partial batch. Any exception ends the loop and returns
	 * what has been collected so far.
	 */
	private  List<SystemDetailsVO> loadSystems(String userName) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

	
		List<SystemDetailsVO> sysList =  new ArrayList<SystemDetailsVO>();
		
		HashMap<Integer, BupRating> bupRatingMap = getBupRatings(Integer.parseInt(userName));
     		
		HashMap <Integer ,List<String>> favoriteMap = getFavorites(Integer.parseInt(userName));
		HashMap <Integer, List<String>> sdiMap = getSdiAssociations(Integer.valueOf(userName));
		HashMap sysUserAssociationMap = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
		HashMap<Integer, List<String>> systemAndEnvObjectMap = loadSystemEnvironments();
		
		HashMap<String, List> keyValuesMap = getKeyValues(Integer.valueOf(Integer.parseInt(userName)));
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// Passing true keeps this shared connection open after the tag lookup, so it can still
			// run the systems query.
			HashMap<String, List<String>> tagMap = loadAssignedTags(userName, tagId, con, true);
			
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getsystems");
			rs = ps.executeQuery();
			while (rs.next()) {

					SystemDetailsVO bsiVO = new SystemDetailsVO();
					bsiVO.setSystemId(rs.getString("SYSTEM_ID"));
					bsiVO.setSystemName(rs.getString("SYSTEM_NAME"));
					bsiVO.setSystemDescr(rs.getString("SYSTEM_DESCRIPTION_LONG"));
					bsiVO.setSdiFlag(rs.getString("SDI_FLAG"));
					bsiVO.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					bsiVO.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
					bsiVO.setSdiClassificationNames(sdiMap.get(rs.getInt("SYSTEM_ID")));					
					// The map key is the numeric id, so the string SYSTEM_ID is converted to an
					// Integer for each lookup.
					if (bupRatingMap.containsKey(Integer.valueOf(bsiVO.getSystemId())) && bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())) != null) {
						bsiVO.setRatings(bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())).rating);
						bsiVO.setNumberOfRatings(bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())).numberOfRatings);
					}
					if (favoriteMap.containsKey(Integer.valueOf(bsiVO.getSystemId())) && favoriteMap.get(Integer.valueOf(bsiVO.getSystemId())) != null) {
						bsiVO.setFavoriteUserIds(favoriteMap.get(Integer.valueOf(bsiVO.getSystemId())));
					}
					 bsiVO.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
					 rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
					 rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					
				ArrayList<String> assignedUsers = collectMappedValues(sysUserAssociationMap, systemAndEnvObjectMap.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> assignedRoles = collectMappedValues(sysUserAssociationMap, systemAndEnvObjectMap.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					bsiVO.setAssignedUsers(assignedUsers);
					bsiVO.setAssignedRoles(assignedRoles);
				// The tag map is keyed by the string form of the id.
				bsiVO.setTags(tagMap.get(rs.getString("SYSTEM_ID")));
				bsiVO.setBusinessPurpose(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
				bsiVO.setSpecialInstructions(rs.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
				bsiVO.setDataProfileScore(rs.getString("DATA_PROFILE_SCORE"));
					
				String systemKey = AMMObjectTypes.SM_SYSTEM_ID + "_" + bsiVO.getSystemId();
				String metaObjectNotPresentKey = AMMObjectTypes.SM_METADATA_ID + "_-1";
				// System-specific key values come first, followed by the "_-1" metadata entries.
				bsiVO.setKeyValues(mergeKeyValues(keyValuesMap.get(systemKey), keyValuesMap.get(metaObjectNotPresentKey)));

				sysList.add(bsiVO);
				count = count+1;
				
				// 20000 is the batch size. A row count that is an exact multiple of 20000 leaves
				// an empty list to return.
				if(count == 20000){
					count = 0;
					indexSystems(sysList, false);
					sysList.clear();
				}
			}
			
			

		} catch (Exception ex) {
			logger.error("Exception Occurred during getSystems: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return sysList;
	}

	@SuppressWarnings("unchecked")
 	private List<Environment> loadEnvironments(String userName) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		

		List<Environment> envList = new ArrayList<Environment>();

		HashMap<Integer, BupRating> bupRatingMap = getBupRatings(Integer.parseInt(userName));
		HashMap <Integer, List<String>> favoriteMap = getFavorites(Integer.parseInt(userName));
		HashMap <Integer, List<String>> sdiMap = getSdiAssociations(Integer.valueOf(Integer.parseInt(userName)));
		HashMap<String, List> keyValuesMap = getKeyValues(Integer.valueOf(Integer.parseInt(userName)));	
		HashMap<Integer , HashMap> mapSor = loadGovernanceResponsibilities(Integer.parseInt(userName));
		Environment envobj;
		int count = 0;
		try {
			 
			// Assignments are looked up by the user id here, whereas loadSystems looks them up by
			// the environment object type id.
			HashMap assignments = getAssignments(Integer.valueOf(userName));
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tagMap = loadAssignedTags(userName, tagId, con, true);
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getenvironments");
			// Parameters 1, 2 and 4 are the user. Parameter 3 is the shared environment query
			// setting.
			ps.setString(1, userName);
			ps.setString(2,userName);
			ps.setInt(3, DatabaseUtil.environmentQueryParam );
			ps.setString(4, userName);
			rs = ps.executeQuery();
			while (rs.next()) {
					envobj = new Environment();
					envobj.setEnvironmentId(rs.getInt("SCE_ID"));
					envobj.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					envobj.setSysName(rs.getString("SYSTEM_NAME"));
					envobj.setSystemId(rs.getInt("SYSTEM_ID"));
					envobj.setStatus(rs.getString("STATUS"));
					envobj.setSdiFlag(rs.getBoolean("SDI_FLAG"));
					envobj.setSdiDescription(rs.getString("SDI_CLASS_DESCRIPTION"));
					envobj.setSdiClassificationNames(sdiMap.get(rs.getInt("SCE_ID")));
					if (bupRatingMap.containsKey(envobj.getEnvironmentId()) && bupRatingMap.get(envobj.getEnvironmentId()) != null) {
						envobj.setRating(bupRatingMap.get(envobj.getEnvironmentId()).rating);
						envobj.setNumberOfRatings(bupRatingMap.get(envobj.getEnvironmentId()).numberOfRatings);
					}
					
					if (favoriteMap.containsKey(envobj.getEnvironmentId()) && favoriteMap.get(envobj.getEnvironmentId()) != null) {
						envobj.setFavoriteUserIds(favoriteMap.get(envobj.getEnvironmentId()));
					}
					 envobj.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
					 rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
					 rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					 envobj.setLastRefreshedBy(rs.getString("USER_ID"));
					 envobj.setLastRefreshedTime(rs.getTimestamp("LAST_LOADING_TIME"));

					ArrayList<String> assignedUsers = getAssignedIds(assignments,rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
					ArrayList<String> assignedRoles = getAssignedIds(assignments,rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					envobj.setAssignedUsers(assignedUsers);
					envobj.setAssignedRoles(assignedRoles);
					// Tags are keyed by the string SCE_ID.
					envobj.setTags(tagMap.get(rs.getString("SCE_ID")));
					envobj.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
					envobj.setNotes(rs.getString("ENVIRONMENT_NOTES"));
					envobj.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
					envobj.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					envobj.setObjectPath(rs.getString("ObjectPath"));
					envobj.setDqScore(rs.getInt("DATA_PROFILE_SCORE"));
					envobj.setDqToolScore(rs.getFloat("dqtool_score"));
					envobj.setImpactScore(rs.getFloat("impact_score"));
					envobj.setDqToolFlag(rs.getInt("dqtool_flag"));
					envobj.setVersion(rs.getFloat("VERSION"));
					envobj.setWorkFlowStatus(rs.getString("STATUS_TITLE"));
					envobj.setDataGovernance(mapSor.get(rs.getInt("SCE_ID")));
					
					
					String environmentKey = AMMObjectTypes.SM_ENVIRONMENT_ID + "_" + envobj.getEnvironmentId();
					String systemKey = AMMObjectTypes.SM_SYSTEM_ID + "_" + envobj.getSystemId();
					String metaObjectNotPresentKey = AMMObjectTypes.SM_METADATA_ID + "_-1";
					// Key values are merged in three levels: environment first, then system, then
					// the metadata "_-1" entries.
					List mergedKeyValues = mergeKeyValues(keyValuesMap.get(environmentKey), keyValuesMap.get(systemKey));
					List finalKeyValues = mergeKeyValues(mergedKeyValues, keyValuesMap.get(metaObjectNotPresentKey));
					envobj.setKeyValues(finalKeyValues);

					envList.add(envobj);
					count = count+1;
					// Same 20000-row flush as in loadSystems.
					if (count == 20000){
						count = 0;
						indexEnvironments(envList, false);
						envList.clear();	
					}
				}
		} catch (Exception ex) {
			logger.error("Exception Occurred during getEnvironments: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return envList;
	}
	
	
	/**
	 * Builds one document per policy and adds them all in one call, with the start and end status
	 * logged using the same count. getName() must be non-null because it is lowercased. An empty
	 * list still logs both statuses.
	 */
	private void indexPolicies(List<BusinessPolicy> policyList, boolean createDocCopy) {
		List<Document> docList = new ArrayList<Document>(policyList.size());
		String objectType = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_ID );
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)), AMMObjectTypes.BGM_POLICY_ID, policyList.size());
		for (BusinessPolicy p : policyList) {
			Document document = new Document();
			document.add(new StringField("id", "" + p.getId(), Store.YES));
			document.add(new StringField("rootcategoryid", ""+p.getRootCategoryId(), Field.Store.YES));
			// The same name is added as a TextField for searching and as a SortedDocValuesField
			// for sorting.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(""+p.getCategoryId())));
			document.add(new TextField("Catalog_id", "" + p.getCategoryId(), Store.YES));
			document.add(new TextField("Name", p.getName(), Store.YES));
			// The lowercased copy gives exact matching and sorting that ignore case.
			document.add(new StringField("Name_str", p.getName().toLowerCase(), Store.YES));

			document.add(new SortedDocValuesField("Name", new BytesRef(p.getName())));
			document.add(new SortedDocValuesField("Name_str", new BytesRef(p.getName().toLowerCase())));
			document.add(new StringField("Category_id", ""+p.getCategoryId(), Store.YES));
			document.add(new TextField("Description", p.getDescription(), Store.YES));
			document.add(new TextField("Definition", p.getDefinition(), Store.YES));
			document.add(new TextField("Notes", p.getNotes(), Store.YES));
			document.add(new TextField("Policyvalidity", p.getPolicyValidity(), Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(p.isSdiFlag()), Store.YES));
			document.add(new TextField("SDI_Description", p.getSdiDescription(), Store.YES));
			document.add(new TextField("Hierarchy", p.getPolicyHeirarchy(), Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_POLICY_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(""+AMMObjectTypes.BGM_POLICY_ID)));
			// The image path is the same constant for every policy.
			document.add(new StringField("image", "./images/DiscoverAssets/Policy.png", Store.YES));
		    document.add(new StringField("NoOfRatings_str",  ""+p.getNumberOfRatings(), Store.YES));
		    document.add(new TextField("parentIds", p.getParentIds(), Field.Store.YES));
		    document.add(new StringField("parentIds_str", p.getParentIds(), Field.Store.YES));

			document.add(new TextField("UserDefined1", p.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", p.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", p.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", p.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", p.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", p.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", p.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", p.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", p.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", p.getUserDefined10(), Field.Store.YES));
			// Marks every policy document as DATA_LITERACY.
			document.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Field.Store.YES));
			
			
			    addRating(document, p.getRating());
				addType(document, objectType);
				 addTags(document, p.getTags());
				 p.getObjectTypeId();
				 addDataValueScore(document, p.getDataValueScore(), p.getDataValueScoreProps());
				 addMaturityLevel(document, p.getMaturityLevel(), p.getObjectTypeId());
				 addWorkflowStatus(document, p.getWorkflowStatus());
				 addSdiClassNames(document, p.getSdiClassificationNames());
				 addFavorites(document, p.getFavoriteUserIds());
				 addAccessFields(document , p.getAssignedUsers(), p.getAssignedRoles() );
				 addAuditHistoryFields(document, p.getAuditHistory());
				 addDataGovernance(document, p.getDataGovernance());
				 addKeyValueProperties(document, p.getKeyValues(), objectType);
			docList.add(document);
		}
		// createDocCopy is passed through unchanged to DocumentIndexer.
		helper.addDocuments(docList, createDocCopy);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)), AMMObjectTypes.BGM_POLICY_ID, policyList.size());
	}

	
}
