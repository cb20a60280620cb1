/*
 * Binds one mapping row, a container of seven child sections, to XML in both directions. Reading
 * is driven by Apache Commons Digester: populateDigester registers rules under the element path
 * ending in MappingRow. Those rules create a MappingRow, copy its attributes, hand it to the
 * enclosing object, and then pass rule registration on to each child type with the longer path.
 * Writing goes the other way through toXML, which opens the MappingRow element in the mapping
 * namespace, has each child write itself one indent deeper, and closes the element. The XMLState
 * passed in is shared with every child registration, so a path already marked in it is skipped.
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

public class MappingRow extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(MappingRow.class.getName());

    private SourceDetails sourceDetails;

    private TargetDetails targetDetails;

    private TransformationDetails transformationDetails;

    private CodesetDetails codesetDetails;

    private SpecificationArtifactDetails specificationArtifactDetails;

    private RDMReferenceTableDetails rDMReferenceTableDetails;

    private Miscellaneous miscellaneous;

    /**
     * Comes from the sm package rather than mm, and is the only child that toXML treats as
     * optional.
     */
    private ExtendedProperties extendedProperties;

    /**
     * Entry point for a row nested inside another element: rootElement is false, so every row
     * built from this pattern is passed up to its parent object.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,
            Digester digester) {
        // Builds the Digester pattern for this element. For example, an empty prefix gives
        // "MappingRow", and a prefix of "X/" gives "X/MappingRow".
        prefix += "MappingRow";
        // If the shared state already reports this pattern as configured, no rules are added, so
        // the same pattern is not registered twice.
        if (xmlState.getPrefixLoopState(prefix))
            return;
        // The mark is set before the child types are configured, so a nested call that reaches
        // this same pattern again returns at the check above instead of looping.
        xmlState.setPrefixLoopState(prefix, true);

        // Create MappingRow in Digester stack and config
        digester.addObjectCreate(prefix, MappingRow.class);
        // XML attributes on the element are copied onto matching bean properties of the new
        // MappingRow.
        digester.addSetProperties(prefix);

        // For a root element no parent sits beneath it on the Digester stack, so the row is not
        // handed on and stays as the parse result; otherwise the parent receives it through
        // addMappingRow.
        if (!rootElement)
            digester.addSetNext(prefix, "addMappingRow");

        // Config nested objects
        SourceDetails.populateDigester(xmlState, prefix + "/", digester);
        // Each child gets this element's pattern plus a slash, for example "MappingRow/", so its
        // rules fire only for elements nested inside a MappingRow. The same xmlState goes down so
        // the children share the one record of configured patterns.
        TargetDetails.populateDigester(xmlState, prefix + "/", digester);
        TransformationDetails.populateDigester(xmlState, prefix + "/", digester);
        CodesetDetails.populateDigester(xmlState, prefix + "/", digester);
        SpecificationArtifactDetails.populateDigester(xmlState, prefix + "/", digester);
        RDMReferenceTableDetails.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Miscellaneous.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indentLevel, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment writes the start tag at the caller's level and leaves the
            // children one level deeper. Called with 0, the start tag is at 0, the children at 1,
            // and the end tag back at 0 after the decrement below.
            this.writeNamespacedStartElement(indentLevel++, xmlStreamWriter, "MappingRow",
                "https://www.datatools.example/modeler/di/xml/mm/mapping", "map");

            // Namespace declarations go only on the outermost element; children are always called
            // with false so they do not repeat them.
            if (rootElement) {
                this.writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // These six children and miscellaneous are dereferenced without a null check, so each
            // must be set, for example through its addNew method, before toXML runs.
            this.sourceDetails.toXML(false, indentLevel, xmlStreamWriter);
            this.targetDetails.toXML(false, indentLevel, xmlStreamWriter);
            this.transformationDetails.toXML(false, indentLevel, xmlStreamWriter);
            this.codesetDetails.toXML(false, indentLevel, xmlStreamWriter);
            this.specificationArtifactDetails.toXML(false, indentLevel, xmlStreamWriter);
            this.rDMReferenceTableDetails.toXML(false, indentLevel, xmlStreamWriter);
            // Skipped when null, so a row without extended properties writes no element for it.
            if (this.extendedProperties != null) {
                this.extendedProperties.toXML(false, indentLevel, xmlStreamWriter);
            }
            // Output order is fixed by these calls, not by the Digester registration order, so
            // extended properties are written before Miscellaneous here.
            this.miscellaneous.toXML(false, indentLevel, xmlStreamWriter);

            // end this element
            indentLevel--;
            // Uses the level restored by the decrement so the end tag lines up with the start tag.
            writeEndElement(indentLevel, xmlStreamWriter);
        } catch (XMLStreamException se) {
            // A stream failure is only logged, and the method then returns normally. The caller is
            // not told, and the output may hold a partly written row.
            MappingRow.LOGGER.log(Level.SEVERE, null, se);
        }
    }

    public SourceDetails getSourceDetails() {
        return this.sourceDetails;
    }

    public void setSourceDetails(SourceDetails sourceDetails) {
        this.sourceDetails = sourceDetails;
    }

    /**
     * Replaces any existing child with a fresh one and returns it for the caller to fill; the
     * other addNew methods below follow the same pattern.
     */
    public SourceDetails addNewSourceDetails() {
        SourceDetails sourceDetails = new SourceDetails();
        this.sourceDetails = sourceDetails;
        return sourceDetails;
    }

    public TargetDetails getTargetDetails() {
        return this.targetDetails;
    }

    public void setTargetDetails(TargetDetails targetDetails) {
        this.targetDetails = targetDetails;
    }

    public TargetDetails addNewTargetDetails() {
        TargetDetails targetDetails = new TargetDetails();
        this.targetDetails = targetDetails;
        return targetDetails;
    }

    public TransformationDetails getTransformationDetails() {
        return this.transformationDetails;
    }

    public void setTransformationDetails(TransformationDetails transformationDetails) {
        this.transformationDetails = transformationDetails;
    }

    public TransformationDetails addNewTransformationDetails() {
        TransformationDetails transformationDetails = new TransformationDetails();
        this.transformationDetails = transformationDetails;
        return transformationDetails;
    }

    public CodesetDetails getCodesetDetails() {
        return this.codesetDetails;
    }

    public void setCodesetDetails(CodesetDetails codesetDetails) {
        this.codesetDetails = codesetDetails;
    }

    public CodesetDetails addNewCodesetDetails() {
        CodesetDetails codesetDetails = new CodesetDetails();
        this.codesetDetails = codesetDetails;
        return codesetDetails;
    }

    public SpecificationArtifactDetails getSpecificationArtifactDetails() {
        return this.specificationArtifactDetails;
    }

    public void setSpecificationArtifactDetails(
            SpecificationArtifactDetails specificationArtifactDetails) {
        this.specificationArtifactDetails = specificationArtifactDetails;
    }

    public SpecificationArtifactDetails addNewSpecificationArtifactDetails() {
        SpecificationArtifactDetails specificationArtifactDetails = new SpecificationArtifactDetails();
        this.specificationArtifactDetails = specificationArtifactDetails;
        return specificationArtifactDetails;
    }

    public RDMReferenceTableDetails getRDMReferenceTableDetails() {
        return this.rDMReferenceTableDetails;
    }

    public void setRDMReferenceTableDetails(
            RDMReferenceTableDetails rDMReferenceTableDetails) {
        this.rDMReferenceTableDetails = rDMReferenceTableDetails;
    }

    public RDMReferenceTableDetails addNewRDMReferenceTableDetails() {
        RDMReferenceTableDetails rDMReferenceTableDetails = new RDMReferenceTableDetails();
        this.rDMReferenceTableDetails = rDMReferenceTableDetails;
        return rDMReferenceTableDetails;
    }

    public Miscellaneous getMiscellaneous() {
        return this.miscellaneous;
    }

    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    public Miscellaneous addNewMiscellaneous() {
        Miscellaneous miscellaneous = new Miscellaneous();
        this.miscellaneous = miscellaneous;
        return miscellaneous;
    }

    public ExtendedProperties getExtendedProperties() {
        return this.extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public ExtendedProperties addNewExtendedProperties() {
        ExtendedProperties extendedProperties = new ExtendedProperties();
        this.extendedProperties = extendedProperties;
        return extendedProperties;
    }
}
