package com.security;

import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.reqm.ArtifactTemplate;
import com.raldaro.xml.reqm.ArtifactTemplates;
import com.raldaro.xml.reqm.Specification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Specification templates (REQM_SPECIFICATION_TEMPLATES): a template names the tree of artifacts
 * (ArtifactFormService) that the specifications following it fill in. Templates are exported to
 * and imported from their XML form (com.raldaro.xml.reqm), as specifications are.
 */
public class SpecificationTemplateService {

	private static final Logger logger = LogManager.getLogger(SpecificationTemplateService.class);

	private static final String Q = "com.security.specificationtemplateservice.";

	private final UserDetails userDetails;

	public SpecificationTemplateService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Every template, by name. */
	public List<SpecificationTemplate> getAllTemplates() {
		List<SpecificationTemplate> templates = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "gettemplates")) {
			templates.add(toTemplate(row));
		}
		return templates;
	}

	/** The templates, the roots of the settings tree. */
	public List<SpecificationTemplate> getTemplatesForTree() {
		return getAllTemplates();
	}

	/** The template with that id, or null. */
	public SpecificationTemplate getTemplate(String templateId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "gettemplate", DashboardDao.intValue(templateId));
		return rows.isEmpty() ? null : toTemplate(rows.get(0));
	}

	/** The template names by id (the template choices of the specification form). */
	public Map<String, String> getTemplateTypes() {
		Map<String, String> types = new LinkedHashMap<>();
		for (SpecificationTemplate template : getAllTemplates()) {
			types.put(String.valueOf(template.getSpecificationTemplateId()), template.getSpecificationTemplateName());
		}
		return types;
	}

	/** Adds the template; its name is required and unique. The user object is the template with its new id. */
	public RequestStatus<SpecificationTemplate> addTemplate(SpecificationTemplate template) {
		// The name is trimmed before both checks, so " A " and "A" are the same name. Blank names
		// fail.
		String name = StringUtils.trimToEmpty(template.getSpecificationTemplateName());
		if (name.isEmpty()) {
			return new RequestStatus<>(false, "Template name is required");
		}
		// templateId answers -1 when no template has this name.
		if (templateId(name) > 0) {
			return new RequestStatus<>(false, "Template " + name + " already exists");
		}
		// An id of 0 or less means the insert failed.
		int id = DashboardDao.insertReturningId(Q + "inserttemplate", "TEMPLATE_ID", name, template.getDescription(), userId(), userId());
		if (id <= 0) {
			return new RequestStatus<>(false, "Failed to create template " + name);
		}
		// The id and trimmed name are written back into the caller's object, because
		// importTemplate and findOrImport read the new id from it.
		template.setSpecificationTemplateId(id);
		template.setSpecificationTemplateName(name);
		RequestStatus<SpecificationTemplate> status = new RequestStatus<>(true, "Template " + name + " created successfully");
		status.setUserObject(template);
		return status;
	}

	/** Renames the template and changes its description; the name stays unique. */
	public RequestStatus<SpecificationTemplate> updateTemplate(SpecificationTemplate template) {
		String name = StringUtils.trimToEmpty(template.getSpecificationTemplateName());
		if (name.isEmpty()) {
			return new RequestStatus<>(false, "Template name is required");
		}
		int sameName = templateId(name);
		// A template keeping its own name passes. Only a different template with that name fails.
		if (sameName > 0 && sameName != template.getSpecificationTemplateId()) {
			return new RequestStatus<>(false, "Template " + name + " already exists");
		}
		boolean updated = DashboardDao.update(Q + "updatetemplate", name, template.getDescription(), userId(), template.getSpecificationTemplateId()) > 0;
		return new RequestStatus<>(updated, updated ? "Template " + name + " updated successfully" : "Failed to update template " + name);
	}

	/** Deletes the template with its artifacts, unless specifications follow it. */
	public RequestStatus<SpecificationTemplate> deleteTemplate(int templateId) {
		SpecificationTemplate template = getTemplate(String.valueOf(templateId));
		if (template == null) {
			return new RequestStatus<>(false, "Template id " + templateId + " is invalid");
		}
		// This is checked first, so a template that specifications follow keeps its artifacts.
		if (DashboardDao.intValue(DashboardDao.query(Q + "counttemplatespecifications", String.valueOf(templateId)).get(0).get("ROW_COUNT")) > 0) {
			return new RequestStatus<>(false, "Template " + template.getSpecificationTemplateName() + " cannot be deleted as specifications follow it");
		}
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		// The artifacts under parent -1, the top level as importArtifacts stores them, are deleted
		// before the template row.
		for (com.ads.requirementsmanager.form.RQMArtifactForm artifact : artifactService.findArtifacts(String.valueOf(templateId), "-1")) {
			artifactService.deleteArtifact(artifact.getArtifactId());
		}
		boolean deleted = DashboardDao.update(Q + "deletetemplate", templateId) > 0;
		return new RequestStatus<>(deleted, deleted ? "Template " + template.getSpecificationTemplateName() + " deleted successfully" : "Failed to delete template");
	}

	/** Writes the template with its artifacts and their fields as XML into a new folder, which it answers (null on failure). */
	public File exportTemplate(String templateId) {
		com.raldaro.xml.reqm.SpecificationTemplate template = new ArtifactFormService(userDetails).loadSpecificationNode(null, templateId);
		return template == null ? null : writeExport(template, template.getName());
	}

	/** Adds the template of an exported file (XML, or a zip holding it) with its artifacts; its name must be free. */
	public RequestStatus<SpecificationTemplate> importTemplate(String path) {
		Object parsed = readExport(path);
		if (!(parsed instanceof com.raldaro.xml.reqm.SpecificationTemplate)) {
			return new RequestStatus<>(false, "The file holds no specification template");
		}
		com.raldaro.xml.reqm.SpecificationTemplate imported = (com.raldaro.xml.reqm.SpecificationTemplate) parsed;
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateName(imported.getName());
		template.setDescription(imported.getDescription());
		// addTemplate applies the name rules here. Artifacts are imported only when it succeeds,
		// and artifact failures do not change the returned status.
		RequestStatus<SpecificationTemplate> status = addTemplate(template);
		if (status.isRequestSuccess()) {
			importArtifacts(template.getSpecificationTemplateId(), -1, imported.getArtifactTemplates());
		}
		return status;
	}

	/** The id of the template of the imported one's name, the imported one added when there is none. */
	int findOrImport(com.raldaro.xml.reqm.SpecificationTemplate imported) {
		// A template with this name is reused as it stands. Its artifacts are not compared with
		// the imported ones.
		int id = templateId(imported.getName());
		if (id > 0) {
			return id;
		}
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateName(imported.getName());
		template.setDescription(imported.getDescription());
		if (addTemplate(template).isRequestSuccess()) {
			importArtifacts(template.getSpecificationTemplateId(), -1, imported.getArtifactTemplates());
		}
		return template.getSpecificationTemplateId();
	}

	private void importArtifacts(int templateId, int parentArtifactId, ArtifactTemplates artifacts) {
		if (artifacts == null) {
			return;
		}
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		for (ArtifactTemplate artifact : artifacts.getArtifactTemplates()) {
			// When an artifact gets no id, its children are skipped along with it.
			int artifactId = artifactService.importArtifact(templateId, parentArtifactId, artifact);
			if (artifactId > 0) {
				importArtifacts(templateId, artifactId, artifact.getArtifactTemplates());
			}
		}
	}

	private static int templateId(String name) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "gettemplatebyname", name);
		return rows.isEmpty() ? -1 : DashboardDao.intValue(rows.get(0).get("TEMPLATE_ID"));
	}

	/* ---------- the exported files ---------- */

	/**
	 * Writes the bean as "name.xml" into a folder "name" of a new export folder under the
	 * application's temp folder; answers the "name" folder, or null when the write fails.
	 */
	static File writeExport(XMLBase bean, String name) {
		// Characters not allowed in file names become "_", and getName drops any path left over;
		// for example, "a/b:c" gives "a_b_c". A blank name gives "export".
		String safeName = FilenameUtils.getName(StringUtils.defaultIfBlank(name, "export").replaceAll("[\\\\/:*?\"<>|]", "_"));
		// nanoTime gives each call a new export folder, so two exports of the same name do not
		// overwrite each other.
		Path folder = Paths.get(FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + "RQMExport_" + System.nanoTime()), safeName);
		try {
			Files.createDirectories(folder);
			// The stream is closed before the folder is answered, so the file is complete when the
			// caller reads it.
			try (OutputStream output = Files.newOutputStream(folder.resolve(safeName + ".xml"))) {
				ProjectXmlParser.write(bean, output);
			}
			return folder.toFile();
		} catch (IOException e) {
			logger.error("Exception occured in writeExport: ", e);
			return null;
		}
	}

	/** The specification or template of an exported XML file, or of the first XML file of a zip; null when neither. */
	static Object readExport(String path) {
		// A missing path, or one that is not a file, gives null without any parsing.
		if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		Digester digester = ProjectXmlParser.newDigester();
		XMLState xmlState = new XMLState();
		// Both rule sets are registered so one digester reads either kind of file. Callers tell
		// the results apart with instanceof.
		Specification.populateDigester(xmlState, true, "", digester);
		com.raldaro.xml.reqm.SpecificationTemplate.populateDigester(xmlState, true, "", digester);
		try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(path)))) {
			// The extension alone, in any case, decides between a zip and plain XML.
			if (!"zip".equalsIgnoreCase(FilenameUtils.getExtension(path))) {
				return digester.parse(input);
			}
			ZipInputStream zip = new ZipInputStream(input);
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// The first entry ending in ".xml", in any case, is parsed. A zip without one
				// gives null.
				if (entry.getName().toLowerCase().endsWith(".xml")) {
					return digester.parse(zip);
				}
			}
		} catch (IOException | SAXException e) {
			logger.error("Could not read the exported file " + path + ": " + e.getMessage());
		}
		return null;
	}

	private static SpecificationTemplate toTemplate(Map<String, Object> row) {
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateId(DashboardDao.intValue(row.get("TEMPLATE_ID")));
		template.setSpecificationTemplateName(DashboardDao.str(row.get("TEMPLATE_NAME")));
		template.setDescription(DashboardDao.str(row.get("DESCRIPTION")));
		return template;
	}

	private String userId() {
		// This is null when the service was built without user details.
		return userDetails == null ? null : userDetails.getUserId();
	}
}
