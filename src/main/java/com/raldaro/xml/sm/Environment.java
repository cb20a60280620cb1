package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Associations;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Environment Bean.
 */
public class Environment extends XMLBase {

    /**
     * Used only in toXML, to record XMLStreamException.
     */
    private static final Logger LOGGER = Logger.getLogger(Environment.class.getName());

    private ExtendedProperties extendedProperties;
    private Associations associations;
    private Tables tables;

    private String databaseIPAddress;
    private String databaseType;
    private String productionEnvironmentName;
    private String sapClient;
    private String sapDestination;
    private String systemName;
    private String systemNumber;
    private boolean displaySynonymsInScan;
    private boolean displayTablesInScan;
    private boolean displayViewsInScan;
    private boolean passwordEncrypted;
    private int environmentId;
    private int maximumNoOfConnectionsPerPartition;
    private int minimumNoOfConnectionsPerPartition;
    private int noOfPartitions;
    private int systemEnvironmentId;
    private int systemId;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    private String lastLoadingTime;
    private String dataFileName;
    /**
     * Defaults to an empty string. The deprecated accessors read and write only the empty string.
     */
    private String dataStewardName = "";
    private String databaseDomain;
    private String databaseDriver;
    /**
     * Starts as an empty string rather than null, so it has a value before any
     * DatabaseInstanceSchema element is read.
     */
    private String databaseInstanceSchema = "";
    private String databaseName;
    private String databasePassword;
    private String databasePort;
    private String databaseURL;
    private String databaseUserName;
    private String environmentNotes;
    private String fieldDelimiter;
    private String fileLocation;
    private String fileManagementSystemType;
    private String intendedUseDescription;
    private String modelFile;
    private String modelFileName;
    private String productionSystemId;
    private String productionSystemName;
    private String rowDelimiter;
    private String sapScanTables;
    private String serverOSVersion;
    private String serverPlatform;
    private String specialApprovalContvyInstructions;
    private String status;
    private String systemEnvironmentName;
    private String systemEnvironmentType;
    private String userId;
    private byte[] dataFile;
    private String businessEntityType;
    /**
     * Defaults to an empty string and keeps it unless a DatabasePoolType element or the setter
     * replaces it.
     */
    private String databasePoolType = "";
    private String databaseOptions = "";
    /**
     * Defaults to "1.00". This value is written by toXML unless a Version element or setVersion
     * replaces it.
     */
    private String version = "1.00";
    private String versionLabel = "";
    private String changeDescription = "";
    private int sshPort;
    private String authenticationType;
    private String kerberosPrincipal;
    /**
     * Starts as an empty string, not null, until an OauthCredentials element or the setter
     * supplies a value.
     */
    private String oauthCredentials = "";
    private String dqToolProfileId;

    private float dataQualityScore;
    private float impactScore;
    private int dqToolFlag;
    private int dataProfileScoreId;
    private boolean SDIFlag;
    private String SDIClassificationName;
    private String SDIDescription;
    private String tagName;
    private boolean authorized;
    private boolean dmModel;

    public Environment(){
    }

