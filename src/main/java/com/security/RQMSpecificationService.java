package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.Specification;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import com.raldaro.xml.reqm.ArtifactTemplate;
import com.raldaro.xml.reqm.ArtifactTemplates;
import com.raldaro.xml.reqm.SpecificationArtifact;
import com.raldaro.xml.reqm.Specifications;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requirements specifications (REQM_SPECIFICATIONS) for the user it was built for. A specification
 * is named uniquely within its project and subject; its versions share the name, the newest being
 * "Active" and the older ones "Passive". Its artifacts (REQM_SPECIFICATION_ARTIFACTS) hold their
 * values as key values, and the notes of each of its template's artifacts are kept per
 * specification (REQM_ARTIFACT_NOTES).
 *
 * Tree node ids the screens send: "Specification:projectId:subjectId:specificationId" and
 * "Subject:projectId:parentSubjectId:subjectId".
 */
public class RQMSpecificationService {

	private static final Logger logger = LogManager.getLogger(RQMSpecificationService.class);

	private static final String Q = "com.security.rqmspecificationservice.";

	/**
	 * The stored status values of a specification version.
	 */
	public static final String ACTIVE = "Active";
	public static final String PASSIVE = "Passive";
	/**
	 * Written with two decimals, like the versions nextVersion produces.
	 */
	private static final String FIRST_VERSION = "1.00";

	private final UserDetails userDetails;

