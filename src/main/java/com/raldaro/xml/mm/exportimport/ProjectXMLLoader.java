package com.raldaro.xml.mm.exportimport;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Mappings;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.ProjectDetails;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.Subjects;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;
import com.security.KeyValueManager;
import com.security.SqlQueryLoader;
import com.security.TagService2;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a mapping manager project from the database as the XML model the application data export
 * writes (ProjectXmlParser.writeProject): the project's details, its subjects (each with its path of
 * subject names from the top, separated by "/") and their mappings (DatabaseUtil.loadMapping), mappings
 * that sit in no subject under the project.
 * <p>
 * With no subject and no mapping selected the whole project is loaded. Otherwise only the selected
 * subjects with everything below them, the selected mappings, and the subjects named in setSubjects (the
 * ones a selected mapping or subject sits in, kept so the hierarchy can be built again) are loaded.
 * <p>
 * Extended property values are loaded for the project, subjects and mappings when asked for, and for the
 * mapping specification rows (DatabaseUtil.loadMapping gives each row its own; they are left out when not
 * asked for). The project's tags are loaded when asked for, as a JSON array of {"name": ...} in the
 * project details. The model has no place for subject and mapping tags: those switches load nothing.
 */
public class ProjectXMLLoader {

	/**
	 * Logs through log4j, unlike the model classes, which use java.util.logging.
	 */
	private static final Logger logger = LogManager.getLogger(ProjectXMLLoader.class);

	private int projectId;
	/**
	 * Ids of subjects to load together with every subject below them at any depth, and the
	 * mappings in all of those.
	 */
	private final Set<Integer> selectedSubjects = new HashSet<>();
	private final Set<Integer> selectedMappings = new HashSet<>();
	/**
	 * Ids of subjects loaded on their own so a selected item's hierarchy can be built again. Their
	 * mappings come only when selected, or when the subject is under a selected one.
	 */
	private final Set<Integer> subjects = new HashSet<>();
	private boolean fillExtendedProperties;
	private boolean fillSubjectExtendedProperties;
	private boolean fillMapExtendedProperties;
	private boolean fillMappingSpecificationExtendedProperties;
	private boolean fillProjectTags;
	private boolean fillSubjectTags;
	private boolean fillMappingTags;

	/**
	 * Instances come only from newInstance and are set up through the chained setters.
	 */
	private ProjectXMLLoader() {
	}

	public static ProjectXMLLoader newInstance() {
		return new ProjectXMLLoader();
	}

	public ProjectXMLLoader setProjectId(int projectId) {
		this.projectId = projectId;
		return this;
	}

	/**
	 * Replaces the earlier selection with a copy of the given ids. An empty collection clears it,
	 * and a null one throws NullPointerException.
	 */
	public ProjectXMLLoader setSelectedSubjects(Collection<Integer> selectedSubjects) {
		this.selectedSubjects.clear();
		this.selectedSubjects.addAll(selectedSubjects);
		return this;
	}

	public ProjectXMLLoader setSelectedMappings(Collection<Integer> selectedMappings) {
		this.selectedMappings.clear();
		this.selectedMappings.addAll(selectedMappings);
		return this;
	}

	public ProjectXMLLoader setSubjects(Collection<Integer> subjects) {
		this.subjects.clear();
		this.subjects.addAll(subjects);
		return this;
	}

	public ProjectXMLLoader setFillExtendedProperties(boolean fillExtendedProperties) {
		this.fillExtendedProperties = fillExtendedProperties;
		return this;
	}

	public ProjectXMLLoader setFillSubjectExtendedProperties(boolean fillSubjectExtendedProperties) {
		this.fillSubjectExtendedProperties = fillSubjectExtendedProperties;
		return this;
	}

	public ProjectXMLLoader setFillMapExtendedProperties(boolean fillMapExtendedProperties) {
		this.fillMapExtendedProperties = fillMapExtendedProperties;
		return this;
	}

	public ProjectXMLLoader setFillMappingSpecificationExtendedProperties(boolean fillMappingSpecificationExtendedProperties) {
		this.fillMappingSpecificationExtendedProperties = fillMappingSpecificationExtendedProperties;
		return this;
	}

	public ProjectXMLLoader setFillProjectTags(boolean fillProjectTags) {
		this.fillProjectTags = fillProjectTags;
		return this;
	}

	public ProjectXMLLoader setFillSubjectTags(boolean fillSubjectTags) {
		this.fillSubjectTags = fillSubjectTags;
		return this;
	}

	public ProjectXMLLoader setFillMappingTags(boolean fillMappingTags) {
		this.fillMappingTags = fillMappingTags;
		return this;
	}