    /**
     * Registers the rules for an Environment nested under a parent element, so each parsed
     * Environment is passed to the parent's addEnvironment.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Registers the Digester rules that build an Environment from the element at prefix +
     * "Environment". Pass rootElement as true when that element is the document root, so the built
     * object is not handed to a parent.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        // The prefix arrives as the parent's path with a trailing slash, so "Root/" becomes
        // "Root/Environment". Every rule below is keyed on this full path.
        prefix += "Environment";

        // Loop state is kept per full path. A second call with the same path returns before adding
        // any rule, so no rule is registered twice. A child type whose rules lead back to
        // Environment stops here instead of recursing without end.
        if (xmlState.getPrefixLoopState(prefix)) return; // break recursion
        // The flag must be set before the child registrations near the end of this method. If it
        // were set after them, a path that leads back here would recurse again.
        xmlState.setPrefixLoopState(prefix, true);

        // Digester needs the public no-arg constructor to create this object by reflection. The
        // new object sits on the stack until the element closes, so the rules below apply to it.
        digester.addObjectCreate(prefix, Environment.class);

        // Attributes on the Environment element are copied to bean properties of the same name.
        // They are applied before any child element text is read.
        digester.addSetProperties(prefix);

        // A root element has no parent object beneath it on the stack, so addEnvironment is only
        // wired up for nested elements.
        if (!rootElement) {
            // When the element ends, the finished Environment is passed to addEnvironment on the
            // object just below it on the stack.
            digester.addSetNext(prefix, "addEnvironment");
        }

        // Each child element's body text is converted to the setter's type and set on the bean, so
        // int, float and boolean properties need text that parses. Most of these element names
        // match the ones toXML writes, which lets a written document be read back.
        digester.addBeanPropertySetter(prefix + "/DatabaseIPAddress", "databaseIPAddress");
        digester.addBeanPropertySetter(prefix + "/DatabaseType", "databaseType");
        digester.addBeanPropertySetter(prefix + "/ProductionEnvironmentName", "productionEnvironmentName");
        digester.addBeanPropertySetter(prefix + "/SapClient", "sapClient");
        digester.addBeanPropertySetter(prefix + "/SapDestination", "sapDestination");
        digester.addBeanPropertySetter(prefix + "/SystemName", "systemName");
        digester.addBeanPropertySetter(prefix + "/SystemNumber", "systemNumber");
        digester.addBeanPropertySetter(prefix + "/DisplaySynonymsInScan", "displaySynonymsInScan");
        digester.addBeanPropertySetter(prefix + "/DisplayTablesInScan", "displayTablesInScan");
        digester.addBeanPropertySetter(prefix + "/DisplayViewsInScan", "displayViewsInScan");
        digester.addBeanPropertySetter(prefix + "/PasswordEncrypted", "passwordEncrypted");
        digester.addBeanPropertySetter(prefix + "/EnvironmentId", "environmentId");
        digester.addBeanPropertySetter(prefix + "/MaximumNoOfConnectionsPerPartition", "maximumNoOfConnectionsPerPartition");
        digester.addBeanPropertySetter(prefix + "/MinimumNoOfConnectionsPerPartition", "minimumNoOfConnectionsPerPartition");
        digester.addBeanPropertySetter(prefix + "/NoOfPartitions", "noOfPartitions");
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentId", "systemEnvironmentId");
        digester.addBeanPropertySetter(prefix + "/SystemId", "systemId");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        digester.addBeanPropertySetter(prefix + "/LastLoadingTime", "lastLoadingTime");
        digester.addBeanPropertySetter(prefix + "/DataFileName", "dataFileName");
        digester.addBeanPropertySetter(prefix + "/DatabaseDomain", "databaseDomain");
        digester.addBeanPropertySetter(prefix + "/DatabaseDriver", "databaseDriver");
        digester.addBeanPropertySetter(prefix + "/DatabaseInstanceSchema", "databaseInstanceSchema");
        digester.addBeanPropertySetter(prefix + "/DatabaseName", "databaseName");
        digester.addBeanPropertySetter(prefix + "/DatabasePassword", "databasePassword");
        digester.addBeanPropertySetter(prefix + "/DatabasePort", "databasePort");
        digester.addBeanPropertySetter(prefix + "/DatabaseURL", "databaseURL");
        digester.addBeanPropertySetter(prefix + "/DatabaseUserName", "databaseUserName");
        digester.addBeanPropertySetter(prefix + "/EnvironmentNotes", "environmentNotes");
        digester.addBeanPropertySetter(prefix + "/FieldDelimiter", "fieldDelimiter");
        digester.addBeanPropertySetter(prefix + "/FileLocation", "fileLocation");
        digester.addBeanPropertySetter(prefix + "/FileManagementSystemType", "fileManagementSystemType");
        digester.addBeanPropertySetter(prefix + "/IntendedUseDescription", "intendedUseDescription");
        digester.addBeanPropertySetter(prefix + "/ModelFile", "modelFile");
        digester.addBeanPropertySetter(prefix + "/ModelFileName", "modelFileName");
        digester.addBeanPropertySetter(prefix + "/ProductionSystemId", "productionSystemId");
        digester.addBeanPropertySetter(prefix + "/ProductionSystemName", "productionSystemName");
        digester.addBeanPropertySetter(prefix + "/RowDelimiter", "rowDelimiter");
        digester.addBeanPropertySetter(prefix + "/SapScanTables", "sapScanTables");
        digester.addBeanPropertySetter(prefix + "/ServerOSVersion", "serverOSVersion");
        digester.addBeanPropertySetter(prefix + "/ServerPlatform", "serverPlatform");
        digester.addBeanPropertySetter(prefix + "/SpecialApprovalContvyInstructions", "specialApprovalContvyInstructions");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentName", "systemEnvironmentName");
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentType", "systemEnvironmentType");
        digester.addBeanPropertySetter(prefix + "/UserId", "userId");
        // This rule sets the byte[] property from element body text, so the text must convert to
        // byte[].
        digester.addBeanPropertySetter(prefix + "/DataFile", "dataFile");
        digester.addBeanPropertySetter(prefix + "/DatabasePoolType", "databasePoolType");
        digester.addBeanPropertySetter(prefix + "/DatabaseOptions", "databaseOptions");
        digester.addBeanPropertySetter(prefix + "/Version", "version");
        digester.addBeanPropertySetter(prefix + "/VersionLabel", "versionLabel");
        digester.addBeanPropertySetter(prefix + "/ChangeDescription", "changeDescription");
        digester.addBeanPropertySetter(prefix + "/SSHPort", "sshPort");
        digester.addBeanPropertySetter(prefix + "/AuthenticationType", "authenticationType");
        digester.addBeanPropertySetter(prefix + "/KerberosPrincipal", "kerberosPrincipal");
        digester.addBeanPropertySetter(prefix + "/OauthCredentials", "oauthCredentials");
        digester.addBeanPropertySetter(prefix + "/DqToolProfileId", "dqToolProfileId");
        digester.addBeanPropertySetter(prefix + "/DataQualityScore", "dataQualityScore");
        digester.addBeanPropertySetter(prefix + "/ImpactScore", "impactScore");
        digester.addBeanPropertySetter(prefix + "/DqToolFlag", "dqToolFlag");
        digester.addBeanPropertySetter(prefix + "/DataProfileScoreId", "dataProfileScoreId");
        digester.addBeanPropertySetter(prefix + "/TagName", "tagName");
        digester.addBeanPropertySetter(prefix + "/Authorized", "authorized");
        digester.addBeanPropertySetter(prefix + "/DMModel", "dmModel");
        // Property names here keep the field's upper-case form ("SDIFlag",
        // "SDIClassificationName"). Bean introspection maps these to setSDIFlag and
        // setSDIClassificationName. Lower-casing them would stop the properties from matching.
        digester.addBeanPropertySetter(prefix + "/SDIFlag", "SDIFlag");
        digester.addBeanPropertySetter(prefix + "/SDIClassificationName", "SDIClassificationName");
        digester.addBeanPropertySetter(prefix + "/SDIDescription", "SDIDescription");

        // Child types get the Environment path plus a slash, so their element names are appended
        // below this element, as in "Root/Environment/…". They share the same xmlState, so the
        // loop guard covers them as well.
        Tables.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Associations.populateDigester(xmlState, prefix + "/", digester);

    }

    /**
     * @return Returns the tables.
     */
    public Tables getTables() {
        return tables;
    }