	public RQMSpecificationService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The specification with that id, or null when there is none (or the read fails). */
	public RQMSpecificationForm getSpecificationById(int specificationId) {
		RQMSpecificationForm form = null;
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con,
					"com.ads.requirementsmanager.dao.rqmspecificationdao.getspecificationbyid");
			pst.setInt(1, specificationId);
			rs = pst.executeQuery();
			if (rs.next()) {
				form = new RQMSpecificationForm();
				form.setSpecificationId(rs.getInt("SPECIFICATION_ID"));
				form.setSpecificationName(rs.getString("SPECIFICATION_NAME"));
				form.setSpecificationVersion(rs.getString("SPECIFICATION_VERSION"));
				form.setStatus(rs.getString("SPECIFICATION_STATUS"));
				form.setOwner(rs.getString("OWNER"));
				form.setProjectId(rs.getInt("PROJECT_ID"));
				form.setSubjectId(rs.getInt("SUBJECT_ID"));
				form.setSpecificationTemplateId(rs.getString("SPECIFICATION_TEMPLATE_ID"));
				form.setDescription(rs.getString("DESCRIPTION"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : getSpecificationById ", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return form;
	}

	public RQMSpecificationForm getSpecification(int specificationId) {
		return getSpecificationById(specificationId);
	}

	/* ---------- lists ---------- */

	/** Every specification (each version) of the subject, by name and version. */
	public List<RQMSpecificationForm> getSpecifications(int projectId, int subjectId) {
		return getSpecifications(projectId, subjectId, null, null);
	}

	/** The specifications of the subject, of one name and one status where these are given. */
	public List<RQMSpecificationForm> getSpecifications(int projectId, int subjectId, String name, String status) {
		// The statement uses each filter in two places, so name and status are each bound twice;
		// null leaves that filter out.
		return toForms(DashboardDao.query(Q + "getspecifications", projectId, subjectId, name, name, status, status));
	}

	public List<RQMSpecificationForm> getSpecificationsByNameAndStatus(int projectId, int subjectId, String name, String status) {
		return getSpecifications(projectId, subjectId, name, status);
	}

	/** The versions of the specification's name other than the given one, for its node in the tree. */
	public List<RQMSpecificationForm> getFilteredSpecifications(String projectId, String subjectId, String name, String specificationId) {
		List<RQMSpecificationForm> versions = new ArrayList<>();
		for (RQMSpecificationForm form : getSpecifications(DashboardDao.intValue(projectId), DashboardDao.intValue(subjectId), name, null)) {
			// Every version of the name except the one given.
			if (form.getSpecificationId() != DashboardDao.intValue(specificationId)) {
				versions.add(form);
			}
		}
		return versions;
	}

	/** The names of the subject's specifications (each once). */
	public List<String> getSpecificationNames(int projectId, int subjectId) {
		List<String> names = new ArrayList<>();
		for (RQMSpecificationForm form : getSpecifications(projectId, subjectId)) {
			// The first occurrence keeps its place; the names compare case-sensitively.
			if (!names.contains(form.getSpecificationName())) {
				names.add(form.getSpecificationName());
			}
		}
		return names;
	}

	/** The specification of the name in the project and subject: its active version, else its newest. */
	public static RQMSpecificationForm getSpecificationByName(String projectId, String subjectId, String name) {
		List<RQMSpecificationForm> versions = toForms(DashboardDao.query(Q + "getspecifications", DashboardDao.intValue(projectId),
				subjectIdOf(subjectId), name, name, null, null));
		RQMSpecificationForm found = null;
		for (RQMSpecificationForm form : versions) {
			// The first row is kept until an Active row is found. If several are Active, the last
			// one wins.
			if (found == null || ACTIVE.equals(form.getStatus())) {
				found = form;
			}
		}
		return found;
	}

	/** The specification of the name and version in the project and subject, or null. */
	public static RQMSpecificationForm findSpecification(String projectId, String subjectId, String name, String version) {
		for (RQMSpecificationForm form : toForms(DashboardDao.query(Q + "getspecifications", DashboardDao.intValue(projectId),
				subjectIdOf(subjectId), name, name, null, null))) {
			// An empty version takes the first version of the name.
			if (StringUtils.isEmpty(version) || version.equals(form.getSpecificationVersion())) {
				return form;
			}
		}
		return null;
	}

	/** What identifies a specification to move, copy or delete: its project, name, version and subject. */
	public static RQMSpecificationForm createSpecificationRequest(String projectId, String name, String version, String subjectId) {
		RQMSpecificationForm request = new RQMSpecificationForm();
		request.setProjectId(DashboardDao.intValue(projectId));
		request.setSpecificationName(name);
		request.setSpecificationVersion(version);
		request.setSubjectId(subjectIdOf(subjectId));
		return request;
	}

	/** The template names by id. */
	public static Map<String, String> getTemplateNames() {
		return new SpecificationTemplateService(null).getTemplateTypes();
	}

	/** How many artifacts the specification holds. */
	public static int getSpecificationDataCount(int specificationId) {
		// The count statement always yields one row, so get(0) is read without a check.
		return DashboardDao.intValue(DashboardDao.query(Q + "countspecificationartifacts", specificationId).get(0).get("ROW_COUNT"));
	}

	/** How many specifications the subject holds, with those of the subjects under it when asked. */
	public static String getSpecificationsCount(String subjectId, String projectId, boolean forSubHierarchy) {
		List<Integer> subjects = new ArrayList<>();
		subjects.add(subjectIdOf(subjectId));
		// A subject id of 0 or less stays alone. Otherwise the subject's tree ids replace the
		// list, which is then passed joined, e.g. "5,8,9".
		if (forSubHierarchy && subjectIdOf(subjectId) > 0) {
			subjects = SubjectService.subjectTreeIds(subjectIdOf(subjectId));
		}
		return String.valueOf(DashboardDao.intValue(DashboardDao.query(Q + "countspecifications", DashboardDao.intValue(projectId),
				StringUtils.join(subjects, ",")).get(0).get("ROW_COUNT")));
	}

	/* ---------- add, change, delete ---------- */

	/**
	 * Adds the specification as version 1.00, active, owned by its owner or else by the user. Its name
	 * is required and unique within its project and subject, and it needs a template. The user object
	 * is the new id.
	 */
	public RequestStatus insertSpecification(RQMSpecificationForm form) {
		String name = StringUtils.trimToEmpty(form.getSpecificationName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Specification name is required");
		}
		// The template id must parse to a positive number.
		if (DashboardDao.intValue(form.getSpecificationTemplateId()) <= 0) {
			return new RequestStatus(false, "Specification template is required");
		}
		// The name is taken if any version carries it, active or passive.
		if (getSpecificationByName(String.valueOf(form.getProjectId()), String.valueOf(form.getSubjectId()), name) != null) {
			return new RequestStatus(false, "Specification " + name + " already exists");
		}
		form.setSpecificationName(name);
		// A blank version starts at 1.00; an imported version is kept as given.
		form.setSpecificationVersion(StringUtils.defaultIfBlank(form.getSpecificationVersion(), FIRST_VERSION));
		form.setStatus(ACTIVE);
		// A blank owner falls back to the user, or null when there is no user.
		form.setOwner(StringUtils.defaultIfBlank(form.getOwner(), userId()));
		int id = insertRow(form);
		if (id <= 0) {
			return new RequestStatus(false, "Failed to create specification " + name);
		}
		RequestStatus status = new RequestStatus(true, "Specification " + name + " created successfully");
		status.setUserObject(id);
		// Notifies with the row read back, not the form.
		notify("add", getSpecificationById(id), null);
		return status;
	}

	/** Changes the specification; a new name (given to each of its versions) must stay unique in its subject. */
	public RequestStatus updateSpecification(RQMSpecificationForm form, String oldSpecificationName) {
		RQMSpecificationForm stored = getSpecificationById(form.getSpecificationId());
		if (stored == null) {
			return new RequestStatus(false, "Specification id " + form.getSpecificationId() + " is invalid");
		}
		String name = StringUtils.trimToEmpty(form.getSpecificationName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Specification name is required");
		}
		RQMSpecificationForm sameName = getSpecificationByName(String.valueOf(stored.getProjectId()), String.valueOf(stored.getSubjectId()), name);
		// A same-name match passes only when it is this specification's own name, so a change of
		// case alone is allowed.
		if (sameName != null && !sameName.getSpecificationName().equalsIgnoreCase(stored.getSpecificationName())) {
			return new RequestStatus(false, "Specification " + name + " already exists");
		}
		boolean updated = DashboardDao.update(Q + "updatespecification", StringUtils.defaultIfBlank(form.getOwner(), stored.getOwner()),
				form.getDescription(), userId(), stored.getSpecificationId()) > 0;
		// The rename runs only after the first update succeeded. It renames every version stored
		// under the old name in the project and subject; a blank old name means the stored name.
		if (updated && !name.equals(stored.getSpecificationName())) {
			updated = DashboardDao.update(Q + "renamespecification", name, userId(), stored.getProjectId(), stored.getSubjectId(),
					StringUtils.defaultIfBlank(oldSpecificationName, stored.getSpecificationName())) > 0;
		}
		if (updated) {
			notify("edit", getSpecificationById(stored.getSpecificationId()), null);
		}
		return new RequestStatus(updated, updated ? "Specification " + name + " updated successfully" : "Failed to update specification " + name);
	}

	/** Deletes the specifications of {"specificationIds": "3,4"} (or a JSON array of ids). */
	public RequestStatus deleteSpecifications(JSONObject data) {
		// Ids may come as "3,4" or as a JSON array.
		List<Integer> ids = ids(data.opt("specificationIds"));
		if (ids.isEmpty()) {
			return new RequestStatus(false, "No specification selected");
		}
		int deleted = 0;
		for (int id : ids) {
			RQMSpecificationForm stored = getSpecificationById(id);
			if (stored != null && removeSpecification(id)) {
				deleted++;
				notify("delete", stored, null);
			}
		}
		// Success only when every id was deleted; unknown ids count as failures.
		return new RequestStatus(deleted == ids.size(), deleted + " of " + ids.size() + " specification(s) deleted");
	}

	/** Deletes every version of the specification named in the request (none: nothing to do). */
	public RequestStatus deleteSpecification(RQMSpecificationForm request) {
		List<RQMSpecificationForm> versions = getSpecifications(request.getProjectId(), request.getSubjectId(), request.getSpecificationName(), null);
		boolean deleted = true;
		for (RQMSpecificationForm version : versions) {
			// Keeps deleting after a failure; with no versions the result is success with 0.
			deleted &= removeSpecification(version.getSpecificationId());
		}
		return new RequestStatus(deleted, versions.size() + " version(s) of " + request.getSpecificationName() + " deleted");
	}

	/** Deletes the specification with its artifacts, their values and its notes. */
	boolean removeSpecification(int specificationId) {
		// Order: the artifacts' values, the artifacts, the notes, the specification's own key
		// values, then its row. Only the last delete decides the result.
		for (Map<String, Object> row : DashboardDao.query(Q + "getspecificationartifactids", specificationId)) {
			new KeyValueDao2().deleteKeyValues(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, DashboardDao.str(row.get("SPEC_ARTIFACT_ID")));
		}
		DashboardDao.update(Q + "deletespecificationartifacts", specificationId);
		DashboardDao.update(Q + "deleteartifactnotes", specificationId);
		new KeyValueDao2().deleteKeyValues(AMMObjectTypes.REQM_SPECIFICATION_ID, String.valueOf(specificationId));
		return DashboardDao.update(Q + "deletespecification", specificationId) > 0;
	}

	/* ---------- versions ---------- */

	/** Makes a new active version of the specification with its artifacts; the older versions become passive. */
	public RequestStatus createNewVersion(Specification specification) {
		RQMSpecificationForm source = getSpecificationById(specification.getSpecificationId());
		if (source == null) {
			return new RequestStatus(false, "Specification id " + specification.getSpecificationId() + " is invalid");
		}
		return newVersion(source, nextVersion(source), specification.getDescription());
	}

	/** A new version from {"specificationId": 3, "specificationVersion": "2.50", "description": ...} (version optional). */
	public RequestStatus createVersionForExistingSpec(String versionSpecFormData) {
		JSONObject data = new JSONObject(StringUtils.defaultIfBlank(versionSpecFormData, "{}"));
		RQMSpecificationForm source = getSpecificationById(data.optInt("specificationId", -1));
		if (source == null) {
			return new RequestStatus(false, "Specification is invalid");
		}
		// A given version is kept as written; otherwise the next whole number. Either way it must
		// not exist yet.
		String version = StringUtils.defaultIfBlank(data.optString("specificationVersion", null), nextVersion(source));
		if (findSpecification(String.valueOf(source.getProjectId()), String.valueOf(source.getSubjectId()), source.getSpecificationName(), version) != null) {
			return new RequestStatus(false, "Version " + version + " of " + source.getSpecificationName() + " already exists");
		}
		return newVersion(source, version, data.optString("description", source.getDescription()));
	}

	private RequestStatus newVersion(RQMSpecificationForm source, String version, String description) {
		// Every version of the name becomes Passive before the copy is inserted as Active. If the
		// insert fails, the older versions stay Passive.
		DashboardDao.update(Q + "passivateversions", userId(), source.getProjectId(), source.getSubjectId(), source.getSpecificationName());
		RQMSpecificationForm copy = copyOf(source, source.getSpecificationName(), source.getProjectId(), source.getSubjectId());
		copy.setSpecificationVersion(version);
		copy.setDescription(description);
		int id = copyWithArtifacts(source, copy);
		if (id <= 0) {
			return new RequestStatus(false, "Failed to create version " + version);
		}
		RequestStatus status = new RequestStatus(true, "Version " + version + " of " + source.getSpecificationName() + " created");
		status.setUserObject(id);
		notify("version", getSpecificationById(id), null);
		return status;
	}

	private String nextVersion(RQMSpecificationForm source) {
		double newest = 0;
		for (RQMSpecificationForm form : getSpecifications(source.getProjectId(), source.getSubjectId(), source.getSpecificationName(), null)) {
			try {
				// Non-numeric or null versions are skipped.
				newest = Math.max(newest, Double.parseDouble(form.getSpecificationVersion()));
			} catch (NumberFormatException | NullPointerException e) {
				// a version label that is not a number does not count
			}
		}
		// The newest 2.50 gives "3.00"; with no numeric version, "1.00". Locale.ROOT keeps "." as
		// the separator whatever the server locale.
		return String.format(Locale.ROOT, "%.2f", Math.floor(newest) + 1);
	}

	/* ---------- notes of a specification's artifacts ---------- */

	public static RequestStatus setArtifactNotes(String specificationId, String artifactId, String notes) {
		int spec = DashboardDao.intValue(specificationId);
		int artifact = DashboardDao.intValue(artifactId);
		// Update first; insert only when no notes row was changed, so each specification and
		// artifact keeps one row.
		int done = DashboardDao.update(Q + "updateartifactnotes", notes, spec, artifact);
		if (done == 0) {
			done = DashboardDao.update(Q + "insertartifactnotes", spec, artifact, notes);
		}
		return new RequestStatus(done > 0);
	}

	/** {"specificationId", "artifactId", "notes"} of the artifact in the specification (notes empty when none). */
	public static String getArtifactNotes(int specificationId, int artifactId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getartifactnotes", specificationId, artifactId);
		JSONObject json = new JSONObject();
		json.put("specificationId", specificationId);
		json.put("artifactId", artifactId);
		// No row gives empty notes rather than null.
		json.put("notes", rows.isEmpty() ? "" : DashboardDao.str(rows.get(0).get("NOTES")));
		return json.toString();
	}

	/* ---------- copy, move ---------- */

	/**
	 * Copies the specification of the source node ("Specification:project:subject:id") into the
	 * subject of the target node ("Subject:project:parent:subject") under the given name, with its
	 * artifacts; the name must be free there. With copyType "move" the specification moves instead.
	 */
	public boolean copySpecification(String sourceId, String targetId, String name, String copyType, String mailComments) {
		String[] source = nodeParts(sourceId);
		String[] target = nodeParts(targetId);
		// Part 3 of a specification node is its id; a missing part is "-1", which finds nothing.
		RQMSpecificationForm specification = getSpecificationById(DashboardDao.intValue(source[3]));
		if (specification == null || StringUtils.isBlank(name)) {
			return false;
		}
		if ("move".equalsIgnoreCase(copyType)) {
			// Target part 3 is the subject and part 1 the project. The request leaves the version
			// empty.
			return SpecificationMover.moveAndRenameSpecification(target[3], target[1], name.trim(),
					createSpecificationRequest(String.valueOf(specification.getProjectId()), specification.getSpecificationName(), "",
							String.valueOf(specification.getSubjectId())));
		}
		// A copy is made only when no version of the name exists in the target subject.
		if (getSpecificationByName(target[1], target[3], name.trim()) != null) {
			return false;
		}
		RQMSpecificationForm copy = copyOf(specification, name.trim(), DashboardDao.intValue(target[1]), subjectIdOf(target[3]));
		// Only the source version is copied, and it restarts at 1.00 and Active.
		copy.setSpecificationVersion(FIRST_VERSION);
		int id = copyWithArtifacts(specification, copy);
		if (id > 0) {
			notify("copy", getSpecificationById(id), mailComments);
		}
		return id > 0;
	}

	/**
	 * The specifications of the moving nodes (comma separated) with the target subject, each as a row:
	 * id, name, version, source project and subject, and whether the target already has the name.
	 */
	public List<Map<String, Object>> getMoveSpecifications(String movingNodes, String targetNode, String userData) {
		String[] target = nodeParts(targetNode);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (RQMSpecificationForm specification : nodeSpecifications(movingNodes)) {
			Map<String, Object> row = row(specification);
			row.put("targetProjectId", DashboardDao.intValue(target[1]));
			row.put("targetSubjectId", subjectIdOf(target[3]));
			// Lets the screen flag a name already used in the target subject.
			row.put("existsInTarget", getSpecificationByName(target[1], target[3], specification.getSpecificationName()) != null);
			row.put("userData", userData);
			rows.add(row);
		}
		return rows;
	}

	/** The specifications of the target subject node. */
	public List<RQMSpecificationForm> getProjectSpecs(String targetNode) {
		String[] target = nodeParts(targetNode);
		return getSpecifications(DashboardDao.intValue(target[1]), subjectIdOf(target[3]));
	}

	/** The specifications of the nodes to delete, each as a row. */
	public List<Map<String, Object>> getDeleteSpecifications(String movingNodes) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (RQMSpecificationForm specification : nodeSpecifications(movingNodes)) {
			rows.add(row(specification));
		}
		return rows;
	}

	/**
	 * Copies or moves (actionType) each specification of the grid's rows ([{"specificationId", "name"}],
	 * name the one to give in the target) into the target subject node; one status row each.
	 */
	public List<Map<String, Object>> copySpecifications(String moveSpecJSONData, String targetNode, String actionType, String userId) {
		List<Map<String, Object>> statuses = new ArrayList<>();
		JSONArray rows = new JSONArray(StringUtils.defaultIfBlank(moveSpecJSONData, "[]"));
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			RQMSpecificationForm specification = getSpecificationById(row.optInt("specificationId", -1));
			Map<String, Object> status = new LinkedHashMap<>();
			status.put("specificationId", row.optInt("specificationId", -1));
			// Without a name in the row, the stored name is used.
			String name = row.optString("name", specification == null ? "" : specification.getSpecificationName());
			status.put("name", name);
			// Rebuilds the "Specification:project:subject:id" node id that copySpecification
			// parses.
			boolean done = specification != null && copySpecification("Specification:" + specification.getProjectId() + ":"
					+ specification.getSubjectId() + ":" + specification.getSpecificationId(), targetNode, name, actionType, null);
			status.put("status", done ? "Success" : "Failed");
			status.put("message", done ? name + ("move".equalsIgnoreCase(actionType) ? " moved" : " copied")
					: specification == null ? "Specification not found" : name + " already exists in the target or could not be copied");
			statuses.add(status);
		}
		return statuses;
	}

