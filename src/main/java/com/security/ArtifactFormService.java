/*
 * Manages the artifacts of a specification template as a tree linked by parent id, where -1 marks
 * the top level, and keeps each artifact's fields as key values of the artifact object type. Reads
 * and writes go through DashboardDao queries keyed by the Q prefix. Before each insert or update
 * the name is checked for uniqueness among siblings, ignoring case. A delete walks the whole
 * subtree and is refused when any specification has an artifact of one of its artifacts. For a
 * specification, loadSpecificationNode builds one recursive template object, and the tree XML,
 * HTML page and JSON views are all produced by walking that object.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.common.Properties;
import com.raldaro.xml.common.Property;
import com.raldaro.xml.reqm.ArtifactTemplates;
import com.raldaro.xml.reqm.SpecificationArtifact;
import com.raldaro.xml.reqm.SpecificationArtifacts;
import com.raldaro.xml.reqm.SpecificationTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The artifacts of specification templates (REQM_ARTIFACTS): each is a node of its template's
 * tree whose fields are key values of the artifact (type 38). Also builds what the requirements
 * screens show of a specification through its template: the tree of its artifacts, their forms
 * and the preview of their values.
 */
public class ArtifactFormService {

	/**
	 * Prefix of the query keys passed to DashboardDao; each call appends the query's own name,
	 * such as getartifacts or insertartifact.
	 */
	private static final String Q = "com.security.artifactformservice.";

	/**
	 * Supplies the user id written as creator and updater; when it is null, userId() returns null.
	 */
	private final UserDetails userDetails;

	public ArtifactFormService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------- artifacts of a template ---------- */

	/** The artifacts under a parent artifact of the template (-1, none or "undefined": its top level), by name. */
	public List<RQMArtifactForm> findArtifacts(String templateId, String parentArtifactId) {
		List<RQMArtifactForm> artifacts = new ArrayList<>();
		// parentId turns any parent that intValue does not read as positive into -1, so the top
		// level is always queried with the same parent value.
		for (Map<String, Object> row : DashboardDao.query(Q + "getartifacts", DashboardDao.intValue(templateId), parentId(parentArtifactId))) {
			artifacts.add(toArtifact(row));
		}
		return artifacts;
	}

	/** The artifacts under an artifact of the template, for its node in the settings tree. */
	public List<RQMArtifactForm> getArtifactForms(String templateId, String artifactId) {
		return findArtifacts(templateId, artifactId);
	}

	/** The artifact with that id, or null. */
	public ArtifactTemplate findArtifact(int artifactId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getartifact", artifactId);
		// Only the first row is used.
		return rows.isEmpty() ? null : toArtifact(rows.get(0));
	}

	/** Adds the artifact to its template under its parent; its name is required and unique among its siblings. */
	public RequestStatus saveArtifact(ArtifactTemplate artifact) {
		// Passing -1 as the own id means any sibling with the same trimmed name, in any case,
		// blocks the insert.
		RequestStatus status = checkName(artifact, -1);
		if (!status.isRequestSuccess()) {
			return status;
		}
		// The template check runs after the name check, so an empty name is reported even when the
		// template id is also unknown.
		if (new SpecificationTemplateService(userDetails).getTemplate(String.valueOf(artifact.getSpecificationTemplateId())) == null) {
			return new RequestStatus(false, "Template id " + artifact.getSpecificationTemplateId() + " is invalid");
		}
		// The trimmed name is stored. The parent goes through parentId again, so a parent of 0 or
		// less is written as -1. Flags are written as 1 or 0, and the current user is both creator
		// and last updater.
		int id = DashboardDao.insertReturningId(Q + "insertartifact", "ARTIFACT_ID", artifact.getSpecificationTemplateId(),
				parentId(String.valueOf(artifact.getParentArtifactId())), artifact.getArtifactName().trim(), artifact.getDescription(),
				artifact.getNotes(), artifact.getTreeNodePolicy(), artifact.isDocumentUploadEnabled() ? 1 : 0,
				artifact.isDescriptionEnabled() ? 1 : 0, userId(), userId());
		// An id of zero or less from insertReturningId is treated as a failed insert.
		if (id <= 0) {
			return new RequestStatus(false, "Failed to create artifact " + artifact.getArtifactName());
		}
		status = new RequestStatus(true, "Artifact " + artifact.getArtifactName().trim() + " created successfully");
		// The new id travels as the status's user object; importArtifact casts it back to Integer.
		status.setUserObject(id);
		return status;
	}

