package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * 	  This class have all list of methods which is used to 
 *        1.To get the business rule , external business rule and trans
 *        lookup condition  preferences for particular user
 *        2.To Save the business rule , external business rule and trans
 *        lookup condition preferences for particular user
 *        3.To get the mapping details for particular subjectId
 *        4.To get mapping details for particular subjectId and projectId
 *        5.To get mapping versions for particular subjectId ,projectId and
 *        mapName 6.To get map version for particular mapId 7.To get map
 *        count for all maps under particular subject ID
 */

public class MappingService {

	private static final Logger logger = LogManager
            .getLogger(MappingService.class);

	private CommonDao commonDao = new CommonDao(); 
	private boolean initialized = false; 
	private final static String[] mappingColumnNames = { "tgt_system_name",
            "tgt_system_environment_name", "tgt_table_name", "tgt_column_name",
            "lookup_column", "lookup_on", "trnsf_lookup_condition",
            "src_column_name", "src_table_name", "src_system_environment_name",
            "src_system_name" };
	private static String[] stringConstants;
	  /**
     * 
     * method to save the business rule , external business rule and trans
     * lookup condition preferences for particular user
     * 
     */
	public static void saveMapGridExtBoxPermission(String businessRuleExt,
            String extendedBusinessRuleExt, String transLookExt, String userID,
            String userDefinitionFieldsExt) {

        // checked exceptions are passed on without being declared
        try {
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;

        try {
            conn = ADSConnectionPool.getConnection();

             pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.getmapextwinpref");
			
            pst.setString(1, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_" + userID);
            pst.setString(2, businessRuleExt);
            pst.setString(3, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_" + userID);
            pst.setString(4, extendedBusinessRuleExt);
            pst.setString(5, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_" + userID);
            pst.setString(6, transLookExt);
            // The seventh parameter is a LIKE pattern that covers every window-permission key of
            // this user, so the update count tells whether any of them already exists.
            pst.setString(7, "SETTINGS_MAPPING_%_WINDOW_PERMISSION_" + userID);
            
			/* update count */
            int count = pst.executeUpdate();
            // A count of zero means no row matched, so all four preferences are written one by one
            // through the DAO.
            if (count == 0) {
				/* count=0 Inserting for the first time */
                DatabaseUtilDAO dbuDAO = new DatabaseUtilDAO();
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION",
                		businessRuleExt);
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION",
                        extendedBusinessRuleExt);
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION",
                        transLookExt);
                dbuDAO.insertORUpdateUserPreference(userID,
                		"SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFieldsExt);
            } else {
                // existing preferences were updated
                DatabaseUtilDAO dbuDAO = new DatabaseUtilDAO();
                // The user definition fields preference is not among the keys bound in the update,
                // so it is always written separately when rows exist.
                dbuDAO.insertORUpdateUserPreference(userID,
                		"SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFieldsExt);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method :  saveMapGridExtBoxPermission businessRule:"
            		+ " {} extBusinessRule: {} transLookupCondition: {} - {}", ApplicationUtil.replaceCLRFString(businessRuleExt),
                    ApplicationUtil.replaceCLRFString(extendedBusinessRuleExt), ApplicationUtil.replaceCLRFString(transLookExt),
                    ApplicationUtil.replaceCLRFString(e.getMessage()));
            // SQLException is logged with line breaks stripped from the values and rethrown as
            // DaoException, while the finally block still releases the connection.
            throw (new DaoException(e.getMessage()));
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
	/**
     * get the business rule , external business rule and trans lookup
     * condition preferences for particular user
     * 
     * @param userID
     *            the user id
     * @return MappingVo holding the window preferences of the user
     */
	public static MappingVo getExtWinPreferences(String userID) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        MappingVo mvo = new MappingVo();

        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
            // The pattern matches the mapping preferences of all users, so each row is filtered
            // below by comparing USER_ID with the key plus this user id, ignoring case.
            pst.setString(1, "SETTINGS_MAPPING%");
            rs = pst.executeQuery();
            // A key with no row leaves its MappingVo field at the default. On any exception the
            // partly filled object is still returned.
            while (rs.next()) {
            	String userIdFromDb = rs.getString("USER_ID");
                if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_" + userID)) {
                	
                	mvo.setIsBusinessRuleExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                } else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_" + userID)) {
                    
                    mvo.setIsExtBusinessRuleExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                } else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_" + userID)) {
                    
                    mvo.setIsTransLookupExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                }

                else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION_" + userID)) {

                	mvo.setUserDefinitionFieldsExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));

                }

            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava(
                    		"Exception Occured in getExtWinPreferences method in MappingDao,for loginuser:" + userID),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return mvo;
    }
	/**
     * Gets the all maps by project id.
     * 
     * @param projectId
     *            the project id
     * @param subjectId
     *            the subject id
     * @return the all maps by project id
     */
	public static String getAllMapsByProjectId(String projectId, String subjectId) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String allMaps = "";
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid");
            pst.setInt(1, Integer.parseInt(projectId));
            pst.setInt(2, Integer.parseInt(subjectId));
            rs = pst.executeQuery();
            StringBuilder allMapsSB = new StringBuilder();
            while (rs.next()) {

                String mapname = rs.getString("map_name");
                // Every name is preceded by ':', so names "A" and "B" give ":A:B". No rows, a
                // non-numeric id or an error yield "".
                allMapsSB.append(':').append(mapname);
            }
            allMaps = allMapsSB.toString();

        } catch (Exception e) {
            logger.error(
                	"Exception Occured in getAllMapsByProjectId method in MappingDao,for loginuser:" + ApplicationUtil.replaceCLRFString(projectId),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return allMaps;
    }

	


	/**
     * get map version for particular mapId
     * 
     * @param mapId
     *            the map id
     */
	public static String getMapVersion(String mapId) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rset = null;
        String mapVersion = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.sltmapversion");
            pst.setInt(1, Integer.parseInt(mapId));
            rset = pst.executeQuery();
            // If several rows come back the last one wins. Null is returned when none do or the
            // query fails.
            while (rset.next()) {

                mapVersion = rset.getString("map_spec_version");
            }

        } catch (Exception e) {
            logger.error(
                    		"Exception Occured in getMapVersion method in MappingDao,for Map id : "
                          + ApplicationUtil.replaceCLRFString(mapId), e);
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return mapVersion;
    }
	 /**
     * get the mapping details for particular subjectId
     * 
     * @param nodeWithId
     *            the node
     * @return String hierarchy information seperated with delimiter $
     */
	public static String getMappings(String nodeWithId) {

        // nodeWithId is split on ':'. The first and fourth tokens are skipped, the second is the
        // subject id and the third the project id.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();
        String strReqProjectId = strTok.nextToken();
        strTok.nextToken();
        // Parsing happens outside the try, so a non-numeric subject id throws
        // NumberFormatException to the caller instead of being logged.
        int reqSubjId = Integer.parseInt(strReqSubjId);
        // A blank project id is sent to the query as -1.
        int reqProjectId = -1;
        if (StringUtils.isNotBlank(strReqProjectId))
            reqProjectId = Integer.parseInt(strReqProjectId);
        StringBuilder mappings = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswheresubjectid");
            pst.setFetchSize(1000);
            // Project id is bound before subject id to match the placeholder order of the loaded
            // query.
            pst.setInt(1, reqProjectId);
            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();

            // The node is appended only after the query runs. A connection or query failure
            // therefore returns "", while success returns at least the node even when there are no
            // maps.
            mappings.append(nodeWithId);

            while (rset.next()) {
                String mapName = rset.getString("map_name");
                int id = rset.getInt("map_id");
                String version = rset.getString("map_spec_version");
                String status = rset.getString("status");
                String versionLabel = rset.getString("versionlabel");
                String isPublished = rset.getString("ISPUBLISHED");
                if (isPublished == null || "".equals(isPublished))
                    isPublished = "UNPUBLISHED";

                String environmentColor = rset.getString("ENVIRONMENTCOLOR");
                String environmentName = rset.getString("ENVIRONMENTNAME");
                String displayText;
                try {
                	// Each map adds
                	// ",name$id$version$status$subject$label$published$color$environment". For
                	// node "n:5:7:x" and map A with id 3, the result starts "n:5:7:x,A$3$". Only
                	// the map name is HTML-escaped.
                	displayText = ApplicationUtil.escapeHtmlChars(mapName) + "$" + id + "$" + version
                            + "$" + status + "$" + rset.getInt("SUBJECT_ID")
                            + "$" + versionLabel + "$" + isPublished + "$"
                            + environmentColor + "$" + environmentName;
                    // The comma is appended only after displayText is built, so a row that fails
                    // here is skipped without leaving a stray separator.
                    mappings.append(',');

                    mappings.append(displayText);
                } catch (Exception ex) {

                    logger.error(
                            		"Exception Occured in getMappings method,for node:"
                                  + ApplicationUtil.replaceCLRFString(nodeWithId),
                            ex);
                }

            }

        } catch (Exception e) {

            logger.error(
            		"Exception Occured in getMappings method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return mappings.toString();

    }
	 /**
     * get mapping versions for particular subjectId ,projectId and mapName
     * 
     * @param nodeWithId
     *            the node
     * @return String hierarchy information seperated with delimiter $
     */
	public static String getMapVersions(String nodeWithId) {

        // This uses the same ':' layout as getMappings, but the fourth token is the map id. Blank
        // subject and map ids become 0, and a blank project id becomes -1.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        int reqProjectId = -1;
        int reqSubjId = 0, mapId = 0;
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();
        String strReqProjectId = strTok.nextToken();
        String strReqMapId = strTok.nextToken();

        if (StringUtils.isNotBlank(strReqSubjId))
            reqSubjId = Integer.parseInt(strReqSubjId);
        if (StringUtils.isNotBlank(strReqMapId))
            mapId = Integer.parseInt(strReqMapId);
        if (StringUtils.isNotBlank(strReqProjectId))
            reqProjectId = Integer.parseInt(strReqProjectId);
        List<MappingVo> mvolist = new ArrayList<MappingVo>();
        StringBuilder mappings = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null, rset2 = null;
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        try {
            conn = ADSConnectionPool.getConnection();
			/*
			 * With MapID and subject Id
			 */
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapidsubid");
            pst.setInt(1, mapId);
            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();
            while (rset.next()) {
                String mapName = rset.getString("map_name");
                String version = rset.getString("map_spec_version");

                MappingVo mvo = new MappingVo();
                mvo.setMappingName(mapName);
                mvo.setMappingVersion(version);
                mvolist.add(mvo);

            }
            // The first result set is closed before the loop because pst is reassigned inside it.
            // The connection stays open for the following queries.
            ADSConnectionPool.release(rset, pst);
            for (int i = 0; i < mvolist.size(); i++) {
                MappingVo mvo = mvolist.get(i);
                String mapName = mvo.getMappingName();
                String version = mvo.getMappingVersion();

                pst1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapnameprojid");
                pst1.setString(1, mapName);
                pst1.setInt(2, reqSubjId);
                pst1.setInt(3, reqProjectId);
                rset2 = pst1.executeQuery();
                // The node is appended once per row of the first query, so several matching rows
                // repeat the node in the output.
                mappings.append(nodeWithId);

                while (rset2.next()) {

                    int subId = -1;
                    int id = rset2.getInt("map_id");
                    String mname = rset2.getString("map_name");
                    String mVersion = rset2.getString("map_spec_version");
                    String status = rset2.getString("status");
                    String versionLabel = rset2.getString("versionlabel");
                    String isPublished = rset2.getString("ISPUBLISHED");
                    if (isPublished == null || "".equals(isPublished))
                        isPublished = "UNPUBLISHED";

                    String environmentColor = rset2
                            .getString("ENVIRONMENTCOLOR");
                    String environmentName = rset2.getString("ENVIRONMENTNAME");
                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectsubjectmappings");
                    pst.setInt(1, id);
                    ResultSet rsetFromQuery = pst.executeQuery();
                    // Only the last SUBJECT_ID returned is kept, and subId stays -1 when the query
                    // returns no row.
                    while (rsetFromQuery.next()) {
                        subId = rsetFromQuery.getInt("SUBJECT_ID");

                    }
                    ADSConnectionPool.release(rsetFromQuery, pst);

                    // The name and version come from the first query and the rest from the second,
                    // so each entry carries both the requested map and the matching version.
                    String displayText = mapName + "$" + version + "$" + id
                            + "$" + mname + "$" + mVersion + "$" + status + "$"
                            + subId + "$" + versionLabel + "$" + isPublished
                            + "$" + environmentColor + "$" + environmentName;
                    mappings.append(',');

                    mappings.append(displayText);

                }
                ADSConnectionPool.release(rset2, pst1);

            }

        } catch (Exception e) {

            logger.error(
            		"Exception Occured in getMapVersions method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);

        } finally {
            // These releases cover statements still open when an exception leaves the loop early.
            ADSConnectionPool.release(rset2, pst1, conn);
            ADSConnectionPool.release(rset, pst);
        }
        return mappings.toString();

    }
	 /**
     * get the targets(leaf level) for particular mapId and particular
     * subjectId
     * 
     * @param nodeWithId
     *            the node
     * @return String the node followed by the target table names
     */
	public static String getTargetsForMap(String nodeWithId) {

        // Here the second token is the map id, the third is skipped and the fourth is the subject
        // id. Parsing is outside the try, so bad ids throw to the caller.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        strTok.nextToken();


        String strReqMapId = strTok.nextToken();
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();

        int mapId = Integer.parseInt(strReqMapId);
        int reqSubjId = Integer.parseInt(strReqSubjId);

        StringBuilder targets = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selecttargettablename");
            pst.setInt(1, mapId);

            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();

            targets.append(nodeWithId);

            while (rset.next()) {

                String targetName = rset.getString("tgt_table_name");
                // Each target name follows the node with a backtick before it, e.g. "node`T1`T2".
                targets.append('`');
                targets.append(targetName);

            }

        } catch (Exception e) {

            logger.error(
                	"Exception Occured in getTargetsForMap method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);

        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return targets.toString();

    }
/**
     * Gets the map count.
     *
     * @param subjectId the subject id
     * @param projectId the project id
     * @param fromSubjectHierarchy the from subject hierarchy
     * @return the map count
     */
	/*
	 * method to :---------
	 * get map count for all maps under particular subject ID
	 */
	public static String getMapCount(String subjectId, String projectId, boolean fromSubjectHierarchy){
		Connection conn = null;
	    ResultSet rset = null;
	    PreparedStatement pst = null;
	    // "0" is returned when no row comes back or any step fails, including when an id is
	    // non-numeric.
	    String mapCount = "0";
	    try {
	        conn = ADSConnectionPool.getConnection();

	        // The subject hierarchy count takes priority when requested. Otherwise a non-null
	        // project id is preferred over the subject id.
	        if (fromSubjectHierarchy && subjectId != null){

	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctsubheirmapcount");
	            pst.setInt(1, Integer.parseInt(subjectId));
	        }else if (projectId != null){
	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctprjtmapcount");
	            pst.setInt(1, Integer.parseInt(projectId));
	        }else if (subjectId != null){
	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctsubmapcount");
	            pst.setInt(1, Integer.parseInt(subjectId));
	        }else{
	            // This exception is caught below and only logged, so with both ids null the method
	            // returns "0".
	            throw new DaoException("Not reachable prepared statement in getMapCount");
	        }


	        rset = pst.executeQuery();

	        while (rset.next()) {
	           // If several rows come back the last one wins.
	           mapCount =  rset.getString("MAP_COUNT");
	        }
	    } catch (Exception e) {
	        logger.error(
	        		"Exception Occured in getMapCount method,for subjectId:" + ApplicationUtil.replaceCLRFString(subjectId)+", projectId:"+ApplicationUtil.replaceCLRFString(projectId), e);
	    } finally {
	        ADSConnectionPool.release(rset, pst, conn);
	    }
	    return mapCount;
	}
	
	 /**
     * Gets the parent subject ids.
     * 
     * @param subjectId
     *            the subject id
     * @return the parent subject ids
     */
	public static String getParentSubjectIds(String subjectId){
	    Connection conn = null;
	    ResultSet rset = null;
	    PreparedStatement pst = null;
	    StringBuilder parentSubIds = new StringBuilder();
	    try {
	        conn = ADSConnectionPool.getConnection();

	        int reqSubjId = Integer.parseInt(subjectId);

	        pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.subjectdao.selallparentsubids");
	        pst.setInt(1, reqSubjId);

	        rset = pst.executeQuery();

	        while (rset.next()) {
	           String parentSubId =  rset.getString("SUBJECT_ID");
	           // Ids are joined with '~' and no leading separator, so 3 and 1 give "3~1". No rows
	           // or a failure give "".
	           if(parentSubIds.length()==0)
	        	   parentSubIds.append(parentSubId);
	        	   
	           else {
	        		   parentSubIds.append('~');
	        		   parentSubIds.append(parentSubId);
	           }
	        }
	    } catch (Exception e) {
	        logger.error(
	        		"Exception Occured in getSubjHeirCount method,for subjectId:" + ApplicationUtil.replaceCLRFString(subjectId), e);
	    } finally {
	        ADSConnectionPool.release(rset, pst, conn);
	    }
	    return parentSubIds.toString();
	}
	

	/**
     * Gets the map name by proj n sub id.
     * 
     * @param mapName
     *            the map name
     * @param projectId
     *            the project id
     * @param subjectId
     *            the subject id
     * @return the map name by proj n sub id
     */
	public static String getMapNameByProjNSubId(String mapName,String projectId, String subjectId)
	{
		// checked exceptions are passed on without being declared
		try {
		   Connection conn = null;
		   ResultSet rs = null;
		   PreparedStatement pst=  null;
		    try {
				conn = ADSConnectionPool.getConnection();
		        pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmnamepidsid");
				pst.setString(1,mapName);
				// A non-numeric id throws NumberFormatException. The SQLException handler does not
				// catch it, so it reaches the outer rethrow.
				pst.setInt(2, Integer.parseInt(projectId));
				pst.setInt(3,  Integer.parseInt(subjectId));
				rs = pst.executeQuery();
				// Only the first row is read, and null means no row matches the name, project and
				// subject.
				if(!rs.next())
			 	return null;
				return rs.getString("map_name");
			} catch (SQLException e) {
				logger.error("Exception occured in method : getMapNameByProjNSubId with  mapName : " + ApplicationUtil.replaceCLRFString(mapName) + ", projectId : " + ApplicationUtil.replaceCLRFString(projectId) +"  ",  e);
		        throw(new DaoException("Exception occured in method : getMapNameByProjNSubId with  mapName : " + mapName + ", projectId : " + projectId +"  "+ e.getMessage()));
			}
		    finally
		    {
		    	ADSConnectionPool.release(rs,pst,conn);
		    }
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
}
