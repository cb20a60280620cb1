/*
 * Component holds one optional Dialog, Script and Cat under an integer Id attribute. Its digester
 * rules are registered once per path prefix and hand each built Component to the enclosing
 * Components through addComponent, and toXML writes the three children back in that order.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Component extends XMLBase {
  private static final Logger LOGGER = Logger.getLogger(Component.class.getName()); 
  
  private Dialog dialog;
  private Script script;
  private Cat cat;
  
  /**
   * Filled from the Id attribute converted to int; it stays 0 when the attribute is absent and is
   * passed to writeIntAttribute either way.
   */
  private int id;
  
  
  public static void populateDigester(final XMLState xmlState, String prefix, final Digester digester) {
    populateDigester(xmlState, false, prefix, digester);
  }
  
  public static void populateDigester(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    prefix += "Component";
    populateDigesterWithPrefix(xmlState, rootElement, prefix, digester);
  }
  
  public static void populateDigesterWithPrefix(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    if (xmlState.getPrefixLoopState(prefix)) {
        return;
    }
    xmlState.setPrefixLoopState(prefix, true);    
    digester.addObjectCreate(prefix, Component.class);
    digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});
    // The parent on the digester stack is a Components, whose addComponent appends.
    if (!rootElement)
      digester.addSetNext(prefix, "addComponent");
    // Dialog and Script get rules under this prefix plus a slash, for example
    // "Components/Component/Dialog".
    Dialog.populateDigester(xmlState, prefix + "/", digester);
    Script.populateDigester(xmlState, prefix + "/", digester);
    // The prefix is passed without a trailing slash, but populateLoopDigester ignores it and
    // registers its fixed Cat paths; once those are marked, later calls here register nothing for
    // Cat.
    Cat.populateLoopDigester(xmlState, false, prefix, digester);
  }
  
  @Override
  public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter ) {
    try {
      // Uses the com prefix, while Cat and Cats use cat.
      writeNamespacedStartElement(indent++, xmlStreamWriter, "Component", "https://xml.vendor.example/erwin/di/xml/cfx/common", "com");
      if (rootElement)
        writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
      writeIntAttribute(xmlStreamWriter, "Id", id);
      
      writeChildElement(dialog, false, indent, xmlStreamWriter);
      writeChildElement(script, false, indent, xmlStreamWriter);
      writeChildElement(cat, false, indent, xmlStreamWriter);
      writeEndElement(--indent, xmlStreamWriter);
    } catch (XMLStreamException ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }
    
  /**
   * @return the dialog
   */
  public Dialog getDialog() {
    return dialog;
  }

  /**
   * @param dialog the dialog to set
   */
  public void setDialog(final Dialog dialog) {
    this.dialog = dialog;
  }

  /**
   * @return the script
   */
  public Script getScript() {
    return script;
  }

  /**
   * @param script the script to set
   */
  public void setScript(final Script script) {
    this.script = script;
  }

  /**
   * @return the cat
   */
  public Cat getCat() {
    return cat;
  }

  /**
   * @param cat the cat to set
   */
  public void setCat(final Cat cat) {
    this.cat = cat;
  }

  /**
   * @return the id
   */
  public int getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(final int id) {
    this.id = id;
  }
  
  
}
