package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import com.raldaro.events.EventsManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry only the caller's UserDetails and a creation timestamp; the static methods touch
 * neither, so they can be called without building an instance.
 */
public class SubjectMappingService 
{

	private static final Logger logger = LogManager.getLogger(SubjectMappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Read once when the instance is created; updateMappings stamps every row it re-points with
	 * this same value, so an instance kept across requests writes the time it was built, not the
	 * time of the update.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	/**
	 * Evaluated once when the class loads. When true, inlined string literals get the N prefix
	 * (N'...') that SQL Server uses for Unicode literals; otherwise a plain quoted literal is
	 * built. The Oracle/other split in getMetadataTreeNodesByConfiguration2 asks the pool again
	 * instead of reading this flag.
	 */
	private static boolean isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;
	/**
	 * Null after the no-argument constructor. deleteSubject reads its user id when it publishes
	 * the delete event for removed maps, so that path needs an instance built with the second
	 * constructor; updateMappings uses its own parameter of the same name instead.
	 */
	private UserDetails userDetails = null;


	/**
	 * Leaves userDetails null, which suits the static methods and updateMappings, since that
	 * method takes the user as a parameter.
	 */
	public SubjectMappingService()
	{
	}


	/**
	 * Stores the caller whose id deleteSubject attaches to the delete event it publishes.
	 */
	public SubjectMappingService(UserDetails userDetails)
	{
		this.userDetails = userDetails;        
	}

	
	/**
	 * Deletes a subject with all its maps and returns true when at least one mapping row or the
	 * subject row was removed. Each map is torn down first (row-level key values, change versions,
	 * the mapping row, a workflow entry, documents), one DELETE event is published for all map
	 * ids, key values and audit associations are cleared for the maps and for the subject's child
	 * subjects, then the subject row goes and the order of its siblings is rebuilt. Any exception
	 * is logged and the flag reached so far is returned.
	 */
	public final boolean deleteSubject(String subjectId)
	{
		Connection con = null;
		PreparedStatement preparedstatement = null;
		boolean anyDeleted = false;
		// Map ids collected across the loop; the single DELETE event and the key-value and audit
		// clean-up further down all work from this one list.
		List listIds =new ArrayList();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		AssociationStore changeAudit = new AssociationStore();
		// i is the parsed subject id, left at -1 for a blank argument so the guard below returns;
		// j and k receive the subject's project and parent id and stay -1 when the lookup finds no
		// row; l is each map's own subject id.
		int i = -1;
		int j = -1;
		int k = -1;
		int l = -1;
		MappingHelper mappingHelper = new MappingHelper();
		FieldValueSaver fieldValueSaver = new FieldValueSaver();
		WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
		try 
		{
			con=ADSConnectionPool.getConnection();
			// A non-numeric id throws NumberFormatException here, which the first catch logs, and
			// false is returned; the connection taken on the previous line is still released in
			// finally.
			if(StringUtils.isNotBlank(subjectId))
				i = Integer.parseInt(subjectId);
			// Zero, negative or blank ids (i stays -1) stop here with false before anything is
			// read or deleted.
			if (i <= 0) 
			{ 
				return anyDeleted; 
			}
			List list; int x; String mapName;
			// getMapIdsForSubject yields MappingVo objects, not plain ids; a null or empty list
			// skips straight to the subject itself.
			if ((list = mappingSpecDao.getMapIdsForSubject(subjectId)) != null && list.size() > 0) 
			{
				for ( x = 0; x < list.size(); x++) 
				{
					MappingVo mappingVo;
					// The map name is looked up by id because the deletemappingdetails statement
					// is bound with the name and the map's subject id rather than with the map id.
					mapName = mappingHelper.getMapNameById((mappingVo = (MappingVo)list.get(x)).getMapId());
					// Row-level key values keyed by this map id are deleted before the mapping
					// row, as are the map's change versions on the next lines.
					DatabaseUtil.deleteMapSpecKeyValueByMapId(mappingVo.getMapId(),AMMObjectTypes.MM_MAPPING_ROW_ID);
					l = Integer.parseInt(mappingVo.getSubjId());
					mappingHelper.deleteChangeVersions(mappingVo.getMapId(), null);
					int count = 0;
					// count is pre-incremented, so the name binds to parameter 1 and the subject
					// id to parameter 2; another parameter needs another ++count setter in the
					// same order as the query.
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.deletemappingdetails");
					preparedstatement.setString(++count, mapName);
					preparedstatement.setInt(++count, l);
					int rowCount = preparedstatement.executeUpdate();
					// The workflow DELETED action is logged for every map found, even when the
					// statement removed no row.
					workflowActionLogger.performAction(Integer.valueOf(mappingVo.getMapId()), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED);
					ADSConnectionPool.release(preparedstatement);
						// Documents are deleted and the result flag set only when the mapping row
						// was actually removed.
						if(rowCount>0){
						mappingSpecDao.deleteMapDocs(Arrays.asList(Integer.valueOf(mappingVo.getMapId())),con);
						anyDeleted = true;
						}
					// The id is collected whatever rowCount was, so the event and the key-value
					// and audit clean-up below cover every map the subject held.
					listIds.add(Integer.valueOf(mappingVo.getMapId()));
				}
			}
			// One DELETE event carries all collected map ids; with no maps no event is sent.
			// userDetails must be non-null here, otherwise the NullPointerException lands in the
			// generic catch and the subject row stays in place.
			if(!listIds.isEmpty()){
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.DELETE;
				eventFilter.nodeType = Node.NodeType.MM_MAPPING;
				eventFilter.objectTypeIds = listIds;
				eventFilter.name = userDetails.getUserId();
				eventsManager.handleRequest(eventFilter);
			}
			ADSConnectionPool.release(preparedstatement);
			// Project and parent are read before the subject row is deleted, since afterwards the
			// row is gone and the order rebuild at the end needs both values.
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.getprojidandparidbysubjid");
			preparedstatement.setInt(1,i);
			ResultSet resultset;
			// With no row, j and k stay -1 and the order rebuild below is bound with -1 for both.
			if ((resultset = preparedstatement.executeQuery()).next() ) 
			{
				j = resultset.getInt("project_id"); k = resultset.getInt("PARENT_SUBJECT_ID");
			}
			ADSConnectionPool.release(preparedstatement);
			ADSConnectionPool.release(resultset);
			// Key values of every collected map are dropped and the ids recorded with the
			// AssociationStore, and the same two steps follow for the subject ids further down.
			fieldValueSaver.deleteKeyValues(listIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
			changeAudit.addAssociations(listIds, AMMObjectTypes.MM_MAPPING_ID);
			MappingService mappingService =new MappingService();
			List subjectChanges;
			 // getAllChildSubjectIds(i) supplies the subject ids whose key values are removed; the
			 // list is kept in subjectChanges so the same ids also reach the audit call on the
			 // next line.
			 fieldValueSaver.deleteKeyValues((subjectChanges = MappingService.getAllChildSubjectIds(i)), AMMObjectTypes.MM_SUBJECT_ID, null, false);
			 changeAudit.addAssociations(subjectChanges, AMMObjectTypes.MM_SUBJECT_ID);
			// The subject row itself is deleted by id only after its maps and all key values are
			// gone.
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.deletesubjectdetails");
			preparedstatement.setInt(1, i);
			int deleted = preparedstatement.executeUpdate();
			ADSConnectionPool.release(preparedstatement);
			// A removed subject row alone is enough to report success, even when the subject had
			// no maps.
			if (deleted > 0) 
			{
				anyDeleted = true;
			}
			// The regeneratesubjectorder statement is bound with project j and parent k, the
			// siblings of the subject just deleted, so it runs against the values read before the
			// delete.
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.regeneratesubjectorder");
			preparedstatement.setInt(1, j);
			preparedstatement.setInt(2, k);
			preparedstatement.executeUpdate();
			ADSConnectionPool.release(preparedstatement);
		} 
		catch (DaoException|NumberFormatException|SQLException e)
		{
			// Expected failures (DAO, parse, SQL) and any other exception are logged alike; the
			// flag is returned as it stood when the exception struck, so maps deleted before it
			// can already be reported as true.
			logger.error(("Exception occured in deleteSubject method,for SubjectId: " + ApplicationUtil.replaceCLRFString(subjectId)), e);
		}
		catch (Exception e) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteSubject method,for SubjectId: " + subjectId), e);
		}
		finally 
		{
			// Releases the last statement prepared and the connection; earlier statements were
			// released as the method went along.
			ADSConnectionPool.release(null, preparedstatement, con);
		}
		return anyDeleted;
	}

	

	/**
	 * Lists the children of a metadata tree node as a JSONArray whose first element is the
	 * requesting node id and whose later elements are JSON objects serialised to strings. nodeId
	 * is colon-separated: system id, an ignored second part, environment name, then optionally a
	 * best-match name and an STM id. nodeType picks one of three query families (environment,
	 * table-like, other), flag picks the root-table variant of the environment query, and dbType
	 * decides whether table-like rows carry the hierarchical fields.
	 */
	public static JSONArray getMetadataTreeNodes2(String nodeId, String nodeType, String userId, boolean flag, String stmId, String dbType) 
	{
		// The untouched id is kept because the returned array starts with it and the Archive
		// entry's ID repeats it, even when an archive suffix is stripped below.
		String org_Str = nodeId;
		if ("ARCHIVEENVIRONMENT".equalsIgnoreCase(nodeType)) 
		{
			// Drops the last colon part for archive nodes, e.g. "12:x:PROD:A1" becomes
			// "12:x:PROD"; the id must contain a colon, since this runs before the try block.
			nodeId = nodeId.substring(0, nodeId.lastIndexOf(':'));
		}
		String[] nodeIdParts = nodeId.split(":");
		String bestMatch = "";
		JSONArray jsonArray = new JSONArray();
		Connection con = null;
		ResultSet resultset = null;
		CallableStatement callableStatement = null;
		StringBuilder orderStr = new StringBuilder();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// Fewer than three parts means no system and environment can be read, and null, not an
		// empty array, is returned, so callers must test for null.
		if (nodeIdParts.length < 3) 
		{
			return null;
		}
		String SystemId = nodeIdParts[0]; String envName = nodeIdParts[2];
	
		// Five parts give "sys:x:env:match:stm"; more than five take the last two, e.g. seven
		// parts use indexes 5 and 6. Three or four parts keep an empty best match and the stmId
		// passed in, and a fourth part on its own is ignored.
		if (nodeIdParts.length == 5) 
		{
			bestMatch = nodeIdParts[3]; stmId = nodeIdParts[4];
		} 
		else if (nodeIdParts.length > 5) 
		{
			bestMatch = nodeIdParts[nodeIdParts.length - 2]; stmId = nodeIdParts[nodeIdParts.length - 1];
		}
		// bestMatch gets the same quote doubling as envName below because it too is inlined into a
		// literal: ab'c becomes ab''c.
		bestMatch = bestMatch.replace("'", "''");
		List archiveenvdetails  = new ArrayList(); 
		// Only a live ENVIRONMENT node looks for passive environments of the same system; a lookup
		// failure is logged and leaves the list empty, so no Archive entry is added.
		if("ENVIRONMENT".equalsIgnoreCase(nodeType)) {
			try 
			{
				archiveenvdetails=systemDetailsDao.getSystemEnvs(SystemId, envName, "Passive");
			} 
			catch (DaoException e) 
			{
				logger.error("Exception Occured: ", e);
			}
		}	
		// quotes are doubled because the environment name is inlined into SQL literals
		envName = envName.replace("'", "''");
		try 
		{
			// Parsing and re-printing the system id lets only digits reach the SQL, e.g. " 007 "
			// becomes "7"; a non-numeric id throws NumberFormatException into the catch, which
			// returns the still empty array.
			String systemIdValue = String.valueOf(Integer.parseInt(SystemId.trim()));
			con=ADSConnectionPool.getConnection();
			// The stored preference is kept only if it is one of the four accepted ORDER BY
			// clauses; anything else, null included, becomes empty and the insert-order default is
			// appended instead.
			orderStr.append(safeColumnOrdering(databaseUtilDAO.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING")));
			if ("".equalsIgnoreCase(orderStr.toString()))
				orderStr.append(" ORDER BY insert_order ASC");
			String sqlQry = "";
			if ("ENVIRONMENT".equals(nodeType) || "ARCHIVEENVIRONMENT".equals(nodeType)) 
			{
				// replaceOnce always fills the first remaining "?", so these calls must follow the
				// placeholder order of the loaded query; here the environment name comes before
				// the system id, the reverse of the other two branches.
				sqlQry = SqlQueryLoader.getQuery(flag ? "com.brivonix.dwr.dwrmanager.envsforsystemelse.roottable" : "com.brivonix.dwr.dwrmanager.envsforsystemelse");
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'") + envName + "'");
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", systemIdValue);
			} 
			else if ("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)|| "VIEW".equals(nodeType)|| "COMPONENT".equals(nodeType)) 
			{
				// An stmId taken from the node id or from the caller wins over the name lookup;
				// the string "undefined", in any case, is treated like null.
				if (stmId != null && !"undefined".equalsIgnoreCase(stmId)) 
				{
					// replaceAll reads its replacement as a regex replacement string; the four
					// accepted clauses contain no $ or backslash, so they are inserted as written.
					sqlQry = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumnsbystmid").replaceAll("%ORDERBYSTR%",orderStr.toString());
					// The same parsed STM id fills both placeholders, e.g. stmId "42" puts the
					// literal 42 in both places.
					String stmIdValue = String.valueOf(Integer.parseInt(stmId.trim()));
					sqlQry = StringUtils.replaceOnce(sqlQry, "?", stmIdValue);
					sqlQry = StringUtils.replaceOnce(sqlQry, "?", stmIdValue);
				} 
				else 
				{
					// Without an STM id the columns are found by system id, environment and
					// best-match table name, filled in that order.
					sqlQry = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumns").replaceAll("%ORDERBYSTR%",orderStr.toString());
					sqlQry = StringUtils.replaceOnce(sqlQry, "?", systemIdValue);
					sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'") + envName + '\'');
					sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'") + bestMatch + '\'');
				}
			} 
			else 
			{
				// Every other node type uses the general tree query with the same three values in
				// the same order.
				sqlQry = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.getmetadatatreenodes").replaceAll("%ORDERBYSTR%",orderStr.toString());
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", systemIdValue);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+envName+'\'');
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+bestMatch+'\'');
			}
			// ApplicationUtil.executeQuery hands back both the result set and its statement in a
			// map; both are kept so finally can release them.
			HashMap results = ApplicationUtil.executeQuery(con, sqlQry);
			resultset = (ResultSet) results.get("ResultSet");
			callableStatement = (CallableStatement) results.get("CallableStatement");
			// The original node id heads the array so the caller can match the children to their
			// node; rows follow in the query's ORDER BY order.
			jsonArray.put(org_Str);
			while (resultset.next()) 
			{
				JSONObject jsonObject = new JSONObject();
				// A JSONException for one row is logged and only that row is dropped; the loop
				// goes on with the next.
				try {
					jsonObject.put("ENTITY",resultset.getString("TABLE_NAME"));
					jsonObject.put("TYPE", resultset.getString("TYPE"));
					jsonObject.put("DECLARATION_PATH",resultset.getString("DECLARATION_PATH"));
					// Hierarchical fields are added only for TABLE, ENTITY, SYNONYM and VIEW nodes
					// whose dbType is listed in HIERARCHICAL_DATABASE_TYPES; COMPONENT nodes and
					// other database types fall to the last branch.
					if(!"ENVIRONMENT".equals(nodeType) && !"ARCHIVEENVIRONMENT".equals(nodeType) && ("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)|| "VIEW".equals(nodeType))&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(dbType) )
					{
						jsonObject.put("STM_ID",resultset.getString("STM_ID"));
						jsonObject.put("STCM_ID",resultset.getString("STCM_ID"));
						jsonObject.put("TABLE_TYPE",resultset.getString("TABLE_TYPE"));
						// TYPE, set above from the TYPE column, is overwritten with ENTITY_TYPE
						// for hierarchical rows, so both keys carry the same value.
						jsonObject.put("TYPE",resultset.getString("ENTITY_TYPE"));
						jsonObject.put("ENTITY_TYPE",resultset.getString("ENTITY_TYPE"));
						jsonObject.put("PHYSICAL_NAME",resultset.getString("PHYSICAL_COLUMN_NAME"));	
						jsonObject.put("JSON",resultset.getString("JSON"));
						// A null business entity type becomes an empty string so the URL encoding
						// below never receives null.
						String businessEntityType = resultset.getString("BUSINESS_ENTITY_TYPE") == null ? "" : resultset.getString("BUSINESS_ENTITY_TYPE");
						jsonObject.put("BUSINESS_ENTITY_TYPE",businessEntityType);
						jsonObject.put("ENCODED_BUSINESS_ENTITY_TYPE",ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
					}
					else if("ENVIRONMENT".equals(nodeType) || "ARCHIVEENVIRONMENT".equals(nodeType))
					{
						// Environment rows carry the table's STM id and physical name, with a null
						// physical name sent as an empty string.
						jsonObject.put("STM_ID",resultset.getString("STM_ID"));
						jsonObject.put("PHYSICAL_NAME",resultset.getString("PHYSICAL_TABLE_NAME") == null ? "" : resultset.getString("PHYSICAL_TABLE_NAME"));
						String businessEntityType = resultset.getString("BUSINESS_ENTITY_TYPE") == null ? "" : resultset.getString("BUSINESS_ENTITY_TYPE");
						jsonObject.put("BUSINESS_ENTITY_TYPE",businessEntityType);
						jsonObject.put("ENCODED_BUSINESS_ENTITY_TYPE",ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));	
					}
					else
					{
						// Other node types, COMPONENT included, and table-like nodes of
						// non-hierarchical database types carry only the column id and its JSON.
						jsonObject.put("STCM_ID",resultset.getString("STCM_ID"));
						jsonObject.put("JSON",resultset.getString("JSON"));	
					}
					// Objects are added as their string form, so the client parses each element
					// again.
					jsonArray.put(jsonObject.toString());
				} catch (JSONException e) {
					logger.error("Exception occured in getMetadataTreeNodes() method : "+e.getMessage(), e);
				}
				
			}
			// The Archive entry is appended after all rows, typed ARCHIVE and identified by the
			// full original node id.
			if(!archiveenvdetails.isEmpty()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ENTITY","Archive");
				jsonObject.put("TYPE","ARCHIVE");
				jsonObject.put("ID",org_Str);
				jsonArray.put(jsonObject.toString());
				
			}
		} catch (Exception e) 
		{
			// Any failure inside the try is logged and the array is returned with whatever was
			// added before it.
			logger.error("Exception Occured in getMetadataTreeNodes method,for nodeId: " + ApplicationUtil.replaceCLRFString(nodeId), e);
		} finally 
		{
			ADSConnectionPool.release(resultset, callableStatement, con);
		}
		return jsonArray;
	}

	

	/**
	 * Works like getMetadataTreeNodes2 but joins environment and table-like queries to
	 * OBJECT_CONFIGURATIONS rows for the user with configuration type CONFIG_MM_TREE_METADATA.
	 * fileType changes which part of the node id is the best match and, for XSD and JSON, which
	 * fields table-like rows carry. It returns null for fewer than three id parts and never adds
	 * an Archive entry.
	 */
	public static JSONArray getMetadataTreeNodesByConfiguration2(String nodeId, String nodeType, String userId, String fileType, boolean flag) 
	{
		// Unlike getMetadataTreeNodes2, no archive suffix is stripped and no STM id is taken from
		// the node id.
		String[] mdTreeNodeKeys = nodeId.split(":");
		String bestMatch = "";
		JSONArray jsonArray = new JSONArray();
		Connection con = null;
		CallableStatement callablestatement = null;
		ResultSet resultset = null;
		StringBuilder orderStr = new StringBuilder();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if (mdTreeNodeKeys.length < 3) 
		{
			return null;
		}
		String SystemId = mdTreeNodeKeys[0]; String envName = mdTreeNodeKeys[2];
		// && binds before ||, so "xsd" takes the second-to-last part at any length while "xmi"
		// needs more than four parts; e.g. an xsd id "5:a:DEV" yields "a". Otherwise five parts
		// use index 3 and six use index 4, and any other count leaves the best match empty.
		if ("xsd".equalsIgnoreCase(fileType) || "xmi".equalsIgnoreCase(fileType) && mdTreeNodeKeys.length > 4) 
		{
			bestMatch = mdTreeNodeKeys[mdTreeNodeKeys.length - 2];
		} 
		else if (mdTreeNodeKeys.length == 5) 
		{
			bestMatch = mdTreeNodeKeys[3];
		} 
		else if (mdTreeNodeKeys.length == 6) 
		{
			bestMatch = mdTreeNodeKeys[4];
		}
		// quotes are doubled because these values are inlined into SQL literals
		String configurationUser = StringUtils.replace(userId, "'", "''");
		envName = envName.replace("'", "''");
		bestMatch = bestMatch.replace("'", "''");
		try 
		{
			// As in getMetadataTreeNodes2, only a parsed number reaches the SQL; a non-numeric
			// system id is caught below and an empty array is returned.
			String systemIdValue = String.valueOf(Integer.parseInt(SystemId.trim()));
			con=ADSConnectionPool.getConnection();
			// Same ordering rule as getMetadataTreeNodes2: only a whitelisted clause survives,
			// else insert order ascending is used.
			orderStr.append(safeColumnOrdering(databaseUtilDAO.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING")));
			if ("".equalsIgnoreCase(orderStr.toString()))
				orderStr.append(" ORDER BY insert_order ASC");
			String sqlQry = "";
			if ("ENVIRONMENT".equals(nodeType)) 
			{
				// Five placeholders are filled in this order: object type id, user, configuration
				// type, system id, environment name; the loaded query must list them in the same
				// order.
				sqlQry = SqlQueryLoader.getQuery(flag ? "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration" : "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
				// AMMObjectTypes.SM_TABLE_ID is inlined without quotes, unlike the string values
				// that follow.
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",AMMObjectTypes.SM_TABLE_ID);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+configurationUser+'\'');
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+"CONFIG_MM_TREE_METADATA'");
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", systemIdValue);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+envName+'\'');
			} 
			else if ("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)|| "VIEW".equals(nodeType)) 
			{
				// The Oracle text uses NVL and plain table aliases, the other text ISNULL and AS
				// aliases; the choice asks the pool for the database type on each call instead of
				// reading isSqlServer, so every non-Oracle database gets the second form.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				sqlQry = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME TABLE_NAME,VST.PHYSICAL_COLUMN_NAME,VST.DECLARATION_PATH, NVL(STM.TYPE,'COLUMN') TYPE,COALESCE(VST.TYPE, null, 'COLUMN') ENTITY_TYPE, STM.BUSINESS_ENTITY_TYPE "
						+ "FROM SYSTEM_TABLE_METADATA STM  JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? RIGHT JOIN "
						+ "VALID_SYS_TBL_COL_METADATA  VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) "
						+ "WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? " + orderStr;
				else
				sqlQry = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME AS TABLE_NAME,VST.PHYSICAL_COLUMN_NAME,VST.DECLARATION_PATH, ISNULL(STM.TYPE,'COLUMN') AS TYPE,COALESCE(VST.TYPE, null, 'COLUMN') AS ENTITY_TYPE, STM.BUSINESS_ENTITY_TYPE "
						+ "FROM SYSTEM_TABLE_METADATA AS STM JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? RIGHT JOIN "
						+ "VALID_SYS_TBL_COL_METADATA  AS VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID)  WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? " +orderStr;
				
				// Six replaceOnce calls fill the six "?" of the inline text left to right; the
				// ORDER BY clause appended at its end holds no "?" that could be taken instead.
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",AMMObjectTypes.SM_TABLE_ID);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+configurationUser+'\'');
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+"CONFIG_MM_TREE_METADATA'");
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",systemIdValue);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+envName+'\'');
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+bestMatch+'\'');
			} 
			else 
			{
				// Other node types list the column rows of one table with no configuration join,
				// and only STCM_ID is read from them besides the common fields.
				sqlQry = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, DECLARATION_PATH,COALESCE(TYPE, null, 'COLUMN') AS TYPE " + " from VALID_SYS_TBL_COL_METADATA " + "WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? " + orderStr;
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",systemIdValue);
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+envName+'\'');
				sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+bestMatch+'\'');
			}
			HashMap results = ApplicationUtil.executeQuery(con, sqlQry);
			resultset = (ResultSet) results.get("ResultSet");
			callablestatement = (CallableStatement) results.get("CallableStatement");
			// The head of the array is nodeId exactly as received.
			jsonArray.put(nodeId);
			while (resultset.next()) 
			{
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ENTITY", resultset.getString("TABLE_NAME"));
					jsonObject.put("TYPE",resultset.getString("TYPE"));
					jsonObject.put("DECLARATION_PATH", resultset.getString("DECLARATION_PATH"));
					if("ENVIRONMENT".equals(nodeType))
					{
						jsonObject.put("STM_ID",resultset.getString("STM_ID"));
						String businessEntityType = resultset.getString("BUSINESS_ENTITY_TYPE") == null ? "" : resultset.getString("BUSINESS_ENTITY_TYPE");
						jsonObject.put("BUSINESS_ENTITY_TYPE",businessEntityType);
						jsonObject.put("ENCODED_BUSINESS_ENTITY_TYPE",ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
					}
					else if(("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)|| "VIEW".equals(nodeType)) && ("XSD".equalsIgnoreCase(fileType) || "JSON".equalsIgnoreCase(fileType)))
					{
						// XSD and JSON file types, matched in any case, add the STM, STCM, entity
						// type, physical name and business type fields for table-like nodes; other
						// file types get only STCM_ID.
						jsonObject.put("STM_ID",resultset.getString("STM_ID"));
						jsonObject.put("STCM_ID",resultset.getString("STCM_ID"));
						jsonObject.put("ENTITY_TYPE",resultset.getString("ENTITY_TYPE"));
						jsonObject.put("PHYSICAL_NAME",resultset.getString("PHYSICAL_COLUMN_NAME"));
						String businessEntityType = resultset.getString("BUSINESS_ENTITY_TYPE") == null ? "" : resultset.getString("BUSINESS_ENTITY_TYPE");
						jsonObject.put("BUSINESS_ENTITY_TYPE",businessEntityType);
						jsonObject.put("ENCODED_BUSINESS_ENTITY_TYPE",ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
					}
					else
					{
						jsonObject.put("STCM_ID",resultset.getString("STCM_ID"));
					}				
					jsonArray.put(jsonObject.toString());
				} catch (JSONException e) {
					logger.error("Exception occured in getMetadataTreeNodesByConfiguration() method : "+e.getMessage(), e);
				}
			}
		} catch (Exception e) 
		{
			logger.error("Exception Occured in getMetadataTreeNodes method,for nodeId: " + ApplicationUtil.replaceCLRFString(nodeId), e);
		} finally 
		{
			ADSConnectionPool.release(resultset, callablestatement, con);
		}
		return jsonArray;
	}

	

	/**
	 * Lists the children of a schema, table or column node as a JSONArray headed by nodeId.
	 * Without a fifth part it lists tables of the schema named by the fourth part, each as
	 * "TABLE_NAME`TYPE`BUSINESS_ENTITY_TYPE"; a fifth part lists that entity's columns, and a
	 * sixth part replaces the fifth as the name whose columns are listed.
	 */
	public static JSONArray getChildrenForTreeNode(String nodeId, String userId) 
	{
		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet resultset = null;
		JSONArray jsonArray = new JSONArray();
		String systemId = null; String envName = null;String entity=null;String column=null;
		String bestMatch = "";
		DatabaseUtilDAO DatabaseUtilDAO = new DatabaseUtilDAO();
		// Tokens are assigned by position: 0 system id, 1 skipped, 2 environment, 3 best match, 4
		// entity, 5 column.
		SmartTokenizer st = new SmartTokenizer(nodeId, ":");
		int tokenIndex = 0;
		while (st.hasMoreTokens()) 
		{
			switch (tokenIndex) 
			{
				case 0:
					systemId = st.nextToken();
					break;
				case 1:
					st.nextToken();
					break;
				case 2:
					envName = st.nextToken();
					break;
				case 3:
					bestMatch = st.nextToken();
					break;
				case 4:
					entity = st.nextToken();
					break;
				case 5:
					column = st.nextToken();
					break;
			}
			tokenIndex++;
		}
		try 
		{
			con=ADSConnectionPool.getConnection();
			// Neither entity nor column means a schema node, so its tables are listed with bound
			// parameters and the method returns early; finally still releases the statement and
			// connection.
			if(entity==null && column==null){
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.envsforsystemelsebyschemaname");
				preparedstatement.setString(1,envName);
				// Integer.parseInt throws NumberFormatException for a non-numeric system id, and
				// only SQLException is caught in this method, so it leaves the method after
				// finally runs.
				preparedstatement.setInt(2,Integer.parseInt(systemId));
				preparedstatement.setString(3,bestMatch);
				resultset = preparedstatement.executeQuery();
				jsonArray.put(nodeId);
				while (resultset.next()) 
				{
					// A business entity type that isNullOrEmpty rejects is sent as an empty third
					// part, e.g. "ORDERS`TABLE`".
					String businessentitytype =  ApplicationUtil.isNullOrEmpty(resultset.getString("BUSINESS_ENTITY_TYPE"),true) ? "" : resultset.getString("BUSINESS_ENTITY_TYPE");	
					jsonArray.put(resultset.getString("TABLE_NAME")+"`"+resultset.getString("TYPE")+"`"+businessentitytype);
				}
				return jsonArray;
			}
			else if (column != null)
				entity = column;
			// Here entity holds the name to list: the fifth part, or the sixth when present.
			// Unlike the other tree methods, an ordering preference outside the whitelist leaves
			// no ORDER BY at all rather than defaulting to insert order.
			String sqlQry = "select COLUMN_NAME from VALID_SYS_TBL_COL_METADATA where SYSTEM_ID=? and SYSTEM_ENV_NAME=? and TABLE_NAME=? "
					+ safeColumnOrdering(DatabaseUtilDAO.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING"));
			// Values are inlined through replaceOnce in the order system id, environment, table,
			// with quotes doubled and the N prefix added on SQL Server.
			sqlQry = StringUtils.replaceOnce(sqlQry, "?", String.valueOf(Integer.parseInt(systemId.trim())));
			sqlQry = StringUtils.replaceOnce(sqlQry, "?", (isSqlServer ? "N'":"'")+envName.replace("'", "''")+'\'');
			sqlQry = StringUtils.replaceOnce(sqlQry, "?",(isSqlServer ? "N'":"'")+entity.replace("'", "''")+'\'');
			HashMap results = ApplicationUtil.executeQuery(con, sqlQry);
			resultset = (ResultSet) results.get("ResultSet");
			// The statement from executeQuery is a CallableStatement, stored in the
			// PreparedStatement variable so the finally block releases it with the result set.
			preparedstatement = (CallableStatement) results.get("CallableStatement");
			jsonArray.put(nodeId);
			while (resultset.next()) 
			{
				jsonArray.put(resultset.getString("COLUMN_NAME"));
			}
		} 
		catch (SQLException e) 
		{
			logger.error("Exception Occured in getChildrenForTreeNode method,for systemEnvId: " + ApplicationUtil.replaceCLRFString(nodeId), e);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return jsonArray;
	}

	

	/**
	 * Returns node followed by one "~project$name$id$parent" entry per subject row, e.g.
	 * "root~3$Sales$7$0" for subject 7 named Sales in project 3 with parent 0.
	 */
	public static String getSubjects(String node) 
	{
		String result = null;
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try 
		{
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectdetails");

			resultset = preparedstatement.executeQuery();
			// result is set to node only after the query ran, so a failure before this point
			// returns null and a failure while reading rows returns node alone.
			result = node;
			StringBuilder subjects = new StringBuilder(result);
			while (resultset.next()) 
			{
				int subjectId = resultset.getInt("SUBJECT_ID"); String name = resultset.getString("SUBJECT_NAME");
				String tempName = resultset.getInt("project_id") + "$" + name + "$" + subjectId + "$" + resultset.getInt("PARENT_SUBJECT_ID");
				subjects.append('~').append(tempName);
			}
			return subjects.toString();
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in getSubjects method,for node" + node, exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return result;
	}

	

	/**
	 * Returns the subject id of the given map, 0 when no row matches or the query fails. A null or
	 * blank id is bound as -1; a non-numeric id throws NumberFormatException before the try, so it
	 * reaches the caller.
	 */
	public static int getSubjectIdForMap(String mapId) 
	{
		if (mapId == null)
			mapId = "";
		int mapIdInt = -1;
		// After the null check a blank string keeps -1; only non-blank text is parsed.
		if (StringUtils.isNotBlank(mapId))
			mapIdInt = Integer.parseInt(mapId);
		int sbjtId = 0;
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try 
		{
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectmappings");
			preparedstatement.setInt(1, mapIdInt);
			// Each row overwrites sbjtId, so when several rows match, the last one read is
			// returned.
			for (resultset = preparedstatement.executeQuery(); resultset.next();) 
			{
				sbjtId = resultset.getInt("SUBJECT_ID");
			}
		} catch (Exception e) 
		{
			logger.error("Exception Occured in getSubDtlsForMap method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId), e);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return sbjtId;
	}

	

	
	/**
	 * Moves or replaces mapping content from the map named by source, "type:subject:parent:map",
	 * into the subject named by target, "x:subject:parent:map", and returns the resulting target
	 * map id: null on failure, an empty string when a required id is empty. In Replace mode the
	 * source's specifications replace those of the target's active map of the same name, and then
	 * a move to another location deletes every source version while a copy keeps them. Without
	 * Replace every version of the name is re-pointed to the target subject and parent row by row,
	 * with events and workflow triggers fired for each.
	 */
	public final String updateMappings(String source, String target, String mode, String operation, UserDetails userDetails) 
	{
		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet resultset = null;
		String map_id = "";
		// The userDetails parameter, not the field, is used throughout, so this method works on an
		// instance built without a user.
		MappingService mappingService = new MappingService(userDetails);
		MappingHelper mappingHelper = new MappingHelper();
		AssociationStore changeAudit = new AssociationStore();
		MappingDocVo mappingDocVo = new MappingDocVo();
		WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
		TagService2 tagService=new TagService2();
		
		try 
		{
			con=ADSConnectionPool.getConnection();
			SmartTokenizer st = new SmartTokenizer(source, ":");
			SmartTokenizer st2 = new SmartTokenizer(target, ":");
			// Token 0 of source is the map type; "PassiveMap", in any case, sets version 1, which
			// limits the source to that single passive map and marks the target Active further
			// down.
			String type = st.nextToken();
		
			String srcModelSubId = st.nextToken();
			String srcParentSubId = st.nextToken();
		
			String src_model_id = st.nextToken();
			String tgtTempProdId = st2.nextToken();
		
			String tgtModelSubId = st2.nextToken();
			String tgtParentSubId = st2.nextToken();
			String tgt_model_id = st2.nextToken();
			
			int version=0;
			if ("PassiveMap".equalsIgnoreCase(type))
				version = 1;
			// Each map's files live in a folder named by its map id under this document root.
			String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
			

			// All four ids must be non-empty; otherwise nothing is done and the initial empty
			// string is returned.
			if (StringUtils.isNotEmpty(tgtModelSubId) && StringUtils.isNotEmpty(src_model_id)&& StringUtils.isNotEmpty(tgtParentSubId) && StringUtils.isNotEmpty(srcModelSubId)) 
			{

				// Replace matches case-insensitively and needs a non-null mode; any other mode
				// goes to the re-pointing loop further down.
				if (mode != null && "Replace".equalsIgnoreCase(mode)){
					// The source map's name links source and target: the target map to overwrite
					// is the first Active map with that name under the target subject and parent.
					String mappingName = mappingHelper.getMappingName(src_model_id,srcModelSubId);
					List listSpecVo= new ArrayList();
					
					// Target and source maps are each looked up under their own subject and parent
					// ids.
					List tgtActiveMapIdList=mappingHelper.getMappingIdsByName(tgtModelSubId, mappingName,"Active",tgtParentSubId);
				
					List srcActiveMapIdList=new ArrayList();
					// A passive source contributes only itself, and only if it is among the
					// passive maps of that name; otherwise the first Active source map of the name
					// is used.
					if(version == 1 ){
						List<String> mapList;
						if(((mapList=mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"Passive",srcParentSubId))!=null && mapList.size() >0))
							if(mapList.contains(src_model_id)){
								srcActiveMapIdList.add(src_model_id);
							}
					}
					else{
						srcActiveMapIdList=mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"Active",srcParentSubId);
					}
					
					List srcMappingSpecListVo=new ArrayList();
					List tgtMappingSpecListVo=new ArrayList();
					// Both lists must hold at least one id; an empty one throws
					// IndexOutOfBoundsException, which the last catch turns into a null result.
					String srcActiveMapId = (String) srcActiveMapIdList.get(0);
					String tgtActiveMapId = (String) tgtActiveMapIdList.get(0);
					// A blank id leaves its specification list empty instead of querying.
					if(StringUtils.isNotBlank(srcActiveMapId))
					srcMappingSpecListVo=mappingHelper.getMappingSpecifications(srcModelSubId,srcActiveMapId);
					if(StringUtils.isNotBlank(tgtActiveMapId))
					tgtMappingSpecListVo=mappingHelper.getMappingSpecifications(tgtModelSubId,tgtActiveMapId);
					
					// The test is true for any non-null list, empty or not, so an empty source
					// still goes through the target deletion below.
					if((srcMappingSpecListVo != null && srcMappingSpecListVo.size() >0) || srcMappingSpecListVo != null && srcMappingSpecListVo.isEmpty()){
						Iterator specListSrcItr=srcMappingSpecListVo.listIterator();
						while(specListSrcItr.hasNext()){
							// Each source specification object is changed in place to point at the
							// target subject and target map and to carry the acting user, then
							// queued for insertion.
							MappingSpecificationVo srcmappingSpecificationVo=(MappingSpecificationVo)specListSrcItr.next();
							srcmappingSpecificationVo.setProjId(tgtModelSubId);
							srcmappingSpecificationVo.setMapId(tgtActiveMapId);
							srcmappingSpecificationVo.setLoginUser(userDetails.getUserId());
							listSpecVo.add(srcmappingSpecificationVo);
						}
				    	// The target's row-level key values are removed before its specification
				    	// rows are deleted on the next statement.
				    	DatabaseUtil.deleteMapSpecKeyValueByMapId(tgtActiveMapId,AMMObjectTypes.MM_MAPPING_ROW_ID);
						boolean targetCleared;
						// The assignment takes the whole || expression: specifications are
						// inserted when deleteAllMappings reports success or when the target had
						// none, e.g. a failed delete on a target that has rows inserts nothing.
						if(targetCleared = mappingService.deleteAllMappings(tgtModelSubId, tgtActiveMapId) || tgtMappingSpecListVo != null && tgtMappingSpecListVo.isEmpty()){
							mappingService.insertMapSpecsWithExistingData(listSpecVo, srcModelSubId,userDetails); 
							}
					}
					
					
					// From here on mapId is the target active map that received the
					// specifications, and it is what both branches return.
					String mapId=tgtActiveMapId;
					// A move counts only when subject or parent differ; a move within the same
					// subject and parent takes the copy branch below, so the source is kept.
					if(operation != null && "move".equalsIgnoreCase(StringUtils.trim(operation)) && !(srcModelSubId.equals(tgtModelSubId) && srcParentSubId.equals(tgtParentSubId))){
						
						// All source versions of the name are collected before anything changes,
						// so the deletion at the end of the move reaches each of them.
						List oldMappingList=mappingHelper.getMappingIdsByName(srcModelSubId,mappingName,"All",srcParentSubId);
						
						MappingVo mappingVo;
					    (mappingVo=MappingService.loadMappingDetails(Integer.parseInt(srcModelSubId),Integer.parseInt(src_model_id))).setLastUpdatedBy(userDetails.getUserId());
						mappingService.updateMapDetails(mappingVo ,mapId,tgtModelSubId);
						// Source change versions are read here because the source's versions are
						// deleted further down and this list is copied onto the target afterwards.
						List changeVersionList= mappingHelper.getChangeVersions(src_model_id, userDetails.getUserId());
					
						// mode already matched Replace to enter this branch, so this block runs on
						// every move.
						if ("replace".equalsIgnoreCase(mode)) {
						// The target's document folder, docPath + mapId + separator, is removed
						// from disk only when its document rows were deleted.
						Boolean	mapcontent = mappingService.deleteMappingDocs(mapId);
						String mapFolderPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
						String exportDestPath = mapFolderPath + mapId + ApplicationUtil.AMM_FILE_SEPERATOR;
						if(exportDestPath!=null && StringUtils.isNotEmpty(exportDestPath) && mapcontent){
								mappingHelper.deleteFilesRecursively(exportDestPath);
								}
						// Both maps lose their change versions; the target gets the saved source
						// list back at copyChangeVersions below.
						mappingHelper.deleteChangeVersions(mapId,userDetails.getUserId());
						mappingHelper.deleteChangeVersions(src_model_id,userDetails.getUserId());	
						// Key values of the target map are cleared here and rebuilt from the
						// source's key values further down.
						DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),mapId);
						// Both maps log an UPDATED workflow action on this method's connection.
						workflowActionLogger.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,con, true);
						workflowActionLogger.performAction(Integer.valueOf(src_model_id), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,con,true);
						changeAudit.addAssociation(mapId, AMMObjectTypes.MM_MAPPING_ID);
						}
						//Cloning  the user defined tags from source map to the targeted map  
						try {
							// A tag copying failure is logged and the move goes on.
							tagService.associateTags(src_model_id, AMMObjectTypes.MM_MAPPING_ID, mapId, AMMObjectTypes.MM_MAPPING_ID);
						}
						catch(Exception e) {
							logger.error("Exception Occured while copying the tags to the new map",e);
						}
						try
						{
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
							keyValue.setObjectId(src_model_id);
							keyValue.setFromParent(false);
							keyValue.setFormatRefValues(false);
							// Source key values are read without parent values or formatted
							// references; each top-level id is set to 0 so
							// insertOrUpdateKeyValuesDefault stores them as new rows for the
							// target, and entries without a master configuration move their
							// children into subKeyValues.
							List<KeyValue> keyValues = fieldValueSaver.getVersioningKeyValues(keyValue);
							keyValues.stream().forEach(key -> {
								key.setId(0);
								if(key.getMasterConfig() == null && key.getKeyValues() != null && !key.getKeyValues().isEmpty()) {
									key.setSubKeyValues(key.getKeyValues());
								}	
							});
							// The same KeyValue holder is re-pointed at the target map as both
							// object and parent before saving.
							keyValue.setObjectId(mapId);
							keyValue.setParentObjectId(mapId);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);					
							fieldValueSaver.insertOrUpdateKeyValuesDefault(keyValue, keyValues);
						}
						catch(Exception e)
						{
							logger.error("Exception Occured during Method updating key values while replacing map ",e);
						}
						// The change versions read from the source before deletion are copied onto
						// the target under the acting user.
						mappingHelper.copyChangeVersions(changeVersionList, mapId, userDetails.getUserId());
						String srcMapDocPath = docPath + src_model_id;
						String tgtMapDocPath = docPath + mapId;
						List mappingDocListVo=new ArrayList();
						
						// Each source document row is re-pointed to the target folder; when
						// updateMappingDocument reports success for the target map nothing more
						// happens, otherwise a new row with a fresh MappingDocument key is added
						// and the file is moved from the source folder to the target folder.
						if((mappingDocListVo=mappingHelper.getMappingDocuments(""+src_model_id)) != null){
							String docopyfilename = "";
							for(int dc=0; dc<mappingDocListVo.size(); dc++){
								String doilePath = "";
								// Only the last path segment of the stored attachment is kept,
								// e.g. a path ending in spec.xlsx yields spec.xlsx, rejoined under
								// the target's relative folder; documents without an attachment
								// get an empty path.
								if((mappingDocVo=(MappingDocVo)mappingDocListVo.get(dc)).getAttachDoc() != null && !mappingDocVo.getAttachDoc().isEmpty()){
									docopyfilename=ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(),ApplicationUtil.AMM_FILE_SEPERATOR);
									doilePath= ApplicationUtil.getDocumentRelativePath(tgtMapDocPath)+ApplicationUtil.AMM_FILE_SEPERATOR+docopyfilename;
								}

								// The rewritten path is set on the source document object, which
								// then serves both for the update attempt and for the new row.
								mappingDocVo.setAttachDoc(doilePath);
								int docUpdated = 0;
								if(MappingService.updateMappingDocument(mappingDocVo, mapId))
									docUpdated = 1;
								if(docUpdated == 0){
									mappingDocVo.setMapId(mapId);
									mappingDocVo.setMapDocId(""+IDGenerator.getNextKey("MappingDocument"));
									mappingHelper.addMapDoc(mappingDocVo);
									
									try {
										// A failed file move is logged and the loop goes on; the
										// document row added just above stays.
										ApplicationUtil.moveFile(SaferFile.getInstance(FilenameUtils.normalize(srcMapDocPath +ApplicationUtil.AMM_FILE_SEPERATOR+ docopyfilename)),
										SaferFile.getInstance(FilenameUtils.normalize(tgtMapDocPath +ApplicationUtil.AMM_FILE_SEPERATOR+ docopyfilename)), true, true);
										}
									
									catch (Exception e) {
										logger.error("Exception occured in Method : updateMappings with params srcnode :"+ApplicationUtil.replaceCLRFString(source)+ ", tgtnode: "+ApplicationUtil.replaceCLRFString(target)+"  ",e);
									}
								}
							}
						}
		
						List assignmentList=null;
						// Assignments are first tried as updates onto the target map; while each
						// update succeeds the next is tried as an update too, and from the first
						// failure on every remaining assignment is inserted as a new one under the
						// target map and subject. E.g. with three assignments where the second
						// update fails, the first is updated and the second and third are
						// inserted.
						if((assignmentList=mappingHelper.getMapAssignments(""+srcModelSubId, ""+src_model_id)) != null && assignmentList.size() > 0){
							boolean firstassignmnet=true;
							Iterator assignmentItr= assignmentList.listIterator();
							while(assignmentItr.hasNext()){
								AssignmentRecord assignment=(AssignmentRecord)assignmentItr.next();
								int isrelationassigned =0;
								if(firstassignmnet){
									isrelationassigned=(mappingService.updateMapAssignments(assignment, mapId, tgtModelSubId,userDetails.getUserId())) ? 1 : 0;
								}
								if(firstassignmnet && isrelationassigned == 1){
									firstassignmnet=true;
								}
								else{
									firstassignmnet=false;
									assignment.mapId=Integer
										.parseInt(mapId);
									assignment.projectId=Integer
										.parseInt(tgtModelSubId);
									mappingHelper.addMapAssignment(assignment);
								}
							}
						}
						
					
						// Delete the old Map
						for (String mappingName1 : (List<String>) oldMappingList) {
							// oldMappingList holds map ids, so each source version has its
							// specifications deleted first and then deleteMapForProj run for it.
							mappingService.deleteAllMappings(srcModelSubId, mappingName1);
							MappingService.deleteMapForProj(mappingName1, srcModelSubId);
						}
							// On a move the target map id is returned here and the copy branch
							// below does not run.
							map_id = mapId;
							return mapId;
					}
					
					// Copy branch: the source stays, and its details, change versions, tags, key
					// values, documents and assignments are duplicated onto the target map.
					String docsrcpath = docPath + src_model_id;
					String dochttpath = docPath + mapId;
					MappingVo mappingVo=mappingService.loadMappingDetails(Integer.parseInt(srcModelSubId),Integer.parseInt(src_model_id));
					// A passive source is written as Active on the target.
					if(version == 1){
						mappingVo.setStatus("Active");
					}
					mappingVo.setLastUpdatedBy(userDetails.getUserId());
					mappingService.updateMapDetails(mappingVo ,mapId,tgtModelSubId);
					List mappingDocListVo=null;
				
					// Documents and change versions of the source are read before the target's own
					// are deleted, and applied after.
					mappingDocListVo=mappingHelper.getMappingDocuments(""+src_model_id);
					List changeVersionList= mappingHelper.getChangeVersions(src_model_id, userDetails.getUserId());
					// Also always true on this branch, so the target's documents, change versions
					// and key values are cleared before copying.
					if ("replace".equalsIgnoreCase(mode)){
						mappingService.deleteMappingDocs(mapId);
						mappingHelper.deleteChangeVersions(mapId,userDetails.getUserId());
						DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),mapId);
						changeAudit.addAssociation(mapId, AMMObjectTypes.MM_MAPPING_ID);
					}
					// The change versions read before clearing are now copied onto the target
					// under the acting user.
					mappingHelper.copyChangeVersions(changeVersionList, mapId, userDetails.getUserId());
					
					//Cloning  the user defined tags from source map to the targeted map  
					try {
						tagService.associateTags(src_model_id, AMMObjectTypes.MM_MAPPING_ID, mapId, AMMObjectTypes.MM_MAPPING_ID);
					}
					catch(Exception e) {
						logger.error("Exception Occured while copying the tags to the new map",e);
					}
					try
					{
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
						keyValue.setObjectId(src_model_id);
						keyValue.setFromParent(false);
						keyValue.setFormatRefValues(false);
						List<KeyValue> keyValues = fieldValueSaver.getVersioningKeyValues(keyValue);
						// Ids are reset at three levels here, entries, their children and
						// grandchildren, so each copied key value is inserted as a new row for the
						// target.
						keyValues.stream().forEach(key -> {
							key.setId(0);
							if(key.getMasterConfig() == null && key.getKeyValues() != null && !key.getKeyValues().isEmpty()) {
								key.setSubKeyValues(key.getKeyValues());
								
								key.getSubKeyValues().stream().forEach(subKey ->{
									
									subKey.setSubKeyValues(subKey.getKeyValues());
									subKey.getSubKeyValues().stream().forEach(subSubKey -> subSubKey.setId(0));
									subKey.setId(0);
								});
							}	
						});
						keyValue.setObjectId(mapId);
						keyValue.setParentObjectId(mapId);
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);					
						fieldValueSaver.insertOrUpdateKeyValuesDefault(keyValue, keyValues);
					}
					catch(Exception e)
					{
						logger.error("Exception Occured during Method retrievemapkeyvalue ",e);
					}
					
					// Same document handling as the move branch except that files are copied, so
					// the source keeps its files.
					if(mappingDocListVo != null){
						String docopyfilename = "";
						for(int dc=0; dc<mappingDocListVo.size(); dc++)
						{
							String filePath = "";
							if( (mappingDocVo=(MappingDocVo)mappingDocListVo.get(dc)).getAttachDoc() != null && !mappingDocVo.getAttachDoc().isEmpty()){
								docopyfilename = ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(),ApplicationUtil.AMM_FILE_SEPERATOR);
								filePath= ApplicationUtil.getDocumentRelativePath(dochttpath)+ApplicationUtil.AMM_FILE_SEPERATOR+docopyfilename;
							}
							
							mappingDocVo.setAttachDoc(filePath);
							int docUpdated = 0;
							if(MappingService.updateMappingDocument(mappingDocVo, mapId))
								docUpdated =1;
							if(docUpdated == 0)
							{
								mappingDocVo.setMapId(mapId);
								mappingDocVo.setMapDocId(""+IDGenerator.getNextKey("MappingDocument"));
								mappingHelper.addMapDoc(mappingDocVo);
								
								try {
									ApplicationUtil.copyFile(SaferFile.getInstance(FilenameUtils.normalize(docsrcpath +ApplicationUtil.AMM_FILE_SEPERATOR +docopyfilename)),
											SaferFile.getInstance(FilenameUtils.normalize(dochttpath+ApplicationUtil.AMM_FILE_SEPERATOR + docopyfilename)), true, true);
									}
								catch (Exception e) {
									logger.error("Exception occured in Method : updateMappings with params srcnode :"+ApplicationUtil.replaceCLRFString(source)+ ", tgtnode: "+ApplicationUtil.replaceCLRFString(target)+" ",e);
								}
							}
						}	
					}
				
					// Same update-then-insert rule for assignments as in the move branch.
					List assignmentList=null;
					if((assignmentList=mappingHelper.getMapAssignments(""+srcModelSubId, ""+src_model_id)) != null && assignmentList.size() > 0) 
						{
							boolean firstassignmnet=true;
							Iterator assignmentIterator= assignmentList.listIterator();
							while(assignmentIterator.hasNext())
							{
								AssignmentRecord assignment=(AssignmentRecord)assignmentIterator.next();
								boolean isrelationassigned = false;
								if(firstassignmnet){
									isrelationassigned=(mappingService.updateMapAssignments(assignment, mapId, tgtModelSubId,userDetails.getUserId())) ? true : false;
								}
								if(firstassignmnet && isrelationassigned){
									firstassignmnet=true;
								}else{
									firstassignmnet=false;
									assignment.mapId=Integer.parseInt(mapId);
									assignment.projectId=Integer.parseInt(tgtModelSubId);
									mappingHelper.addMapAssignment(assignment);
								}
							}
					}
					map_id = mapId;
					return mapId;
				}
				

				// Without Replace, every version of the source map's name, whatever its status, is
				// re-pointed to the target subject and parent one at a time.
				String mappingName = mappingHelper.getMappingName(src_model_id,srcModelSubId);
				for (Iterator srcItr = mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"All",srcParentSubId).listIterator(); srcItr.hasNext();) 
				{
					String mapId = (String) srcItr.next();
					boolean hasSpecifications;
					List specifications;
					// Specifications are re-pointed to the target subject one row at a time before
					// the map row itself is updated.
					if ((hasSpecifications = mappingHelper.hasMappingSpecifications(srcModelSubId, mapId)) && (specifications = mappingHelper.getMappingSpecifications(srcModelSubId, mapId)) != null && specifications.size() > 0) 
					{
						MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
						for (Iterator listItr1 = specifications.listIterator(); listItr1.hasNext();) {
							(mappingSpecificationVo = (MappingSpecificationVo) listItr1.next()).setProjId(tgtModelSubId);
							mappingService.updateMapSpecMapProjDtls(mappingSpecificationVo, userDetails.getUserId());
						}
					}
					// The statement of the previous iteration is released before a new one is
					// prepared; on the first pass it is still null.
					ADSConnectionPool.release(preparedstatement);
					// Binds target subject, target parent, acting user, the instance's dateTime
					// and the map id, in that order.
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updatemappingdetailsone");
					preparedstatement.setInt(1,Integer.parseInt(tgtModelSubId));
					preparedstatement.setInt(2,Integer.parseInt(tgtParentSubId));
					preparedstatement.setString(3,userDetails.getUserId());
					preparedstatement.setTimestamp(4,dateTime);
					preparedstatement.setInt(5,Integer.parseInt(mapId));
					int updatedRows = preparedstatement.executeUpdate();
					// Only when the map row changed are listeners told, in this order: a DELETE
					// event, a synchronous UPDATE event, a DELETED workflow action, the ON_CREATE
					// workflow trigger and a synchronous CREATE event, all for the same map id.
					if(updatedRows>0){
						EventsManager deleteEventsManager = EventsManager.getInstance();
						EventFilterBuilder deleteEvent = EventFilterBuilder.create();
						deleteEvent.eventType = EventUtil.EventType.DELETE;
						deleteEvent.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.valueOf(mapId));
						deleteEvent.name = userDetails.getUserId();
						deleteEventsManager.handleRequest(deleteEvent);
						EventsManager updateEventsManager = EventsManager.getInstance();
						EventFilterBuilder updateEvent = EventFilterBuilder.create();
						updateEvent.eventType = EventUtil.EventType.UPDATE;
						updateEvent.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.valueOf(mapId));
						updateEvent.synchronous = true;
						updateEvent.name = userDetails.getUserId();
						updateEventsManager.handleRequest(updateEvent);
						workflowActionLogger.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED,con, true);
						WorkflowTrigger.trigger(Integer.parseInt(mapId), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,userDetails.getUserId());
						EventsManager createEventsManager = EventsManager.getInstance();
						EventFilterBuilder createEvent = EventFilterBuilder.create();
						createEvent.eventType = EventUtil.EventType.CREATE;
						createEvent.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(mapId));
						createEvent.synchronous = true;
						createEvent.name = userDetails.getUserId();
						createEventsManager.handleRequest(createEvent);
					}
					ADSConnectionPool.release(preparedstatement);
					// The status statement runs for every map, whether or not the row update above
					// changed anything.
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updatemappingstatus");
					preparedstatement.setInt(1,Integer.parseInt(tgtModelSubId));
					preparedstatement.setInt(2,Integer.parseInt(mapId));
					preparedstatement.executeUpdate();
					// Releases result set and statement together; the result set is still null on
					// this path.
					ADSConnectionPool.release(resultset, preparedstatement);
					map_id = mapId;
				}
				List activeMapIdList=new ArrayList();
				// The answer is the first Active map of the name under the target when one exists,
				// otherwise the last id re-pointed, or the empty string when the source had no map
				// of that name.
				if((activeMapIdList=mappingHelper.getMappingIdsByName(tgtModelSubId, mappingName,"Active",tgtParentSubId))!=null && activeMapIdList.size()>0){
					map_id = (String)activeMapIdList.get(0);
				}
				return map_id;
			}
		} 
		catch (DaoException e) 
		{
			logger.error("Exception occured in Method : updateMappings with params srcnode :{} , tgtnode: {} - {}",ApplicationUtil.replaceCLRFString(source),ApplicationUtil.replaceCLRFString(target),ApplicationUtil.replaceCLRFString(e.getMessage()));
			// a failed move or replace answers null, as its callers read a failure
			map_id = null;
		}
		catch (NumberFormatException|SQLException e) 
		{
			logger.error("Exception occured in Method : updateMappings with params srcnode :{} , tgtnode: {} - {}",ApplicationUtil.replaceCLRFString(source),ApplicationUtil.replaceCLRFString(target),ApplicationUtil.replaceCLRFString(e.getMessage()));
			// a failed move or replace answers null, as its callers read a failure
			map_id = null;
		}
		catch (Exception e) 
		{
			logger.error("Exception occured in Method : updateMappings with params srcnode :{} , tgtnode: {} - {}",ApplicationUtil.replaceCLRFString(source),ApplicationUtil.replaceCLRFString(target),ApplicationUtil.replaceCLRFString(e.getMessage()));
			// a failed move or replace answers null, as its callers read a failure
			map_id = null;
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return map_id;
	}

	

	/**
	 * Copies or moves the source map, or all versions of its name, into the target subject and
	 * parent as new maps named mapName (the source name when blank). For each map it creates the
	 * map, then copies user defined fields 4 and 5, change versions, document rows and files,
	 * assignments, tags, key values and extendable test cases; specifications of all maps are
	 * gathered and inserted once at the end. It returns the id of the first Active map named
	 * mapName under the target when that lookup runs, otherwise newMapId as it stood, and null
	 * when a creation is refused.
	 */
	public static String pasteMappings(String source, String target, String mapName, String operation,UserDetails userDetails) 
	{
		String newMapId = null;
		MappingService mappingService = new MappingService(userDetails);
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		try 
		{
			// source is "type:subject:parent:map" and target "x:subject:parent"; only three target
			// tokens are read.
			SmartTokenizer st = new SmartTokenizer(source, ":");
			SmartTokenizer st2 = new SmartTokenizer(target, ":");
			String type = st.nextToken();
			String srcModelSubId = st.nextToken();
			String srcParentSubId = st.nextToken();
			String src_model_id = st.nextToken();
			String tgtTempProdId = st2.nextToken();
			String tgtModelSubId = st2.nextToken();
			String tgtParentSubId = st2.nextToken();
			int version=0;
			MappingHelper mappingHelper = new MappingHelper();
			if ("PassiveMap".equalsIgnoreCase(type))
				version = 1;

			// The target parent only has to be non-null, so an empty parent token is accepted,
			// unlike the other three ids.
			if (StringUtils.isNotEmpty(tgtModelSubId) && StringUtils.isNotEmpty(src_model_id)&& StringUtils.isNotEmpty(srcModelSubId) && tgtParentSubId != null)	
			{
				String mappingName = mappingHelper.getMappingName(src_model_id,srcModelSubId);
				List listSpecVo= new ArrayList();
				List specListVo =new ArrayList();
				if(StringUtils.isBlank(mapName))
					mapName = mappingName;
				// CopySelected copies one selection: the passive source itself when type is
				// PassiveMap and it is listed under its name, otherwise the Active map ids of the
				// name. Any other operation, move included, copies every version of the name.
				if(operation != null && "CopySelected".equalsIgnoreCase(StringUtils.trim(operation)))
				{
					if(version == 1)
					{
						boolean containsSource=false;
						List mappingIdsList;
						if((mappingIdsList=mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"Passive",srcParentSubId))!=null && mappingIdsList.size() >0)
							if(containsSource=mappingIdsList.contains(src_model_id))
							specListVo.add(src_model_id);
					}
					else
						specListVo=mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"Active",srcParentSubId);
				}
				else
					specListVo=mappingHelper.getMappingIdsByName(srcModelSubId, mappingName,"All",srcParentSubId);
				// Document folders are docPath plus a map id, one per map, as in updateMappings.
				String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
				for (Iterator mapIdItr = specListVo.listIterator(); mapIdItr.hasNext();) 
				{
					String mid = (String) mapIdItr.next();                                   
					// Each source map is loaded, re-pointed to the target subject and parent,
					// stamped with the acting user and renamed to mapName before being inserted as
					// a new map.
					MappingVo mappingVo=mappingService.loadMappingDetails(Integer.parseInt(srcModelSubId),Integer.parseInt(mid));
					mappingVo.setProjId(tgtModelSubId);
					mappingVo.setSubjId(tgtParentSubId);
					mappingVo.setLastUpdatedBy(userDetails.getUserId());
					mappingVo.setMappingName(mapName);
					// CopySelected restarts the version at 1.00; other operations keep the source
					// map's version.
					if(operation != null && "CopySelected".equalsIgnoreCase(StringUtils.trim(operation))){
						mappingVo.setMappingVersion("1.00");
					}
					// Passive sources become Active copies.
					if(version == 1){
						mappingVo.setStatus("Active");
					}
					String tgtproductName=ApplicationUtil.getProjectName(tgtModelSubId);
					
					RequestStatus requeststatusVo = mappingService.insertMap(mappingVo);
					newMapId = requeststatusVo.getId();
					// a refused create (the licence's answer, say) copies nothing
					if (!requeststatusVo.isRequestSuccess() || StringUtils.isBlank(newMapId)) {
						logger.info("Mapping {} not copied: {}", ApplicationUtil.replaceCLRFString(mapName),
								ApplicationUtil.replaceCLRFString(requeststatusVo.getStatusMessage()));
						// Maps created in earlier iterations stay in place when a later creation
						// is refused.
						return null;
					}
					// User defined fields 4 and 5 are written by a separate call once the map row
					// exists.
					mappingSpecDao.updateUserDefinedFields(newMapId,mappingVo,"USER_DEFINED4");
					mappingSpecDao.updateUserDefinedFields(newMapId,mappingVo,"USER_DEFINED5");
					String dochttpath = docPath + mid;                                       
					String docttpath = docPath + newMapId; 
					// Documents, assignments and change versions are read from the source map mid;
					// change versions are copied to the new map right away.
					List mappingDocListVo=mappingHelper.getMappingDocuments(""+mid);
					List assignmentList=mappingHelper.getMapAssignments(""+srcModelSubId, ""+mid);
					List changeVersionList= mappingHelper.getChangeVersions(mid, userDetails.getUserId());
					mappingHelper.copyChangeVersions(changeVersionList, newMapId, userDetails.getUserId());
					
					if(mappingDocListVo !=null)
					{
						String docttpayh ;
						String splicedstr ="";
						// Every source document row is duplicated for the new map with a fresh
						// MappingDocument key; the attachment path is rebuilt under the new map's
						// folder from the file name, or left empty for a document without an
						// attachment.
						for(int dc=0;dc<mappingDocListVo.size();dc++)
						{
							docttpayh = "";
							MappingDocVo mappingDocVo;
							if((mappingDocVo=(MappingDocVo)mappingDocListVo.get(dc)).getAttachDoc() != null && !mappingDocVo.getAttachDoc().isEmpty())
							{
								splicedstr=ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(),ApplicationUtil.AMM_FILE_SEPERATOR);
								docttpayh= ApplicationUtil.getDocumentRelativePath(docttpath)+ApplicationUtil.AMM_FILE_SEPERATOR+splicedstr;
							
							}
							mappingDocVo.setMapId(newMapId);
							mappingDocVo.setAttachDoc(docttpayh);
							mappingDocVo.setMapDocId(""+IDGenerator.getNextKey("MappingDocument"));
							mappingHelper.addMapDoc(mappingDocVo);
							SaferFile src = SaferFile.getInstance(FilenameUtils.normalize(dochttpath +ApplicationUtil.AMM_FILE_SEPERATOR+ splicedstr));
							SaferFile dest = SaferFile.getInstance(FilenameUtils.normalize(docttpath + ApplicationUtil.AMM_FILE_SEPERATOR+ splicedstr));
							// File work is skipped when source and destination resolve to the same
							// path; move moves the file and every other operation copies it, with
							// failures logged at debug level only.
							if(!src.equals(dest))
							{
								if(operation != null && "move".equalsIgnoreCase(StringUtils.trim(operation)))
								{
									try
									{
										ApplicationUtil.moveFile(src, dest, true, true);
									} catch (Exception e) 
									{ 
										logger.debug("Exception Occured ",e);
									}
								}
								else
								{
									try
									{
										ApplicationUtil.copyFile(src,dest,true,true);
									} catch (Exception e) 
									{ 
										logger.debug("Exception Occured ",e);
									}
								}
							}
						}
					}
					if(assignmentList != null && assignmentList.size() > 0)
					{
						// Assignments are always inserted as new rows for the new map and target
						// subject, with createdBy taken from the source map's creator.
						for (Iterator listItr=assignmentList.listIterator(); listItr.hasNext();) 
						{
							AssignmentRecord assignment = (AssignmentRecord)listItr.next();
							assignment.createdBy = mappingVo.getCreatedBy();
							assignment.mapId = Integer.parseInt(newMapId);
							assignment.projectId  = Integer.parseInt(tgtModelSubId);
							mappingHelper.addMapAssignment(assignment);
						}
					}
					
					List changeLogList = null;
					boolean hasSpecifications= mappingHelper.hasMappingSpecifications(srcModelSubId, mid);
					// Specifications are only gathered here, re-pointed to the target subject and
					// new map; they are inserted in one call after the loop.
					if(newMapId != null && hasSpecifications && (changeLogList=mappingHelper.getMappingSpecifications(srcModelSubId, mid)) != null && changeLogList.size() > 0){
						MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
						Iterator itercl = changeLogList.listIterator();
						while(itercl.hasNext())
						{
							(mappingSpecificationVo=(MappingSpecificationVo)itercl.next()).setProjId(tgtModelSubId);
							mappingSpecificationVo.setMapId(newMapId);
							mappingSpecificationVo.setLoginUser(userDetails.getUserId());
							listSpecVo.add(mappingSpecificationVo);
						}
					}
					
					try {
						//User Defined Tags copying from source map to the targeted map
					TagService2 tagService=new TagService2();	
					// Tags, key values and extendable test cases are each copied in their own try,
					// so a failure in one is logged and the others still run.
					tagService.associateTags(mid, AMMObjectTypes.MM_MAPPING_ID, newMapId, AMMObjectTypes.MM_MAPPING_ID);
					}
					catch(Exception e) {
						logger.error("Exception Occured while copying the tags to the new map",e);
					}
					
					try
					{
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
						keyValue.setObjectId(mid);
						keyValue.setFromParent(false);
						keyValue.setFormatRefValues(false);
						// As in updateMappings, ids are reset at three levels so the source key
						// values are stored as new rows of the new map.
						List<KeyValue> keyValues = fieldValueSaver.getVersioningKeyValues(keyValue);
						keyValues.stream().forEach(key -> {
							key.setId(0);
							if(key.getMasterConfig() == null && key.getKeyValues() != null && !key.getKeyValues().isEmpty()) {
								key.setSubKeyValues(key.getKeyValues());
								
								key.getSubKeyValues().stream().forEach(subKey ->{
									
									subKey.setSubKeyValues(subKey.getKeyValues());
									subKey.getSubKeyValues().stream().forEach(subSubKey -> subSubKey.setId(0));
									subKey.setId(0);
								});
							}	
						});
						keyValue.setObjectId(newMapId);
						keyValue.setParentObjectId(newMapId);
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);					
						fieldValueSaver.insertOrUpdateKeyValuesDefault(keyValue, keyValues);
					}
					catch(Exception e)
					{
						logger.error("Exception Occured during Method retrievemapkeyvalue ",e);
					}
					
					try {//Copying the Extendable testcases to the new map
					TestCaseDao.copyExtendableTestCases(mid, newMapId, userDetails.getUserId());
					}
					catch(Exception e) {
						logger.error("Exception Occured during copying the Extendable testcases to the new map",e);
					}
					
				}
				boolean updatestatus;
				List activeMapIdList=new ArrayList();
				// insertMapSpecsWithExistingData is evaluated first, so it always runs. The if
				// governs only the next statement; the move clean-up after it runs whether or not
				// the condition held. An empty Active lookup throws IndexOutOfBoundsException into
				// the catch, and newMapId keeps the last created id.
				if((updatestatus=mappingService.insertMapSpecsWithExistingData(listSpecVo, srcModelSubId,userDetails)) || newMapId != null)
					newMapId = (String)(activeMapIdList=mappingHelper.getMappingIdsByName(tgtModelSubId, mapName,"Active",tgtParentSubId)).get(0);
					// A move into another subject or parent deletes every source version of the
					// original name; a move within the same location keeps the source.
					if(operation != null && "move".equalsIgnoreCase(StringUtils.trim(operation)) && !(srcModelSubId.equals(tgtModelSubId) && srcParentSubId.equals(tgtParentSubId))){
						List oldMappingList=mappingHelper.getMappingIdsByName(srcModelSubId,mappingName,"All",srcParentSubId);
						for (Iterator srcItr = oldMappingList.iterator(); srcItr.hasNext();) {
							String mapId = (String) srcItr.next();
							mappingService.deleteAllMappings(srcModelSubId, mapId);
							MappingService.deleteMapForProj(mapId,srcModelSubId);
					}
				}
			}
		} 
		catch (DaoException e) 
		{
			// Each catch only logs; newMapId is returned as it stood, so a failure after a map was
			// created still yields that map's id.
			logger.error("Exception Occured in pasteMappings method", e);
		} 
		catch (NumberFormatException e) 
		{
			logger.error("Exception Occured in pasteMappings method", e);
		} catch (Exception e) 
		{
			logger.error("Exception Occured in pasteMappings method", e);
		}
		return newMapId;
	}

	

	/**
	 * Returns every project from the selectproject query as "name$id", e.g. "Sales$3"; node
	 * appears only in the log message.
	 */
	public static List<String> getProjects(String node) 
	{
		List projectList = new ArrayList();
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try 
		{
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectproject");
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				projectList.add(resultset.getString("PROJ_NAME") + "$" + resultset.getInt("PROJ_ID"));
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in method getProjects,for node:" + node, exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return projectList;
	}

	

	/**
	 * Same "name$id" format, with the user id bound to the query; an empty list comes back on
	 * failure.
	 */
	public static List<String> getAllProjectsOnUserId(String userId) 
	{
		List projectList = new ArrayList();
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try 
		{
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectprojectwhruserid");
			preparedstatement.setString(1,userId);
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				projectList.add(resultset.getString("PROJ_NAME") + "$" + resultset.getInt("PROJ_ID"));
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in method getAllProjectsOnUserId,for UsersId:" + userId, exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return projectList;
	}

	

	/**
	 * The projects the user is assigned to, as "name$id", the same list as getAllProjectsOnUserId.
	 */
	public static List<String> getProjectsForUser(String userId) 
	{
		return getAllProjectsOnUserId(userId);
	}

	/**
	 * Returns "name$id" for projects from the selectprojectandnotempty query. The first parameter
	 * is 1 when AppSecurity grants the user the master permission and 0 otherwise, and the user id
	 * is bound second, so the query decides what each case sees.
	 */
	public static List<String> getNonEmptyProjects(String userId) 
	{
		List projectList = new ArrayList();
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		UserDao userDao = new UserDao();
		try 
		{
			con=ADSConnectionPool.getConnection(); boolean permitted = false;
			if (AppSecurity.isPermitted("com.ads.master",userDao.getUserDetailsByUserId(userId)))
				permitted = true;
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectprojectandnotempty");
			preparedstatement.setInt(1,permitted ? 1 : 0);
			preparedstatement.setString(2,userId);
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				projectList.add(resultset.getString("PROJ_NAME") + "$" + resultset.getInt("PROJ_ID"));
		} 
		catch (Exception exception) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getProjects,for node:" + userId), exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return projectList;
	}

	

	@SneakyThrows
	public static List getAllProjectsList(String userName) 
	{
		List projectList = new ArrayList();
		Connection con = null; PreparedStatement preparedstatement = null;
		ResultSet resultset = null;
		try 
		{
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectprojectandnotemptywhrusername");
			preparedstatement.setString(1,userName);
			resultset = preparedstatement.executeQuery();
			while (resultset.next()) 
			{
				String projName = resultset.getString("PROJ_NAME");
				int projId = resultset.getInt("PROJ_ID");
				ProjectDetailsVo projectDetailsVo;
				(projectDetailsVo = new ProjectDetailsVo()).setProjName(projName);
				projectDetailsVo.setProjId("" + projId);
				projectList.add(projectDetailsVo);
			}
		} catch (SQLException ex) 
		{
			logger.error("Exception Occured during Getting  ProjectDetails in method getAllProjectsList",ex);
			throw new DaoException("Exception Occured during getall project in method getAllProjectsList");
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return projectList;
	}

	

	/**
	 * Returns true when any mapping name under subjectId (status All, the given schema) equals,
	 * ignoring case and surrounding spaces, the name MappingHelper.getMappingName gives for
	 * projectId and sourceSystem, passed in that order. Null names are skipped; otherwise false.
	 */
	public static boolean isMappingExists(String sourceSystem, String projectId, String subjectId, String schema) 
	{
		MappingHelper mappingHelper = new MappingHelper();
		boolean exists = false;
		String mappingName = mappingHelper.getMappingName(projectId, sourceSystem);
		List list;
		if ((list = mappingHelper.getMappingNames(subjectId, "All", schema)) != null && list.size() > 0)
			for (Iterator listItr = list.iterator(); listItr.hasNext();) {
				String sMapId;
				if ((sMapId = (String) listItr.next()) != null && sMapId.trim().equalsIgnoreCase(mappingName))
					return true;
			}
		return exists;
	}

	

	
	/**
	 * Joins three counts for the subject with backticks in a fixed order, from the mappings,
	 * published-mappings and promoted-maps queries, e.g. "5`2`1". A query with no row adds
	 * nothing, so a missing first count gives "`2`1"; on failure the string built so far is
	 * returned.
	 */
	public static String mapCountForSubject(String subId)
	{
		Connection con = null; PreparedStatement ps = null;
		PreparedStatement pstmt2 = null; PreparedStatement pstmt3 = null;
		ResultSet rs = null; ResultSet rs2 = null; ResultSet rs3 = null;
		String mapCtforsubject = "";
		try
		{
			con=ADSConnectionPool.getConnection(); ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.unionallprojectsubjectssubjectmappings");
			pstmt2 = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.unionallprojectsubjectssubjectpublishmappings");
			pstmt3=SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getpromotedmapscountinsubject");
			ps.setString(1, subId);
			rs = ps.executeQuery();
			if (rs.next()) 
			{
				mapCtforsubject = rs.getString("cntValue");
			}
			pstmt2.setString(1, subId);
			rs2 = pstmt2.executeQuery();
			if (rs2.next()) 
			{
				mapCtforsubject = mapCtforsubject + '`' + rs2.getString("cntValue");
			}
			pstmt3.setString(1, subId);
			rs3 = pstmt3.executeQuery();
			if (rs3.next()) 
			{
				mapCtforsubject = mapCtforsubject + '`' + rs3.getString("PROMOTE_RM_MAP_ID_COUNT");
			}
		} catch (Exception e) 
		{
			logger.error("Exception Occured in mapCountForSubject method,for subjectId:" + ApplicationUtil.replaceCLRFString(subId), e);
		} finally 
		{
			// Resources are released in the reverse order of creation, the connection last.
			ADSConnectionPool.release(rs3);
			ADSConnectionPool.release(pstmt3);
			ADSConnectionPool.release(rs2, pstmt2);
			ADSConnectionPool.release(rs, ps, con);
		}
		return mapCtforsubject;
	}


	/**
	 * Returns the subject's name, or an empty string when the id is non-numeric, no row matches or
	 * the query fails; if several rows match, the last wins.
	 */
	public static String subNameForSubjectId(String subId) 
	{
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		String subjectName = "";
		try 
		{
			// The id is parsed before the connection is taken, so a non-numeric id leads to no
			// database call.
			int subIdInt = Integer.parseInt(subId);
			con=ADSConnectionPool.getConnection(); preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectnamesubjectdetails");
			preparedstatement.setInt(1,subIdInt);
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				subjectName = resultset.getString("SUBJECT_NAME");
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in subNameForSubjectId mehtod,for subId:" + ApplicationUtil.replaceCLRFString(subId), exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return subjectName;
	}

	

	/**
	 * Lists subject names for a project. For an UPDATE with a subject id other than "-1" the edit
	 * query is used with the project id bound twice; otherwise project and subject ids are bound
	 * once each. A null or non-numeric id is caught and an empty list returned.
	 */
	public static List subNamesForProject(String projId, String subjectId, String action) 
	{
		logger.info("DWRManager :: subNamesForProject :: projId - {}",ApplicationUtil.replaceCLRFString(projId));
		Connection con = null; PreparedStatement preparedstatement = null;
		ResultSet resultset = null; List list = new ArrayList();
		try 
		{
			con=ADSConnectionPool.getConnection();
			if ("UPDATE".equalsIgnoreCase(action) && !"-1".equals(subjectId)) 
			{
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsbjtnamesubdtlswhrsubidedit");
				preparedstatement.setInt(1,Integer.parseInt(projId));
				preparedstatement.setInt(2,Integer.parseInt(projId));
				preparedstatement.setInt(3,Integer.parseInt(subjectId));
			} 
			else 
			{
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsbjtnamesubdtlswhrsubid");
				preparedstatement.setInt(1,Integer.parseInt(projId));
				preparedstatement.setInt(2,Integer.parseInt(subjectId));
			}
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				list.add(resultset.getString("SUBJECT_NAME"));
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in subNamesForProject method,for projId:" + ApplicationUtil.replaceCLRFString(projId), exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		logger.info("DWRManager :: subNamesForProject  -  {}",ApplicationUtil.replaceCLRFString(list.toString()));
		return list;
	}

	

	/**
	 * Saves the user's column preferences as one comma-joined string and returns the previous
	 * value when an existing row was updated, or null when a new row was inserted or nothing
	 * changed.
	 */
	public static String setColPreference(List Cols,String userId) 
	{
		Connection con = null; PreparedStatement preparedstatement = null;
		ResultSet resultset = null; String previousPreferences = null;
		try 
		{
			// List.toString gives "[A, B]", reduced to "A,B"; spaces inside column names are
			// removed as well.
			String columns = Cols.toString().replace("[", "").replace("]", "").replace(" ","");
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid");
			preparedstatement.setString(1,userId);
			if ((resultset = preparedstatement.executeQuery()).next())
			{
				// try-with-resources closes the update statement; the lookup statement is released
				// in finally.
				try (PreparedStatement preparedstatement1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid")) {
					preparedstatement1.setString(1,columns);
					preparedstatement1.setString(2,userId);
					int updated;
					// The old value is read from the result set fetched before the update, so it
					// is the preference as it was.
					if ((updated=preparedstatement1.executeUpdate()) > 0)
						previousPreferences = resultset.getString("COLUMN_PREFERENCES");
				}
			} 
			else 
			{
				// The lookup's result set and statement are released before the variable is reused
				// for the insert.
				ADSConnectionPool.release(resultset, preparedstatement);
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.insertusrpreference");
				preparedstatement.setString(1,userId);
				preparedstatement.setString(2,columns);
				preparedstatement.executeUpdate();
			}
		} catch (Exception exception) 
		{
			logger.error("Exception Occured in setColPreference method", exception);
		} finally 
		{
			ADSConnectionPool.release(null, preparedstatement, con);
		}
		return previousPreferences;
	}

	

	/**
	 * Returns the stored column preferences, or null when the user has no row or the query fails.
	 */
	public static String getColPreference(String userId) 
	{
		Connection con = null; PreparedStatement preparedstatement = null;
		ResultSet reposultset = null; String preferences = null;
		try 
		{
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid");
			preparedstatement.setString(1,userId);
			if ((reposultset = preparedstatement.executeQuery()).next()) 
			{
				userId = reposultset.getString("USER_ID");
				preferences = reposultset.getString("COLUMN_PREFERENCES");
			}
		} catch (Exception exception) 
		{
			logger.error("Exception Occured in getColPreference method,for username" + ApplicationUtil.replaceCLRFString(userId),exception);
		} finally 
		{
			ADSConnectionPool.release(reposultset, preparedstatement, con);
		}
		return preferences;
	}

	

	/**
	 * Runs the updatemappingdetails statement with the project and map id and returns them as
	 * "project:map" in parsed form, e.g. "007" and "12" give "7:12"; null when either id is
	 * non-numeric or the update fails.
	 */
	public static String deleteMap(String projectId, String mapId) 
	{
		Connection con = null; PreparedStatement preparedstatement = null;
		String result = null;
		try 
		{
			// Both ids are parsed before the connection is taken, so a non-numeric id never opens
			// one.
			int projectIdInt = Integer.parseInt(projectId); int mapIdInt = Integer.parseInt(mapId);
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updatemappingdetails");
			preparedstatement.setInt(1,projectIdInt);
			preparedstatement.setInt(2,mapIdInt);
			preparedstatement.executeUpdate();
			return projectIdInt + ":" + mapIdInt;
		} 
		catch (Exception exception) 
		{
			logger.error("Exception Occured in deleteMap method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId), exception);
		} finally 
		{
			ADSConnectionPool.release(null, preparedstatement, con);
		}
		return result;
	}


	/**
	 * Converts one specification row sent as JSON into a MappingSpecificationVo. Every listed key
	 * must be present, since JSONObject.get throws JSONException for a missing key, and a JSON
	 * null arrives as the string "null", which most fields turn into an empty string. Flag fields
	 * map "0" or null to N, "1" to Y and keep any other text; table and column names are
	 * HTML-unescaped.
	 */
	private static MappingSpecificationVo toMappingSpecification(String mapJSON) 
	{
		MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
		String st;
		JSONObject jsonObject = new JSONObject(mapJSON);
		// Local names do not follow the keys: this src_ variable holds TGTSYSNAME and feeds the
		// target setter, and the tgt_ variables further down hold SRC keys.
		String src_system_name =jsonObject.get("TGTSYSNAME").toString();
		// The match ignores case, so a literal value "NULL" or "Null" is also emptied.
		if ("null".equalsIgnoreCase(src_system_name))
			src_system_name = "";
		mappingSpecificationVo.setTgtSystemName(src_system_name);
		
		String src_env_name = jsonObject.get("TGTENVNAME").toString();
		if ("null".equalsIgnoreCase(src_env_name))
			src_env_name = "";
		mappingSpecificationVo.setTgtEnvName(src_env_name);
		
		
		String src_table_name = jsonObject.get("TGTTABNAME").toString();
		if ("null".equalsIgnoreCase(src_table_name))
			src_table_name = "";
		// HTML entities in table and column names are decoded, e.g. "A&amp;B" becomes "A&B".
		mappingSpecificationVo.setTargetTable(StringEscapeUtils.unescapeHtml4(src_table_name));
		
		String src_entity_uid = jsonObject.get("TGTENTITYUID").toString();
		if ("null".equalsIgnoreCase(src_entity_uid))
			src_entity_uid = "";
		mappingSpecificationVo.setTgtEntityUid(src_entity_uid);
		
		String src_env_business_entity_type = jsonObject.get("TGTENVBUSENTITYTYPE").toString();
		if ("null".equalsIgnoreCase(src_env_business_entity_type))
			src_env_business_entity_type = "";
		mappingSpecificationVo.setTgtEnvBusEntityType(src_env_business_entity_type);	
		
		
		String src_table_business_entity_type = jsonObject.get("TGTTABLEBUSENTITYTYPE").toString();
		if ("null".equalsIgnoreCase(src_table_business_entity_type))
			src_table_business_entity_type = "";
		mappingSpecificationVo.setTgtTableBusEntityType(src_table_business_entity_type);		
		
		
		
		
		String src_column_name = jsonObject.get("TGTCOLNAME").toString();
		if ("null".equalsIgnoreCase(src_column_name))
			src_column_name = "";
		mappingSpecificationVo.setTargetColumn(StringEscapeUtils.unescapeHtml4(src_column_name));
		
		String src_col_data_type = jsonObject.get("TGTCOLDATATYPE").toString();
		if ("null".equalsIgnoreCase(src_col_data_type))
			src_col_data_type = "";
		mappingSpecificationVo.setTgtColDataType(src_col_data_type);
		
		
		String src_col_length = jsonObject.get("TGTCOLLEN").toString();
		if ("null".equalsIgnoreCase(src_col_length))
			src_col_length = "";
		mappingSpecificationVo.setTgtColLength(src_col_length);		
		
		
		String src_col_precision = jsonObject.get("TGTCOLPRECISION").toString();
		if ("null".equalsIgnoreCase(src_col_precision))
			src_col_precision = "";
		mappingSpecificationVo.setTgtColPrecision(src_col_precision);	
		
		
		String src_col_scale = jsonObject.get("TGTCOLSCALE").toString();
		if ("null".equalsIgnoreCase(src_col_scale))
			src_col_scale = "";
		mappingSpecificationVo.setTgtColScale(src_col_scale);	
		
		
		
		String src_col_nullable_flag = jsonObject.get("TGTCOLNULLABLEFLAG").toString();
		// Flags are normalised: null or "0" gives N, "1" gives Y, any other value such as "Y"
		// passes through.
		if ("null".equalsIgnoreCase(src_col_nullable_flag)|| "0".equalsIgnoreCase(src_col_nullable_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_col_nullable_flag))
			st = "Y";
		else
			st = src_col_nullable_flag;
		mappingSpecificationVo.setTgtColNullableFlag(st);
		
		
		String src_col_etl_default_value = jsonObject.get("TGTCOLETLDEFAULTVALUE").toString();
		if ("null".equalsIgnoreCase(src_col_etl_default_value))
			src_col_etl_default_value = "";
		mappingSpecificationVo.setTgtColETLDefaultValue(src_col_etl_default_value);	
		
		
		String src_col_def = jsonObject.get("TGTCOLDEF").toString(); 
		if ("null".equalsIgnoreCase(src_col_def))
			src_col_def = "";
		mappingSpecificationVo.setTgtColDef(src_col_def);	
		
		
		String src_col_comments = jsonObject.get("TGTCOLCOMMENTS").toString();
		if ("null".equalsIgnoreCase(src_col_comments))
			src_col_comments = "";
		mappingSpecificationVo.setTgtColComments(src_col_comments);	
		
		String tgt_natural_key_flag = jsonObject.get("TGTNATURALKEYFLAG").toString();
		if ("null".equalsIgnoreCase(tgt_natural_key_flag)|| "0".equalsIgnoreCase(tgt_natural_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(tgt_natural_key_flag))
			st = "Y";
		else
			st = tgt_natural_key_flag;
		mappingSpecificationVo.setTgtNaturalKeyFlag(st);		
		
		
		String src_primary_key_flag = jsonObject.get("TGTPRIMARYKEYFLAG").toString();
		if ("null".equalsIgnoreCase(src_primary_key_flag)|| "0".equalsIgnoreCase(src_primary_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_primary_key_flag))
			st = "Y";
		else
			st = src_primary_key_flag;
		mappingSpecificationVo.setTgtPrimaryKeyFlag(st);	
		
		
		String src_logical_col_name = jsonObject.get("TGTLOGICALCOLNAME").toString();;
		if ("null".equalsIgnoreCase(src_logical_col_name))
			src_logical_col_name = "";
		mappingSpecificationVo.setTgtLogColName(src_logical_col_name);			
		
		
		
		String src_sdi_flag = jsonObject.get("TGTSDIFLAG").toString();
		if ("null".equalsIgnoreCase(src_sdi_flag)||"0".equalsIgnoreCase(src_sdi_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_sdi_flag))
			st = "Y";
		else
			st = src_sdi_flag;
		mappingSpecificationVo.setTgtSdiFlag(st);	
		
		
		String src_sdi_description = jsonObject.get("TGTSDIDESCRIPTION").toString();
		if ("null".equalsIgnoreCase(src_sdi_description))
			src_sdi_description = "";
		mappingSpecificationVo.setTgtSdiDesc(src_sdi_description);					
		
		
		String src_csmmapping = jsonObject.get("CSMMAPPING").toString();;
		if ("null".equalsIgnoreCase(src_csmmapping))
			src_csmmapping = "";
		mappingSpecificationVo.setCsmMapping(src_csmmapping);				
		
		
		String src_specificationartifacts = jsonObject.get("SPECIFICATIONARTIFACTS").toString();;
		if ("null".equalsIgnoreCase(src_specificationartifacts))
			src_specificationartifacts = "";
		mappingSpecificationVo.setSpecificationArtifacts(src_specificationartifacts);			
		
		
		
		String src_reference_table = jsonObject.get("REFERENCETABLE").toString();;
		if ("null".equalsIgnoreCase(src_reference_table))
			src_reference_table = "";
		mappingSpecificationVo.setRdmReferenceTable(src_reference_table);					
		
		
		String src_businessrule = jsonObject.get("BUSINESSRULE").toString();;
		if ("null".equalsIgnoreCase(src_businessrule))
			src_businessrule = "";
		mappingSpecificationVo.setBusinessRule(src_businessrule);		
		
		
		
		String src_lookupcondition = jsonObject.get("TRANSLOOKUPCONDITION").toString();;
		if ("null".equalsIgnoreCase(src_lookupcondition))
			src_lookupcondition = "";
		mappingSpecificationVo.setTrnsfLookupCondition(src_lookupcondition);	
		
	
		
		String src_extended_busrule_transformation = jsonObject.get("EXTENDEDBUSRULETRANSFORMATION").toString();;
		if ("null".equalsIgnoreCase(src_extended_busrule_transformation))
			src_extended_busrule_transformation = "";
		mappingSpecificationVo.setExtnBusRuleTrans(src_extended_busrule_transformation);			
		
		
		String src_lookupreferencecolumn = jsonObject.get("LOOKUPREFERENCECOLUMN").toString();;
		if ("null".equalsIgnoreCase(src_lookupreferencecolumn))
			src_lookupreferencecolumn = "";
		mappingSpecificationVo.setLookUpColumn(src_lookupreferencecolumn);			
		
		
		String src_lookup_on = jsonObject.get("LOOKUPON").toString();;
		if ("null".equalsIgnoreCase(src_lookup_on))
			src_lookup_on = "";
		mappingSpecificationVo.setLookUp(src_lookup_on);					
		
		
		
		
		String tgt_system_name = jsonObject.get("SRCSYSNAME").toString();
		if ("null".equalsIgnoreCase(tgt_system_name))
			tgt_system_name = "";
		mappingSpecificationVo.setSrcSystemName(tgt_system_name);
		
		String tgt_env_zname = jsonObject.get("SRCENVNAME").toString();
		if ("null".equalsIgnoreCase(tgt_env_zname))
			tgt_env_zname = "";
		mappingSpecificationVo.setSrcEnvName(tgt_env_zname);
		
		

		String tgt_table_name = jsonObject.get("SRCTABNAME").toString();
		if ("null".equalsIgnoreCase(tgt_table_name))
			tgt_table_name = "";
		mappingSpecificationVo.setSourceTable(StringEscapeUtils.unescapeHtml4(tgt_table_name));
		
		String tgt_entity_uid = jsonObject.get("SRCENTITYUID").toString();
		if ("null".equalsIgnoreCase(tgt_entity_uid))
			tgt_entity_uid = "";
		mappingSpecificationVo.setSrcEntityUid(tgt_entity_uid);
		
		
		String tgt_env_business_entity_type = jsonObject.get("SRCENVBUSENTITYTYPE").toString();
		if ("null".equalsIgnoreCase(tgt_env_business_entity_type))
			tgt_env_business_entity_type = "";
		mappingSpecificationVo.setSrcEnvBusEntityType(tgt_env_business_entity_type);		
		
		
		
		
		String tgt_table_business_entity_type = jsonObject.get("SRCTABLEBUSENTITYTYPE").toString();
		if ("null".equalsIgnoreCase(tgt_table_business_entity_type))
			tgt_table_business_entity_type = "";
		mappingSpecificationVo.setSrcTableBusEntityType(tgt_table_business_entity_type);			
		
		
		
		String tgt_column_name = jsonObject.get("SRCCOLNAME").toString();
		if ("null".equalsIgnoreCase(tgt_column_name))
			tgt_column_name = "";
		mappingSpecificationVo.setSourceColumn(StringEscapeUtils.unescapeHtml4(tgt_column_name));
		
		
		
		String tgt_col_data_type = jsonObject.get("SRCCOLDATATYPE").toString();
		if ("null".equalsIgnoreCase(tgt_col_data_type))
			tgt_col_data_type = "";
		mappingSpecificationVo.setSrcColDataType(tgt_col_data_type);
		
		
		
		String tgt_col_length = jsonObject.get("SRCCOLLEN").toString();
		if ("null".equalsIgnoreCase(tgt_col_length))
			tgt_col_length = "";
		mappingSpecificationVo.setSrcColLength(tgt_col_length);		
		
		
		
		String tgt_col_precision = jsonObject.get("SRCCOLPRECISION").toString();
		if ("null".equalsIgnoreCase(tgt_col_precision))
			tgt_col_precision = "";
		mappingSpecificationVo.setSrcColPrecision(tgt_col_precision);		
		
		
		
		String tgt_col_scale = jsonObject.get("SRCCOLSCALE").toString();
		if ("null".equalsIgnoreCase(tgt_col_scale))
			tgt_col_scale = "";
		mappingSpecificationVo.setSrcColScale(tgt_col_scale);	
		
		
		String tgt_col_db_default_value = jsonObject.get("SRCCOLDBDEFAULTVALUE").toString();
		if ("null".equalsIgnoreCase(tgt_col_db_default_value))
			tgt_col_db_default_value = "";
		mappingSpecificationVo.setSrcColDBDefaultValue(tgt_col_db_default_value);	
		
		

		
		String tgt_col_def = jsonObject.get("SRCCOLDEF").toString();
		if ("null".equalsIgnoreCase(tgt_col_def))
			tgt_col_def = "";
		mappingSpecificationVo.setSrcColDef(tgt_col_def);			
		

		String tgt_col_comments = jsonObject.get("SRCCOLCOMMENTS").toString();
		if ("null".equalsIgnoreCase(tgt_col_comments))
			tgt_col_comments = "";
		mappingSpecificationVo.setSrcColComments(tgt_col_comments);	
		
		
		String src_col_identity_flag = jsonObject.get("SRCCOLIDENTITYFLAG").toString();
		if ("null".equalsIgnoreCase(src_col_identity_flag) || "0".equalsIgnoreCase(src_col_identity_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_col_identity_flag))
			st = "Y";
		else
			st = src_col_identity_flag;
		mappingSpecificationVo.setSrcColIdentityFlag(st);		
		
		
		
		
		String tgt_col_nullable_flag = jsonObject.get("SRCCOLNULLABLEFLAG").toString();
		if ("null".equalsIgnoreCase(tgt_col_nullable_flag)|| "0".equalsIgnoreCase(tgt_col_nullable_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(tgt_col_nullable_flag))
			st = "Y";
		else
			st = tgt_col_nullable_flag;
		mappingSpecificationVo.setSrcColNullableFlag(st);
		
		
		
		String tgt_primary_key_flag = jsonObject.get("SRCPRIMARYKEYFLAG").toString();
		if ("null".equalsIgnoreCase(tgt_primary_key_flag)|| "0".equalsIgnoreCase(tgt_primary_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(tgt_primary_key_flag))
			st = "Y";
		else
			st = tgt_primary_key_flag;
		mappingSpecificationVo.setSrcPrimaryKeyFlag(st);
		
		
		String src_percent_null_value = jsonObject.get("SRCPERCENTNULLVALUE").toString();;
		if ("null".equalsIgnoreCase(src_percent_null_value))
			src_percent_null_value = "";
		mappingSpecificationVo.setSrcPercentNullValue(src_percent_null_value);		
		
		
		
		String src_natural_key_flag = jsonObject.get("SRCNATURALKEYFLAG").toString();
		if ("null".equalsIgnoreCase(src_natural_key_flag)|| "0".equalsIgnoreCase(src_natural_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_natural_key_flag))
			st = "Y";
		else
			st = src_natural_key_flag;
		mappingSpecificationVo.setSrcNaturalKeyFlag(st);
		
		
		
		String tgt_logical_col_name = jsonObject.get("SRCLOGICALCOLNAME").toString();
		if ("null".equalsIgnoreCase(tgt_logical_col_name))
			tgt_logical_col_name = "";
		mappingSpecificationVo.setSrcLogColName(tgt_logical_col_name);	
		
		
			
		String tgt_sdi_flag = jsonObject.get("SRCSDIFLAG").toString();
		if ("null".equalsIgnoreCase(tgt_sdi_flag)|| "0".equalsIgnoreCase(tgt_sdi_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(tgt_sdi_flag))
			st = "Y";
		else
			st = tgt_sdi_flag;
		mappingSpecificationVo.setSrcSdiFlag(st);		

		
		
		String tgt_sdi_description = jsonObject.get("SRCSDIDESCRIPTION").toString();
		if ("null".equalsIgnoreCase(tgt_sdi_description))
			tgt_sdi_description = "";
		mappingSpecificationVo.setSrcSdiDesc(tgt_sdi_description);	
		
		
		
		String src_min_value = jsonObject.get("SRCMINVALUE").toString();
		if ("null".equalsIgnoreCase(src_min_value))
			src_min_value = "";
		mappingSpecificationVo.setSrcMinValue(src_min_value);	
		
		
		String src_max_value = jsonObject.get("SRCMAXVALUE").toString();
		if ("null".equalsIgnoreCase(src_max_value))
			src_max_value = "";
		mappingSpecificationVo.setSrcMaxValue(src_max_value);			
		
				
		String status = jsonObject.get("STATUS").toString();;
		if ("null".equalsIgnoreCase(status) || "0".equalsIgnoreCase(status))
			st = "N";
		else if ("1".equalsIgnoreCase(status))
			st = "Y";
		else
			st = status;
		mappingSpecificationVo.setMapCompleteFlag(st);
		
				
		String sequenceNumber = jsonObject.get("MAPSEQID").toString();
		if ("null".equalsIgnoreCase(sequenceNumber))
			sequenceNumber = "";
		mappingSpecificationVo.setMapSequenceId(sequenceNumber);
		
				
		// Keys one to ten are spelled USERDEFINATION and eleven to fifty USERDEFINITION; the JSON
		// must use these exact spellings.
		String userDefination1 = jsonObject.get("USERDEFINATION1").toString();
		if ("null".equalsIgnoreCase(userDefination1))
			userDefination1 = "";
		mappingSpecificationVo.setUserDefin1(userDefination1);
		
		
		String userDefination2 = jsonObject.get("USERDEFINATION2").toString();
		if ("null".equalsIgnoreCase(userDefination2))
			userDefination2 = "";
		mappingSpecificationVo.setUserDefin2(userDefination2);
		
		
		String userDefination3 = jsonObject.get("USERDEFINATION3").toString();
		if ("null".equalsIgnoreCase(userDefination3))
			userDefination3 = "";
		mappingSpecificationVo.setUserDefin3(userDefination3);
		
		
		String userDefination4 = jsonObject.get("USERDEFINATION4").toString();
		if ("null".equalsIgnoreCase(userDefination4))
			userDefination4 = "";
		mappingSpecificationVo.setUserDefin4(userDefination4);
		
		
		String userDefination5 = jsonObject.get("USERDEFINATION5").toString();
		if ("null".equalsIgnoreCase(userDefination5))
			userDefination5 = "";
		mappingSpecificationVo.setUserDefin5(userDefination5);
		
		
		String uDefination6 = jsonObject.get("USERDEFINATION6").toString();
		if ("null".equalsIgnoreCase(uDefination6))
			uDefination6 = "";
		mappingSpecificationVo.setUserDefin6(uDefination6);
		
		
		String uDefination7 = jsonObject.get("USERDEFINATION7").toString();
		if ("null".equalsIgnoreCase(uDefination7))
			uDefination7 = "";
		mappingSpecificationVo.setUserDefin7(uDefination7);
		
		String uDefination8 = jsonObject.get("USERDEFINATION8").toString();
		if ("null".equalsIgnoreCase(uDefination8))
			uDefination8 = "";
		mappingSpecificationVo.setUserDefin8(uDefination8);
		
		
		String uDefination9 = jsonObject.get("USERDEFINATION9").toString();
		if ("null".equalsIgnoreCase(uDefination9))
			uDefination9 = "";
		mappingSpecificationVo.setUserDefin9(uDefination9);
		
		
		String uDefination10 = jsonObject.get("USERDEFINATION10").toString();
		if ("null".equalsIgnoreCase(uDefination10))
			uDefination10 = "";
		mappingSpecificationVo.setUserDefin10(uDefination10);
		
		
		String userDefination11 = jsonObject.get("USERDEFINITION11").toString();
		if ("null".equalsIgnoreCase(userDefination11))
			userDefination11 = "";
		mappingSpecificationVo.setUserDefin11(userDefination11);
		
		
		String userDefination12 = jsonObject.get("USERDEFINITION12").toString();
		if ("null".equalsIgnoreCase(userDefination12))
			userDefination12 = "";
		mappingSpecificationVo.setUserDefin12(userDefination12);
		
		
		String userDefination13 = jsonObject.get("USERDEFINITION13").toString();
		if ("null".equalsIgnoreCase(userDefination13))
			userDefination13 = "";
		mappingSpecificationVo.setUserDefin13(userDefination13);
		
		
		String userDefination14 = jsonObject.get("USERDEFINITION14").toString();
		if ("null".equalsIgnoreCase(userDefination14))
			userDefination14 = "";
		mappingSpecificationVo.setUserDefin14(userDefination14);
		
		
		String userDefination15 = jsonObject.get("USERDEFINITION15").toString();
		if ("null".equalsIgnoreCase(userDefination15))
			userDefination15 = "";
		mappingSpecificationVo.setUserDefin15(userDefination15);
		
		String userDefination16 = jsonObject.get("USERDEFINITION16").toString();
		if ("null".equalsIgnoreCase(userDefination16))
			userDefination16 = "";
		mappingSpecificationVo.setUserDefin16(userDefination16);
		
		
		String userDefination17 = jsonObject.get("USERDEFINITION17").toString();
		if ("null".equalsIgnoreCase(userDefination17))
			userDefination17 = "";
		mappingSpecificationVo.setUserDefin17(userDefination17);
		
		
		String userDefination18 = jsonObject.get("USERDEFINITION18").toString();
		if ("null".equalsIgnoreCase(userDefination18))
			userDefination18 = "";
		mappingSpecificationVo.setUserDefin18(userDefination18);
		
		
		String userDefination19 = jsonObject.get("USERDEFINITION19").toString();
		if ("null".equalsIgnoreCase(userDefination19))
			userDefination19 = "";
		mappingSpecificationVo.setUserDefin19(userDefination19);
		
		
		String userDefination20 = jsonObject.get("USERDEFINITION20").toString();
		if ("null".equalsIgnoreCase(userDefination20))
			userDefination20 = "";
		mappingSpecificationVo.setUserDefin20(userDefination20);
		
		
		String userDefination21 = jsonObject.get("USERDEFINITION21").toString();
		if ("null".equalsIgnoreCase(userDefination21))
			userDefination21 = "";
		mappingSpecificationVo.setUserDefin21(userDefination21);
		
		
		String userDefination22 = jsonObject.get("USERDEFINITION22").toString();
		if ("null".equalsIgnoreCase(userDefination22))
			userDefination22 = "";
		mappingSpecificationVo.setUserDefin22(userDefination22);
		
		
		String userDefination23 = jsonObject.get("USERDEFINITION23").toString();
		if ("null".equalsIgnoreCase(userDefination23))
			userDefination23 = "";
		mappingSpecificationVo.setUserDefin23(userDefination23);
		
		
		String userDefination24 = jsonObject.get("USERDEFINITION24").toString();
		if ("null".equalsIgnoreCase(userDefination24))
			userDefination24 = "";
		mappingSpecificationVo.setUserDefin24(userDefination24);
		
		
		String userDefination25 = jsonObject.get("USERDEFINITION25").toString();
		if ("null".equalsIgnoreCase(userDefination25))
			userDefination25 = "";
		mappingSpecificationVo.setUserDefin25(userDefination25);
		
		String userDefination26 = jsonObject.get("USERDEFINITION26").toString();
		if ("null".equalsIgnoreCase(userDefination26))
			userDefination26 = "";
		mappingSpecificationVo.setUserDefin26(userDefination26);
		
		
		String userDefination27 = jsonObject.get("USERDEFINITION27").toString();
		if ("null".equalsIgnoreCase(userDefination27))
			userDefination27 = "";
		mappingSpecificationVo.setUserDefin27(userDefination27);
		
		
		String userDefination28 = jsonObject.get("USERDEFINITION28").toString();
		if ("null".equalsIgnoreCase(userDefination28))
			userDefination28 = "";
		mappingSpecificationVo.setUserDefin28(userDefination28);
		
		
		String userDefination29 = jsonObject.get("USERDEFINITION29").toString();
		if ("null".equalsIgnoreCase(userDefination29))
			userDefination29 = "";
		mappingSpecificationVo.setUserDefin29(userDefination29);
		
		
		String userDefination30 = jsonObject.get("USERDEFINITION30").toString();
		if ("null".equalsIgnoreCase(userDefination30))
			userDefination30 = "";
		mappingSpecificationVo.setUserDefin30(userDefination30);
		
		
		String userDefination31 = jsonObject.get("USERDEFINITION31").toString();
		if ("null".equalsIgnoreCase(userDefination31))
			userDefination31 = "";
		mappingSpecificationVo.setUserDefin31(userDefination31);
		
		String userDefination32 = jsonObject.get("USERDEFINITION32").toString();
		if ("null".equalsIgnoreCase(userDefination32))
			userDefination32 = "";
		mappingSpecificationVo.setUserDefin32(userDefination32);
		
		
		String userDefination33 = jsonObject.get("USERDEFINITION33").toString();
		if ("null".equalsIgnoreCase(userDefination33))
			userDefination33 = "";
		mappingSpecificationVo.setUserDefin33(userDefination33);
		
		
		String userDefination34 = jsonObject.get("USERDEFINITION34").toString();
		if ("null".equalsIgnoreCase(userDefination34))
			userDefination34 = "";
		mappingSpecificationVo.setUserDefin34(userDefination34);
		
		
		
		String userDefination35 = jsonObject.get("USERDEFINITION35").toString();
		if ("null".equalsIgnoreCase(userDefination35))
			userDefination35 = "";
		mappingSpecificationVo.setUserDefin35(userDefination35);
		
		
		String userDefination36 = jsonObject.get("USERDEFINITION36").toString();
		if ("null".equalsIgnoreCase(userDefination36))
			userDefination36 = "";
		mappingSpecificationVo.setUserDefin36(userDefination36);
		
		
		String userDefination37 = jsonObject.get("USERDEFINITION37").toString();
		if ("null".equalsIgnoreCase(userDefination37))
			userDefination37 = "";
		mappingSpecificationVo.setUserDefin37(userDefination37);
		
		
		String userDefination38 = jsonObject.get("USERDEFINITION38").toString();
		if ("null".equalsIgnoreCase(userDefination38))
			userDefination38 = "";
		mappingSpecificationVo.setUserDefin38(userDefination38);	
		
		
		String userDefination39 = jsonObject.get("USERDEFINITION39").toString();
		if ("null".equalsIgnoreCase(userDefination39))
			userDefination39 = "";
		mappingSpecificationVo.setUserDefin39(userDefination39);
		
		
		String userDefination40 = jsonObject.get("USERDEFINITION40").toString();
		if ("null".equalsIgnoreCase(userDefination40))
			userDefination40 = "";
		mappingSpecificationVo.setUserDefin40(userDefination40);
		
		String userDefination41 = jsonObject.get("USERDEFINITION41").toString();
		if ("null".equalsIgnoreCase(userDefination41))
			userDefination41 = "";
		mappingSpecificationVo.setUserDefin41(userDefination41);	
			
		
		String userDefination42 = jsonObject.get("USERDEFINITION42").toString();
		if ("null".equalsIgnoreCase(userDefination42))
			userDefination42 = "";
		mappingSpecificationVo.setUserDefin42(userDefination42);	
		
		
		String userDefination43 = jsonObject.get("USERDEFINITION43").toString();
		if ("null".equalsIgnoreCase(userDefination43))
			userDefination43 = "";
		mappingSpecificationVo.setUserDefin43(userDefination43);	
		
		String userDefination44 = jsonObject.get("USERDEFINITION44").toString();
		if ("null".equalsIgnoreCase(userDefination44))
			userDefination44 = "";
		mappingSpecificationVo.setUserDefin44(userDefination44);
		
		
		String userDefination45 = jsonObject.get("USERDEFINITION45").toString();
		if ("null".equalsIgnoreCase(userDefination45))
			userDefination45 = "";
		mappingSpecificationVo.setUserDefin45(userDefination45);
		
		
		String userDefination46 = jsonObject.get("USERDEFINITION46").toString();
		if ("null".equalsIgnoreCase(userDefination46))
			userDefination46 = "";
		mappingSpecificationVo.setUserDefin46(userDefination46);
		
		
		String userDefination47 = jsonObject.get("USERDEFINITION47").toString();
		if ("null".equalsIgnoreCase(userDefination47))
			userDefination47 = "";
		mappingSpecificationVo.setUserDefin47(userDefination47);
		
		
		String userDefination48 = jsonObject.get("USERDEFINITION48").toString();
		if ("null".equalsIgnoreCase(userDefination48))
			userDefination48 = "";
		mappingSpecificationVo.setUserDefin48(userDefination48);
		
		
		String userDefination49 = jsonObject.get("USERDEFINITION49").toString();
		if ("null".equalsIgnoreCase(userDefination49))
			userDefination49 = "";
		mappingSpecificationVo.setUserDefin49(userDefination49);	
		
		
		String userDefination50 = jsonObject.get("USERDEFINITION50").toString();
		if ("null".equalsIgnoreCase(userDefination50))
			userDefination50 = "";
		mappingSpecificationVo.setUserDefin50(userDefination50);			
		
		
		
		String mapSpecRowComments = jsonObject.get("MAPPINGSPECROWCOMMENTS").toString();
		if ("null".equalsIgnoreCase(mapSpecRowComments))
			mapSpecRowComments = "";
		mappingSpecificationVo.setMapSpecRowComments(mapSpecRowComments);					
		
		
		
		
		String src_table_type = jsonObject.get("SRCTABLETYPE").toString();
		if ("null".equalsIgnoreCase(src_table_type))
			src_table_type = "";	
		// The source table type is set only when SRCTABNAME is non-blank, defaulting to TABLE when
		// SRCTABLETYPE is blank, and is empty when there is no source table; the next statement
		// applies the same rule to the target.
		mappingSpecificationVo.setSrcTableType(StringUtils.isNotBlank(tgt_table_name)?(StringUtils.isBlank(src_table_type))?"TABLE":src_table_type:"");

		
		String tgt_table_type = jsonObject.get("TGTTABLETYPE").toString();
		if ("null".equalsIgnoreCase(tgt_table_type))
			tgt_table_type = "";	
		mappingSpecificationVo.setTgtTableType(StringUtils.isNotBlank(src_table_name)?(StringUtils.isBlank(tgt_table_type))?"TABLE":tgt_table_type:"");	
		
		
		String rowOrder = jsonObject.get("ROWORDER").toString();
		// An empty or null row order becomes "0".
		if ("null".equalsIgnoreCase(rowOrder)||"".equals(rowOrder))
			rowOrder = "0";
		mappingSpecificationVo.setRowOrder(rowOrder);
		
		// Project id, map id and the creator fields are copied without the null check, so a JSON
		// null arrives as the string "null".
		mappingSpecificationVo.setProjId(jsonObject.get("PROJECTID").toString());
		mappingSpecificationVo.setMapId(jsonObject.get("MAPID").toString());
		String src_xpath = jsonObject.get("SRCXPATH").toString();
		if (src_xpath == null ||"null".equalsIgnoreCase(src_xpath))
			src_xpath = "";
		mappingSpecificationVo.setSourceXPath(src_xpath); 
		
		
		String tgt_xpath = jsonObject.get("TGTXPATH").toString();
		if (tgt_xpath == null ||"null".equalsIgnoreCase(tgt_xpath))
			tgt_xpath = "";
		mappingSpecificationVo.setTargetXPath(tgt_xpath);
		
				
		String tgt_table_class = jsonObject.get("TGTTABLECLASS").toString();
		if (tgt_table_class == null ||"null".equalsIgnoreCase(tgt_table_class))
			tgt_table_class = "";
		mappingSpecificationVo.setTgtTableClass(tgt_table_class);  
		
				
		String tgt_table_alias = jsonObject.get("TGTTABLEALIAS").toString();
		if (tgt_table_alias == null ||"null".equalsIgnoreCase(tgt_table_alias))
			tgt_table_alias = "";
		mappingSpecificationVo.setTgtTableAlias(tgt_table_alias);  
		
				
		String tgt_column_class = jsonObject.get("TGTCOLUMNCLASS").toString();
		if (tgt_column_class == null ||"null".equalsIgnoreCase(tgt_column_class))
			tgt_column_class = "";
		mappingSpecificationVo.setTgtColumnClass(tgt_column_class);  
		
				
		String tgt_column_alias = jsonObject.get("TGTCOLUMNALIAS").toString();
		if (tgt_column_alias == null ||"null".equalsIgnoreCase(tgt_column_alias))
			tgt_column_alias = "";
		mappingSpecificationVo.setTgtColumnAlias(tgt_column_alias);  
		
		
		
		String tgt_business_key_flag = jsonObject.get("TGTBUSINESSKEYFLAG").toString();
		if ("null".equalsIgnoreCase(tgt_business_key_flag)|| "0".equalsIgnoreCase(tgt_business_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(tgt_business_key_flag))
			st = "Y";
		else
			st = tgt_business_key_flag;
		mappingSpecificationVo.setTgtBusKeyFlag(st);
		
		
		
		
		String src_table_class = jsonObject.get("SRCTABLECLASS").toString();
		if (src_table_class == null ||"null".equalsIgnoreCase(src_table_class))
			src_table_class = "";
		mappingSpecificationVo.setSrcTableClass(src_table_class);  
		
				
		String src_table_alias = jsonObject.get("SRCTABLEALIAS").toString();
		if (src_table_alias == null ||"null".equalsIgnoreCase(src_table_alias))
			src_table_alias = "";
		mappingSpecificationVo.setSrcTableAlias(src_table_alias);  
		
				
		String src_column_class = jsonObject.get("SRCCOLUMNCLASS").toString();
		if (src_column_class == null ||"null".equalsIgnoreCase(src_column_class))
			src_column_class = "";
		mappingSpecificationVo.setSrcColumnClass(src_column_class);  
		
				
		String src_column_alias = jsonObject.get("SRCCOLUMNALIAS").toString();
		if (src_column_alias == null ||"null".equalsIgnoreCase(src_column_alias))
			src_column_alias = "";
		mappingSpecificationVo.setSrcColumnAlias(src_column_alias);  
		
		
		String src_business_key_flag = jsonObject.get("SRCBUSINESSKEYFLAG").toString();
		if ("null".equalsIgnoreCase(src_business_key_flag)|| "0".equalsIgnoreCase(src_business_key_flag))
			st = "N";
		else if ("1".equalsIgnoreCase(src_business_key_flag))
			st = "Y";
		else
			st = src_business_key_flag;
		mappingSpecificationVo.setSrcBusKeyFlag(st);
		
		
		mappingSpecificationVo.setCreatedBy(jsonObject.get("CREATEDBY").toString());
		mappingSpecificationVo.setLastModifiedBY(jsonObject.get("LASTMODIFIEDBY").toString());
		return mappingSpecificationVo;
	}
	/**
	 * Saves edited specification rows: jsonMapSpces are parsed and updated as existing rows,
	 * targetTableJSON rows parsed and inserted as new rows. All JSON is parsed before any write,
	 * so one bad item fails the whole call with "false". Afterwards the map logs an UPDATED node
	 * status and its row order is regenerated. The answer is "true" when both insert and update
	 * report nothing, otherwise "insertResult~updateResult".
	 */
	public final String  addMappingSpecificationsJSON(List jsonMapSpces, List targetTableJSON,UserDetails userDetails) 
	{
        List src_spec_list = new ArrayList();
        List tgt_spec_list = new ArrayList();
        String status ="";
       
        MappingSpecificationVo srcMappingSpecificationVo = null;
        MappingSpecificationVo tgrMappingSpecificationVo = null;
        
        String res_json = null;
        String resTarjson = "";
        try 
        {
		if (jsonMapSpces != null && jsonMapSpces.size() > 0) 
		{
			for (int s = 0; s < jsonMapSpces.size(); s++) 
			{
				String mapSpecJSON = (String) jsonMapSpces.get(s);
				srcMappingSpecificationVo =toMappingSpecification(mapSpecJSON);
				src_spec_list.add(srcMappingSpecificationVo);
			}
		}
		if (targetTableJSON != null && targetTableJSON.size() > 0) 
		{
			for (int t = 0; t < targetTableJSON.size(); t++) 
			{
				String mapSpecJSON = (String) targetTableJSON.get(t);
				tgrMappingSpecificationVo =toMappingSpecification(mapSpecJSON);
				tgt_spec_list.add(tgrMappingSpecificationVo);
			}
		}
		MappingService mappingService =new MappingService(userDetails);

		if (tgt_spec_list.size() > 0) 
		{
			// The blank placeholders leave the "true" test unchanged, since it uses isBlank, but
			// fill the joined answer; e.g. inserts returning "S" with no updates give "S~ ", and
			// no inserts with an update returning "E1" give " ~E1".
			if (StringUtils.isEmpty(resTarjson))
				resTarjson = " ";
			// res_json is still null when passed to insertMapSpecs.
			status = mappingService.insertMapSpecs(tgt_spec_list, res_json,userDetails);
		}
		if (src_spec_list.size() > 0) 
		{
			if (StringUtils.isEmpty(status))
				status = " ";
			resTarjson = mappingService.updateMapSpecs(src_spec_list);
		}

		if(!tgt_spec_list.isEmpty() || !src_spec_list.isEmpty()){
			// The node status uses the map id of the last parsed insert row, or of the last update
			// row when there are no inserts; only one map id is used for the whole batch.
			new NodeStatusLoader( ).performAction(ApplicationUtil.parseInt(!tgt_spec_list.isEmpty()?tgrMappingSpecificationVo.getMapId(): srcMappingSpecificationVo.getMapId()),ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
		}

		if (src_spec_list.size() > 0) 
		{
			// Row order is regenerated once, for the map of the first update row, else of the
			// first insert row.
			MappingService.regenerateRowOrder3(""+((MappingSpecificationVo) src_spec_list.get(0)).getMapId());
		} 
		else if (tgt_spec_list.size() > 0) 
		{
			MappingService.regenerateRowOrder3(""+((MappingSpecificationVo) tgt_spec_list.get(0)).getMapId());
		}
		
		} 
        catch (DaoException e) 
        {
			logger.error("Exception Occured in addMappingSpecificationsJSON method", e);
			return "false";
		} 
        catch (JSONException e) 
        {
			logger.error("Exception Occured in addMappingSpecificationsJSON method", e);
			return "false";
        }
        catch (Exception e) 
        {
			logger.error("Exception Occured in addMappingSpecificationsJSON method", e);
			return "false";
        }

		if (StringUtils.isBlank(status) && StringUtils.isBlank(resTarjson)) 
		{
			return "true";
		} 
		else 
		{
			return new StringBuilder().append(status).append('~').append(resTarjson).toString();
		}

	}
	

	/**
	 * Sets the status flag of a map's specification rows through updatemappingspecsetwhr and logs
	 * an UPDATED workflow action only when at least one row changed. Both arguments must be
	 * numeric; a parse failure is logged and nothing is written.
	 */
	public static void upDateStatusFlag(String statusFlag, String mapId) {
		Connection con = null; PreparedStatement preparedstatement = null;
		try {
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.updatemappingspecsetwhr");
			preparedstatement.setInt(1,Integer.parseInt(statusFlag));
			preparedstatement.setInt(2,Integer.parseInt(mapId));
			int mapSpecset;
			if ((mapSpecset=preparedstatement.executeUpdate()) > 0) {
				WorkflowActionLogger workFlow = new WorkflowActionLogger();
				workFlow.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,con, true);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured in upDateStatusFlag method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId),exception);
		} catch (Exception exception) {
			logger.error("Exception Occured in upDateStatusFlag method,for mapId:" + ApplicationUtil.replaceCLRFString(mapId),exception);
		} finally {
			ADSConnectionPool.release(null, preparedstatement, con);
		}
	}

	

	/**
	 * Sets COL_MAP_COMPLETE_FLAG to Y for checkAll or N for unCheckAll on every listed MAP_SEQ_ID,
	 * matching the action case-insensitively.
	 */
	public static void checkStatusFlag(List mapSeqIds, String action) 
	{
		Connection con = null; PreparedStatement preparedstatement = null;
		StringBuilder query = new StringBuilder();
		try 
		{
			con=ADSConnectionPool.getConnection();
			if ("checkAll".equalsIgnoreCase(action))
				query.append("Update MAPPING_SPECIFICATION set COL_MAP_COMPLETE_FLAG='Y' where MAP_SEQ_ID in(");
			else if ("unCheckAll".equalsIgnoreCase(action))
				query.append("Update MAPPING_SPECIFICATION set COL_MAP_COMPLETE_FLAG='N' where MAP_SEQ_ID in(");
			int size = mapSeqIds.size();
			// One placeholder per id, comma-separated, e.g. three ids give "in(?,?,? )".
			for (int i = 0; i < size; i++) 
			{
				if (i < size - 1)
					query.append("?,");
				else
					query.append('?');
			}
			query.append(" )");
			preparedstatement = con.prepareStatement(query.toString());
			for (int i = 0; i < size; i++) 
			{
				String mapSeqId;
				// Ids are parsed to int and bound by position i + 1, matching the placeholders
				// built above.
				if (StringUtils.isNotBlank(mapSeqId=(String) mapSeqIds.get(i)))
					preparedstatement.setInt(i + 1,Integer.parseInt(mapSeqId));
			}
			preparedstatement.executeUpdate();
		} catch (SQLException exception) 
		{
			logger.error("Exception Occured in checkStatusFlag method", exception);
		} catch (Exception exception) 
		{
			logger.error("Exception Occured in checkStatusFlag method", exception);
		} finally 
		{
			ADSConnectionPool.release(null, preparedstatement, con);
		}
	}

	

	/**
	 * Maps a UI ordering key to the ORDER BY clause saved as the user's
	 * DEFAULT_METADATA_COLUMN_ORDERING; null and unknown keys save nothing. These four clauses
	 * must match the list in safeColumnOrdering exactly, or the tree queries drop the saved
	 * ordering.
	 */
	public static void setColumnOrder(String userId, String columnOrder) 
	{
		DatabaseUtilDAO DatabaseUtilDAO = new DatabaseUtilDAO();
		if (columnOrder == null)
			return;
		if("inserOrder".equals(columnOrder)){
			DatabaseUtilDAO.insertORUpdateUserPreference(userId,"DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY insert_order ASC");
		}else if("Insert_Order_Descending".equals(columnOrder)){
			DatabaseUtilDAO.insertORUpdateUserPreference(userId,"DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY insert_order DESC");
		}else if("ascendingOrder".equals(columnOrder)){
			DatabaseUtilDAO.insertORUpdateUserPreference(userId,"DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY column_name ASC");
		}else if("descendingOrder".equals(columnOrder)){
			DatabaseUtilDAO.insertORUpdateUserPreference(userId,"DEFAULT_METADATA_COLUMN_ORDERING","ORDER BY column_name DESC");
		}
		
	}

	

	/**
	 * Reverse of setColumnOrder: turns the stored clause back into its UI key, or returns an empty
	 * string for anything else.
	 */
	public static String getColumnOrder(String userId) 
	{
		DatabaseUtilDAO DatabaseUtilDAO = new DatabaseUtilDAO();
		String columnOrder = "";
		String storedOrderBy = DatabaseUtilDAO.getUserPreference(userId,"DEFAULT_METADATA_COLUMN_ORDERING");
		if ("ORDER BY insert_order ASC".equals(storedOrderBy))
			columnOrder = "inserOrder";
		else if ("ORDER BY insert_order DESC".equals(storedOrderBy))
			columnOrder = "Insert_Order_Descending";
		else if ("ORDER BY column_name ASC".equals(storedOrderBy))
			columnOrder = "ascendingOrder";
		else if ("ORDER BY column_name DESC".equals(storedOrderBy))
			columnOrder = "descendingOrder";
		return columnOrder;
	}

	/**
	 * Whitelist for the ordering clause pasted into SQL text: only the four exact clauses
	 * setColumnOrder stores pass, compared case-sensitively; null or any other value yields an
	 * empty string.
	 */
	static String safeColumnOrdering(String ordering)
	{
		return Arrays.asList("ORDER BY insert_order ASC", "ORDER BY insert_order DESC", "ORDER BY column_name ASC", "ORDER BY column_name DESC").contains(ordering) ? ordering : "";
	}

	/**
	 * Stores any preference name and value through insertORUpdateUserPreference;
	 * storeUserPreference below makes the same call.
	 */
	public static void saveUserPreference(String userId,String preferenceName, String preferenceValue) 
	{
		DatabaseUtilDAO DatabaseUtilDAO = new DatabaseUtilDAO();
		DatabaseUtilDAO.insertORUpdateUserPreference(userId,preferenceName, preferenceValue);
	}

	

	public static void storeUserPreference(String userId, String preferenceName,String preferenceValue) 
	{
		DatabaseUtilDAO DatabaseUtilDAO = new DatabaseUtilDAO();
		DatabaseUtilDAO.insertORUpdateUserPreference(userId, preferenceName, preferenceValue);
	}

	

	/**
	 * Returns the DATABASE_TYPE of the system's connection for the environment, the last row read
	 * if several match, or an empty string when none match or the lookup fails.
	 */
	public static String getDataBaseType(String systemId, String envName) 
	{
		String databaseType = "";
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try {
		con=ADSConnectionPool.getConnection();
		preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.iccmanager.selectsysconnenvwhrsysid");
		preparedstatement.setInt(1,Integer.parseInt(systemId));
		preparedstatement.setString(2,envName);
		resultset = preparedstatement.executeQuery();
		while (resultset.next()) 
		{ databaseType = resultset.getString("DATABASE_TYPE");}
		return databaseType;
		} 
		catch (Exception e) {
		logger.error("Exception Occured in getDataBaseType method,for systemId:"+ApplicationUtil.replaceCLRFString(systemId) + "for envName:"+ApplicationUtil.replaceCLRFString(envName), e);
		}
		finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return databaseType;
	}
	/**
	 * Same "~project$name$id$parent" format as getSubjects, limited to one project; subjectId "0"
	 * selects every subject of the project, any other value picks the query that also binds the
	 * subject id.
	 */
	public static String getSubjectsByProjId(String node,String projId,String subjectId) 
	{
		String result = null;
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		try 
		{  
			con=ADSConnectionPool.getConnection();
			if("0".equals(subjectId))
			{
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectdetailsbyprojid");
			preparedstatement.setString(1,projId);
			}
			else{
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectdetailsbyprojidsubid");
			preparedstatement.setString(1,projId);
			preparedstatement.setString(2,subjectId);
			}
			resultset = preparedstatement.executeQuery();
			result = node;
			StringBuilder subjects = new StringBuilder(result);
			while (resultset.next())
			{
				int id = resultset.getInt("SUBJECT_ID"); String name = resultset.getString("SUBJECT_NAME");
				String tempName = resultset.getInt("project_id")+ "$" + name + "$" + id + "$" + resultset.getInt("PARENT_SUBJECT_ID");
				subjects.append('~').append(tempName);
			}
			return subjects.toString();
		}
		catch (Exception e) 
		{
		logger.error("Exception Occured in getSubjectsByProjId method,for node" + node, e);
        }
		finally 
		{
		ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return result;
	}

	
	/**
	 * Returns the published projects the given user may see, as "name$id" entries.
	 */
	public static List<String> getPublishedProjects(String userId) {
		List projectList = new ArrayList();
		Connection con = null; ResultSet resultset = null;
		PreparedStatement preparedstatement = null;
		UserDao userDao =  new UserDao();
		try 
		{
			con=ADSConnectionPool.getConnection();
			// Users with the master permission get the published-projects query with no bound
			// user; others get the one bound to their user id.
			if (AppSecurity.isPermitted("com.ads.master",userDao.getUserDetailsByUserId(userId)))
			{preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.loadpublishedprojectstree");}
			else
			{
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.loadpublishedprojectstreeonuserId");
				preparedstatement.setString(1,userId);
			}
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				projectList.add(resultset.getString("PROJ_NAME") + "$" + resultset.getInt("PROJ_ID"));
		} 
		  catch (Exception exception) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getProjects,for node:" + userId), exception);
		} finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return projectList;
	}
	
	/**
	 * Collects the email column of every row from getadminroleuseremails; an empty list comes back
	 * on failure.
	 */
	public static List <String> getAdminRoleUserEmails() 
	{
		Connection con= null; PreparedStatement preparedstatement= null;
		ResultSet resultset = null;
		List adminRoleUserEmails = new ArrayList();
		try 
		{
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.iccmanager.getadminroleuseremails");
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				adminRoleUserEmails.add(resultset.getString("USER_EMAIL_ADDR"));
		} 
		catch (Exception e) 
		{
			logger.error("Exception Occured in getAdminRolesUserEmails method " + e.getMessage(), e);
		}
		finally {ADSConnectionPool.release(resultset, preparedstatement, con);}
		return adminRoleUserEmails;
	}
	
	/**
	 * Builds a name-to-value map of the license expiry preferences; if a name repeats, the later
	 * row wins. Only SQLException is caught.
	 */
	public static Map<String,String> getLicenseExpiryPreferences() 
	{
		Connection con= null; PreparedStatement preparedstatement= null;
		ResultSet resultset = null;
		Map<String, String> licensePreferences = new HashMap<>();
		try 
		{
			con=ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.iccmanager.getlicenseexpirypref");
			resultset = preparedstatement.executeQuery();
			while (resultset.next())
				licensePreferences.put(resultset.getString("PREFERENCE_NAME"), resultset.getString("PREFERENCE_VALUE"));
		} 
		catch (SQLException e) 
		{
			logger.error("Exception Occured in getLicenseExpiryPreferences method " + e.getMessage(), e);
		}
		finally 
		{
			ADSConnectionPool.release(resultset, preparedstatement, con);
		}
		return licensePreferences;
	}

	/**
	 * Returns the user's email from the first matching row; when no row matches or the query
	 * fails, the initial value set below is returned unchanged.
	 */
	public static String getEmailIdWithUserId(String userId) 
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String email = "abc@abc.com";
		try 
		{
			con=ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanagerdao.getuseremaid");
			ps.setString(1, userId);
			rs = ps.executeQuery();
			if (rs.next())
			{
				email = rs.getString("USER_EMAIL_ADDR");
			}
		}
		catch (Exception e) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getEmailIdWithUserId with userId :"+userId+" "+e.getMessage()), e);
		} 
		finally 
		{
			ADSConnectionPool.release(rs, ps, con);
		}
		return email;
	}
	
}
