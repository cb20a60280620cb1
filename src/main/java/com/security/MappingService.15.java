package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes mapping and mapping-specification rows using pooled connections and named
 * queries from SqlQueryLoader. Most methods take their own connection and release it in a finally
 * block.
 */
public class MappingService {

    private static final Logger logger = LogManager.getLogger(MappingService.class);
    private CommonDao commonDao = new CommonDao();
    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userDetails;
    private boolean initialized = false;

    private static final String[]  mappingColumnNames = {
        "tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on",
        "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};
	private static final String[] allKeyNames= { "tgt_system_name", "tgt_system_environment_name","tgt_table_name", "tgt_column_name" ,
    	        "tgt_col_length", "src_col_length", "src_column_name" ,
    	        "src_table_name", "src_system_environment_name", "src_system_name"};


    /**
     * Each JSON key is the current node key to match, and its value must be an object holding
     * "NewEntityUid". The caller's connection is reused only when isBatch is true and a connection
     * is given; otherwise one is taken from the pool here and released at the end. SQL and JSON
     * errors are logged, not rethrown.
     */
    public static void updateNodeKeyValuesOnMap(String mapId, String modifiedNodeKeyValuesMap, Connection connection, boolean isBatch) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            JSONObject nodeKeyMap = new JSONObject(modifiedNodeKeyValuesMap);
            Iterator<?> keys = nodeKeyMap.keys();
            // isBatch is reassigned so the finally block releases the connection only when this
            // method took it from the pool.
            if (isBatch&&connection!= null) {
                isBatch=true;
            }
            else{
                isBatch=false;
                connection = ADSConnectionPool.getConnection();
            }
            String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.updatenodekeyvaluesonmap");
            // The extra object_id filter adds a fifth parameter, which must be bound on every row
            // whenever mapId is non-empty, as done below.
            if(!ApplicationUtil.isNullOrEmpty(mapId)) {
                query = query.concat(" AND object_id=?");
            }
            ps = connection.prepareStatement(query);

            while (keys.hasNext()) {

                String key = (String) keys.next();
                // A value that is not a JSON object throws ClassCastException, which is not caught
                // here.
                JSONObject value = (JSONObject) nodeKeyMap.get(key);

                // values are cut to 300 characters before they are stored
                String entityUid = String.valueOf(value.get("NewEntityUid"));
                if(entityUid.length()>300){
                    entityUid = entityUid.substring(0, 300);
                }

                // The query takes the new uid in two placeholders, so both get the same value.
                ps.setString(1, entityUid);
                ps.setString(2, entityUid);
                // Keys are cut to 300 characters as well, so two keys that share their first 300
                // characters match the same rows.
                if(key.length()>300){
                    key = key.substring(0, 300);
                }
                ps.setString(3, key);
                ps.setString(4, AMMObjectTypes.MM_MAPPING_ID);
                if(!ApplicationUtil.isNullOrEmpty(mapId)) {
                    ps.setString(5, mapId);
                }
                ps.addBatch();
                ps.clearParameters();
            }
            // All rows go out in one batch after the loop. An empty JSON object runs an empty
            // batch.
            ps.executeBatch();

        } catch (SQLException |JSONException e) {
            logger.error("Exception occured in method:updateNodeKeyValuesOnMap()  mapId:"+ApplicationUtil.replaceCLRFString(mapId)+"  ", e);
        }finally{
            ADSConnectionPool.release(rs,ps);
            if(!isBatch)
                ADSConnectionPool.release(connection);
        }

    }

    /**
     * A non-numeric projectId or mapId throws NumberFormatException before any query runs. If no
     * row comes back, the result is 0. If several come back, the last one wins.
     */
    @SneakyThrows
    public static int getSpecificationsCount(String projectId, String mapId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int mapCount = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
            ps.setInt(1, Integer.parseInt(projectId));
            ps.setInt(2, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                mapCount = rs.getInt("COUNT_MAP_SEQ_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method:getSpecificationsCount() with projectid:"+ApplicationUtil.replaceCLRFString(projectId)+",mapId:"+ApplicationUtil.replaceCLRFString(mapId)+"  ", e);
            throw new DaoException("Exception occured in method:getSpecificationsCount() with projectid:" + projectId + ",mapId:" + mapId +"  "+e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return mapCount;
    }

    /**
     * Parameters 1 to 125 are the new column values, and 126 to 128 are the row keys (map sequence
     * id, project id, map id). Their order must match the named query exactly. Returns the updated
     * sequence id in list form, for example "[42]" for "42", or "[]" if a SQL error occurs before
     * the id is bound.
     */
    private String updateMapspec(MappingSpecificationVo mappingVo) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> mapSeqIdList=new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            String mapSequenceId = mappingVo.getMapSequenceId();
            String rowOrder = mappingVo.getRowOrder();
            // A blank row order is stored as 0. Any other non-numeric text makes Float.parseFloat
            // throw, and that exception is not caught here.
            if(StringUtils.isBlank(rowOrder)){
                rowOrder = "0";
            }

            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updtmapspecmsidmidpid");
            // Table and column names are HTML-escaped before storing, while the system names next
            // to them are stored as given.
            ps.setString(1, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getSourceTable() ) ));
            ps.setString(2, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getSourceColumn()) ) );
            ps.setString(3, valueOrEmpty(mappingVo.getSrcSystemName()));
            ps.setString(4, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getTargetTable() ) ) );
            ps.setString(5, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getTargetColumn()) ));
            ps.setString(6, valueOrEmpty(mappingVo.getTgtSystemName()));
            ps.setString(7, valueOrEmpty(mappingVo.getSrcColLength()));
            ps.setString(8, valueOrEmpty(mappingVo.getSrcColDataType()));
            ps.setString(9, valueOrEmpty(mappingVo.getSrcColPrecision()));
            ps.setString(10, valueOrEmpty(mappingVo.getSrcColIdentityFlag()));
            ps.setString(11, valueOrEmpty(mappingVo.getSrcColNullableFlag()));
            ps.setString(12, valueOrEmpty(mappingVo.getSrcMinValue()));
            ps.setString(13, valueOrEmpty(mappingVo.getSrcMaxValue()));
            ps.setString(14, valueOrEmpty(mappingVo.getTgtColDataType()));
            ps.setString(15, valueOrEmpty(mappingVo.getTgtColPrecision()));
            ps.setString(16, valueOrEmpty(mappingVo.getTgtColLength()));
            ps.setString(17, valueOrEmpty(mappingVo.getTgtPrimaryKeyFlag()));
            ps.setString(18, valueOrEmpty(mappingVo.getTgtNaturalKeyFlag()));
            ps.setString(19, mappingVo.getCreatedBy());
            // dateTime is the instance field set when this service was constructed, not the time
            // of this call, so every update made through one instance stores the same timestamp.
            ps.setTimestamp(20, dateTime);
            ps.setString(21, valueOrEmpty(mappingVo.getBusinessRule()));
            ps.setString(22, valueOrEmpty(mappingVo.getExtnBusRuleTrans()));
            ps.setString(23, valueOrEmpty(mappingVo.getSrcEnvName()));
            ps.setString(24, valueOrEmpty(mappingVo.getSrcColScale()));
            ps.setString(25, valueOrEmpty(mappingVo.getSrcColDBDefaultValue()));
            ps.setString(26, valueOrEmpty(mappingVo.getSrcColDef()));
            ps.setString(27, valueOrEmpty(mappingVo.getSrcPercentNullValue()));
            ps.setString(28, valueOrEmpty(mappingVo.getSrcNaturalKeyFlag()));
            ps.setString(29, valueOrEmpty(mappingVo.getTgtEnvName()));
            ps.setString(30, valueOrEmpty(mappingVo.getTgtColScale()));
            ps.setString(31, valueOrEmpty(mappingVo.getTgtColETLDefaultValue()));
            ps.setString(32, valueOrEmpty(mappingVo.getTgtColDef()));
            ps.setString(33, valueOrEmpty(mappingVo.getTrnsfLookupCondition()));
            ps.setString(34, valueOrEmpty(mappingVo.getMapCompleteFlag()));
            ps.setString(35, valueOrEmpty(mappingVo.getTgtColNullableFlag()));
            ps.setString(36, valueOrEmpty(mappingVo.getUserDefin1()));
            ps.setString(37, valueOrEmpty(mappingVo.getUserDefin2()));
            ps.setString(38, valueOrEmpty(mappingVo.getUserDefin3()));
            ps.setString(39, valueOrEmpty(mappingVo.getUserDefin4()));
            ps.setString(40, valueOrEmpty(mappingVo.getUserDefin5()));
            ps.setString(41, valueOrEmpty(mappingVo.getUserDefin6()));
            ps.setString(42, valueOrEmpty(mappingVo.getUserDefin7()));
            ps.setString(43, valueOrEmpty(mappingVo.getUserDefin8()));
            ps.setString(44, valueOrEmpty(mappingVo.getUserDefin9()));
            ps.setString(45, valueOrEmpty(mappingVo.getUserDefin10()));
            ps.setString(46, valueOrEmpty(mappingVo.getMapSpecRowComments()));
            ps.setString(47, valueOrEmpty(mappingVo.getSrcSdiFlag()));
            ps.setString(48, valueOrEmpty(mappingVo.getSrcSdiDesc()));
            ps.setString(49, valueOrEmpty(mappingVo.getTgtSdiFlag()));
            ps.setString(50, valueOrEmpty(mappingVo.getTgtSdiDesc()));
            ps.setString(51, valueOrEmpty(mappingVo.getLookUp()));
            ps.setString(52, valueOrEmpty(mappingVo.getTgtLogColName()));
            ps.setString(53, valueOrEmpty(mappingVo.getSrcLogColName()));
            ps.setString(54, valueOrEmpty(mappingVo.getTgtColComments()));
            ps.setString(55, valueOrEmpty(mappingVo.getSrcColComments()));
            ps.setFloat(56, Float.parseFloat(rowOrder));
            ps.setString(57, valueOrEmpty(mappingVo.getCsmMapping()));
            ps.setString(58, ApplicationUtil.escapeHtmlChars(mappingVo.getSourceXPath()));
            ps.setString(59, ApplicationUtil.escapeHtmlChars(mappingVo.getTargetXPath()));
            ps.setString(60, valueOrEmpty(mappingVo.getLookUpColumn()));
            ps.setString(61, valueOrEmpty(mappingVo.getSrcTableClass()));
            ps.setString(62, valueOrEmpty(mappingVo.getTgtTableClass()));
            ps.setString(63, valueOrEmpty(mappingVo.getSrcColumnClass()));
            ps.setString(64, valueOrEmpty(mappingVo.getTgtColumnClass()));
            ps.setString(65, valueOrEmpty(mappingVo.getSrcBusKeyFlag()));
            ps.setString(66, valueOrEmpty(mappingVo.getTgtBusKeyFlag()));
            ps.setString(67, valueOrEmpty(mappingVo.getTgtTableAlias()));
            ps.setString(68, valueOrEmpty(mappingVo.getSrcTableAlias()));
            ps.setString(69, valueOrEmpty(mappingVo.getTgtColumnAlias()));
            ps.setString(70, valueOrEmpty(mappingVo.getSrcColumnAlias()));
            // System and environment names were already bound at 3, 6, 23 and 29. The query uses
            // them a second time here, so both places must be kept in step.
            ps.setString(71, valueOrEmpty(mappingVo.getSrcSystemName()));
            ps.setString(72, valueOrEmpty(mappingVo.getSrcEnvName()));
            ps.setString(73, valueOrEmpty(mappingVo.getTgtSystemName()));
            ps.setString(74, valueOrEmpty(mappingVo.getTgtEnvName()));
            ps.setString(75, valueOrEmpty(mappingVo.getSrcPrimaryKeyFlag()));
            ps.setString(76, valueOrEmpty(mappingVo.getUserDefin11()));
            ps.setString(77, valueOrEmpty(mappingVo.getUserDefin12()));
            ps.setString(78, valueOrEmpty(mappingVo.getUserDefin13()));
            ps.setString(79, valueOrEmpty(mappingVo.getUserDefin14()));
            ps.setString(80, valueOrEmpty(mappingVo.getUserDefin15()));
            ps.setString(81, valueOrEmpty(mappingVo.getUserDefin16()));
            ps.setString(82, valueOrEmpty(mappingVo.getUserDefin17()));
            ps.setString(83, valueOrEmpty(mappingVo.getUserDefin18()));
            ps.setString(84, valueOrEmpty(mappingVo.getUserDefin19()));
            ps.setString(85, valueOrEmpty(mappingVo.getUserDefin20()));
            ps.setString(86, valueOrEmpty(mappingVo.getUserDefin21()));
            ps.setString(87, valueOrEmpty(mappingVo.getUserDefin22()));
            ps.setString(88, valueOrEmpty(mappingVo.getUserDefin23()));
            ps.setString(89, valueOrEmpty(mappingVo.getUserDefin24()));
            ps.setString(90, valueOrEmpty(mappingVo.getUserDefin25()));
            ps.setString(91, valueOrEmpty(mappingVo.getUserDefin26()));
            ps.setString(92, valueOrEmpty(mappingVo.getUserDefin27()));
            ps.setString(93, valueOrEmpty(mappingVo.getUserDefin28()));
            ps.setString(94, valueOrEmpty(mappingVo.getUserDefin29()));
            ps.setString(95, valueOrEmpty(mappingVo.getUserDefin30()));
            ps.setString(96, valueOrEmpty(mappingVo.getUserDefin31()));
            ps.setString(97, valueOrEmpty(mappingVo.getUserDefin32()));
            ps.setString(98, valueOrEmpty(mappingVo.getUserDefin33()));
            ps.setString(99, valueOrEmpty(mappingVo.getUserDefin34()));
            ps.setString(100, valueOrEmpty(mappingVo.getUserDefin35()));
            ps.setString(101, valueOrEmpty(mappingVo.getUserDefin36()));
            ps.setString(102, valueOrEmpty(mappingVo.getUserDefin37()));
            ps.setString(103, valueOrEmpty(mappingVo.getUserDefin38()));
            ps.setString(104, valueOrEmpty(mappingVo.getUserDefin39()));
            ps.setString(105, valueOrEmpty(mappingVo.getUserDefin40()));
            ps.setString(106, valueOrEmpty(mappingVo.getUserDefin41()));
            ps.setString(107, valueOrEmpty(mappingVo.getUserDefin42()));
            ps.setString(108, valueOrEmpty(mappingVo.getUserDefin43()));
            ps.setString(109, valueOrEmpty(mappingVo.getUserDefin44()));
            ps.setString(110, valueOrEmpty(mappingVo.getUserDefin45()));
            ps.setString(111, valueOrEmpty(mappingVo.getUserDefin46()));
            ps.setString(112, valueOrEmpty(mappingVo.getUserDefin47()));
            ps.setString(113, valueOrEmpty(mappingVo.getUserDefin48()));
            ps.setString(114, valueOrEmpty(mappingVo.getUserDefin49()));
            ps.setString(115, valueOrEmpty(mappingVo.getUserDefin50()));
            ps.setString(116, valueOrEmpty(mappingVo.getSpecificationArtifacts()));
            ps.setString(117, valueOrEmpty(mappingVo.getRdmReferenceTable()));
            ps.setString(118, valueOrEmpty(mappingVo.getSrcTableType()));
            ps.setString(119, valueOrEmpty(mappingVo.getTgtTableType()));
            // When no entity uid is set, the table name is stored in its place.
            ps.setString(120, ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid() ) ));
            ps.setString(121, ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid() )));
            ps.setString(122, valueOrEmpty(mappingVo.getSrcEnvBusEntityType()));
            ps.setString(123, valueOrEmpty(mappingVo.getSrcTableBusEntityType()));
            ps.setString(124, valueOrEmpty(mappingVo.getTgtEnvBusEntityType()));
            ps.setString(125, valueOrEmpty(mappingVo.getTgtTableBusEntityType()));

            ps.setInt(126, Integer.parseInt(mapSequenceId));
            // Parsing and re-joining normalises the id, so "007" becomes "7" in the returned list.
            mapSeqIdList.add("" + Integer.parseInt(mapSequenceId));
            ps.setInt(127, Integer.parseInt(mappingVo.getProjId()));
            ps.setInt(128, Integer.parseInt(mappingVo.getMapId()));

            ps.executeUpdate();
            // Audit details are updated only when executeUpdate did not throw.
            updateMapAuditDetails(mappingVo.getMapId(), mappingVo.getLastModifiedBY());

        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateMapspec() with mappingVo:" + mappingVo +"  "), e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        // The update event is sent even when the SQL update failed and was only logged.
        EventsManager manager = EventsManager.getInstance();
        EventFilterBuilder event = EventFilterBuilder.create();
        event.eventType = EventUtil.EventType.UPDATE;
        // mapSequenceId is parsed again here, so a non-numeric id throws here as well, even if the
        // update itself failed.
        event.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, Integer.parseInt(mappingVo.getMapSequenceId()));
        event.synchronous = true;
        event.name = mappingVo.getLastModifiedBY();
        manager.handleRequest(event);


        return mapSeqIdList.toString();
    }


    /**
     * Returns the map's rows in state "Passive", at most rowCount of them; a non-numeric rowCount
     * throws NumberFormatException. An empty list means no match. SQL errors are logged and
     * rethrown as DaoException.
     */
    @SneakyThrows
    public static List<MappingVo> getArchiveMaps(String mapName, String projId, String rowCount) {
        List<MappingVo> archiveMapDetails = new ArrayList<>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String state="Passive";

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlsordbydesc");
            ps.setString(1,mapName);
            ps.setString(2,projId);
            ps.setString(3,state);
            ps.setInt(4, Integer.parseInt(rowCount));
            rs = ps.executeQuery();
            while (rs.next()) {
                int mapId = rs.getInt("map_id");
                String mapVersion = rs.getString("map_spec_version");
                String versionLabel = rs.getString("versionlabel");
                String changeName = rs.getString("changed_description");
                String createdBy = rs.getString("created_by");
                String changeDate = DateFormatUtil.getFormattedDate(rs.getString("created_date_time"));
                String updatedBy = rs.getString("last_modified_by");
                String updatedDate = DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time"));
                MappingVo mappingVo = new MappingVo();
                mappingVo.setMapId("" + mapId);
                // Every entry gets the mapName passed in, not a name read from the row.
                mappingVo.setMappingName(mapName);
                mappingVo.setMappingVersion(mapVersion);
                mappingVo.setVersionLabel(versionLabel);
                mappingVo.setChangedDesc(changeName);
                mappingVo.setCreatedBy(createdBy);
                mappingVo.setCreateDateTime(changeDate);
                mappingVo.setLastUpdatedBy(updatedBy);
                mappingVo.setLastUpdateDateTime(updatedDate);
                archiveMapDetails.add(mappingVo);
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method:getArchiveMaps() with mapName:"+ApplicationUtil.replaceCLRFString(mapName)+",projId:"+ApplicationUtil.replaceCLRFString(projId)+" ", e);
            throw new DaoException("Exception occured in method:getArchiveMaps() with mapName:" + mapName + ",projId:" + projId +" "+e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }

        return archiveMapDetails;
    }

}