	/** Deletes each specification of the grid's rows ([{"specificationId"}]); one status row each. */
	public List<Map<String, Object>> deleteSpecifications(String moveSpecJSONData, String userId) {
		List<Map<String, Object>> statuses = new ArrayList<>();
		JSONArray rows = new JSONArray(StringUtils.defaultIfBlank(moveSpecJSONData, "[]"));
		for (int i = 0; i < rows.length(); i++) {
			int id = rows.getJSONObject(i).optInt("specificationId", -1);
			RQMSpecificationForm specification = getSpecificationById(id);
			boolean done = specification != null && removeSpecification(id);
			if (done) {
				notify("delete", specification, null);
			}
			Map<String, Object> status = new LinkedHashMap<>();
			status.put("specificationId", id);
			status.put("name", specification == null ? "" : specification.getSpecificationName());
			status.put("status", done ? "Success" : "Failed");
			status.put("message", done ? "Deleted" : "Specification not found");
			statuses.add(status);
		}
		return statuses;
	}

	/* ---------- compare, export, import ---------- */

	/** The specifications of {"specificationIds": [3, 4]} in their exported XML form, side by side under one root. */
	public String compareSpecifications(JSONObject data) {
		Specifications specifications = new Specifications();
		specifications.setVersion("1.0");
		for (int id : ids(data.opt("specificationIds"))) {
			com.raldaro.xml.reqm.Specification specification = toXml(id);
			if (specification != null) {
				specifications.addSpecification(specification);
			}
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The specifications are written as UTF-8 bytes and decoded with the same charset.
		ProjectXmlParser.write(specifications, output);
		return output.toString(StandardCharsets.UTF_8);
	}

	/** Writes the specification with its template and artifacts as XML into a new folder; the folder is the user object. */
	public RequestStatus exportSpecification(String specificationId) {
		com.raldaro.xml.reqm.Specification specification = toXml(DashboardDao.intValue(specificationId));
		if (specification == null) {
			return new RequestStatus(false, "Specification id " + specificationId + " is invalid");
		}
		// The folder is named after the specification and version, e.g. "Orders_2.00".
		File folder = SpecificationTemplateService.writeExport(specification, specification.getName() + "_" + specification.getVersion());
		RequestStatus status = new RequestStatus(folder != null, folder != null ? "Specification exported" : "Failed to export specification");
		status.setUserObject(folder);
		return status;
	}

	/**
	 * Adds the specification of an exported file (XML, or a zip holding it) to the project and subject,
	 * with its artifacts and their values; its template is found by name, or imported when absent.
	 */
	public RequestStatus importSpecification(String file, int projectId, int subjectId) {
		Object parsed = SpecificationTemplateService.readExport(file);
		if (!(parsed instanceof com.raldaro.xml.reqm.Specification)) {
			return new RequestStatus(false, "The file holds no specification");
		}
		com.raldaro.xml.reqm.Specification imported = (com.raldaro.xml.reqm.Specification) parsed;
		if (imported.getSpecificationTemplate() == null) {
			return new RequestStatus(false, "The specification has no template");
		}
		// The template is resolved before the insert, because insertSpecification rejects a
		// template id of 0 or less.
		int templateId = new SpecificationTemplateService(userDetails).findOrImport(imported.getSpecificationTemplate());
		RQMSpecificationForm form = new RQMSpecificationForm();
		form.setSpecificationName(imported.getName());
		form.setSpecificationVersion(imported.getVersion());
		form.setOwner(imported.getOwner());
		form.setDescription(imported.getDescription());
		form.setProjectId(projectId);
		form.setSubjectId(subjectId);
		form.setSpecificationTemplateId(String.valueOf(templateId));
		RequestStatus status = insertSpecification(form);
		if (status.isRequestSuccess()) {
			// insertSpecification puts the new id as an Integer in the user object.
			importArtifacts((Integer) status.getUserObject(), templateId, -1, imported.getSpecificationTemplate().getArtifactTemplates());
		}
		return status;
	}

	/**
	 * Walks the template tree, matching each artifact by name under its parent. An artifact with
	 * no match is skipped together with everything under it.
	 */
	private void importArtifacts(int specificationId, int templateId, int parentArtifactId, ArtifactTemplates artifacts) {
		if (artifacts == null) {
			return;
		}
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		RQMSpecificationArtifactService specArtifactService = new RQMSpecificationArtifactService(userDetails);
		for (ArtifactTemplate artifact : artifacts.getArtifactTemplates()) {
			int artifactId = artifactService.findArtifactId(templateId, parentArtifactId, artifact.getName());
			if (artifactId <= 0) {
				continue;
			}
			if (artifact.getSpecificationArtifacts() != null) {
				for (SpecificationArtifact specArtifact : artifact.getSpecificationArtifacts().getSpecificationArtifacts()) {
					specArtifactService.importSpecificationArtifact(specificationId, artifactId, specArtifact);
				}
			}
			importArtifacts(specificationId, templateId, artifactId, artifact.getArtifactTemplates());
		}
	}

	/** The specification in its exported form, or null. */
	private com.raldaro.xml.reqm.Specification toXml(int specificationId) {
		RQMSpecificationForm form = getSpecificationById(specificationId);
		if (form == null) {
			return null;
		}
		com.raldaro.xml.reqm.Specification specification = new com.raldaro.xml.reqm.Specification();
		specification.setId(String.valueOf(form.getSpecificationId()));
		specification.setName(form.getSpecificationName());
		specification.setVersion(form.getSpecificationVersion());
		specification.setStatus(form.getStatus());
		specification.setOwner(form.getOwner());
		specification.setDescription(form.getDescription());
		specification.setSpecificationTemplate(new ArtifactFormService(userDetails).loadSpecificationNode(String.valueOf(specificationId),
				form.getSpecificationTemplateId()));
		return specification;
	}

	/* ---------- helpers ---------- */

	private int copyWithArtifacts(RQMSpecificationForm source, RQMSpecificationForm copy) {
		int id = insertRow(copy);
		if (id > 0) {
			for (Map<String, Object> row : DashboardDao.query(Q + "getspecificationartifactids", source.getSpecificationId())) {
				// Each artifact row is copied under the new specification, and its values are then
				// saved under the copy's id.
				int artifactCopy = DashboardDao.insertReturningId(Q + "copyspecificationartifact", "SPEC_ARTIFACT_ID", id, userId(), userId(),
						DashboardDao.intValue(row.get("SPEC_ARTIFACT_ID")));
				List<KeyValue> values = KeyValueDao2.getKeyValues(DashboardDao.str(row.get("SPEC_ARTIFACT_ID")),
						AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
				KeyValueDao2.saveKeyValues(values, String.valueOf(artifactCopy), AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, userId());
			}
			// Notes are copied once per specification, after the artifacts.
			DashboardDao.update(Q + "copyartifactnotes", id, source.getSpecificationId());
		}
		return id;
	}

	private RQMSpecificationForm copyOf(RQMSpecificationForm source, String name, int projectId, int subjectId) {
		RQMSpecificationForm copy = new RQMSpecificationForm();
		copy.setSpecificationName(name);
		copy.setSpecificationVersion(source.getSpecificationVersion());
		// Every copy starts Active; newVersion passivates the others first.
		copy.setStatus(ACTIVE);
		copy.setOwner(source.getOwner());
		copy.setProjectId(projectId);
		copy.setSubjectId(subjectId);
		copy.setSpecificationTemplateId(source.getSpecificationTemplateId());
		copy.setDescription(source.getDescription());
		return copy;
	}

	private int insertRow(RQMSpecificationForm form) {
		return DashboardDao.insertReturningId(Q + "insertspecification", "SPECIFICATION_ID", form.getSpecificationName(),
				form.getSpecificationVersion(), form.getStatus(), form.getOwner(), form.getProjectId(), form.getSubjectId(),
				form.getSpecificationTemplateId(), form.getDescription(), userId(), userId());
	}

	/** Sends the e-mail templates of the specification event to the owner of the specification. */
	private void notify(String action, RQMSpecificationForm specification, String comments) {
		// A null specification sends nothing.
		if (specification != null) {
			new EmailTemplateService(userDetails).sendTriggered("specification", action, specification.getSpecificationName(),
					specification.getOwner(), comments);
		}
	}

	private List<RQMSpecificationForm> nodeSpecifications(String nodes) {
		List<RQMSpecificationForm> specifications = new ArrayList<>();
		for (String node : StringUtils.defaultString(nodes).split(",")) {
			if (!node.trim().isEmpty()) {
				RQMSpecificationForm specification = getSpecificationById(DashboardDao.intValue(nodeParts(node.trim())[3]));
				if (specification != null) {
					specifications.add(specification);
				}
			}
		}
		return specifications;
	}

	private static Map<String, Object> row(RQMSpecificationForm specification) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("specificationId", specification.getSpecificationId());
		row.put("name", specification.getSpecificationName());
		row.put("version", specification.getSpecificationVersion());
		row.put("status", specification.getStatus());
		row.put("projectId", specification.getProjectId());
		row.put("subjectId", specification.getSubjectId());
		return row;
	}

	/** The four parts of a tree node id ("Kind:a:b:c"); missing parts are "-1". */
	static String[] nodeParts(String nodeId) {
		// "Subject:2" gives {"Subject", "2", "-1", "-1"}; parts beyond the fourth are ignored.
		String[] parts = { "", "-1", "-1", "-1" };
		SmartTokenizer tokenizer = new SmartTokenizer(StringUtils.defaultString(nodeId), ":");
		for (int i = 0; i < parts.length && tokenizer.hasMoreTokens(); i++) {
			parts[i] = tokenizer.nextToken();
		}
		return parts;
	}

	private static int subjectIdOf(String subjectId) {
		int id = DashboardDao.intValue(subjectId);
		// Zero and negative ids become -1.
		return id > 0 ? id : -1;
	}

	private static List<Integer> ids(Object value) {
		List<Integer> ids = new ArrayList<>();
		if (value instanceof JSONArray) {
			for (Object id : (JSONArray) value) {
				ids.add(DashboardDao.intValue(id));
			}
		} else if (value != null) {
			for (String id : String.valueOf(value).split(",")) {
				// Empty items such as in "3,,4" are skipped.
				if (!id.trim().isEmpty()) {
					ids.add(DashboardDao.intValue(id));
				}
			}
		}
		return ids;
	}

	private static List<RQMSpecificationForm> toForms(List<Map<String, Object>> rows) {
		List<RQMSpecificationForm> forms = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			RQMSpecificationForm form = new RQMSpecificationForm();
			form.setSpecificationId(DashboardDao.intValue(row.get("SPECIFICATION_ID")));
			form.setSpecificationName(DashboardDao.str(row.get("SPECIFICATION_NAME")));
			form.setSpecificationVersion(DashboardDao.str(row.get("SPECIFICATION_VERSION")));
			form.setStatus(DashboardDao.str(row.get("SPECIFICATION_STATUS")));
			form.setOwner(DashboardDao.str(row.get("OWNER")));
			form.setProjectId(DashboardDao.intValue(row.get("PROJECT_ID")));
			form.setSubjectId(DashboardDao.intValue(row.get("SUBJECT_ID")));
			form.setSpecificationTemplateId(DashboardDao.str(row.get("SPECIFICATION_TEMPLATE_ID")));
			form.setSpecificationTemplateName(DashboardDao.str(row.get("TEMPLATE_NAME")));
			form.setDescription(DashboardDao.str(row.get("DESCRIPTION")));
			forms.add(form);
		}
		return forms;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}
}
