/*
 * Converts source-metadata XML documents into the in-memory system, environment, table and column
 * beans, and writes those beans back into the matching XML element objects. Reading runs in one
 * direction: a Digester parses the file into XML element objects, the map methods copy fields into
 * beans, and the load methods add child tables, columns, indexes, extended properties,
 * associations and valid values. Writing runs in the other direction: the write methods fill
 * element objects that the caller supplies. Every read path stamps each bean with audit history,
 * and two fields set at construction decide how, shared by all the map methods.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Association;
import com.raldaro.xml.common.Associations;
import com.raldaro.xml.sm.Column;
import com.raldaro.xml.sm.Columns;
import com.raldaro.xml.sm.Environment;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;
import com.raldaro.xml.sm.Index;
import com.raldaro.xml.sm.IndexColumn;
import com.raldaro.xml.sm.IndexColumns;
import com.raldaro.xml.sm.Indexes;
import com.raldaro.xml.sm.Systems;
import com.raldaro.xml.sm.Table;
import com.raldaro.xml.sm.Tables;
import com.raldaro.xml.sm.ValidValue;
import com.raldaro.xml.sm.ValidValues;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import static com.brivonix.util.ApplicationUtil.isNullOrEmpty;
import static com.raldaro.xml.XMLBase.convertToCalendar;
import static com.raldaro.xml.XMLBase.convertToCalendarNew;

/**
 * Loads Metadata from XML file to JAVA object(SMEnvironment,SMTable,SMColumn) and
 * Writes metadata objects to xml
 */
public class XmlMetadataMapper {
    /**
     * LogManager Logger
     */
    public static final Logger logger = LogManager.getLogger(XmlMetadataMapper.class.getName());

    /**
     * Audit history supplied by the caller. When preserveAuditHistory is false and this is
     * non-null, the same object is attached to every bean read, in place of the audit fields in
     * the file. When preserveAuditHistory is true, buildAuditHistory uses it only to fill in
     * creator and modifier names that the file leaves empty.
     */
    private AuditHistory auditHistory;

    /**
     * Selects between the two audit modes of auditHistory. When true, the audit fields in the file
     * are kept and merged with the supplied history. When false, the supplied history replaces
     * them, or the file values are used as they stand if no history was supplied.
     */
    private boolean preserveAuditHistory;

    /**
     * Values of user-defined fields that are written as an empty string in writeTable and
     * writeColumn: an HTML line break and a single space. Any other value, null included, is
     * written unchanged, since contains(null) on this list returns false.
     */
    private static final List<String> blankMarkers = Arrays.asList("<br>", " ");

    /**
     * Initialize to preserve audit history is false
     */
    public XmlMetadataMapper() {
        // No supplied audit history and no preserving, so every bean read takes its audit data
        // only from the file, through buildAuditHistory with no merging.
        this(null, false);
    }

    /**
     * Initialize to preserve audit history
     *
     * @param auditHistory
     * @param preserveAuditHistory
     */
    public XmlMetadataMapper(AuditHistory auditHistory, boolean preserveAuditHistory) {
        // With preserveAuditHistory false and a non-null auditHistory, every system, environment,
        // table, column and extended property read from a file shares this one AuditHistory
        // object. With preserveAuditHistory true, buildAuditHistory merges the file values with
        // it.
        this.auditHistory = auditHistory;
        this.preserveAuditHistory = preserveAuditHistory;
    }

    /**
     * Reads systems xml file
     *
     * @param file
     * @return systems read from the file
     */
    public final Collection<SMSystem> readSystems(String file) {
        // Parses a systems file and builds one SMSystem for each system element, in document
        // order. A new Digester is built on each call, so instances of this class hold no parser
        // state between reads. Read and parse failures end the call with an IllegalStateException,
        // so the caller never receives a partial list.
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);

        XMLState state = new XMLState();
        // Registers the element rules that turn the systems document into XML element objects. The
        // root element becomes the Systems object that parse returns. The state object and the
        // empty prefix are passed through to the rule setup as given.
        Systems.populateDigester(state, true, "", digester);

