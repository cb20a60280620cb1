/*
 * Holds the descriptive and audit fields of one subject and moves them between XML and Java
 * objects. The fields are id, name, path, order, description, fifteen free-text user fields, and
 * creation and modification stamps. populateDigester registers Digester rules under a prefix, so a
 * parse creates a SubjectDetails, fills it from attributes and child elements, and passes it to
 * its parent's setSubjectDetails. toXML writes the same children under the "subject" prefix and
 * namespace. Apart from the id and order, every value stays a string as read, including the
 * date-times.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * The details of a subject: id, name, path, order, description, user-defined fields and audit fields.
 */
public class SubjectDetails extends XMLBase {

    /**
     * Used only to report a failed write in toXML.
     */
    private final static Logger LOGGER = Logger.getLogger(SubjectDetails.class.getName());
    /**
     * A primitive int, so it is 0 until set, and toXML always writes it even when the source had
     * no SubjectId element.
     */
    private int subjectId;
    private String subjectName;
    private String subjectPath;
    /**
     * Unlike subjectId, this can be null, which means absent, and toXML then leaves the Order
     * element out.
     */
    private BigDecimal order;
    private String subjectDescription;
    /**
     * The fifteen user-defined fields carry no meaning inside this class; each has its own rule,
     * element and getter-setter pair.
     */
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
    private String userDefined11;
    private String userDefined12;
    private String userDefined13;
    private String userDefined14;
    private String userDefined15;
    /**
     * The audit date-times are plain strings, so no format is checked when reading or applied when
     * writing.
     */
    private String createdBy;
    private String createdDateTime;
    private String modifiedBy;
    private String modifiedDateTime;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        // With false, a parsed SubjectDetails is always passed to the enclosing object through
        // setSubjectDetails.
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Rules are registered once per prefix; each child element sets the property of its name.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // For example, prefix "s/" gives the pattern "s/SubjectDetails" and child patterns such as
        // "s/SubjectDetails/SubjectId".
        prefix += "SubjectDetails";
        // The loop state, kept per prefix in xmlState, makes repeat calls do nothing; registering
        // twice would make Digester fire each rule twice for one element and build two objects.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        // Registered before the property rules because they act on whatever this rule has pushed
        // onto the top of the Digester stack.
        digester.addObjectCreate(prefix, SubjectDetails.class);
        // Attributes of the element whose names match a property are copied onto that property as
        // well.
        digester.addSetProperties(prefix);
        if (!rootElement)
            digester.addSetNext(prefix, "setSubjectDetails");

        // The body text is converted to the int that setSubjectId takes; Order becomes a
        // BigDecimal, and every other rule sets a string.
        digester.addBeanPropertySetter(prefix + "/SubjectId", "subjectId");
        digester.addBeanPropertySetter(prefix + "/SubjectName", "subjectName");
        digester.addBeanPropertySetter(prefix + "/SubjectPath", "subjectPath");
        // The element is named Order and the property order, so the property string must match
        // setOrder below.
        digester.addBeanPropertySetter(prefix + "/Order", "order");
        digester.addBeanPropertySetter(prefix + "/SubjectDescription", "subjectDescription");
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
        digester.addBeanPropertySetter(prefix + "/UserDefined11", "userDefined11");
        digester.addBeanPropertySetter(prefix + "/UserDefined12", "userDefined12");
        digester.addBeanPropertySetter(prefix + "/UserDefined13", "userDefined13");
        digester.addBeanPropertySetter(prefix + "/UserDefined14", "userDefined14");
        digester.addBeanPropertySetter(prefix + "/UserDefined15", "userDefined15");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy", "modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime", "modifiedDateTime");
    }

    /**
     * Namespaces are written only when this is the root element. An XMLStreamException is logged,
     * not thrown.
     */
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // This uses the subject namespace and "subject" prefix, not the mapping namespace that
            // Document uses; indent++ gives the start tag the current level and every child one
            // level deeper, for example 1 and 2.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "SubjectDetails", "https://tooling.example/di/xml/mm/subject", "subject");
            if (rootElement) {
                // Namespaces is this package's mapping manager set, which also declares the
                // "subject" prefix used on the start tag.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // Written unconditionally, so a subject whose id was never set comes out as SubjectId
            // 0.
            writeIntElement(indent, xmlStreamWriter, "SubjectId", subjectId);
            writeElement(indent, xmlStreamWriter, "SubjectName", subjectName);
            writeElement(indent, xmlStreamWriter, "SubjectPath", subjectPath);
            // The null check keeps a missing order missing after a read and a write.
            if (order != null) {
                writeBigDecimalElement(indent, xmlStreamWriter, "Order", order);
            }
            writeElement(indent, xmlStreamWriter, "SubjectDescription", subjectDescription);
            // The write order here follows the field order and fixes the child order in the
            // output; reading does not depend on it.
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
            writeElement(indent, xmlStreamWriter, "UserDefined11", userDefined11);
            writeElement(indent, xmlStreamWriter, "UserDefined12", userDefined12);
            writeElement(indent, xmlStreamWriter, "UserDefined13", userDefined13);
            writeElement(indent, xmlStreamWriter, "UserDefined14", userDefined14);
            writeElement(indent, xmlStreamWriter, "UserDefined15", userDefined15);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "CreatedDateTime", createdDateTime);
            writeElement(indent, xmlStreamWriter, "ModifiedBy", modifiedBy);
            writeElement(indent, xmlStreamWriter, "ModifiedDateTime", modifiedDateTime);
            // Brings the level back to the caller's, so the end tag aligns with the start tag.
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The exception is only logged: the remaining children and the end tag are not
            // written, and the caller cannot tell.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Reached by the Digester rule through the property name "subjectId"; the int parameter type
     * is what the text is converted to.
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectPath() {
        return subjectPath;
    }

    public void setSubjectPath(String subjectPath) {
        this.subjectPath = subjectPath;
    }

    public BigDecimal getOrder() {
        return order;
    }

    /**
     * Takes a BigDecimal, so a parsed Order is held as a decimal value rather than as a binary
     * floating-point number.
     */
    public void setOrder(BigDecimal order) {
        this.order = order;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    /**
     * Each user-defined setter is named by a property string in populateDigester, so renaming one
     * breaks the reading of that element.
     */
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

    public String getUserDefined11() {
        return userDefined11;
    }

    public void setUserDefined11(String userDefined11) {
        this.userDefined11 = userDefined11;
    }

    public String getUserDefined12() {
        return userDefined12;
    }

    public void setUserDefined12(String userDefined12) {
        this.userDefined12 = userDefined12;
    }

    public String getUserDefined13() {
        return userDefined13;
    }

    public void setUserDefined13(String userDefined13) {
        this.userDefined13 = userDefined13;
    }

    public String getUserDefined14() {
        return userDefined14;
    }

    public void setUserDefined14(String userDefined14) {
        this.userDefined14 = userDefined14;
    }

    public String getUserDefined15() {
        return userDefined15;
    }

    public void setUserDefined15(String userDefined15) {
        this.userDefined15 = userDefined15;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    /**
     * Last of the getter-setter pairs; a new field needs a field, a setter rule, a write call and
     * a getter-setter pair that all agree on the name.
     */
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }
}
