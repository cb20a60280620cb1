package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.collect.Maps;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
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
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Data access for mappings, mapping specification rows, map assignments and subjects.
 * mappingManagerUtil must be assigned before any method that reads the current user.
 */
public class MappingDao {
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	private static final Map<String, String> valueMap = new HashMap<>();
		
	/*
	 * Parses the mappings from the request body, creates them and returns the
	 * request status as JSON, or as XML when the output format is "xml".
	 */
	public final String createMappings(final String requestBody, final boolean setIfUpsert, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			// The flag is passed on as 1 for true and 0 for false.
			int setIfUpsertValue=0;
			if(setIfUpsert)
			{
				setIfUpsertValue=1;
			}
			ObjectMapper objMapper = new ObjectMapper();
			TypeFactory typeFactory = objMapper.getTypeFactory();
			List<Mapping> mappingList = objMapper.readValue(requestBody,typeFactory.constructCollectionType(List.class, Mapping.class));
			RequestStatus statusObj = createMapping4(mappingList, setIfUpsertValue);
			String resultSubject = objMapper.writeValueAsString(statusObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			// On any failure, including unparsable JSON, the result has no "Output" key and is
			// just an empty object.
			logger.error("Exception Occured in method createMappings : {}" , e.getMessage());
		}

		// Only "xml", in any case, switches the format; any other value, including null, returns
		// JSON.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}
	
	/*
	 * Overload taking the mode as an int instead of a boolean flag.
	 */
	public final String createMappings(final String requestBody, final int upsertMode, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			// The int is passed through unchanged, so values other than 0 and 1 also reach
			// createMapping4.
			int manualProfileMode = upsertMode;
			ObjectMapper objMapper = new ObjectMapper();
			RequestStatus statusObj = createMapping4(objMapper.readValue(requestBody,
					objMapper.getTypeFactory().constructCollectionType(List.class,	Mapping.class)), manualProfileMode);
			String resultSubject = objMapper.writeValueAsString(statusObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method createMappings : {}" , e.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.toXml(output.toString());
		} else {
			return output.toString();
		}
	}
	
	/*
	 * Inserts the specification rows of all given mappings in batches, then raises an
	 * update event for the mappings of the given projects and triggers a lineage sync.
	 * Rows whose source and target system names are both "-1000" are skipped.
	 * @param arrayOfmapping list of mapping object which will contain the mapping details.
	 * @return request status, indication whether the function worked or not.
	 */
    private RequestStatus insertMappingSpecBatch(List<Mapping> arrayOfmapping, List<Integer> projectIds) {
        RequestStatus requestStatus = new RequestStatus<>();
        Connection cn = null;
        PreparedStatement ps = null;
        // Counts rows added since the last flush: -1 means nothing pending, and it becomes 0 when
        // the next row is read. A flush happens after 10000 adds, so 25000 rows go out as 10000,
        // 10000 and a final 5000.
        int i=-1;
        try {
            // CreatedBy and ModifiedBy both receive the current user id.
            String userId = mappingManagerUtil.getUserDetails().getUserId();
            String userName = mappingManagerUtil.getUserDetails().getUserId();
            Timestamp currentTimeStamp = CommonDao.getDateTime();
            cn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(cn, "com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification");
            for (Mapping mapping : arrayOfmapping) {
                ArrayList<MappingSpecificationRow> mappingSpecification=mapping.getMappingSpecifications();
                for (MappingSpecificationRow mapSpec : mappingSpecification) {
                    if(i<0)
                        i=0;
                    float rowOrder = mapSpec.getRowOrder();
                    // A negative row order is stored as 0.
                    if(rowOrder<0)
                        rowOrder=0;

                    // Parameter positions must follow the column order of the loaded insert
                    // statement. Adding or moving a column means renumbering every index after it.
                    ps.setInt(1, mapping.getProjectId());
                    ps.setInt(2, mapping.getMappingId());
                    ps.setString(3, mapSpec.getExtendedBusinessRule());//ExtendedBusinessRules
                    ps.setInt(4, -1); //MappingSpecName

                    ps.setString(5, mapSpec.getSourceSystemName());// SourceSystemName
                    ps.setString(6, mapSpec.getSourceSystemEnvironmentName());// EnvironmentName
                    ps.setString(7, mapSpec.getSourceTableName());// SourceTableName
                    ps.setString(8, mapSpec.getSourceColumnName());// SourceColumn
                    ps.setString(9, mapSpec.getSourceColumnDatatype());// SourceColumnDatatype
                    ps.setString(10, mapSpec.getSourceColumnLength() + "");// SourceColumnLength
                    ps.setString(11, mapSpec.getSourceColumnPrecision() + "");// SourceColumnPrecision
                    ps.setString(12, mapSpec.getSourceColumnScale() + "");// SourceColumnScale
                    ps.setString(13, mapSpec.getSourceColumnDBDefaultValue() + "");// SourceColumnDefaultValue
                    ps.setString(14, mapSpec.getSourceColumnDefinition());// SourceColumnDefinition
                    ps.setString(15, mapSpec.isSourceColumnIdentityFlag() ? "Y" : "N");// SourceColumnAutoIncrementFlag
                    ps.setString(16, mapSpec.isSourceColumnNullableFlag() ? "Y" : "N" );// SourceColumnNullableFlag
                    ps.setString(17, mapSpec.getSourcePercentNullValue());// SourceColumnPercentNullValue
                    ps.setString(18, mapSpec.isSourceNaturalKeyFlag() ? "Y" : "N");// SourceColumnNaturalKey

                    ps.setString(19, mapSpec.getSourceMinimumValue() + "");//SourceMinimumValue
                    ps.setString(20, mapSpec.getSourceMaximumValue() + "");// SourceMaximumValue

                    ps.setInt(21, -1); //NamingMappingSpecName
                    ps.setString(22, mapSpec.getTargetSystemName());// TargetSystemName
                    ps.setString(23, mapSpec.getTargetSystemEnvironmentName());// TargetEnvironmentName
                    ps.setString(24, mapSpec.getTargetTableName());// TargetTableName
                    ps.setString(25, mapSpec.getTargetColumnName());// TargetColumn
                    ps.setString(26, mapSpec.getTargetColumnDatatype());// TargetColumnDatatype
                    ps.setString(27, mapSpec.getTargetColumnLength() + "");// TargetColumnLength
                    ps.setString(28, mapSpec.getTargetColumnPrecision() + "");// TargetColumnPrecision
                    ps.setString(29, mapSpec.getTargetColumnScale() + "");// TargetColumnScale

                    ps.setString(30, mapSpec.getTargetColumnETLDefaultValue());// TargetColumnDefaultValue
                    ps.setString(31, mapSpec.getTargetColumnDefinition());// TargetColumnDefinition

                    ps.setString(32, mapSpec.isTargetNaturalKeyFlag() ? "Y" : "N");// TargetColumnNaturalKey
                    ps.setString(33, mapSpec.isTargetPrimaryKeyFlag() ? "Y" : "N");// TargetPrimaryKey
                    ps.setString(34, mapSpec.getTransformationLookupCondition());// TransformationLookupCondition

                    ps.setString(35, mapSpec.getBusinessRule());// BusinessRules
                    ps.setString(36, mapSpec.isColumnMappingCompleteFlag() ? "Y" : "N");// MappingCompleteFlag

                    ps.setString(37, userName);// CreatedBy
                    ps.setTimestamp(38, currentTimeStamp);// CreatedOn
                    ps.setString(39, userId);// ModifiedBy
                    ps.setTimestamp(40, currentTimeStamp);// ModifiedOn

                    ps.setString(41, mapSpec.getUserDefined1());// UserDefined1
                    ps.setString(42, mapSpec.getUserDefined2());// UserDefined2
                    ps.setString(43, mapSpec.getUserDefined3());// UserDefined3
                    ps.setString(44, mapSpec.getUserDefined4());// UserDefined4
                    ps.setString(45, mapSpec.getMappingSpecificationRowComments());// MappingSpecificationRowComments
                    ps.setString(46, mapSpec.isTargetColumnNullableFlag() ? "Y" : "N" );// TargetColumnNullableFlag
                    ps.setString(47, mapSpec.getUserDefined6());// UserDefined6
                    ps.setString(48, mapSpec.getUserDefined7());// UserDefined7
                    ps.setString(49, mapSpec.getUserDefined8());// UserDefined8
                    ps.setString(50, mapSpec.getUserDefined9());// UserDefined9
                    ps.setString(51, mapSpec.getUserDefined10());// UserDefined10
                    ps.setString(52, mapSpec.getUserDefined5());// UserDefined5

                    ps.setString(53, mapSpec.isSourceSDIFlag() ? "Y" : "N" );// SourceIsSDI
                    ps.setString(54, mapSpec.getSourceSDIDescription());// SourceSDIDescription
                    ps.setString(55, mapSpec.isTargetSDIFlag() ? "Y" : "N" );// TargetIsSDI
                    ps.setString(56, mapSpec.getTargetSDIDescription());// TargetSDIDescription

                    ps.setString(57, mapSpec.getLookupOn());// LookUpOn

                    ps.setString(58, mapSpec.getTargetLogicalColumnName());
                    ps.setString(59, mapSpec.getSourceLogicalColumnName());
                    ps.setString(60, mapSpec.getTargetColumnComments());
                    ps.setString(61, mapSpec.getSourceColumnComments());
                    ps.setFloat(62, rowOrder);
                    ps.setString(63, mapSpec.getCSMMappingReference());
                    ps.setString(64, mapSpec.getSourceXPath());
                    ps.setString(65, mapSpec.getTargetXPath());
                    ps.setString(66, mapSpec.getLookupColumn());

                    // The statement takes the source and target system and environment names a
                    // second time, at 67 to 70, with the same values as 5, 6, 22 and 23.
                    ps.setString(67, mapSpec.getSourceSystemName());
                    ps.setString(68, mapSpec.getSourceSystemEnvironmentName());
                    ps.setString(69, mapSpec.getTargetSystemName());
                    ps.setString(70, mapSpec.getTargetSystemEnvironmentName());
                    ps.setString(71, mapSpec.getSourceTableClass());
                    ps.setString(72, mapSpec.getTargetTableClass());
                    ps.setString(73, mapSpec.getSourceColumnClass());
                    ps.setString(74, mapSpec.getTargetColumnClass());
                    ps.setString(75, mapSpec.isSourceBusinessKeyFlag() ? "Y" : "N");
                    ps.setString(76, mapSpec.isTargetBusinessKeyFlag() ? "Y" : "N");
                    ps.setString(77, mapSpec.getTargetTableAlias());
                    ps.setString(78, mapSpec.getSourceTableAlias());
                    ps.setString(79, mapSpec.getTargetColumnAlias());
                    ps.setString(80, mapSpec.getSourceColumnAlias());
                    ps.setString(81, mapSpec.isSourcePrimaryKeyFlag() ? "Y" : "N");
                    ps.setString(82, mapSpec.getUserDefined11());
                    ps.setString(83, mapSpec.getUserDefined12());	
                    ps.setString(84, mapSpec.getUserDefined13());	
                    ps.setString(85, mapSpec.getUserDefined14());
                    ps.setString(86, mapSpec.getUserDefined15());
                    ps.setString(87, mapSpec.getUserDefined16());
                    ps.setString(88, mapSpec.getUserDefined17());
                    ps.setString(89, mapSpec.getUserDefined18());
                    ps.setString(90, mapSpec.getUserDefined19());
                    ps.setString(91, mapSpec.getUserDefined20());
                    ps.setString(92, mapSpec.getUserDefined21());
                    ps.setString(93, mapSpec.getUserDefined22());
                    ps.setString(94, mapSpec.getUserDefined23());
                    ps.setString(95, mapSpec.getUserDefined24());
                    ps.setString(96, mapSpec.getUserDefined25());
                    ps.setString(97, mapSpec.getUserDefined26());
                    ps.setString(98, mapSpec.getUserDefined27());
                    ps.setString(99, mapSpec.getUserDefined28());
                    ps.setString(100, mapSpec.getUserDefined29());
                    ps.setString(101, mapSpec.getUserDefined30());
                    ps.setString(102, mapSpec.getUserDefined31());
                    ps.setString(103, mapSpec.getUserDefined32());
                    ps.setString(104, mapSpec.getUserDefined33());
                    ps.setString(105, mapSpec.getUserDefined34());
                    ps.setString(106, mapSpec.getUserDefined35());
                    ps.setString(107, mapSpec.getUserDefined36());
                    ps.setString(108, mapSpec.getUserDefined37());
                    ps.setString(109, mapSpec.getUserDefined38());
                    ps.setString(110, mapSpec.getUserDefined39());
                    ps.setString(111, mapSpec.getUserDefined40());
                    ps.setString(112, mapSpec.getUserDefined41());
                    ps.setString(113, mapSpec.getUserDefined42());
                    ps.setString(114, mapSpec.getUserDefined43());
                    ps.setString(115, mapSpec.getUserDefined44());
                    ps.setString(116, mapSpec.getUserDefined45());
                    ps.setString(117, mapSpec.getUserDefined46());
                    ps.setString(118, mapSpec.getUserDefined47());
                    ps.setString(119, mapSpec.getUserDefined48());
                    ps.setString(120, mapSpec.getUserDefined49());
                    ps.setString(121, mapSpec.getUserDefined50());
                    ps.setString(122, mapSpec.getSpecificationArtifacts());
                    ps.setString(123, mapSpec.getRdmReferenceTable());

                    // The type stays "" only when the table name is exactly the empty string, so a
                    // null table name still gets a type. An unknown or missing type falls back to
                    // "TABLE".
                    String sourceTableType="";
                    if(!"".equals(mapSpec.getSourceTableName()))
                    {
                        if(ApplicationConstants.METADATA_TABLE_TYPES.contains(mapSpec.getSourceTableType()))
                            sourceTableType=mapSpec.getSourceTableType();
                        else
                            sourceTableType="TABLE";
                    }

                    String targetTableType="";
                    if(!"".equals(mapSpec.getTargetTableName()))
                    {
                        if(ApplicationConstants.METADATA_TABLE_TYPES.contains(mapSpec.getTargetTableType()))
                            targetTableType=mapSpec.getTargetTableType();
                        else
                            targetTableType="TABLE";
                    }

                    // Without an entity UID, the table name is used as the UID.
                    String sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapSpec.getSourceEntityUID())?mapSpec.getSourceEntityUID():mapSpec.getSourceTableName();
                    String targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapSpec.getTargetEntityUID())?mapSpec.getTargetEntityUID():mapSpec.getTargetTableName();
                    ps.setString(124, sourceTableType);
                    ps.setString(125, targetTableType);
                    ps.setString(126, sourceEntityUID);//SOURCE_ENTITY_UID
                    ps.setString(127, targetEntityUID);//TARGET_ENTITY_UID
                    String sourceEnvBusinessEntityType = mapSpec.getSourceEnvBusinessEntityType();
                    String targetEnvBusinessEntityType = mapSpec.getTargetEnvBusinessEntityType();
                    String sourceTableBusinessEntityType = mapSpec.getSourceTableBusinessEntityType();
                    String targetTableBusinessEntityType = mapSpec.getTargetTableBusinessEntityType();
                    ps.setString(128, trimOrEmpty(sourceEnvBusinessEntityType));//SOURCE_ENV_BUSINESS_ENTITY_TYPE
                    ps.setString(129, trimOrEmpty(targetEnvBusinessEntityType));//TARGET_ENV_BUSINESS_ENTITY_TYPE
                    ps.setString(130, trimOrEmpty(sourceTableBusinessEntityType));//SOURCE_TBL_BUSINESS_ENTITY_TYPE
                    ps.setString(131, trimOrEmpty(targetTableBusinessEntityType));//TARGET_TBL_BUSINESS_ENTITY_TYPE
                    try {
                        // A row whose source and target system names are both "-1000" is bound but
                        // never added to the batch. It also does not count toward the 10000 limit.
                        if ("-1000".equalsIgnoreCase(mapSpec.getSourceSystemName())
                                && "-1000".equalsIgnoreCase(mapSpec.getTargetSystemName())) {
                            continue;
                        }
                        ps.addBatch();
                        ps.clearParameters();
                        i++;
                        // Resetting to -1 rather than 0 keeps each later batch at exactly 10000
                        // rows, because the next row sets it back to 0 before its add.
                        if (i == 10000) {
                            i=-1;
                            ps.executeBatch();
                            ps.clearBatch();
                        }
                        // Every row that is not skipped overwrites the flag, so the returned value
                        // reflects the last such row. If no row reaches this point, the flag keeps
                        // the value RequestStatus starts with.
                        requestStatus.setRequestSuccess(true);
                    } catch (Exception e) {
                        logger.error("Exception occured in method : "
                                + "insertMappingSpecBatch",	e);
                        requestStatus.setRequestSuccess(false);
                    }
                }
            }
            // Flushes the rows left after the last full batch. With exactly 10000 rows the counter
            // is already -1, so nothing runs twice. When every row was skipped it stays 0, so no
            // empty batch runs.
            if(i>0){
                ps.executeBatch();
                ps.clearBatch();
            }
            // The update event runs only after every batch has been executed. It runs
            // synchronously, filtered to the given project ids.
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder eventFilter = EventFilterBuilder.create();
            eventFilter.eventType = EventUtil.EventType.UPDATE;
            eventFilter.nodeType = Node.NodeType.MM_MAPPING;
            eventFilter.objectTypeIds = projectIds;
            eventFilter.synchronous = true;
            eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
            eventsManager.handleRequest(eventFilter);
            // A lineage sync failure is only logged and does not change the returned status.
            try {
                AuditTrail.syncLineage(0, (UserDetails) null);
            }catch(Exception e) {
                logger.error("Exception occured in method : "
                        + "addMapping while lineage sync",	e);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method : "
                    + "insertMappingSpecBatch",	e);
            // After an SQLException the update event and the lineage sync are not run.
            return requestStatus;
        } finally {
            // The connection and statement are released on every path, including exceptions that
            // are not SQLExceptions.
            ADSConnectionPool.release(null, ps, cn);
        }
        return requestStatus;
    }
	
	/*
	 * Looks up the ids of the given mappings by project, subject and name, sets them on
	 * the mappings and builds a map assignment to the current user for each mapping found.
	 */
	private List<AssignmentRecord> buildMappingAssignments(List<Mapping> mappings) {
		// Groups the mappings as project id, then subject id, then mapping name. This allows one
		// query per project and a direct lookup of each returned row.
		Map<Integer, HashMap<Integer, HashMap<String, Mapping>>> mapMap = Maps
				.newHashMapWithExpectedSize(mappings.size());
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Timestamp currentTimeStamp = CommonDao.getDateTime();
		List<AssignmentRecord> mapList = new ArrayList<>();
		for (Mapping map : mappings) {
			HashMap<Integer, HashMap<String, Mapping>> subjMap = mapMap.get(map.getProjectId());
			HashMap<String, Mapping> subject = null;
			if (subjMap == null) {
				subjMap = new HashMap<>();
			}
			subject = subjMap.get(map.getSubjectId());
			if (subject == null) {
				subject = new HashMap<>();
			}
			// Within one project and subject, a later mapping with the same name replaces an
			// earlier one, and only the last one receives an id.
			subject.put(map.getMappingName(), map);
			subjMap.put(map.getSubjectId(), subject);
			mapMap.put(map.getProjectId(), subjMap);

		}
		try {
			cn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(cn, "com.ads.api.util.mappingmanagerutil.getmapid");

			for (Integer projId : mapMap.keySet()) {
				ps.setInt(1, projId);
				// Subject ids are passed as one comma separated string, for example subjects 4 and
				// 9 give "4,9". Their order follows the HashMap and is not fixed.
				ps.setString(2, StringUtils.join(mapMap.get(projId).keySet().iterator(), ","));
				rs = ps.executeQuery();
				while (rs.next()) {
					// Rows that match no requested project, subject and name are ignored, so only
					// mappings found in the database get an assignment.
					HashMap<Integer, HashMap<String, Mapping>> subjMap = mapMap.get(rs.getInt("PROJECT_ID"));
					HashMap<String, Mapping> subject = null;
					if (subjMap == null) {
						subjMap = new HashMap<>();
					}
					subject = subjMap.get(rs.getInt("SUBJECT_ID"));
					if (subject == null) {
						subject = new HashMap<>();
					}
					Mapping map = subject.get(rs.getString("MAP_NAME"));
					if (map != null) {
						// The id is written back onto the caller's Mapping object as a side effect
						// of building the assignments.
						map.setMappingId(rs.getInt("MAP_ID"));
						AssignmentRecord mapAssign=new AssignmentRecord();
						mapAssign.mapId=rs.getInt("MAP_ID");
						mapAssign.projectId=rs.getInt("PROJECT_ID");
						mapAssign.userId =mappingManagerUtil.getUserDetails().getUserId();
						mapAssign.role="Mapping Designer";
						mapAssign.status="In Progress";
						mapAssign.assignedBy =mappingManagerUtil.getUserDetails().getUserId();
						// All assignments share the timestamp taken once before the query loop.
						mapAssign.comments="User "+mappingManagerUtil.getUserDetails().getUserId()+"("+mappingManagerUtil.getUserDetails().getUserId()+") has been assigned to the mapping on "+currentTimeStamp;
						mapAssign.details="";
						mapAssign.remarks="";
						mapList.add(mapAssign);
					}
				}
				// The result set of each project is closed before the next execution reuses the
				// statement.
				ADSConnectionPool.release(rs);
				ps.clearParameters();
			}
		} catch (SQLException e) {
			// On an SQLException the assignments collected so far are still returned, so the list
			// may cover only some projects.
			logger.error("Exception Occured in fillMappingIds", e);
		} finally {
			ADSConnectionPool.release(rs, ps, cn);
		}
		return mapList;
	}
	
	/*
	 * Inserts the given map assignments in one batch.
	 */
	@SneakyThrows
	private static boolean insertMapAssignments(List<AssignmentRecord> mapAssignments) {
		final String updateMapAssignQuery = "com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues";
		PreparedStatement ps = null;
		Connection cn = null;
		try {
			cn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(cn, updateMapAssignQuery);
			for (AssignmentRecord mapAssignment : mapAssignments) {
				ps.setInt(1, mapAssignment.mapId);
				ps.setInt(2, mapAssignment.projectId);
				ps.setString(3, mapAssignment.userId);
				ps.setString(4, mapAssignment.role);
				ps.setString(5, mapAssignment.status);
				ps.setString(6, mapAssignment.assignedBy);
				ps.setString(7, mapAssignment.comments);
				ps.setString(8, mapAssignment.details);
				ps.setString(9, mapAssignment.remarks);
				ps.addBatch();
				ps.clearParameters();
			}
			// All assignments are written in a single batch with no size limit.
			ps.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in addMapsAssignments", e);
			// @SneakyThrows lets this checked exception escape without a throws clause. Callers
			// see it even though the signature declares none.
			throw new DaoException("Exception Occured during Adding a MapAssignments in Method : addMapsAssignments ");
		} finally {
			ADSConnectionPool.release(null, ps, cn);
		}
		return true;
	}
	
	/*
	 * For a given project id and a subject hierarchy, this function will return the subject details
	 */
	@SneakyThrows
	public final Subject getSubjectByHierarchy(final int projectId, final String subjectHierarchy){
		// Both arguments are checked before the permission lookup. A non-positive project id or an
		// empty hierarchy fails without touching the database.
		if(projectId <=0) throw new Exception("Invalid projectId Id");
		if(ApplicationUtil.isNullOrEmpty(subjectHierarchy)) throw new Exception("Invalid subjectHierarchy");
		// The permission check covers the whole hierarchy lookup. Without it, the
		// permission-denied message is thrown as the exception text.
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
			Subject subject = null;
			int parentSubjectId = 0;
			
			// The hierarchy is a path of subject names separated by "/". String.split drops
			// trailing empty parts, so "A/B/" resolves like "A/B".
			for(String subjectName:subjectHierarchy.split("/")) {
				// The first level is looked up with parent -1, meaning top level, and each later
				// level under the id found before it. For "Sales/EMEA/Orders", "EMEA" is looked up
				// under the id of "Sales".
				subject = getSubjectByProjIdAndName(projectId, (parentSubjectId == 0)?-1:parentSubjectId,subjectName);
				// A level that is not found is recognised by an empty subject name and stops the
				// walk. The returned subject is always the last level.
				if(ApplicationUtil.isNullOrEmpty(subject.getSubjectName())) throw new DAOException("Invalid subjectHierarchy Or projectId");
				
				parentSubjectId = subject.getSubjectId();
			}
			
			return subject;
		}else {
			throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
		}
	}

	/*
	 * For a given project id and a subject id, this function will create a json representation and return
	 * the xml representation depending on the output format.
	 */
	public final String getSubjectJson(final int projectId,  final String subjectId, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			Subject subjectObj = mappingManagerUtil.getSubject(projectId, subjectId);
			ObjectMapper objMapper = new ObjectMapper();
			String resultSubject = objMapper.writeValueAsString(subjectObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubject : {}" , e.getMessage());
			// On failure "Output" holds the exception message instead of a subject object, so
			// callers have to check its type.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}
	
	/*
	 * For a given project name and a subject name, this function will create a json representation and return
	 * the xml representation depending on the output format.
	 */
	public final String getSubjectJsonByName(final String projectName,  final String subjectName, final String outputFormat) {
		JSONObject  output = new JSONObject();
		try {
			Subject subjectObj = mappingManagerUtil.getSubject(projectName, subjectName);
			ObjectMapper objMapper = new ObjectMapper();
			String resultSubject = objMapper.writeValueAsString(subjectObj);
			output.put("Output", new JSONObject(resultSubject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubject : {}" , e.getMessage());
			// Same error shape as getSubjectJson: the message replaces the subject under "Output".
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return  XmlConverter.toXml(output.toString());
		} else {
			return  output.toString();
		}
	}
	
}
