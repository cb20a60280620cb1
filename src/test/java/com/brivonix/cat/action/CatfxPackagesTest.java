/*
 * Exports templates, scripts and workflows as zip packages, changes or deletes the originals, then
 * imports the same bytes and checks what was restored. Exports are GETs whose body is the zip.
 * Imports are multipart uploads: their outcome is read from the request's message attribute, and
 * uploadFlag chooses skip or override for items that are already there. Further tests cover
 * finding a template inside a saved workflow diagram, and the install and uninstall scripts that
 * ImportOrchestrator and the delete endpoint run.
 */
package com.brivonix.cat.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static com.brivonix.cat.action.CatFixtures.call;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATOption;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.CatDialogDao;
import com.security.ImportOrchestrator;
import com.security.WorkflowService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/** CATfX templates, scripts and workflows exported as packages and imported back, behind the licence check. */
class CatfxPackagesTest {

	/**
	 * The full name of the sc_packages tab that the fixtures use; the script and workflow exports
	 * take it as TabId.
	 */
	private static final String TAB = "com.ads.mm.stb.sc_packages";
	private static byte[] export(final String path, final String... params) throws Exception {
		return call(get(path), path, params).getResponse().getContentAsByteArray();
	}

	/** Imports the package as the import dialog sends it; the message the import leaves. */
	private static String importPackage(final String path, final byte[] zip, final String mode) throws Exception {
		// The file part is named upload and sent as package.acp with the zip content type; mode is
		// passed as uploadFlag, either skip or override.
		final MvcResult result = call(multipart(path).file(new MockMultipartFile("upload", "package.acp", "application/zip", zip)), path, "uploadFlag", mode);
		// String.valueOf turns a missing message attribute into the text null instead of throwing.
		return String.valueOf(result.getRequest().getAttribute("message"));
	}

	private static String script(final int catId) {
		return CFXCat.readScriptContent(catId);
	}

	/** A dialog with one profile, one tab and one form element, as the dialog designer saves it. */

	private static List<String> options(final int catId) {
		// Collects every dialog's form elements as dialog:element, across all dialogs of the
		// template.
		final List<String> names = new ArrayList<>();
		for (final CFXDialog dialog : new CatDialogDao().getDialogs(catId)) {
			for (final CATOption option : dialog.getCatOptionsList()) {
				names.add(dialog.getName() + ":" + option.getCatOptionName());
			}
		}
		return names;
	}

	@Test
	void aTemplatePackageComesBackOverTheTemplateAndANewOneStopsAtTheLicence() throws Exception {
		final int cat = CatFixtures.template("sc_packages", "SC exported template", "print('first version')");
		// The install script stores params id and name in a system property, so the test can see
		// that the import ran it and with which values.
		CatFixtures.insert("UPDATE CAT_TEMPLATES SET CATFX_INSTALL_SCRIPT = ? WHERE CAT_ID = ?",
				"java.lang.System.setProperty('sc.installed.' + params.get('id'), params.get('name'))", cat);
		CatFixtures.dialog(cat, "Run options", "Default", "General", "targetSchema");
		// A file attached beside the template, which the package has to carry.
		Files.write(Paths.get(CFXCat.filesPath(cat), "readme.txt"), "attached".getBytes());
		final byte[] zip = export("/cataction/exportCFXV3_CodeAutomationTemplate.erwin", "catIds", String.valueOf(cat), "isCatTab", "NO");

		// Script, description and attached file are all changed after the export, so the override
		// below can show each one coming back.
		ApplicationUtil.writeContentToFile(CFXCat.CATFolderPathWithExtension(cat), "print('second version')");
		CatFixtures.insert("UPDATE CAT_TEMPLATES SET CAT_DESC = 'changed' WHERE CAT_ID = ?", cat);
		Files.delete(Paths.get(CFXCat.filesPath(cat), "readme.txt"));
		// skip leaves the existing template as it is, so the second version's script stays.
		assertEquals("0 template(s) imported, 1 already there and kept", importPackage("/importCFXV3_CodeAutomationTemplate.erwin", zip, "skip"));
		assertEquals("print('second version')", script(cat));

		// override replaces the template's script, description, attached file and dialog elements
		// with the package's, and runs the install script with the template's id and name.
		assertEquals("1 template(s) imported, 0 already there and kept", importPackage("/importCFXV3_CodeAutomationTemplate.erwin", zip, "override"));
		assertEquals("print('first version')", script(cat));
		// The description is the one the package carried, not the 'changed' text written after the
		// export.
		assertEquals(List.of("SC exported template template"), CatFixtures.column("SELECT CAT_DESC FROM CAT_TEMPLATES WHERE CAT_ID = ?", cat));
		assertEquals("attached", new String(Files.readAllBytes(Paths.get(CFXCat.filesPath(cat), "readme.txt"))));
		assertEquals(List.of("Run options:targetSchema"), options(cat));
		assertEquals("SC exported template", System.getProperty("sc.installed." + cat));

		// After the rename, no template has the package's name, so importing would add a new
		// template. The licence refuses it, and nothing named SC exported template is created.
		CatFixtures.insert("UPDATE CAT_TEMPLATES SET CAT_NAME = 'SC renamed template' WHERE CAT_ID = ?", cat);
		assertTrue(importPackage("/importCFXV3_CodeAutomationTemplate.erwin", zip, "skip").contains("license limit"));
		assertEquals(List.of(), CatFixtures.column("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_NAME = 'SC exported template'"));
	}

