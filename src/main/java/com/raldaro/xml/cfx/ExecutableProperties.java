/*
 * Holds two boolean flags and two script strings for an ExecutableProperties element. It uses the
 * common namespace with the "com" prefix, not the dialogs namespace. populateDigester registers
 * rules that create the bean, attach it through the parent's setExecutableProperties and map four
 * text children to properties. It has no nested types, so it does not recurse. toXML writes the
 * four children back in the same order, one level below the tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ExecutableProperties extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(ExecutableProperties.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private boolean runOnApplicationStartup;
    private boolean runOnApplicationShutdown;
    /**
     * Stays null when the InstallScript element is absent, and is passed to writeElement
     * unchanged.
     */
    private String installScript;
    private String uninstallScript;

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
        populateDigester(xmlState, false, objectXPath, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        objectXPath += "ExecutableProperties";
        // With no nested types, this guard only stops a second registration for the same pattern.
        if (xmlState.getPrefixLoopState(objectXPath)) {
            return;
        }
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, ExecutableProperties.class);
        // Attributes are copied to same-named properties. Only the four child-element rules below
        // fill the fields here.
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            digester.addSetNext(objectXPath, "setExecutableProperties");
        }
        // The element text is converted to boolean for the primitive setter. The shutdown flag
        // below follows the same rule.
        digester.addBeanPropertySetter(objectXPath + "/RunOnApplicationStartup", "runOnApplicationStartup");
        digester.addBeanPropertySetter(objectXPath + "/RunOnApplicationShutdown", "runOnApplicationShutdown");
        digester.addBeanPropertySetter(objectXPath + "/InstallScript", "installScript");
        digester.addBeanPropertySetter(objectXPath + "/UninstallScript", "uninstallScript");
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
        try {
            int index = indentLevel;
            // The start tag goes at indentLevel and all four children at indentLevel + 1.
            writeNamespacedStartElement(index++, writer, "ExecutableProperties", "https://models.example/di/xml/cfx/common", "com");
            if (rootObject) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // Both flags are written before the scripts, matching the order of the rules in
            // populateDigester.
            writeBooleanElement(index, writer, "RunOnApplicationStartup", this.runOnApplicationStartup);
            writeBooleanElement(index, writer, "RunOnApplicationShutdown", this.runOnApplicationShutdown);
            writeElement(index, writer, "InstallScript", this.installScript);
            writeElement(index, writer, "UninstallScript", this.uninstallScript);
            writeEndElement(--index, writer);
        } catch (XMLStreamException ex) {
            // Errors are logged and not rethrown, so the caller cannot tell that the element was
            // cut short.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // ---------------------------------------------------------------------------
    // Getters/Setters
    // ---------------------------------------------------------------------------
    public boolean isRunOnApplicationStartup() {
        return runOnApplicationStartup;
    }

    public void setRunOnApplicationStartup(boolean runOnApplicationStartup) {
        this.runOnApplicationStartup = runOnApplicationStartup;
    }

    public boolean isRunOnApplicationShutdown() {
        return runOnApplicationShutdown;
    }

    public void setRunOnApplicationShutdown(boolean runOnApplicationShutdown) {
        this.runOnApplicationShutdown = runOnApplicationShutdown;
    }

    public String getInstallScript() {
        return installScript;
    }

    public void setInstallScript(String installScript) {
        this.installScript = installScript;
    }

    public String getUninstallScript() {
        return uninstallScript;
    }

    public void setUninstallScript(String uninstallScript) {
        this.uninstallScript = uninstallScript;
    }

}
