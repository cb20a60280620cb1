/*
 * Cat maps one Cat XML element to a bean in both directions. The static populate methods register
 * Apache Commons Digester rules that build a Cat and its nested ExecutableProperties, Components,
 * Workflows and ScheduledJobs while a document is parsed, and toXML streams the same fields back
 * out through a StAX writer. Rule registration is keyed by path prefixes recorded in a shared
 * XMLState, so each prefix gets its rules once and the mutual nesting of Cat, Components and
 * Component ends instead of recursing forever. Rules must be registered on the digester before it
 * parses.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Mutable bean for one Cat element: each scalar field maps to a child element with the capitalised
 * field name, id maps to the Id attribute, and the four object fields hold nested container
 * elements.
 */
public class Cat extends XMLBase {
  private static final Logger LOGGER = Logger.getLogger(Cat.class.getName()); 
  
  /**
   * Read from and written to the Id attribute rather than a child element.
   */
  private String id;
  /**
   * Nested containers stay null until a setter or an addNew method sets them.
   */
  private ExecutableProperties executableProperties;
  private Components components;
  private Workflows workflows;
  private ScheduledJobs scheduledJobs;
  
  private String name;
  private String description;
  private String imageContent;
  private String stockImage;
  private String categoryName;
  private String scriptingLanguage;
  private String scriptContent;
  private String actionURL;
  private String outputContentType;
  private String outputFileExtension;
  /**
   * Stays null when no Order element was parsed; the digester converts the Order text to
   * BigDecimal, so "2.50" is kept with a scale of 2.
   */
  private BigDecimal order;
  /**
   * Primitive flags default to false, so a document without the element reads the same as one
   * holding false.
   */
  private boolean enabled;
  private boolean systemBased;
  private String createdBy;
  private String createdDateTime;
  private String lastModifiedBy;
  private String lastModifiedDateTime;
  private boolean enableFileUploadDialog;
  private boolean enableMappingDialog;
  private boolean enableMetadataDialog;
  private boolean showAtMappingLevel;
  private boolean showAtMetadataLevel;
  private boolean encrypted;
  private boolean imported;
  private boolean formProperties;
  /**
   * A boolean here, unlike the BigDecimal version field of Cats.
   */
  private boolean version;
  private String defaultWorkflowId;
  
  /**
   * Nested-use overload: passes rootElement false, so the built Cat is handed to its parent
   * through setCat.
   */
  public static void populateDigester(final XMLState xmlState, String prefix, final Digester digester) {
    populateDigester(xmlState, false, prefix, digester);
  }
  
  /**
   * Appends the element name to the prefix, so the caller must pass an empty string for a
   * document-root Cat or a prefix ending in a slash, as Cats does with "Cats/" to give the pattern
   * "Cats/Cat".
   */
  public static void populateDigester(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    prefix += "Cat";
    populateDigesterprefix(xmlState, rootElement, prefix, digester);
  }   

  /**
   * Registers the Cat rules at fixed nested paths; the given prefix is not used.
   */
  public static void populateLoopDigester(final XMLState xmlState, final boolean rootElement, final String prefix, final Digester digester) {
    // Digester patterns without a wildcard match from the document root, so these three paths
    // cover a Component's Cat only beneath a root Cats, Workflows or Components element.
    populateDigesterprefix(xmlState, rootElement, "Cats/Cat/Components/Component/Cat", digester);
    populateDigesterprefix(xmlState, rootElement, "Workflows/Workflow/Components/Component/Cat", digester);
    populateDigesterprefix(xmlState, rootElement, "Components/Component/Cat", digester);
  }
  