        Systems systems = null;
        // The path is normalised before it is opened. Parse and IO failures are logged as fatal,
        // and they are rethrown as an unchecked exception.
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(file)))) {
            // Digester.parse returns the root of its object stack, so the cast holds only if the
            // file's root element is the systems element that the rules were registered for.
            systems = (Systems) digester.parse(input);
        } catch (IOException | SAXException e) { //NOSONAR
            logger.fatal(e);
            throw new IllegalStateException("Could not read systems file", e);
        }

        // Sized to the number of parsed systems, because exactly one SMSystem is added for each of
        // them.
        List<SMSystem> list = new ArrayList<SMSystem>(systems.getSystems().size());
        for (com.raldaro.xml.sm.System s : systems.getSystems()) {
            SMSystem newSystem = new SMSystem();
            // The bean is added to the list before its fields are set. This is harmless because
            // nothing reads the list until the loop ends.
            list.add(newSystem);

            newSystem.setDailyBatchExtractWindow(s.getDailyBatchExtractWindow());
            newSystem.setDataStewardName(s.getDataStewardName());
            newSystem.setDBMSPlatform(s.getDBMSPlatform());
            newSystem.setDBMSVersion(s.getDBMSVersion());
            newSystem.setEndOfDayDefinition(s.getEndOfDayDefinition());
            newSystem.setESBPlatformType(s.getESBPlatformType());
            newSystem.setESBQManagerName(s.getESBQManagerName());
            newSystem.setFileLocation(s.getFileLocation());
            newSystem.setFileManagmentSystemType(s.getFileManagmentSystemType());
            newSystem.setRelease(s.getRelease());
            newSystem.setServerOSVersion(s.getServerOSVersion());
            newSystem.setServerPlatform(s.getServerPlatform());
            newSystem.setSpecialInsructionsComments(s.getSpecialInsructionsComments());
            newSystem.setSystemBusinessPurposeShort(s.getSystemBusinessPurposeShort());
            newSystem.setSystemDescriptionLong(s.getSystemDescriptionLong());
            newSystem.setSystemName(s.getSystemName());
            newSystem.setSystemOwnerEmail(s.getSystemOwnerEmail());
            newSystem.setSystemOwnerFullName(s.getSystemOwnerFullName());
            newSystem.setSystemOwnerTelephone(s.getSystemOwnerTelephone());
            newSystem.setSystemPrimaryMoveType(s.getSystemPrimaryMoveType());
            newSystem.setTotalDBSizeInGB(s.getTotalDBSizeInGB());
            newSystem.setAverageConcurrentUsersCount(s.getAverageConcurrentUsersCount());
            newSystem.setAverageNamedUsersCount(s.getAverageNamedUsersCount());
            newSystem.setSystemId(s.getSystemId());
            newSystem.setTotalTableCount(s.getTotalTableCount());

            // Same audit choice as in every other map method. Example: with the no-argument
            // constructor, auditHistory is null, so the file's created and modified values are
            // used, and a missing date makes buildAuditHistory return null, so that system gets no
            // audit history. With a supplied history and preserving off, the else branch attaches
            // the shared object as it is.
            if (preserveAuditHistory || auditHistory == null) {
                newSystem.setAuditHistory(buildAuditHistory(s.getCreatedBy(),
                        convertToCalendarNew(s.getCreatedDate()),
                        s.getLastModifiedBy(),
                        convertToCalendarNew(s.getLastModifiedDate())));
            } else {
                newSystem.setAuditHistory(auditHistory);
            }

        }

        return list;
    }

    /**
     * Returns Environment from Filename
     *
     * @param file
     * @param selectedObjectsOnly
     * @param selectedIds
     * @return environment metadata
     */
    public final SMEnvironment readEnvironment(String file, boolean selectedObjectsOnly, Collection<String> selectedIds) {
        // Parses an environment file into an SMEnvironment with its tables. selectedIds limits
        // which tables are loaded, and selectedObjectsOnly switches to loading every table as a
        // bare, marked or unmarked entry with no columns, indexes, properties or associations.
        // Failures are logged and rethrown as IllegalStateException, as in readSystems.
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        disableExternalEntities(digester);

        XMLState state = new XMLState();
        // Same rule setup as for systems, but rooted at the environment element, so parse returns
        // an Environment object.
        Environment.populateDigester(state, true, "", digester);

        Environment environment = null;
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(file)))) {
            environment = (Environment) digester.parse(input);
        } catch (IOException | SAXException e) { //NOSONAR
            logger.fatal(e);
            throw new IllegalStateException("Could not read environment file", e);
        }

        SMEnvironment smEnvironment = new SMEnvironment();
        // The environment-level fields, tags, SDI classifications, audit history, extended
        // properties and associations are all mapped before any table is added.
        mapEnvironment(environment, smEnvironment);

        Tables tables = environment.getTables();
        // purge is passed as false here. A null selectedIds loads every table in the file, unless
        // the lower-cased copy made in loadTables is non-null.
        loadTables(tables, smEnvironment, selectedObjectsOnly, false, selectedIds);

        return smEnvironment;

    }

    // keeps the parser from resolving external entities and DTDs
    private static void disableExternalEntities(Digester digester) {
        // If the parser rejects any of the three features, the exception is logged at warn level
        // and the Digester is still used with whatever features it did accept. Parsing is not
        // aborted.
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException e) {
            logger.warn("Could not disable external XML entities", e);
        }
    }

    /**
     * Copies every scalar field of the parsed environment into the bean, then derives the fields
     * that need work: OAuth client credentials, a key-pair private key, the last loading time,
     * tags, SDI classifications and audit history. Extended properties and associations are added
     * last.
     */
    private void mapEnvironment(Environment environment, SMEnvironment smEnvironment) {
        smEnvironment.setDataFileName(environment.getDataFileName());
        smEnvironment.setDatabaseDomain(environment.getDatabaseDomain());
        smEnvironment.setDatabaseDriver(environment.getDatabaseDriver());
        smEnvironment.setDatabaseIPAddress(environment.getDatabaseIPAddress());
        smEnvironment.setDatabaseInstanceSchema(environment.getDatabaseInstanceSchema());
        smEnvironment.setDatabaseName(environment.getDatabaseName());
        // The password is copied as it is stored in the file. Whether it is encrypted is carried
        // separately in the passwordEncrypted flag, set further down.
        smEnvironment.setDatabasePassword(environment.getDatabasePassword());
        smEnvironment.setDatabasePort(environment.getDatabasePort());
        smEnvironment.setDatabaseType(environment.getDatabaseType());
        smEnvironment.setDatabaseURL(environment.getDatabaseURL());
        smEnvironment.setDatabaseUserName(environment.getDatabaseUserName());
        smEnvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
        smEnvironment.setFieldDelimiter(environment.getFieldDelimiter());
        smEnvironment.setFileLocation(environment.getFileLocation());
        smEnvironment.setBusinessEntityType(environment.getBusinessEntityType());
        smEnvironment.setFileManagementSystemType(environment.getFileManagementSystemType());
        smEnvironment.setIntendedUseDescription(environment.getIntendedUseDescription());
        smEnvironment.setModelFileName(environment.getModelFileName());
        smEnvironment.setProductionEnvironmentName(environment.getProductionEnvironmentName());
        smEnvironment.setProductionSystemId(environment.getProductionSystemId());
        smEnvironment.setProductionSystemName(environment.getProductionSystemName());
        smEnvironment.setRowDelimiter(environment.getRowDelimiter());
        smEnvironment.setSapClient(environment.getSapClient());
        smEnvironment.setSapDestination(environment.getSapDestination());
        smEnvironment.setSapScanTables(environment.getSapScanTables());
        smEnvironment.setServerOSVersion(environment.getServerOSVersion());
        smEnvironment.setServerPlatform(environment.getServerPlatform());
        smEnvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
        smEnvironment.setStatus(environment.getStatus());
        smEnvironment.setSystemEnvironmentName(environment.getSystemEnvironmentName());
        smEnvironment.setSystemEnvironmentType(environment.getSystemEnvironmentType());
        smEnvironment.setSystemName(environment.getSystemName());
        smEnvironment.setSystemNumber(environment.getSystemNumber());
        smEnvironment.setUserId(environment.getUserId());
        smEnvironment.setDisplaySynonymsInScan(environment.isDisplaySynonymsInScan());
        smEnvironment.setDisplayTablesInScan(environment.isDisplayTablesInScan());
        smEnvironment.setDisplayViewsInScan(environment.isDisplayViewsInScan());
        smEnvironment.setPasswordEncrypted(environment.isPasswordEncrypted());
        smEnvironment.setDataFile(environment.getDataFile());
        smEnvironment.setEnvironmentId(environment.getEnvironmentId());
        smEnvironment.setMaximumNoOfConnectionsPerPartition(environment.getMaximumNoOfConnectionsPerPartition());
        smEnvironment.setMinimumNoOfConnectionsPerPartition(environment.getMinimumNoOfConnectionsPerPartition());
        smEnvironment.setNoOfPartitions(environment.getNoOfPartitions());
        smEnvironment.setSystemEnvironmentId(environment.getSystemEnvironmentId());
        smEnvironment.setSystemId(environment.getSystemId());
        smEnvironment.setDatabaseOptions(environment.getDatabaseOptions());
        smEnvironment.setDatabasePoolType(environment.getDatabasePoolType());
        smEnvironment.setVersionLabel(environment.getVersionLabel());
        smEnvironment.setVersion(environment.getVersion());
        smEnvironment.setChangeDescription(environment.getChangeDescription());
        smEnvironment.setAuthenticationType(environment.getAuthenticationType());
        smEnvironment.setSshPort(environment.getSshPort());
        smEnvironment.setKerberosPrincipal(environment.getKerberosPrincipal());
        smEnvironment.setOauthCredentials(environment.getOauthCredentials());
        smEnvironment.setDqToolProfileId(environment.getDqToolProfileId());
        smEnvironment.setDataQualityScore(environment.getDataQualityScore());
        smEnvironment.setImpactScore(environment.getImpactScore());
        // Values that clientId and clientSecret keep when the OAuth branch runs but decryption
        // fails, or the decrypted JSON lacks the matching key.
        String clientSecret = "DummyClientSecret";
        String clientId = "DummyClientId";
        // Runs only for the OAuth authentication type, compared case-insensitively, together with
        // the one database type named here. For every other combination, the client id and secret
        // on the bean are left untouched.
        if (!isNullOrEmpty(environment.getAuthenticationType()) && "OAuth".equalsIgnoreCase(environment.getAuthenticationType()) && "Snowflake".equalsIgnoreCase(environment.getDatabaseType()) && environment.getOauthCredentials() != "") {
            try {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                // The stored OAuth credentials are decrypted to a JSON string, and the keys
                // clientID and clientSecret are read from it. Each key is read separately, so a
                // JSON object with only clientID still sets the id and keeps the default secret.
                String realcreds = cryptoLibrary.decrypt(environment.getOauthCredentials());
                JSONObject creds = new JSONObject(realcreds);
                clientId = creds.has("clientID") ? creds.getString("clientID") : clientId;
                clientSecret = creds.has("clientSecret") ? creds.getString("clientSecret") : clientSecret;
            } catch (Exception e) {
                logger.error("Error occurred while decrypting OAuth credentials.", e);
            }
            // Both values are set whether or not decryption succeeded, so a failed decryption
            // leaves the default strings on the bean rather than nulls.
            smEnvironment.setClientId(clientId);
            smEnvironment.setClientSecret(clientSecret);
        }
        // For key-pair authentication on the same database type, the private key is taken from the
        // databasePassword field. That field carries the key for this authentication type. The
        // password itself is still copied as well.
        if (!isNullOrEmpty(environment.getAuthenticationType()) && "Key_Pair".equalsIgnoreCase(environment.getAuthenticationType()) && "Snowflake".equalsIgnoreCase(environment.getDatabaseType())) {
            smEnvironment.setPrivateKey(environment.getDatabasePassword());
        }
        smEnvironment.setDqToolFlag(environment.getDqToolFlag());
        smEnvironment.setDataProfileScoreId(environment.getDataProfileScoreId());
        smEnvironment.setAuthorized(environment.isAuthorized());
        smEnvironment.setDmModel(environment.isDmModel());
        // Only set when present. convertToCalendar turns the stored text into a Calendar, and its
        // Date is kept on the bean, so a missing time leaves the bean's default in place.
        if (environment.getLastLoadingTime() != null) {
            smEnvironment.setLastLoadingTime(convertToCalendar((environment.getLastLoadingTime())).getTime());
        }
        // parseTags splits the comma-separated tag names. A null tag name yields an empty list, so
        // the bean always receives a list.
        smEnvironment.setTags(parseTags(environment.getTagName()));
        smEnvironment.setSdiFlag(environment.isSDIFlag());
        // The SDI classification names are one comma-separated string. Each piece becomes its own
        // SDIClassification, and all of them share the environment's single SDI description.
        if ((!isNullOrEmpty(environment.getSDIClassificationName())) || environment.getSDIClassificationName() != null) {
            String[] sdiArr = environment.getSDIClassificationName().split(",");
            if (sdiArr.length > 0) {
                for (String tagName : sdiArr) {
                    String tagTrimmed = tagName.trim();
                    // A piece is kept only when, after trimming, it is non-empty, has fewer than
                    // 255 characters, and holds only Unicode letters, combining marks, digits,
                    // spaces, underscores and hyphens. Example: "PII, Credit-Card , bad;name"
                    // gives "PII" and "Credit-Card", while "bad;name" is dropped for its
                    // semicolon. Dropped pieces are not logged.
                    if (tagTrimmed != null && !"".equals(tagTrimmed) && tagTrimmed.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && tagTrimmed.length() < 255) {
                        SDIClassification sdiClassification = new SDIClassification();
                        sdiClassification.setName(tagTrimmed);
                        sdiClassification.setDescription(environment.getSDIDescription());
                        smEnvironment.addSDIClassification(sdiClassification);
                    }
                }
            }
        }
        // Audit history is attached after all copied fields. See readSystems for how the two modes
        // choose between the file values and the supplied object.
        if (preserveAuditHistory || auditHistory == null) {
            smEnvironment.setAuditHistory(buildAuditHistory(environment.getCreatedBy(),
                    convertToCalendarNew(environment.getCreatedDate()),
                    environment.getLastModifiedBy(),
                    convertToCalendarNew(environment.getLastModifiedDate())));
        } else {
            smEnvironment.setAuditHistory(auditHistory);
        }

        // Each extended property and association becomes a bean child of the environment. A null
        // container in the file adds nothing.
        addEnvironmentProperties(environment.getExtendedProperties(), smEnvironment);
        addEnvironmentAssociations(environment.getAssociations(), smEnvironment);
    }

    /**
     * Load Table To Environment
     *
     * @param tables
     * @param environment
     * @param selectedObjectsOnly
     * @param purge
     * @param selectedIds
     */
    private void loadTables(Tables tables, SMEnvironment environment, boolean selectedObjectsOnly, boolean purge, Collection<String> selectedIds) {

        // Declaration paths already added, grouped by the raw table-type text from the file, with
        // a null type as its own key. It is used to drop later tables that repeat an upper-cased
        // path within the same type.
        Map<String, List<String>> tabledetail = new HashMap<>();
        String tableName;
        String schemaName;
        // Selection ids are lower-cased once, so that every membership test below compares
        // lower-cased text with lower-cased text.
        Collection<String> selectedLCIds = ApplicationUtil.convertListToLowerCase(selectedIds);
        for (Table table : tables.getTable()) {
            schemaName = table.getSchemaName();
            // When the file gives no schema name, the schema is taken from the table name by
            // SMTable.parseSchemaName. The result must be non-null, because equals is called on it
            // next.
            if (StringUtils.isBlank(schemaName)) {
                schemaName = SMTable.parseSchemaName(table.getTableName());
            }
            // The "[No Schema]" marker is replaced by "DefaultSchema". That name selects the
            // shorter id forms tested below, and it is the schema stored on the bean.
            if (schemaName.equals("[No Schema]")) {
                schemaName = "DefaultSchema";
            }

            // When the file itself says "[No Schema]", the table name is kept as written.
            // Otherwise it goes through SMTable.parseTableName, which is applied even when a
            // separate schema name is present.
            if (StringUtils.isNotBlank(table.getSchemaName()) && table.getSchemaName().equals("[No Schema]")) {
                tableName = table.getTableName();
            } else {
                tableName = SMTable.parseTableName(table.getTableName());
            }

            // Synonym id form, for example CUSTOMER (SALES)(CUST_SYN)(SYNONYM) for table CUSTOMER
            // in schema SALES with actual name CUST_SYN. A null actual name leaves empty
            // parentheses. An empty schema name reduces the form to the bare table name.
            String tableDetailsSyn = "".equals(schemaName) ? tableName : tableName + " (" + schemaName + ")(" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)";
            // A table is kept when selectedObjectsOnly is set, or when any of its id forms appears
            // in the selection. The id forms are the plain form, the view form, the synonym form,
            // and the shorter forms used for DefaultSchema. All comparisons are case-insensitive,
            // because both sides are lower-cased.
            // no selection: every table of the file
            if (selectedObjectsOnly || selectedLCIds == null
                    || selectedLCIds.contains((("".equals(schemaName) ? tableName : tableName + " (" + schemaName + ")")).toLowerCase())
                    || selectedLCIds.contains((("".equals(schemaName) ? tableName : tableName + " (" + schemaName + ")(VIEW)")).toLowerCase())
                    || selectedLCIds.contains(tableDetailsSyn.toLowerCase())
                    || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName : tableName + " (" + schemaName + ")").toLowerCase())
                    || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + "(VIEW)" : tableName).toLowerCase())
                    || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + " (VIEW)" : tableName).toLowerCase())
                    || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + " (" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)" : tableName).toLowerCase())) {
                // Worked example: table CUSTOMER in schema SALES is kept if the selection holds
                // "customer (sales)", "customer (sales)(view)" or the synonym form. In a
                // non-default schema, the last three tests fall back to the bare name, so a
                // selection holding "customer" keeps CUSTOMER from every schema. In DefaultSchema,
                // the forms are "customer", "customer(view)", "customer (view)" and "customer
                // (actual)(synonym)".
                SMTable smTable = new SMTable();
                mapTable(table, smTable);
                smTable.setSchemaName(schemaName);
                // The path is upper-cased before comparison, so /Sales/Customer and
                // /SALES/CUSTOMER count as one table when their type text is equal. The first
                // table in document order wins.
                List<String> tablepath = tabledetail.getOrDefault(table.getTableType(), new ArrayList<String>());
                if (!tablepath.contains(smTable.getDeclarationPath().toUpperCase())) {
                    tablepath.add(smTable.getDeclarationPath().toUpperCase());
                    tabledetail.put(table.getTableType(), tablepath);
                } else {
                    // A repeated path skips the whole table. It is neither marked nor added, and
                    // its columns and indexes are never read.
                    logger.debug("duplicate table path--> {}", smTable.getDeclarationPath());
                    continue;
                }
                // A table is marked only when selectedObjectsOnly is set and a selection exists
                // that names the table in one of the id forms. This test also accepts the bare
                // lower-cased table name for every schema. When selectedObjectsOnly is false, the
                // mark is always false.
                smTable.setMarked(selectedObjectsOnly && selectedLCIds != null
                        && (selectedLCIds.contains((("".equals(schemaName) ? tableName : tableName + " (" + schemaName + ")")).toLowerCase())
                        || selectedLCIds.contains((("".equals(schemaName) ? tableName : tableName + " (" + schemaName + ")(VIEW)")).toLowerCase())
                        || selectedLCIds.contains(tableDetailsSyn.toLowerCase()) || selectedLCIds.contains((tableName.toLowerCase()))
                        || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + "(VIEW)" : tableName).toLowerCase())
                        || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + " (VIEW)" : tableName).toLowerCase())
                        || selectedLCIds.contains(("DefaultSchema".equalsIgnoreCase(schemaName) ? tableName + " (" + (table.getActualTableName() == null ? "" : table.getActualTableName()) + ")(SYNONYM)" : tableName).toLowerCase())));

                // The table is added to the environment before its children are loaded. The
                // children are attached to the same SMTable object afterwards.
                environment.addTable(smTable);
                // In selectedObjectsOnly mode, tables carry only their own fields. Otherwise
                // columns must be loaded before indexes, because loadIndexes looks up each index
                // column on smTable by name.
                if (!selectedObjectsOnly) {
                    addTableProperties(table.getExtendedProperties(), smTable);
                    addTableAssociations(table.getAssociations(), smTable);
                    loadColumns(table.getColumns(), smTable);
                    loadIndexes(table.getIndexes(), smTable);
                }
            }
        }
    }

    /**
     * Copies the table element's fields into the bean and derives its type, audit history,
     * declaration path, tags and SDI classifications. loadTables then replaces the schema name set
     * here with the one it derived.
     */
    private void mapTable(Table table, SMTable smTable) {
        smTable.setEnvironmentId(table.getEnvironmentId());
        smTable.setFileLocation(table.getFileLocation());
        smTable.setDataProfileScoreId(table.getDataProfileScore());
        smTable.setSystemId(table.getSystemId());
        smTable.setTableName(table.getTableName());
        // This copy is raw and can be null or "[No Schema]". loadTables overwrites it right after
        // this method returns.
        smTable.setSchemaName(table.getSchemaName());
        smTable.setSystemEnvironmentName(table.getSystemEnvironmentName());
        smTable.setTableDefinition(table.getTableDefinition());
        smTable.setTotalRowsCount(table.getTotalRowsCount());
        // A missing type becomes TABLE. A present type must match an SMTableType constant name
        // exactly, including case, or Enum.valueOf throws IllegalArgumentException and the whole
        // read fails.
        smTable.setTableType(SMTable.SMTableType.valueOf((table.getTableType() != null) ? table.getTableType() : SMTable.SMTableType.TABLE.toString()));
        smTable.setLogicalTableName(table.getLogicalTableName());
        smTable.setValid(table.isValid());
        smTable.setActualTableName(table.getActualTableName());
        smTable.setTableReferenceId(table.getTableReferenceId());
        smTable.setUsedInGapAnalysis(table.isUsedInGapAnalysis());
        smTable.setUserDefined1(table.getUserDefined1());
        smTable.setUserDefined2(table.getUserDefined2());
        smTable.setUserDefined3(table.getUserDefined3());
        smTable.setUserDefined4(table.getUserDefined4());
        smTable.setUserDefined5(table.getUserDefined5());
        smTable.setUserDefined6(table.getUserDefined6());
        smTable.setUserDefined7(table.getUserDefined7());
        smTable.setUserDefined8(table.getUserDefined8());
        smTable.setUserDefined9(table.getUserDefined9());
        smTable.setUserDefined10(table.getUserDefined10());
        smTable.setTableComments(table.getTableComments());
        smTable.setFileType(table.getFileType());
        smTable.setTableClass(table.getTableClass());
        smTable.setTableAlias(table.getTableAlias());
        smTable.setStatus(table.getStatus());
        smTable.setTableId(table.getTableId());
        smTable.setRootTable(table.isRootTable());
        smTable.setDqToolProfileId(table.getDqToolProfileId());
        smTable.setDataQualityScore(table.getDataQualityScore());
        if (preserveAuditHistory || auditHistory == null) {
            smTable.setAuditHistory(buildAuditHistory(table.getCreatedBy(),
                    convertToCalendarNew(table.getCreatedDate()),
                    table.getLastModifiedBy(),
                    convertToCalendarNew(table.getLastModifiedDate())));
        } else {
            smTable.setAuditHistory(auditHistory);
        }
        // Every table read through this mapper gets the metadata source value "I", whatever the
        // file says.
        smTable.setMetadataSource("I");
        smTable.setExpandedLogicalName(table.getExpandedLogicalName());
        smTable.setElnExpanded(table.isELNExpanded());
        smTable.setBusinessEntityType(table.getBusinessEntityType());
        smTable.setPhysicalTableName(table.getPhysicalTableName());
        // A blank or missing declaration path becomes "/" followed by the raw table name from the
        // file. Example: name SALES.CUSTOMER with no path gives "/SALES.CUSTOMER". This is the
        // path that loadTables checks for duplicates.
        String dp = table.getDeclarationPath() == null ? "" : table.getDeclarationPath().trim();
        if (StringUtils.isEmpty(dp)) {
            dp = "/" + table.getTableName();
        }
        smTable.setSdiFlag(table.isSDIFlag());
        smTable.setDeclarationPath(dp);
        smTable.setTags(parseTags(table.getTagName()));
        // Same SDI rules as for environments: comma-separated pieces are trimmed and kept only if
        // non-empty, under 255 characters and made of letters, marks, digits, spaces, underscores
        // or hyphens. Each piece carries the table's single SDI description.
        if ((!isNullOrEmpty(table.getSDIClassificationName())) || table.getSDIClassificationName() != null) {
            String[] sdiTagArr = table.getSDIClassificationName().split(",");
            if (sdiTagArr.length > 0) {
                for (String sdiClassificatiomnName : sdiTagArr) {
                    String sdiClasssificationTrimmed = sdiClassificatiomnName.trim();
                    if (sdiClasssificationTrimmed != null && !"".equals(sdiClasssificationTrimmed) && sdiClasssificationTrimmed.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClasssificationTrimmed.length() < 255) {
                        SDIClassification sdiClassification = new SDIClassification();
                        sdiClassification.setName(sdiClasssificationTrimmed);
                        sdiClassification.setDescription(table.getSDIDescription());
                        smTable.addSDIClassification(sdiClassification);
                    }
                }
            }
        }

    }

    /**
     * Adds each named column of the table in document order. A null Columns element leaves the
     * table without columns and without error.
     */
    private void loadColumns(Columns columns, SMTable smTable) {
        if (columns == null) {
            return;
        }
        List<String> columnNames = new ArrayList<>();
        for (Column column : columns.getColumn()) {
            // A column with a null name is skipped. Names are compared upper-cased, so a later
            // "Id" after "ID" is dropped and only logged at debug level. This keeps one column per
            // name for the by-name lookup in loadIndexes.
            if (column.getColumnName() != null && !columnNames.contains(column.getColumnName().toUpperCase())) {
                SMColumn smColumn = new SMColumn();
                mapColumn(column, smColumn);
                smTable.addColumn(smColumn);
                columnNames.add(smColumn.getColumnName().toUpperCase());
            } else {
                logger.debug("invalid/duplicate column name --> {}", column.getColumnName());
            }
        }
    }

    /**
     * Copies every column field and builds the column's children: SDI classifications, audit
     * history, extended properties, associations, valid values and tags. Missing child containers
     * leave those collections as the bean created them.
     */
    private void mapColumn(Column column, SMColumn smColumn) {
        smColumn.setColumnAlias(column.getColumnAlias());
        smColumn.setColumnClass(column.getColumnClass());
        smColumn.setColumnComments(column.getColumnComments());
        smColumn.setColumnDBDefaultValue(column.getColumnDBDefaultValue());
        smColumn.setColumnDataDomain(column.getColumnDataDomain());
        smColumn.setColumnDatatype(column.getColumnDatatype());
        smColumn.setColumnDefinition(column.getColumnDefinition());
        smColumn.setColumnETLDefaultValue(column.getColumnETLDefaultValue());
        smColumn.setColumnLength(column.getColumnLength());
        smColumn.setColumnName(column.getColumnName());
        smColumn.setColumnPrecision(column.getColumnPrecision());
        smColumn.setColumnReferenceId(column.getColumnReferenceId());
        smColumn.setStorageType(column.getStorageType());
        smColumn.setColumnScale(column.getColumnScale());
        smColumn.setDataProfileScoreId(column.getDataProfileScore());
        smColumn.setFileStartingPosition(column.getFileStartingPosition());
        smColumn.setForeignKeyColumnName(column.getForeignKeyColumnName());
        smColumn.setForeignKeyTableName(column.getForeignKeyTableName());
        smColumn.setLogicalColumnName(column.getLogicalColumnName());
        smColumn.setMaximumValue(column.getMaximumValue());
        smColumn.setMinimumValue(column.getMinimumValue());
        smColumn.setPercentNullValue(column.getPercentNullValue());
        // The type is set only when present and non-empty, so the bean keeps its own default
        // otherwise. A present value must match an SMColumnType constant name, or valueOf throws
        // and the read fails.
        if (column.getColumnType() != null && !"".equals(column.getColumnType().toString())) {
            smColumn.setColumnType(SMColumn.SMColumnType.valueOf(column.getColumnType().toString()));
        }
        // Same SDI filter as for tables and environments. Each accepted piece gets the column's
        // single SDI description.
        if ((!isNullOrEmpty(column.getSDIClassificationName())) || column.getSDIClassificationName() != null) {
            String[] sdiArr = column.getSDIClassificationName().split(",");
            if (sdiArr.length > 0) {
                for (String sdiClassificatiomnName : sdiArr) {
                    String sdiClassificatiomne = sdiClassificatiomnName.trim();
                    if (sdiClassificatiomne != null && !"".equals(sdiClassificatiomne) && sdiClassificatiomne.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClassificatiomne.length() < 255) {
                        SDIClassification sdiClassification = new SDIClassification();
                        sdiClassification.setName(sdiClassificatiomne);
                        sdiClassification.setDescription(column.getSDIDescription());
                        smColumn.addSDIClassification(sdiClassification);
                    }
                }
            }
        }
        smColumn.setStatus(column.getStatus());
        smColumn.setTableName(column.getTableName());
        smColumn.setUserDefined1(column.getUserDefined1());
        smColumn.setUserDefined10(column.getUserDefined10());
        smColumn.setUserDefined2(column.getUserDefined2());
        smColumn.setUserDefined3(column.getUserDefined3());
        smColumn.setUserDefined4(column.getUserDefined4());
        smColumn.setUserDefined5(column.getUserDefined5());
        smColumn.setUserDefined6(column.getUserDefined6());
        smColumn.setUserDefined7(column.getUserDefined7());
        smColumn.setUserDefined8(column.getUserDefined8());
        smColumn.setUserDefined9(column.getUserDefined9());
        smColumn.setXPath(column.getXPath());
        smColumn.setBusinessKeyFlag(column.isBusinessKeyFlag());
        smColumn.setColumnIdentityFlag(column.isColumnIdentityFlag());
        smColumn.setColumnNullableFlag(column.isColumnNullableFlag());
        smColumn.setForeignKeyFlag(column.isForeignKeyFlag());
        smColumn.setNaturalKeyFlag(column.isNaturalKeyFlag());
        smColumn.setPrimaryKeyFlag(column.isPrimaryKeyFlag());
        smColumn.setUsedInGapAnalysis(column.isUsedInGapAnalysis());
        smColumn.setValid(column.isValid());
        smColumn.setInsertOrder(column.getInsertOrder());
        smColumn.setDqToolProfileId(column.getDqToolProfileId());
        smColumn.setDataQualityScore(column.getDataQualityScore());
        // Audit history for the column is chosen in the same two modes as for its table. A column
        // with no dates in the file and no preserving gets null audit history.
        if (preserveAuditHistory || auditHistory == null) {
            smColumn.setAuditHistory(buildAuditHistory(column.getCreatedBy(),
                    convertToCalendarNew(column.getCreatedDate()),
                    column.getLastModifiedBy(),
                    convertToCalendarNew(column.getLastModifiedDate())));
        } else {
            smColumn.setAuditHistory(auditHistory);
        }

        smColumn.setMetadataSource("I");
        smColumn.setExpandedLogicalName(column.getExpandedLogicalName());
        smColumn.setElnExpanded(column.isELNExpanded());
        smColumn.setPhysicalColumnName(column.getPhysicalColumnName());
        smColumn.setDeclarationPath(column.getDeclarationPath());
        // Column extended properties are mapped with mapExtendedProperty, so nested sub key values
        // and delimited values become child key values here too.
        ExtendedProperties eProperties = column.getExtendedProperties();
        if (eProperties != null) {
            for (ExtendedProperty sProperty : eProperties.getExtendedProperties()) {
                KeyValue kv = new KeyValue();
                mapExtendedProperty(sProperty, kv);
                smColumn.addExtendedProperty(kv);
            }
        }
        Associations associations = column.getAssociations();
        if (associations != null) {
            for (Association association : associations.getAssociation()) {
                // Each association becomes a new record filled by mapAssociation, which also gives
                // it a non-null extended-property list.
                AssociationRecord2 record = new AssociationRecord2();
                mapAssociation(association, record);
                smColumn.addAssociationsList(record);
            }
        }
        // Valid values become CodeValue beans. Their dates are parsed in mapValidValue, where a
        // bad date is logged and does not stop the column from loading.
        ValidValues validValues = column.getValidValues();
        if (validValues != null) {
            for (ValidValue validValue : validValues.getValidValue()) {
                CodeValue codeValue = new CodeValue();
                mapValidValue(validValue, codeValue);
                smColumn.addValidValues(codeValue);
            }
        }
        // Tags are set last, after the audit history. A null tag name gives an empty list.
        smColumn.setTags(parseTags(column.getTagName()));
    }

    /**
     * Writer Methods
     *
     * @param tables
     * @param smTables
     */
    public void writeTables(Collection<SMTable> tables, Tables smTables) {
        // Appends one table element per bean to the supplied Tables container, in the collection's
        // iteration order. Earlier entries in the container are kept.
        for (SMTable table : tables) {
            Table t = smTables.addNewTable();
            writeTable(table, t);
            // The Columns element is created after writeTable has filled the table, so each table
            // element holds its extended properties, associations and indexes ahead of its
            // columns. The Columns element is added even for a table with no columns.
            Columns columns = t.addNewColumns();
            writeColumns(table.getColumns(), columns);
        }
    }

    /**
     * For each column, the ExtendedProperties, Associations and ValidValues containers are added
     * even when empty. A later read therefore finds non-null containers with no entries.
     */
    private void writeColumns(Collection<SMColumn> columns, Columns sColumns) {
        for (SMColumn column : columns) {
            Column sColumn = sColumns.addNewColumn();
            writeColumn(column, sColumn);
            ExtendedProperties eProperties = sColumn.addNewExtendedProperties();
            writeKeyValues(column.getExtendedProperties(), eProperties);
            Associations associations = sColumn.addNewAssociations();
            writeAssociations(column.getAssociationsList(), associations);
            ValidValues validValues = sColumn.addNewValidValues();
            // Valid values are stored only under the column in the bean, so the owning column and
            // table names are passed in to be written onto each valid-value element.
            writeValidValues(column.getValidValues(), validValues, column.getColumnName(), column.getTableName());
        }
    }

    /**
     * WriteSystem to sm system file
     *
     * @param system
     * @param sSystem
     */
    public static void writeSystem(SMSystem system, com.raldaro.xml.sm.System sSystem) {
        // Copies every system bean field onto the element, including dataProfileScoreId, which
        // readSystems does not read back. Being static, it ignores the instance's audit mode and
        // writes whatever audit history the bean holds.
        sSystem.setDailyBatchExtractWindow(system.getDailyBatchExtractWindow());
        sSystem.setDataStewardName(system.getDataStewardName());
        sSystem.setDBMSPlatform(system.getDBMSPlatform());
        sSystem.setDBMSVersion(system.getDBMSVersion());
        sSystem.setEndOfDayDefinition(system.getEndOfDayDefinition());
        sSystem.setESBPlatformType(system.getESBPlatformType());
        sSystem.setESBQManagerName(system.getESBQManagerName());
        sSystem.setFileLocation(system.getFileLocation());
        sSystem.setFileManagmentSystemType(system.getFileManagmentSystemType());
        sSystem.setRelease(system.getRelease());
        sSystem.setServerOSVersion(system.getServerOSVersion());
        sSystem.setServerPlatform(system.getServerPlatform());
        sSystem.setSpecialInsructionsComments(system.getSpecialInsructionsComments());
        sSystem.setSystemBusinessPurposeShort(system.getSystemBusinessPurposeShort());
        sSystem.setSystemDescriptionLong(system.getSystemDescriptionLong());
        sSystem.setSystemName(system.getSystemName());
        sSystem.setSystemOwnerEmail(system.getSystemOwnerEmail());
        sSystem.setSystemOwnerFullName(system.getSystemOwnerFullName());
        sSystem.setSystemOwnerTelephone(system.getSystemOwnerTelephone());
        sSystem.setSystemPrimaryMoveType(system.getSystemPrimaryMoveType());
        sSystem.setTotalDBSizeInGB(system.getTotalDBSizeInGB());
        sSystem.setAverageConcurrentUsersCount(system.getAverageConcurrentUsersCount());
        sSystem.setAverageNamedUsersCount(system.getAverageNamedUsersCount());
        sSystem.setSystemId(system.getSystemId());
        sSystem.setTotalTableCount(system.getTotalTableCount());
        sSystem.setDataProfileScoreId(system.getDataProfileScoreId());
        // Audit fields are written only when the bean has an audit history. A system read with no
        // dates therefore writes none, and reading it again gives no audit history again.
        AuditHistory audit = system.getAuditHistory();
        if (audit != null) {
            sSystem.setCreatedBy(audit.getCreatedBy());
            sSystem.setLastModifiedBy(audit.getLastModifiedBy());
            // Dates are written as the text form of getTime() on the value returned by
            // getCreatedDate(true). The read side passes that text to convertToCalendarNew.
            sSystem.setCreatedDate(String.valueOf(audit.getCreatedDate(true).getTime()));
            sSystem.setLastModifiedDate(String.valueOf(audit.getLastModifiedDate(true).getTime()));
        }
    }

    /**
     * WriteEnvironment to sm environment file
     *
     * @param environment
     * @param sEnvironment
     */
    public void writeEnvironment(SMEnvironment environment, Environment sEnvironment) {
        // Copies every environment field onto the element, then tags, SDI names, audit fields,
        // extended properties and associations. The client id, secret and private key derived in
        // mapEnvironment are not written. Only the stored OAuth credentials and database password
        // go back to the file.
        sEnvironment.setDataFileName(environment.getDataFileName());
        sEnvironment.setDatabaseDomain(environment.getDatabaseDomain());
        sEnvironment.setDatabaseDriver(environment.getDatabaseDriver());
        sEnvironment.setDatabaseIPAddress(environment.getDatabaseIPAddress());
        sEnvironment.setDatabaseInstanceSchema(environment.getDatabaseInstanceSchema());
        sEnvironment.setDatabaseName(environment.getDatabaseName());
        sEnvironment.setDatabasePassword(environment.getDatabasePassword());
        sEnvironment.setDatabasePort(environment.getDatabasePort());
        sEnvironment.setDatabaseType(environment.getDatabaseType());
        sEnvironment.setDatabaseURL(environment.getDatabaseURL());
        sEnvironment.setDatabaseUserName(environment.getDatabaseUserName());
        sEnvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
        sEnvironment.setFieldDelimiter(environment.getFieldDelimiter());
        sEnvironment.setFileLocation(environment.getFileLocation());
        sEnvironment.setFileManagementSystemType(environment.getFileManagementSystemType());
        sEnvironment.setIntendedUseDescription(environment.getIntendedUseDescription());
        sEnvironment.setModelFileName(environment.getModelFileName());
        sEnvironment.setProductionEnvironmentName(environment.getProductionEnvironmentName());
        sEnvironment.setProductionSystemId(environment.getProductionSystemId());
        sEnvironment.setProductionSystemName(environment.getProductionSystemName());
        sEnvironment.setRowDelimiter(environment.getRowDelimiter());
        sEnvironment.setSapClient(environment.getSapClient());
        sEnvironment.setSapDestination(environment.getSapDestination());
        sEnvironment.setSapScanTables(environment.getSapScanTables());
        sEnvironment.setServerOSVersion(environment.getServerOSVersion());
        sEnvironment.setServerPlatform(environment.getServerPlatform());
        sEnvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
        sEnvironment.setStatus(environment.getStatus());
        sEnvironment.setSystemEnvironmentName(environment.getSystemEnvironmentName());
        sEnvironment.setSystemEnvironmentType(environment.getSystemEnvironmentType());
        sEnvironment.setSystemName(environment.getSystemName());
        sEnvironment.setSystemNumber(environment.getSystemNumber());
        sEnvironment.setUserId(environment.getUserId());
        sEnvironment.setDisplaySynonymsInScan(environment.isDisplaySynonymsInScan());
        sEnvironment.setDisplayTablesInScan(environment.isDisplayTablesInScan());
        sEnvironment.setDisplayViewsInScan(environment.isDisplayViewsInScan());
        sEnvironment.setPasswordEncrypted(environment.isPasswordEncrypted());
        sEnvironment.setDataFile(environment.getDataFile());
        sEnvironment.setEnvironmentId(environment.getEnvironmentId());
        sEnvironment.setMaximumNoOfConnectionsPerPartition(environment.getMaximumNoOfConnectionsPerPartition());
        sEnvironment.setMinimumNoOfConnectionsPerPartition(environment.getMinimumNoOfConnectionsPerPartition());
        sEnvironment.setNoOfPartitions(environment.getNoOfPartitions());
        sEnvironment.setSystemEnvironmentId(environment.getSystemEnvironmentId());
        sEnvironment.setSystemId(environment.getSystemId());
        sEnvironment.setBusinessEntityType(environment.getBusinessEntityType());
        sEnvironment.setDatabaseOptions(environment.getDatabaseOptions());
        sEnvironment.setDatabasePoolType(environment.getDatabasePoolType());
        sEnvironment.setVersionLabel(environment.getVersionLabel());
        sEnvironment.setVersion(environment.getVersion());
        sEnvironment.setChangeDescription(environment.getChangeDescription());
        sEnvironment.setAuthenticationType(environment.getAuthenticationType());
        sEnvironment.setSshPort(environment.getSshPort());
        sEnvironment.setKerberosPrincipal(environment.getKerberosPrincipal());
        sEnvironment.setOauthCredentials(environment.getOauthCredentials());
        sEnvironment.setDqToolProfileId(environment.getDqToolProfileId());
        sEnvironment.setDataQualityScore(environment.getDataQualityScore());
        sEnvironment.setImpactScore(environment.getImpactScore());
        sEnvironment.setDqToolFlag(environment.getDqToolFlag());
        sEnvironment.setDataProfileScoreId(environment.getDataProfileScoreId());
        sEnvironment.setAuthorized(environment.isAuthorized());
        sEnvironment.setDmModel(environment.isDmModel());
        // The last loading time is formatted by DateFormatUtil. The read side parses it with
        // convertToCalendar only when the element holds a non-null value.
        sEnvironment.setLastLoadingTime(
                DateFormatUtil.getFormattedDateFromDateObject((environment.getLastLoadingTime())));
        // Tag names are joined with commas, the separator parseTags splits on. A tag name that
        // itself contains a comma therefore reads back as two tags.
        sEnvironment.setTagName(environment.getTags().stream().map(Tag::getName).collect(Collectors.joining(",")));
        sEnvironment.setSDIClassificationName(environment.getSDIClassifications().stream().map(SDIClassification::getName).collect(Collectors.joining(",")));
        sEnvironment.setSDIDescription(environment.getSdiDescription());
        sEnvironment.setSDIFlag(environment.isSdiFlag());
        AuditHistory audit = environment.getAuditHistory();
        if (audit != null) {
            sEnvironment.setCreatedBy(audit.getCreatedBy());
            sEnvironment.setLastModifiedBy(audit.getLastModifiedBy());
            sEnvironment.setCreatedDate(String.valueOf(audit.getCreatedDate(true).getTime()));
            sEnvironment.setLastModifiedDate(String.valueOf(audit.getLastModifiedDate(true).getTime()));
        }
        // Extended properties and associations are written after the audit fields, each into a
        // fresh container added to the environment element.
        ExtendedProperties eProperties = sEnvironment.addNewExtendedProperties();
        writeKeyValues(environment.getExtendedProperties(), eProperties);
        Associations associations = sEnvironment.addNewAssociations();
        writeAssociations(environment.getAssociationsList(), associations);
    }

    /**
     * writetable to sm table file
     *
     * @param table
     * @param sTable
     */
    private void writeTable(SMTable table, Table sTable) {
        // Copies every table field onto the element and writes its extended properties,
        // associations, indexes and audit fields. Columns are written separately by writeTables.
        sTable.setEnvironmentId(table.getEnvironmentId());
        sTable.setSystemId(table.getSystemId());
        sTable.setTableName(table.getTableName());
        sTable.setSchemaName(table.getSchemaName());
        sTable.setSystemEnvironmentName(table.getSystemEnvironmentName());
        sTable.setTableDefinition(table.getTableDefinition());
        sTable.setTotalRowsCount(table.getTotalRowsCount());
        // The enum constant's name is written, which is the exact text that mapTable passes back
        // to SMTableType.valueOf. A bean read through mapTable always has a type set.
        sTable.setTableType(table.getTableType().name());
        sTable.setLogicalTableName(table.getLogicalTableName());
        sTable.setValid(table.isValid());
        sTable.setActualTableName(table.getActualTableName());
        sTable.setTableReferenceId(table.getTableReferenceId());
        sTable.setUsedInGapAnalysis(table.isUsedInGapAnalysis());
        // A user-defined value that is exactly "<br>" or a single space is written as an empty
        // string. Other values, null included, pass through unchanged. The same holds for fields 1
        // to 10.
        sTable.setUserDefined1((blankMarkers.contains(table.getUserDefined1())) ? "" : table.getUserDefined1());
        sTable.setUserDefined2((blankMarkers.contains(table.getUserDefined2())) ? "" : table.getUserDefined2());
        sTable.setUserDefined3((blankMarkers.contains(table.getUserDefined3())) ? "" : table.getUserDefined3());
        sTable.setUserDefined4((blankMarkers.contains(table.getUserDefined4())) ? "" : table.getUserDefined4());
        sTable.setUserDefined5((blankMarkers.contains(table.getUserDefined5())) ? "" : table.getUserDefined5());
        sTable.setUserDefined6((blankMarkers.contains(table.getUserDefined6())) ? "" : table.getUserDefined6());
        sTable.setUserDefined7((blankMarkers.contains(table.getUserDefined7())) ? "" : table.getUserDefined7());
        sTable.setUserDefined8((blankMarkers.contains(table.getUserDefined8())) ? "" : table.getUserDefined8());
        sTable.setUserDefined9((blankMarkers.contains(table.getUserDefined9())) ? "" : table.getUserDefined9());
        sTable.setUserDefined10((blankMarkers.contains(table.getUserDefined10())) ? "" : table.getUserDefined10());
        sTable.setTableComments(table.getTableComments());
        sTable.setFileType(table.getFileType());
        sTable.setFileLocation(table.getFileLocation());
        sTable.setDataProfileScore(table.getDataProfileScoreId());
        sTable.setTableClass(table.getTableClass());
        sTable.setTableAlias(table.getTableAlias());
        sTable.setStatus(table.getStatus());
        sTable.setTableId(table.getTableId());
        sTable.setRootTable(table.isRootTable());
        sTable.setBusinessEntityType(table.getBusinessEntityType());
        sTable.setExpandedLogicalName(table.getExpandedLogicalName());
        sTable.setELNExpanded(table.isElnExpanded());
        sTable.setPhysicalTableName(table.getPhysicalTableName());
        // The stored declaration path is written as it is, including one that mapTable generated
        // from the table name, so a later read sees a non-blank path and keeps it.
        sTable.setDeclarationPath(table.getDeclarationPath());
        sTable.setTagName(table.getTags().stream().map(Tag::getName).collect(Collectors.joining(",")));
        sTable.setSDIClassificationName(table.getSDIClassifications().stream().map(SDIClassification::getName).collect(Collectors.joining(",")));
        sTable.setSDIDescription(table.getSdiDescription());
        sTable.setSDIFlag(table.isSdiFlag());
        sTable.setDqToolProfileId(table.getDqToolProfileId());
        sTable.setDataQualityScore(table.getDataQualityScore());
        // Extended properties, associations and indexes are each written into a new container.
        // Indexes carry only column names, which loadIndexes resolves against the table's columns.
        ExtendedProperties eProperties = sTable.addNewExtendedProperties();
        writeKeyValues(table.getExtendedProperties(), eProperties);
        Associations associations = sTable.addNewAssociations();
        writeAssociations(table.getAssociationsList(), associations);
        Indexes indexes = sTable.addNewIndexes();
        writeIndexes(table.getColumnIndexes(), indexes);
        AuditHistory audit = table.getAuditHistory();
        if (audit != null) {
            sTable.setCreatedBy(audit.getCreatedBy());
            sTable.setLastModifiedBy(audit.getLastModifiedBy());
            sTable.setCreatedDate(String.valueOf(audit.getCreatedDate(true).getTime()));
            sTable.setLastModifiedDate(String.valueOf(audit.getLastModifiedDate(true).getTime()));
        }
    }

    /**
     * Writes Column objects to xml
     *
     * @param column
     * @param sColumn
     */
    private static void writeColumn(SMColumn column, Column sColumn) {
        // Static copy of a column bean onto its element. The blank markers apply to user-defined
        // fields 1 to 10 in the same way as in writeTable.
        sColumn.setColumnAlias(column.getColumnAlias());
        sColumn.setColumnClass(column.getColumnClass());
        sColumn.setColumnComments(column.getColumnComments());
        sColumn.setColumnDBDefaultValue(column.getColumnDBDefaultValue());
        sColumn.setColumnDataDomain(column.getColumnDataDomain());
        sColumn.setColumnDatatype(column.getColumnDatatype());
        sColumn.setColumnDefinition(column.getColumnDefinition());
        sColumn.setColumnETLDefaultValue(column.getColumnETLDefaultValue());
        sColumn.setColumnLength(column.getColumnLength());
        sColumn.setColumnName(column.getColumnName());
        sColumn.setColumnPrecision(column.getColumnPrecision());
        sColumn.setColumnReferenceId(column.getColumnReferenceId());
        sColumn.setColumnScale(column.getColumnScale());
        sColumn.setStorageType(column.getStorageType());
        sColumn.setFileStartingPosition(column.getFileStartingPosition());
        sColumn.setForeignKeyColumnName(column.getForeignKeyColumnName());
        sColumn.setForeignKeyTableName(column.getForeignKeyTableName());
        sColumn.setLogicalColumnName(column.getLogicalColumnName());
        sColumn.setMaximumValue(column.getMaximumValue());
        sColumn.setMinimumValue(column.getMinimumValue());
        sColumn.setPercentNullValue(column.getPercentNullValue());
        // The column type is written with toString and read back with SMColumnType.valueOf. A null
        // column type on the bean throws here, which matters for columns whose type mapColumn
        // never set.
        sColumn.setColumnType(column.getColumnType().toString());
        sColumn.setStatus(column.getStatus());
        sColumn.setTableName(column.getTableName());
        // "<br>" and a single space become empty strings, so those markers do not reach the XML
        // for any of the ten fields.
        sColumn.setUserDefined1((blankMarkers.contains(column.getUserDefined1())) ? "" : column.getUserDefined1());
        sColumn.setUserDefined2((blankMarkers.contains(column.getUserDefined2())) ? "" : column.getUserDefined2());
        sColumn.setUserDefined3((blankMarkers.contains(column.getUserDefined3())) ? "" : column.getUserDefined3());
        sColumn.setUserDefined4((blankMarkers.contains(column.getUserDefined4())) ? "" : column.getUserDefined4());
        sColumn.setUserDefined5((blankMarkers.contains(column.getUserDefined5())) ? "" : column.getUserDefined5());
        sColumn.setUserDefined6((blankMarkers.contains(column.getUserDefined6())) ? "" : column.getUserDefined6());
        sColumn.setUserDefined7((blankMarkers.contains(column.getUserDefined7())) ? "" : column.getUserDefined7());
        sColumn.setUserDefined8((blankMarkers.contains(column.getUserDefined8())) ? "" : column.getUserDefined8());
        sColumn.setUserDefined9((blankMarkers.contains(column.getUserDefined9())) ? "" : column.getUserDefined9());
        sColumn.setUserDefined10((blankMarkers.contains(column.getUserDefined10())) ? "" : column.getUserDefined10());
        sColumn.setXPath(column.getXPath());
        sColumn.setBusinessKeyFlag(column.isBusinessKeyFlag());
        sColumn.setColumnIdentityFlag(column.isColumnIdentityFlag());
        sColumn.setColumnNullableFlag(column.isColumnNullableFlag());
        sColumn.setForeignKeyFlag(column.isForeignKeyFlag());
        sColumn.setNaturalKeyFlag(column.isNaturalKeyFlag());
        sColumn.setPrimaryKeyFlag(column.isPrimaryKeyFlag());
        sColumn.setUsedInGapAnalysis(column.isUsedInGapAnalysis());
        sColumn.setValid(column.isValid());
        sColumn.setInsertOrder(column.getInsertOrder());
        sColumn.setExpandedLogicalName(column.getExpandedLogicalName());
        sColumn.setELNExpanded(column.isElnExpanded());
        sColumn.setPhysicalColumnName(column.getPhysicalColumnName());
        sColumn.setDeclarationPath(column.getDeclarationPath());
        sColumn.setTagName(column.getTags().stream().map(Tag::getName).collect(Collectors.joining(",")));
        sColumn.setSDIClassificationName(column.getSDIClassifications().stream().map(SDIClassification::getName).collect(Collectors.joining(",")));
        // The SDI names are written comma-joined, next to the single description. Reading them
        // splits them again and reattaches that description to each name.
        sColumn.setSDIDescription(column.getSDIDescription());
        sColumn.setSDIFlag(column.isSDIFlag());
        sColumn.setDataProfileScore(column.getDataProfileScoreId());
        sColumn.setDqToolProfileId(column.getDqToolProfileId());
        sColumn.setDataQualityScore(column.getDataQualityScore());
        AuditHistory audit = column.getAuditHistory();
        if (audit != null) {
            sColumn.setCreatedBy(audit.getCreatedBy());
            sColumn.setLastModifiedBy(audit.getLastModifiedBy());
            sColumn.setCreatedDate(String.valueOf(audit.getCreatedDate(true).getTime()));
            sColumn.setLastModifiedDate(String.valueOf(audit.getLastModifiedDate(true).getTime()));
        }
    }

    /**
     * Builds the audit history for one bean from its file values. Only in preserving mode with a
     * supplied history does it fill gaps: empty names come from the supplied history, and missing
     * dates become the current time. Example: preserving, file creator empty, supplied creator
     * "loader", no dates in the file. The result is creator "loader" with both dates set to now.
     */
    private AuditHistory buildAuditHistory(String createdBy, Calendar createdDate, String lastModifiedBy, Calendar lastModifiedDate) {
        // if preserve meta data merge with existing audit
        if (preserveAuditHistory && auditHistory != null) {
            if (StringUtils.isEmpty(createdBy)) {
                createdBy = auditHistory.getCreatedBy();
            }

            if (StringUtils.isEmpty(lastModifiedBy)) {
                lastModifiedBy = auditHistory.getLastModifiedBy();
            }

            // In preserving mode a missing date is replaced by the current time, so the null check
            // at the end always passes and every bean gets an audit history.
            if (createdDate == null) {
                createdDate = Calendar.getInstance();
            }

            if (lastModifiedDate == null) {
                lastModifiedDate = Calendar.getInstance();
            }
        }

        // Outside preserving mode, a missing date on either side makes the result null, with no
        // partial history. Example: a created date with no modified date gives null.
        return (createdDate == null || lastModifiedDate == null) ? null : new AuditHistory(createdBy, createdDate.getTime(), lastModifiedBy, lastModifiedDate.getTime());
    }

    /**
     * Add EnviromentProperties
     *
     * @param extendedProperties
     * @param environment
     */
    private void addEnvironmentProperties(ExtendedProperties extendedProperties, SMEnvironment environment) {
        // A null container is ignored. Otherwise each property becomes a KeyValue on the
        // environment, in document order.
        if (extendedProperties != null) {
            for (ExtendedProperty sProperty : extendedProperties.getExtendedProperties()) {
                KeyValue kv = new KeyValue();
                mapExtendedProperty(sProperty, kv);
                environment.addExtendedProperty(kv);
            }
        }
    }

    /**
     * Same as addEnvironmentProperties, but attaching the key values to a table.
     */
    private void addTableProperties(ExtendedProperties eProperties, SMTable table) {

        if (eProperties != null) {
            for (ExtendedProperty sProperty : eProperties.getExtendedProperties()) {
                KeyValue kv = new KeyValue();
                mapExtendedProperty(sProperty, kv);
                table.addExtendedProperty(kv);
            }
        }
    }

    /**
     * Maps Extended properties
     *
     * @param sProperty
     * @param kv
     */
    private void mapExtendedProperty(ExtendedProperty sProperty, KeyValue kv) {

        // Copies one extended property into a KeyValue, recursing into nested sub key values and
        // turning the delimited values string into child key values. Table, column, association,
        // code value and environment properties all pass through here.
        kv.setObjectId(sProperty.getObjectId());
        kv.setObjectTypeId(sProperty.getObjectTypeId());
        kv.setKey(sProperty.getKey());
        // A missing value becomes an empty string, so the value on a KeyValue read from XML is
        // never null.
        kv.setValue((sProperty.getValue() == null) ? "" : sProperty.getValue());
        // The UI type text must name a UIType constant, and getUiType must be non-null, or the
        // call throws and the whole read fails.
        kv.setUiType(com.ads.api.beans.kv.ExtendedProperty.UIType.valueOf(sProperty.getUiType().toString()));
        kv.setKeyStyle(sProperty.getKeyStyle());
        kv.setValueStyle(sProperty.getValueStyle());
        kv.setOrder(sProperty.getOrder());
        kv.setPurge(sProperty.isPurge());
        kv.setComponent(sProperty.getComponent());
        kv.setDefaultValue(sProperty.getDefaultValue());
        kv.setPublished(sProperty.isPublished());
        kv.setSystemBased(sProperty.isSystemBased());
        kv.setDisplayPolicy(sProperty.getDisplayPolicy());
        kv.setRegularExpression(sProperty.getRegularExpression());
        kv.setMandatory(sProperty.isMandatory());
        kv.setProcessingOrder(sProperty.getProcessingOrder());
        kv.setFieldLength(sProperty.getFieldLength());
        kv.setEnabled(sProperty.isEnabled());
        kv.setVisibility(sProperty.getVisibility());
        kv.setLoadonStartup(sProperty.getLoadonStartup());
        kv.setValueRefId(sProperty.getValueRefId());
        kv.setDescription(sProperty.getDescription());
        kv.setFormProperty(sProperty.getFormProperty());
        kv.setGridProperty(sProperty.getGridProperty());
        kv.setDiscoverAssetProperty(sProperty.getDiscoverAssetProperty());
        kv.setPivoTable(sProperty.getPivoTable());
        // The parent key value gets audit history in the same two modes as tables and columns. The
        // delimited children below are given one built from the same parent fields.
        if (preserveAuditHistory || auditHistory == null) {
            kv.setAuditHistory(buildAuditHistory(sProperty.getCreatedBy(),
                    convertToCalendarNew(sProperty.getCreatedDate()),
                    sProperty.getLastModifiedBy(),
                    convertToCalendarNew(sProperty.getLastModifiedDate())));
        } else {
            kv.setAuditHistory(auditHistory);
        }

        // Nested properties are mapped by the same method, so nesting of any depth is rebuilt,
        // each level with its own audit history. They are added through addKeyValue, which is also
        // where the delimited children go.
        if (sProperty.getSubKeyValues() != null) {
            for (ExtendedProperty subKeyValue : sProperty.getSubKeyValues().getExtendedProperties()) {
                KeyValue keyValue = new KeyValue();
                mapExtendedProperty(subKeyValue, keyValue);
                kv.addKeyValue(keyValue);
            }
        }

        // delimited values become child key/values
        String values = sProperty.getValues();
        // Example: values "1:Red;2:Blue" with value delimiter ";" and id delimiter ":" gives two
        // children, key "1" with value "Red" at order 0, and key "2" with value "Blue" at order 1.
        // An empty values string gives one child with an empty key and value.
        if (values != null) {
            // String.split treats the delimiter as a regular expression, so a delimiter such as
            // "|" or "." must be escaped in the file. Trailing empty pieces are dropped. A null
            // delimiter throws when values is present.
            String[] keyValues = values.split(sProperty.getValueDelimiter());
            if (keyValues != null && keyValues.length > 0) {
                for (int i = 0; i < keyValues.length; i++) {
                    KeyValue subKeyValueNew = new KeyValue();
                    String valueId = keyValues[i];
                    String valuename = valueId;
                    String vIdDelimiter = sProperty.getValueIdDelimiter();
                    if (StringUtils.isNotEmpty(vIdDelimiter)) {
                        // Each piece is split again on the id delimiter. Only the first two parts
                        // are used, and a piece without the delimiter gets an empty name. Example:
                        // "3" gives key "3" and value "".
                        String[] valueArr = keyValues[i].split(vIdDelimiter);
                        valueId = valueArr[0];
                        valuename = valueArr.length > 1 ? valueArr[1] : "";
                    }
                    // Every child made from delimited values is a plain text box, whatever the
                    // parent's own UI type.
                    String uiType = "TEXTBOX";

                    subKeyValueNew.setObjectId(sProperty.getObjectId());
                    subKeyValueNew.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                    subKeyValueNew.setKey(valueId);
                    subKeyValueNew.setValue(valuename);
                    subKeyValueNew.setUiType(com.ads.api.beans.kv.ExtendedProperty.UIType.valueOf(uiType));
                    subKeyValueNew.setKeyStyle(sProperty.getKeyStyle());
                    subKeyValueNew.setValueStyle(sProperty.getValueStyle());
                    // The order is the piece's position in the values string.
                    // writeExtendedProperty sorts by it to rebuild the same sequence.
                    subKeyValueNew.setOrder(i);
                    subKeyValueNew.setPurge(sProperty.isPurge());
                    subKeyValueNew.setComponent(sProperty.getComponent());
                    subKeyValueNew.setDefaultValue(sProperty.getDefaultValue());
                    subKeyValueNew.setPublished(sProperty.isPublished());
                    subKeyValueNew.setSystemBased(sProperty.isSystemBased());
                    subKeyValueNew.setDisplayPolicy(sProperty.getDisplayPolicy());
                    subKeyValueNew.setRegularExpression(sProperty.getRegularExpression());
                    subKeyValueNew.setMandatory(sProperty.isMandatory());
                    subKeyValueNew.setProcessingOrder(sProperty.getProcessingOrder());
                    subKeyValueNew.setFieldLength(sProperty.getFieldLength());
                    subKeyValueNew.setEnabled(sProperty.isEnabled());
                    // Delimited children are given visibility 0 whatever the parent's visibility.
                    // The other display and validation settings are copied from the parent.
                    subKeyValueNew.setVisibility(0);
                    subKeyValueNew.setLoadonStartup(sProperty.getLoadonStartup());
                    subKeyValueNew.setValueRefId(sProperty.getValueRefId());
                    subKeyValueNew.setDescription(sProperty.getDescription());
                    subKeyValueNew.setFormProperty(sProperty.getFormProperty());
                    subKeyValueNew.setGridProperty(sProperty.getGridProperty());
                    subKeyValueNew.setDiscoverAssetProperty(sProperty.getDiscoverAssetProperty());
                    subKeyValueNew.setPivoTable(sProperty.getPivoTable());
                    if (preserveAuditHistory || auditHistory == null) {
                        subKeyValueNew.setAuditHistory(buildAuditHistory(sProperty.getCreatedBy(),
                                convertToCalendarNew(sProperty.getCreatedDate()),
                                sProperty.getLastModifiedBy(),
                                convertToCalendarNew(sProperty.getLastModifiedDate())));
                    } else {
                        subKeyValueNew.setAuditHistory(auditHistory);
                    }

                    kv.addKeyValue(subKeyValueNew);
                }

            }

        }

    }

    /**
     * Writes each key value as a new extended-property element, in the collection's iteration
     * order, into the supplied container.
     */
    private void writeKeyValues(Collection<KeyValue> kvs, ExtendedProperties eps) {

        for (KeyValue kv : kvs) {
            ExtendedProperty sEp = eps.addNewExtendedProperty();
            writeExtendedProperty(kv, sEp);
        }
    }

    /**
     * Writes one KeyValue, with nested sub key values written recursively. Child key values are
     * folded back into one delimited values string, the inverse of the read path in
     * mapExtendedProperty.
     */
    private void writeExtendedProperty(KeyValue kv, ExtendedProperty sEp) {
        sEp.setId(kv.getId());
        sEp.setObjectId(kv.getObjectId());
        sEp.setObjectTypeId(kv.getObjectTypeId());
        sEp.setKey(kv.getKey());
        sEp.setValue(kv.getValue());
        sEp.setUiType(kv.getUIType().name());
        sEp.setKeyStyle(kv.getKeyStyle());
        sEp.setValueStyle(kv.getValueStyle());
        sEp.setOrder(kv.getOrder());
        sEp.setPurge(kv.isPurge());
        sEp.setComponent(kv.getComponent());
        sEp.setDefaultValue(kv.getDefaultValue());
        sEp.setPublished(kv.isPublished());
        sEp.setSystemBased(kv.isSystemBased());
        sEp.setDisplayPolicy(kv.getDisplayPolicy());
        sEp.setRegularExpression(kv.getRegularExpression());
        sEp.setMandatory(kv.getMandatory());
        sEp.setProcessingOrder(kv.getProcessingOrder());
        sEp.setFieldLength(kv.getFieldLength());
        sEp.setEnabled(kv.isEnabled());
        sEp.setVisibility(kv.getVisibility());
        sEp.setLoadonStartup(kv.getLoadonStartup());
        sEp.setValueRefId(kv.getValueRefId());
        sEp.setDescription(kv.getDescription());
        sEp.setFormProperty(kv.getFormProperty());
        sEp.setGridProperty(kv.getGridProperty());
        sEp.setDiscoverAssetProperty(kv.getDiscoverAssetProperty());
        sEp.setPivoTable(kv.getPivoTable());
        // The data type is always written as "1", whatever the KeyValue holds.
        sEp.setDataType("1");
        AuditHistory audit = kv.getAuditHistory();
        if (audit != null) {
            sEp.setCreatedBy(audit.getCreatedBy());
            sEp.setLastModifiedBy(audit.getLastModifiedBy());
            sEp.setCreatedDate(String.valueOf(audit.getCreatedDate(true).getTime()));
            sEp.setLastModifiedDate(String.valueOf(audit.getLastModifiedDate(true).getTime()));
        }

        // Sub key values are written as nested elements through this same method. The SubKeyValues
        // container is added only when the list is non-null.
        if (kv.getSubKeyValues() != null) {
            ExtendedProperties eeps = sEp.addNewSubKeyValues();
            for (KeyValue subKeyValue : kv.getSubKeyValues()) {
                ExtendedProperty sSubEp = eeps.addNewExtendedProperty();
                writeExtendedProperty(subKeyValue, sSubEp);
            }
        }

        // Child key values become one values string joined with ";" and ":". Example: children
        // (order 1, "2", "Blue") and (order 0, "1", "Red") are written as "1:Red;2:Blue". Keys or
        // values that contain either delimiter split into extra pieces when the string is read
        // back.
        List keyValues = kv.getKeyValues();
        if (keyValues != null && !keyValues.isEmpty()) {

            String values = "";
            String valueDelimiter = ";";
            String valueIdDelimiter = ":";
            // The list is sorted in place by order, so this write also reorders the KeyValue's own
            // child list. A null order among children makes Comparator.comparing throw.
            keyValues.sort(Comparator.comparing(com.ads.api.beans.kv.ExtendedProperty::getOrder));
            for (KeyValue subKeyValue : (List<KeyValue>) keyValues) {
                if (!"".equals(values)) {
                    // After the first entry, each further one is prefixed with the value
                    // delimiter, so the string has no leading or trailing separator.
                    values = values + valueDelimiter + subKeyValue.getKey() + valueIdDelimiter + subKeyValue.getValue();
                } else {
                    values = subKeyValue.getKey() + valueIdDelimiter + subKeyValue.getValue();
                }
                sEp.setValueIdDelimiter(valueIdDelimiter);
                sEp.setValueDelimiter(valueDelimiter);
            }
            sEp.setValues(values);

        }

    }

    /**
     * Writes each association record as a new element in list order. A null list throws, so
     * association lists on beans written here must exist, even if empty.
     */
    private void writeAssociations(List<AssociationRecord2> kvs, Associations eps) {

        for (AssociationRecord2 kv : kvs) {
            Association sEp = eps.addNewAssociation();
            writeAssociation(kv, sEp);
        }
    }

    /**
     * Writes each index of the table in list order. The index columns inside each index are
     * written by writeIndexColumns.
     */
    private void writeIndexes(List<SMIndex> kvs, Indexes eps) {

        for (SMIndex kv : kvs) {
            Index sEp = eps.addNewIndex();
            writeIndex(kv, sEp);
        }
    }

    /**
     * A null associations element adds nothing. Each association becomes a record on the
     * environment, with its extended properties mapped.
     */
    private void addEnvironmentAssociations(Associations associations, SMEnvironment environment) {
        if (associations != null) {
            for (Association association : associations.getAssociation()) {
                AssociationRecord2 record = new AssociationRecord2();
                mapAssociation(association, record);
                environment.addAssociationsList(record);
            }
        }
    }

    /**
     * Same as addEnvironmentAssociations, for a table.
     */
    private void addTableAssociations(Associations associations, SMTable smTable) {
        if (associations != null) {
            for (Association association : associations.getAssociation()) {
                AssociationRecord2 record = new AssociationRecord2();
                mapAssociation(association, record);
                smTable.addAssociationsList(record);
            }
        }
    }

    /**
     * Copies the source and target object identity, the relationship ids and the forward and
     * reverse names field by field. It then maps the association's extended properties into a new
     * list on the record.
     */
    private void mapAssociation(Association association, AssociationRecord2 record) {

        record.id = association.getId();
        record.sourceObjectId = association.getSourceObjectId();
        record.sourceObjectName = association.getSourceObjectName();
        record.sourceObjectPath = association.getSourceObjectPath();
        record.sourceObjectType = association.getSourceObjectType();
        record.sourceObjectTypeId = association.getSourceObjectTypeId();
        record.targetObjectId = association.getTargetObjectId();
        record.targetObjectName = association.getTargetObjectName();
        record.targetObjectPath = association.getTargetObjectPath();
        record.targetObjectType = association.getTargetObjectType();
        record.targetObjectTypeId = association.getTargetObjectTypeId();
        record.relationshipDetailId = association.getRelationshipDetailId();
        record.relationshipMasterId = association.getRelationshipMasterId();
        record.reverseRelationshipName = association.getReverseRelationshipName();
        record.forwardRelationshipName = association.getForwardRelationshipName();

        // adding extended properties
        mapAssociationProperties(association.getExtendedProperties(), record);

    }

    /**
     * Mirror of mapAssociation. The record's extendedProperties list must be non-null, as
     * mapAssociation always leaves it, because writeKeyValues iterates it directly.
     */
    private void writeAssociation(AssociationRecord2 kv, Association sEp) {
        sEp.setId(kv.id);
        sEp.setSourceObjectId(kv.sourceObjectId);
        sEp.setSourceObjectName(kv.sourceObjectName);
        sEp.setSourceObjectPath(kv.sourceObjectPath);
        sEp.setSourceObjectType(kv.sourceObjectType);
        sEp.setSourceObjectTypeId(kv.sourceObjectTypeId);
        sEp.setTargetObjectId(kv.targetObjectId);
        sEp.setTargetObjectName(kv.targetObjectName);
        sEp.setTargetObjectPath(kv.targetObjectPath);
        sEp.setTargetObjectType(kv.targetObjectType);
        sEp.setTargetObjectTypeId(kv.targetObjectTypeId);
        sEp.setRelationshipDetailId(kv.relationshipDetailId);
        sEp.setRelationshipMasterId(kv.relationshipMasterId);
        sEp.setReverseRelationshipName(kv.reverseRelationshipName);
        sEp.setForwardRelationshipName(kv.forwardRelationshipName);

        // adding extended properties
        writeKeyValues(kv.extendedProperties, sEp.addNewExtendedProperties());
    }

    /**
     * Writes the index identity fields, then its columns into a new IndexColumns container. A null
     * index-column list throws in the loop.
     */
    private void writeIndex(SMIndex kv, Index sEp) {
        sEp.setId(kv.getId());
        sEp.setName(kv.getName());
        sEp.setType(kv.getType());
        sEp.setOwner(kv.getOwner());
        sEp.setUniqueness(kv.getUniqueness());

        // adding IndexColumns
        writeIndexColumns(kv.getIndexColumns(), sEp.addNewIndexColumns());
    }

    /**
     * One IndexColumn element per bean entry, in list order, with ordinal position and sort order
     * taken from the bean.
     */
    private void writeIndexColumns(List<SMIndexColumn> smIndexColumnList, IndexColumns icList) {
        for (SMIndexColumn smIndexColumn : smIndexColumnList) {
            IndexColumn indexColumn = icList.addNewIndexColumn();
            writeIndexColumn(smIndexColumn, indexColumn);
        }
    }

    /**
     * Only the linked column's name is written. loadIndexes uses that name to find the SMColumn
     * again on the table.
     */
    private static void writeIndexColumn(SMIndexColumn smIndxCol, IndexColumn indxCol) {
        indxCol.setOrdinalPosition(smIndxCol.getOrdinalPosition());
        indxCol.setSortOrder(smIndxCol.getSortOrder());
        // An index column with no linked SMColumn, such as one whose name matched no column on
        // read, is written without a column name.
        if (smIndxCol.getColumn() != null) {
            indxCol.setColumnName(smIndxCol.getColumn().getColumnName());
        }
    }

    /**
     * Builds a fresh list every time, so a record always gets a non-null list, empty when the
     * association has no extended properties.
     */
    private void mapAssociationProperties(ExtendedProperties props, AssociationRecord2 record) {

        ArrayList<KeyValue> list = new ArrayList<>();
        if (props != null) {
            for (ExtendedProperty prop : props.getExtendedProperties()) {
                KeyValue kv = new KeyValue();
                mapExtendedProperty(prop, kv);
                list.add(kv);
            }
        }
        // The list replaces whatever the record held before, rather than being appended to it.
        record.extendedProperties = list;
    }

    /**
     * Writes each code value as a valid-value element, stamping the owning column and table names
     * on each one.
     */
    private void writeValidValues(List<CodeValue> validValueList, ValidValues vvList, String columnName, String tableName) {
        for (CodeValue validValue : validValueList) {
            ValidValue newVoalidValue = vvList.addNewValidValue();
            writeCodeValue(validValue, newVoalidValue, columnName, tableName);
        }
    }

    /**
     * Rebuilds each index from the table element and links its columns to SMColumns already loaded
     * on the table. This is why loadTables calls it after loadColumns.
     */
    private void loadIndexes(Indexes indexes, SMTable smTable) {
        if (indexes != null) {
            for (Index index : indexes.getIndex()) {
                SMIndex smIndex = new SMIndex();
                smIndex.setId(index.getId());
                smIndex.setName(index.getName());
                smIndex.setOwner(index.getOwner());
                smIndex.setType(index.getType());
                smIndex.setUniqueness(index.getUniqueness());
                IndexColumns idxcols = index.getIndexColumns();
                if (idxcols != null) {
                    for (IndexColumn idxcol : idxcols.getIndexColumn()) {
                        SMIndexColumn smIndexColumn = new SMIndexColumn();
                        if (idxcol != null) {
                            smIndexColumn.setOrdinalPosition(idxcol.getOrdinalPosition());
                            smIndexColumn.setSortOrder(idxcol.getSortOrder());
                            // The lookup is by the name written in the index. If no column on the
                            // table has that name, the index column stays without a column and is
                            // still added.
                            SMColumn column = smTable.getColumn(idxcol.getColumnName());
                            if (column != null) {
                                smIndexColumn.setColumn(column);
                            }
                        }
                        // Added even when the element was null. In that case an empty
                        // SMIndexColumn with no position, order or column stands in the index.
                        smIndex.addIndexColumn(smIndexColumn);
                    }
                }
                smTable.addColumnIndex(smIndex);
            }
        }
    }

    /**
     * Copies a code value onto its element, along with the owning column and table names, its
     * dates, its ten user-defined fields and its extended properties.
     */
    private void writeCodeValue(CodeValue validValue, ValidValue newVoalidValue, String columnName, String tableName) {

        newVoalidValue.setCodeId(validValue.getId());
        newVoalidValue.setCodesetId(validValue.getCodesetId());
        newVoalidValue.setCodeName(validValue.getName());
        newVoalidValue.setCodeValue(validValue.getValue());
        newVoalidValue.setCodeDesc(validValue.getDescription());
        newVoalidValue.setColumnName(columnName);
        newVoalidValue.setTableName(tableName);
        // A missing date is written as an empty string. mapValidValue treats an empty string as no
        // date, so the value reads back as null.
        newVoalidValue.setEndDate((validValue.getEndDate() != null) ? validValue.getEndDate().toString() : "");
        newVoalidValue.setStartDate((validValue.getStartDate() != null) ? validValue.getStartDate().toString() : "");
        newVoalidValue.setUserDefined1(validValue.getUserDefinedField1());
        newVoalidValue.setUserDefined2(validValue.getUserDefinedField2());
        newVoalidValue.setUserDefined3(validValue.getUserDefinedField3());
        newVoalidValue.setUserDefined4(validValue.getUserDefinedField4());
        newVoalidValue.setUserDefined5(validValue.getUserDefinedField5());
        newVoalidValue.setUserDefined6(validValue.getUserDefinedField6());
        newVoalidValue.setUserDefined7(validValue.getUserDefinedField7());
        newVoalidValue.setUserDefined8(validValue.getUserDefinedField8());
        newVoalidValue.setUserDefined9(validValue.getUserDefinedField9());
        newVoalidValue.setUserDefined10(validValue.getUserDefinedField10());
        // A null extended-property list on the code value throws here. Code values read through
        // mapCodeValueProperties always have a list.
        writeKeyValues(validValue.getExtendedProperties(), newVoalidValue.addNewExtendedProperties());
    }

    /**
     * Copies a valid-value element into a CodeValue. Its dates are parsed with the default DB date
     * format, and its extended properties are mapped into a fresh list.
     */
    private void mapValidValue(ValidValue validValue, CodeValue codeValue) {
        codeValue.setId(validValue.getCodeId());
        codeValue.setCodesetId(validValue.getCodesetId());
        codeValue.setName(validValue.getCodeName());
        codeValue.setValue(validValue.getCodeValue());
        codeValue.setDescription(validValue.getCodeDesc());
        try {
            // Both dates share one try block. If the end date fails to parse, the start date is
            // never set, and the code value keeps its defaults for both. The error is logged and
            // loading continues.
            codeValue.setEndDate((validValue.getEndDate() != null && !"".equals(validValue.getEndDate())) ? new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(validValue.getEndDate()) : null);
            codeValue.setStartDate((validValue.getStartDate() != null && !"".equals(validValue.getStartDate())) ? new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(validValue.getStartDate()) : null);
        } catch (ParseException e) {
            // Parse errors are logged and not rethrown, so one bad date does not stop the column
            // or the table from loading.
            logger.error("Exception occured while loadValidValue " , e);
        }
        codeValue.setUserDefinedField1(validValue.getUserDefined1());
        codeValue.setUserDefinedField2(validValue.getUserDefined2());
        codeValue.setUserDefinedField3(validValue.getUserDefined3());
        codeValue.setUserDefinedField4(validValue.getUserDefined4());
        codeValue.setUserDefinedField5(validValue.getUserDefined5());
        codeValue.setUserDefinedField6(validValue.getUserDefined6());
        codeValue.setUserDefinedField7(validValue.getUserDefined7());
        codeValue.setUserDefinedField8(validValue.getUserDefined8());
        codeValue.setUserDefinedField9(validValue.getUserDefined9());
        codeValue.setUserDefinedField10(validValue.getUserDefined10());
        // adding extended proeprties
        mapCodeValueProperties(validValue.getExtendedProperties(), codeValue);
    }

    /**
     * Like mapAssociationProperties. Each property is mapped with mapExtendedProperty and
     * collected, and the code value always receives a list, empty when there are none.
     */
    private void mapCodeValueProperties(ExtendedProperties props, CodeValue codeValue) {

        List<KeyValue> list = new ArrayList<>();
        if (props != null) {
            for (ExtendedProperty prop : props.getExtendedProperties()) {
                KeyValue kv = new KeyValue();
                mapExtendedProperty(prop, kv);
                list.add(kv);
            }
        }
        codeValue.setExtendedProperties(list);
    }

    /**
     * Splits a comma-separated tag string into Tag beans. The result is always a non-null list.
     * Pieces are trimmed, and an empty piece, such as from "a,,b" or a trailing comma, is skipped.
     */
    private static List<Tag> parseTags(String tagName) {
        List<Tag> tags = new ArrayList<>();
        if ((!isNullOrEmpty(tagName)) || tagName != null) {
            String[] tagArr = tagName.split(",");
            if (tagArr.length > 0) {
                for (String tagNam : tagArr) {
                    String tagTrimmed = tagNam.trim();
                    // Only length is checked here, with up to 250 characters allowed, and there is
                    // no character filter, unlike SDI names. Example: " Finance , , Ops " gives
                    // tags "Finance" and "Ops".
                    if (tagTrimmed != null && !"".equals(tagTrimmed) && tagTrimmed.length() <= 250) {
                        Tag tag = new Tag();
                        tag.setName(tagTrimmed);
                        tags.add(tag);
                    }
                }
            }
        }
        return tags;
    }

}
