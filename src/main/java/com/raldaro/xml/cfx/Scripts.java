/*
 * Holds a version number and an ordered list of Script children, filled by Digester rules while
 * reading and written back by toXML. populateDigester appends Scripts to the incoming path,
 * registers creation and attribute rules once per path, then has Script register its own rules
 * under that path. toXML writes version first and then each script in list order.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Scripts extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Scripts.class.getName());
    private final List<Script> scripts = new ArrayList<>();
    private BigDecimal version;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Scripts";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Scripts.class);
        digester.addSetProperties(prefix);
        // Only a nested Scripts element is passed to the enclosing object's setScripts method.
        if (!rootElement) {
            digester.addSetNext(prefix, "setScripts");
        }
		// The text of a child version element sets version; an attribute named version would also
		// be applied by the addSetProperties rule above.
		digester.addBeanPropertySetter(prefix + "/version", "version");
        Script.populateDigester(xmlState, prefix + "/", digester);
    }
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            		writeNamespacedStartElement(indent++, xmlStreamWriter,	 "Scripts", "https://www.vendor.example/modeler/di/xml/cfx/scripts", "scri");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
			writeBigDecimalElement(indent, xmlStreamWriter, "version", getVersion());
			
			for(Script s : getScripts()) {
				writeChildElement(s, false, indent, xmlStreamWriter);
			}
			indent--;
			writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // Errors are logged and not rethrown, so a failure can leave the writer holding a
            // partial element without the caller being told.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

	public void addScript(Script s) {
	
		this.scripts.add(s);
	}
	
	public Script addNewScript() {
	
		Script script = new Script();
		this.scripts.add(script);
		return script;
	}
	
	
	public List<Script> getScripts() {
		return this.scripts;
	}


    public BigDecimal getVersion() {
		return this.version;
	}
	
	public void setVersion(BigDecimal version) {
		this.version = version;
	}

 

}
