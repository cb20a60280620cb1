/*
 * Keeps an ordered list of DialogTab beans for a DialogTabs element. populateDigester registers
 * rules that create the container and hand it to the parent's setDialogTabs. It then registers the
 * DialogTab rules under "DialogTabs/", so each parsed tab is appended through addDialogTab. toXML
 * writes every tab in list order, one level deeper than the container tag.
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

public class DialogTabs extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(DialogTabs.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
	private List<DialogTab> dialogTabs=new ArrayList<>();

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
		populateDigester(xmlState, false, objectXPath, digester);
	}

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        objectXPath += "DialogTabs";
        if (xmlState.getPrefixLoopState(objectXPath)) return;
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, DialogTabs.class);
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            // Calls setDialogTabs on the object beneath this one, such as DialogProfile, whose
            // setter takes a DialogTabs. This class's own setDialogTabs, which takes a List, is a
            // different method.
            digester.addSetNext(objectXPath, "setDialogTabs");
        }
        DialogTab.populateDigester(xmlState, objectXPath + "/", digester);
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
		try {

			int index = indentLevel;
			writeNamespacedStartElement(index++, writer, "DialogTabs", "https://models.example/di/xml/cfx/dialogs", "dial");
			if (rootObject)
				writeNamespaces(Namespaces.getInstance(), writer);
			for (DialogTab dialogTabsItem : dialogTabs) {
				// Net depth stays unchanged, so every tab is written at the same level. With
				// indentLevel 2, each tab gets 3 and the end tag gets 2.
				writeChildElement(dialogTabsItem, false, index++, writer);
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
    public List<DialogTab> getDialogTabs() {
        return dialogTabs;
    }

    public void setDialogTabs(List<DialogTab> dialogTabs) {
        // After a null list is set, addDialogTab, addNewDialogTab and toXML's loop would throw
        // NullPointerException.
        this.dialogTabs = dialogTabs;
    }
	
	public void addDialogTab(DialogTab dialogTab) {
		dialogTabs.add(dialogTab);
	}
	
	public DialogTab addNewDialogTab() {
		DialogTab dialogTab = new DialogTab();
		dialogTabs.add(dialogTab);
		return dialogTab;
	}
	
}
