/*
 * ValidValue carries one code entry between XML and objects: two integer ids, text fields for
 * name, value, description, column, table, start and end dates and ten user-defined slots, plus an
 * optional ExtendedProperties child. For reading, populateDigester registers Commons Digester
 * rules that create the bean at the ValidValue element and copy each child element's text into the
 * matching property, then registers the ExtendedProperties rules under the same path. For writing,
 * toXML emits the same element names in the same order through the XMLBase helpers, so a written
 * element can be read back by those rules. The XMLState passed to populateDigester is shared
 * across registrations and remembers which paths already have rules.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One valid value (code) of a column's code set, with its extended properties.
 */
public class ValidValue extends XMLBase {

    /**
     * Used only by toXML, to record a stream failure that it does not rethrow.
     */
    private static final Logger LOGGER = Logger.getLogger(ValidValue.class.getName());

    /**
     * Stays null until Digester sets it from a nested element or addNewExtendedProperties creates
     * one; toXML skips it when null or empty.
     */
    private ExtendedProperties extendedProperties;

    /**
     * Primitive ints, so they stay 0 when the XML has no CodeId or CodesetId element; Digester
     * converts the element text to int through the setter's type.
     */
    private int codeId;
    private int codesetId;
    private String codeName;
    private String codeValue;
    private String codeDesc;
    private String columnName;
    private String tableName;
    /**
     * Dates are kept as the raw element text; nothing here parses or checks them, so they are
     * written back exactly as read.
     */
    private String startDate;
    private String endDate;
    private String userDefined1;
    private String userDefined2;
    private String userDefined3;
    private String userDefined4;
    private String userDefined5;
    private String userDefined6;
    private String userDefined7;
    private String userDefined8;
    private String userDefined9;
    private String userDefined10;

    public ValidValue() {
    }

    /**
     * Nested form: rootElement is false, so the built object is handed to the enclosing object's
     * addValidValue once its element closes.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Registers the rules that build a ValidValue from the element at prefix + "ValidValue"; a nested one is
     * handed to its parent through addValidValue. Each path is registered only once per XMLState.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // For example, prefix "Root/List/" becomes "Root/List/ValidValue", and the properties
        // below are matched at "Root/List/ValidValue/CodeId" and so on.
        prefix += "ValidValue";

        // Digester fires every rule added for a pattern, so registering the same path twice would
        // create and attach two objects per element; the flag is set before any rule is added, so
        // a second call for this path returns without adding rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // Creation comes first so the new ValidValue is on top of the stack when the attribute and
        // element setters run; addSetProperties copies XML attributes of the element onto
        // same-named properties.
        digester.addObjectCreate(prefix, ValidValue.class);
        digester.addSetProperties(prefix);
        // A root ValidValue has no parent object on the stack to receive it, so no set-next rule
        // is added.
        if (!rootElement) {
            digester.addSetNext(prefix, "addValidValue");
        }

        digester.addBeanPropertySetter(prefix + "/CodeId", "codeId");
        digester.addBeanPropertySetter(prefix + "/CodesetId", "codesetId");
        digester.addBeanPropertySetter(prefix + "/CodeName", "codeName");
        digester.addBeanPropertySetter(prefix + "/CodeValue", "codeValue");
        digester.addBeanPropertySetter(prefix + "/CodeDesc", "codeDesc");
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/StartDate", "startDate");
        digester.addBeanPropertySetter(prefix + "/EndDate", "endDate");
        digester.addBeanPropertySetter(prefix + "/UserDefined1", "userDefined1");
        digester.addBeanPropertySetter(prefix + "/UserDefined2", "userDefined2");
        digester.addBeanPropertySetter(prefix + "/UserDefined3", "userDefined3");
        digester.addBeanPropertySetter(prefix + "/UserDefined4", "userDefined4");
        digester.addBeanPropertySetter(prefix + "/UserDefined5", "userDefined5");
        digester.addBeanPropertySetter(prefix + "/UserDefined6", "userDefined6");
        digester.addBeanPropertySetter(prefix + "/UserDefined7", "userDefined7");
        digester.addBeanPropertySetter(prefix + "/UserDefined8", "userDefined8");
        digester.addBeanPropertySetter(prefix + "/UserDefined9", "userDefined9");
        digester.addBeanPropertySetter(prefix + "/UserDefined10", "userDefined10");

        // The trailing slash makes ExtendedProperties build its own element name beneath this
        // element's path.
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any earlier ExtendedProperties with a new empty one and returns it.
     */
    public ExtendedProperties addNewExtendedProperties() {
        // Calling this again discards the earlier ExtendedProperties and anything it held.
        setExtendedProperties(new ExtendedProperties());
        return getExtendedProperties();
    }

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public int getCodesetId() {
        return codesetId;
    }

    public void setCodesetId(int codesetId) {
        this.codesetId = codesetId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            writeNamespacedStartElement(indent++, xmlStreamWriter, "ValidValue", "https://schemas.example/xml/sm/validvalues", "validvalue");
            // Namespace declarations are written only on a root element; nested elements fall
            // under the declarations of an enclosing element by XML namespace scoping.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // The write order matches the element paths registered in populateDigester; reordering
            // changes the output but not how it is read back.
            writeIntElement(indent, xmlStreamWriter, "CodeId", codeId);
            writeIntElement(indent, xmlStreamWriter, "CodesetId", codesetId);
            writeElement(indent, xmlStreamWriter, "CodeName", codeName);
            writeElement(indent, xmlStreamWriter, "CodeValue", codeValue);
            writeElement(indent, xmlStreamWriter, "CodeDesc", codeDesc);
            writeElement(indent, xmlStreamWriter, "ColumnName", columnName);
            writeElement(indent, xmlStreamWriter, "TableName", tableName);
            writeElement(indent, xmlStreamWriter, "StartDate", startDate);
            writeElement(indent, xmlStreamWriter, "EndDate", endDate);
            writeElement(indent, xmlStreamWriter, "UserDefined1", userDefined1);
            writeElement(indent, xmlStreamWriter, "UserDefined2", userDefined2);
            writeElement(indent, xmlStreamWriter, "UserDefined3", userDefined3);
            writeElement(indent, xmlStreamWriter, "UserDefined4", userDefined4);
            writeElement(indent, xmlStreamWriter, "UserDefined5", userDefined5);
            writeElement(indent, xmlStreamWriter, "UserDefined6", userDefined6);
            writeElement(indent, xmlStreamWriter, "UserDefined7", userDefined7);
            writeElement(indent, xmlStreamWriter, "UserDefined8", userDefined8);
            writeElement(indent, xmlStreamWriter, "UserDefined9", userDefined9);
            writeElement(indent, xmlStreamWriter, "UserDefined10", userDefined10);

            // A child collection is left out when it is absent or holds no entries.
            if (extendedProperties != null && !extendedProperties.getExtendedProperties().isEmpty()) {
                extendedProperties.toXML(false, indent, xmlStreamWriter);
            }

            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The exception is logged at SEVERE and swallowed: the caller gets no signal, and the
            // writer is left wherever the failure stopped it.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
