/*
 * Holds an ordered list of Document children under a Documents element in the mapping namespace.
 * populateDigester creates the object, attaches it to its parent through setDocuments unless it is
 * the root, and has Document register its child rules under this path. toXML writes each Document
 * in list order, one level deeper than the Documents element. An empty list still produces the
 * start and end tags, with nothing between them.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Documents extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(Documents.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "Documents";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, Documents.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setDocuments");
		}
		Document.populateDigester(xmlState,prefix+"/",digester);
	}
	
	private List<Document> documents = new ArrayList<Document>();
	
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter,"Documents", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			for(Document d : documents) {
				d.toXML(false, indent, xmlStreamWriter);
			}
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public List<Document> getDocuments() {
		return this.documents;
	}

	/**
	 * Stores the given list reference without copying; addDocument and addNewDocument then add to
	 * that same list.
	 */
	public void setDocuments(final List<Document> documents) {
		this.documents = documents;
	}

	public void addDocument(final Document d) {
		this.documents.add(d);
	}
	
	/**
	 * Appends a new empty Document and returns it so the caller can fill it in.
	 */
	public Document addNewDocument() {
		Document d = new Document();
		this.documents.add(d);
		return d;
	}
}
