/*
 * Exports mappings as mapping manager XML through exportAll, whose zip answer the zip helper
 * unpacks into file names and texts. Uploads write the XML to a temp file and store its path in
 * the session under the attribute the endpoint reads (completePath for uploadXml, saveFilePath for
 * uploadXmlOverwrite) before posting. The first test also attaches an extended property to one row
 * through ProjectXmlExportImportTest's helpers. It then parses the exported file with
 * ProjectXmlParser to see the property carried along. Upload outcomes are read from the request
 * attributes option and List, and stored mappings are checked directly through util.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.util;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/** Mappings exported as mapping manager XML from the screens (exportAll) and uploaded from it (uploadXml). */
class MappingXmlScreenTest {

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	/** The files of the downloaded zip: name -> text. */
	static Map<String, String> zip(MvcResult result) throws Exception {
		// LinkedHashMap keeps the zip's entry order; directory entries are skipped and each file
		// is decoded as UTF-8.
		final Map<String, String> files = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()))) {
			// getNextEntry returns null after the last entry, which ends the loop, and
			// readAllBytes reads only the current entry's data.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (!entry.isDirectory()) {
					files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}
		return files;
	}

	/** The file uploaded as the upload screen leaves it (its path in the session under the given name), then posted. */
	static MvcResult upload(String path, String attribute, String xml, String... params) throws Exception {
		// The temp file sits under the application temp path; the caller chooses the session
		// attribute because the two upload endpoints read different ones.
		final Path file = Files.createTempFile(Path.of(ApplicationUtil.APPLICATION_TEMP_PATH), "mapping", ".xml");
		Files.writeString(file, xml);
		MappingServletTest.session.setAttribute(attribute, file.toString());
		// params are alternating names and values.
		return post(path, params);
	}

	@Test
	void mappingsAreExportedAsXmlAndAnUploadStopsAtTheLicence() throws Exception {
		final int[] ids = project("MMW Xml Screen", "Customer");
		final int first = mapping(ids, "Customer xml one", row("ID", "CUSTOMER_ID", "straight"), row("NAME", "CUSTOMER_NAME", "TRIM(NAME)"));
		final int second = mapping(ids, "Customer xml two", row("CITY", "CUSTOMER_CITY", "UPPER(CITY)"));
		// The sequence id of the CUSTOMER_NAME row lets a property go on that row alone;
		// orElseThrow fails the test if the row was not stored.
		final int nameRow = util.getMappingSpecifications(first).stream().filter(r -> "CUSTOMER_NAME".equals(r.getTargetColumnName()))
				.findFirst().orElseThrow().getMappingSequenceId();
		// ProjectXmlExportImportTest.property works through the static keyValues, so keyValues
		// must be set first, here for the signed-in user.
		ProjectXmlExportImportTest.keyValues = new com.security.KeyValueManager(
				(com.brivonix.resourcemanager.vo.UserDetails) MappingServletTest.session.getAttribute("userDetails"));
		ProjectXmlExportImportTest.property(nameRow, com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ROW_ID, "Pii", "Yes");
		// mapids lists mappings as m:projectId:subjectId:mapId joined by commas; two entries here,
		// so two files are expected.
		final Map<String, String> files = zip(get("/mapping/exportAll.erwin", "exportType", "MappingManagerXML", "runTemplate", "NO",
				"mapids", "m:" + ids[0] + ":" + ids[1] + ":" + first + ",m:" + ids[0] + ":" + ids[1] + ":" + second, "hierarchy", "0"));
		assertEquals(2, files.size(), files.keySet().toString());
		// The first mapping's file is picked by its name appearing in the entry name.
		final String one = files.entrySet().stream().filter(e -> e.getKey().contains("Customer xml one")).findFirst().orElseThrow().getValue();
		assertTrue(one.contains("CUSTOMER_NAME") && one.contains("TRIM(NAME)"), one);
		assertTrue(files.values().stream().anyMatch(x -> x.contains("UPPER(CITY)")));
		// the rows carry their extended properties, and the file reads back
		final Path exported = Files.createTempFile(Path.of(ApplicationUtil.APPLICATION_TEMP_PATH), "exported", ".xml");
		Files.writeString(exported, one);
		// The exported text is written back to a file because the parser takes a path.
		final java.util.List<com.raldaro.xml.mm.MappingRow> rows = com.security.ProjectXmlParser.parse(exported.toString()).getMappingGrid()
				.getMappingRows();
		assertEquals(2, rows.size());
		// Only the CUSTOMER_NAME row was given a property, so the keys gathered over all rows must
		// be exactly [Pii].
		assertEquals(java.util.List.of("Pii"), rows.stream().filter(r -> r.getExtendedProperties() != null)
				.flatMap(r -> r.getExtendedProperties().getExtendedProperties().stream()).map(e -> e.getKey()).collect(java.util.stream.Collectors.toList()));

		// uploaded into another project
		final int[] target = project("MMW Xml Screen Target", "Customer");
		// Empty addFlag and deleteMap ask for a plain import into the target project's subject.
		final MvcResult uploaded = upload("/uploadXml.erwin", "completePath", one, "importedType", "MappingManagerXML", "projectId", "" + target[0],
				"subjectId", "" + target[1], "addFlag", "", "deleteMap", "");
		// a new mapping is a create the licence refuses: the upload ends at its answer and saves nothing
		assertEquals("importFailed", uploaded.getRequest().getAttribute("option"));
		assertEquals("New Map cannot be created. Please contact your Administrator",
				String.valueOf(uploaded.getRequest().getAttribute("List")));
		// The target subject must hold no mapping afterwards.
		assertTrue(util.getMappings(target[1], com.ads.api.beans.common.Node.NodeType.MM_SUBJECT).isEmpty());
	}

	@Test
	void anXmlOverwriteReplacesTheMappingWithTheFilesRows() throws Exception {
		final int[] ids = project("MMW Xml Overwrite", "Customer");
		final int map = mapping(ids, "Customer xml over", row("ID", "CUSTOMER_ID", "straight"), row("NAME", "CUSTOMER_NAME", "TRIM(NAME)"));
		// With one mapping in mapids the zip holds one file, taken as the XML.
		final String xml = zip(get("/mapping/exportAll.erwin", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids",
				"m:" + ids[0] + ":" + ids[1] + ":" + map, "hierarchy", "0")).values().iterator().next();
		// This endpoint names its ids projId and subId and reads the file from saveFilePath;
		// deleteMap "deletemap" requests the overwrite.
		final MvcResult uploaded = upload("/uploadXmlOverwrite.erwin", "saveFilePath", xml, "importFileType", "MappingManagerXML", "projId",
				"" + ids[0], "subId", "" + ids[1], "addFlag", "", "deleteMap", "deletemap");
		assertEquals("importSuccess", uploaded.getRequest().getAttribute("option"));
		final java.util.List<com.ads.api.beans.mm.Mapping> maps = util.getMappings(ids[1], com.ads.api.beans.common.Node.NodeType.MM_SUBJECT);
		// One mapping remains, not the original plus a copy.
		assertEquals(1, maps.size());
		// Rows are compared as sorted "target rule" strings, so their stored order doesn't matter.
		assertEquals(java.util.List.of("CUSTOMER_ID straight", "CUSTOMER_NAME TRIM(NAME)"), util.getMappingSpecifications(maps.get(0).getMappingId())
				.stream().map(r -> r.getTargetColumnName() + " " + r.getBusinessRule()).sorted().collect(java.util.stream.Collectors.toList()));
	}

	@Test
	void anUploadWithoutAFileOrWithAFileThatIsNotMappingXmlSavesNothing() throws Exception {
		final int[] target = project("MMW Xml Screen None", "Customer");
		MappingServletTest.session.removeAttribute("completePath");
		final MvcResult none = post("/uploadXml.erwin", "importedType", "MappingManagerXML", "projectId", "" + target[0], "subjectId",
				"" + target[1], "addFlag", "", "deleteMap", "");
		// With no completePath in the session the option is "exp".
		assertEquals("exp", none.getRequest().getAttribute("option"));

		final Path file = Files.createTempFile(Path.of(ApplicationUtil.APPLICATION_TEMP_PATH), "notmapping", ".xml");
		// Well-formed XML whose root is not a mapping document is expected to end in importFailed
		// and save nothing.
		Files.writeString(file, "<Other><Thing/></Other>");
		MappingServletTest.session.setAttribute("completePath", file.toString());
		final MvcResult other = post("/uploadXml.erwin", "importedType", "MappingManagerXML", "projectId", "" + target[0], "subjectId",
				"" + target[1], "addFlag", "", "deleteMap", "");
		assertEquals("importFailed", other.getRequest().getAttribute("option"));
		assertTrue(util.getMappings(target[1], com.ads.api.beans.common.Node.NodeType.MM_SUBJECT).isEmpty());
	}
}
