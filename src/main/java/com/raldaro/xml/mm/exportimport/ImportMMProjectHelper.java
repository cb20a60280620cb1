package com.raldaro.xml.mm.exportimport;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.idr.vo.MappingOptions;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.ProjectDetails;
import com.raldaro.xml.mm.SourceDetails;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.TargetDetails;
import com.raldaro.xml.mm.TransformationDetails;
import com.raldaro.xml.mm.exportimport.dao.MappingExtendedPropertiesDao;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Tag;
import com.security.AssociationStore;
import com.security.MappingDao;
import com.security.TagService2;
import com.security.PermissionChecker;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State and helpers of a mapping manager project import: the performance log, the failure log of
 * the project being imported (hmRMHistoryLog), and the audit user and time stamps written on
 * imported objects (kept from the file when the import keeps asset audit, else the importing user
 * and the current time).
 */
public class ImportMMProjectHelper {

	private static final Logger logger = LogManager.getLogger(ImportMMProjectHelper.class);
	private static final Logger performanceLogger = LogManager.getLogger("ImportPerformanceLog");

	/** Failures of the current import, by step. */
	public static Map<String, String> hmRMHistoryLog = new LinkedHashMap<>();

	/** Whether the importing user may edit mapping specification rows (and so their properties). */
	public static boolean isEditMapSpecGridPermitted = false;

	/** The importing user and whether the objects keep the audit users and dates of the file. */
	private static String importUserId;
	/**
	 * Static, so every new helper replaces the importing user and the audit choice for all code in
	 * the process that reads them.
	 */
	private static boolean keepAssetAudit;

	/**
	 * Shared by all imports, so a timed line measures time since the previous timed line of any
	 * import.
	 */
	private static long lastLogTime = System.currentTimeMillis();

	/** The importing user. */
	private final UserDetails userDetails;

	/** What the import brings beside names and rows (extended properties, tags); none when null. */
	private final MappingOptions mappingOptions;

	/** The mappings this import created, by their new id, with their model (for their extended properties). */
	private final Map<String, Mapping> mappingListForImport = new LinkedHashMap<>();

	/**
	 * Starts the state of a new import.
	 *
	 * @param userDetails the importing user
	 * @param mappingOptions the import's mapping options
	 * @param useAssetAudit whether imported objects keep the audit users and dates of the file
	 */
	public ImportMMProjectHelper(UserDetails userDetails, MappingOptions mappingOptions, boolean useAssetAudit) {
		// A new map, not a cleared one, starts this import's failure log empty. A reference to the
		// old map still sees the previous import's failures.
		hmRMHistoryLog = new LinkedHashMap<>();
		this.userDetails = userDetails;
		this.mappingOptions = mappingOptions;
		importUserId = userDetails != null ? userDetails.getUserId() : null;
		keepAssetAudit = useAssetAudit;
		// With no user, editing rows is not permitted.
		isEditMapSpecGridPermitted = userDetails != null
				&& AppSecurity.isPermitted("com.ads.mm.permission.mm.mapgrid.edit", userDetails);
	}

	/**
	 * Writes one line to the import performance log.
	 *
	 * @param step what is being logged
	 * @param value its value or phase
	 * @param log whether to write the line
	 * @param withTime whether to add the milliseconds since the previous timed line
	 */
	public static synchronized void performanceLogStatic(String step, String value, boolean log, boolean withTime) {
		if (!log) {
			return;
		}
		if (withTime) {
			long now = System.currentTimeMillis();
			// Example: with the previous timed line at 1000 ms and now at 1250 ms, the line reads
			// "Project Import : P1 : 250 ms".
			performanceLogger.info(step + " : " + value + " : " + (now - lastLogTime) + " ms");
			lastLogTime = now;
		} else {
			performanceLogger.info(step + " : " + value);
		}
	}

	/**
	 * Records a failure of the current import.
	 */
	public static synchronized void rmHistoryLog(String step, String message) {
		// A later failure with the same step text replaces the earlier one, so the step text
		// carries the object's name.
		hmRMHistoryLog.put(step, message);
		logger.error(step + " : " + message);
	}

