package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.common.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * The artifacts of specifications (REQM_SPECIFICATION_ARTIFACTS): instances of an artifact of the
 * specification's template, named uniquely within the specification and artifact. Their values are
 * key values of their own (type 39) keyed by the id of the artifact's field (or by its name).
 */
public class RQMSpecificationArtifactService {

	private static final String Q = "com.security.rqmspecificationartifactservice.";

	private final UserDetails userDetails;

	public RQMSpecificationArtifactService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Adds the specification's artifact; its name is required and unique. Its new id is set on the form and is the user object. */
	public RequestStatus createSpecificationArtifact(RQMSpecificationArtifactForm form) {
		// -1 never equals a found id, because found ids are positive, so any existing artifact of
		// the name blocks the add.
		RequestStatus status = checkName(form, -1);
		if (!status.isRequestSuccess()) {
			return status;
		}
		// The name check runs first, so a blank name is reported before an unknown specification.
		if (new RQMSpecificationService(userDetails).getSpecificationById(form.getSpecificationId()) == null) {
			return new RequestStatus(false, "Specification id " + form.getSpecificationId() + " is invalid");
		}
		int id = DashboardDao.insertReturningId(Q + "insertspecificationartifact", "SPEC_ARTIFACT_ID", form.getSpecificationId(),
				form.getArtifactId(), form.getSpecificationArtifactName().trim(), form.getDescription(), userId(), userId());
		if (id <= 0) {
			return new RequestStatus(false, "Failed to create " + form.getSpecificationArtifactName());
		}
		// The new id is set on the form so importSpecificationArtifact can save values under it.
		form.setSpecificationArtifactId(id);
		status = new RequestStatus(true, form.getSpecificationArtifactName().trim() + " created successfully");
		status.setUserObject(id);
		return status;
	}

	/** Renames the specification's artifact and changes its description; the name stays unique. */
	public RequestStatus updateSpecificationArtifact(RQMSpecificationArtifactForm form) {
		SpecificationArtifact stored = getSpecificationArtifactById(form.getSpecificationArtifactId());
		if (stored == null) {
			return new RequestStatus(false, "Specification artifact id " + form.getSpecificationArtifactId() + " is invalid");
		}
		// The specification and artifact always come from the stored row, so an update cannot move
		// the artifact. The name check then looks where the artifact really is.
		form.setSpecificationId(stored.getSpecificationId());
		form.setArtifactId(stored.getArtifactId());
		RequestStatus status = checkName(form, stored.getSpecificationArtifactId());
		if (!status.isRequestSuccess()) {
			return status;
		}
		boolean updated = DashboardDao.update(Q + "updatespecificationartifact", form.getSpecificationArtifactName().trim(), form.getDescription(),
				userId(), stored.getSpecificationArtifactId()) > 0;
		return new RequestStatus(updated, updated ? form.getSpecificationArtifactName().trim() + " updated successfully" : "Failed to update");
	}

	/** Deletes the specification's artifact with its values. */
	public RequestStatus deleteSpecificationArtifact(int specificationArtifactId) {
		SpecificationArtifact stored = getSpecificationArtifactById(specificationArtifactId);
		if (stored == null) {
			return new RequestStatus(false, "Specification artifact id " + specificationArtifactId + " is invalid");
		}
		// Values go before the row. If the row delete then fails, the values are already gone.
		new KeyValueDao2().deleteKeyValues(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, String.valueOf(specificationArtifactId));
		boolean deleted = DashboardDao.update(Q + "deletespecificationartifact", specificationArtifactId) > 0;
		return new RequestStatus(deleted, deleted ? stored.getSpecificationArtifactName() + " deleted successfully" : "Failed to delete");
	}

