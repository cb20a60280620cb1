/*
 * Wraps a list of reports as the Reports element. populateDigester registers rules that create a
 * Reports object, read its version and hand each nested Report element to Report's rules, which
 * call addReport on this object. toXML writes the wrapper element and then each contained report
 * in list order, one indent level deeper.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Reports extends XMLBase {

    // Logger:
    private static final Logger LOGGER = Logger.getLogger(Reports.class.getName());

    /**
     * The list is shared with callers: getReports returns it directly and setReports replaces the
     * reference, so the Digester's addReport calls append to whichever list is current.
     */
    private List<Report> reports = new ArrayList<>();

    private float version;

    public static void populateDigester (XMLState xmlState,
            String prefix,
            Digester digester) {
        populateDigester (xmlState, false, prefix, digester);
    }

    public static void populateDigester (XMLState xmlState,
            boolean rootElement,
            String prefix,
            Digester digester) {
        // The guard below keys on the full path, for example "Reports" from an empty prefix, so
        // each path's rules are registered once per XMLState.
        prefix += "Reports";

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate (prefix, Reports.class);
        digester.addSetProperties (prefix);
        if (!rootElement) {
            digester.addSetNext (prefix, "setReports");
        }
        // version may arrive as an attribute through addSetProperties or as a child element here;
        // in both cases the text is converted to float.
        digester.addBeanPropertySetter(prefix + "/version", "version");

        // Report rules are rooted under this element's path, giving patterns such as
        // "Reports/Report".
        Report.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML (boolean rootElement, int tabs, XMLStreamWriter xmlStreamWriter)  {
        try {
            String nsuri = "https://www.vendor.example/suite/di/xml/repm/reports";
            String prefix = "rep";
            writeNamespacedStartElement (tabs++, xmlStreamWriter, "Reports", nsuri, prefix);

            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter) ;
            }

            // Reports are written in list order with rootElement false, so only this wrapper
            // carries the namespace declarations.
            for (Report r : reports) {
                r.toXML (false, tabs, xmlStreamWriter);
            }

            writeEndElement (--tabs, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log (Level.SEVERE, null, ex);
        }
    }

    public List<Report> getReports() {
        return reports;
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
    }

    public void addReport (Report r) {
        this.reports.add (r);
    }

    /**
     * Creates an empty Report, appends it to the list and returns it for the caller to fill.
     */
    public Report addNewReport() {
        Report r = new Report();
        reports.add(r);
        return r;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

}
