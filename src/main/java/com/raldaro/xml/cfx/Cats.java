/*
 * Cats is the list container for Cat elements: it registers digester rules that append each parsed
 * Cat to its list, and toXML writes a version element followed by every Cat in list order.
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

public class Cats extends XMLBase {
  private static final Logger LOGGER = Logger.getLogger(Cats.class.getName()); 
  
  /**
   * Keeps insertion order, which is the order toXML writes.
   */
  private final List<Cat> cats = new ArrayList<>();
  private BigDecimal version;
  
  public static void populateDigester(final XMLState xmlState, String prefix, final Digester digester) {
    populateDigester(xmlState, false, prefix, digester);
  }
  
  public static void populateDigester(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    prefix += "Cats";
    // Same once-per-prefix guard as Cat, so a repeated registration under the same "Cats" pattern
    // returns at once.
    if (xmlState.getPrefixLoopState(prefix)) {
        return;
    }
    xmlState.setPrefixLoopState(prefix, true);    
    digester.addObjectCreate(prefix, Cats.class);
    digester.addSetProperties(prefix);
    
    if (!rootElement)
      digester.addSetNext(prefix, "setCats");
    // Lowercase version child element, converted to BigDecimal.
    digester.addBeanPropertySetter(prefix + "/version", "version");
    
    // Passing "Cats/" gives Cat rules for the pattern "Cats/Cat".
    Cat.populateDigester(xmlState, prefix + "/", digester);
  }
  
  @Override
  public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter ) {
    try {
      writeNamespacedStartElement(indent++, xmlStreamWriter, "Cats", "https://xml.vendor.example/erwin/di/xml/cfx/cats", "cat");
      if (rootElement)
        writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
      
      writeBigDecimalElement(indent, xmlStreamWriter, "version", version);
      
      // Children are written with rootElement false so only this element carries namespace
      // declarations.
      for (Cat child : cats) 
        writeChildElement(child, false, indent, xmlStreamWriter);
      
      writeEndElement(--indent, xmlStreamWriter);
    } catch (XMLStreamException ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }
  
  /**
   * @return the cats
   */
  public List<Cat> getCats() {
    // Returns the live list, so changes made through it show up in toXML.
    return cats;
  }
  
  /**
   * @param el the cat to add
   */
  public void setCat(final Cat el) {
    // Appends rather than replaces; the digester's setCat rule calls it once per Cat element.
    this.cats.add(el);
  }    
  
  /**
   * @return Cat
   */
  public Cat addNewCat() {
    // Creates, appends and returns a new Cat so callers can fill it in place.
    final Cat ret = new Cat();
    this.cats.add(ret);
    return ret;
  }	  
  
  /**
   * @return the version
   */
  public BigDecimal getVersion() {
    return version;
  }

  /**
   * @param version the version to set
   */
  public void setVersion(final BigDecimal version) {
    this.version = version;
  }
}
