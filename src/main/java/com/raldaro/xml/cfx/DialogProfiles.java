/*
 * Keeps an ordered list of DialogProfile beans for a DialogProfiles element. populateDigester
 * registers rules that create this container and attach it to its parent through
 * setDialogProfiles. It then registers the DialogProfile rules under "DialogProfiles/", so each
 * parsed profile lands here via addDialogProfile. toXML writes the container and then every
 * profile in list order, one indent level deeper.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogProfiles extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(DialogProfiles.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private final List<DialogProfile> dialogProfiles = new ArrayList<>();

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
		populateDigester(xmlState, false, objectXPath, digester);
	}

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        objectXPath += "DialogProfiles";
        // Once-per-pattern guard. The mark is set before recursing, so any nested call for this
        // same path returns at once.
        if (xmlState.getPrefixLoopState(objectXPath)) return;
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, DialogProfiles.class);
        // Attributes are copied to same-named properties, and this class defines no property
        // besides the list.
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            digester.addSetNext(objectXPath, "setDialogProfiles");
        }
        DialogProfile.populateDigester(xmlState, objectXPath + "/", digester);
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
		try {

			int index = indentLevel;
			writeNamespacedStartElement(index++, writer, "DialogProfiles", "https://models.example/di/xml/cfx/dialogs", "dial");
			if (rootObject)
				writeNamespaces(Namespaces.getInstance(), writer);
			for (DialogProfile dialogProfilesItem : dialogProfiles) {
				// Passes the current depth, then undoes the increment, so each profile is written
				// at the same level. With indentLevel 0, every profile gets 1 and the end tag gets
				// 0.
				writeChildElement(dialogProfilesItem, false, index++, writer);
				index--;
			}
			writeEndElement(--index, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
    }

    // ---------------------------------------------------------------------------
    // Getters/Setters
    // ---------------------------------------------------------------------------
    public List<DialogProfile> getDialogProfiles() {
        // Returns the field itself, so changes made through it appear in the next toXML output.
        return dialogProfiles;
    }

    public void addDialogProfile(DialogProfile dialogProfile) {
        dialogProfiles.add(dialogProfile);
    }
	
	/**
	 * Appends a new empty profile and returns it, so callers can build a document without
	 * constructing beans themselves.
	 */
	public DialogProfile addNewDialogProfile() {
		DialogProfile dialogProfile = new DialogProfile();
		dialogProfiles.add(dialogProfile);
		return dialogProfile;
	}
	
}
