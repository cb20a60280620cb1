/*
 * Turns an SSIS .dtsx package into mapping specifications in two passes over the document's
 * component elements. The first pass indexes every output column by its lineageId, together with
 * the OpenRowset table of its component. The second pass treats each component that has input
 * columns but no output columns as a destination and builds one MappingSpecificationListVo from
 * it. Each input column becomes a target, and when its lineageId matches an indexed output column,
 * that column also becomes a source.
 */
package com.security;

import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.vo.MappingVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an SSIS package (.dtsx) into mappings: each data flow destination gives one mapping named
 * after the package, whose targets are the destination's input columns and whose sources are the
 * upstream output columns they read (matched by lineage id). Tables come from each component's
 * OpenRowset property.
 */
public class SsisPackageParser {

	public ArrayList<MappingSpecificationListVo> parse(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Secure processing plus refusing any DOCTYPE stop the parser from acting on entity
		// declarations in the uploaded file; a package that has a DOCTYPE makes parse throw
		// instead of returning mappings.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = factory.newDocumentBuilder().parse(file);

		// output columns of every component, by lineage id, with the component's table
		Map<String, Element> outputColumns = new HashMap<>();
		Map<String, String> outputTables = new HashMap<>();
		// The "*" namespace matches these element names under any prefix, and the search covers
		// all descendants, so nested components and their columns are found too.
		NodeList components = document.getElementsByTagNameNS("*", "component");
		for (int i = 0; i < components.getLength(); i++) {
			Element component = (Element) components.item(i);
			String table = getRowset(component);
			NodeList columns = component.getElementsByTagNameNS("*", "outputColumn");
			for (int j = 0; j < columns.getLength(); j++) {
				Element column = (Element) columns.item(j);
				// A later column with the same lineageId overwrites an earlier one, and a column
				// with no lineageId attribute is stored under the empty string.
				outputColumns.put(column.getAttribute("lineageId"), column);
				outputTables.put(column.getAttribute("lineageId"), table);
			}
		}

		ArrayList<MappingSpecificationListVo> mappings = new ArrayList<>();
		String packageName = FilenameUtils.getBaseName(file.getName());
		for (int i = 0; i < components.getLength(); i++) {
			Element component = (Element) components.item(i);
			NodeList inputColumns = component.getElementsByTagNameNS("*", "inputColumn");
			// For example, a source with 3 output columns is skipped here, and a destination
			// reading 3 input columns gives one mapping with 3 targets.
			if (inputColumns.getLength() == 0 || component.getElementsByTagNameNS("*", "outputColumn").getLength() > 0) {
				continue;
			}
			MappingSpecificationListVo mapping = new MappingSpecificationListVo();
			MappingVo mappingVo = new MappingVo();
			mappingVo.setMappingName(packageName);
			mappingVo.setMappingDesc(component.getAttribute("name"));
			mapping.setMappingVo(mappingVo);
			String targetTable = getRowset(component);
			for (int j = 0; j < inputColumns.getLength(); j++) {
				Element input = (Element) inputColumns.item(j);
				String lineageId = input.getAttribute("lineageId");
				Element source = outputColumns.get(lineageId);
				TargetVo target = new TargetVo();
				target.setTgtTableName(targetTable);
				target.setTgtColumnName(input.getAttribute("cachedName"));
				target.setTgtColumnDatatype(input.getAttribute("cachedDataType"));
				target.setTgtColumnLength(input.getAttribute("cachedLength"));
				target.setTgtColumnPrecision(input.getAttribute("cachedPrecision"));
				target.setTgtColumnScale(input.getAttribute("cachedScale"));
				// When no output column has this lineageId, the target is still added, but with no
				// source column, no source table and no SourceVo.
				if (source != null) {
					target.setSourceColumn(source.getAttribute("name"));
					target.setSourceTableName(outputTables.get(lineageId));
					SourceVo sourceVo = new SourceVo();
					sourceVo.setSrcTableName(outputTables.get(lineageId));
					sourceVo.setSrcColumnName(source.getAttribute("name"));
					sourceVo.setSrcColumnDatatype(source.getAttribute("dataType"));
					sourceVo.setSrcColumnLength(source.getAttribute("length"));
					sourceVo.setSrcColumnPrecision(source.getAttribute("precision"));
					sourceVo.setSrcColumnScale(source.getAttribute("scale"));
					mapping.getSourceVo().add(sourceVo);
				}
				mapping.getTargetVo().add(target);
			}
			mappings.add(mapping);
		}
		return mappings;
	}

	/**
	 * Returns the text of the first descendant property named OpenRowset, or "" when there is
	 * none, so table names are never null.
	 */
	private static String getRowset(Element component) {
		NodeList properties = component.getElementsByTagNameNS("*", "property");
		for (int i = 0; i < properties.getLength(); i++) {
			Element property = (Element) properties.item(i);
			if ("OpenRowset".equals(property.getAttribute("name"))) {
				return property.getTextContent();
			}
		}
		return "";
	}
}
