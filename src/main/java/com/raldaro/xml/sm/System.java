/*
 * Holds the descriptive fields of one system record and carries them between XML and the object in
 * both directions. populateDigester registers Apache Commons Digester rules that create a System
 * at a path, copy each child element's text into the bean property of the same name and pass the
 * finished object to its parent. toXML walks the same fields in the other direction through an
 * XMLStreamWriter, writing one namespaced element per field inside a System element. Inside this
 * package the unqualified name System refers to this class, not java.lang.System, which is why
 * Systems can declare List<System>.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class System extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(com.raldaro.xml.sm.System.class.getName());
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    private String dailyBatchExtractWindow;
    private String DBMSPlatform;
    private String DBMSVersion;
    private String endOfDayDefinition;
    private String ESBPlatformType;
    private String ESBQManagerName;
    private String fileLocation;
    private String fileManagmentSystemType;
    private String release;
    private String serverOSVersion;
    private String serverPlatform;
    private String specialInsructionsComments;
    private String systemBusinessPurposeShort;
    private String systemDescriptionLong;
    private String systemName;
    private String systemOwnerEmail;
    private String systemOwnerFullName;
    private String systemOwnerTelephone;
    private String systemPrimaryMoveType;
    private String totalDBSizeInGB;
    /**
     * These int fields hold 0 until set or parsed, and toXML passes them to writeIntElement
     * whether or not a value was ever given.
     */
    private int averageConcurrentUsersCount;
    private int averageNamedUsersCount;
    private int systemId;
    private int totalTableCount;
    private int dataProfileScoreId;

    /**
     * Null until setEnvironments, addNewEnvironments or the parse rules supply one; toXML writes
     * no Environments element while it is null.
     */
    private Environments environments;

    /**
     * Nested form: delegates with rootElement false, so each System parsed under these rules is
     * handed to the enclosing object through addSystem.
     */
    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }
    /**
     * With rootElement true no set-next rule is added, so the created System is not handed to any
     * parent and stays the object the parse produces at that level.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
        // The element name is appended to the caller's path: "Systems/" becomes "Systems/System",
        // while a root call with "" gives "System".
        prefix = prefix + "System";

        // A path already marked in this XMLState has its rules registered, so a second call with
        // the same path returns before adding them again.
        if(xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        // The mark is set before any rule or recursive registration, so a nested call that reaches
        // this same path stops at the check above.
        xmlState.setPrefixLoopState(prefix, true);

        // On a matching start tag Digester pushes a new System onto its object stack and pops it
        // at the end tag; the property rules below act on that top object.
        digester.addObjectCreate(prefix, com.raldaro.xml.sm.System.class);
        // Attributes on the System element itself are copied onto bean properties of matching
        // name.
        digester.addSetProperties(prefix);
        if(!rootElement) {
            // At the end tag Digester calls addSystem on the object just below this one on the
            // stack, so the parent must expose that method.
            digester.addSetNext(prefix, "addSystem");
        }
        // Each rule copies the body text of one child element into the named bean property, e.g.
        // <CreatedBy> under "Systems/System" goes to setCreatedBy; a child whose path has no rule
        // is not mapped here.
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        digester.addBeanPropertySetter(prefix + "/DailyBatchExtractWindow", "dailyBatchExtractWindow");
        // By the JavaBeans naming rule a name starting with two capitals keeps its case, so the
        // property "DBMSPlatform" matches getDBMSPlatform and setDBMSPlatform; the same holds for
        // the ESB properties.
        digester.addBeanPropertySetter(prefix + "/DBMSPlatform", "DBMSPlatform");
        digester.addBeanPropertySetter(prefix + "/DBMSVersion", "DBMSVersion");
        digester.addBeanPropertySetter(prefix + "/EndOfDayDefinition", "endOfDayDefinition");
        digester.addBeanPropertySetter(prefix + "/ESBPlatformType", "ESBPlatformType");
        digester.addBeanPropertySetter(prefix + "/ESBQManagerName", "ESBQManagerName");
        digester.addBeanPropertySetter(prefix + "/FileLocation", "fileLocation");
        digester.addBeanPropertySetter(prefix + "/FileManagmentSystemType", "fileManagmentSystemType");
        digester.addBeanPropertySetter(prefix + "/Release", "release");
        digester.addBeanPropertySetter(prefix + "/ServerOSVersion", "serverOSVersion");
        digester.addBeanPropertySetter(prefix + "/ServerPlatform", "serverPlatform");
        digester.addBeanPropertySetter(prefix + "/SpecialInsructionsComments", "specialInsructionsComments");
        digester.addBeanPropertySetter(prefix + "/SystemBusinessPurposeShort", "systemBusinessPurposeShort");
        digester.addBeanPropertySetter(prefix + "/SystemDescriptionLong", "systemDescriptionLong");
        digester.addBeanPropertySetter(prefix + "/SystemName", "systemName");
        digester.addBeanPropertySetter(prefix + "/SystemOwnerEmail", "systemOwnerEmail");
        digester.addBeanPropertySetter(prefix + "/SystemOwnerFullName", "systemOwnerFullName");
        digester.addBeanPropertySetter(prefix + "/SystemOwnerTelephone", "systemOwnerTelephone");
        digester.addBeanPropertySetter(prefix + "/SystemPrimaryMoveType", "systemPrimaryMoveType");
        digester.addBeanPropertySetter(prefix + "/TotalDBSizeInGB", "totalDBSizeInGB");
        // The four count properties and the score are int, so each element's text is converted to
        // an int before the setter is called.
        digester.addBeanPropertySetter(prefix + "/AverageConcurrentUsersCount", "averageConcurrentUsersCount");
        digester.addBeanPropertySetter(prefix + "/AverageNamedUsersCount", "averageNamedUsersCount");
        digester.addBeanPropertySetter(prefix + "/SystemId", "systemId");
        digester.addBeanPropertySetter(prefix + "/TotalTableCount", "totalTableCount");
        // The reader takes both DataProfileScoreId and DataProfileScore, the name toXML writes, so
        // a document written here fills this field when read back.
        digester.addBeanPropertySetter(prefix + "/DataProfileScoreId", "dataProfileScoreId");
        digester.addBeanPropertySetter(prefix + "/DataProfileScore", "dataProfileScoreId");


        // Rules for a nested Environments element are registered under this System's own path,
        // e.g. "Systems/System/".
        Environments.populateDigester(xmlState, prefix + "/", digester);
    }

    public Environments getEnvironments() {
        return environments;
    }

    public void setEnvironments(Environments environments) {
        this.environments = environments;
    }

    /**
     * Replaces any Environments already held with a new empty one and returns it so the caller can
     * fill it in.
     */
    public Environments addNewEnvironments() {
        environments = new Environments();
        return environments;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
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

    public String getDailyBatchExtractWindow() {
        return dailyBatchExtractWindow;
    }

    public void setDailyBatchExtractWindow(String dailyBatchExtractWindow) {
        this.dailyBatchExtractWindow = dailyBatchExtractWindow;
    }

    /**
     * No field backs this pair: the getter returns a constant and the setter keeps nothing, so a
     * value passed in is never returned.
     */
    @Deprecated()
    public String getDataStewardName() {
        return "";
    }

    @Deprecated()
    public void setDataStewardName(String dataStewardName) {
    }

    public String getDBMSPlatform() {
        return DBMSPlatform;
    }

    public void setDBMSPlatform(String DBMSPlatform) {
        this.DBMSPlatform = DBMSPlatform;
    }

    public String getDBMSVersion() {
        return DBMSVersion;
    }

    public void setDBMSVersion(String DBMSVersion) {
        this.DBMSVersion = DBMSVersion;
    }

    public String getEndOfDayDefinition() {
        return endOfDayDefinition;
    }

    public void setEndOfDayDefinition(String endOfDayDefinition) {
        this.endOfDayDefinition = endOfDayDefinition;
    }

    public String getESBPlatformType() {
        return ESBPlatformType;
    }

    public void setESBPlatformType(String ESBPlatformType) {
        this.ESBPlatformType = ESBPlatformType;
    }

    public String getESBQManagerName() {
        return ESBQManagerName;
    }

    public void setESBQManagerName(String ESBQManagerName) {
        this.ESBQManagerName = ESBQManagerName;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getFileManagmentSystemType() {
        return fileManagmentSystemType;
    }

    public void setFileManagmentSystemType(String fileManagmentSystemType) {
        this.fileManagmentSystemType = fileManagmentSystemType;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getServerOSVersion() {
        return serverOSVersion;
    }

    public void setServerOSVersion(String serverOSVersion) {
        this.serverOSVersion = serverOSVersion;
    }

    public String getServerPlatform() {
        return serverPlatform;
    }

    public void setServerPlatform(String serverPlatform) {
        this.serverPlatform = serverPlatform;
    }

    public String getSpecialInsructionsComments() {
        return specialInsructionsComments;
    }

    public void setSpecialInsructionsComments(String specialInsructionsComments) {
        this.specialInsructionsComments = specialInsructionsComments;
    }

    public String getSystemBusinessPurposeShort() {
        return systemBusinessPurposeShort;
    }

    public void setSystemBusinessPurposeShort(String systemBusinessPurposeShort) {
        this.systemBusinessPurposeShort = systemBusinessPurposeShort;
    }

    public String getSystemDescriptionLong() {
        return systemDescriptionLong;
    }

    public void setSystemDescriptionLong(String systemDescriptionLong) {
        this.systemDescriptionLong = systemDescriptionLong;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemOwnerEmail() {
        return systemOwnerEmail;
    }

    public void setSystemOwnerEmail(String systemOwnerEmail) {
        this.systemOwnerEmail = systemOwnerEmail;
    }

    public String getSystemOwnerFullName() {
        return systemOwnerFullName;
    }

    public void setSystemOwnerFullName(String systemOwnerFullName) {
        this.systemOwnerFullName = systemOwnerFullName;
    }

    public String getSystemOwnerTelephone() {
        return systemOwnerTelephone;
    }

    public void setSystemOwnerTelephone(String systemOwnerTelephone) {
        this.systemOwnerTelephone = systemOwnerTelephone;
    }

    public String getSystemPrimaryMoveType() {
        return systemPrimaryMoveType;
    }

    public void setSystemPrimaryMoveType(String systemPrimaryMoveType) {
        this.systemPrimaryMoveType = systemPrimaryMoveType;
    }

    public String getTotalDBSizeInGB() {
        return totalDBSizeInGB;
    }

    public void setTotalDBSizeInGB(String totalDBSizeInGB) {
        this.totalDBSizeInGB = totalDBSizeInGB;
    }

    public int getAverageConcurrentUsersCount() {
        return averageConcurrentUsersCount;
    }

    public void setAverageConcurrentUsersCount(int averageConcurrentUsersCount) {
        this.averageConcurrentUsersCount = averageConcurrentUsersCount;
    }

    public int getAverageNamedUsersCount() {
        return averageNamedUsersCount;
    }

    public void setAverageNamedUsersCount(int averageNamedUsersCount) {
        this.averageNamedUsersCount = averageNamedUsersCount;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getTotalTableCount() {
        return totalTableCount;
    }

    public void setTotalTableCount(int totalTableCount) {
        this.totalTableCount = totalTableCount;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    /**
     * Writes this System at depth nsLevel; rootElement true also declares the namespaces on this
     * element.
     */
    @Override
    public void toXML(final boolean rootElement, int nsLevel, final XMLStreamWriter xmlStreamWriter) {
        try {
            String elementName = "System";

            // The post-increment gives the start element the caller's level and every child one
            // level deeper: called with 0, System is written at 0 and its children at 1.
            writeNamespacedStartElement(nsLevel++, xmlStreamWriter, elementName, "https://schemas.example/xml/sm/systems", "sys");
            if (rootElement) {
                // Only the outermost element carries the namespace declarations; nested calls pass
                // false and rely on them being in scope.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // A System with no Environments writes no Environments element. Environments is
            // written before the scalar fields, which fixes the output order.
            final Environments environments = this.environments;
            if (environments != null) {
                environments.toXML(false, nsLevel, xmlStreamWriter);
            }


            // String fields are written in this fixed order, the same order as the rules in
            // populateDigester; reading matches each element by path, not by position.
            writeElement(nsLevel, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(nsLevel, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(nsLevel, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(nsLevel, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            writeElement(nsLevel, xmlStreamWriter, "DailyBatchExtractWindow", dailyBatchExtractWindow);
            writeElement(nsLevel, xmlStreamWriter, "DBMSPlatform", DBMSPlatform);
            writeElement(nsLevel, xmlStreamWriter, "DBMSVersion", DBMSVersion);
            writeElement(nsLevel, xmlStreamWriter, "EndOfDayDefinition", endOfDayDefinition);
            writeElement(nsLevel, xmlStreamWriter, "ESBPlatformType", ESBPlatformType);
            writeElement(nsLevel, xmlStreamWriter, "ESBQManagerName", ESBQManagerName);
            writeElement(nsLevel, xmlStreamWriter, "FileLocation", fileLocation);
            writeElement(nsLevel, xmlStreamWriter, "FileManagmentSystemType", fileManagmentSystemType);
            writeElement(nsLevel, xmlStreamWriter, "Release", release);
            writeElement(nsLevel, xmlStreamWriter, "ServerOSVersion", serverOSVersion);
            writeElement(nsLevel, xmlStreamWriter, "ServerPlatform", serverPlatform);
            writeElement(nsLevel, xmlStreamWriter, "SpecialInsructionsComments", specialInsructionsComments);
            writeElement(nsLevel, xmlStreamWriter, "SystemBusinessPurposeShort", systemBusinessPurposeShort);
            writeElement(nsLevel, xmlStreamWriter, "SystemDescriptionLong", systemDescriptionLong);
            writeElement(nsLevel, xmlStreamWriter, "SystemName", systemName);
            writeElement(nsLevel, xmlStreamWriter, "SystemOwnerEmail", systemOwnerEmail);
            writeElement(nsLevel, xmlStreamWriter, "SystemOwnerFullName", systemOwnerFullName);
            writeElement(nsLevel, xmlStreamWriter, "SystemOwnerTelephone", systemOwnerTelephone);
            writeElement(nsLevel, xmlStreamWriter, "SystemPrimaryMoveType", systemPrimaryMoveType);
            writeElement(nsLevel, xmlStreamWriter, "TotalDBSizeInGB", totalDBSizeInGB);
            // The int fields follow the strings and go through writeIntElement instead of
            // writeElement.
            writeIntElement(nsLevel, xmlStreamWriter, "AverageConcurrentUsersCount", averageConcurrentUsersCount);
            writeIntElement(nsLevel, xmlStreamWriter, "AverageNamedUsersCount", averageNamedUsersCount);
            writeIntElement(nsLevel, xmlStreamWriter, "SystemId", systemId);
            writeIntElement(nsLevel, xmlStreamWriter, "TotalTableCount", totalTableCount);
            writeIntElement(nsLevel, xmlStreamWriter, "DataProfileScore", dataProfileScoreId);

            // Undoes the increment above, so the end element is written at the same level as its
            // start, e.g. 0 for a call made with 0.
            nsLevel--;
            writeEndElement(nsLevel, xmlStreamWriter);
        } catch (XMLStreamException xse) {
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