	/** Changes the artifact; its name stays unique among its siblings. */
	public RequestStatus updateArtifact(ArtifactTemplate artifact) {
		ArtifactTemplate stored = findArtifact(artifact.getArtifactId());
		if (stored == null) {
			return new RequestStatus(false, "Artifact id " + artifact.getArtifactId() + " is invalid");
		}
		// Template and parent are taken from the stored row, so an update cannot move the
		// artifact, and the sibling check below compares against its real siblings.
		artifact.setSpecificationTemplateId(stored.getSpecificationTemplateId());
		artifact.setParentArtifactId(stored.getParentArtifactId());
		// Passing its own id lets the artifact keep or recase its name. For example, renaming
		// "Scope" to "scope" finds the artifact itself and passes.
		RequestStatus status = checkName(artifact, stored.getArtifactId());
		if (!status.isRequestSuccess()) {
			return status;
		}
		boolean updated = DashboardDao.update(Q + "updateartifact", artifact.getArtifactName().trim(), artifact.getDescription(),
				artifact.getNotes(), artifact.getTreeNodePolicy(), artifact.isDocumentUploadEnabled() ? 1 : 0,
				artifact.isDescriptionEnabled() ? 1 : 0, userId(), stored.getArtifactId()) > 0;
		return new RequestStatus(updated, updated ? "Artifact " + artifact.getArtifactName().trim() + " updated successfully"
				: "Failed to update artifact " + artifact.getArtifactName());
	}

	/** Deletes the artifact with those under it and their fields, unless specifications have artifacts of them. */
	public RequestStatus deleteArtifact(int artifactId) {
		ArtifactTemplate stored = findArtifact(artifactId);
		if (stored == null) {
			return new RequestStatus(false, "Artifact id " + artifactId + " is invalid");
		}
		// Checked over the whole subtree, so a single descendant in use blocks the delete of its
		// ancestors.
		if (!isArtifactEditable(artifactId)) {
			return new RequestStatus(false, "Artifact " + stored.getArtifactName() + " is used by specifications");
		}
		// Ids come breadth-first, parent before children. For each artifact, its key values are
		// removed before its row.
		for (int id : artifactTreeIds(artifactId)) {
			new KeyValueDao2().deleteKeyValues(AMMObjectTypes.REQM_ARTIFACT_ID, String.valueOf(id));
			DashboardDao.update(Q + "deleteartifact", id);
		}
		return new RequestStatus(true, "Artifact " + stored.getArtifactName() + " deleted successfully");
	}

	/** Whether no specification has an artifact of this artifact or of one under it. */
	public boolean isArtifactEditable(int artifactId) {
		// The subtree ids are joined into one comma-separated parameter; for example, artifact 7
		// with children 12 and 15 sends "7,12,15". The count query yields one row, whose ROW_COUNT
		// must be 0.
		return DashboardDao.intValue(DashboardDao.query(Q + "countspecificationartifacts", StringUtils.join(artifactTreeIds(artifactId), ","))
				.get(0).get("ROW_COUNT")) == 0;
	}

