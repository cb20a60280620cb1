/*
 * Models one document attached to a mapping as eleven text properties, read from XML by Commons
 * Digester rules and written back by toXML. populateDigester registers rules under a path prefix,
 * so a parse creates a Document, fills it from attributes and child elements, and hands it to the
 * enclosing object. toXML writes the same child names in a fixed order under the "map" prefix. The
 * Digester rules reach the fields only through the setters named by their property strings.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;


import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A document of a mapping: name, description, owner, the stored file (document object) or link, status, approval and audit fields.
 */
public class Document extends XMLBase {

    /**
     * Shared by all instances and used only to report a failed write in toXML.
     */
    private final static Logger LOGGER = Logger.getLogger(Document.class.getName());
    private String documentName;
    private String documentDescription;
    private String documentOwner;
    private String documentObject;
    private String documentLink;
    private String documentStatus;
    private String approvalRequiredFlag;
    private String approvedBy;
    private String approvalDate;
    private String createdBy;
    private String lastModifiedBy;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // Passing false means a parsed Document is always handed to its parent through
        // addDocument.
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Rules are registered once per prefix; each child element sets the property of its name.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // The pattern is the prefix plus the element name: prefix "a/" gives "a/Document", and the
        // children match "a/Document/DocumentName" and so on.
        prefix += "Document";
        // Without this guard a second call with the same prefix would register every rule again,
        // and Digester would then fire each one twice per element, for example creating two
        // Document objects.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        // Must come first because the property rules below act on the object at the top of the
        // Digester stack, which this rule pushes.
        digester.addObjectCreate(prefix, Document.class);
        digester.addSetProperties(prefix);
        // When the Document is the root there is no parent on the stack, so the object stays as
        // the parsed result instead.
        if (!rootElement)
            digester.addSetNext(prefix, "addDocument");

        // Each rule sets the named property from the child's body text, so each property string
        // must match a setter below.
        digester.addBeanPropertySetter(prefix + "/DocumentName", "documentName");
        digester.addBeanPropertySetter(prefix + "/DocumentDescription", "documentDescription");
        digester.addBeanPropertySetter(prefix + "/DocumentOwner", "documentOwner");
        digester.addBeanPropertySetter(prefix + "/DocumentObject", "documentObject");
        digester.addBeanPropertySetter(prefix + "/DocumentLink", "documentLink");
        digester.addBeanPropertySetter(prefix + "/DocumentStatus", "documentStatus");
        digester.addBeanPropertySetter(prefix + "/ApprovalRequiredFlag", "approvalRequiredFlag");
        digester.addBeanPropertySetter(prefix + "/ApprovedBy", "approvedBy");
        digester.addBeanPropertySetter(prefix + "/ApprovalDate", "approvalDate");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
    }

    /**
     * Namespaces are written only when this is the root element. An XMLStreamException is logged,
     * not thrown.
     */
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // indent++ passes the current level to the start tag and raises it for the children:
            // called with 2, the start tag uses 2 and each child uses 3.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Document", "https://www.raldaro.com/erwin/di/xml/mm/mapping", "map");
            if (rootElement) {
                // Namespaces here is the mapping manager set of this package, not the common one.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // The write order fixes the child order in the output, but reading does not depend on
            // it because each child has its own rule.
            writeElement(indent, xmlStreamWriter, "DocumentName", documentName);
            writeElement(indent, xmlStreamWriter, "DocumentDescription", documentDescription);
            writeElement(indent, xmlStreamWriter, "DocumentOwner", documentOwner);
            writeElement(indent, xmlStreamWriter, "DocumentObject", documentObject);
            writeElement(indent, xmlStreamWriter, "DocumentLink", documentLink);
            writeElement(indent, xmlStreamWriter, "DocumentStatus", documentStatus);
            writeElement(indent, xmlStreamWriter, "ApprovalRequiredFlag", approvalRequiredFlag);
            writeElement(indent, xmlStreamWriter, "ApprovedBy", approvedBy);
            writeElement(indent, xmlStreamWriter, "ApprovalDate", approvalDate);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            // Restores the caller's level so the end tag lines up with the start tag.
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // On failure the remaining children and the end tag are skipped, and the caller is not
            // told.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getDocumentName() {
        return documentName;
    }

    /**
     * Called by the Digester rule for DocumentName, so renaming this method or the property string
     * in populateDigester breaks that rule.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public String getDocumentOwner() {
        return documentOwner;
    }

    public void setDocumentOwner(String documentOwner) {
        this.documentOwner = documentOwner;
    }

    public String getDocumentObject() {
        return documentObject;
    }

    public void setDocumentObject(String documentObject) {
        this.documentObject = documentObject;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getApprovalRequiredFlag() {
        return approvalRequiredFlag;
    }

    public void setApprovalRequiredFlag(String approvalRequiredFlag) {
        this.approvalRequiredFlag = approvalRequiredFlag;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
}