	@Test
	void aScriptPackageBringsADeletedScriptBack() throws Exception {
		final int script = CatFixtures.script("sc_packages", "SC exported script", "print('from the script')");
		final byte[] zip = export("/cfxscriptaction/exportCFXV3_Script.erwin", "TabId", TAB, "scriptId", String.valueOf(script));
		// The delete answer is backtick-separated: a status, a message and two null fields.
		assertEquals("success`Script Deleted successfully`null`null", WebAppTestSupport.text(call(post("/cfxscriptaction/deleteCFXScript.erwin"),
				"/cfxscriptaction/deleteCFXScript.erwin", "scriptId", String.valueOf(script))));

		// With the script deleted, the package brings it back even in skip mode.
		assertEquals("1 script(s) imported, 0 already there and kept", importPackage("/cfxscriptaction/importCFXV3_Script.erwin", zip, "skip"));
		final List<String> ids = CatFixtures.column("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPTS WHERE CATFX_SCRIPT_NAME = 'SC exported script'");
		// Exactly one row has the name, so the import did not make a duplicate.
		assertEquals(1, ids.size());
		assertEquals("print('from the script')", CFXScript.readScriptContent(Integer.parseInt(ids.get(0))));
		// A second skip import finds the script by name and keeps it.
		assertEquals("0 script(s) imported, 1 already there and kept", importPackage("/cfxscriptaction/importCFXV3_Script.erwin", zip, "skip"));
	}

	@Test
	void aTabThatOnlyThePackageHoldsIsMadeUnderItsNameInThePackage() throws Exception {
		final String tab = "com.ads.mm.stb.sc_package_only";
		final int script = CatFixtures.script("sc_package_only", "SC script on a package tab", "print('tab')");
		final byte[] zip = export("/cfxscriptaction/exportCFXV3_Script.erwin", "TabId", tab, "scriptId", String.valueOf(script));
		// Both the script row and its tab row are deleted, so only the package still knows the
		// tab.
		CatFixtures.insert("DELETE FROM CATFX_SCRIPTS WHERE CATFX_SCRIPT_ID = ?", script);
		CatFixtures.insert("DELETE FROM CAT_TAB_DETAILS WHERE CAT_TAB_NAME = ?", tab);

		assertEquals("1 script(s) imported, 0 already there and kept", importPackage("/cfxscriptaction/importCFXV3_Script.erwin", zip, "skip"));
		// The import registers the tab again, with its full name as its English label.
		assertEquals(List.of(tab), CatFixtures.column("SELECT ENGLISH_EN_US FROM ADS_LANGUAGE_KEYS WHERE KEY_ID = ?", tab));
	}

