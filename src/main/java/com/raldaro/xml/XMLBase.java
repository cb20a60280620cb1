/*
 * An abstract base for XML-bound model objects: each subclass implements toXML and builds its
 * output from these protected helpers on a StAX XMLStreamWriter. Each helper-written element or
 * closing tag starts on a new line with one tab per indent level, so callers pass the nesting
 * depth down the tree. Null values are skipped and write nothing. The static converters turn date
 * strings into Calendar or Date, trying epoch milliseconds first and then a date-plus-time-zone
 * pattern.
 */
package com.raldaro.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class XMLBase {

    private static final Logger LOGGER = LogManager.getLogger(XMLBase.class.getName());

    /**
     * SimpleDateFormat is not thread-safe, and this single instance is shared by all threads, so
     * convertToCalendar locks on it while parsing. The pattern expects a date followed by a zone
     * designator such as GMT.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddz",Locale.ENGLISH);
      
    /**
     * Builds the indentation text; for n of zero or less the loop does not run and the result is
     * empty.
     */
    private String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; ++i) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Writes this object as XML at the given indent level.
     */
    public abstract void toXML(boolean root, int indent, javax.xml.stream.XMLStreamWriter xmlStreamWriter);

    /**
     * A null value writes nothing, not even the newline, so optional fields simply vanish from the
     * output; an empty string still produces an empty element.
     */
    protected final void writeElement(int indent, XMLStreamWriter xmlStreamWriter, String s, String val) throws XMLStreamException {
        if (val == null) {
            return;
        }
        xmlStreamWriter.writeCharacters("\n");
        xmlStreamWriter.writeCharacters(repeat("\t", indent));
        xmlStreamWriter.writeStartElement(s);
        xmlStreamWriter.writeCharacters(val);
        xmlStreamWriter.writeEndElement();
    }

    /**
     * Takes no indent because an attribute belongs to the start tag just written; StAX only
     * accepts it immediately after writeStartElement, before any child or text.
     */
    protected static void writeAttribute(XMLStreamWriter xmlStreamWriter, String s, String val) throws XMLStreamException {
        if (val != null) {
            xmlStreamWriter.writeAttribute(s, val);
        }
    }

    protected final void writeIntAttribute(XMLStreamWriter xmlStreamWriter, String s, int val) throws XMLStreamException {
        // An int is never null, so the attribute is always written.
        writeAttribute(xmlStreamWriter, s, "" + val);
    }

    /**
     * The element is left open; the caller must close it with writeEndElement at the same indent,
     * after writing its children one level deeper.
     */
    protected final void writeNamespacedStartElement(int indent, XMLStreamWriter xmlStreamWriter, String localName, String namespaceURI, String prefix) throws XMLStreamException {
        xmlStreamWriter.writeCharacters("\n");
        xmlStreamWriter.writeCharacters(repeat("\t", indent));
        xmlStreamWriter.writeStartElement(prefix, localName, namespaceURI);
    }

    protected final void writeEndElement(int indent, XMLStreamWriter xmlStreamWriter) throws XMLStreamException {
        xmlStreamWriter.writeCharacters("\n");
        xmlStreamWriter.writeCharacters(repeat("\t", indent));
        // The newline and tabs come before the closing tag so it lines up under its opening tag.
        xmlStreamWriter.writeEndElement();
    }

    protected final void writeBooleanElement(int indent, XMLStreamWriter xmlStreamWriter, String s, boolean val) throws XMLStreamException {
        // A false value is written as "false" rather than omitted, so boolean elements always
        // appear.
        writeElement(indent, xmlStreamWriter, s, Boolean.toString(val));
    }

    protected final void writeIntElement(int indent, XMLStreamWriter xmlStreamWriter, String s, int val) throws XMLStreamException {
        writeElement(indent, xmlStreamWriter, s, "" + val);
    }

    protected final void writeFloatElement(int indent, XMLStreamWriter xmlStreamWriter, String s, float val) throws XMLStreamException {
        // The text comes from string concatenation, so 2f is written as "2.0".
        writeElement(indent, xmlStreamWriter, s, "" + val);
    }

    protected final void writeBigIntegerElement(int indent, XMLStreamWriter xmlStreamWriter, String s, java.math.BigInteger val) throws XMLStreamException {
        if (val != null) {
            writeElement(indent, xmlStreamWriter, s, val.toString());
        }
    }

    protected final void writeBigDecimalElement(int indent, XMLStreamWriter xmlStreamWriter, String s, java.math.BigDecimal val) throws XMLStreamException {
        if (val != null) {
            writeElement(indent, xmlStreamWriter, s, val.toString());
        }
    }

    protected static void writeChildElement(XMLBase xmlBase, boolean isRootEle, int indent, XMLStreamWriter xmlStreamWriter) {
        if (xmlBase != null) {
            // Children are always written as non-root, so they do not repeat the namespace
            // declarations; a null child writes nothing.
            xmlBase.toXML(false, indent, xmlStreamWriter);
        }
    }

    protected final void writeNamespaces(NamespacesBase n, javax.xml.stream.XMLStreamWriter xmlStreamWriter) throws XMLStreamException {
        // The namespace map is looked up by the runtime subclass; each entry is written as a
        // prefix and URI pair on the open start tag, and a null map writes none.
        Map<String, String> m = n.getNamespaceMap(getClass());
        if (m != null) {
            for (Map.Entry<String, String> entry : m.entrySet()) {
                xmlStreamWriter.writeNamespace(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Tries the text as epoch milliseconds first, so "0" yields the epoch start. Any failure,
     * including null, falls back to the pattern parser instead of throwing.
     */
    public static Calendar convertToCalendarNew(String s) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(Long.parseLong(s));
        } catch (Exception ex) {
            LOGGER.debug(ex.getMessage());
            return convertToCalendar(s);
        }
        return calendar;
    }
    
    /**
     * Calendar.getInstance() starts at the current time, so a null or unparsable string returns
     * now rather than null. Only ParseException is caught.
     */
    public static Calendar convertToCalendar(String s) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (s != null) {
                synchronized (simpleDateFormat) {
                    calendar.setTime(simpleDateFormat.parse(s));
                }
            }
        } catch (ParseException ex) {
            LOGGER.debug(ex.getMessage());
        }
        return calendar;
    }

    public static Date convertToDate(String s) {
        // Inherits the same fallback, so null or bad input gives the current time.
        return XMLBase.convertToCalendar(s).getTime();
    }

}