	/** The context menu of a node of the settings tree ("Template" or "Artifact"), as menu XML. */
	public String getContextMenu(String nodeType) {
		StringBuilder menu = new StringBuilder("<menu>");
		menu.append("<item id=\"newArtifact\" text=\"New Artifact\"/>");
		// Only a "Template" node, in any case, gets the template actions and export; any other
		// value, including null, gets the artifact actions. Both node types get New Artifact.
		if ("Template".equalsIgnoreCase(nodeType)) {
			menu.append("<item id=\"editTemplate\" text=\"Edit Template\"/><item id=\"deleteTemplate\" text=\"Delete Template\"/>");
			menu.append("<item id=\"exportTemplate\" text=\"Export Template\"/>");
		} else {
			menu.append("<item id=\"editArtifact\" text=\"Edit Artifact\"/><item id=\"deleteArtifact\" text=\"Delete Artifact\"/>");
		}
		return menu.append("</menu>").toString();
	}

	/** The id of the artifact of the name under the parent in the template, or -1. */
	int findArtifactId(int templateId, int parentArtifactId, String name) {
		// Loads every sibling and scans them in query order, so the first name that matches wins.
		for (RQMArtifactForm artifact : findArtifacts(String.valueOf(templateId), String.valueOf(parentArtifactId))) {
			// The sought name is trimmed and compared ignoring case; the stored name is compared
			// as read.
			if (artifact.getArtifactName().equalsIgnoreCase(StringUtils.trimToEmpty(name))) {
				return artifact.getArtifactId();
			}
		}
		return -1;
	}

	/** Adds an exported artifact (without those under it) with its fields; its id, or -1. */
	int importArtifact(int templateId, int parentArtifactId, com.raldaro.xml.reqm.ArtifactTemplate exported) {
		ArtifactTemplate artifact = new ArtifactTemplate();
		artifact.setSpecificationTemplateId(templateId);
		artifact.setParentArtifactId(parentArtifactId);
		artifact.setArtifactName(exported.getName());
		artifact.setDescription(exported.getDescription());
		artifact.setNotes(exported.getNotes());
		artifact.setTreeNodePolicy(exported.getTreeNodePolicy());
		artifact.setDocumentUploadEnabled(exported.isDocumentUploadEnabled());
		artifact.setDescriptionEnabled(exported.isDescriptionEnabled());
		// Going through saveArtifact applies the same name and template checks; a name clash under
		// the parent makes the import return -1 before any field is written.
		RequestStatus status = saveArtifact(artifact);
		if (!status.isRequestSuccess()) {
			return -1;
		}
		int id = (Integer) status.getUserObject();
		if (exported.getProperties() != null) {
			List<KeyValue> fields = new ArrayList<>();
			for (Property property : exported.getProperties().getProperties()) {
				KeyValue field = new KeyValue();
				field.setKey(property.getName());
				field.setValue(property.getValue());
				field.setType(property.getType());
				field.setDefaultValue(property.getDefaultValue());
				field.setComponent(property.getComponent());
				fields.add(field);
			}
			// Fields are saved only once the artifact exists, because they are keyed by its new
			// id.
			KeyValueDao2.saveKeyValues(fields, String.valueOf(id), AMMObjectTypes.REQM_ARTIFACT_ID, userId());
		}
		return id;
	}

	/* ---------- a specification through its template ---------- */

	/**
	 * The template with its artifact tree, each artifact with its fields and, when a specification is
	 * given, the specification's artifacts of it with their values; null when there is no template.
	 */
	public SpecificationTemplate loadSpecificationNode(String specificationId, String templateId) {
		com.ads.requirementsmanager.vo.SpecificationTemplate stored = new SpecificationTemplateService(userDetails).getTemplate(templateId);
		if (stored == null) {
			return null;
		}
		SpecificationTemplate template = new SpecificationTemplate();
		template.setId(String.valueOf(stored.getSpecificationTemplateId()));
		template.setName(stored.getSpecificationTemplateName());
		template.setDescription(stored.getDescription());
		// The walk starts at the top level with parent -1. The specification id is read with
		// intValue, and only a value above zero makes loadArtifacts add specification notes and
		// artifacts.
		template.setArtifactTemplates(loadArtifacts(stored.getSpecificationTemplateId(), -1, DashboardDao.intValue(specificationId)));
		return template;
	}