	@Test
	void aWorkflowPackageBringsADeletedWorkflowBackWithItsComponentsInOrder() throws Exception {
		final int step = CatFixtures.template("sc_packages", "SC workflow step", "print('step')");
		final int script = CatFixtures.script("sc_packages", "SC workflow script", "print('script')");
		// The workflow's components are given as type/id pairs: the script, then the template.
		final int workflow = CatFixtures.workflow("sc_packages", "SC exported workflow", "SCRIPT", script, "CAT", step);
		final byte[] zip = export("/cfxworkflowaction/exportCFXV3_Workflow.erwin", "TabId", TAB, "workFlowId", String.valueOf(workflow));
		assertEquals("success`Workflow Deleted successfully`null`null", WebAppTestSupport.text(call(post("/cfxworkflowaction/deleteCFXWorkFlow.erwin"),
				"/cfxworkflowaction/deleteCFXWorkFlow.erwin", "workflowId", String.valueOf(workflow))));

		// The import's message is not checked here; the rows read below show the result.
		importPackage("/importCFXV3_Workflow.erwin", zip, "skip");
		final List<String> ids = CatFixtures.column("SELECT CATFX_WORKFLOW_ID FROM CATFX_WORKFLOWS WHERE CATFX_WORKFLOW_NAME = 'SC exported workflow'");
		assertEquals(1, ids.size());
		final CFXWorkflow imported = new WorkflowService().getWorkflowById(Integer.parseInt(ids.get(0)));
		final List<String> components = new ArrayList<>();
		for (final CFXComponent component : imported.getComponents()) {
			components.add(component.getComponentType() + ":" + component.getId());
		}
		// The components keep their order and still point at the script and template ids, which
		// were never deleted.
		assertEquals(List.of("SCRIPT:" + script, "CAT:" + step), components);
	}

	@Test
	void aTemplateTheWorkflowsDiagramPlacesIsFoundInThatWorkflow() throws Exception {
		final int step = CatFixtures.template("sc_packages", "SC placed step", "print('step')");
		final int workflow = CatFixtures.workflow("sc_packages", "SC placing workflow");
		// The saved diagram holds one node that refers to the template by componentId, with type
		// CAT.
		call(post("/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin"), "/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId",
				String.valueOf(workflow), "Diagram", "<diagram><node componentId=\"" + step + "\" componentType=\"CAT\"/></diagram>");
		// The answer is true because the template appears in a saved workflow diagram;
		// checkComponentName is sent empty.
		assertEquals("true", WebAppTestSupport.text(call(post("/cfxworkflowaction/isWorkflowExistsGWorkflow.erwin"),
				"/cfxworkflowaction/isWorkflowExistsGWorkflow.erwin", "catId", String.valueOf(step), "catName", "SC placed step",
				"checkComponentName", "", "type", "CAT")));
	}

	@Test
	void theStoredTemplatesAreInstalledAtStartAndADeletedOneIsUninstalled() throws Exception {
		final int cat = CatFixtures.template("sc_packages", "SC built-in connector", "print(1)");
		// The install and uninstall scripts set the same property, keyed by template id, to
		// installed or uninstalled.
		CatFixtures.insert("UPDATE CAT_TEMPLATES SET CATFX_INSTALL_SCRIPT = ?, CATFX_UNINSTALL_SCRIPT = ? WHERE CAT_ID = ?",
				"java.lang.System.setProperty('sc.connector.' + params.get('id'), 'installed')",
				"java.lang.System.setProperty('sc.connector.' + params.get('id'), 'uninstalled')", cat);
		final ImportOrchestrator orchestrator = new ImportOrchestrator();
		// initialize is called before start; the start is expected to run the stored template's
		// install script.
		orchestrator.initialize();
		orchestrator.start();
		assertEquals("installed", System.getProperty("sc.connector." + cat));
		// getInstalled records a template under the key cat: followed by its id.
		assertTrue(ImportOrchestrator.getInstalled().contains("cat:" + cat));

		assertEquals("Successfully Deleted.", WebAppTestSupport.text(call(post("/cataction/deleteCodeAutomationTemplate.erwin"),
				"/cataction/deleteCodeAutomationTemplate.erwin", "catId", String.valueOf(cat))));
		// Deleting the template runs its uninstall script and drops its key from the installed
		// set.
		assertEquals("uninstalled", System.getProperty("sc.connector." + cat));
		assertFalse(ImportOrchestrator.getInstalled().contains("cat:" + cat));
	}
}
