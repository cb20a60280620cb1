package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for subjects, specification rows, projects and baselines. Most methods report
 * validation failures through RequestStatus instead of throwing.
 */
public class MappingDao {
	/**
	 * Nothing in this class assigns this field. Callers must set it before using instance methods.
	 * In createProject it is dereferenced outside any try block, so an unset field throws to the
	 * caller there.
	 */
	public MappingManagerUtil  mappingManagerUtil;

	
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	
	
	/**
	 * Returns the id of the subject matching subjId and subName, using the query chosen by
	 * nodeType. Only MM_PROJECT and MM_SUBJECT run a query. Every other type, and a failure before
	 * a Subject is created, returns 0.
	 */
	public static int getSubjectId2(int subjId ,Node.NodeType nodeType, String subName) {
		 	Connection conn = null;
			PreparedStatement ps = null;
		    ResultSet rs = null;
		    Subject subject = null;
		    try {
		    conn = ADSConnectionPool.getConnection();
		        if(nodeType == Node.NodeType.MM_PROJECT) {
		        	ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprojidsubjname");
			        ps.setFetchSize(1000);
			        ps.setInt(1,subjId);
			        ps.setString(2,subName);
			        rs = ps.executeQuery();
			        subject = new Subject();
			        // When several rows match, each row overwrites the previous one, so the last
			        // row's values win.
			        while(rs.next()) {
			            subject.setSubjectName(rs.getString("SUBJECT_NAME"));
			            subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
			            subject.setSubjectId(rs.getInt("SUBJECT_ID"));
			            subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
		
			            AuditHistory auditHistory = new AuditHistory();
			            auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			            auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			            auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			            auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		
			            subject.setAuditHistory(auditHistory);
			            // If PARENT_SUBJECT_ID does not parse as an int, the loop ends in the
			            // catch. The id already set on subject is still returned.
			            subject.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
		
			            subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
			            
			    }
		        }
		        
		        if(nodeType==Node.NodeType.MM_SUBJECT) {
		        	ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidsubjname");
			        ps.setFetchSize(1000);
			        ps.setInt(1,subjId);
			        ps.setString(2,subName);
			        rs = ps.executeQuery();
			        subject = new Subject();
			        while(rs.next()) {
			            subject.setSubjectName(rs.getString("SUBJECT_NAME"));
			            subject.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
			            subject.setSubjectId(rs.getInt("SUBJECT_ID"));
			            subject.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
		
			            AuditHistory auditHistory = new AuditHistory();
			            auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			            auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			            auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			            auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		
			            subject.setAuditHistory(auditHistory);
			            subject.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
		
			            subject.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
			            
			    }
		        }
		        
		    }catch (Exception exception){
		        logger.error("Exception occured in method : getSubjectIdHelper  :  {}", exception.getMessage());
		    }finally {
		    	// Releases only the statement and result set of the branch that ran, on both
		    	// success and failure.
		    	ADSConnectionPool.release(rs, ps, conn);
		    }
		    if(subject!=null) return subject.getSubjectId();
		    return 0;
	}
	
	
	
	private RequestStatus addSpecification(int mapID, MappingSpecificationRow newSpec){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();

			String user = mappingManagerUtil.getUserDetails().getUserId();
			
			// The connection is already taken at this point. The early return still releases it in
			// the finally block.
			if(mapID <=0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map id is mandatory");
				return requestStatus;
			}
			
			Timestamp dateTime = CommonDao.getDateTime();
			
			
			String rowOrder = newSpec.getRowOrder()+"";
			if(rowOrder == null || "".equals(rowOrder)) {
				rowOrder ="0";
			}
			
			Mapping map  = mappingManagerUtil.getMapping(mapID);
			int projectId = map.getProjectId();
			
			// Passive maps accept no new rows. The status check ignores case.
			if("Passive".equalsIgnoreCase(map.getMappingStatus())) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map id is in passive");
				return requestStatus;
			}
					