	/**
	 * Calls itself once for each artifact to load that artifact's children, so the result has the
	 * same depth as the stored tree, at one query per node.
	 */
	private ArtifactTemplates loadArtifacts(int templateId, int parentArtifactId, int specificationId) {
		ArtifactTemplates artifacts = new ArtifactTemplates();
		for (RQMArtifactForm form : findArtifacts(String.valueOf(templateId), String.valueOf(parentArtifactId))) {
			com.raldaro.xml.reqm.ArtifactTemplate artifact = artifacts.addNewArtifactTemplate();
			artifact.setId(String.valueOf(form.getArtifactId()));
			artifact.setName(form.getArtifactName());
			artifact.setDescription(form.getDescription());
			// With a specification, the notes come from the "notes" key of that specification's
			// JSON for this artifact, or are empty when the key is absent; without one, the
			// template's own notes are used.
			artifact.setNotes(specificationId > 0 ? new JSONObject(RQMSpecificationService.getArtifactNotes(specificationId, form.getArtifactId()))
					.optString("notes") : form.getNotes());
			artifact.setTreeNodePolicy(form.getTreeNodePolicy());
			artifact.setDocumentUploadEnabled(form.isDocumentUploadEnabled());
			artifact.setDescriptionEnabled(form.isDescriptionEnabled());
			// The fields are fetched once and used twice: as the artifact's properties, and below
			// to pick each specification artifact's values.
			List<KeyValue> fields = KeyValueDao2.getKeyValues(String.valueOf(form.getArtifactId()), AMMObjectTypes.REQM_ARTIFACT_ID);
			Properties properties = artifact.addNewProperties();
			for (KeyValue field : fields) {
				Property property = properties.addNewProperty();
				property.setId(String.valueOf(field.getId()));
				property.setName(field.getKey());
				property.setValue(field.getValue());
				property.setType(field.getType());
				property.setDefaultValue(field.getDefaultValue());
				property.setComponent(field.getComponent());
			}
			// Without a positive specification id, no SpecificationArtifacts element is added at
			// all.
			if (specificationId > 0) {
				SpecificationArtifacts specArtifacts = artifact.addNewSpecificationArtifacts();
				for (com.ads.requirementsmanager.vo.SpecificationArtifact stored : RQMSpecificationArtifactService.listSpecificationArtifacts(specificationId,
						form.getArtifactId())) {
					SpecificationArtifact specArtifact = specArtifacts.addNewSpecificationArtifact();
					specArtifact.setId(String.valueOf(stored.getSpecificationArtifactId()));
					specArtifact.setName(stored.getSpecificationArtifactName());
					specArtifact.setDescription(stored.getDescription());
					specArtifact.setCreatedBy(stored.getAuditHistory().getCreatedBy());
					specArtifact.setCreatedDate(stored.getAuditHistory().getCreatedDate());
					Properties values = specArtifact.addNewProperties();
					for (Map.Entry<String, String> value : RQMSpecificationArtifactService.fieldValues(stored.getSpecificationArtifactId(), fields).entrySet()) {
						Property property = values.addNewProperty();
						property.setName(value.getKey());
						property.setValue(value.getValue());
					}
				}
			}
			// Children are loaded last, under the artifact just filled, with the same
			// specification id.
			artifact.setArtifactTemplates(loadArtifacts(templateId, form.getArtifactId(), specificationId));
		}
		return artifacts;
	}

	/**
	 * The specification's node in the requirements tree as tree XML: its template's artifacts
	 * ("Artifact:specificationId:artifactId") holding the specification's artifacts of each
	 * ("SpecArtifact:specificationId:artifactId:specificationArtifactId").
	 */
	public String buildSpecificationXml(SpecificationTemplate node, String specificationId) {
		// The specification id is escaped into the root id and into every item id, because it
		// arrives as a caller's string.
		StringBuilder xml = new StringBuilder("<tree id=\"Specification:").append(StringEscapeUtils.escapeXml10(specificationId)).append("\">");
		if (node != null) {
			appendArtifactItems(xml, node.getArtifactTemplates(), specificationId);
		}
		return xml.append("</tree>").toString();
	}