	/** The specification's artifacts of the artifact, by name. */
	public static List<SpecificationArtifact> listSpecificationArtifacts(int specificationId, int artifactId) {
		List<SpecificationArtifact> artifacts = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getspecificationartifacts", specificationId, artifactId)) {
			artifacts.add(toSpecificationArtifact(row));
		}
		return artifacts;
	}

	/** The names of the specification's artifacts of the artifact. */
	public static List<String> listSpecificationArtifactNames(String specificationId, String artifactId) {
		List<String> names = new ArrayList<>();
		for (SpecificationArtifact artifact : listSpecificationArtifacts(DashboardDao.intValue(specificationId), DashboardDao.intValue(artifactId))) {
			names.add(artifact.getSpecificationArtifactName());
		}
		return names;
	}

	/** The ids of the specification's artifacts of the artifact. */
	public static List<String> listSpecificationArtifactIds(int specificationId, int artifactId) {
		List<String> ids = new ArrayList<>();
		for (SpecificationArtifact artifact : listSpecificationArtifacts(specificationId, artifactId)) {
			ids.add(String.valueOf(artifact.getSpecificationArtifactId()));
		}
		return ids;
	}

	/** The ids of the specification artifacts under a tree node: every one of a "Specification", or of an "Artifact" in every specification. */
	public static List<String> listSpecificationArtifactIdsByNode(int objectId, String nodeType) {
		List<String> ids = new ArrayList<>();
		// Any node type other than "Specification" (case-insensitive) is read as an artifact id.
		String key = "Specification".equalsIgnoreCase(nodeType) ? "getidsbyspecification" : "getidsbyartifact";
		for (Map<String, Object> row : DashboardDao.query(Q + key, objectId)) {
			ids.add(DashboardDao.str(row.get("SPEC_ARTIFACT_ID")));
		}
		return ids;
	}

	/** The specification artifact with that id, or null. */
	public static SpecificationArtifact getSpecificationArtifactById(int specificationArtifactId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getspecificationartifact", specificationArtifactId);
		return rows.isEmpty() ? null : toSpecificationArtifact(rows.get(0));
	}

	/** The id of the specification's artifact of the name under the artifact, or -1. */
	public static int getSpecificationArtifactKey(String specificationId, String artifactId, String name) {
		for (SpecificationArtifact artifact : listSpecificationArtifacts(DashboardDao.intValue(specificationId), DashboardDao.intValue(artifactId))) {
			// The stored name is compared case-insensitively with the trimmed name; the first
			// match wins.
			if (artifact.getSpecificationArtifactName().equalsIgnoreCase(StringUtils.trimToEmpty(name))) {
				return artifact.getSpecificationArtifactId();
			}
		}
		return -1;
	}

	/** The specification artifact with its description and values as an HTML page. */
	public String renderPreview(String specificationArtifactId, String templateId) {
		SpecificationArtifact artifact = getSpecificationArtifactById(DashboardDao.intValue(specificationArtifactId));
		if (artifact == null) {
			return "";
		}
		// The template artifact's fields supply the display names for the values.
		List<KeyValue> fields = KeyValueDao2.getKeyValues(String.valueOf(artifact.getArtifactId()), AMMObjectTypes.REQM_ARTIFACT_ID);
		StringBuilder html = new StringBuilder("<html><body><table border=\"1\">");
		// Every stored text is HTML-escaped before it enters the page; null text shows as empty.
		html.append("<tr><th colspan=\"2\">").append(StringEscapeUtils.escapeHtml4(artifact.getSpecificationArtifactName())).append("</th></tr>");
		html.append("<tr><td>Description</td><td>").append(StringEscapeUtils.escapeHtml4(StringUtils.defaultString(artifact.getDescription())))
				.append("</td></tr>");
		for (Map.Entry<String, String> value : fieldValues(artifact.getSpecificationArtifactId(), fields).entrySet()) {
			html.append("<tr><td>").append(StringEscapeUtils.escapeHtml4(value.getKey())).append("</td><td>")
					.append(StringEscapeUtils.escapeHtml4(StringUtils.defaultString(value.getValue()))).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/** The values of the specification artifact by the names of its artifact's fields (a value keyed by a field id shows the field's name). */
	static Map<String, String> fieldValues(int specificationArtifactId, List<KeyValue> fields) {
		Map<String, String> names = new LinkedHashMap<>();
		for (KeyValue field : fields) {
			// Maps field id to field name.
			names.put(String.valueOf(field.getId()), field.getKey());
		}
		Map<String, String> values = new LinkedHashMap<>();
		for (KeyValue value : KeyValueDao2.getKeyValues(String.valueOf(specificationArtifactId), AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)) {
			// A value keyed "12", where field 12 is named "Owner", shows as "Owner". A key that is
			// no field id shows as stored. When two keys give one name, the later value replaces
			// the earlier.
			values.put(names.getOrDefault(value.getKey(), value.getKey()), value.getValue());
		}
		return values;
	}

	/** Adds an exported specification artifact with its values, keyed by the fields of the artifact of the same names. */
	void importSpecificationArtifact(int specificationId, int artifactId, com.raldaro.xml.reqm.SpecificationArtifact exported) {
		RQMSpecificationArtifactForm form = new RQMSpecificationArtifactForm();
		form.setSpecificationId(specificationId);
		form.setArtifactId(artifactId);
		form.setSpecificationArtifactName(exported.getName());
		form.setDescription(exported.getDescription());
		// A failed create, such as a name already taken, drops the exported values without a
		// status.
		if (!createSpecificationArtifact(form).isRequestSuccess() || exported.getProperties() == null) {
			return;
		}
		Map<String, String> fieldIds = new LinkedHashMap<>();
		for (KeyValue field : KeyValueDao2.getKeyValues(String.valueOf(artifactId), AMMObjectTypes.REQM_ARTIFACT_ID)) {
			// Maps field name to field id; when two fields share a name, the last id is kept.
			fieldIds.put(field.getKey(), String.valueOf(field.getId()));
		}
		List<KeyValue> values = new ArrayList<>();
		for (Property property : exported.getProperties().getProperties()) {
			KeyValue value = new KeyValue();
			// A property with no field of its name stays keyed by its name, which fieldValues then
			// shows unchanged.
			value.setKey(fieldIds.getOrDefault(property.getName(), property.getName()));
			value.setValue(property.getValue());
			values.add(value);
		}
		KeyValueDao2.saveKeyValues(values, String.valueOf(form.getSpecificationArtifactId()), AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, userId());
	}

	private RequestStatus checkName(RQMSpecificationArtifactForm form, int ownId) {
		String name = StringUtils.trimToEmpty(form.getSpecificationArtifactName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Name is required");
		}
		int sameName = getSpecificationArtifactKey(String.valueOf(form.getSpecificationId()), String.valueOf(form.getArtifactId()), name);
		// -1 means no artifact has the name. Matching its own id lets an artifact keep its name or
		// change only its case.
		if (sameName > 0 && sameName != ownId) {
			return new RequestStatus(false, name + " already exists");
		}
		return new RequestStatus(true);
	}

	private static SpecificationArtifact toSpecificationArtifact(Map<String, Object> row) {
		SpecificationArtifact artifact = new SpecificationArtifact();
		artifact.setSpecificationArtifactId(DashboardDao.intValue(row.get("SPEC_ARTIFACT_ID")));
		artifact.setSpecificationId(DashboardDao.intValue(row.get("SPECIFICATION_ID")));
		artifact.setArtifactId(DashboardDao.intValue(row.get("ARTIFACT_ID")));
		artifact.setSpecificationArtifactName(DashboardDao.str(row.get("SPEC_ARTIFACT_NAME")));
		artifact.setDescription(DashboardDao.str(row.get("DESCRIPTION")));
		artifact.setAuditHistory(new AuditHistory(DashboardDao.str(row.get("CREATED_BY")), (Date) row.get("CREATED_DATE"),
				DashboardDao.str(row.get("LAST_MODIFIED_BY")), (Date) row.get("LAST_MODIFIED_DATE")));
		return artifact;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}
}