    /**
     * Sets the tables.
     *
     * @param tables
     *            The tables to set.
     */
    public void setTables(Tables tables) {
        this.tables = tables;
    }

    /**
     * Replaces any existing Tables with a new empty one and returns it, so the caller can fill the
     * instance that this object now holds.
     */
    public Tables addNewTables() {
        tables = new Tables();
        return tables;
    }

    /**
     * @return Returns the databaseIPAddress.
     */
    public String getDatabaseIPAddress() {
        return databaseIPAddress;
    }

    /**
     * Sets the databaseIPAddress.
     *
     * @param databaseIPAddress
     *            The databaseIPAddress to set.
     */
    public void setDatabaseIPAddress(String databaseIPAddress) {
        this.databaseIPAddress = databaseIPAddress;
    }

    /**
     * @return Returns the databaseType.
     */
    public String getDatabaseType() {
        return databaseType;
    }

    /**
     * Sets the databaseType.
     *
     * @param databaseType
     *            The databaseType to set.
     */
    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * @return Returns the productionEnvironmentName.
     */
    public String getProductionEnvironmentName() {
        return productionEnvironmentName;
    }

    /**
     * Sets the productionEnvironmentName.
     *
     * @param productionEnvironmentName
     *            The productionEnvironmentName to set.
     */
    public void setProductionEnvironmentName(String productionEnvironmentName) {
        this.productionEnvironmentName = productionEnvironmentName;
    }

    /**
     * @return Returns the sapClient.
     */
    public String getSapClient() {
        return sapClient;
    }

    /**
     * Sets the sapClient.
     *
     * @param sapClient
     *            The sapClient to set.
     */
    public void setSapClient(String sapClient) {
        this.sapClient = sapClient;
    }

    /**
     * @return Returns the sapDestination.
     */
    public String getSapDestination() {
        return sapDestination;
    }

    /**
     * Sets the sapDestination.
     *
     * @param sapDestination
     *            The sapDestination to set.
     */
    public void setSapDestination(String sapDestination) {
        this.sapDestination = sapDestination;
    }

    /**
     * @return Returns the systemName.
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * Sets the systemName.
     *
     * @param systemName
     *            The systemName to set.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * @return Returns the systemNumber.
     */
    public String getSystemNumber() {
        return systemNumber;
    }

    /**
     * Sets the systemNumber.
     *
     * @param systemNumber
     *            The systemNumber to set.
     */
    public void setSystemNumber(String systemNumber) {
        this.systemNumber = systemNumber;
    }

    /**
     * @return Returns the displaySynonymsInScan.
     */
    public boolean isDisplaySynonymsInScan() {
        return displaySynonymsInScan;
    }

    /**
     * Sets the displaySynonymsInScan.
     *
     * @param displaySynonymsInScan
     *            The displaySynonymsInScan to set.
     */
    public void setDisplaySynonymsInScan(boolean displaySynonymsInScan) {
        this.displaySynonymsInScan = displaySynonymsInScan;
    }

    /**
     * @return Returns the displayTablesInScan.
     */
    public boolean isDisplayTablesInScan() {
        return displayTablesInScan;
    }

    /**
     * Sets the displayTablesInScan.
     *
     * @param displayTablesInScan
     *            The displayTablesInScan to set.
     */
    public void setDisplayTablesInScan(boolean displayTablesInScan) {
        this.displayTablesInScan = displayTablesInScan;
    }