			// map_seq_id is requested as the generated key so that the new row's id can be read
			// back after the insert.
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingspecificationbymapid",new String[] {"map_seq_id"});

			
			// Positions 1 to 131 must follow the placeholder order of the SQL stored under this
			// key. Inserting or removing a binding shifts every later one.
			pstmt.setInt(1, projectId);
			pstmt.setInt(2, mapID);
			pstmt.setString(3, trimOrEmpty(newSpec.getExtendedBusinessRule()));
			pstmt.setInt(4, -1);
			pstmt.setString(5, trimOrEmpty(newSpec.getSourceSystemName()));
			pstmt.setString(6, trimOrEmpty(newSpec.getSourceSystemEnvironmentName()));
			pstmt.setString(7, trimOrEmpty(newSpec.getSourceTableName()));
			pstmt.setString(8, trimOrEmpty(newSpec.getSourceColumnName()));
			pstmt.setString(9, trimOrEmpty(newSpec.getSourceColumnDatatype()));
			pstmt.setString(10, trimOrEmpty(newSpec.getSourceColumnLength()+""));
			pstmt.setString(11, trimOrEmpty(newSpec.getSourceColumnPrecision()+""));
			pstmt.setString(12, trimOrEmpty(newSpec.getSourceColumnScale()+""));
			pstmt.setString(13, trimOrEmpty(newSpec.getSourceColumnDBDefaultValue() + ""));
			pstmt.setString(14, trimOrEmpty(newSpec.getSourceColumnDefinition()));
            // Boolean flags are stored as the strings "Y" and "N".
            pstmt.setString(15, trimOrEmpty(newSpec.isSourceColumnIdentityFlag() ? "Y" : "N"));
            pstmt.setString(16, trimOrEmpty(newSpec.isSourceColumnNullableFlag() ? "Y" : "N"));
			pstmt.setString(17, trimOrEmpty(newSpec.getSourcePercentNullValue()));
            pstmt.setString(18, trimOrEmpty(newSpec.isSourceNaturalKeyFlag() ? "Y" : "N"));
			pstmt.setString(19, trimOrEmpty(newSpec.getSourceMinimumValue()+""));
			pstmt.setString(20, trimOrEmpty(newSpec.getSourceMaximumValue()+""));
			pstmt.setInt(21, -1);
			pstmt.setString(22, trimOrEmpty(newSpec.getTargetSystemName()));
			pstmt.setString(23, trimOrEmpty(newSpec.getTargetSystemEnvironmentName()));
			pstmt.setString(24, trimOrEmpty(newSpec.getTargetTableName()));
			pstmt.setString(25, trimOrEmpty(newSpec.getTargetColumnName()));
			pstmt.setString(26, trimOrEmpty(newSpec.getTargetColumnDatatype()));
			pstmt.setString(27, trimOrEmpty(newSpec.getTargetColumnLength()+""));
			pstmt.setString(28, trimOrEmpty(newSpec.getTargetColumnPrecision()+""));
			pstmt.setString(29, trimOrEmpty(newSpec.getTargetColumnScale()+""));
			pstmt.setString(30, trimOrEmpty(newSpec.getTargetColumnETLDefaultValue()));
			pstmt.setString(31, trimOrEmpty(newSpec.getTargetColumnDefinition()));
            pstmt.setString(32, trimOrEmpty(newSpec.isTargetNaturalKeyFlag() ? "Y" : "N"));
            pstmt.setString(33, trimOrEmpty(newSpec.isTargetPrimaryKeyFlag() ? "Y" : "N"));
            pstmt.setString(34, trimOrEmpty(newSpec.getTransformationLookupCondition()));
			pstmt.setString(35, trimOrEmpty(newSpec.getBusinessRule()));
			pstmt.setString(36, newSpec.isColumnMappingCompleteFlag()?"Y":"N");
			pstmt.setString(37, user);
			pstmt.setTimestamp(38, dateTime);
			pstmt.setString(39, user);
			pstmt.setTimestamp(40, dateTime);
			pstmt.setString(41, trimOrEmpty(newSpec.getUserDefined1()));
			pstmt.setString(42, trimOrEmpty(newSpec.getUserDefined2()));
			pstmt.setString(43, trimOrEmpty(newSpec.getUserDefined3()));
			pstmt.setString(44, trimOrEmpty(newSpec.getUserDefined4()));
			pstmt.setString(45, trimOrEmpty(newSpec.getMappingSpecificationRowComments()));
			pstmt.setString(46, trimOrEmpty(newSpec.isTargetColumnNullableFlag()?"Y":"N"));
			pstmt.setString(47, trimOrEmpty(newSpec.getUserDefined6()));
			pstmt.setString(48, trimOrEmpty(newSpec.getUserDefined7()));
			pstmt.setString(49, trimOrEmpty(newSpec.getUserDefined8()));
			pstmt.setString(50, trimOrEmpty(newSpec.getUserDefined9()));
			pstmt.setString(51, trimOrEmpty(newSpec.getUserDefined10()));
			pstmt.setString(52, trimOrEmpty(newSpec.getUserDefined5()));
			pstmt.setString(53, trimOrEmpty(newSpec.isSourceSDIFlag() ? "Y" : "N"));
			pstmt.setString(54, trimOrEmpty(newSpec.getSourceSDIDescription()));
			pstmt.setString(55, trimOrEmpty(newSpec.isTargetSDIFlag() ? "Y" : "N"));
			pstmt.setString(56, trimOrEmpty(newSpec.getTargetSDIDescription()));
			pstmt.setString(57, trimOrEmpty(newSpec.getLookupOn()));
			pstmt.setString(58, trimOrEmpty(newSpec.getTargetLogicalColumnName()));
			pstmt.setString(59, trimOrEmpty(newSpec.getSourceLogicalColumnName()));
			pstmt.setString(60, trimOrEmpty(newSpec.getTargetColumnComments()));
			pstmt.setString(61, trimOrEmpty(newSpec.getSourceColumnComments()));
			pstmt.setFloat(62, Float.parseFloat(rowOrder));
			pstmt.setString(63, trimOrEmpty(newSpec.getCSMMappingReference()));
			pstmt.setString(64, trimOrEmpty(newSpec.getSourceXPath()));
			pstmt.setString(65, trimOrEmpty(newSpec.getTargetXPath()));
			pstmt.setString(66, trimOrEmpty(newSpec.getLookupColumn()));
			// The system and environment names already bound at 5, 6, 22 and 23 are bound again
			// here, so both column sets receive the same values.
			pstmt.setString(67, trimOrEmpty(newSpec.getSourceSystemName()));
			pstmt.setString(68, trimOrEmpty(newSpec.getSourceSystemEnvironmentName()));
			pstmt.setString(69, trimOrEmpty(newSpec.getTargetSystemName()));
			pstmt.setString(70, trimOrEmpty(newSpec.getTargetSystemEnvironmentName()));
			pstmt.setString(71, trimOrEmpty(newSpec.getSourceTableClass()));
			pstmt.setString(72, trimOrEmpty(newSpec.getTargetTableClass()));
			pstmt.setString(73, trimOrEmpty(newSpec.getSourceColumnClass()));
			pstmt.setString(74, trimOrEmpty(newSpec.getTargetColumnClass()));
			pstmt.setString(75, trimOrEmpty(newSpec.isSourceBusinessKeyFlag() ? "Y" : "N"));
			pstmt.setString(76, trimOrEmpty(newSpec.isTargetBusinessKeyFlag() ? "Y" : "N"));
			pstmt.setString(77, trimOrEmpty(newSpec.getTargetTableAlias()));
			pstmt.setString(78, trimOrEmpty(newSpec.getSourceTableAlias()));
			pstmt.setString(79, trimOrEmpty(newSpec.getTargetColumnAlias()));
			pstmt.setString(80, trimOrEmpty(newSpec.getSourceColumnAlias()));
			pstmt.setString(81, trimOrEmpty(newSpec.isSourcePrimaryKeyFlag() ? "Y" : "N"));
			pstmt.setString(82, trimOrEmpty(newSpec.getUserDefined11()));
			pstmt.setString(83, trimOrEmpty(newSpec.getUserDefined12()));
			pstmt.setString(84, trimOrEmpty(newSpec.getUserDefined13()));
			pstmt.setString(85, trimOrEmpty(newSpec.getUserDefined14()));
			pstmt.setString(86, trimOrEmpty(newSpec.getUserDefined15()));
			pstmt.setString(87, trimOrEmpty(newSpec.getUserDefined16()));
			pstmt.setString(88, trimOrEmpty(newSpec.getUserDefined17()));
			pstmt.setString(89, trimOrEmpty(newSpec.getUserDefined18()));
			pstmt.setString(90, trimOrEmpty(newSpec.getUserDefined19()));
			pstmt.setString(91, trimOrEmpty(newSpec.getUserDefined20()));
			pstmt.setString(92, trimOrEmpty(newSpec.getUserDefined21()));
			pstmt.setString(93, trimOrEmpty(newSpec.getUserDefined22()));
			pstmt.setString(94, trimOrEmpty(newSpec.getUserDefined23()));
			pstmt.setString(95, trimOrEmpty(newSpec.getUserDefined24()));
			pstmt.setString(96, trimOrEmpty(newSpec.getUserDefined25()));
			pstmt.setString(97, trimOrEmpty(newSpec.getUserDefined26()));
			pstmt.setString(98, trimOrEmpty(newSpec.getUserDefined27()));
			pstmt.setString(99, trimOrEmpty(newSpec.getUserDefined28()));
			pstmt.setString(100, trimOrEmpty(newSpec.getUserDefined29()));
			pstmt.setString(101, trimOrEmpty(newSpec.getUserDefined30()));
			pstmt.setString(102, trimOrEmpty(newSpec.getUserDefined31()));
			pstmt.setString(103, trimOrEmpty(newSpec.getUserDefined32()));
			pstmt.setString(104, trimOrEmpty(newSpec.getUserDefined33()));
			pstmt.setString(105, trimOrEmpty(newSpec.getUserDefined34()));
			pstmt.setString(106, trimOrEmpty(newSpec.getUserDefined35()));
			pstmt.setString(107, trimOrEmpty(newSpec.getUserDefined36()));
			pstmt.setString(108, trimOrEmpty(newSpec.getUserDefined37()));
			pstmt.setString(109, trimOrEmpty(newSpec.getUserDefined38()));
			pstmt.setString(110, trimOrEmpty(newSpec.getUserDefined39()));
			pstmt.setString(111, trimOrEmpty(newSpec.getUserDefined40()));
			pstmt.setString(112, trimOrEmpty(newSpec.getUserDefined41()));
			pstmt.setString(113, trimOrEmpty(newSpec.getUserDefined42()));
			pstmt.setString(114, trimOrEmpty(newSpec.getUserDefined43()));
			pstmt.setString(115, trimOrEmpty(newSpec.getUserDefined44()));
			pstmt.setString(116, trimOrEmpty(newSpec.getUserDefined45()));
			pstmt.setString(117, trimOrEmpty(newSpec.getUserDefined46()));
			pstmt.setString(118, trimOrEmpty(newSpec.getUserDefined47()));
			pstmt.setString(119, trimOrEmpty(newSpec.getUserDefined48()));
			pstmt.setString(120, trimOrEmpty(newSpec.getUserDefined49()));
			pstmt.setString(121, trimOrEmpty(newSpec.getUserDefined50()));
			pstmt.setString(122,trimOrEmpty(newSpec.getSpecificationArtifacts()));
            pstmt.setString(123,trimOrEmpty(newSpec.getRdmReferenceTable()));
            String srcTablBussEntityType = "";
            String trgtTablBussEntityType = "";
            // A table type is only resolved when the table name is not exactly "". It must then be
            // non-null. A type whose upper-case form is not in METADATA_TABLE_TYPES is stored as
            // "TABLE", so "view" is kept as given only if "VIEW" is listed.
            if (!"".equals(newSpec.getSourceTableName()))
                srcTablBussEntityType = (ApplicationConstants.METADATA_TABLE_TYPES.contains(newSpec.getSourceTableType().toUpperCase())) ? newSpec.getSourceTableType() :
                        "TABLE";
            if(!"".equals(newSpec.getTargetTableName()))
                trgtTablBussEntityType = (ApplicationConstants.METADATA_TABLE_TYPES.contains(newSpec.getTargetTableType().toUpperCase())) ? newSpec.getTargetTableType() :
                        "TABLE";

