package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// This file is one part of the MappingDao class. This part holds the operations that delete
// projects, and create, update, and delete subjects. Members from other parts that this code uses:
//   public static ArrayList<Integer> loadAllMappingIds(int projectId)
//   private static List<Subject> getSubjectsByProjId(int projectId)
//   private RequestStatus deleteMappingInfo(int mappingId)
//   private static boolean isProjectIdExists(int projectId)
//   public final Project getProject(int projectId)
//   private static ArrayList<Integer> loadMappingIdsBySubjectId(int subjectId)
//   private static boolean isSubjectIdExists(int subjectId)
//   public final Subject getSubjectById(int subjectId)
public class MappingDao {
	/**
	 * Must be set before use: every method here reads the current user through it, and
	 * deleteProject does so via deleteSubject.
	 */
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	private static final Map<String, String> cache = new HashMap<>();
	private static final Map<String, String> labelCache = new HashMap<>();

	public final RequestStatus deleteProject(int projectId) {
		RequestStatus rs = new RequestStatus();

		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement stmt1 = null;
		PreparedStatement stmt2 = null;

		if (projectId <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id is mandatory");
			return rs;
		}

		boolean exists = isProjectIdExists(projectId);
		if (!exists) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id " + projectId + " is invalid");

			return rs;
		}

		// A project that still has mappings is never deleted, so the mapping loop below only runs
		// over an empty list.
		ArrayList<Integer> mappingIds = loadAllMappingIds(projectId);
		if (mappingIds.size() > 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project cannot be deleted as it contains mappings");

			return rs;
		}

