/*
 * Reads mapping XML files and project XML streams into their beans through a freshly configured
 * Digester for each call, and writes either bean back as a UTF-8 XML document. Each parse builds
 * its own digester with newDigester, registers that bean's rules on it, then parses; failures are
 * logged and give null. Every writer funnels into write, which logs failures instead of throwing
 * them.
 */
package com.security;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.Project;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Reads and writes the XML form of mappings and projects (the mm XML beans): reading through
 * their Digester rules (external entities off), writing through their toXML into a UTF-8
 * document. Read and write failures are logged; a failed read gives null.
 */
public class ProjectXmlParser {

	private static final Logger logger = LogManager.getLogger(ProjectXmlParser.class);

	private ProjectXmlParser() {
	}

	// newDigester and write serve the requirements manager's exports too.
	static Digester newDigester() {
		// Validation is off, and the SAX features that resolve external general entities, external
		// parameter entities and external DTDs are switched off; if the parser rejects a feature,
		// the warning is logged and the digester is still returned with the parser's defaults.
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			logger.warn("Could not disable external XML entities", e);
		}
		return digester;
	}

	/** The mapping in the XML file. */
	public static Mapping parse(String filePath) {
		Digester digester = newDigester();
		Mapping.populateDigester(new XMLState(), true, "", digester);
		// FilenameUtils.normalize gives null when '..' climbs above the root, for example
		// '../a.xml', so such a path is refused before any file is opened.
		String normalized = FilenameUtils.normalize(filePath);
		if (normalized == null) {
			logger.error("Could not read the mapping XML " + filePath + ": the path cannot be normalized");
			return null;
		}
		try (InputStream input = Files.newInputStream(Paths.get(normalized))) {
			return (Mapping) digester.parse(input);
		} catch (IOException | SAXException e) {
			logger.error("Could not read the mapping XML " + filePath + ": " + e.getMessage(), e);
			return null;
		}
	}

	/** The project in the XML stream. */
	public static Project parseProject(InputStream input) {
		// The caller owns input; it is not closed here.
		Digester digester = newDigester();
		Project.populateDigester(new XMLState(), true, "", digester);
		try {
			return (Project) digester.parse(input);
		} catch (IOException | SAXException e) {
			logger.error("Could not read the project XML: " + e.getMessage(), e);
			return null;
		}
	}

	public static void writeMapping(Mapping mapping, OutputStream output) {
		write(mapping, output);
	}

	public static void writeMappingXml(Mapping mapping, OutputStream output) {
		write(mapping, output);
	}

	public static void writeXml(Mapping mapping, OutputStream output) {
		write(mapping, output);
	}

	public static void writeProject(Project project, OutputStream output) {
		write(project, output);
	}

	static void write(XMLBase bean, OutputStream output) {
		try {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			// Failures are logged, not thrown, so callers cannot tell that a write failed; StAX
			// close does not close output, which the caller still owns.
			bean.toXML(true, 0, writer);
			writer.writeEndDocument();
			writer.flush();
			writer.close();
			output.flush();
		} catch (XMLStreamException | IOException e) {
			logger.error("Could not write the XML: " + e.getMessage(), e);
		}
	}
}
