/*
 * Describes one scheduled job as a ScheduledJob element in the common namespace. It holds a target
 * object id and type, a job name, date-time and interval text, a notify flag and two e-mail
 * strings. populateDigester registers rules that create the bean, pass it to the parent's
 * addScheduledJob and map eight text children to properties. toXML writes the same eight children
 * in the same order, one level below the tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ScheduledJob extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(ScheduledJob.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private String objectId;
    private String objectType;
    private String jobName;
    /**
     * Kept as raw text. Nothing here parses or checks its format, and the interval is handled the
     * same way.
     */
    private String dateTime;
    private String interval;
    /**
     * Primitive, so a missing Notify element leaves it false, and false is then written out.
     */
    private boolean notify;
    private String toEmails;
    /**
     * The property name "cCEmails" matches setcCEmails and getcCEmails under JavaBeans naming,
     * which is the name the CCEmails rule targets.
     */
    private String cCEmails;

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
        populateDigester(xmlState, false, objectXPath, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        objectXPath += "ScheduledJob";
        // Returns before adding rules if this pattern is already registered in the shared state.
        if (xmlState.getPrefixLoopState(objectXPath)) {
            return;
        }
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, ScheduledJob.class);
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            // When the element closes, Digester passes the job to addScheduledJob on the object
            // beneath it.
            digester.addSetNext(objectXPath, "addScheduledJob");
        }
        digester.addBeanPropertySetter(objectXPath + "/ObjectId", "objectId");
        digester.addBeanPropertySetter(objectXPath + "/ObjectType", "objectType");
        digester.addBeanPropertySetter(objectXPath + "/JobName", "jobName");
        digester.addBeanPropertySetter(objectXPath + "/DateTime", "dateTime");
        digester.addBeanPropertySetter(objectXPath + "/Interval", "interval");
        // The body text is converted to boolean for the primitive setter.
        digester.addBeanPropertySetter(objectXPath + "/Notify", "notify");
        digester.addBeanPropertySetter(objectXPath + "/ToEmails", "toEmails");
        // The element is "CCEmails", but the rule must name the property "cCEmails" to reach
        // setcCEmails.
        digester.addBeanPropertySetter(objectXPath + "/CCEmails", "cCEmails");
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
        try {
            int index = indentLevel;
            // The tag goes at indentLevel and every child at indentLevel + 1. The namespace is the
            // common one, as in ExecutableProperties.
            writeNamespacedStartElement(index++, writer, "ScheduledJob", "https://models.example/di/xml/cfx/common", "com");
            if (rootObject) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            writeElement(index, writer, "ObjectId", this.objectId);
            writeElement(index, writer, "ObjectType", this.objectType);
            writeElement(index, writer, "JobName", this.jobName);
            writeElement(index, writer, "DateTime", this.dateTime);
            writeElement(index, writer, "Interval", this.interval);
            // Always written, because the primitive field carries a value even when the input had
            // no Notify element.
            writeBooleanElement(index, writer, "Notify", this.notify);
            writeElement(index, writer, "ToEmails", this.toEmails);
            writeElement(index, writer, "CCEmails", this.cCEmails);
            writeEndElement(--index, writer);
        } catch (XMLStreamException ex) {
            // Errors are logged and swallowed, so a failure can leave the element unfinished in
            // the stream.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // ---------------------------------------------------------------------------
    // Getters/Setters
    // ---------------------------------------------------------------------------
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getToEmails() {
        return toEmails;
    }

    public void setToEmails(String toEmails) {
        this.toEmails = toEmails;
    }

    /**
     * Named to match the property "cCEmails", so bean introspection pairs it with setcCEmails.
     */
    public String getcCEmails() {
        return cCEmails;
    }

    public void setcCEmails(String cCEmails) {
        this.cCEmails = cCEmails;
    }

}