		try {
			ArrayList<Subject> subjList = (ArrayList<Subject>) getSubjectsByProjId(projectId);

			// Subjects go first through deleteSubject, which opens its own service; its result is
			// not checked, so a subject it refuses stays in place.
			for (Subject subject : subjList) {
				deleteSubject(subject.getSubjectId());
			} // end of for loop

			for (Integer mappingId : mappingIds) {
				deleteMappingInfo(mappingId);
			} // end of for loop

			conn = ADSConnectionPool.getConnection();

			// Resource and document rows for the project are removed before the project row
			// itself.
			stmt1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid");
			stmt1.setInt(1, projectId);
			stmt1.executeUpdate();

			stmt2 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid");
			stmt2.setInt(1, projectId);
			stmt2.executeUpdate();

			stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid");

			stmt.setInt(1, projectId);

			int rowcount = stmt.executeUpdate();

			// A zero row count means nothing was deleted; success is false and no message is set.
			if (rowcount > 0) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Project deleted successfully");
			} else {
				rs.setRequestSuccess(false);
			}
		} catch (Exception e) {
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			rs.setRequestSuccess(false);

			logger.error("Exception Occured in method deleteProjectHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(stmt1);
			// This overload also closes the connection; the two single releases above handle only
			// statements.
			ADSConnectionPool.release(null, stmt2, conn);
		}

		return rs;
	} // end of deleteProject method

	public final RequestStatus updateProject(Project project) {
		DelimitedStrings resourceManagement = new DelimitedStrings();
		ProjectDetailsVo projDetailsVo = new ProjectDetailsVo();

		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();

		int projectId = 0;
		String projectName = null;

		// Trimmed before validation, so the length and pattern checks and the stored value all use
		// the trimmed name. A null name stays null and is caught by isBlank.
		projectName = project.getProjectName() != null ? project.getProjectName().trim() : project.getProjectName();

		String projectDesc = project.getProjectDescription();
		String projBusSponsorFullName = project.getProjectBusinessSponsorFullName();
		String projItSponsorFullName = project.getProjectITSponsorFullName();
		String projMgrAppOwnerFullName = project.getProjectOwnerFullName();
		String projCostCenter = project.getProjectCostCenter();
		String lastModifiedBy = mappingManagerUtil.getUserDetails().getUserId();

		projectId = project.getProjectId();

		if (projectId <= 0 || StringUtils.isBlank(projectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id, Project name are mandatory");
			return rs;
		}

		try {
			// Called only for its exception; a project that cannot be loaded returns that
			// exception's message.
			getProject(projectId);
		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage(e.getMessage());
			return rs;
		}
		
		// Only letters, combining marks, digits, space, underscore and hyphen pass. The pattern
		// also matches an empty string, but blank names were rejected earlier.
		if(!projectName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$")) {
			return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
		}
		if (projectName.length() > 200) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project name should not be greater than 200 characters.");
			return rs;
		}
		// The length limit applies to the trimmed description, while the untrimmed text is what
		// gets stored.
		if(projectDesc != null) {
			if(projectDesc.trim().length() > 4000)
				return new RequestStatus(false, "project Description should not be greater than 4000 characters");
		}

		projDetailsVo.setProjId(projectId + "");
		projDetailsVo.setProjName(projectName);
		projDetailsVo.setProjDescr(projectDesc);
		projDetailsVo.setProjBusSponsorFullName(projBusSponsorFullName);
		projDetailsVo.setProjItSponsorFullName(projItSponsorFullName);
		projDetailsVo.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);
		projDetailsVo.setProjCostCenter(projCostCenter);
		projDetailsVo.setLastModifiedBy(lastModifiedBy);
		projDetailsVo.setLastModifieDatetime(date + "");

		try {
			String rawNames = DelimitedStrings.getProjectNames("" + projectId);
			String names = rawNames == null ? "" : rawNames;
			// Names come back comma-separated; the name pattern above forbids commas, so a valid
			// name never spans two entries. The match is exact and case-sensitive.
			List<String> namesList = Arrays.asList(names.split(","));

			// On a duplicate only the message is set here; no update is attempted.
			if (namesList.contains(projDetailsVo.getProjName())) {
				rs.setStatusMessage("Project name already exists");
			} else {
				boolean isPrjectUpdated = resourceManagement.updateProjectDetails(projDetailsVo, false);

				if (isPrjectUpdated) {
					rs.setRequestSuccess(true);
					rs.setStatusMessage("Project updated successfully");

				} else {
					rs.setRequestSuccess(false);
				}
			} // end of else block
		} catch (Exception e) {
			rs.setRequestSuccess(false);

			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method updateProjectHelper : {}", e.getMessage());
		}

		return rs;
	} // end of updateProject method

	public final RequestStatus addSubject(Subject subject) {
		SubjectOrderHelper subjectMapping = new SubjectOrderHelper();
		SubjectVo subjectVo = new SubjectVo();

		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();
		String createdBy = mappingManagerUtil.getUserDetails().getUserId();

		int projectId = 0;
		String subjectName = null;

		subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();

		projectId = subject.getProjectId();

		if (projectId <= 0 || StringUtils.isBlank(subjectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Project id, Subject id, Subject name are mandatory");
			return rs;
		}
		
		// The limit is checked on the trimmed name, before the pattern, so an over-long name gets
		// the length message.
		if(subjectName.length() > 150)
			return new RequestStatus(false, "Subject Name will not allow more than 150 Characters");
		
		// The character class also admits a backslash. The + requires at least one character, and
		// the hyphen sits last so it is literal.
		if(!subjectName.matches("^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$"))
			return new RequestStatus(false, "Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");

		boolean isValidProjId = isProjectIdExists(projectId);

		if (!isValidProjId) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject cannot be created by given project id");

			return rs;
		}

		try {
			subjectVo.setSubName(subjectName);
			subjectVo.setProjId(subject.getProjectId() + "");
			subjectVo.setsubDesc(subject.getSubjectDescription());
			subjectVo.setChangedDesc(subject.getSubjectChangedDescription());
			subjectVo.setParentSubId(subject.getParentSubjectId() + "");
			subjectVo.setSubUserField1(subject.getUserDefined1());
			subjectVo.setSubUserField2(subject.getUserDefined2());
			subjectVo.setSubUserField3(subject.getUserDefined3());
			subjectVo.setSubUserField4(subject.getUserDefined4());
			subjectVo.setSubUserField5(subject.getUserDefined5());
			subjectVo.setSubUserField6(subject.getUserDefined6());
			subjectVo.setSubUserField7(subject.getUserDefined7());
			subjectVo.setSubUserField8(subject.getUserDefined8());
			subjectVo.setSubUserField9(subject.getUserDefined9());
			subjectVo.setSubUserField10(subject.getUserDefined10());
			subjectVo.setSubUserField11(subject.getUserDefined11());
			subjectVo.setSubUserField12(subject.getUserDefined12());
			subjectVo.setSubUserField13(subject.getUserDefined13());
			subjectVo.setSubUserField14(subject.getUserDefined14());
			subjectVo.setSubUserField15(subject.getUserDefined15());
			subjectVo.setCreatedBy(createdBy);
			subjectVo.setLastUpdatedBy(createdBy);
			subjectVo.setCreateDateTime(date + "");
			subjectVo.setLastUpdateDateTime(date + "");

			// rs is replaced by the helper's result, and any failure from it is reported as a
			// duplicate name.
			rs = subjectMapping.addSubject(subjectVo);
			if (rs.isRequestSuccess()) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject created successfully");
			} else {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject name " + subjectName + " already exists");
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method addSubject : {}", e.getMessage());
		}

		return rs;
	} // end of addSubject method

	public final RequestStatus deleteSubject(int subjectId) {
		SubjectMappingService service = new SubjectMappingService(mappingManagerUtil.getUserDetails());
		RequestStatus rs = new RequestStatus();
		boolean isDeleted = false;

		if (subjectId <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id is mandatory");

			return rs;
		}

		boolean isValidSubjId = isSubjectIdExists(subjectId);
		if (!isValidSubjId) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id " + subjectId + " is invalid");

			return rs;
		}

		try {
			ArrayList<Integer> mappingIds = loadMappingIdsBySubjectId(subjectId);
			// A subject still referenced by mappings is kept. This also holds when deleteProject
			// calls this method.
			if (!mappingIds.isEmpty()) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Project cannot be deleted as it contains mappings");

				return rs;
			}
			isDeleted = service.deleteSubject(subjectId + "");
			if (isDeleted) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject deleted successfully");
				// Runs only after a successful delete.
				AuditTrail.refresh(0, (UserDetails) null);
			} else {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject id " + subjectId + " does not exist's ");
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method deleteSubjectInfo : {}", e.getMessage());
		}
		return rs;
	} // end of deleteSubject method

	public final RequestStatus updateSubject(Subject subject) {
		SubjectOrderHelper subjectMapping = new SubjectOrderHelper();
		SubjectVo subjectVo = new SubjectVo();
		RequestStatus rs = new RequestStatus();
		Timestamp date = CommonDao.getDateTime();
		String lastUpdatedBy = mappingManagerUtil.getUserDetails().getUserId();

		int subjectId = 0;
		String subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();

		subjectId = subject.getSubjectId();

		if (subjectId <= 0 || StringUtils.isBlank(subjectName)) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Subject id, Subject name are mandatory");

			return rs;
		}

		Subject existingSubject = null;
		try {
			existingSubject = getSubjectById(subject.getSubjectId());
			// A project id of 0 on the loaded subject is treated as "subject not found".
			if(existingSubject.getProjectId() == 0) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Invalid subject id");
				return rs;
			}
		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage(e.getMessage());
			return rs;
		}
		
		if(subjectName.length() > 150)
			return new RequestStatus(false, "Subject Name will not allow more than 150 Characters");
		
		if(!subjectName.matches("^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$"))
			return new RequestStatus(false, "Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
		
		String parentId = String.valueOf(existingSubject.getParentSubjectId());
		String projId = String.valueOf(existingSubject.getProjectId());
		
		MappingService ms = new MappingService();
		// Siblings are looked up by the stored project and parent, not by the ids in the request.
		List<SubjectVo> subjectList = MappingService.getSubjectsByProjIdAndSubjId(projId, parentId);
		// Another subject under the same parent already uses this name
		boolean isOrderExists = subjectList.stream().anyMatch((obj) -> {
			if (obj.getSubName().equalsIgnoreCase(subjectName) && parentId.equalsIgnoreCase(obj.getParentSubId()) && !obj.getSubId().equals(String.valueOf(subject.getSubjectId())))
				return true;
			else
				return false;
		});		
		
		if(isOrderExists) {
			return new RequestStatus(false, "subject name already exist in the given parent subject id");
		}



		subjectVo.setSubName(subjectName);
		subjectVo.setSubId(subject.getSubjectId() + "");
		subjectVo.setProjId(subject.getProjectId() + "");
		subjectVo.setsubDesc(subject.getSubjectDescription());
		subjectVo.setChangedDesc(subject.getSubjectChangedDescription());
		subjectVo.setParentSubId(subject.getParentSubjectId() + "");
		subjectVo.setLastUpdatedBy(lastUpdatedBy);
		subjectVo.setLastUpdateDateTime(date + "");
		subjectVo.setSubUserField1(subject.getUserDefined1());
		subjectVo.setSubUserField2(subject.getUserDefined2());
		subjectVo.setSubUserField3(subject.getUserDefined3());
		subjectVo.setSubUserField4(subject.getUserDefined4());
		subjectVo.setSubUserField5(subject.getUserDefined5());
		subjectVo.setSubUserField6(subject.getUserDefined6());
		subjectVo.setSubUserField7(subject.getUserDefined7());
		subjectVo.setSubUserField8(subject.getUserDefined8());
		subjectVo.setSubUserField9(subject.getUserDefined9());
		subjectVo.setSubUserField10(subject.getUserDefined10());
		subjectVo.setSubUserField11(subject.getUserDefined11());
		subjectVo.setSubUserField12(subject.getUserDefined12());
		subjectVo.setSubUserField13(subject.getUserDefined13());
		subjectVo.setSubUserField14(subject.getUserDefined14());
		subjectVo.setSubUserField15(subject.getUserDefined15());
		subjectVo.setAddFlag(subject.getConsiderUserDefinedFlag());

		try {
			boolean isSubjectUpdated = SubjectOrderHelper.updateSubject(subjectVo);

			if (isSubjectUpdated) {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject details updated successfully");
			} else {
				rs.setRequestSuccess(false);
			}

		} catch (Exception e) {
			rs.setRequestSuccess(false);
			rs.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			rs.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());

			logger.error("Exception Occured in method updateSubjectHelper : {}", e.getMessage());
		}

		return rs;
	} // end of updateSubject method
	

	public final RequestStatus updateSubjects(List<Subject> subjects) {
		String lastUpdatedBy = mappingManagerUtil.getUserDetails().getUserId();
		
		RequestStatus rs = new RequestStatus();	
		MappingService ms = new MappingService();
		List<String> reasons = new ArrayList<>();
		List<String> processed = new ArrayList<>();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		String regex = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";
		
		List<Integer> subjectIds = subjects.stream().map(Subject::getSubjectId).collect(Collectors.toList());
		try{
		    // Connection and transaction
		    conn = ADSConnectionPool.getConnection();
		    // Autocommit is off so the whole batch is committed together or rolled back together
		    // by the catch block.
		    conn.setAutoCommit(false);
		    List<Subject> userVisibleSubjects = getPermittedSubjects(subjectIds, conn, Boolean.TRUE, 0, 0);
		    
		    // This return happens inside the try, so the finally block still releases the
		    // connection opened above.
		    if(subjects.isEmpty()) {
		    	rs.setRequestSuccess(false);
				rs.setStatusMessage("Invalid subjectIds");

				return rs;
		    }
			
			List<Integer> parentIds = userVisibleSubjects.stream().map(Subject::getParentSubjectId).distinct().collect(Collectors.toList());
			List<Integer> projIds = userVisibleSubjects.stream().map(Subject::getProjectId).distinct().collect(Collectors.toList());
			List<SubjectVo> existingSubjects = MappingService.getSubjectsByProjAndSubjIds(projIds, parentIds, conn, Boolean.TRUE);
			
			// Ids the user cannot see are reported by name and never reach the name or permission
			// checks.
			List<Subject> invalidSubjects = subjects.stream().filter(s -> userVisibleSubjects.stream().noneMatch(vs -> vs.getSubjectId() == s.getSubjectId())).collect(Collectors.toList());
			invalidSubjects.forEach(s -> reasons.add(s.getSubjectName() + "--Invalid Subject Id"));	
			List<Subject> validSubjects = subjects.stream().filter(s -> invalidSubjects.stream().noneMatch(ivs -> ivs.getSubjectId() == s.getSubjectId())).collect(Collectors.toList());					
	
			stmt = SqlQueryLoader.prepareCall(conn, "com.ads.api.mappingmanagerutilhelper.updatesubjdtls");	
			

			for (Subject subject : validSubjects) {
				String subjectName = subject.getSubjectName() != null ? subject.getSubjectName().trim() : subject.getSubjectName();
				Timestamp date = CommonDao.getDateTime();
				int subjectId = subject.getSubjectId();
				
				if (subjectId <= 0 || StringUtils.isBlank(subjectName)) {
					reasons.add(subjectName + "--Subject id, Subject name are mandatory");
					
					continue;
				}
		
				if(subjectName.length() > 150) {
					reasons.add("Subject Name will not allow more than 150 Characters");
					continue;
				}				
				if(!subjectName.matches(regex)) {
					reasons.add("Subject Name will not allow special characters except -#.,@[]!%+;=^{}_");
					continue;
				}
				// The key joins the id and the trimmed name, e.g. "42--Sales", so only a repeat of
				// the same subject with the same name is rejected.
				if(processed.contains(subjectId + "--" + subjectName)) {
					reasons.add("Duplicate name found in the given list");
					continue;
				}

								
				// The get() cannot fail here, because validSubjects holds only ids that matched an
				// entry in userVisibleSubjects.
				String parentId = String.valueOf(userVisibleSubjects.stream().filter(e -> e.getSubjectId() == subject.getSubjectId()).map(Subject::getParentSubjectId).findAny().get());
				
				// existingSubjects is loaded once before the loop, so this check sees stored
				// names, not names set earlier in this batch.
				boolean isOrderExists = existingSubjects.stream().anyMatch((obj) -> {
					if (obj.getSubName().equalsIgnoreCase(subjectName) && parentId.equalsIgnoreCase(obj.getParentSubId()) && !obj.getSubId().equals(String.valueOf(subject.getSubjectId())))
						return true;
					else
						return false;
				});							
				
				if(isOrderExists) {
					reasons.add("subject name already exist in the given parent subject id");
					continue;
				}
							
				// The edit permission is checked per subject, after the name checks, so a rejected
				// name is reported before a permission denial.
				if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()),
						 AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", mappingManagerUtil.getUserDetails())) {
					reasons.add(subject.getSubjectId() + "--" + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit"));
					continue;
				}
				processed.add(subjectId + "--" + subjectName);
				// Parameters 1 to 20 must follow the placeholder order of the "updatesubjdtls"
				// query; the subject id binds last as the key.
				stmt.setString(1, subjectName);
				stmt.setString(2, subject.getSubjectDescription());
				stmt.setString(3, lastUpdatedBy);
				stmt.setTimestamp(4, date);
				stmt.setString(5, subject.getUserDefined1());
				stmt.setString(6, subject.getUserDefined2());
				stmt.setString(7, subject.getUserDefined3());
				stmt.setString(8, subject.getUserDefined4());
				stmt.setString(9, subject.getUserDefined5());
				stmt.setString(10, subject.getUserDefined6());
				stmt.setString(11, subject.getUserDefined7());
				stmt.setString(12, subject.getUserDefined8());
				stmt.setString(13, subject.getUserDefined9());
				stmt.setString(14, subject.getUserDefined10());
				stmt.setString(15, subject.getUserDefined11());
				stmt.setString(16, subject.getUserDefined12());
				stmt.setString(17, subject.getUserDefined13());
				stmt.setString(18, subject.getUserDefined14());
				stmt.setString(19, subject.getUserDefined15());
				stmt.setInt(20, subject.getSubjectId());
				
				stmt.addBatch();
			}
			
			// If every subject was rejected, the batch is empty, rowsUpdated stays 0 and the call
			// reports failure, but the commit below still runs.
			int[] result = stmt.executeBatch();
			// getUpdateCount may return -1 after a batch, so the per-statement counts are summed
			// instead; e.g. result {1, 1, 0} gives 2.
			int rowsUpdated = stmt.getUpdateCount();
			if (rowsUpdated < 0) {
				rowsUpdated = IntStream.of(result).sum();
			}
			ADSConnectionPool.release(stmt);
		    if (rowsUpdated > 0)
		    {
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Subject(s) updated successfully");
		    }
			else
			{
				rs.setRequestSuccess(false);
				rs.setStatusMessage("Subject(s) updation failed");
		    }
		    conn.commit();
		
		} catch(Exception e) {
			  // Any failure rolls back every update in the batch. A failed rollback is only
			  // logged, and the original message is still returned.
			  if(conn != null){
				  try {
					  conn.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in method updateSubjects : {}",e1);
				}
			  }

			    rs.setRequestSuccess(false);
				rs.setStatusMessage(e.getMessage());

				logger.error("Exception Occured in method updateSubjects : {}", e.getMessage());
			 
		 } finally {		
			ADSConnectionPool.release(stmt, conn);			 
		}
		
		// Rejection reasons are attached even when some rows were updated, so a success can still
		// carry per-subject failures.
		if(!reasons.isEmpty())
			rs.setUserObject(reasons);
		
		return rs;
		
	} // end of updateSubjects method


}
