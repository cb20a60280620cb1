/*
 * Builds and writes the MappingDetails element, which groups up to ten sections: overview, source
 * SQL, target update strategy, testing notes, documents, assignments, level of effort, change log,
 * extended properties and miscellaneous. populateDigester registers its own create, attribute and
 * set-next rules, then has each section class register its rules under "…MappingDetails/". toXML
 * writes the sections in a fixed order at one depth below its own tag. Documents, assignments,
 * level of effort and extended properties may be null. The other six sections must be set before
 * toXML is called.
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

/**
 * Represents a MappingDetails element
 */
public class MappingDetails extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(MappingDetails.class.getName());
    private Overview overview;
    private SourceExtractSql sourceExtractSql;
    private TargetUpdateStrategy targetUpdateStrategy;
    private TestingNotes testingNotes;
    private Documents documents;
    private Assignments assignments;
    private LevelOfEffort levelOfEffort;
    private ChangeLog changeLog;
    private Miscellaneous miscellaneous;
    /**
     * Comes from the sm package rather than this one.
     */
    private ExtendedProperties extendedProperties;
   
    
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Appends "MappingDetails" to the prefix and returns at once if xmlState has already flagged
     * that path; otherwise it flags the path, so rules are never registered twice for it.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix += "MappingDetails";
        
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate(prefix, MappingDetails.class);
        digester.addSetProperties(prefix);
        
        // A nested MappingDetails is handed to the parent's setMappingDetails when its element
        // ends, which links it under Mapping when the prefix came from Mapping.
        if (!rootElement) {
            digester.addSetNext(prefix, "setMappingDetails");
        }
        
        // Each section's rules match under this element's path. For example, with prefix
        // "Mapping/", the overview rules start at "Mapping/MappingDetails/".
        Overview.populateDigester(xmlState, prefix + "/", digester);
        SourceExtractSql.populateDigester(xmlState, prefix + "/", digester);
        TargetUpdateStrategy.populateDigester(xmlState, prefix + "/", digester);
        TestingNotes.populateDigester(xmlState, prefix + "/", digester);
        Documents.populateDigester(xmlState, prefix + "/", digester);
        Assignments.populateDigester(xmlState, prefix + "/", digester);
        LevelOfEffort.populateDigester(xmlState, prefix + "/", digester);
        ChangeLog.populateDigester(xmlState, prefix + "/", digester);
        // ExtendedProperties is registered before Miscellaneous, which is also the order toXML
        // writes them.
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Miscellaneous.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int xmlDepth, XMLStreamWriter xmlSWriter) {
        try {
            int currDepth = xmlDepth;
            // The start tag goes at xmlDepth, and currDepth moves one level deeper for the section
            // elements.
            writeNamespacedStartElement(currDepth++, xmlSWriter, "MappingDetails", "https://vendor.example/di/xml/mm/mapping", "map");
            
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlSWriter);
            }
            
            // Overview, sourceExtractSql, targetUpdateStrategy and testingNotes are called without
            // a null check. If one is null, a NullPointerException escapes, because the catch
            // handles only XMLStreamException.
            overview.toXML(false, currDepth, xmlSWriter);
            sourceExtractSql.toXML(false, currDepth, xmlSWriter);
            targetUpdateStrategy.toXML(false, currDepth, xmlSWriter);
            testingNotes.toXML(false, currDepth, xmlSWriter);
            
            // The four optional sections are skipped when null, leaving no element for them.
            if (documents != null) {
                documents.toXML(false, currDepth, xmlSWriter);
            }
            
            if (assignments != null) {
                assignments.toXML(false, currDepth, xmlSWriter);
            }
            
            if (levelOfEffort != null) {
                levelOfEffort.toXML(false, currDepth, xmlSWriter);
            }
            
            // changeLog and miscellaneous are likewise called unchecked and must be set.
            changeLog.toXML(false, currDepth, xmlSWriter);
            
            if (extendedProperties != null) {
                extendedProperties.toXML(false, currDepth, xmlSWriter);
            }
            
            // The write order here fixes the element order in the output, whatever order the
            // fields are declared in.
            miscellaneous.toXML(false, currDepth, xmlSWriter);
            
            // Decrementing returns to xmlDepth so the end tag lines up with the start tag.
            currDepth--;
            writeEndElement(currDepth, xmlSWriter);
        } catch (XMLStreamException ex) {
            // A stream failure is logged and the method returns normally, possibly after writing
            // only some sections.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public Overview getOverview() {
        return overview;
    }

    public void setOverview(Overview overview) {
        this.overview = overview;
    }

    /**
     * Each addNew method replaces the current section with a fresh instance and returns it.
     * Calling one twice discards whatever the first instance held.
     */
    public Overview addNewOverview() {
        this.overview = new Overview();
        return this.overview;
	}
    
    public SourceExtractSql getSourceExtractSql() {
        return sourceExtractSql;
    }

    public void setSourceExtractSql(SourceExtractSql sourceExtractSql) {
        this.sourceExtractSql = sourceExtractSql;
    }
    
    public SourceExtractSql addNewSourceExtractSql() {
        this.sourceExtractSql = new SourceExtractSql();
        return this.sourceExtractSql;
    }

    public TargetUpdateStrategy getTargetUpdateStrategy() {
        return targetUpdateStrategy;
    }

    public void setTargetUpdateStrategy(TargetUpdateStrategy targetUpdateStrategy) {
        this.targetUpdateStrategy = targetUpdateStrategy;
    }
    
    public TargetUpdateStrategy addNewTargetUpdateStrategy() {
        this.targetUpdateStrategy = new TargetUpdateStrategy();
        return this.targetUpdateStrategy;
    }

    public TestingNotes getTestingNotes() {
        return testingNotes;
    }

    public void setTestingNotes(TestingNotes testingNotes) {
        this.testingNotes = testingNotes;
    }
    
    public TestingNotes addNewTestingNotes() {
        this.testingNotes = new TestingNotes();
        return this.testingNotes;
    }

    public Documents getDocuments() {
        return documents;
    }

    public void setDocuments(Documents documents) {
        this.documents = documents;
    }
    
    public Documents addNewDocuments() {
        this.documents = new Documents();
        return this.documents;
    }

    public Assignments getAssignments() {
        return assignments;
    }

    public void setAssignments(Assignments assignments) {
        this.assignments = assignments;
    }
    
    public Assignments addNewAssignments() {
        this.assignments = new Assignments();
        return this.assignments;
    }

    public LevelOfEffort getLevelOfEffort() {
        return levelOfEffort;
    }

    public void setLevelOfEffort(LevelOfEffort levelOfEffort) {
        this.levelOfEffort = levelOfEffort;
    }
    
    public LevelOfEffort addNewLevelOfEffort() {
        this.levelOfEffort = new LevelOfEffort();
        return this.levelOfEffort;
    }

    public ChangeLog getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(ChangeLog changeLog) {
        this.changeLog = changeLog;
    }
    
    public ChangeLog addNewChangeLog() {
        this.changeLog = new ChangeLog();
        return this.changeLog;
    }
    
    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }
    
    public Miscellaneous addNewMiscellaneous() {
        this.miscellaneous = new Miscellaneous();
        return this.miscellaneous;
    }
    
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }
    
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Gives the caller a fresh extended-properties object; it is written only if it is still set
     * when toXML runs.
     */
    public ExtendedProperties addNewExtendedProperties() {
        this.extendedProperties = new ExtendedProperties();
        return this.extendedProperties;
    }

}