	private static void appendArtifactItems(StringBuilder xml, ArtifactTemplates artifacts, String specificationId) {
		// A null list, as on a leaf artifact, adds nothing and ends the recursion.
		if (artifacts == null) {
			return;
		}
		for (com.raldaro.xml.reqm.ArtifactTemplate artifact : artifacts.getArtifactTemplates()) {
			// Artifact ids come from stored numbers, so only the specification id and the name are
			// escaped.
			xml.append("<item id=\"Artifact:").append(StringEscapeUtils.escapeXml10(specificationId)).append(':').append(artifact.getId())
					.append("\" text=\"").append(StringEscapeUtils.escapeXml10(artifact.getName())).append("\">");
			if (artifact.getSpecificationArtifacts() != null) {
				for (SpecificationArtifact specArtifact : artifact.getSpecificationArtifacts().getSpecificationArtifacts()) {
					xml.append("<item id=\"SpecArtifact:").append(StringEscapeUtils.escapeXml10(specificationId)).append(':').append(artifact.getId())
							.append(':').append(specArtifact.getId()).append("\" text=\"").append(StringEscapeUtils.escapeXml10(specArtifact.getName()))
							.append("\"/>");
				}
			}
			// Child artifacts nest inside the parent item after its specification artifacts, and
			// the parent item closes only after them.
			appendArtifactItems(xml, artifact.getArtifactTemplates(), specificationId);
			xml.append("</item>");
		}
	}

	/**
	 * For a folder path "Specification/version/Artifact/Sub artifact" of a specification in the
	 * project's subject: "artifactId~templateId" of its last artifact; "-1" when the path names no
	 * artifact or the specification is not found.
	 */
	public String resolveArtifact(String folder, int subjectId, String projectName) {
		// Example: "Orders/2/Scope/Rules" finds specification Orders, version 2, then Scope at the
		// top level and Rules under Scope. The result is Rules' id, "~", and the template id.
		String[] names = StringUtils.defaultString(folder).split("/");
		String projectId = DelimitedStrings.resolveProjectId(projectName);
		// A specification name, a version and at least one artifact name are needed; an unknown
		// project name also gives "-1".
		if (names.length < 3 || projectId == null) {
			return "-1";
		}
		RQMSpecificationForm specification = RQMSpecificationService.findSpecification(projectId, String.valueOf(subjectId), names[0], names[1]);
		if (specification == null) {
			return "-1";
		}
		int templateId = DashboardDao.intValue(specification.getSpecificationTemplateId());
		// Starting at -1 makes the first name match at the top level; each id found becomes the
		// parent for the next name.
		int artifactId = -1;
		for (int i = 2; i < names.length; i++) {
			artifactId = findArtifactId(templateId, artifactId, names[i]);
			// A missing name at any depth gives "-1" rather than the last artifact found.
			if (artifactId <= 0) {
				return "-1";
			}
		}
		return artifactId + "~" + templateId;
	}

	/** Table rows showing the artifact in the specification: its name, description, notes and the specification's artifacts of it. */
	public String buildArtifactForm(String specificationId, String artifactId) {
		// The artifact is read from the template alone; the specification id only selects the
		// notes and the specification's artifacts of it.
		ArtifactTemplate artifact = findArtifact(DashboardDao.intValue(artifactId));
		if (artifact == null) {
			return "";
		}
		StringBuilder html = new StringBuilder();
		html.append(row("fontClassHeader", artifact.getArtifactName(), ""));
		html.append(row("fontClassLabel", "Description", artifact.getDescription()));
		// Notes come from the specification's JSON for this artifact, and are empty when it has no
		// "notes" key.
		html.append(row("fontClassLabel", "Notes", new JSONObject(RQMSpecificationService.getArtifactNotes(DashboardDao.intValue(specificationId),
				artifact.getArtifactId())).optString("notes")));
		for (com.ads.requirementsmanager.vo.SpecificationArtifact specArtifact : RQMSpecificationArtifactService
				.listSpecificationArtifacts(DashboardDao.intValue(specificationId), artifact.getArtifactId())) {
			html.append(row("fontClassValue", specArtifact.getSpecificationArtifactName(), specArtifact.getDescription()));
		}
		return html.toString();
	}

