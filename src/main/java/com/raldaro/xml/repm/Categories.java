/*
 * Categories holds an ordered list of Category entries and moves it between XML and objects. Its
 * static populateDigester registers Apache Digester rules for a "Categories" element and then for
 * its nested Category children, so the parser builds the tree. toXML writes it back out in the
 * categories namespace, with each category following in list order. The parse rules and the writer
 * are separate: the list is filled either by the Digester through addCategory or by code through
 * addCategory and addNewCategory, and then written by toXML.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Categories extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Categories.class.getName());

	private final List<Category> categories = new ArrayList<>();

	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);
	}

	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
		// The caller's path ends with a "/" or is empty, so appending gives a full Digester
		// pattern such as "Categories" or "Category/Categories".
		path += "Categories";

		// Category and Categories register each other, so this check stops the recursion once a
		// pattern has been registered before.
		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Categories.class);
		digester.addSetProperties(path);
		// A root element has no parent object on the Digester stack to be handed to, so the
		// setNext rule is added only for nested use.
		if (!isRoot) {
			digester.addSetNext(path, "setCategories");
		}

		Category.populateDigester(xmlState, path + "/", digester);
		
	}
	
	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		try {
			// The start tag is written at the current indent, and the increment makes child
			// categories one level deeper.
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Categories", "https://www.vendor.example/modeler/di/xml/repm/categories", "cat");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
			for (Category category : categories) {
				category.toXML(false, indent, xmlStreamWriter);
			}
			// The pre-decrement puts the closing tag back at the same indent as the opening tag.
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			// A write failure is logged and not rethrown, so the caller gets no signal, and the
			// output may be left part-written.
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public List<Category> getCategories() { return categories; }
	
	public void addCategory(Category c) {
		categories.add(c);
	}
	
	/**
	 * The new Category is appended to the live list and returned so the caller can fill it in
	 * place.
	 */
	public Category addNewCategory() {
		Category category = new Category();
		categories.add(category);
		return category;
	}
	
}
