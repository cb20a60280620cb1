package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.ActionUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Static helpers read and write mapping data through pooled connections. Each method obtains and
 * releases its own connection. The update helpers report failures through the caller's faultMap
 * instead of throwing.
 */
public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	/**
	 * Captured once when the instance is created, not on each call.
	 */
	private Timestamp Date = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;

	/**
	 * Column order runs from target system down to target column, then the lookup columns, then
	 * source column up to source system. Code that reads these by position depends on this order.
	 */
	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };
	/**
	 * Same target-then-source ordering as mappingColumnNames, with business_rule taking the place
	 * of the three lookup columns.
	 */
	private static final String[] businessRuleColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	/**
	 * Returns the faultMap it was given, with an entry under mapKey only if a failure occurred.
	 * The map is never replaced.
	 */
	public static Map updateLevelOfEffort(String mapId, Hashtable<String,String> level,Map<String,String> faultMap,String mapKey) {
	Connection con = null;
    PreparedStatement psmt= null;
	
		try
	      {
			con = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updatelevelofefforttab");
			// A non-numeric effort such as "1,5" makes parseFloat throw. The catch below records
			// the message under mapKey and returns.
			psmt.setFloat(1, Float.parseFloat(level.get("plan_mapping_effort") == null ? "0" : level.get("plan_mapping_effort")));
			psmt.setFloat(2, Float.parseFloat(level.get("plan_etl_effort") == null ? "0" : level.get("plan_etl_effort")));
			psmt.setFloat(3, Float.parseFloat(level.get("actual_mapping_effort") == null ? "0" : level.get("actual_mapping_effort")));
			psmt.setFloat(4, Float.parseFloat(level.get("actual_etl_effort") == null ? "0" : level.get("actual_etl_effort")));
			psmt.setString(5, level.get("plan_notes"));
			psmt.setString(6, level.get("actual_notes"));
			psmt.setString(7, mapId);
            // The update runs only when all six keys are present, so the "0" defaults above never
            // reach the database. A missing key skips the write silently, with no entry in
            // faultMap.
            if(level.get("plan_mapping_effort") != null && level.get("plan_etl_effort") != null && level.get("actual_mapping_effort") != null && level.get("actual_etl_effort") != null && level.get("actual_notes") != null && level.get("plan_notes") != null)
            {
                psmt.executeUpdate();
            }
	      }
		catch(Exception e)
		{
			logger.error("Exception Occured during Getting the updateExcelLevelofEffortTab", e);
			faultMap.put(mapKey, e.getMessage());
			return faultMap;
		}
	       finally
	         {
				ADSConnectionPool.release(null, psmt, con);
	         }
		return faultMap;
	}

	public static Map<String, String> updateUserDefinedTabs(String mapId, Hashtable<String,String> objMap,Map<String,String> faultMap,String key ) 
	{
		Connection con = null ;
		PreparedStatement psmt = null;
		ResultSet rst1 =null;
		List<String> userdeftab= new ArrayList<String>();
		try
		{
			con = ADSConnectionPool.getConnection();
			// Both flags must be "Y" to use the 45-column layout. Any other combination, including
			// an absent flag, falls through to the 5-column branch.
			if(("Y".equalsIgnoreCase(objMap.get("USER_DEFINED4_FLAG"))) && ("Y".equalsIgnoreCase(objMap.get("USER_DEFINED5_FLAG"))))//For USER_DEFINED45 fields
			{
				psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs45fieldsmapid");
				psmt.setString(1, mapId);
				rst1 = psmt.executeQuery();
				// Only the first row for mapId is read. When there is no row, userdeftab stays
				// empty and the else branch binds objMap values directly.
				if(rst1.next())
				{
					for(int i = 1;i<=45;i++)
					{
						userdeftab.add(rst1.getString(i));//For USER_DEFINED45 fields
					}

				}
				// The select statement and its result set are released before psmt is reassigned,
				// so the update does not leak them.
				ADSConnectionPool.release(rst1, psmt);
				psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs40fields");
				if(!userdeftab.isEmpty())
				{
					// Any key missing from objMap keeps the stored value. Parameter i takes
					// userdeftab.get(i - 1), so USER_DEFINED_FIELD1 null falls back to get(5), the
					// sixth selected column. The select and update must list columns in the same
					// order.
					psmt.setString(1, objMap.get("USER_DEFINED1")== null ? userdeftab.get(0):objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2")== null ? userdeftab.get(1):objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3")== null ? userdeftab.get(2):objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4")== null ? userdeftab.get(3):objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5")== null ? userdeftab.get(4):objMap.get("USER_DEFINED5"));
					//For USER_DEFINED40 fields start
					psmt.setString(6,objMap.get("USER_DEFINED_FIELD1")==null ? userdeftab.get(5):objMap.get("USER_DEFINED_FIELD1"));
					psmt.setString(7, objMap.get("USER_DEFINED_FIELD2")==null ? userdeftab.get(6):objMap.get("USER_DEFINED_FIELD2"));
					psmt.setString(8, objMap.get("USER_DEFINED_FIELD3")==null ? userdeftab.get(7):objMap.get("USER_DEFINED_FIELD3"));
					psmt.setString(9, objMap.get("USER_DEFINED_FIELD4")==null ? userdeftab.get(8):objMap.get("USER_DEFINED_FIELD4"));
					psmt.setString(10, objMap.get("USER_DEFINED_FIELD5")==null ? userdeftab.get(9):objMap.get("USER_DEFINED_FIELD5"));
					psmt.setString(11, objMap.get("USER_DEFINED_FIELD6")==null ? userdeftab.get(10):objMap.get("USER_DEFINED_FIELD6"));
					psmt.setString(12, objMap.get("USER_DEFINED_FIELD7")==null ? userdeftab.get(11):objMap.get("USER_DEFINED_FIELD7"));
					psmt.setString(13, objMap.get("USER_DEFINED_FIELD8")==null ? userdeftab.get(12):objMap.get("USER_DEFINED_FIELD8"));
					psmt.setString(14, objMap.get("USER_DEFINED_FIELD9")==null ? userdeftab.get(13):objMap.get("USER_DEFINED_FIELD9"));
					psmt.setString(15, objMap.get("USER_DEFINED_FIELD10")==null ? userdeftab.get(14):objMap.get("USER_DEFINED_FIELD10"));
					psmt.setString(16, objMap.get("USER_DEFINED_FIELD11")==null ? userdeftab.get(15):objMap.get("USER_DEFINED_FIELD11"));
					psmt.setString(17, objMap.get("USER_DEFINED_FIELD12")==null ? userdeftab.get(16):objMap.get("USER_DEFINED_FIELD12"));
					psmt.setString(18, objMap.get("USER_DEFINED_FIELD13")==null ? userdeftab.get(17):objMap.get("USER_DEFINED_FIELD13"));
					psmt.setString(19, objMap.get("USER_DEFINED_FIELD14")==null ? userdeftab.get(18):objMap.get("USER_DEFINED_FIELD14"));
					psmt.setString(20, objMap.get("USER_DEFINED_FIELD15")==null ? userdeftab.get(19):objMap.get("USER_DEFINED_FIELD15"));
					psmt.setString(21, objMap.get("USER_DEFINED_FIELD16")==null ? userdeftab.get(20):objMap.get("USER_DEFINED_FIELD16"));
					psmt.setString(22, objMap.get("USER_DEFINED_FIELD17")==null ? userdeftab.get(21):objMap.get("USER_DEFINED_FIELD17"));
					psmt.setString(23, objMap.get("USER_DEFINED_FIELD18")==null ? userdeftab.get(22):objMap.get("USER_DEFINED_FIELD18"));
					psmt.setString(24, objMap.get("USER_DEFINED_FIELD19")==null ? userdeftab.get(23):objMap.get("USER_DEFINED_FIELD19"));
					psmt.setString(25, objMap.get("USER_DEFINED_FIELD20")==null ? userdeftab.get(24):objMap.get("USER_DEFINED_FIELD20"));
					psmt.setString(26, objMap.get("USER_DEFINED_FIELD21")==null ? userdeftab.get(25):objMap.get("USER_DEFINED_FIELD21"));
					psmt.setString(27, objMap.get("USER_DEFINED_FIELD22")==null ? userdeftab.get(26):objMap.get("USER_DEFINED_FIELD22"));
					psmt.setString(28, objMap.get("USER_DEFINED_FIELD23")==null ? userdeftab.get(27):objMap.get("USER_DEFINED_FIELD23"));
					psmt.setString(29, objMap.get("USER_DEFINED_FIELD24")==null ? userdeftab.get(28):objMap.get("USER_DEFINED_FIELD24"));
					psmt.setString(30, objMap.get("USER_DEFINED_FIELD25")==null ? userdeftab.get(29):objMap.get("USER_DEFINED_FIELD25"));
					psmt.setString(31, objMap.get("USER_DEFINED_FIELD26")==null ? userdeftab.get(30):objMap.get("USER_DEFINED_FIELD26"));
					psmt.setString(32, objMap.get("USER_DEFINED_FIELD27")==null ? userdeftab.get(31):objMap.get("USER_DEFINED_FIELD27"));
					psmt.setString(33, objMap.get("USER_DEFINED_FIELD28")==null ? userdeftab.get(32):objMap.get("USER_DEFINED_FIELD28"));
					psmt.setString(34, objMap.get("USER_DEFINED_FIELD29")==null ? userdeftab.get(33):objMap.get("USER_DEFINED_FIELD29"));
					psmt.setString(35, objMap.get("USER_DEFINED_FIELD30")==null ? userdeftab.get(34):objMap.get("USER_DEFINED_FIELD30"));
					psmt.setString(36, objMap.get("USER_DEFINED_FIELD31")==null ? userdeftab.get(35):objMap.get("USER_DEFINED_FIELD31"));
					psmt.setString(37, objMap.get("USER_DEFINED_FIELD32")==null ? userdeftab.get(36):objMap.get("USER_DEFINED_FIELD32"));
					psmt.setString(38, objMap.get("USER_DEFINED_FIELD33")==null ? userdeftab.get(37):objMap.get("USER_DEFINED_FIELD33"));
					psmt.setString(39, objMap.get("USER_DEFINED_FIELD34")==null ? userdeftab.get(38):objMap.get("USER_DEFINED_FIELD34"));
					psmt.setString(40, objMap.get("USER_DEFINED_FIELD35")==null ? userdeftab.get(39):objMap.get("USER_DEFINED_FIELD35"));
					psmt.setString(41, objMap.get("USER_DEFINED_FIELD36")==null ? userdeftab.get(40):objMap.get("USER_DEFINED_FIELD36"));
					psmt.setString(42, objMap.get("USER_DEFINED_FIELD37")==null ? userdeftab.get(41):objMap.get("USER_DEFINED_FIELD37"));
					psmt.setString(43, objMap.get("USER_DEFINED_FIELD38")==null ? userdeftab.get(42):objMap.get("USER_DEFINED_FIELD38"));
					psmt.setString(44, objMap.get("USER_DEFINED_FIELD39")==null ? userdeftab.get(43):objMap.get("USER_DEFINED_FIELD39"));
					psmt.setString(45, objMap.get("USER_DEFINED_FIELD40")==null ? userdeftab.get(44):objMap.get("USER_DEFINED_FIELD40"));//For USER_DEFINED40 fields end
					// mapId is always bound last, as parameter 46, after the 45 field values.
					psmt.setString(46, mapId);
					psmt.executeUpdate();
				}
				else
				{
					// No existing row means no fallback here, so a missing key is bound as SQL
					// NULL.
					psmt.setString(1, objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5"));
					//For USER_DEFINED40 fields start
					psmt.setString(6,objMap.get("USER_DEFINED_FIELD1"));
					psmt.setString(7, objMap.get("USER_DEFINED_FIELD2"));
					psmt.setString(8, objMap.get("USER_DEFINED_FIELD3"));
					psmt.setString(9, objMap.get("USER_DEFINED_FIELD4"));
					psmt.setString(10, objMap.get("USER_DEFINED_FIELD5"));
					psmt.setString(11, objMap.get("USER_DEFINED_FIELD6"));
					psmt.setString(12, objMap.get("USER_DEFINED_FIELD7"));
					psmt.setString(13, objMap.get("USER_DEFINED_FIELD8"));
					psmt.setString(14, objMap.get("USER_DEFINED_FIELD9"));
					psmt.setString(15, objMap.get("USER_DEFINED_FIELD10"));
					psmt.setString(16, objMap.get("USER_DEFINED_FIELD11"));
					psmt.setString(17, objMap.get("USER_DEFINED_FIELD12"));
					psmt.setString(18, objMap.get("USER_DEFINED_FIELD13"));
					psmt.setString(19, objMap.get("USER_DEFINED_FIELD14"));
					psmt.setString(20, objMap.get("USER_DEFINED_FIELD15"));
					psmt.setString(21, objMap.get("USER_DEFINED_FIELD16"));
					psmt.setString(22, objMap.get("USER_DEFINED_FIELD17"));
					psmt.setString(23, objMap.get("USER_DEFINED_FIELD18"));
					psmt.setString(24, objMap.get("USER_DEFINED_FIELD19"));
					psmt.setString(25, objMap.get("USER_DEFINED_FIELD20"));
					psmt.setString(26, objMap.get("USER_DEFINED_FIELD21"));
					psmt.setString(27, objMap.get("USER_DEFINED_FIELD22"));
					psmt.setString(28, objMap.get("USER_DEFINED_FIELD23"));
					psmt.setString(29, objMap.get("USER_DEFINED_FIELD24"));
					psmt.setString(30, objMap.get("USER_DEFINED_FIELD25"));
					psmt.setString(31, objMap.get("USER_DEFINED_FIELD26"));
					psmt.setString(32, objMap.get("USER_DEFINED_FIELD27"));
					psmt.setString(33, objMap.get("USER_DEFINED_FIELD28"));
					psmt.setString(34, objMap.get("USER_DEFINED_FIELD29"));
					psmt.setString(35, objMap.get("USER_DEFINED_FIELD30"));
					psmt.setString(36, objMap.get("USER_DEFINED_FIELD31"));
					psmt.setString(37, objMap.get("USER_DEFINED_FIELD32"));
					psmt.setString(38, objMap.get("USER_DEFINED_FIELD33"));
					psmt.setString(39, objMap.get("USER_DEFINED_FIELD34"));
					psmt.setString(40, objMap.get("USER_DEFINED_FIELD35"));
					psmt.setString(41, objMap.get("USER_DEFINED_FIELD36"));
					psmt.setString(42, objMap.get("USER_DEFINED_FIELD37"));
					psmt.setString(43, objMap.get("USER_DEFINED_FIELD38"));
					psmt.setString(44, objMap.get("USER_DEFINED_FIELD39"));
					psmt.setString(45, objMap.get("USER_DEFINED_FIELD40"));//For USER_DEFINED40 fields end
					psmt.setString(46, mapId);
					psmt.executeUpdate();
				}
			}
			else //For USER_DEFINED5 fields
			{
				psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs5fieldsmapid");
				psmt.setString(1, mapId);
				rst1=psmt.executeQuery();
				if(rst1.next())
				{
					userdeftab.add(rst1.getString("USER_DEFINED1"));
					userdeftab.add(rst1.getString("USER_DEFINED2"));
					userdeftab.add(rst1.getString("USER_DEFINED3"));
					userdeftab.add(rst1.getString("USER_DEFINED4"));
					userdeftab.add(rst1.getString("USER_DEFINED5"));
				}
				ADSConnectionPool.release(rst1, psmt);
				psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs");
				if(!userdeftab.isEmpty())
				{
					// Same fallback rule as the 45-field branch, limited to USER_DEFINED1..5, with
					// mapId as parameter 6.
					psmt.setString(1, objMap.get("USER_DEFINED1")== null ? userdeftab.get(0):objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2")== null ? userdeftab.get(1):objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3")== null ? userdeftab.get(2):objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4")== null ? userdeftab.get(3):objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5")== null ? userdeftab.get(4):objMap.get("USER_DEFINED5"));
					psmt.setString(6, mapId);
					psmt.executeUpdate();
				}
				else 
				{
					// With no stored row, missing keys are written as NULL.
					psmt.setString(1, objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5"));
					psmt.setString(6, mapId);
					psmt.executeUpdate();
				}
			}
		}
		catch(Exception e) 
		{
			// The message is stored under the caller's key and processing stops. An exception in
			// the select means no update is attempted.
			logger.error("Exception Occured during Getting the updateExcelUploadMappingUserdefinedTabs", e);
			faultMap.put(key, e.getMessage());
			return faultMap;
		}
		finally 
		{
			ADSConnectionPool.release(null, psmt, con);
		}
		return faultMap;
	}
	
	/**
	 * Failures are only logged. The caller gets whatever names were read before the error,
	 * possibly an empty list.
	 */
	public static List<String> getAllMappingSubStates(){
		List<String> substatenames = new ArrayList<String>();
		Connection con = null;
		PreparedStatement psmt =null;
		ResultSet rst1 = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			psmt =SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname");
			rst1 = psmt.executeQuery();
			while(rst1.next())
			{
				substatenames.add(rst1.getString("SUBSTATENAME"));
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllMappingSubStates", e);
		}
		finally 
		{
			ADSConnectionPool.release(rst1, psmt, con);
		}
		return substatenames;
	}

	/**
	 * Returns user ids, not display names. On a lookup failure it returns an empty list after
	 * logging.
	 */
	private static List<String> getAllUserNames()
	{
		List<String> users = new ArrayList<String>();
		try 
		{
			List<UserVo> allusers = new UserDao().getAllUsers();
			for(Iterator itr = allusers.iterator(); itr.hasNext();) 
			{
				UserVo user = (UserVo)itr.next();
				String loginname = user.getUserId();
				users.add(loginname);
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllUserNames", e);
		}
		return users;
		}

	/**
	 * An empty list returns true. A null element counts as blank and returns false.
	 */
	private static boolean allNotBlank(List<String> userNames) 
	{
		for(Iterator itr = userNames.iterator(); itr.hasNext();)
		{
			String s = (String)itr.next();
			if(StringUtils.isBlank(s))
				{
					return false;
				}
			}
		return true;
	}
	
	/**
	 * Like getAllMappingSubStates, errors are swallowed and a partial or empty list is returned.
	 */
	public static List<String> getAllMappingStates()
	{
		List<String> statenames = new ArrayList<String>();
		Connection con = null;
		PreparedStatement psmt =null;
		ResultSet rst1 = null;
		try {
			con = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.selstateidandname");
			rst1 = psmt.executeQuery();
			while(rst1.next())
			{
				statenames.add(rst1.getString("STATENAME"));
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllMappingStates", e);
		}
		finally {
			ADSConnectionPool.release(rst1, psmt, con);
		}
		return statenames;
		}
	
	/**
	 * The state update is executed before any workflow work. If the workflow step fails
	 * afterwards, the exception is only logged and nothing here undoes the state change.
	 */
	public final void publishMapState(MappingManagerForm mm_ui, String statusid) {
		Connection con = null;
		PreparedStatement psmt =null;
		String permissionToken = "";
		try
		{
			con = ADSConnectionPool.getConnection();
			psmt =SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
			psmt.setString(1, statusid);
			psmt.setString(2, mm_ui.getMapId());
			psmt.executeUpdate();
			// When the mapping is in a workflow, move it on to the workflow's "A" node
			WorkflowDao get_wfinfo = new WorkflowDao();
			 JSONObject wfinfo = get_wfinfo.getWorkFlowNameAndStage(mm_ui.getMapId(), AMMObjectTypes.MM_MAPPING_ID,null);
			// A mapping is moved only when the workflow lookup returned a row that carries
			// statusTitle. Otherwise publishing just updates the state.
			if (wfinfo != null && wfinfo.length() > 0 && wfinfo.has("statusTitle")) 
			{
			     WorkflowNode node= new WorkflowNode();
			     // WFN_ID, mapId, workFlowId and wfgId must all be numeric strings. Otherwise
			     // parseInt throws and the move is skipped via the catch.
			     node.setOldWorkflowNodeId(Integer.parseInt(wfinfo.getString("WFN_ID")));
			     node.setObjectId(Integer.parseInt(mm_ui.getMapId()));
			     node.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			     node.setNodeType("A");
			     WorkflowNodeService wfNodeService= new WorkflowNodeService(userDetails);
			     // The target node is the workflow's "A" node. Its id, name and status become the
			     // "to" side, and the current node from wfinfo becomes the "from" side.
			     WorkflowNode wfnode=wfNodeService.getWorkflowNode(Integer.parseInt(wfinfo.getString("workFlowId")), "A");
			     node.setNodeId(wfnode.getNodeId());
			     node.setToNode(wfnode.getNodeName());
			     node.setToStatus(wfnode.getStatusTitle());
			     node.setWfId(Integer.parseInt(wfinfo.getString("workFlowId")));
			     node.setFromNode(wfinfo.getString("NODE_NAME"));
			     node.setFromStatus(wfinfo.getString("statusTitle"));
			     node.setNodeName(wfinfo.getString("statusTitle"));
			     node.setOldWorkflowNodeName(wfinfo.getString("fromNode"));
			     node.setWfgId(Integer.parseInt(wfinfo.getString("wfgId")));
			     // The token is how ActionUtil finds userDetails through PermissionChecker. It is
			     // registered just before onAction and removed in the finally block, even when
			     // onAction throws.
			     permissionToken = ApplicationUtil.generateRandomString(9);
			     PermissionChecker.putUserDetails(permissionToken,userDetails);
			     ActionUtil actionUtil = new ActionUtil(permissionToken);
	     		 actionUtil.onAction(node);	
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the updatePublishMapState", e);
		}
		finally {
			ADSConnectionPool.release(null, psmt, con);
				// This runs on every exit path, so a registered token does not outlive this call.
				PermissionChecker.removeUserDetails(permissionToken);
		}
	}
}