	/** The specification with its template's artifacts, the notes of each and its artifacts' values, as an HTML page. */
	public String renderSpecification(String specificationId, String templateId) {
		// Both lookups run before the check; if either is missing, the page is an empty string.
		RQMSpecificationForm specification = new RQMSpecificationService(userDetails).getSpecificationById(DashboardDao.intValue(specificationId));
		SpecificationTemplate node = loadSpecificationNode(specificationId, templateId);
		if (specification == null || node == null) {
			return "";
		}
		StringBuilder html = new StringBuilder("<html><body><table border=\"1\">");
		html.append(row("fontClassHeader", specification.getSpecificationName() + " " + specification.getSpecificationVersion(),
				specification.getDescription()));
		// The artifact rows follow the heading row in tree order, each artifact's children after
		// its own specification artifacts.
		appendArtifactRows(html, node.getArtifactTemplates());
		return html.append("</table></body></html>").toString();
	}

	private static void appendArtifactRows(StringBuilder html, ArtifactTemplates artifacts) {
		if (artifacts == null) {
			return;
		}
		for (com.raldaro.xml.reqm.ArtifactTemplate artifact : artifacts.getArtifactTemplates()) {
			html.append(row("fontClassLabel", artifact.getName(), artifact.getNotes()));
			for (SpecificationArtifact specArtifact : artifact.getSpecificationArtifacts().getSpecificationArtifacts()) {
				html.append(row("fontClassValue", specArtifact.getName(), specArtifact.getDescription()));
				for (Property value : specArtifact.getProperties().getProperties()) {
					// Each value row is a field name and the value the specification artifact
					// holds for it.
					html.append(row("fontClassValue1", value.getName(), value.getValue()));
				}
			}
			appendArtifactRows(html, artifact.getArtifactTemplates());
		}
	}

	/** The specification with its template's artifacts, the notes of each and its artifacts' values, as JSON. */
	public JSONObject specificationJson(String specificationId, String templateId) {
		JSONObject json = new JSONObject();
		RQMSpecificationForm specification = new RQMSpecificationService(userDetails).getSpecificationById(DashboardDao.intValue(specificationId));
		SpecificationTemplate node = loadSpecificationNode(specificationId, templateId);
		if (specification != null && node != null) {
			json.put("specificationId", specification.getSpecificationId());
			json.put("name", specification.getSpecificationName());
			json.put("version", specification.getSpecificationVersion());
			json.put("status", specification.getStatus());
			json.put("owner", specification.getOwner());
			json.put("description", specification.getDescription());
			json.put("template", node.getName());
			json.put("artifacts", artifactsJson(node.getArtifactTemplates()));
		}
		return json;
	}

	private static JSONArray artifactsJson(ArtifactTemplates artifacts) {
		JSONArray array = new JSONArray();
		for (com.raldaro.xml.reqm.ArtifactTemplate artifact : artifacts.getArtifactTemplates()) {
			JSONObject json = new JSONObject();
			json.put("artifactId", artifact.getId());
			json.put("name", artifact.getName());
			// Null notes and descriptions become empty strings, so every key is present in the
			// JSON.
			json.put("notes", StringUtils.defaultString(artifact.getNotes()));
			JSONArray specArtifacts = new JSONArray();
			for (SpecificationArtifact specArtifact : artifact.getSpecificationArtifacts().getSpecificationArtifacts()) {
				Map<String, String> values = new LinkedHashMap<>();
				for (Property value : specArtifact.getProperties().getProperties()) {
					// A LinkedHashMap keeps the values in the order the properties were added,
					// which is the order of the artifact's fields.
					values.put(value.getName(), value.getValue());
				}
				specArtifacts.put(new JSONObject().put("specificationArtifactId", specArtifact.getId()).put("name", specArtifact.getName())
						.put("description", StringUtils.defaultString(specArtifact.getDescription())).put("values", values));
			}
			json.put("specificationArtifacts", specArtifacts);
			// Children nest under the key "artifacts" of their parent, mirroring the template
			// tree.
			json.put("artifacts", artifactsJson(artifact.getArtifactTemplates()));
			array.put(json);
		}
		return array;
	}

