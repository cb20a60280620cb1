/*
 * Maps a Mapping element to a bean in both directions. populateDigester registers Apache Commons
 * Digester rules that build a Mapping, with its version, MappingDetails and MappingGrid children,
 * from parsed XML, and toXML writes the same tree back through an XMLStreamWriter. Rule
 * registration passes a path that grows by one element per nesting level into the child classes.
 * On output, either child may be null and is then left out.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Represents a Mapping element
 */
public class Mapping extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Mapping.class.getName());
    private MappingDetails mappingDetails;
    private MappingGrid mappingGrid;
    private BigDecimal version;
    
    /**
     * Registers the rules for a Mapping nested inside another element, so the finished object is
     * handed to its parent's addMapping.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        // Extends the match path; for example, an empty prefix gives "Mapping", and the children
        // are then matched under "Mapping/".
        prefix += "Mapping";
        
        // Returns early when xmlState already flags this path, and otherwise flags it. This way,
        // repeated or recursive calls with the same path and state add no duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate(prefix, Mapping.class);
        digester.addSetProperties(prefix);

        // A root Mapping has no parent object on the Digester stack, so no set-next rule is added.
        if (!rootElement) {
            digester.addSetNext(prefix, "addMapping");
        }
                                
        // The text of the version child element is converted to BigDecimal when it is set on the
        // bean.
        digester.addBeanPropertySetter(prefix + "/version", "version");

        MappingDetails.populateDigester(xmlState, prefix + "/", digester);
        MappingGrid.populateDigester(xmlState, prefix + "/", digester);        
    }

    @Override
    public void toXML(boolean rootElement, int xmlDepth, XMLStreamWriter xmlSWriter) {
        try {
            int currDepth = xmlDepth;
            // The post-increment writes the start tag at xmlDepth and leaves currDepth one level
            // deeper for the children.
            writeNamespacedStartElement(currDepth++, xmlSWriter, "Mapping", "https://vendor.example/di/xml/mm/mapping", "map");
            
            if (rootElement) {
                // Namespace declarations go only on the outermost element written.
                writeNamespaces(Namespaces.getInstance(), xmlSWriter);
            }
            
            writeBigDecimalElement(currDepth, xmlSWriter, "version", this.getVersion());        
            if (mappingDetails != null) {
                mappingDetails.toXML(false, currDepth, xmlSWriter);
            }
            if (mappingGrid != null) {
                mappingGrid.toXML(false, currDepth, xmlSWriter);
            }
            // Stepping back to xmlDepth makes the end tag's depth match the start tag's.
            currDepth--;
            writeEndElement(currDepth, xmlSWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public MappingDetails getMappingDetails() {
        return mappingDetails;
    }

    public void setMappingDetails(MappingDetails mappingDetails) {
        this.mappingDetails = mappingDetails;
    }

    /**
     * Replaces any existing details with a fresh empty object and returns it for the caller to
     * fill.
     */
    public MappingDetails addNewMappingDetails() {
        this.mappingDetails = new MappingDetails();
        return this.mappingDetails;
    }
    
    public MappingGrid getMappingGrid() {
        return mappingGrid;
    }

    public void setMappingGrid(MappingGrid mappingGrid) {
        this.mappingGrid = mappingGrid;
    }
    
    /**
     * Replaces any existing grid with a fresh empty one and returns it for the caller to fill.
     */
    public MappingGrid addNewMappingGrid() {
        this.mappingGrid = new MappingGrid();
        return this.mappingGrid;
    }

	public BigDecimal getVersion() {
		return version;
	}

	public void setVersion(BigDecimal version) {
		this.version = version;
	}

}
