package com.security;

import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the values an xpath selects in an XML document (a file registered as an environment's
 * data) into an XDBTable of one column, named after the xpath's last step.
 */
public class XmlTableLoader {

	private XmlTableLoader() {
	}

	/** The values the xpath selects in the holder's XML data. */
	public static XDBTable loadTable(ConnectionHolder holder, String xpath) throws Exception {
		// Data that is missing fails here, before any parsing is attempted.
		if (holder.getData() == null) {
			throw new IllegalStateException("The environment has no XML data file");
		}
		return load(holder.getData(), xpath);
	}

	public static XDBTable load(byte[] xmlData, String xpath) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A document that declares a DOCTYPE is rejected at parse time, and entity references are
		// not expanded.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new ByteArrayInputStream(xmlData));

		String path = xpath == null ? "" : xpath.trim();
		// The column takes its name from the last step of the path, so /orders/order/id gives id.
		// A path without a slash names the column after the whole path.
		String columnName = path.substring(path.lastIndexOf('/') + 1);
		// The table is named after the document's root element.
		XDBTable table = new XDBTable(document.getDocumentElement().getNodeName());
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, document, XPathConstants.NODESET);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Each node contributes its whole text content, including the text of any descendants.
			values.add(nodes.item(i).getTextContent());
		}
		table.addColumn(new XDBColumn(columnName, path), values);
		return table;
	}
}
