/*
 * Groups four optional role objects assigned to a mapping with three text fields, and converts
 * them between XML and objects. populateDigester registers rules that build an Assignments object
 * and attach it to its parent through setAssignments unless it is the root. The rules fill
 * DistributionCCList, CustomNotes and AssignmentChanges from element text, then delegate to each
 * role class to register its own rules under this path. toXML writes the three text children
 * first, then whichever roles are set, in the fixed order designer, approver, ETL developer,
 * tester.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Assignments extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(Assignments.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "Assignments";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		// The flag is set before the four role classes register their rules, so if any of them
		// leads back to this same path the check above stops the repetition.
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, Assignments.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setAssignments");
		}
		digester.addBeanPropertySetter(prefix + "/DistributionCCList", "distributionCCList");
		digester.addBeanPropertySetter(prefix + "/CustomNotes", "customNotes");
		digester.addBeanPropertySetter(prefix + "/AssignmentChanges", "assignmentChanges");
		// Each role class receives this element's path plus a slash, so its rules are keyed under
		// the Assignments element rather than elsewhere in the document.
		MappingDesigner.populateDigester(xmlState,prefix+"/",digester);
		MappingApprover.populateDigester(xmlState,prefix+"/",digester);
		MappingETLDeveloper.populateDigester(xmlState,prefix+"/",digester);
		MappingTester.populateDigester(xmlState,prefix+"/",digester);
	}

	private MappingDesigner mappingDesigner;

	private MappingApprover mappingApprover;

	private MappingETLDeveloper mappingETLDeveloper;

	private MappingTester mappingTester;

	private String distributionCCList;

	private String customNotes;

	private String assignmentChanges;
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter,"Assignments", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			// The text children are written before the role elements, which fixes the element
			// order in the output whatever order they were parsed in.
			writeElement(indent, xmlStreamWriter, "DistributionCCList", this.getDistributionCCList());
			writeElement(indent, xmlStreamWriter, "CustomNotes", this.getCustomNotes());
			writeElement(indent, xmlStreamWriter, "AssignmentChanges", this.getAssignmentChanges());
			// Role objects are set by parsing or by the addNew methods; a role that is not set
			// is not written.
			if (this.getMappingDesigner() != null) {
				this.getMappingDesigner().toXML(false, indent, xmlStreamWriter);
			}
			if (this.getMappingApprover() != null) {
				this.getMappingApprover().toXML(false, indent, xmlStreamWriter);
			}
			if (this.getMappingETLDeveloper() != null) {
				this.getMappingETLDeveloper().toXML(false, indent, xmlStreamWriter);
			}
			if (this.getMappingTester() != null) {
				this.getMappingTester().toXML(false, indent, xmlStreamWriter);
			}
			// Undoes the increment from the start element so the closing tag lines up with the
			// opening one.
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public MappingDesigner getMappingDesigner() {
		return this.mappingDesigner;
	}

	/**
	 * Passing null clears the designer, and toXML then leaves it out.
	 */
	public void setMappingDesigner(final MappingDesigner mappingDesigner) {
		this.mappingDesigner = mappingDesigner;
	}

	/**
	 * Replaces any designer already held with a new empty one and returns it for the caller to
	 * fill; the previous object is dropped, not merged.
	 */
	public MappingDesigner addNewMappingDesigner() {
		this.mappingDesigner = new MappingDesigner();
		return this.mappingDesigner;
	}

	public MappingApprover getMappingApprover() {
		return this.mappingApprover;
	}

	public void setMappingApprover(final MappingApprover mappingApprover) {
		this.mappingApprover = mappingApprover;
	}

	public MappingApprover addNewMappingApprover() {
		this.mappingApprover = new MappingApprover();
		return this.mappingApprover;
	}

	public MappingETLDeveloper getMappingETLDeveloper() {
		return this.mappingETLDeveloper;
	}

	public void setMappingETLDeveloper(final MappingETLDeveloper mappingETLDeveloper) {
		this.mappingETLDeveloper = mappingETLDeveloper;
	}

	public MappingETLDeveloper addNewMappingETLDeveloper() {
		this.mappingETLDeveloper = new MappingETLDeveloper();
		return this.mappingETLDeveloper;
	}

	public MappingTester getMappingTester() {
		return this.mappingTester;
	}

	public void setMappingTester(final MappingTester mappingTester) {
		this.mappingTester = mappingTester;
	}

	public MappingTester addNewMappingTester() {
		this.mappingTester = new MappingTester();
		return this.mappingTester;
	}

	public String getDistributionCCList() {
		return this.distributionCCList;
	}

	public void setDistributionCCList(final String distributionCCList) {
		this.distributionCCList = distributionCCList;
	}

	public String getCustomNotes() {
		return this.customNotes;
	}

	public void setCustomNotes(final String customNotes) {
		this.customNotes = customNotes;
	}

	public String getAssignmentChanges() {
		return this.assignmentChanges;
	}

	public void setAssignmentChanges(final String assignmentChanges) {
		this.assignmentChanges = assignmentChanges;
	}

}
