/*
 * Holds a list of Environment entries, builds it from XML through Commons Digester rules and
 * writes it back out with a StAX writer. populateDigester registers creation and attribute rules
 * for the "Environments" pattern under the given prefix, then passes the child path to
 * Environment. The same XMLState is shared, so each pattern is registered only once. toXML writes
 * the wrapper element and then each environment in list order, one level deeper.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Environments extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Environments.class.getName());

    public Environments() {
        // The list is created here so that addEnvironment and addNewEnvironment work on a fresh
        // instance.
        this.environments = new ArrayList<>();
    }
    
    public static void populateDigester(XMLState state, String prefix, Digester digester) {
        populateDigester(state, false, prefix, digester); 
    }

    public static void populateDigester(XMLState state, boolean depth, String prefix, Digester digester) {
        prefix += "Environments";
        // A prefix that the state already marks as handled is skipped, which prevents duplicate
        // rules for the same pattern.
        if (state.getPrefixLoopState(prefix)) {
            return;
        }
        state.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Environments.class);
        digester.addSetProperties(prefix);
        // With depth false, the finished object is passed to setEnvironments on the object beneath
        // it on the Digester stack. With depth true, it stays unattached.
        if (depth == false) digester.addSetNext(prefix, "setEnvironments");
        
        Environment.populateDigester(state, prefix + "/", digester);
    }

    public List<Environment> getEnvironments() {
        return environments;
    }

    /**
     * This stores the caller's list itself, so later adds and toXML work on that same list.
     */
    public void setEnvironments(List<Environment> environments) {
        this.environments = environments;
    }
    
    public void addEnvironment(Environment environment) {
        this.environments.add(environment);
    }
    
    public Environment addNewEnvironment() {
        Environment x = new Environment();
        this.environments.add(x);
        return x;
    }
    
    @Override
    public void toXML(boolean publicOnly, int level, XMLStreamWriter writer) {
        try {
            writeNamespacedStartElement(level++, writer, "Environments", "https://schemas.example/di/xml/sm/environments", "env");
            // Namespace declarations are written only when publicOnly is set. Children always
            // receive false, so the declarations appear once, on this element.
            if (publicOnly) writeNamespaces(Namespaces.getInstance(), writer);
            for (Environment e: environments) {
                e.toXML(false, level, writer);
            }
            writeEndElement(--level, writer);
        } catch(XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    private List<Environment> environments;}
