package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes the XML descriptors of exported code automation packages: connectors (CATs)
 * under a Connectors root, workflows under Workflows, scripts under Scripts, one child element
 * (Connector, Workflow, Script) per item with the item's properties as elements. A file that
 * cannot be read, or whose root is not the expected one, gives null.
 */
public class ConnectorXmlReader {

	private static final Logger logger = LogManager.getLogger(ConnectorXmlReader.class.getName());

	private static final XmlMapper MAPPER = new XmlMapper();

	static {
		MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	private ConnectorXmlReader() {
	}

	private static void write(Collection<?> items, String root, String item, String fileName) {
		try {
			StringBuilder xml = new StringBuilder("<").append(root).append('>');
			if (items != null) {
				for (Object o : items) {
					xml.append(MAPPER.writer().withRootName(item).writeValueAsString(o));
				}
			}
			xml.append("</").append(root).append('>');
			File file = new File(fileName);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			java.nio.file.Files.write(file.toPath(), xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error("Could not write {} : {}", fileName, e.getMessage());
		}
	}

	private static <T> List<T> read(String fileName, String root, String item, Class<T> type) {
		try {
			JsonNode tree = MAPPER.readTree(new File(fileName));
			String rootName = rootName(fileName);
			if (tree == null || !root.equalsIgnoreCase(rootName)) {
				return null;
			}
			List<T> items = new ArrayList<>();
			JsonNode children = tree.get(item);
			if (children == null) {
				return items;
			}
			if (children.isArray()) {
				for (JsonNode child : children) {
					items.add(MAPPER.treeToValue(child, type));
				}
			} else {
				items.add(MAPPER.treeToValue(children, type));
			}
			return items;
		} catch (IOException e) {
			logger.error("Could not read {} : {}", fileName, e.getMessage());
			return null;
		}
	}

	private static String rootName(String fileName) throws IOException {
		try (java.io.InputStream in = java.nio.file.Files.newInputStream(new File(fileName).toPath())) {
			javax.xml.stream.XMLStreamReader reader = javax.xml.stream.XMLInputFactory.newFactory().createXMLStreamReader(in);
			while (reader.hasNext()) {
				if (reader.next() == javax.xml.stream.XMLStreamConstants.START_ELEMENT) {
					return reader.getLocalName();
				}
			}
		} catch (javax.xml.stream.XMLStreamException e) {
			throw new IOException(e.getMessage(), e);
		}
		return "";
	}

	public static void writeCatXml(Collection<CFXCat> cats, String fileName) {
		write(cats, "Connectors", "Connector", fileName);
	}

	public static void writeWorkflowXml(Collection<CFXWorkflow> workflows, String fileName) {
		write(workflows, "Workflows", "Workflow", fileName);
	}

	public static void writeXml(Collection<CFXScript> scripts, String fileName) {
		write(scripts, "Scripts", "Script", fileName);
	}

	public static Collection<CFXCat> readCats(String fileName) {
		return read(fileName, "Connectors", "Connector", CFXCat.class);
	}

	public static Collection<CFXCat> readConnectors(String fileName) {
		return readCats(fileName);
	}

	public static Collection<CFXWorkflow> readWorkflows(String fileName) {
		return read(fileName, "Workflows", "Workflow", CFXWorkflow.class);
	}

	public static Collection<CFXScript> readXml(String fileName) {
		return read(fileName, "Scripts", "Script", CFXScript.class);
	}

}