	/* ---------- helpers ---------- */

	private static String row(String cssClass, String label, String value) {
		// The label and the value are HTML-escaped and null becomes empty, but the class is
		// inserted as given; every caller in this class passes one of the fixed fontClass names.
		return "<tr><td class=\"" + cssClass + "\">" + StringEscapeUtils.escapeHtml4(StringUtils.defaultString(label)) + "</td><td class=\""
				+ cssClass + "\">" + StringEscapeUtils.escapeHtml4(StringUtils.defaultString(value)) + "</td></tr>\n";
	}

	private RequestStatus checkName(ArtifactTemplate artifact, int ownId) {
		String name = StringUtils.trimToEmpty(artifact.getArtifactName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Artifact name is required");
		}
		// Looks only among the siblings in the same template under the same parent.
		int sameName = findArtifactId(artifact.getSpecificationTemplateId(), artifact.getParentArtifactId(), name);
		// findArtifactId returns -1 when there is no match, so only a real id that differs from
		// the artifact's own counts as a clash.
		if (sameName > 0 && sameName != ownId) {
			return new RequestStatus(false, "Artifact " + name + " already exists");
		}
		return new RequestStatus(true);
	}

	/** The artifact and every artifact under it. */
	private static List<Integer> artifactTreeIds(int artifactId) {
		List<Integer> ids = new ArrayList<>();
		ids.add(artifactId);
		// The list grows while it is walked: the index loop reaches the children appended in
		// earlier passes, so it collects every level, not only the direct children.
		for (int i = 0; i < ids.size(); i++) {
			for (Map<String, Object> row : DashboardDao.query(Q + "getchildartifactids", ids.get(i))) {
				ids.add(DashboardDao.intValue(row.get("ARTIFACT_ID")));
			}
		}
		return ids;
	}

	private static int parentId(String parentArtifactId) {
		int id = DashboardDao.intValue(parentArtifactId);
		// Any parent that intValue does not read as positive becomes -1, the top-level marker.
		return id > 0 ? id : -1;
	}

	private static ArtifactTemplate toArtifact(Map<String, Object> row) {
		ArtifactTemplate artifact = new ArtifactTemplate();
		artifact.setArtifactId(DashboardDao.intValue(row.get("ARTIFACT_ID")));
		artifact.setSpecificationTemplateId(DashboardDao.intValue(row.get("TEMPLATE_ID")));
		// A null parent column is read as -1, the same top-level marker that parentId writes.
		artifact.setParentArtifactId(row.get("PARENT_ARTIFACT_ID") == null ? -1 : DashboardDao.intValue(row.get("PARENT_ARTIFACT_ID")));
		artifact.setArtifactName(DashboardDao.str(row.get("ARTIFACT_NAME")));
		artifact.setDescription(DashboardDao.str(row.get("DESCRIPTION")));
		artifact.setNotes(DashboardDao.str(row.get("NOTES")));
		artifact.setTreeNodePolicy(DashboardDao.str(row.get("TREE_NODE_POLICY")));
		// Only a stored 1 counts as enabled; any other value, or null, reads as disabled.
		artifact.setDocumentUploadEnabled(DashboardDao.intValue(row.get("DOCUMENT_UPLOAD_ENABLED")) == 1);
		artifact.setDescriptionEnabled(DashboardDao.intValue(row.get("DESCRIPTION_ENABLED")) == 1);
		return artifact;
	}

	private String userId() {
		// Used for the creator and updater columns; with no user details, those columns receive
		// null.
		return userDetails == null ? null : userDetails.getUserId();
	}
}