    /**
     * @return Returns the displayViewsInScan.
     */
    public boolean isDisplayViewsInScan() {
        return displayViewsInScan;
    }

    /**
     * Sets the displayViewsInScan.
     *
     * @param displayViewsInScan
     *            The displayViewsInScan to set.
     */
    public void setDisplayViewsInScan(boolean displayViewsInScan) {
        this.displayViewsInScan = displayViewsInScan;
    }

    /**
     * @return Returns the passwordEncrypted.
     */
    public boolean isPasswordEncrypted() {
        return passwordEncrypted;
    }

    /**
     * Sets the passwordEncrypted.
     *
     * @param passwordEncrypted
     *            The passwordEncrypted to set.
     */
    public void setPasswordEncrypted(boolean passwordEncrypted) {
        this.passwordEncrypted = passwordEncrypted;
    }

    /**
     * @return Returns the environmentId.
     */
    public int getEnvironmentId() {
        return environmentId;
    }

    /**
     * Sets the environmentId.
     *
     * @param environmentId
     *            The environmentId to set.
     */
    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    /**
     * @return Returns the maximumNoOfConnectionsPerPartition.
     */
    public int getMaximumNoOfConnectionsPerPartition() {
        return maximumNoOfConnectionsPerPartition;
    }

    /**
     * Sets the maximumNoOfConnectionsPerPartition.
     *
     * @param maximumNoOfConnectionsPerPartition
     *            The maximumNoOfConnectionsPerPartition to set.
     */
    public void setMaximumNoOfConnectionsPerPartition(int maximumNoOfConnectionsPerPartition) {
        this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
    }

    /**
     * @return Returns the minimumNoOfConnectionsPerPartition.
     */
    public int getMinimumNoOfConnectionsPerPartition() {
        return minimumNoOfConnectionsPerPartition;
    }

    /**
     * Sets the minimumNoOfConnectionsPerPartition.
     *
     * @param minimumNoOfConnectionsPerPartition
     *            The minimumNoOfConnectionsPerPartition to set.
     */
    public void setMinimumNoOfConnectionsPerPartition(int minimumNoOfConnectionsPerPartition) {
        this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
    }

    /**
     * @return Returns the noOfPartitions.
     */
    public int getNoOfPartitions() {
        return noOfPartitions;
    }

    /**
     * Sets the noOfPartitions.
     *
     * @param noOfPartitions
     *            The noOfPartitions to set.
     */
    public void setNoOfPartitions(int noOfPartitions) {
        this.noOfPartitions = noOfPartitions;
    }

    /**
     * @return Returns the systemEnvironmentId.
     */
    public int getSystemEnvironmentId() {
        return systemEnvironmentId;
    }

    /**
     * Sets the systemEnvironmentId.
     *
     * @param systemEnvironmentId
     *            The systemEnvironmentId to set.
     */
    public void setSystemEnvironmentId(int systemEnvironmentId) {
        this.systemEnvironmentId = systemEnvironmentId;
    }

    /**
     * @return Returns the systemId.
     */
    public int getSystemId() {
        return systemId;
    }