	/**
	 * @param fileUserId the audit user read from the imported file
	 * @return that user when the import keeps asset audit and the file names one, else the importing user
	 */
	public static String getAuditUserId(String fileUserId) {
		// A blank or whitespace-only file user falls back to the importing user. So does any file
		// user when audit is not kept.
		if (keepAssetAudit && fileUserId != null && !fileUserId.trim().isEmpty()) {
			return fileUserId;
		}
		return importUserId;
	}

	/**
	 * @param fileDate the audit date read from the imported file
	 * @param fallback the time stamp to use when the file's date is not kept or not readable
	 * @return the audit time stamp to store
	 */
	public static Timestamp getAuditTimeStamp(String fileDate, Timestamp fallback) {
		if (keepAssetAudit && fileDate != null && !fileDate.trim().isEmpty()) {
			// The date is trimmed before parsing. A null result falls back like an absent date.
			Timestamp timestamp = DateFormatUtil.getTimeStamp(fileDate.trim());
			if (timestamp != null) {
				return timestamp;
			}
		}
		return fallback;
	}

	/**
	 * @param fileDate the audit date read from the imported file
	 * @return the audit time stamp to store, the current time when the file's date is not kept
	 */
	public static Timestamp getAuditTimeStamp(String fileDate) {
		// The current time is taken on each call, so objects of one import get different time
		// stamps.
		return getAuditTimeStamp(fileDate, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Imports a project of the XML model as the importing user: the project (found by name, else
	 * created), its subjects (created where absent, nested by their subject paths, parents first)
	 * and the mappings with their specification rows at project and subject level. With the
	 * options' extended properties, those of the project, subjects, mappings and rows are imported
	 * too (MappingExtendedPropertiesDao, by the options' operation); with their tags, the project's
	 * tags (made where absent). Failures of single objects are recorded in hmRMHistoryLog; the
	 * status fails when any object failed.
	 */
	public RequestStatus importProjects(Project project) {
		RequestStatus status = new RequestStatus();
		String token = UUID.randomUUID().toString();
		// A fresh token is registered with the importing user, and the calls made through
		// mappingManagerUtil carry it.
		PermissionChecker.register(token, userDetails);
		MappingManagerUtil mappingManagerUtil = new MappingManagerUtil(token);
		MappingDao mappingDao = new MappingDao(mappingManagerUtil);
		ProjectDetails details = project.getProjectDetails();
		String projectName = details.getProjectName();
		performanceLogStatic("Project Import", projectName, true, true);
		// An existing project is matched by name. Its details are not updated from the file.
		com.ads.api.beans.mm.Project existing = mappingDao.getProjectByCode(projectName);
		int projectId;
		if (existing != null) {
			projectId = existing.getProjectId();
		} else {
			com.ads.api.beans.mm.Project apiProject = new com.ads.api.beans.mm.Project();
			apiProject.setProjectName(projectName);
			apiProject.setProjectDescription(details.getProjDesc());
			apiProject.setProjectBusinessSponsorFullName(details.getBusinessSponserName());
			apiProject.setProjectITSponsorFullName(details.getItSponserName());
			apiProject.setProjectOwnerFullName(details.getProjectManagerName());
			apiProject.setProjectCostCenter(details.getCostCenter());
			RequestStatus projectStatus = mappingManagerUtil.createProject(apiProject);
			if (!projectStatus.isRequestSuccess()) {
				rmHistoryLog("Project " + projectName, projectStatus.getStatusMessage());
				status.setRequestSuccess(false);
				status.setStatusMessage(projectStatus.getStatusMessage());
				return status;
			}
			// The project is read back by name after creating it, to learn its id.
			com.ads.api.beans.mm.Project created = mappingDao.getProjectByCode(projectName);
			projectId = created.getProjectId();
		}
		details.setProjectId(String.valueOf(projectId));
		// Cleared, so extended properties are imported only for mappings created by this project's
		// import.
		mappingListForImport.clear();
		boolean success = true;
		if (project.getMappings() != null) {
			// Subject id -1 marks mappings at project level.
			success &= importMappings(mappingDao, project.getMappings().getMappings(), projectId, -1);
		}
		Map<String, Integer> subjectIds = new HashMap<>();
		if (project.getSubjects() != null) {
			for (Subject subject : project.getSubjects().getSubjects()) {
				SubjectDetails subjectDetails = subject.getSubjectDetails();
				String name = subjectDetails.getSubjectName();
				// Example: path "Sales/EU" gives parent path "Sales", which must appear earlier in
				// the list. A path with no '/' or with a leading '/' gives a top-level subject.
				String path = subjectDetails.getSubjectPath() == null ? name : subjectDetails.getSubjectPath();
				int cut = path.lastIndexOf('/');
				// A parent that is not yet recorded, because it comes later or failed, leaves the
				// subject under the project.
				Integer parentId = cut > 0 ? subjectIds.get(path.substring(0, cut)) : null;
				Node.NodeType parentType = parentId == null ? Node.NodeType.MM_PROJECT : Node.NodeType.MM_SUBJECT;
				int parentNodeId = parentId == null ? projectId : parentId;
				// An existing subject is matched by name under the same parent and reused without
				// updating it. An id of 0 or less means none was found.
				int subjectId = MappingDao.getSubjectId2(parentNodeId, parentType, name);
				if (subjectId <= 0) {
					com.ads.api.beans.mm.Subject apiSubject = new com.ads.api.beans.mm.Subject();
					apiSubject.setProjectId(projectId);
					apiSubject.setParentSubjectId(parentId == null ? -1 : parentId);
					apiSubject.setSubjectName(name);
					apiSubject.setSubjectDescription(subjectDetails.getSubjectDescription());
					RequestStatus subjectStatus = mappingManagerUtil.createSubject(apiSubject);
					if (!subjectStatus.isRequestSuccess()) {
						rmHistoryLog("Subject " + path, subjectStatus.getStatusMessage());
						success = false;
						// A failed subject's path is not recorded, so its children become
						// top-level subjects, and its mappings are skipped.
						continue;
					}
					subjectId = MappingDao.getSubjectId2(parentNodeId, parentType, name);
				}
				// Keyed by full path, so subjects of the same name under different parents stay
				// apart.
				subjectIds.put(path, subjectId);
				subjectDetails.setSubjectId(subjectId);
				if (subject.getMappings() != null) {
					success &= importMappings(mappingDao, subject.getMappings().getMappings(), projectId, subjectId);
				}
			}
		}
		// Runs after all mappings, so mappingListForImport holds every new mapping id.
		if (mappingOptions != null && mappingOptions.isExtendedProperties()) {
			performanceLogStatic("Extended Properties", projectName, true, true);
			new MappingExtendedPropertiesDao(userDetails, mappingOptions.getOperation(), mappingListForImport, project)
					.importAllExtendedProperties();
		}
		if (mappingOptions != null && mappingOptions.isTags()) {
			success &= importProjectTags(details.getTags(), projectId);
		}
		performanceLogStatic("Project Import", projectName, true, true);
		status.setRequestSuccess(success);
		// On failure, the message includes every entry of the failure log.
		status.setStatusMessage(success ? "Project " + projectName + " imported successfully"
				: "Project " + projectName + " imported with errors: " + hmRMHistoryLog);
		return status;
	}

	/**
	 * Gives the project the tags the file names (a JSON array of {"name": ...}, or of names), each
	 * made, scoped to projects, where it does not exist yet.
	 */
	private boolean importProjectTags(String tags, int projectId) {
		if (tags == null || tags.trim().isEmpty()) {
			return true;
		}
		boolean success = true;
		TagService2 tagService = new TagService2(userDetails);
		List<String> tagIds = new ArrayList<>();
		try {
			JSONArray names = new JSONArray(tags);
			for (int i = 0; i < names.length(); i++) {
				Object entry = names.get(i);
				// Example: [{"name":"Finance"}, "Audit"] gives Finance and Audit. An object with
				// no "name" gives an empty string and is skipped.
				String name = entry instanceof JSONObject ? ((JSONObject) entry).optString("name") : String.valueOf(entry);
				if (name.trim().isEmpty()) {
					continue;
				}
				RequestStatus tagStatus = tagService.addOrUpdateTag(name.trim(), AMMObjectTypes.MM_PROJECT_ID, userDetails);
				// Success is judged by looking the tag up by name after saving. The save status
				// only supplies the failure text.
				Tag tag = TagService2.getTagByName(name.trim());
				if (tag == null || tag.getId() <= 0) {
					rmHistoryLog("Tag " + name, tagStatus == null ? "not saved" : tagStatus.getStatusMessage());
					success = false;
				} else {
					tagIds.add(String.valueOf(tag.getId()));
				}
			}
		} catch (JSONException e) {
			// Any parse error fails all tags. Tags already made stay, but none is associated with
			// the project.
			rmHistoryLog("Tags", "not a list of tags: " + tags);
			return false;
		}
		// Associations are saved only when at least one tag was found.
		if (!tagIds.isEmpty()) {
			new AssociationStore().saveAssociationsForList(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, tagIds,
					AMMObjectTypes.TAG_ID, "");
		}
		return success;
	}

	private boolean importMappings(MappingDao mappingDao, List<Mapping> mappings, int projectId, int subjectId) {
		boolean success = true;
		for (Mapping mapping : mappings) {
			Overview overview = mapping.getMappingDetails().getOverview();
			com.ads.api.beans.mm.Mapping apiMapping = new com.ads.api.beans.mm.Mapping();
			apiMapping.setProjectId(projectId);
			apiMapping.setSubjectId(subjectId);
			apiMapping.setMappingName(overview.getSpecificationName());
			apiMapping.setMappingDescription(overview.getMappingDescription());
			apiMapping.setVersionLabel(overview.getVersionLabel());
			apiMapping.setJobXRef(overview.getJobNameXRef());
			ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
			if (mapping.getMappingGrid() != null && mapping.getMappingGrid().getMappingRows() != null) {
				for (MappingRow row : mapping.getMappingGrid().getMappingRows()) {
					rows.add(toSpecificationRow(row));
				}
			}
			apiMapping.setMappingSpecifications(rows);
			// The grid is requested only when the mapping has rows.
			RequestStatus mappingStatus = mappingDao.createMappingWithGrid(apiMapping, !rows.isEmpty());
			if (!mappingStatus.isRequestSuccess()) {
				rmHistoryLog("Mapping " + overview.getSpecificationName(), mappingStatus.getStatusMessage());
				// A failed mapping does not stop the rest; it only marks the result failed.
				success = false;
			} else if (mappingStatus.getId() != null) {
				// the model now names the mapping made from it, for its extended properties
				overview.setMapId(String.valueOf(mappingStatus.getId()));
				overview.setMapInsertedUpdated(true);
				overview.setMapExist(false);
				// Keyed by the new id. A mapping created without a returned id is not recorded and
				// gets no extended properties.
				mappingListForImport.put(overview.getMapId(), mapping);
			}
		}
		return success;
	}

	/**
	 * A missing source, target or transformation section leaves those row fields unset.
	 */
	private static MappingSpecificationRow toSpecificationRow(MappingRow row) {
		MappingSpecificationRow spec = new MappingSpecificationRow();
		SourceDetails source = row.getSourceDetails();
		if (source != null) {
			spec.setSourceSystemName(source.getSystemName());
			spec.setSourceSystemEnvironmentName(source.getEnvironmentName());
			spec.setSourceTableName(source.getTableName());
			spec.setSourceColumnName(source.getColumnName());
			spec.setSourceColumnDatatype(source.getDataType());
			spec.setSourceColumnLength(source.getLength());
			spec.setSourceColumnPrecision(source.getPrecision());
			spec.setSourceColumnScale(source.getScale());
			spec.setSourceColumnDefinition(source.getDefinition());
			spec.setSourceColumnComments(source.getComments());
			spec.setSourceColumnDBDefaultValue(source.getdBDefaultValue());
			spec.setSourceColumnNullableFlag(flag(source.getNullableFlag()));
			spec.setSourceNaturalKeyFlag(flag(source.getNaturalKeyFlag()));
			spec.setSourceColumnIdentityFlag(flag(source.getIdentityKeyFlag()));
			spec.setSourceLogicalColumnName(source.getLogicalColumnName());
			spec.setSourceSDIFlag(flag(source.getsDIFlag()));
			spec.setSourceSDIDescription(source.getsDIDescription());
			spec.setSourceXPath(source.getxPath());
			spec.setSourceTableClass(source.getTableClass());
			spec.setSourceColumnClass(source.getColumnClass());
			spec.setSourceTableAlias(source.getTableAlias());
			spec.setSourceColumnAlias(source.getColumnAlias());
			spec.setSourceBusinessKeyFlag(flag(source.getBusinessKeyFlag()));
			// Converted with toString; null stays null.
			spec.setSourceMinimumValue(source.getMinValue() == null ? null : source.getMinValue().toString());
			spec.setSourceMaximumValue(source.getMaxValue() == null ? null : source.getMaxValue().toString());
			spec.setSourceTableType(source.getTableType());
			spec.setSourceEntityUID(source.getEntityUID());
			spec.setSourceEnvBusinessEntityType(source.getEnvironmentBusinessEntityType());
			spec.setSourceTableBusinessEntityType(source.getTableBusinessEntityType());
		}
		TargetDetails target = row.getTargetDetails();
		if (target != null) {
			spec.setTargetSystemName(target.getSystemName());
			spec.setTargetSystemEnvironmentName(target.getEnvironmentName());
			spec.setTargetTableName(target.getTableName());
			spec.setTargetColumnName(target.getColumnName());
			spec.setTargetColumnDatatype(target.getDataType());
			spec.setTargetColumnLength(target.getLength());
			spec.setTargetColumnPrecision(target.getPrecision());
			spec.setTargetColumnScale(target.getScale());
			spec.setTargetColumnDefinition(target.getDefinition());
			spec.setTargetColumnComments(target.getComments());
			spec.setTargetColumnETLDefaultValue(target.geteTLDefaultValue());
			spec.setTargetColumnNullableFlag(flag(target.getNullableFlag()));
			spec.setTargetNaturalKeyFlag(flag(target.getNaturalKeyFlag()));
			spec.setTargetPrimaryKeyFlag(flag(target.getPrimaryKeyFlag()));
			spec.setTargetLogicalColumnName(target.getLogicalColumn());
			spec.setTargetSDIFlag(flag(target.getsDIFlag()));
			spec.setTargetSDIDescription(target.getsDIDescription());
			spec.setTargetXPath(target.getxPath());
			spec.setTargetTableClass(target.getTableClass());
			spec.setTargetColumnClass(target.getColumnClass());
			spec.setTargetTableAlias(target.getTableAlias());
			spec.setTargetColumnAlias(target.getColumnAlias());
			spec.setTargetBusinessKeyFlag(flag(target.getBusinessKeyFlag()));
			spec.setTargetTableType(target.getTableType());
			spec.setTargetEntityUID(target.getEntityUID());
			spec.setTargetEnvBusinessEntityType(target.getEnvironmentBusinessEntityType());
			spec.setTargetTableBusinessEntityType(target.getTableBusinessEntityType());
		}
		TransformationDetails transformation = row.getTransformationDetails();
		if (transformation != null) {
			spec.setBusinessRule(transformation.getBusinessRule());
			spec.setExtendedBusinessRule(transformation.getExtendedBusinsessRule());
			spec.setTransformationLookupCondition(transformation.getTransLookupCondition());
			spec.setLookupOn(transformation.getLookupOn());
			spec.setLookupColumn(transformation.getLookupReferenceColumn());
		}
		return spec;
	}

	/** "Y", "Yes", "true" or "1" (any case) is set. */
	private static boolean flag(String value) {
		// Example: " yes " and "1" are set; "N", "0", "" and null are not. Only "1" is compared
		// exactly, after trimming.
		return value != null && ("Y".equalsIgnoreCase(value.trim()) || "YES".equalsIgnoreCase(value.trim())
				|| "TRUE".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
	}
}
