/*
 * Holds a query text and its description, read by Digester rules and written back by toXML as two
 * child elements of a namespaced SourceExtractSql element. populateDigester follows the same
 * prefix, guard and set-next steps as the other element types: prefix + "SourceExtractSql" is
 * registered at most once per XMLState, and a nested instance is passed to its parent through
 * setSourceExtractSql.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 *  SourceExtractSql  SQLQuery	 SQLQueryDesc
 */
public class SourceExtractSql extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(SourceExtractSql.class.getName());

    private String sqlQuery;                //	String	SQLQuery
    private String sqlQueryDesc;           //	String	SQLQueryDesc

    public static void populateDigester(XMLState xMLState, String prefix, Digester digester) {
        populateDigester(xMLState, false, prefix, digester);
    }

    /**
     * For example, the prefix "Mapping/" yields the patterns "Mapping/SourceExtractSql" and
     * "Mapping/SourceExtractSql/SQLQuery".
     */
    public static void populateDigester(XMLState xMLState, boolean is_root, String prefix, Digester digester) {
        prefix += "SourceExtractSql";
        if (xMLState.getPrefixLoopState(prefix)) {
            return;
        }
        xMLState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, SourceExtractSql.class);
        digester.addSetProperties(prefix);
        if (!is_root) {
            // This requires the parent object to have a setSourceExtractSql method taking this
            // type.
            digester.addSetNext(prefix, "setSourceExtractSql");
        }

        digester.addBeanPropertySetter(prefix + "/SQLQuery", "sqlQuery");            //	String	SQLQuery
        digester.addBeanPropertySetter(prefix + "/SQLQueryDesc", "sqlQueryDesc");           //	String	SQLQueryDesc

    }

    @Override
    public void toXML(boolean is_root, int nesting, XMLStreamWriter writer) {
        try {
            writeNamespacedStartElement(nesting++, writer, "SourceExtractSql", "https://tooling.example/di/xml/mm/mapping", "map");
            if (is_root) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            writeElement(nesting, writer, "SQLQuery", getSqlQuery());            //	String	SQLQuery
            writeElement(nesting, writer, "SQLQueryDesc", getSqlQueryDesc());           //	String	SQLQueryDesc
            nesting--;
            writeEndElement(nesting, writer);
        } catch (XMLStreamException ex) {
            // A write failure is logged and swallowed, so the caller gets no exception.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(String sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public String getSqlQueryDesc() {
        return sqlQueryDesc;
    }

    public void setSqlQueryDesc(String sqlQueryDesc) {
        this.sqlQueryDesc = sqlQueryDesc;
    }
}
