/*
 * Groups one SubjectDetails, an optional Mappings and optional ExtendedProperties under a
 * namespaced Subject element. populateDigester registers the Subject pattern, then asks each child
 * type to register its own rules under "…Subject/", so one call builds the rules for the whole
 * subtree. During parsing, each child calls back setSubjectDetails, setMappings or
 * setExtendedProperties on this object by its set-next rule. toXML walks the same children in a
 * fixed order at one depth deeper.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Subject extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Subject.class.getName());

    private SubjectDetails subjectDetails;
    private Mappings mappings;
    private ExtendedProperties extendedProperties;

    @Override
    public void toXML(boolean is_root, int nesting, XMLStreamWriter writer) {
        try {
            writeNamespacedStartElement(nesting++, writer, "Subject", "https://tooling.example/di/xml/mm/subject", "subject");
            if (is_root) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // Called with no null check, so subjectDetails must be set, by parsing or by
            // addSubjectDetails, before toXML runs.
            subjectDetails.toXML(false, nesting, writer);
            // Written before mappings, even though the Digester rules for Mappings are registered
            // first; the output order is set here alone.
            if (extendedProperties != null) {
                extendedProperties.toXML(false, nesting, writer);
            }
            if (mappings != null) {
                mappings.toXML(false, nesting, writer);
            }
            nesting--;
            writeEndElement(nesting, writer);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public static void populateDigester(XMLState xMLState, String prefix, Digester digester) {
        populateDigester(xMLState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xMLState, boolean is_root, String prefix, Digester digester) {
        // Appends the element name and delegates, so populateDigesterWithPrefix can also be called
        // with a full pattern that already names the element.
        populateDigesterWithPrefix(xMLState, is_root, prefix + "Subject", digester);
    }    

    public static void populateDigesterWithPrefix(XMLState xMLState, boolean is_root, String prefix, Digester digester) {
        if (xMLState.getPrefixLoopState(prefix)) {
            return;
        } 
        // Marking the prefix before the child rules are registered means that any nested call
        // reaching this same pattern returns at once rather than registering it again.
        xMLState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Subject.class);
        digester.addSetProperties(prefix);
        if (!is_root) {
            digester.addSetNext(prefix, "setSubject");
        }
        SubjectDetails.populateDigester(xMLState, prefix + "/", digester);
        Mappings.populateDigester(xMLState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xMLState, prefix + "/", digester);  
    }
    
    public SubjectDetails getSubjectDetails() {
        return subjectDetails;
    }

    public void setSubjectDetails(SubjectDetails subjectDetails) {
        this.subjectDetails = subjectDetails;
    }

    /**
     * Replaces any existing SubjectDetails with a new empty one and returns it for the caller to
     * fill.
     */
    public SubjectDetails addSubjectDetails() {
        subjectDetails = new SubjectDetails();
        return subjectDetails;
    }

    public Mappings getMappings() {
        return mappings;
    }

    public void setMappings(Mappings mappings) {
        this.mappings = mappings;
    }

    /**
     * Replaces any existing Mappings rather than merging with it.
     */
    public Mappings addMappings() {
        mappings = new Mappings();
        return mappings;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public ExtendedProperties addExtendedProperties() {
        extendedProperties = new ExtendedProperties();
        return extendedProperties;
    }

	/**
	 * Same effect as setMappings: the given instance replaces the current one.
	 */
	public void addMappings(Mappings mappings) {
		this.mappings = mappings;
	}
}
