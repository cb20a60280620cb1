/*
 * Holds an ordered list of artifact templates as the ArtifactTemplates element, which may be
 * top-level or nested inside a template. populateDigester registers rules for the caller's path
 * and for a wildcard path matching any ArtifactTemplates element directly inside an
 * ArtifactTemplate. A nested collection reaches its parent through setArtifactTemplates, and each
 * contained template arrives through addArtifactTemplate. toXML writes the templates in list
 * order, and each template may write its own nested collections.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ArtifactTemplates extends XMLBase {

    // Logger:
    private static final Logger LOGGER = Logger.getLogger(ArtifactTemplates.class.getName());

    /**
     * Final list with no setter, so its contents change only through the add methods or through
     * the list returned by getArtifactTemplates, which is this same list.
     */
    private final List<ArtifactTemplate> artifactTemplates = new ArrayList<>();

    public static void populateDigester (XMLState xmlState,
            String prefix,
            Digester digester) {
        populateDigester (xmlState, false, prefix, digester);
    }

    public static void populateDigester (XMLState xmlState,
            boolean rootelement,
            String prefix,
            Digester digester) {

        // Note we support two prefixes here:
        //   <prefix>ArtifactTemplates
        //   */ArtifactTemplate/ArtifactTemplates
        populateDigesterWithPrefix (xmlState, rootelement, prefix + "ArtifactTemplates", digester);
        // The wildcard path always links to the enclosing ArtifactTemplate, so it is never treated
        // as root.
        populateDigesterWithPrefix (xmlState, false, "*/ArtifactTemplate/ArtifactTemplates", digester);
    }


    public static void populateDigesterWithPrefix (XMLState xmlState,
            boolean rootelement,
            String prefix,
            Digester digester) {

        // Each pattern is registered once per XMLState, so calling populateDigester again with the
        // same prefix adds nothing.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate (prefix, ArtifactTemplates.class);
        digester.addSetProperties (prefix);
        if (!rootelement) {
            digester.addSetNext (prefix, "setArtifactTemplates");
        }

        // Template rules are rooted under this element, for example
        // "ArtifactTemplates/ArtifactTemplate" for an empty prefix, and ArtifactTemplate adds its
        // own wildcard path as well.
        ArtifactTemplate.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML (boolean rootelement, int tabs, XMLStreamWriter xmlStreamWriter)  {
        try {
            String nsuri = "https://www.vendor.example/suite/di/xml/reqm/artifacts";
            String prefix = "art";
            writeNamespacedStartElement (tabs++, xmlStreamWriter, "ArtifactTemplates", nsuri, prefix);

            if (rootelement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter) ;
            }

            // Templates are written in list order with rootelement false, so namespace
            // declarations appear only on the outermost element.
            for (ArtifactTemplate at : artifactTemplates) {
                at.toXML (false, tabs, xmlStreamWriter);
            }

            writeEndElement (--tabs, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A stream failure is logged and swallowed, so no exception reaches the caller.
            LOGGER.log (Level.SEVERE, null, ex);
        }
    }

    public List<ArtifactTemplate> getArtifactTemplates() {
        return artifactTemplates;
    }

    public void addArtifactTemplate (ArtifactTemplate at) {
        this.artifactTemplates.add (at);
    }

    /**
     * Creates an empty template, appends it to the list and returns it for the caller to fill.
     */
    public ArtifactTemplate addNewArtifactTemplate() {
        ArtifactTemplate at = new ArtifactTemplate();
        artifactTemplates.add(at);
        return at;
    }


}