  /**
   * Registers the full rule set for one Cat pattern, then recurses into the child types. Trace
   * from Cats: "Cats/Cat" registers here, Components adds "Cats/Cat/Components", Component adds
   * "Cats/Cat/Components/Component", and populateLoopDigester registers the fixed Cat paths; the
   * Components and Component rules beneath those paths reach populateLoopDigester again, and once
   * all three fixed paths are marked each such call returns, ending the recursion.
   */
  public static void populateDigesterprefix(final XMLState xmlState, final boolean rootElement, String prefix, final Digester digester) {
    // skip prefixes that are already registered, so nested types do not recurse endlessly
    if (xmlState.getPrefixLoopState(prefix)) {
        return;
    }
    // The mark is set before any child registration, so a re-entrant call for this same prefix
    // made while the children below are registered sees it and returns.
    xmlState.setPrefixLoopState(prefix, true);    
    // The digester pushes a new Cat when the pattern's element starts and pops it when the element
    // ends; the rules below act on that top object.
    digester.addObjectCreate(prefix, Cat.class);
    // Renames the Id attribute to the id property when the element starts.
    digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});
    // Only the addSetNext call depends on rootElement; the property rules below are registered in
    // both cases. A nested Cat is passed to its parent's setCat when its element ends, which
    // replaces a Component's single cat but appends to a Cats list.
    if (!rootElement)
      digester.addSetNext(prefix, "setCat");
      
      // Each rule copies a child element's body text into the named property when that child ends,
      // with BeanUtils conversion turning the text into BigDecimal or boolean where the property
      // needs it.
      digester.addBeanPropertySetter(prefix + "/Name", "name");
      digester.addBeanPropertySetter(prefix + "/Description", "description");
      digester.addBeanPropertySetter(prefix + "/ImageContent", "imageContent");
      digester.addBeanPropertySetter(prefix + "/StockImage", "stockImage");
      digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
      digester.addBeanPropertySetter(prefix + "/ScriptingLanguage", "scriptingLanguage");
      digester.addBeanPropertySetter(prefix + "/ScriptContent", "scriptContent");
      digester.addBeanPropertySetter(prefix + "/ActionURL", "actionURL");
      digester.addBeanPropertySetter(prefix + "/OutputContentType", "outputContentType");
      digester.addBeanPropertySetter(prefix + "/OutputFileExtension", "outputFileExtension");
      digester.addBeanPropertySetter(prefix + "/Order", "order");
      digester.addBeanPropertySetter(prefix + "/Enabled", "enabled");
      digester.addBeanPropertySetter(prefix + "/SystemBased", "systemBased");
      digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
      digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
      digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
      digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
      digester.addBeanPropertySetter(prefix + "/EnableFileUploadDialog", "enableFileUploadDialog");
      digester.addBeanPropertySetter(prefix + "/EnableMappingDialog", "enableMappingDialog");
      digester.addBeanPropertySetter(prefix + "/EnableMetadataDialog", "enableMetadataDialog");
      digester.addBeanPropertySetter(prefix + "/ShowAtMappingLevel", "showAtMappingLevel");
      digester.addBeanPropertySetter(prefix + "/ShowAtMetadataLevel", "showAtMetadataLevel");
      digester.addBeanPropertySetter(prefix + "/Encrypted", "encrypted");
      digester.addBeanPropertySetter(prefix + "/Imported", "imported");
      digester.addBeanPropertySetter(prefix + "/FormProperties", "formProperties");
      digester.addBeanPropertySetter(prefix + "/Version", "version");
      digester.addBeanPropertySetter(prefix + "/DefaultWorkflowId", "defaultWorkflowId");
    
    // Child prefixes end in a slash because Components, like this class, appends only its own
    // element name, giving for example "Cats/Cat/Components".
    ExecutableProperties.populateDigester(xmlState, prefix + "/", digester);
    Components.populateDigester(xmlState, prefix + "/", digester);
    Workflows.populateDigester(xmlState, prefix + "/", digester);
    ScheduledJobs.populateDigester(xmlState, prefix + "/", digester);
    
  }  

  /**
   * Writes this Cat and its children as namespaced StAX output, starting at the given indent
   * level.
   */
  @Override
  public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter ) {
    try {
      // The start tag uses the current indent and the post-increment puts children one level
      // deeper; the matching --indent before writeEndElement restores the level for the end tag.
      writeNamespacedStartElement(indent++, xmlStreamWriter, "Cat", "https://xml.vendor.example/erwin/di/xml/cfx/cats", "cat");
      // Namespace declarations go only on the outermost written element.
      if (rootElement)
        writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
      
      // Written before any child element because a StAX writer accepts attributes only while the
      // start tag is still open.
      writeAttribute(xmlStreamWriter, "Id", id);
      
      // Simple elements are written in a fixed order under the same names the digester rules
      // match.
      writeElement(indent, xmlStreamWriter, "Name", name);
      writeElement(indent, xmlStreamWriter, "Description", description);
      writeElement(indent, xmlStreamWriter, "ImageContent", imageContent);
      writeElement(indent, xmlStreamWriter, "StockImage", stockImage);
      writeElement(indent, xmlStreamWriter, "CategoryName", categoryName);
      writeElement(indent, xmlStreamWriter, "ScriptingLanguage", scriptingLanguage);
      writeElement(indent, xmlStreamWriter, "ScriptContent", scriptContent);
      writeElement(indent, xmlStreamWriter, "ActionURL", actionURL);
      writeElement(indent, xmlStreamWriter, "OutputContentType", outputContentType);
      writeElement(indent, xmlStreamWriter, "OutputFileExtension", outputFileExtension);
      writeBigDecimalElement(indent, xmlStreamWriter, "Order", order);
      writeBooleanElement(indent, xmlStreamWriter, "Enabled", enabled);
      writeBooleanElement(indent, xmlStreamWriter, "SystemBased", systemBased);
      writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
      writeElement(indent, xmlStreamWriter, "CreatedDateTime", createdDateTime);
      writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
      writeElement(indent, xmlStreamWriter, "LastModifiedDateTime", lastModifiedDateTime);
      writeBooleanElement(indent, xmlStreamWriter, "EnableFileUploadDialog", enableFileUploadDialog);
      writeBooleanElement(indent, xmlStreamWriter, "EnableMappingDialog", enableMappingDialog);
      writeBooleanElement(indent, xmlStreamWriter, "EnableMetadataDialog", enableMetadataDialog);
      writeBooleanElement(indent, xmlStreamWriter, "ShowAtMappingLevel", showAtMappingLevel);
      writeBooleanElement(indent, xmlStreamWriter, "ShowAtMetadataLevel", showAtMetadataLevel);
      writeBooleanElement(indent, xmlStreamWriter, "Encrypted", encrypted);
      writeBooleanElement(indent, xmlStreamWriter, "Imported", imported);
      writeBooleanElement(indent, xmlStreamWriter, "FormProperties", formProperties);
      writeBooleanElement(indent, xmlStreamWriter, "Version", version);
      writeElement(indent, xmlStreamWriter, "DefaultWorkflowId", defaultWorkflowId);
      
      // Nested containers come after all simple elements, each with rootElement false so namespace
      // declarations are not repeated.
      writeChildElement(executableProperties, false, indent, xmlStreamWriter);
      writeChildElement(components, false, indent, xmlStreamWriter);
      writeChildElement(workflows, false, indent, xmlStreamWriter);
      writeChildElement(scheduledJobs, false, indent, xmlStreamWriter);
      
      writeEndElement(--indent, xmlStreamWriter);
    } catch (XMLStreamException ex) {
      // The exception is logged and not rethrown, so a failed write can leave a partial element
      // and the caller gets no error.
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }

  /**
   * @return the executableProperties
   */
  public ExecutableProperties getExecutableProperties() {
    return executableProperties;
  }

  /**
   * @param executableProperties the executableProperties to set
   */
  public void setExecutableProperties(final ExecutableProperties executableProperties) {
    this.executableProperties = executableProperties;
  }

  /**
   * @return ExecutableProperties
   */
  public ExecutableProperties addNewExecutableProperties() {
    // Replaces any current ExecutableProperties with a new empty one and returns it for filling
    // in; the previous object is dropped from this Cat.
    this.executableProperties = new ExecutableProperties();
    return executableProperties;
  }  

  /**
   * @return the components
   */
  public Components getComponents() {
    return components;
  }

  /**
   * @param components the components to set
   */
  public void setComponents(final Components components) {
    // The setComponents rule registered by Components calls this when a nested Components element
    // ends, replacing any earlier value.
    this.components = components;
  }

  /**
   * @return Components
   */
  public Components addNewComponents() {
    // Same replace-and-return pattern as addNewExecutableProperties.
    this.components = new Components();
    return components;
  }	  

  /**
   * @return the workflows
   */
  public Workflows getWorkflows() {
    return workflows;
  }

  /**
   * @param workflows the workflows to set
   */
  public void setWorkflows(final Workflows workflows) {
    this.workflows = workflows;
  }

  /**
   * @return Workflows
   */
  public Workflows addNewWorkflows() {
    // Replaces any current Workflows rather than merging.
    this.workflows = new Workflows();
    return workflows;
  }	  

  /**
   * @return the scheduledJobs
   */
  public ScheduledJobs getScheduledJobs() {
    return scheduledJobs;
  }

  /**
   * @param scheduledJobs the scheduledJobs to set
   */
  public void setScheduledJobs(final ScheduledJobs scheduledJobs) {
    this.scheduledJobs = scheduledJobs;
  }

  /**
   * @return ScheduledJobs
   */
  public ScheduledJobs addNewScheduledJobs() {
    // Replaces any current ScheduledJobs rather than merging.
    this.scheduledJobs = new ScheduledJobs();
    return scheduledJobs;
  }	  

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(final String name) {
    this.name = name;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(final String description) {
    this.description = description;
  }

  /**
   * @return the imageContent
   */
  public String getImageContent() {
    return imageContent;
  }

  /**
   * @param imageContent the imageContent to set
   */
  public void setImageContent(final String imageContent) {
    this.imageContent = imageContent;
  }

  /**
   * @return the stockImage
   */
  public String getStockImage() {
    return stockImage;
  }

  /**
   * @param stockImage the stockImage to set
   */
  public void setStockImage(final String stockImage) {
    this.stockImage = stockImage;
  }

  /**
   * @return the categoryName
   */
  public String getCategoryName() {
    return categoryName;
  }

  /**
   * @param categoryName the categoryName to set
   */
  public void setCategoryName(final String categoryName) {
    this.categoryName = categoryName;
  }

  /**
   * @return the scriptingLanguage
   */
  public String getScriptingLanguage() {
    return scriptingLanguage;
  }

  /**
   * @param scriptingLanguage the scriptingLanguage to set
   */
  public void setScriptingLanguage(final String scriptingLanguage) {
    this.scriptingLanguage = scriptingLanguage;
  }

  /**
   * @return the scriptContent
   */
  public String getScriptContent() {
    return scriptContent;
  }

  /**
   * @param scriptContent the scriptContent to set
   */
  public void setScriptContent(final String scriptContent) {
    this.scriptContent = scriptContent;
  }

  /**
   * @return the actionURL
   */
  public String getActionURL() {
    return actionURL;
  }

  /**
   * @param actionURL the actionURL to set
   */
  public void setActionURL(final String actionURL) {
    this.actionURL = actionURL;
  }

  /**
   * @return the outputContentType
   */
  public String getOutputContentType() {
    return outputContentType;
  }

  /**
   * @param outputContentType the outputContentType to set
   */
  public void setOutputContentType(final String outputContentType) {
    this.outputContentType = outputContentType;
  }

  /**
   * @return the outputFileExtension
   */
  public String getOutputFileExtension() {
    return outputFileExtension;
  }

  /**
   * @param outputFileExtension the outputFileExtension to set
   */
  public void setOutputFileExtension(final String outputFileExtension) {
    this.outputFileExtension = outputFileExtension;
  }

  /**
   * @return the order
   */
  public BigDecimal getOrder() {
    return order;
  }

  /**
   * @param order the order to set
   */
  public void setOrder(final BigDecimal order) {
    // Stored as given, including null.
    this.order = order;
  }

  /**
   * @return the enabled
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * @param enabled the enabled to set
   */
  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @return the systemBased
   */
  public boolean isSystemBased() {
    return systemBased;
  }

  /**
   * @param systemBased the systemBased to set
   */
  public void setSystemBased(final boolean systemBased) {
    this.systemBased = systemBased;
  }

  /**
   * @return the createdBy
   */
  public String getCreatedBy() {
    return createdBy;
  }

  /**
   * @param createdBy the createdBy to set
   */
  public void setCreatedBy(final String createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * @return the createdDateTime
   */
  public String getCreatedDateTime() {
    return createdDateTime;
  }

  /**
   * @param createdDateTime the createdDateTime to set
   */
  public void setCreatedDateTime(final String createdDateTime) {
    this.createdDateTime = createdDateTime;
  }

  /**
   * @return the lastModifiedBy
   */
  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  /**
   * @param lastModifiedBy the lastModifiedBy to set
   */
  public void setLastModifiedBy(final String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  /**
   * @return the lastModifiedDateTime
   */
  public String getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  /**
   * @param lastModifiedDateTime the lastModifiedDateTime to set
   */
  public void setLastModifiedDateTime(final String lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  /**
   * @return the enableFileUploadDialog
   */
  public boolean isEnableFileUploadDialog() {
    return enableFileUploadDialog;
  }

  /**
   * @param enableFileUploadDialog the enableFileUploadDialog to set
   */
  public void setEnableFileUploadDialog(final boolean enableFileUploadDialog) {
    this.enableFileUploadDialog = enableFileUploadDialog;
  }

  /**
   * @return the enableMappingDialog
   */
  public boolean isEnableMappingDialog() {
    return enableMappingDialog;
  }

  /**
   * @param enableMappingDialog the enableMappingDialog to set
   */
  public void setEnableMappingDialog(final boolean enableMappingDialog) {
    this.enableMappingDialog = enableMappingDialog;
  }

  /**
   * @return the enableMetadataDialog
   */
  public boolean isEnableMetadataDialog() {
    return enableMetadataDialog;
  }

  /**
   * @param enableMetadataDialog the enableMetadataDialog to set
   */
  public void setEnableMetadataDialog(final boolean enableMetadataDialog) {
    this.enableMetadataDialog = enableMetadataDialog;
  }

  /**
   * @return the showAtMappingLevel
   */
  public boolean isShowAtMappingLevel() {
    return showAtMappingLevel;
  }

  /**
   * @param showAtMappingLevel the showAtMappingLevel to set
   */
  public void setShowAtMappingLevel(final boolean showAtMappingLevel) {
    this.showAtMappingLevel = showAtMappingLevel;
  }

  /**
   * @return the showAtMetadataLevel
   */
  public boolean isShowAtMetadataLevel() {
    return showAtMetadataLevel;
  }

  /**
   * @param showAtMetadataLevel the showAtMetadataLevel to set
   */
  public void setShowAtMetadataLevel(final boolean showAtMetadataLevel) {
    this.showAtMetadataLevel = showAtMetadataLevel;
  }

  /**
   * @return the encrypted
   */
  public boolean isEncrypted() {
    return encrypted;
  }

  /**
   * @param encrypted the encrypted to set
   */
  public void setEncrypted(final boolean encrypted) {
    this.encrypted = encrypted;
  }

  /**
   * @return the imported
   */
  public boolean isImported() {
    return imported;
  }

  /**
   * @param imported the imported to set
   */
  public void setImported(final boolean imported) {
    this.imported = imported;
  }

  /**
   * @return the formProperties
   */
  public boolean isFormProperties() {
    return formProperties;
  }

  /**
   * @param formProperties the formProperties to set
   */
  public void setFormProperties(final boolean formProperties) {
    this.formProperties = formProperties;
  }

  /**
   * @return the version
   */
  public boolean isVersion() {
    return version;
  }

  /**
   * @param version the version to set
   */
  public void setVersion(final boolean version) {
    this.version = version;
  }

  /**
   * @return the defaultWorkflowId
   */
  public String getDefaultWorkflowId() {
    return defaultWorkflowId;
  }

  /**
   * @param defaultWorkflowId the defaultWorkflowId to set
   */
  public void setDefaultWorkflowId(final String defaultWorkflowId) {
    this.defaultWorkflowId = defaultWorkflowId;
  }


  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(final String id) {
    // Called by the digester's SetProperties rule with the Id attribute text when the element
    // starts, before any child element is read.
    this.id = id;
  }

}
