/*
 * Holds the MappingGrid element as an ordered list of MappingRow objects. populateDigester
 * registers rules that create the grid and attach it to its parent. It then has MappingRow add
 * rules under "…MappingGrid/", so each parsed row is collected into this list. toXML writes the
 * rows in list order inside one MappingGrid element.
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

/**
 * Represents a MappingGrid element
 */
public class MappingGrid extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(MappingGrid.class.getName());
    /**
     * Starts as an empty list so rows can be added straight after construction. With no rows,
     * toXML writes just the start and end tags.
     */
    private List<MappingRow> mappingRows = new ArrayList<MappingRow>();
        
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Appends "MappingGrid" to the prefix and skips all registration if xmlState already flags
     * that path; otherwise it flags the path first.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix += "MappingGrid";

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate(prefix, MappingGrid.class);
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // A nested grid is handed to the parent's setMappingGrid when its element ends.
            digester.addSetNext(prefix, "setMappingGrid");
        }

        // Row rules are registered beneath this grid's path; for example, "Mapping/" as prefix
        // places them under "Mapping/MappingGrid/".
        MappingRow.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int xmlDepth, XMLStreamWriter xmlSWriter) {
        try {
            int currDepth = xmlDepth;
            writeNamespacedStartElement(currDepth++, xmlSWriter, "MappingGrid", "https://vendor.example/di/xml/mm/mapping", "map");
            
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlSWriter);
            }
            
            // Each row is written one level below the grid tag, in list order. A null list makes
            // this loop throw.
            for (MappingRow mR : mappingRows) {
                mR.toXML(false, currDepth, xmlSWriter);
            }
            
            currDepth--;
            writeEndElement(currDepth, xmlSWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns the list itself, so changes by the caller show up in the next toXML.
     */
    public List<MappingRow> getMappingRows() {
        return mappingRows;
    }

    /**
     * Replaces the whole list; later additions go into the list passed in, so it must be non-null
     * and modifiable.
     */
    public void setMappingRows(List<MappingRow> mappingRows) {
        this.mappingRows = mappingRows;
    }
    
    public void addMappingRow(MappingRow mappingRow) {
        this.mappingRows.add(mappingRow);
    }
    
    /**
     * Appends a new empty row rather than replacing one, and returns it for the caller to fill.
     */
    public MappingRow addNewMappingRow() {
        MappingRow mr = new MappingRow();
        this.mappingRows.add(mr);
        return mr;
    }
}
