/*
 * Maps one DialogProfile XML element to a bean and back. The static populateDigester registers
 * Commons Digester rules under a path prefix. When parsing, those rules create the profile, fill
 * its Id attribute and six text children, and hand it to the enclosing object through
 * addDialogProfile. It then calls DialogTabs to register the rules for the nested tabs. toXML
 * walks the same shape in reverse and tracks the indentation in a local counter.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogProfile extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(DialogProfile.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private DialogTabs dialogTabs;
    /**
     * Filled from the Id attribute, not a child element, so toXML writes it with writeAttribute.
     */
    private String id;
    private String name;
    private String profileScript;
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
        // The prefix must be empty or end in a slash. For example, DialogProfiles passes
        // "DialogProfiles/", which gives "DialogProfiles/DialogProfile" here and
        // "DialogProfiles/DialogProfile/Name" for the name rule.
        objectXPath += "DialogProfile";
        // The shared XMLState marks each pattern. A second call for the same pattern returns
        // before adding any rules, so recursing into DialogTabs cannot register one path twice.
        if (xmlState.getPrefixLoopState(objectXPath)) return;
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, DialogProfile.class);
		// The explicit mapping is needed because the attribute is capitalised while the property
		// is "id". No other attribute is mapped.
		digester.addSetProperties(objectXPath, new String[] {"Id"}, new String[] {"id"});
		// A root profile has nothing beneath it on the Digester stack, so it gets no addSetNext
		// rule.
		if(!rootObject){
            digester.addSetNext(objectXPath, "addDialogProfile");
        }
        digester.addBeanPropertySetter(objectXPath + "/Name", "name");
        digester.addBeanPropertySetter(objectXPath + "/ProfileScript", "profileScript");
        digester.addBeanPropertySetter(objectXPath + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(objectXPath + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(objectXPath + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(objectXPath + "/LastModifiedDate", "lastModifiedDate");
		DialogTabs.populateDigester(xmlState, objectXPath + "/", digester);
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
		try {

			int index = indentLevel;
			// The start tag goes at indentLevel and the children one deeper. With indentLevel 1
			// the tag is at 1, the children at 2, and the pre-decrement puts the end tag back at
			// 1.
			writeNamespacedStartElement(index++, writer, "DialogProfile", "https://models.example/di/xml/cfx/dialogs", "dial");
			if (rootObject)
				writeNamespaces(Namespaces.getInstance(), writer);
			// Must follow the start tag and any namespace declarations, because a StAX writer
			// accepts attributes only before the element has content.
			writeAttribute(writer, "Id", this.id);
			writeElement(index, writer, "Name", this.name);
			writeElement(index, writer, "ProfileScript", this.profileScript);
			writeElement(index, writer, "CreatedBy", this.createdBy);
			writeElement(index, writer, "LastModifiedBy", this.lastModifiedBy);
			writeElement(index, writer, "CreatedDate", this.createdDate);
			writeElement(index, writer, "LastModifiedDate", this.lastModifiedDate);
			writeChildElement(dialogTabs, false, index, writer);
			writeEndElement(--index, writer);
		} catch (XMLStreamException ex) {
			// The stream error is logged and swallowed. The caller sees no exception, and the
			// writer may hold a partly written element.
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

    public DialogTabs getDialogTabs() {
        return dialogTabs;
    }

    public void setDialogTabs(DialogTabs dialogTabs) {
        this.dialogTabs = dialogTabs;
    }
	
	/**
	 * Discards any existing tabs object, installs an empty one and returns it for the caller to
	 * fill.
	 */
	public DialogTabs addNewDialogTabs() {
		this.dialogTabs = new DialogTabs();
		return dialogTabs;
	}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileScript() {
        return profileScript;
    }

    public void setProfileScript(String profileScript) {
        this.profileScript = profileScript;
    }
    
}
