package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.raldaro.xml.cfx.Cats;
import com.raldaro.xml.cfx.Namespaces;
import com.raldaro.xml.cfx.Scripts;
import com.raldaro.xml.cfx.Workflows;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes the XML descriptors of exported code automation packages: templates (CATs, the
 * connectors) under a Cats root, workflows under Workflows, scripts under Scripts, one child
 * element (Cat, Workflow, Script) per item with the item's properties as elements, the root in
 * the namespace the package model (com.raldaro.xml.cfx) gives its kind; audit dates
 * are written in the application's date format and read back in it. A file that cannot be read,
 * or whose root is not the expected one (an older package), gives null.
 */
public class ConnectorXmlReader {

	private static final Logger logger = LogManager.getLogger(ConnectorXmlReader.class.getName());

	/**
	 * The shared mapper ignores unknown elements, so descriptors with extra properties still read.
	 */
	private static final XmlMapper MAPPER = new XmlMapper();

	static {
		MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/** A component read as the type asked for, without the kind its descriptor names. */
	@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
	private abstract static class Untyped {
	}

	private ConnectorXmlReader() {
	}

	/** Writes the items under the root, which declares the namespace the package model binds to the prefix. */
	private static void write(Collection<?> items, String root, String item, Class<?> model, String prefix, String fileName) {
		try {
			// The root declares the package model's namespace for the prefix as its default
			// namespace.
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(" xmlns=\"")
					.append(Namespaces.getInstance().getNamespaceMap(model).get(prefix)).append("\">");
			if (items != null) {
				for (Object o : items) {
					// Each item becomes one element named by item, appended inside the root.
					xml.append(MAPPER.writer().withRootName(item).writeValueAsString(o));
				}
			}
			xml.append("</").append(root).append('>');
			File file = new File(fileName);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// An existing file is overwritten. Write errors are only logged, so the caller cannot
			// tell that a write failed.
			java.nio.file.Files.write(file.toPath(), xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error("Could not write {} : {}", fileName, e.getMessage());
		}
	}

	private static <T> List<T> read(String fileName, String root, Class<T> type) {
		try {
			// Only the local name of the first element is compared, ignoring case and namespace. A
			// mismatch gives null without reading the items.
			if (!root.equalsIgnoreCase(rootName(fileName))) {
				return null;
			}
			// A copy keeps the date format and mix-in off the shared mapper.
			XmlMapper reader = MAPPER.copy();
			reader.setDateFormat(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			if (type != CFXWorkflow.class) {
				// read as the type itself: a polymorphic read buffers the item and loses its lists' wrappers
				reader.addMixIn(CFXComponent.class, Untyped.class);
			}
			List<T> items = reader.readValue(new File(fileName), reader.getTypeFactory().constructCollectionType(List.class, type));
			// A file with no items gives an empty list. null means only a wrong root or a failed
			// read.
			return items == null ? new ArrayList<>() : items;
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
		// A file with no element gives "", which matches no root, so read gives null.
		return "";
	}

	public static void writeCatXml(Collection<CFXCat> cats, String fileName) {
		write(cats, "Cats", "Cat", Cats.class, "cat", fileName);
	}

	public static void writeWorkflowXml(Collection<CFXWorkflow> workflows, String fileName) {
		write(workflows, "Workflows", "Workflow", Workflows.class, "work", fileName);
	}

	public static void writeXml(Collection<CFXScript> scripts, String fileName) {
		write(scripts, "Scripts", "Script", Scripts.class, "scri", fileName);
	}

	public static Collection<CFXCat> readCats(String fileName) {
		return read(fileName, "Cats", CFXCat.class);
	}

	public static Collection<CFXCat> readConnectors(String fileName) {
		return readCats(fileName);
	}

	public static Collection<CFXWorkflow> readWorkflows(String fileName) {
		return read(fileName, "Workflows", CFXWorkflow.class);
	}

	public static Collection<CFXScript> readXml(String fileName) {
		return read(fileName, "Scripts", CFXScript.class);
	}

}
