/*
 * Components is the list wrapper for Component elements: it registers digester rules that attach
 * the wrapper to its parent through setComponents and append each parsed Component, and toXML
 * writes the children in list order.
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

public class Components extends XMLBase {
  private static final Logger LOGGER = Logger.getLogger(Components.class.getName()); 
  
  /**
   * Keeps insertion order, which is the order toXML writes.
   */
  private final List<Component> components = new ArrayList<>();
  
  public static void populateDigester(final XMLState xmlState, String prefix, final Digester digester) {
    populateDigester(xmlState, false, prefix, digester);
  }
  
  public static void populateDigester(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    // With "Cats/Cat/" this gives "Cats/Cat/Components", which is then marked so it is registered
    // only once.
    prefix += "Components";
    if (xmlState.getPrefixLoopState(prefix)) {
        return;
    }
    xmlState.setPrefixLoopState(prefix, true);    
    digester.addObjectCreate(prefix, Components.class);
    digester.addSetProperties(prefix);
    if (!rootElement)
      digester.addSetNext(prefix, "setComponents");
    // That pattern becomes the Component pattern "Cats/Cat/Components/Component".
    Component.populateDigester(xmlState, prefix + "/", digester);
  }
  
  @Override
  public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter ) {
    try {
      writeNamespacedStartElement(indent++, xmlStreamWriter, "Components", "https://xml.vendor.example/erwin/di/xml/cfx/common", "com");
      if (rootElement)
        writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
      for (Component child : components) {
        writeChildElement(child, false, indent, xmlStreamWriter);
      }
      writeEndElement(--indent, xmlStreamWriter);
    } catch (XMLStreamException ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }  
  
  /**
   * @return the components
   */
  public List<Component> getComponents() {
    return components;
  }

  /**
   * @param el the component to add
   */
  public void addComponent(final Component el) {
    // Target of the addComponent rule; each call appends, so duplicates and null are kept as
    // given.
    this.components.add(el);
  }    
  
  /**
   * @return Component
   */
  public Component addNewComponent() {
    // Creates, appends and returns a new Component so callers can fill it in place.
    final Component ret = new Component();
    this.components.add(ret);
    return ret;
  }	  
}