	/**
	 * @return the project, or null when it does not exist or cannot be read
	 */
	public Project loadProject() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			Project project = new Project();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.raldaro.xml.mm.exportimport.projectxmlloader.getproject");
			pstmt.setInt(1, projectId);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			ProjectDetails details = project.addProject();
			details.setProjectId(String.valueOf(projectId));
			details.setProjectName(rs.getString("PROJ_NAME"));
			details.setProjDesc(rs.getString("PROJ_DESCR"));
			details.setCostCenter(rs.getString("PROJ_COST_CENTER"));
			details.setItSponserName(rs.getString("PROJ_IT_SPONSOR_FULL_NAME"));
			details.setBusinessSponserName(rs.getString("PROJ_BUS_SPONSOR_FULL_NAME"));
			details.setProjectManagerName(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
			details.setProjectETL(rs.getString("ETL_TOOL"));
			details.setCreatedBy(rs.getString("CREATED_BY"));
			// A null timestamp becomes the text "null" here, not a null value.
			details.setCreatedDateTime(String.valueOf(rs.getTimestamp("CREATED_DATETIME")));
			details.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			details.setModifiedDateTime(String.valueOf(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
			// Released early so the next query can reuse the variables. Setting them to null keeps
			// the finally block from releasing them a second time.
			ADSConnectionPool.release(rs, pstmt);
			rs = null;
			pstmt = null;
			if (fillExtendedProperties) {
				project.setExtendedProperties(extendedProperties(projectId, AMMObjectTypes.MM_PROJECT_ID));
			}
			if (fillProjectTags) {
				// Tags are read on the connection that is still open here.
				details.setTags(projectTags(projectId, conn));
			}

			// All subjects of the project, in their order, with their parents.
			Map<Integer, SubjectRow> subjectRows = new LinkedHashMap<>();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.raldaro.xml.mm.exportimport.projectxmlloader.getsubjects");
			pstmt.setInt(1, projectId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				SubjectRow row = new SubjectRow();
				row.id = rs.getInt("SUBJECT_ID");
				// getInt gives 0 for a NULL parent, and 0 ends the parent walk in
				// underSelectedSubject.
				row.parentId = rs.getInt("PARENT_SUBJECT_ID");
				row.name = rs.getString("SUBJECT_NAME");
				row.description = rs.getString("SUBJECT_DESCRIPTION");
				row.order = rs.getBigDecimal("SUBJECT_ORDER");
				row.createdBy = rs.getString("CREATED_BY");
				row.createdDateTime = String.valueOf(rs.getTimestamp("CREATED_DATE_TIME"));
				row.modifiedBy = rs.getString("LAST_MODIFIED_BY");
				row.modifiedDateTime = String.valueOf(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				// LinkedHashMap keeps the query's order, which is the order the subjects are
				// written in.
				subjectRows.put(row.id, row);
			}
			ADSConnectionPool.release(rs, pstmt);
			rs = null;
			pstmt = null;

			// The mappings of the project with the subject each sits in.
			Map<Integer, Integer> mappingSubjects = new LinkedHashMap<>();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.raldaro.xml.mm.exportimport.projectxmlloader.getmappings");
			pstmt.setInt(1, projectId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// A mapping in no subject reads as subject 0. A repeated MAP_ID keeps its first
				// position but takes the last subject.
				mappingSubjects.put(rs.getInt("MAP_ID"), rs.getInt("SUBJECT_ID"));
			}
			// The connection is given back here, before any mapping is loaded; nothing below uses
			// conn.
			ADSConnectionPool.release(rs, pstmt, conn);
			rs = null;
			pstmt = null;
			conn = null;

			// Any of the three sets being non-empty switches to a partial load.
			boolean wholeProject = selectedSubjects.isEmpty() && selectedMappings.isEmpty() && subjects.isEmpty();
			Map<Integer, Subject> loadedSubjects = new HashMap<>();
			Subjects projectSubjects = project.addSubjects();
			for (SubjectRow row : subjectRows.values()) {
				// underSelectedSubject is also true for a selected subject itself.
				if (wholeProject || subjects.contains(row.id) || underSelectedSubject(row.id, subjectRows)) {
					Subject subject = new Subject();
					SubjectDetails subjectDetails = subject.addSubjectDetails();
					subjectDetails.setSubjectId(row.id);
					subjectDetails.setSubjectName(row.name);
					// The path is built from all subject rows, including subjects that are not
					// loaded.
					subjectDetails.setSubjectPath(subjectPath(row, subjectRows));
					subjectDetails.setOrder(row.order);
					subjectDetails.setSubjectDescription(row.description);
					subjectDetails.setCreatedBy(row.createdBy);
					subjectDetails.setCreatedDateTime(row.createdDateTime);
					subjectDetails.setModifiedBy(row.modifiedBy);
					subjectDetails.setModifiedDateTime(row.modifiedDateTime);
					if (fillSubjectExtendedProperties) {
						subject.setExtendedProperties(extendedProperties(row.id, AMMObjectTypes.MM_SUBJECT_ID));
					}
					// An empty mapping list is added even to a subject with no mappings, so the
					// mapping loop below always has a container to add to.
					subject.addMappings();
					projectSubjects.setSubject(subject);
					loadedSubjects.put(row.id, subject);
				}
			}

			Mappings projectMappings = project.addMappings();
			for (Map.Entry<Integer, Integer> entry : mappingSubjects.entrySet()) {
				int mapId = entry.getKey();
				int subjectId = entry.getValue();
				// A subject named only in setSubjects does not bring its mappings with it.
				if (!(wholeProject || selectedMappings.contains(mapId) || underSelectedSubject(subjectId, subjectRows))) {
					continue;
				}
				Mapping mapping = DatabaseUtil.loadMapping(mapId);
				if (fillMapExtendedProperties && mapping.getMappingDetails() != null) {
					mapping.getMappingDetails().setExtendedProperties(extendedProperties(mapId, AMMObjectTypes.MM_MAPPING_ID));
				}
				// DatabaseUtil.loadMapping fills properties on every row, so they are removed here
				// when not asked for.
				if (!fillMappingSpecificationExtendedProperties && mapping.getMappingGrid() != null) {
					for (MappingRow row : mapping.getMappingGrid().getMappingRows()) {
						row.setExtendedProperties(null);
					}
				}
				// A mapping whose subject was not loaded, or that sits in no subject, goes to the
				// project-level list.
				Subject subject = loadedSubjects.get(subjectId);
				if (subject != null) {
					subject.getMappings().addMapping(mapping);
				} else {
					projectMappings.addMapping(mapping);
				}
			}
			logger.debug("Project {} loaded (subject and mapping tags {}/{} not held by the model)", projectId, fillSubjectTags,
					fillMappingTags);
			return project;
		} catch (SQLException e) {
			logger.error("Exception Occured in loadProject method ", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
	}

	/**
	 * One row of the subject query, kept so paths and selections can be worked out over all
	 * subjects before any Subject is built. parentId is 0 for a top-level subject.
	 */
	private static class SubjectRow {
		int id;
		int parentId;
		String name;
		String description;
		BigDecimal order;
		String createdBy;
		String createdDateTime;
		String modifiedBy;
		String modifiedDateTime;
	}

	/** Whether the subject is a selected one or sits (at any depth) below one. */
	private boolean underSelectedSubject(int subjectId, Map<Integer, SubjectRow> subjectRows) {
		Set<Integer> seen = new HashSet<>();
		Integer current = subjectId;
		// Stops at an id of 0 or less, at an id not among the rows, or at an id seen before, so a
		// loop in the parent links cannot run forever. Example: 5 has parent 3, 3 has parent 1, 1
		// has parent 0. With 3 selected, 5 is checked first, then 3 matches.
		while (current != null && current > 0 && seen.add(current)) {
			if (selectedSubjects.contains(current)) {
				return true;
			}
			SubjectRow row = subjectRows.get(current);
			current = row == null ? null : row.parentId;
		}
		return false;
	}

	/**
	 * The names from the top subject down, joined by "/". For the chain 1, 3, 5 named A, B, C, the
	 * path of 5 is "A/B/C". A parent missing from the rows ends the path there, and a repeated id
	 * stops a loop.
	 */
	private static String subjectPath(SubjectRow row, Map<Integer, SubjectRow> subjectRows) {
		List<String> names = new ArrayList<>();
		Set<Integer> seen = new HashSet<>();
		SubjectRow current = row;
		while (current != null && seen.add(current.id)) {
			// Prepending puts the topmost name first.
			names.add(0, current.name);
			current = subjectRows.get(current.parentId);
		}
		return String.join("/", names);
	}

	/** The names of the project's tags as a JSON array of {"name": ...}; null when it has none. */
	private static String projectTags(int projectId, Connection conn) {
		JSONArray tags = new TagService2().getAssignedTagsByObjectId(List.of(projectId), AMMObjectTypes.MM_PROJECT_ID, conn, false)
				.get(projectId);
		if (tags == null || tags.length() == 0) {
			return null;
		}
		JSONArray names = new JSONArray();
		for (int i = 0; i < tags.length(); i++) {
			// Each tag is read as a JSON object and only its "name" is kept; optString gives ""
			// when it has none. Two tags named pii and hr give [{"name":"pii"},{"name":"hr"}].
			names.put(new JSONObject().put("name", new JSONObject(String.valueOf(tags.get(i))).optString("name")));
		}
		return names.toString();
	}

	/** The extended property values of the object as the XML model holds them (none: an empty list). */
	public static ExtendedProperties extendedProperties(int objectId, String objectTypeId) {
		ExtendedProperties extendedProperties = new ExtendedProperties();
		List<KeyValue> keyValues = new KeyValueManager().exportKeyValues(String.valueOf(objectId), objectTypeId, 0);
		// A null result from exportKeyValues is taken as no properties.
		if (keyValues != null) {
			for (KeyValue keyValue : keyValues) {
				ExtendedProperty extendedProperty = extendedProperties.addNewExtendedProperty();
				extendedProperty.setId(keyValue.getId());
				extendedProperty.setKey(keyValue.getKey());
				extendedProperty.setValue(keyValue.getValue());
				extendedProperty.setDataType(keyValue.getDataType());
				extendedProperty.setOrder(keyValue.getOrder());
			}
		}
		return extendedProperties;
	}
}
