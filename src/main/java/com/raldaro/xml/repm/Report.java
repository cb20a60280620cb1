/*
 * Maps a single report definition between XML and a bean. populateDigester registers Apache
 * Digester rules that build a Report from a <prefix>Report element, copy each child element's text
 * into the matching property and hand the finished object to its parent through addReport. toXML
 * writes the same fields back out as a namespaced Report element. Both directions delegate the
 * optional nested properties block to Properties. Rules must be registered on the Digester before
 * parsing, and the XMLState passed in records which paths already have rules.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Bean filled field by field by the Digester through its setters, so every registered property
 * name needs a public setter whose name matches it.
 */
public class Report extends XMLBase {

    // Logger:
    private static final Logger LOGGER = Logger.getLogger(Report.class.getName());

    /**
     * Optional nested block that stays null unless it is set, parsed or created through
     * addNewProperties; toXML skips it while it is null.
     */
    private Properties      properties;
    /**
     * Primitive int, so a report with no Id element keeps 0 and toXML still writes an Id element
     * containing 0; the Id text is converted to int by the digester's property setter.
     */
    private int id;
    private String name;
    private String description;
    private String publicAccess;
    private String query;
    private String columnsWidth;
    private String chartProperties;
    private String chartType;
    private String chartColors;
    private String rowslimit;
    private String enable;
    private String reportEnable;
    private String chartEnable;
    private String createdBy ;
    private String lastModifiedBy ;
    private String createdDate;
    private String lastModifiedDate;

    /**
     * Convenience overload for a report nested inside a parent element; it always registers the
     * addReport link to the parent.
     */
    public static void populateDigester (XMLState xmlState,
                                        String prefix,
                                        Digester digester) {
        populateDigester (xmlState, false, prefix, digester);
    }

