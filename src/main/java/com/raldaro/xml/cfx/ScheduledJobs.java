/*
 * Reads a ScheduledJobs element into an ordered list of ScheduledJob children and writes that list
 * back. populateDigester registers Digester rules for this element and nests the ScheduledJob
 * rules beneath its path, and toXML emits each job in list order between a namespaced start and
 * end tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ScheduledJobs extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(ScheduledJobs.class.getName());
     private final List<ScheduledJob> scheduledJobs = new ArrayList<>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "ScheduledJobs";
        // The path is marked in xmlState before child rules are added, so a later call that
        // reaches the same path returns here and registers no duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, ScheduledJobs.class);
        digester.addSetProperties(prefix);
        if (!rootElement) {
            digester.addSetNext(prefix, "setScheduledJobs");
        }
        ScheduledJob.populateDigester(xmlState, prefix + "/", digester);
    }
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            		// Post-increment puts the start tag at the caller's indent and the jobs one
            		// level deeper: called with 1, the tag is at 1, the jobs are at 2, and the
            		// decrement before the end tag returns to 1.
            		writeNamespacedStartElement(indent++, xmlStreamWriter,	 "ScheduledJobs", "https://www.vendor.example/modeler/di/xml/cfx/common", "com");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
			
			
			for(ScheduledJob s : scheduledJobs) {
				writeChildElement(s, false, indent, xmlStreamWriter);
			}
                        
            
            
            indent--;
			writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

	public void addScheduledJob(ScheduledJob s) {
	
		this.scheduledJobs.add(s);
	}
	
	public ScheduledJob addNewScheduledJob() {
	
		ScheduledJob job = new ScheduledJob();
		this.scheduledJobs.add(job);
		return job;
	}
	
	
	public List<ScheduledJob> getScheduledJobs() {
		return this.scheduledJobs;
	}

 

}
