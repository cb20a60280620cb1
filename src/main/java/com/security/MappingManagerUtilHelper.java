/*
 * Reads subjects and projects from the database by id, and validates and applies batch edits to
 * projects. The two static readers bind the comma-joined id list as one string parameter to a
 * named statement from SqlQueryLoader. They pick a paged statement when given a non-negative start
 * and a positive size, and either use the caller's connection or take a pooled one and release it
 * again. getProjects runs three queries on one connection (projects, their documents, their
 * assigned users) and attaches the grouped children to each project. updateProjects2 narrows the
 * request to projects the user may open, validates each one, updates the survivors through
 * ProjectHelper and then renames references to changed names, using the instance field
 * mappingManagerUtil for user details and DAO context.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

	/**
	 * Supplies the current user and the MappingDao context to updateProjects2 and its private
	 * helpers; it must be set before that method is called, while the static readers never touch
	 * it.
	 */
	public MappingManagerUtil mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	private static final Map<String, String> labelCache = new HashMap<>();

	/**
	 * Returns the subjects whose ids are in subjectIds, one Subject with its audit history per
	 * row. A database or number error is logged rather than thrown, so the caller gets the
	 * subjects read so far.
	 */
	public static List<Subject> getSubjects(List<Integer> subjectIds, Connection connection, Boolean reuseConnection,
			int startIndex, int maxItems) {
		List<Subject> subjectsList = new ArrayList<Subject>();
		ResultSet resultSet = null;
		PreparedStatement prepGetSubjectStmt = null;
		// For ids [3, 17, 42] this yields "3,17,42", which is bound as a single string parameter;
		// how the statement splits it is left to the SQL.
		String stringValue = subjectIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		try {
			// Without a reusable connection a pooled one is taken and released again in finally
			if (!reuseConnection || connection == null) {
				// Forcing FALSE also covers a caller that passed true with a null connection, so
				// finally releases the pooled connection taken here.
				reuseConnection = Boolean.FALSE;
				connection = ADSConnectionPool.getConnection();
			}
			// Paging needs both a start of 0 or more and a size above 0; for example, (0, 0) or
			// (-1, 20) take the unpaged statement.
			if (startIndex >= 0 && maxItems > 0) {
				prepGetSubjectStmt = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetsubjectsbyids");
				prepGetSubjectStmt.setString(1, stringValue);
				prepGetSubjectStmt.setInt(2, startIndex);
				prepGetSubjectStmt.setInt(3, maxItems);
			} else {
				prepGetSubjectStmt = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getsubjectsbyids");
				prepGetSubjectStmt.setString(1, stringValue);

				// The larger fetch size is set only on the unpaged path, where the whole id list
				// may come back at once.
				prepGetSubjectStmt.setFetchSize(1000);
			}
			resultSet = prepGetSubjectStmt.executeQuery();
			while (resultSet.next()) {
				Subject subject = new Subject();
				subject.setSubjectName(resultSet.getString("SUBJECT_NAME"));
				subject.setSubjectDescription(resultSet.getString("SUBJECT_DESCRIPTION"));
				subject.setSubjectId(resultSet.getInt("SUBJECT_ID"));
				subject.setSubjectChangedDescription(resultSet.getString("CHANGED_DESCRIPTION"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				subject.setAuditHistory(auditHistory);
				// The parent and project ids are read as strings and parsed, so a null or
				// non-numeric value throws NumberFormatException; the catch below then ends the
				// loop and the subjects read so far are returned.
				subject.setParentSubjectId(Integer.parseInt(resultSet.getString("PARENT_SUBJECT_ID")));

				subject.setProjectId(Integer.parseInt(resultSet.getString("PROJECT_ID")));
				subject.setUserDefined1(resultSet.getString("USER_FIELD1"));
				subject.setUserDefined2(resultSet.getString("USER_FIELD2"));
				subject.setUserDefined3(resultSet.getString("USER_FIELD3"));
				subject.setUserDefined4(resultSet.getString("USER_FIELD4"));
				subject.setUserDefined5(resultSet.getString("USER_FIELD5"));
				subject.setUserDefined6(resultSet.getString("USER_FIELD6"));
				subject.setUserDefined7(resultSet.getString("USER_FIELD7"));
				subject.setUserDefined8(resultSet.getString("USER_FIELD8"));
				subject.setUserDefined9(resultSet.getString("USER_FIELD9"));
				subject.setUserDefined10(resultSet.getString("USER_FIELD10"));
				subject.setUserDefined11(resultSet.getString("USER_FIELD11"));
				subject.setUserDefined12(resultSet.getString("USER_FIELD12"));
				subject.setUserDefined13(resultSet.getString("USER_FIELD13"));
				subject.setUserDefined14(resultSet.getString("USER_FIELD14"));
				subject.setUserDefined15(resultSet.getString("USER_FIELD15"));

				subjectsList.add(subject);

			}

		} catch (NumberFormatException | SQLException ex) {

			logger.error("Exception Occured during Getting the SubjectDetails in method getSubjects ", ex);
		} finally {
			// Statement and result set are always released; the connection is released only when
			// it was taken from the pool in this method.
			ADSConnectionPool.release(resultSet, prepGetSubjectStmt);
			if (!reuseConnection)
				ADSConnectionPool.release(connection);
		}
		return subjectsList;
	}

	/**
	 * Loads projects by id with their documents and assigned resources attached. Child rows are
	 * grouped into per-project lists in two maps and merged onto the projects in a last pass.
	 */
	public static List<Project> getProjects(List<Integer> projectIds, Connection connection, Boolean reuseConnection,
			int startIndex, int maxItems) {
		List<Project> projectsList = new ArrayList<Project>();

		// docList and assignedResourceList hold the group currently being filled and are swapped
		// for a new list whenever a new project id appears.
		List<Document> docList = new ArrayList<Document>();
		List<AssignedResource> assignedResourceList = new ArrayList<>();
		Map<Integer, List<AssignedResource>> mapResourceList = new HashMap<>();
		Map<Integer, List<Document>> mapProjDocList = new HashMap<>();
		ResultSet resultSet = null;
		PreparedStatement prepGetProjectStmt = null;
		List<Project> returnProjectsList = new ArrayList<>();
		try {
			if (connection == null || !reuseConnection) {
				connection = ADSConnectionPool.getConnection();
				reuseConnection = Boolean.FALSE;
			}

			CommonDao commonDao = new CommonDao();
			String projIds = projectIds.stream().map(String::valueOf).collect(Collectors.joining(","));
			if (startIndex >= 0 && maxItems > 0) {
				prepGetProjectStmt = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetprojects");
				prepGetProjectStmt.setString(1, projIds);
				prepGetProjectStmt.setInt(2, startIndex);
				prepGetProjectStmt.setInt(3, maxItems);
			} else {
				prepGetProjectStmt = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getprojects");
				prepGetProjectStmt.setString(1, projIds);
			}
			resultSet = prepGetProjectStmt.executeQuery();
			while (resultSet.next()) {
				int projId = resultSet.getInt("PROJ_ID");
				Project project = new Project();

				project.setProjectId(projId);
				project.setProjectName(resultSet.getString("PROJ_NAME"));
				project.setProjectDescription(resultSet.getString("PROJ_DESCR"));
				project.setProjectCostCenter(resultSet.getString("PROJ_COST_CENTER"));
				project.setProjectITSponsorFullName(resultSet.getString("PROJ_IT_SPONSOR_FULL_NAME"));
				project.setProjectBusinessSponsorFullName(resultSet.getString("PROJ_BUS_SPONSOR_FULL_NAME"));
				project.setProjectOwnerFullName(resultSet.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				project.setProjectAuditHistory(auditHistory);
				String etlTool = resultSet.getString("ETL_TOOL");
				// A blank or null ETL_TOOL falls back to INFORMATICA_PSEUDOCODE rather than being
				// passed to getProjectETLTool.
				if (StringUtils.isBlank(etlTool)) {
					project.setProjectETL(Project.ProjectETL.getProjectETLTool("INFORMATICA_PSEUDOCODE"));
				} else {
					project.setProjectETL(Project.ProjectETL.getProjectETLTool(etlTool));
				}
				projectsList.add(project);
			}

			// The first statement and result set are closed before the variables are reused;
			// finally only closes the last pair.
			ADSConnectionPool.release(resultSet, prepGetProjectStmt);
			prepGetProjectStmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getprojectsbydocuments");
			prepGetProjectStmt.setString(1, projIds);
			resultSet = prepGetProjectStmt.executeQuery();
			while (resultSet.next()) {
				int projId = resultSet.getInt("PROJ_ID");
				Document document = new Document();
				document.setDocumentId(resultSet.getInt("PROJ_DOC_ID"));
				document.setDocumentName(resultSet.getString("PROJ_DOC_NAME"));
				document.setDocumentType(resultSet.getString("PROJ_DOC_TYPE"));
				document.setDocumentIntendedPurpose(resultSet.getString("PROJ_DOC_INTEDED_USE_DESCR"));
				document.setDocumentObject(resultSet.getString("PROJECT_DOC_OBJECT"));
				document.setDocumentStatus(resultSet.getString("DOCUMENT_STATUS"));
				document.setDocumentOwner(resultSet.getString("PROJ_DOC_OWNER"));
				document.setDocumentApprovedBy(resultSet.getString("APPROVED_BY"));
				Timestamp approvedDate = resultSet.getTimestamp("APROVAL_DATETIME");
				document.setDocumentApprovedDate(commonDao.getFormattedDate(CommonDao.getDateValue(approvedDate)));
				document.setDocumentReference(resultSet.getString("PROJECT_DOC_REFERENCE"));
				document.setDocumentReferenceNumber(resultSet.getString("PROJ_DOC_REF_NUMBER"));
				document.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				// Approval is required only for a flag of "y" or "Y"; null or any other value
				// gives false.
				document.setApprovalRequired("y".equalsIgnoreCase(resultSet.getString("APPROVAL_REQD_FLAG")));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				document.setAuditHistory(auditHistory);
				// Grouping assumes the rows of one project arrive together. For PROJ_ID rows 7, 7,
				// 9 the map becomes {7: [d1, d2], 9: [d3]}, because docList is the list started
				// for the last new id.
				if (mapProjDocList.get(projId) != null) {
					docList.add(document);
				} else {
					docList = new ArrayList<Document>();
					docList.add(document);
				}

				mapProjDocList.put(projId, docList);
			}
			ADSConnectionPool.release(resultSet, prepGetProjectStmt);
			prepGetProjectStmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getprojectsbyusers");
			prepGetProjectStmt.setString(1, projIds);
			resultSet = prepGetProjectStmt.executeQuery();
			while (resultSet.next()) {
				int projectId = 0;
				AssignedResource assignedResource = new AssignedResource();
				projectId = resultSet.getInt("PROJ_ID");

				assignedResource.setResourceId(resultSet.getString("USER_ID"));
				assignedResource.setRoleId(resultSet.getString("ROLE_ID"));
				assignedResource.setAssignedRole(resultSet.getString("ASSIGNED_ROLE"));
				assignedResource.setAssignedResponsibilites(resultSet.getString("ASSIGNED_RESPONSIBILITIES"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				assignedResource.setAuditHistory(auditHistory);
				// Uses the same consecutive-rows grouping as the documents loop, keyed by PROJ_ID.
				if (mapResourceList.get(projectId) != null) {
					assignedResourceList.add(assignedResource);
				} else {
					assignedResourceList = new ArrayList<>();
					assignedResourceList.add(assignedResource);
				}
				mapResourceList.put(projectId, assignedResourceList);
			}
			// Only projects from the first query are returned; a project without documents or
			// users keeps whatever default those fields have.
			for (Project proj : projectsList) {
				if (!mapProjDocList.isEmpty() && mapProjDocList.get(proj.getProjectId()) != null) {
					// The cast holds because every list stored in the maps is created as an
					// ArrayList above.
					proj.setProjectDocuments((ArrayList<Document>) mapProjDocList.get(proj.getProjectId()));

				}
				if (!mapResourceList.isEmpty() && mapResourceList.get(proj.getProjectId()) != null) {
					proj.setProjectResources((ArrayList<AssignedResource>) mapResourceList.get(proj.getProjectId()));
				}
				returnProjectsList.add(proj);
			}
		} catch (NumberFormatException | SQLException ex) {
			// returnProjectsList is filled only after all three queries succeed, so any caught
			// error makes this method return an empty list.
			logger.error("Exception Occured during Getting the ProjectDetails in method getProjects ", ex);

		} finally {
			ADSConnectionPool.release(resultSet, prepGetProjectStmt);
			if (!reuseConnection)
				ADSConnectionPool.release(connection);
		}

		return returnProjectsList;
	}

	/**
	 * Validates and saves edits to existing projects. Success is reported when the ProjectHelper
	 * update succeeds, even if some entries were rejected; those rejections are returned in the
	 * status's user object under FAILED_IDS and INVALID_IDS.
	 */
	public final RequestStatus updateProjects2(List<Project> projectList)
	{
		RequestStatus requestStatus = new RequestStatus<>();

			if (projectList != null && !projectList.isEmpty()) {
			try {
				List<Integer> projectIdList = projectList.stream().map(Project::getProjectId)
						.collect(Collectors.toList());
				// The ids are looked up with no connection and a start and size of 0; only
				// projects returned here count as existing, and an empty result stops the whole
				// request.
				List<Project> validExistingProjectList = getPermittedProjects(projectIdList, null, false, 0, 0);

				if (validExistingProjectList.isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid projectIds");
					return requestStatus;
				}

				// The request is split by id into projects to process and unknown or unpermitted
				// ids; a repeated id in the input is processed once per occurrence.
				List<Project> projectsToProcess = projectList.stream()
						.filter(project -> validExistingProjectList.stream()
								.anyMatch(existing -> project.getProjectId() == existing.getProjectId()))
						.collect(Collectors.toList());

				List<Integer> invalidProjectIds = projectList.stream()
						.filter(project -> validExistingProjectList.stream()
								.noneMatch(existing -> project.getProjectId() == existing.getProjectId()))
						.map(Project::getProjectId).collect(Collectors.toList());

				List<Project> validProjects = new ArrayList<>();
				List<Project> finalProjectsToUpdate = null;
				List<String> validationErrors = new ArrayList<>();
				// Allows Unicode letters, combining marks, digits, space, underscore and hyphen,
				// so "Sales_2024 Q-1" passes and "Sales/Q1" fails.
				String projectNamePattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
				// One AuditHistory instance, carrying only the current user as last modifier, is
				// shared by every project that passes validation.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setLastModifiedBy(mappingManagerUtil.getUserDetails().getUserId());
				for (Project project : projectsToProcess) {
					// Checks run in order and the first failing check records its message and
					// skips the project, so each rejected project yields exactly one message.
					String changedProjectName = project.getProjectName() != null
							? project.getProjectName().trim()
							: project.getProjectName();
					if (StringUtils.isBlank(changedProjectName)) {
						validationErrors.add(changedProjectName + "--Project name is mandatory");
						continue;
					}
					if (!changedProjectName.matches(projectNamePattern)) {
						validationErrors.add(changedProjectName + "--Project name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
						continue;
					}
					// Length is measured after trimming, so surrounding spaces do not count toward
					// the 200 limit.
					if (changedProjectName.length() > 200) {
						validationErrors.add(changedProjectName + "--Project name should not be greater than 200 characters.");
						continue;
					}
					if (project.getProjectDescription() != null
							&& project.getProjectDescription().trim().length() > 4000) {
						validationErrors.add(changedProjectName + "--project Description should not be greater than 4000 characters");
						continue;
					}

					// Edit permission is checked per project id, after the field checks; the
					// message is keyed by id rather than name.
					if (!ApplicationUtil
							.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID,
									"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit",
									mappingManagerUtil.getUserDetails())) {
						validationErrors.add(project.getProjectId() + "--"+mappingManagerUtil.permissionDeniedMessage(
										"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit"
										));
						continue;
					}

					project.setProjectAuditHistory(auditHistory);
					project.setProjectName(changedProjectName);
					validProjects.add(project);
				}
				if (!validProjects.isEmpty()) {
					// Every project visible to the user is fetched, unpaged, to compare names
					// against.
					List<Project> existingProjectsList = findProjects(0, 0);

					// A project is a duplicate when another id already has the same name ignoring
					// case; renaming project 5 to "Sales" while project 8 is "sales" rejects 5,
					// while keeping 5's own name never matches itself.
					List<Project> duplicateProjectList = validProjects.stream()
							.filter(project -> existingProjectsList.stream()
									.anyMatch(existing -> project.getProjectId() != existing.getProjectId()
											&& project.getProjectName().equalsIgnoreCase(existing.getProjectName())))
							.collect(Collectors.toList());

					duplicateProjectList.forEach(existingProject ->
							validationErrors.add(existingProject.getProjectName()+"--Project name already exists")
					);

					// Duplicates are removed by id, so only projects with unique names reach
					// ProjectHelper.
					finalProjectsToUpdate = validProjects.stream()
							.filter(project -> duplicateProjectList.stream()
									.noneMatch(existing -> project.getProjectId() == existing.getProjectId()))
							.collect(Collectors.toList());
				}
				if (finalProjectsToUpdate != null && !finalProjectsToUpdate.isEmpty()) {

					ProjectHelper projectHelperObj = new ProjectHelper();
					// The status returned by ProjectHelper replaces the local one and decides the
					// final message below.
					requestStatus = projectHelperObj.updateProjects(finalProjectsToUpdate);
					if (requestStatus.isRequestSuccess()) {
						ProjectDao projectDao = new ProjectDao();
						for (Project newProject : finalProjectsToUpdate) {
							for (Project oldProject : validExistingProjectList) {
								// References are renamed only when the name changed beyond letter
								// case, comparing against the stored name read before the update.
								if (newProject.getProjectId() == oldProject.getProjectId()
										&& !newProject.getProjectName().equalsIgnoreCase(oldProject.getProjectName())) {
									projectDao.renameProjectReferences(oldProject.getProjectName(), newProject.getProjectName());
									break;
								}
							}
						}
					}
				}
				// FAILED_IDS holds the validation messages, while INVALID_IDS holds the requested
				// ids not found among the permitted projects.
				if(!validationErrors.isEmpty() || !invalidProjectIds.isEmpty()) {
					Map<String,List<?>> exceptionMap = new HashMap<>();
					exceptionMap.put("FAILED_IDS", validationErrors);
					exceptionMap.put("INVALID_IDS", invalidProjectIds);
					requestStatus.setUserObject(exceptionMap);
				}
				// When no project reached ProjectHelper, requestStatus is still the one created at
				// the top, so its default success flag decides which message is set.
				if(requestStatus.isRequestSuccess()) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Project(s) updated successfully");
				}else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Project(s) updation failed");
				}
			} catch (Exception ex) {
				// Any exception, including one from a missing mappingManagerUtil, turns into a
				// failed status carrying the exception's message.
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				logger.error("Exception Occured during updateProjects  in method updateProjects ", ex);
			}

		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("project list cannot be empty or null");

		}
			return requestStatus;
	}

	/** The projects the API's user sees (MappingDao), a page of them when the limit is above 0. */
	private List<Project> findProjects(int pageOffset, int pageLimit) {
		// A new MappingDao is built around mappingManagerUtil on each call; no DAO instance is
		// kept in this class.
		return new MappingDao(mappingManagerUtil).findProjects(pageOffset, pageLimit);
	}

	/** The projects of those ids the API's user may open (MappingDao). */
	private List<Project> getPermittedProjects(List<Integer> projectIds, Connection connection, Boolean isExecution, int start, int size) {
		return new MappingDao(mappingManagerUtil).getPermittedProjects(projectIds, connection, isExecution, start, size);
	}
}