    /**
     * Registers parse rules for the path prefix + "Report"; for example, prefix "Reports/" yields
     * rules on "Reports/Report", "Reports/Report/Id" and so on.
     */
    public static void populateDigester (XMLState xmlState,
                                        boolean rootelement,
                                        String prefix,
                                        Digester digester) {
        prefix += "Report";

        // The XMLState flag per path makes a second call with the same prefix a no-op, so the same
        // rules are not added twice to one Digester, which would create or set each object twice.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        // Object creation pushes a new Report on the Digester stack when the element opens and
        // pops it when the element closes; addSetProperties copies any XML attributes onto bean
        // properties of the same name.
        digester.addObjectCreate (prefix, Report.class);
        digester.addSetProperties (prefix);
        // A root element has no parent object on the stack, so the link is added only for nested
        // reports; addSetNext then passes the finished Report to the parent's addReport method.
        if (! rootelement) {
            digester.addSetNext  (prefix, "addReport");
        }
        // Each child element's body text is assigned to the named bean property; these element
        // names must stay in step with the ones toXML writes.
        digester.addBeanPropertySetter (prefix + "/Id", "id");
        digester.addBeanPropertySetter (prefix + "/Name", "name");
        digester.addBeanPropertySetter (prefix + "/Description", "description");
        digester.addBeanPropertySetter (prefix + "/PublicAccess", "publicAccess");
        digester.addBeanPropertySetter (prefix + "/Query", "query");
        digester.addBeanPropertySetter (prefix + "/ColumnsWidth", "columnsWidth");
        digester.addBeanPropertySetter (prefix + "/ChartProperties", "chartProperties");
        digester.addBeanPropertySetter (prefix + "/ChartType", "chartType");
        digester.addBeanPropertySetter (prefix + "/ChartColors", "chartColors");
        digester.addBeanPropertySetter (prefix + "/Rowslimit", "rowslimit");
        digester.addBeanPropertySetter (prefix + "/Enable", "enable");
        digester.addBeanPropertySetter (prefix + "/ReportEnable", "reportEnable");
        digester.addBeanPropertySetter (prefix + "/ChartEnable", "chartEnable");
        digester.addBeanPropertySetter (prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter (prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter (prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter (prefix + "/LastModifiedDate", "lastModifiedDate");

        // Properties rules hang off "<path>Report/", so they fire only for a properties element
        // inside this report.
        Properties.populateDigester (xmlState, prefix + "/", digester);
    }

    /**
     * Writes this report as a namespaced element at indent level tabs; the post-increment puts the
     * children one level deeper, and the pre-decrement before the end element restores the
     * original level.
     */
    @Override
    public void toXML (boolean rootelement, int tabs, XMLStreamWriter xmlStreamWriter)  {
        try {
            String nsuri = "https://www.vendor.example/suite/di/xml/repm/reports";
            String prefix = "rep";
            writeNamespacedStartElement (tabs++, xmlStreamWriter, "Report", nsuri, prefix);

            // Namespace declarations go only on the outermost element written, so nested reports
            // inherit them instead of repeating them.
            if (rootelement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter) ;
            }

            writeIntElement      (tabs, xmlStreamWriter, "Id", id);
            // Each scalar field becomes one child element, in this fixed order, before any nested
            // properties.
            writeElement         (tabs, xmlStreamWriter, "Name", name);
            writeElement         (tabs, xmlStreamWriter, "Description", description);
            writeElement         (tabs, xmlStreamWriter, "PublicAccess", publicAccess);
            writeElement         (tabs, xmlStreamWriter, "Query", query);
            writeElement         (tabs, xmlStreamWriter, "ColumnsWidth", columnsWidth);
            writeElement         (tabs, xmlStreamWriter, "ChartProperties", chartProperties);
            writeElement         (tabs, xmlStreamWriter, "ChartType", chartType);
            writeElement         (tabs, xmlStreamWriter, "ChartColors", chartColors);
            writeElement         (tabs, xmlStreamWriter, "Rowslimit", rowslimit);
            writeElement         (tabs, xmlStreamWriter, "Enable", enable);
            writeElement         (tabs, xmlStreamWriter, "ReportEnable", reportEnable);
            writeElement         (tabs, xmlStreamWriter, "ChartEnable", chartEnable);
            writeElement         (tabs, xmlStreamWriter, "CreatedBy ", createdBy );
            writeElement         (tabs, xmlStreamWriter, "LastModifiedBy ", lastModifiedBy );
            writeElement         (tabs, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement         (tabs, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Properties are written last and only when present, and false is passed so they do
            // not declare the namespaces again.
            if (properties != null) {
                properties.toXML (false, tabs, xmlStreamWriter);
            }

            writeEndElement (--tabs, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A stream failure is logged and swallowed, so no exception reaches the caller and
            // this report's end element is not written.
            LOGGER.log (Level.SEVERE, null, ex);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(String publicAccess) {
        this.publicAccess = publicAccess;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getColumnsWidth() {
        return columnsWidth;
    }

    public void setColumnsWidth(String columnsWidth) {
        this.columnsWidth = columnsWidth;
    }

    public String getChartProperties() {
        return chartProperties;
    }

    public void setChartProperties(String chartProperties) {
        this.chartProperties = chartProperties;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getChartColors() {
        return chartColors;
    }

    public void setChartColors(String chartColors) {
        this.chartColors = chartColors;
    }

    public String getRowslimit() {
        return rowslimit;
    }

    public void setRowslimit(String rowslimit) {
        this.rowslimit = rowslimit;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getReportEnable() {
        return reportEnable;
    }

    public void setReportEnable(String reportEnable) {
        this.reportEnable = reportEnable;
    }

    public String getChartEnable() {
        return chartEnable;
    }

    public void setChartEnable(String chartEnable) {
        this.chartEnable = chartEnable;
    }
    public String getCreatedBy () {
        return createdBy ;
    }

    public void setCreatedBy (String createdBy) {
        this.createdBy  = createdBy;
    }

    public String getLastModifiedBy () {
        return lastModifiedBy ;
    }

    public void setLastModifiedBy (String lastModifiedBy) {
        this.lastModifiedBy  = lastModifiedBy;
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

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }


    /**
     * Replaces any existing Properties with a fresh empty instance and returns it so callers can
     * fill it in place.
     */
    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

}