            pstmt.setString(124,trimOrEmpty(srcTablBussEntityType));
            pstmt.setString(125,trimOrEmpty(trgtTablBussEntityType));
            // A blank entity UID falls back to the table name.
            pstmt.setString(126,trimOrEmpty(ApplicationUtil.isNullOrEmpty(newSpec.getSourceEntityUID())?newSpec.getSourceTableName():newSpec.getSourceEntityUID()));
            pstmt.setString(127,trimOrEmpty(ApplicationUtil.isNullOrEmpty(newSpec.getTargetEntityUID())?newSpec.getTargetTableName():newSpec.getTargetEntityUID()));
            String srcEnvBussEntityType = newSpec.getSourceEnvBusinessEntityType();
            String trgtEnvBussEntityType = newSpec.getTargetEnvBusinessEntityType();
            String srcTabBussEntityType = newSpec.getSourceTableBusinessEntityType();
            String trgtTabBussEntityType = newSpec.getTargetTableBusinessEntityType();
            pstmt.setString(128,trimOrEmpty(srcEnvBussEntityType));
            pstmt.setString(129,trimOrEmpty(trgtEnvBussEntityType));
            pstmt.setString(130,trimOrEmpty(srcTabBussEntityType));
            pstmt.setString(131,trimOrEmpty(trgtTabBussEntityType));
            try {
				// The row is written unless both the source and the target system name are
				// "-1000". When both are, nothing is inserted, no event or workflow action
				// follows, and the returned status keeps whatever defaults a new RequestStatus
				// has.
				if (!("-1000".equalsIgnoreCase(newSpec.getSourceSystemName()) && "-1000"
						.equalsIgnoreCase(newSpec.getTargetSystemName()))) {
					pstmt.executeUpdate();

					rs = pstmt.getGeneratedKeys();
					// If the driver returns no generated key, newId stays -1, and the update event
					// below is raised for node -1.
					int newId = -1;
					if (rs.next()) {
						newId = rs.getInt(1);
					}
					
					new MappingService();

					// Success is set before the row-order, event and workflow steps. If any of
					// them throws, the inner catch turns the status to false even though
					// executeUpdate has already run.
					requestStatus.setRequestSuccess(true);

					requestStatus.setStatusMessage("Mapping Specifications added successfully");

					AuditTrail.record(0, (UserDetails) null);

					MappingService.regenerateRowOrder3(mapID + "");

                    WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                    EventsManager eventsManager = EventsManager.getInstance();
                    EventFilterBuilder event = EventFilterBuilder.create();
                    event.eventType = EventUtil.EventType.UPDATE;
                    event.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, newId);
                    event.synchronous = true;
                    event.name = user;
                    eventsManager.handleRequest(event);

                    // The workflow action is recorded against the map, not against the new row.
                    workflowNodeService.performAction(Integer.valueOf(mapID), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
			catch(Exception ex) {
				// This catch does not return. Control reaches the final return after the finally
				// block has released the resources.
				logger.error("Exception occured in method : addSpecification with params  mapId :" +mapID+ "   ",ex);
				requestStatus.setRequestSuccess(false);
			}
			
			
		} catch (Exception exception) {
			logger.error("Exception occured in method : addSpecification with params  mapId :" +mapID+ "   ",exception);
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		
		return requestStatus;
	}
	
	
	
	
	
	/**
	 * Returns the first id of a delimited list, or 0 when parseFirst yields null. A first token
	 * that is not an int throws NumberFormatException to the caller.
	 */
	public static int parseId(String subjectIDs)  {
		
		new DelimitedStrings();
		String idString = DelimitedStrings.parseFirst(subjectIDs);

        if (idString == null) {
            return 0;
        }
        int id = Integer.parseInt(idString);

        return id;

	}
	
	/**
	 * The connection belongs to the caller and is not released here. A project that fails to load
	 * is logged and skipped, so the list can be shorter than the stored project list.
	 */
	private List<Project> getAllProjectsList(Connection conn, Boolean isClosed){
		List<com.ads.api.beans.mm.Project> projectList = new ArrayList<com.ads.api.beans.mm.Project>();
		new DelimitedStrings();
		List<ProjectDetailsVo> projects = DelimitedStrings.loadProjects(conn,isClosed);
		
		for (ProjectDetailsVo vo : projects) {
			try {
				Project project = mappingManagerUtil.getProject(Integer.parseInt(vo.getProjId()));
				projectList.add(project);
			}catch(Exception exception) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured in method getAllProjectsList : {}", exception.getMessage());
			}
		}

		return projectList;
	}
	
