/*
 * Pairs an optional planned effort with an optional actual effort under a LevelOfEffort element in
 * the mapping namespace. populateDigester creates the object, attaches it to its parent through
 * setLevelOfEffort unless it is the root, and lets PlannedLevelOfEffort and ActualLevelOfEffort
 * register their rules under this path. ActualLevelOfEffort attaches itself back to this object
 * through setActualLevelOfEffort. toXML writes the planned child before the actual one, each one
 * level deeper.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class LevelOfEffort extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(LevelOfEffort.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "LevelOfEffort";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, LevelOfEffort.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setLevelOfEffort");
		}
		PlannedLevelOfEffort.populateDigester(xmlState,prefix+"/",digester);
		// ActualLevelOfEffort's rules call setActualLevelOfEffort on this object, which sits on
		// the Digester stack just below the child while the child element is open.
		ActualLevelOfEffort.populateDigester(xmlState,prefix+"/",digester);
	}

	private PlannedLevelOfEffort plannedLevelOfEffort;

	private ActualLevelOfEffort actualLevelOfEffort;
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			// Starting at the caller's indent and incrementing afterwards places both children one
			// level in; the decrement below restores the level for the closing tag.
			writeNamespacedStartElement(indent++, xmlStreamWriter,"LevelOfEffort", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			// Either child may be absent; only the children that are present are written.
			if (this.plannedLevelOfEffort != null) {
				this.plannedLevelOfEffort.toXML(false, indent, xmlStreamWriter);
			}
			if (this.actualLevelOfEffort != null) {
				this.actualLevelOfEffort.toXML(false, indent, xmlStreamWriter);
			}
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public PlannedLevelOfEffort getPlannedLevelOfEffort() {
		return plannedLevelOfEffort;
	}

	public void setPlannedLevelOfEffort(final PlannedLevelOfEffort plannedLevelOfEffort) {
		this.plannedLevelOfEffort = plannedLevelOfEffort;
	}

	/**
	 * Overwrites any planned effort already held with a new empty one and returns it.
	 */
	public PlannedLevelOfEffort addNewPlannedLevelOfEffort() {
		this.plannedLevelOfEffort = new PlannedLevelOfEffort();
		return this.plannedLevelOfEffort;
	}

	public ActualLevelOfEffort getActualLevelOfEffort() {
		return actualLevelOfEffort;
	}

	public void setActualLevelOfEffort(final ActualLevelOfEffort actualLevelOfEffort) {
		this.actualLevelOfEffort = actualLevelOfEffort;
	}

	/**
	 * Overwrites any actual effort already held with a new empty one and returns it.
	 */
	public ActualLevelOfEffort addNewActualLevelOfEffort() {
		this.actualLevelOfEffort = new ActualLevelOfEffort();
		return this.actualLevelOfEffort;
	}
}
