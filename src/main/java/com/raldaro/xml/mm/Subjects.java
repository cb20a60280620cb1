/*
 * Holds an ordered list of Subject objects under a namespaced Subjects element. populateDigester
 * registers the Subjects pattern and then Subject's rules under "…Subjects/"; because each parsed
 * Subject calls setSubject, which appends, the list ends up in document order. toXML writes the
 * subjects in list order at one depth deeper.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Subjects extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Subjects.class.getName());

    private List<Subject> subjects;

    /**
     * Starting with an empty list means addSubject and setSubject can append at once, and toXML
     * writes an empty Subjects element when nothing was added.
     */
    public Subjects() {
        subjects = new ArrayList<Subject>();
    }

    @Override
    public void toXML(boolean is_root, int nesting, XMLStreamWriter writer) {
        try {
            writeNamespacedStartElement(nesting++, writer, "Subjects", "https://tooling.example/di/xml/mm/subject", "subject");
            if (is_root) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            for (Subject subject : subjects) {
                subject.toXML(false, nesting, writer);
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
        populateDigesterWithPrefix(xMLState, is_root, prefix + "Subjects", digester);
    }    

    public static void populateDigesterWithPrefix(XMLState xMLState, boolean is_root, String prefix, Digester digester) {    
        if (xMLState.getPrefixLoopState(prefix)) {
            return;
        } 
        xMLState.setPrefixLoopState(prefix, true);        
        digester.addObjectCreate(prefix, Subjects.class);
        digester.addSetProperties(prefix);
        if (!is_root) {
            digester.addSetNext(prefix, "setSubjects");
        }
        // Subject registers its set-next rule as "setSubject", which here appends instead of
        // replacing, so several Subject elements all end up in the list.
        Subject.populateDigester(xMLState, prefix + "/", digester);
    }    
    public List<Subject> getSubjects() {
        return subjects;
    }

    /**
     * Replaces the list reference itself, so later appends go to the caller's list.
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    /**
     * Same effect as setSubjects under another name.
     */
    public void setSubs(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public Subject addSubject() {
        Subject subject = new Subject();
        subjects.add(subject);
        return subject;
    }

    /**
     * Appends without checking for null or duplicates, so the same Subject passed twice is written
     * twice.
     */
    public void setSubject(Subject subject) {
        subjects.add(subject);
    }
}