	/**
	 * Checks run in this order: a positive project id and a non-blank change description, then the
	 * label's characters, then its length, then the description's length. A blank label skips both
	 * label checks.
	 */
	private RequestStatus createBaseline(int projectId, String baseline, String changeDescription, UserDetails userDetail ) {
		MappingService mappingService = new MappingService();
		RequestStatus requestStatus = new RequestStatus<>();
		if(projectId <=0 || changeDescription == null || "".equals(changeDescription.trim())){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Project id and change description are mandatory");
			return requestStatus;
		}
		if(StringUtils.isNotBlank(baseline)) {
			// Allows letters, combining marks, digits, space, underscore, dot and hyphen. Unlike
			// project names, dots are accepted here.
			if(!baseline.matches("^[\\p{L}\\p{M}\\p{N} _\\.-]*$")) {
				return new RequestStatus<>(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
			}
		}
			if(StringUtils.isNotBlank(baseline)) {
				// length() counts UTF-16 units. A label of 60 characters from outside the Basic
				// Multilingual Plane therefore counts as 120 and is rejected.
				if(baseline.length() > 100) {
					return new RequestStatus<>(false, "Version label  will not allow more than 100 Characters");
				}
			}
			if(changeDescription != null && changeDescription.trim().length() > 4000) {
				return new RequestStatus<>(false, "Change description should not be greater than 4000 characters");
			}
		try {
			getProject(projectId);
			// A project with no active mapping versions cannot be baselined. Any exception in this
			// block is returned with its message as the status message.
			List<Mapping> mappings =  MappingService.getActiveVersions(projectId);
			if(mappings.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Baseline cannot be created as there are no mappings in the selected project");
				return requestStatus;
			}

		}catch(Exception exception){
			logger.error("Exception occured in Method : projectNewBaseline : {}", exception.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			return requestStatus;
		}
		
		// The copy runs outside the try block, so its exceptions reach the caller. A null id is
		// reported as failure.
		String baselineProjId = mappingService.copyMappingsToNewBaseline(""+projectId,baseline,changeDescription,userDetail);
		if(baselineProjId != null) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Baseline created successfully");
		}else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Baseline creation failed");
		}
	return requestStatus;
	}
	
