/*
 * Holds a version number and an ordered list of Workflow children. populateDigester registers
 * rules, once per path, that create this object, copy its attributes, read a nested version
 * element and hand the finished object to the enclosing object's setWorkflows. toXML writes
 * version and then each workflow in list order, one indent level deeper than its own tags.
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

public class Workflows extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Workflows.class.getName());
    private final List<Workflow> workflows = new ArrayList<>();
    private BigDecimal version;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Workflows";
        // The path is marked before the Workflow rules are registered, so a repeat call for the
        // same path adds nothing and rules are never doubled.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Workflows.class);
        digester.addSetProperties(prefix);
        if (!rootElement) {
            digester.addSetNext(prefix, "setWorkflows");
        }
		digester.addBeanPropertySetter(prefix + "/version", "version");
        Workflow.populateDigester(xmlState, prefix + "/", digester);
    }
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            		writeNamespacedStartElement(indent++, xmlStreamWriter,	 "Workflows", "https://www.vendor.example/modeler/di/xml/cfx/workflows", "work");
            if (rootElement) {
                // Namespace declarations are written only when rootElement is true, and each child
                // is written with false.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
			writeBigDecimalElement(indent, xmlStreamWriter, "version", version);
			
			for(Workflow w : workflows) {
				writeChildElement(w, false, indent, xmlStreamWriter);
			}
			indent--;
			writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

	/**
	 * addWorkflow appends an existing object, while addNewWorkflow creates an empty one, appends
	 * it and returns it for filling in.
	 */
	public void addWorkflow(Workflow w) {
	
		this.workflows.add(w);
	}
	
	public Workflow addNewWorkflow() {
	
		Workflow workflow = new Workflow();
		this.workflows.add(workflow);
		return workflow;
	}
	
	
	public List<Workflow> getWorkflows() {
		return this.workflows;
	}


    public BigDecimal getVersion() {
		return this.version;
	}
	
	public void setVersion(BigDecimal version) {
		this.version = version;
	}

 

}
