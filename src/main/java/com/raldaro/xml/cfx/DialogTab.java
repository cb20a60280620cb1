/*
 * Maps one DialogTab element, made of five text children and a nested DialogOptions. The rules
 * from populateDigester create the tab, copy the text children into its properties and pass the
 * finished tab to the enclosing object through addDialogTab. They also have DialogOptions register
 * its own rules beneath this pattern. toXML writes the same elements in a fixed order and passes
 * the options object to writeChildElement one level below the tab tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogTab extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(DialogTab.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private DialogOptions dialogOptions;
    private String name;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
		populateDigester(xmlState, false, objectXPath, digester);
	}

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        // With the prefix "DialogTabs/" the pattern becomes "DialogTabs/DialogTab", and the name
        // rule matches "DialogTabs/DialogTab/Name".
        objectXPath += "DialogTab";
        // Returns early if this pattern was already registered, which stops rules being added
        // twice for the same path.
        if (xmlState.getPrefixLoopState(objectXPath)) return;
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, DialogTab.class);
        // Attributes go to same-named properties with no explicit mapping, unlike DialogProfile's
        // Id.
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            // When the element closes, Digester passes this tab to addDialogTab on the object
            // beneath it on the stack.
            digester.addSetNext(objectXPath, "addDialogTab");
        }
        // Each rule stores the element's body text as a string. The date fields are kept as text
        // and never parsed.
        digester.addBeanPropertySetter(objectXPath + "/Name", "name");
        digester.addBeanPropertySetter(objectXPath + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(objectXPath + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(objectXPath + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(objectXPath + "/LastModifiedDate", "lastModifiedDate");
		DialogOptions.populateDigester(xmlState, objectXPath + "/", digester);
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
		try {

			int index = indentLevel;
			// The tag goes at indentLevel, the text children and options at indentLevel + 1, and
			// the end tag back at indentLevel.
			writeNamespacedStartElement(index++, writer, "DialogTab", "https://models.example/di/xml/cfx/dialogs", "dial");
			if (rootObject)
				writeNamespaces(Namespaces.getInstance(), writer);
			writeElement(index, writer, "Name", this.name);
			writeElement(index, writer, "CreatedBy", this.createdBy);
			writeElement(index, writer, "LastModifiedBy", this.lastModifiedBy);
			writeElement(index, writer, "CreatedDate", this.createdDate);
			writeElement(index, writer, "LastModifiedDate", this.lastModifiedDate);
			writeChildElement(dialogOptions, false, index, writer);
			writeEndElement(--index, writer);
		} catch (XMLStreamException ex) {
			// Errors are logged, not rethrown, so output may stop partway through the tab.
			LOGGER.log(Level.SEVERE, null, ex);
		}
    }

    // ---------------------------------------------------------------------------
    // Getters/Setters
    // ---------------------------------------------------------------------------
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public DialogOptions getDialogOptions() {
        return dialogOptions;
    }

    public void setDialogOptions(DialogOptions dialogOptions) {
        this.dialogOptions = dialogOptions;
    }
	
	/**
	 * Discards any existing options, installs an empty object and returns it for the caller to
	 * fill.
	 */
	public DialogOptions addNewDialogOptions() {
		this.dialogOptions = new DialogOptions();
		return dialogOptions;
	}
	
}