    /**
     * Sets the systemId.
     *
     * @param systemId
     *            The systemId to set.
     */
    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    /**
     * @return Returns the createdBy.
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the createdBy.
     *
     * @param createdBy
     *            The createdBy to set.
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return Returns the lastModifiedBy.
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the lastModifiedBy.
     *
     * @param lastModifiedBy
     *            The lastModifiedBy to set.
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * @return Returns the createdDate.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the createdDate.
     *
     * @param createdDate
     *            The createdDate to set.
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return Returns the lastModifiedDate.
     */
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the lastModifiedDate.
     *
     * @param lastModifiedDate
     *            The lastModifiedDate to set.
     */
    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * @return Returns the lastLoadingTime.
     */
    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    /**
     * Sets the lastLoadingTime.
     *
     * @param lastLoadingTime
     *            The lastLoadingTime to set.
     */
    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }

    /**
     * @return Returns the dataFileName.
     */
    public String getDataFileName() {
        return dataFileName;
    }

    /**
     * Sets the dataFileName.
     *
     * @param dataFileName
     *            The dataFileName to set.
     */
    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    /**
     * @return Always returns an empty string.
     */
    @Deprecated
    public String getDataStewardName() {
        return "";
    }

    /**
     * Ignores the given value and sets the dataStewardName to an empty string.
     *
     * @param dataStewardName
     *            Ignored.
     */
    @Deprecated
    public void setDataStewardName(String dataStewardName) {
        this.dataStewardName = "";
    }

    /**
     * @return Returns the databaseDomain.
     */
    public String getDatabaseDomain() {
        return databaseDomain;
    }

    /**
     * Sets the databaseDomain.
     *
     * @param databaseDomain
     *            The databaseDomain to set.
     */
    public void setDatabaseDomain(String databaseDomain) {
        this.databaseDomain = databaseDomain;
    }

    /**
     * @return Returns the databaseDriver.
     */
    public String getDatabaseDriver() {
        return databaseDriver;
    }

    /**
     * Sets the databaseDriver.
     *
     * @param databaseDriver
     *            The databaseDriver to set.
     */
    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
    }

    /**
     * @return Returns the databaseInstanceSchema.
     */
    public String getDatabaseInstanceSchema() {
        return databaseInstanceSchema;
    }

    /**
     * Sets the databaseInstanceSchema.
     *
     * @param databaseInstanceSchema
     *            The databaseInstanceSchema to set.
     */
    public void setDatabaseInstanceSchema(String databaseInstanceSchema) {
        this.databaseInstanceSchema = databaseInstanceSchema;
    }

    /**
     * @return Returns the databaseName.
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Sets the databaseName.
     *
     * @param databaseName
     *            The databaseName to set.
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * @return Returns the databasePassword.
     */
    public String getDatabasePassword() {
        return databasePassword;
    }

    /**
     * Sets the databasePassword.
     *
     * @param databasePassword
     *            The databasePassword to set.
     */
    public void setDatabasePassword(String databasePassword) {
        this.databasePassword = databasePassword;
    }

    /**
     * @return Returns the databasePort.
     */
    public String getDatabasePort() {
        return databasePort;
    }

    /**
     * Sets the databasePort.
     *
     * @param databasePort
     *            The databasePort to set.
     */
    public void setDatabasePort(String databasePort) {
        this.databasePort = databasePort;
    }

    /**
     * @return Returns the databaseURL.
     */
    public String getDatabaseURL() {
        return databaseURL;
    }

    /**
     * Sets the databaseURL.
     *
     * @param databaseURL
     *            The databaseURL to set.
     */
    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL;
    }

    /**
     * @return Returns the databaseUserName.
     */
    public String getDatabaseUserName() {
        return databaseUserName;
    }

    /**
     * Sets the databaseUserName.
     *
     * @param databaseUserName
     *            The databaseUserName to set.
     */
    public void setDatabaseUserName(String databaseUserName) {
        this.databaseUserName = databaseUserName;
    }

    /**
     * @return Returns the environmentNotes.
     */
    public String getEnvironmentNotes() {
        return environmentNotes;
    }

    /**
     * Sets the environmentNotes.
     *
     * @param environmentNotes
     *            The environmentNotes to set.
     */
    public void setEnvironmentNotes(String environmentNotes) {
        this.environmentNotes = environmentNotes;
    }

    /**
     * @return Returns the fieldDelimiter.
     */
    public String getFieldDelimiter() {
        return fieldDelimiter;
    }

    /**
     * Sets the fieldDelimiter.
     *
     * @param fieldDelimiter
     *            The fieldDelimiter to set.
     */
    public void setFieldDelimiter(String fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

    /**
     * @return Returns the fileLocation.
     */
    public String getFileLocation() {
        return fileLocation;
    }

    /**
     * Sets the fileLocation.
     *
     * @param fileLocation
     *            The fileLocation to set.
     */
    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    /**
     * @return Returns the fileManagementSystemType.
     */
    public String getFileManagementSystemType() {
        return fileManagementSystemType;
    }

    /**
     * Sets the fileManagementSystemType.
     *
     * @param fileManagementSystemType
     *            The fileManagementSystemType to set.
     */
    public void setFileManagementSystemType(String fileManagementSystemType) {
        this.fileManagementSystemType = fileManagementSystemType;
    }

    /**
     * @return Returns the intendedUseDescription.
     */
    public String getIntendedUseDescription() {
        return intendedUseDescription;
    }

    /**
     * Sets the intendedUseDescription.
     *
     * @param intendedUseDescription
     *            The intendedUseDescription to set.
     */
    public void setIntendedUseDescription(String intendedUseDescription) {
        this.intendedUseDescription = intendedUseDescription;
    }

    /**
     * @return Returns the modelFile.
     */
    public String getModelFile() {
        return modelFile;
    }

    /**
     * Sets the modelFile.
     *
     * @param modelFile
     *            The modelFile to set.
     */
    public void setModelFile(String modelFile) {
        this.modelFile = modelFile;
    }

    /**
     * @return Returns the modelFileName.
     */
    public String getModelFileName() {
        return modelFileName;
    }

    /**
     * Sets the modelFileName.
     *
     * @param modelFileName
     *            The modelFileName to set.
     */
    public void setModelFileName(String modelFileName) {
        this.modelFileName = modelFileName;
    }

    /**
     * @return Returns the productionSystemId.
     */
    public String getProductionSystemId() {
        return productionSystemId;
    }

    /**
     * Sets the productionSystemId.
     *
     * @param productionSystemId
     *            The productionSystemId to set.
     */
    public void setProductionSystemId(String productionSystemId) {
        this.productionSystemId = productionSystemId;
    }

    /**
     * @return Returns the productionSystemName.
     */
    public String getProductionSystemName() {
        return productionSystemName;
    }

    /**
     * Sets the productionSystemName.
     *
     * @param productionSystemName
     *            The productionSystemName to set.
     */
    public void setProductionSystemName(String productionSystemName) {
        this.productionSystemName = productionSystemName;
    }

    /**
     * @return Returns the rowDelimiter.
     */
    public String getRowDelimiter() {
        return rowDelimiter;
    }

    /**
     * Sets the rowDelimiter.
     *
     * @param rowDelimiter
     *            The rowDelimiter to set.
     */
    public void setRowDelimiter(String rowDelimiter) {
        this.rowDelimiter = rowDelimiter;
    }

    /**
     * @return Returns the sapScanTables.
     */
    public String getSapScanTables() {
        return sapScanTables;
    }

    /**
     * Sets the sapScanTables.
     *
     * @param sapScanTables
     *            The sapScanTables to set.
     */
    public void setSapScanTables(String sapScanTables) {
        this.sapScanTables = sapScanTables;
    }

    /**
     * @return Returns the serverOSVersion.
     */
    public String getServerOSVersion() {
        return serverOSVersion;
    }

    /**
     * Sets the serverOSVersion.
     *
     * @param serverOSVersion
     *            The serverOSVersion to set.
     */
    public void setServerOSVersion(String serverOSVersion) {
        this.serverOSVersion = serverOSVersion;
    }

    /**
     * @return Returns the serverPlatform.
     */
    public String getServerPlatform() {
        return serverPlatform;
    }

    /**
     * Sets the serverPlatform.
     *
     * @param serverPlatform
     *            The serverPlatform to set.
     */
    public void setServerPlatform(String serverPlatform) {
        this.serverPlatform = serverPlatform;
    }

    /**
     * @return Returns the specialApprovalContvyInstructions.
     */
    public String getSpecialApprovalContvyInstructions() {
        return specialApprovalContvyInstructions;
    }

    /**
     * Sets the specialApprovalContvyInstructions.
     *
     * @param specialApprovalContvyInstructions
     *            The specialApprovalContvyInstructions to set.
     */
    public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
        this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
    }

    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status
     *            The status to set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return Returns the systemEnvironmentName.
     */
    public String getSystemEnvironmentName() {
        return systemEnvironmentName;
    }

    /**
     * Sets the systemEnvironmentName.
     *
     * @param systemEnvironmentName
     *            The systemEnvironmentName to set.
     */
    public void setSystemEnvironmentName(String systemEnvironmentName) {
        this.systemEnvironmentName = systemEnvironmentName;
    }

    /**
     * @return Returns the systemEnvironmentType.
     */
    public String getSystemEnvironmentType() {
        return systemEnvironmentType;
    }

    /**
     * Sets the systemEnvironmentType.
     *
     * @param systemEnvironmentType
     *            The systemEnvironmentType to set.
     */
    public void setSystemEnvironmentType(String systemEnvironmentType) {
        this.systemEnvironmentType = systemEnvironmentType;
    }

    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the userId.
     *
     * @param userId
     *            The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return Returns the dataFile.
     */
    public byte[] getDataFile() {
        return dataFile;
    }

    /**
     * Sets the dataFile.
     *
     * @param dataFile
     *            The dataFile to set.
     */
    public void setDataFile(byte[] dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * @return Returns the businessEntityType.
     */
    public String getBusinessEntityType() {
        return businessEntityType;
    }

    /**
     * Sets the businessEntityType.
     *
     * @param businessEntityType
     *            The businessEntityType to set.
     */
    public void setBusinessEntityType(String businessEntityType) {
        this.businessEntityType = businessEntityType;
    }

    /**
     * @return Returns the databasePoolType.
     */
    public String getDatabasePoolType() {
        return databasePoolType;
    }

    /**
     * Sets the databasePoolType.
     *
     * @param databasePoolType
     *            The databasePoolType to set.
     */
    public void setDatabasePoolType(String databasePoolType) {
        this.databasePoolType = databasePoolType;
    }

    /**
     * @return Returns the databaseOptions.
     */
    public String getDatabaseOptions() {
        return databaseOptions;
    }

    /**
     * Sets the databaseOptions.
     *
     * @param databaseOptions
     *            The databaseOptions to set.
     */
    public void setDatabaseOptions(String databaseOptions) {
        this.databaseOptions = databaseOptions;
    }

    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version.
     *
     * @param version
     *            The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return Returns the versionLabel.
     */
    public String getVersionLabel() {
        return versionLabel;
    }

    /**
     * Sets the versionLabel.
     *
     * @param versionLabel
     *            The versionLabel to set.
     */
    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    /**
     * @return Returns the changeDescription.
     */
    public String getChangeDescription() {
        return changeDescription;
    }

    /**
     * Sets the changeDescription.
     *
     * @param changeDescription
     *            The changeDescription to set.
     */
    public void setChangeDescription(String changeDescription) {
        this.changeDescription = changeDescription;
    }

    public int getSshPort() {
        return sshPort;
    }

    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getKerberosPrincipal() {
        return kerberosPrincipal;
    }

    public void setKerberosPrincipal(String kerberosPrincipal) {
        this.kerberosPrincipal = kerberosPrincipal;
    }

    public String getOauthCredentials() {
        return oauthCredentials;
    }

    public void setOauthCredentials(String oauthCredentials) {
        this.oauthCredentials = oauthCredentials;
    }

    public String getDqToolProfileId() {
        return dqToolProfileId;
    }

    public void setDqToolProfileId(String dqToolProfileId) {
        this.dqToolProfileId = dqToolProfileId;
    }

    public float getDataQualityScore() {
        return dataQualityScore;
    }

    public void setDataQualityScore(float dataQualityScore) {
        this.dataQualityScore = dataQualityScore;
    }

    public float getImpactScore() {
        return impactScore;
    }

    public void setImpactScore(float impactScore) {
        this.impactScore = impactScore;
    }
    
    public int getDqToolFlag() {
        return dqToolFlag;
    }

    public void setDqToolFlag(int dqToolFlag) {
        this.dqToolFlag = dqToolFlag;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }
    
    public boolean isSDIFlag() {
        return SDIFlag;
    }

    public void setSDIFlag(boolean SDIFlag) {
        this.SDIFlag = SDIFlag;
    }

    public String getSDIClassificationName() {
        return SDIClassificationName;
    }

    public void setSDIClassificationName(String SDIClassificationName) {
        this.SDIClassificationName = SDIClassificationName;
    }
    
    public String getSDIDescription() {
        return SDIDescription;
    }

    /**
     * The parameter name differs from the field by case alone, so the assignment targets the field
     * without needing "this.".
     */
    public void setSDIDescription(String sDIDescription) {
        SDIDescription = sDIDescription;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isDmModel() {
        return dmModel;
    }

    public void setDmModel(boolean dmModel) {
        this.dmModel = dmModel;
    }

    public Associations getAssociations() {
        return associations;
    }

    public void setAssociations(Associations associations) {
        this.associations = associations;
    }

    /**
     * As with addNewTables, this discards any earlier Associations. The return value is the
     * instance now held by this object.
     */
    public Associations addNewAssociations() {
        setAssociations(new Associations());
        return getAssociations();
    }

    /**
     * @return Returns the extendedProperties.
     */
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * Sets the extendedProperties.
     *
     * @param extendedProperties
     *            The extendedProperties to set.
     */
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any existing ExtendedProperties with a new empty one. Until entries are added,
     * toXML skips it because it is empty.
     */
    public ExtendedProperties addNewExtendedProperties() {
        setExtendedProperties(new ExtendedProperties());
        return getExtendedProperties();
    }

    /**
     * Writes this environment and its child elements to the given writer.
     */
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment writes the start tag at the current indent. Every child below is
            // then written one level deeper. The pre-decrement on the end tag restores the
            // original level, so the two must stay paired.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Environment", "https://www.vendor.example/di/xml/sm/environments", "env");
            // Namespace declarations are written only on the root element. Nested Environments
            // inherit them from the enclosing document and do not repeat them.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // write out the child elements
            if (tables != null) {
                tables.toXML(false, indent, xmlStreamWriter);
            }

            writeElement(indent, xmlStreamWriter, "DatabaseIPAddress", databaseIPAddress);
            writeElement(indent, xmlStreamWriter, "DatabaseType", databaseType);
            writeElement(indent, xmlStreamWriter, "ProductionEnvironmentName", productionEnvironmentName);
            writeElement(indent, xmlStreamWriter, "SapClient", sapClient);
            writeElement(indent, xmlStreamWriter, "SapDestination", sapDestination);
            writeElement(indent, xmlStreamWriter, "SystemName", systemName);
            writeElement(indent, xmlStreamWriter, "SystemNumber", systemNumber);
            writeBooleanElement(indent, xmlStreamWriter, "DisplaySynonymsInScan", displaySynonymsInScan);
            writeBooleanElement(indent, xmlStreamWriter, "DisplayTablesInScan", displayTablesInScan);
            writeBooleanElement(indent, xmlStreamWriter, "DisplayViewsInScan", displayViewsInScan);
            writeBooleanElement(indent, xmlStreamWriter, "PasswordEncrypted", passwordEncrypted);
            writeIntElement(indent, xmlStreamWriter, "EnvironmentId", environmentId);
            writeIntElement(indent, xmlStreamWriter, "MaximumNoOfConnectionsPerPartition", maximumNoOfConnectionsPerPartition);
            writeIntElement(indent, xmlStreamWriter, "MinimumNoOfConnectionsPerPartition", minimumNoOfConnectionsPerPartition);
            writeIntElement(indent, xmlStreamWriter, "NoOfPartitions", noOfPartitions);
            writeIntElement(indent, xmlStreamWriter, "SystemEnvironmentId", systemEnvironmentId);
            writeIntElement(indent, xmlStreamWriter, "SystemId", systemId);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            writeElement(indent, xmlStreamWriter, "LastLoadingTime", lastLoadingTime);
            writeElement(indent, xmlStreamWriter, "DataFileName", dataFileName);
            writeElement(indent, xmlStreamWriter, "DatabaseDomain", databaseDomain);
            writeElement(indent, xmlStreamWriter, "DatabaseDriver", databaseDriver);
            writeElement(indent, xmlStreamWriter, "DatabaseInstanceSchema", databaseInstanceSchema);
            writeElement(indent, xmlStreamWriter, "DatabaseName", databaseName);
            writeElement(indent, xmlStreamWriter, "DatabasePassword", databasePassword);
            writeElement(indent, xmlStreamWriter, "DatabasePort", databasePort);
            writeElement(indent, xmlStreamWriter, "DatabaseURL", databaseURL);
            writeElement(indent, xmlStreamWriter, "DatabaseUserName", databaseUserName);
            writeElement(indent, xmlStreamWriter, "EnvironmentNotes", environmentNotes);
            writeElement(indent, xmlStreamWriter, "FieldDelimiter", fieldDelimiter);
            writeElement(indent, xmlStreamWriter, "FileLocation", fileLocation);
            writeElement(indent, xmlStreamWriter, "FileManagementSystemType", fileManagementSystemType);
            writeElement(indent, xmlStreamWriter, "IntendedUseDescription", intendedUseDescription);
            writeElement(indent, xmlStreamWriter, "ModelFile", modelFile);
            writeElement(indent, xmlStreamWriter, "ModelFileName", modelFileName);
            writeElement(indent, xmlStreamWriter, "ProductionSystemId", productionSystemId);
            writeElement(indent, xmlStreamWriter, "ProductionSystemName", productionSystemName);
            writeElement(indent, xmlStreamWriter, "RowDelimiter", rowDelimiter);
            writeElement(indent, xmlStreamWriter, "SapScanTables", sapScanTables);
            writeElement(indent, xmlStreamWriter, "ServerOSVersion", serverOSVersion);
            writeElement(indent, xmlStreamWriter, "ServerPlatform", serverPlatform);
            writeElement(indent, xmlStreamWriter, "SpecialApprovalContvyInstructions", specialApprovalContvyInstructions);
            writeElement(indent, xmlStreamWriter, "Status", status);
            writeElement(indent, xmlStreamWriter, "SystemEnvironmentName", systemEnvironmentName);
            writeElement(indent, xmlStreamWriter, "SystemEnvironmentType", systemEnvironmentType);
            writeElement(indent, xmlStreamWriter, "UserId", userId);
            writeElement(indent, xmlStreamWriter, "BusinessEntityType", businessEntityType);
            writeElement(indent, xmlStreamWriter, "DatabasePoolType", databasePoolType);
            writeElement(indent, xmlStreamWriter, "DatabaseOptions", databaseOptions);
            writeElement(indent, xmlStreamWriter, "Version", version);
            writeElement(indent, xmlStreamWriter, "VersionLabel", versionLabel);
            writeElement(indent, xmlStreamWriter, "ChangeDescription", changeDescription);
            writeIntElement(indent, xmlStreamWriter, "SSHPort", sshPort);
            writeElement(indent, xmlStreamWriter, "AuthenticationType", authenticationType);
            writeElement(indent, xmlStreamWriter, "KerberosPrincipal", kerberosPrincipal);
            writeElement(indent, xmlStreamWriter, "OauthCredentials", oauthCredentials);
            writeElement(indent, xmlStreamWriter, "DqToolProfileId", dqToolProfileId);
            writeFloatElement(indent, xmlStreamWriter, "DataQualityScore", dataQualityScore);
            writeFloatElement(indent, xmlStreamWriter, "ImpactScore", impactScore);
            writeIntElement(indent, xmlStreamWriter, "DqToolFlag", dqToolFlag);
            writeIntElement(indent, xmlStreamWriter, "DataProfileScoreId", dataProfileScoreId);
            writeElement(indent, xmlStreamWriter, "TagName", tagName);
            writeBooleanElement(indent, xmlStreamWriter, "Authorized", authorized);
            writeBooleanElement(indent, xmlStreamWriter, "DMModel", dmModel);
            writeBooleanElement(indent, xmlStreamWriter, "SDIFlag", SDIFlag);
            writeElement(indent, xmlStreamWriter, "SDIClassificationName", SDIClassificationName);
            writeElement(indent, xmlStreamWriter, "SDIDescription", SDIDescription);
            // The ExtendedProperties element is left out when the field is null or holds no
            // entries.
            if (extendedProperties != null && !extendedProperties.getExtendedProperties().isEmpty()) {
                extendedProperties.toXML(false, indent, xmlStreamWriter);
            }
            // Associations are written last, after the extended properties, before the element is
            // closed.
            if (associations != null) {
                associations.toXML(false, indent, xmlStreamWriter);
            }

            // Closes the Environment element at the indent its start tag used.
            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // A stream error is logged at SEVERE and not rethrown. The caller gets no exception,
            // and the element may be left partly written.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