	/**
	 * Validates the name and description, then saves the project. The name is trimmed before every
	 * check, so "  A  " is validated and stored as "A".
	 */
	public final RequestStatus createProject(Project project) {
		DelimitedStrings delimitedStrings = new DelimitedStrings((mappingManagerUtil.getUserDetails()));
		ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
		RequestStatus requestStatus = new RequestStatus<>();
		Timestamp datetime = CommonDao.getDateTime();
		String projectName = project.getProjectName() != null?project.getProjectName().trim(): project.getProjectName();
		String projectDescription = project.getProjectDescription();
		String userName = mappingManagerUtil.getUserDetails().getUserId();
		String businessSponser = project.getProjectBusinessSponsorFullName();
		String itSponser = project.getProjectITSponsorFullName();
		String projectOwner = project.getProjectOwnerFullName();
		String costCenter = project.getProjectCostCenter();
		// A null ETL value is stored as "".
		String projectETL = project.getProjectETL() != null? project.getProjectETL().toString() : "";
		if(StringUtils.isBlank(projectName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Project name is mandatory");
			return requestStatus;
		}


		// The whole name must consist of letters, combining marks, digits, space, underscore or
		// hyphen. A dot is rejected here.
		if(!projectName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$")) {
			return new RequestStatus<>(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
		}

		if(projectName.length() > 200) {
			return new RequestStatus<>(false, "Project name should not be greater than 200 characters.");
		}
		// The 4000 limit is measured on the trimmed description, while the untrimmed text is what
		// gets saved. 3990 characters followed by 20 spaces therefore passes and is saved as 4010.
		if(projectDescription != null && projectDescription.trim().length() > 4000) {
	    	
			return new RequestStatus<>(false, "Project description should not be greater than 4000 characters");
		}
			try {
				projectDetailsVo.setProjName(projectName);
				projectDetailsVo.setProjDescr(projectDescription);
				projectDetailsVo.setCreatedBy(userName);
				// Dates are stored as Timestamp.toString text, for example "2000-01-01
				// 10:15:30.0".
				projectDetailsVo.setCreatedDatetime(datetime+"");
				projectDetailsVo.setLastModifiedBy(userName);
				projectDetailsVo.setLastModifieDatetime(datetime+"");
				projectDetailsVo.setProjBusSponsorFullName(businessSponser);
				projectDetailsVo.setProjCostCenter(costCenter);
				projectDetailsVo.setProjItSponsorFullName(itSponser);
				projectDetailsVo.setProjMgrAppOwnerFullName(projectOwner);
				projectDetailsVo.setProjectETL(projectETL);
				requestStatus = delimitedStrings.save(projectDetailsVo,false);
				if(requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Project created successfully");
				}else {
					requestStatus.setRequestSuccess(false);
				}
			}catch(Exception exception) {
				requestStatus.setRequestSuccess(false);
				// Class.toString adds a "class " prefix, so the message reads like "class
				// java.lang.NullPointerException:null".
				requestStatus.setStatusDescription(exception.getClass().toString()+":"+exception.getMessage());
				requestStatus.setStatusMessage(exception.getClass().toString()+":"+exception.getMessage());
				logger.error("Exception Occured in method createProjectHelper : {}", exception.getMessage());
			}
		return requestStatus;
	}
	
}
