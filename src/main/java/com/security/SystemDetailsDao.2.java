package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads a system's details, environments and documents, and single environments, from statements
 * looked up by key through SqlStatementFactory.
 */
public class SystemDetailsDao {
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private boolean initialized = false;

	private static final String[] columnLabels = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME",
			"COLUMN_NAME", "SDI CLASS NAME", "SDI DESCRIPTION" };
	
	private UserDetails userDetails = null;

	/**
	 * Builds a SystemVO from three queries on one pooled connection: the system's details, its
	 * environments, then its documents. A non-numeric id throws NumberFormatException, which the
	 * outer catch passes on unchanged.
	 */
	public final SystemVO getSystemById(String systemIdText) {
        // checked exceptions are passed on unchanged without being declared
        try {
        final SystemVO systemVo = new SystemVO();
        final List<SystemDocumentVO> documents = new ArrayList<>();
        final List<SystemEnvironmentVO> environments = new ArrayList<SystemEnvironmentVO>();
        Connection connection = null;
        PreparedStatement statement = null;
        SystemDetailsVO detailsVo = null;
        ResultSet resultSet = null;
        new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            // The detail query is bound by the numeric system id, which is also reused to bind the
            // environment and document queries.
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls");
            final int systemId = Integer.parseInt(systemIdText);
            statement.setInt(1, systemId);
            resultSet = statement.executeQuery();
            // Each row replaces detailsVo, so if several rows come back only the last one is kept.
            // If none come back, the SystemVO carries null details.
            while (resultSet.next()) {
                String systemName = "";
                String srcTargetMoveType = "";
                String businessPurpose = "";
                String systemDescription = "";
                String serverPlatform = "";
                String serverOsVersion = "";
                String dbmsPlatform = "";
                String dbmsVersion = "";
                String fileMgtSysType = "";
                String fileLocation = "";
                String esbPlatformType = "";
                String esbQManagerName = "";
                String release = "";
                String totalNumTables = "";
                String totalDbSizeGb = "";
                String endOfDayDefinition = "";
                String dailyBatchExtractWindow = "";
                String avgNumNamedUsers = "";
                String avgNumConcurrentUsers = "";
                String specialInstructions = "";
                String ownerFullName = "";
                String ownerTel = "";
                String ownerEmail = "";
                String createdBy = "";
                String modifiedBy = "";
                String stewardName = "";
                String dataProfileScoreName = "";
                String externalToolDataSource = "";
                String systemId2 = "";
                systemName = resultSet.getString("SYSTEM_NAME");
                srcTargetMoveType = resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                businessPurpose = resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                systemDescription = resultSet.getString("SYSTEM_DESCRIPTION_LONG");
                serverPlatform = resultSet.getString("SERVER_PLATFORM");
                serverOsVersion = resultSet.getString("SERVER_OS_VERSION");
                dbmsPlatform = resultSet.getString("DBMS_PLATFORM");
                dbmsVersion = resultSet.getString("DBMS_VERSION");
                fileMgtSysType = resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                fileLocation = resultSet.getString("FILE_LOCATION");
                esbPlatformType = resultSet.getString("ESB_PLATFORM_TYPE");
                esbQManagerName = resultSet.getString("ESB_Q_MGR_NAME");
                release = resultSet.getString("RELEASE");
                totalNumTables = resultSet.getString("TOTAL_NUM_TABLES");
                totalDbSizeGb = resultSet.getString("TOTAL_DB_SIZE_GIGABYTES");
                endOfDayDefinition = resultSet.getString("DEFINITION_OF_END_OF_DAY");
                dailyBatchExtractWindow = resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW");
                avgNumNamedUsers = resultSet.getString("AVG_NUM_NAMED_USERS");
                avgNumConcurrentUsers = resultSet.getString("AVG_NUM_CONCURRENT_USERS");
                specialInstructions = resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS");
                ownerFullName = resultSet.getString("SYSTEM_OWNER_FULL_NAME");
                ownerTel = resultSet.getString("SYSTEM_OWNER_TEL");
                ownerEmail = resultSet.getString("SYSTEM_OWNER_EMAIL");
                createdBy = resultSet.getString("CREATED_BY");
                stewardName = resultSet.getString("DATA_STEWARD_NAME");
                // A blank or whitespace-only steward name is stored as an empty string.
                if (stewardName == null || stewardName.trim().isEmpty()) {
                    stewardName = "";
                }
                final Timestamp createDateTime = resultSet.getTimestamp("CREATED_DATETIME");
                final String createdDate = CommonDao.formatTimestamp(createDateTime);
                modifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                final Timestamp modifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                final String modifiedDate = CommonDao.formatTimestamp(modifiedDateTime);
                final int dataProfileScore = resultSet.getInt("DATA_PROFILE_SCORE");
                final String sdiFlag = resultSet.getString("SDI_FLAG");
                String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                // The text "null" in the column is treated the same as SQL NULL, so either one
                // gives an empty description.
                if (sdiDescription != null && !"null".equals(resultSet.getString("SDI_DESCRIPTION"))) {
                    sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                } else {
                    sdiDescription = "";
                }
                String sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                String sdiClassificationName = "";
                // The same "null" rule applies here. An absent class id becomes an empty string,
                // and that empty string is still passed to the master lookup below.
                if (sdiClassificationId != null && !"null".equals(resultSet.getString("SDI_CLASS_ID"))) {
                    sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                } else {
                    sdiClassificationId = "";
                }
                sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                // The lookup result can be null or the text "null", and both become an empty name.
                if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
                    sdiClassificationName = "";
                }
                // A SQL NULL score reads as 0 through getInt, so both 0 and negative scores keep
                // the score name empty and skip the lookup.
                if (dataProfileScore > 0) {
                    dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            "" + dataProfileScore);
                }
                // The id is taken from the row and not from the argument, so the stored id text
                // has no leading zeros or sign. For example, an argument of "007" is stored as
                // "7".
                systemId2 = (Integer.valueOf(resultSet.getInt("SYSTEM_ID"))).toString();
                externalToolDataSource = resultSet.getString("EXTERNAL_TOOL_DATASOURCE");
                detailsVo = new SystemDetailsVO();
                detailsVo.setSystemId(systemId2 + "");
                detailsVo.setSystemName(systemName);
                // Each text field is trimmed and mapped from null to an empty string. The table
                // count and the created and modified fields are passed through as read.
                detailsVo.setSystemDescr((systemDescription != null) ? systemDescription.trim() : "");
                detailsVo.setBusinessPurpose((businessPurpose != null) ? businessPurpose.trim() : "");
                detailsVo.setSrcToTargetMoveType((srcTargetMoveType != null) ? srcTargetMoveType.trim() : "");
                detailsVo.setOwnerFullName((ownerFullName != null) ? ownerFullName.trim() : "");
                detailsVo.setOwnerTelNumber((ownerTel != null) ? ownerTel.trim() : "");
                detailsVo.setOwnerEmailAdd((ownerEmail != null) ? ownerEmail.trim() : "");
                detailsVo.setRelease((release != null) ? release.trim() : "");
                detailsVo.setServerPlatForm((serverPlatform != null) ? serverPlatform.trim() : "");
                detailsVo.setServerOSVersion((serverOsVersion != null) ? serverOsVersion.trim() : "");
                detailsVo.setDBMSPlatform((dbmsPlatform != null) ? dbmsPlatform.trim() : "");
                detailsVo.setDBMSVersion((dbmsVersion != null) ? dbmsVersion.trim() : "");
                detailsVo.setAvgNumUsers((avgNumNamedUsers != null) ? avgNumNamedUsers.trim() : "");
                detailsVo.setAvgNumOfConcurrentUsers((avgNumConcurrentUsers != null) ? avgNumConcurrentUsers.trim() : "");
                detailsVo.setSpecialInstructions((specialInstructions != null) ? specialInstructions.trim() : "");
                detailsVo.setDailyBatchExtractWin((dailyBatchExtractWindow != null) ? dailyBatchExtractWindow.trim() : "");
                detailsVo.setTotalNumTables(totalNumTables);
                detailsVo.setTotalDBSize((totalDbSizeGb != null) ? totalDbSizeGb.trim() : "");
                detailsVo.setEndOfDayDefinition((endOfDayDefinition != null) ? endOfDayDefinition.trim() : "");
                detailsVo.setFileLocation((fileLocation != null) ? fileLocation.trim() : "");
                detailsVo.setEsbPlatFormType((esbPlatformType != null) ? esbPlatformType.trim() : "");
                detailsVo.setEsbQManager((esbQManagerName != null) ? esbQManagerName.trim() : "");
                detailsVo.setFileMgtSysType((fileMgtSysType != null) ? fileMgtSysType.trim() : "");
                detailsVo.setCreatedBy(createdBy);
                detailsVo.setCreatedDatetime(createdDate);
                detailsVo.setModifiedBy(modifiedBy);
                detailsVo.setModifiedDatetime(modifiedDate);
                detailsVo.setDataStewardName(stewardName);
                detailsVo.setDataProfileScoreId(dataProfileScore);
                detailsVo.setDataProfileScore(dataProfileScoreName);
                detailsVo.setSdiDescription(sdiDescription);
                // Only "Y" in either case gives "true". Null, "N" or any other value gives
                // "false".
                detailsVo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
                detailsVo.setSdiClassificationId(sdiClassificationId);
                detailsVo.setSdiClassificationName(sdiClassificationName);
                // The text "null" and SQL NULL both give an empty data source.
                detailsVo.setExternalToolDataSource(
                        externalToolDataSource == null || "null".equals(externalToolDataSource) ? "" : externalToolDataSource);
            }
            systemVo.setSystemDetailsVO(detailsVo);
            // The first result set and statement are released before the statement variable is
            // reused. The connection stays open for the next two queries, and the finally block
            // only releases whatever statement is current at that point.
            ADSConnectionPool.release(resultSet, statement);

            // Callers without the "com.ads.master" permission get the query limited to assigned
            // environments. When userDetails is null, the unrestricted query is used.
            boolean isAssignedUsedSQL = false;
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
                isAssignedUsedSQL = true;
            } else {
                statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");
            }

            String sysEnvType = "";
            String servPlatForm = "";
            String servOsVersion = "";
            String dBmsInstanceSchema = "";
            String envIntendedUseDescr = "";
            String environmentNotes = "";
            String userName = "";
            String ipAddress = "";
            String port = "";
            String dbmsName = "";

            String spclAppvConInstructions = "";
            String databaseType = "";
            String lastLoadingTime = "";
            String version = "";
            String versionLabel = "";
            String changedDesc = "";
            String sceid = "";
            int paramIndex = 0;
            
            // The restricted query takes five extra leading parameters: the environment object
            // type, the user object type, the user id, the role object type, and the user id
            // again. Their order must match the placeholders in that statement, because the system
            // id and the 0 that follow are shifted by these five. That puts them at positions 6
            // and 7 here, instead of 1 and 2.
            if(isAssignedUsedSQL){
            	paramIndex++;
                statement.setString(paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
            	paramIndex++;
                statement.setString(paramIndex, AMMObjectTypes.ADS_USER_ID);
            	paramIndex++;
                statement.setString(paramIndex, this.userDetails.getUserId());
    			paramIndex++;
    			statement.setString(paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
    			paramIndex++;
    			statement.setString(paramIndex, this.userDetails.getUserId());
            }
            paramIndex++;
            statement.setInt(paramIndex, systemId);
            paramIndex++;
            // The trailing parameter is always bound to 0 in both query variants.
            statement.setInt(paramIndex, 0);
            resultSet = statement.executeQuery();
            SystemEnvironmentVO systemEnvVO = null;
            // Every row adds a new environment, so an empty result leaves an empty list and never
            // null.
            while (resultSet.next()) {
                sysEnvType = resultSet.getString("SYSTEM_ENVIRONMENT_TYPE");
                String systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                final int systemID = resultSet.getInt("SYSTEM_ID");
                final String systemName2 = resultSet.getString("SYSTEM_NAME");
                servPlatForm = resultSet.getString("SERVER_PLATFORM");
                servOsVersion = resultSet.getString("SERVER_OS_VERSION");
                spclAppvConInstructions = resultSet.getString("SPECIAL_APP_CON_INSTS");
                ipAddress = resultSet.getString("IP_ADDRESS");
                port = resultSet.getString("PORT");
                dbmsName = resultSet.getString("DBMS_NAME");
                dBmsInstanceSchema = resultSet.getString("DBMS_INSTANCE_SCHEMA");
                envIntendedUseDescr = resultSet.getString("ENV_INTENDED_USE_DESCR");
                environmentNotes = resultSet.getString("ENVIRONMENT_NOTES");
                userName = resultSet.getString("USER_NAME");
                databaseType = resultSet.getString("DATABASE_TYPE");
                final Timestamp lastLoadingDateTime = resultSet.getTimestamp("LAST_LOADING_TIME");
                // The timestamp is formatted by CommonDao, unlike in getSystemEnvironment, where
                // it is turned into text directly.
                lastLoadingTime = CommonDao.formatTimestamp(lastLoadingDateTime);
                systemEnvVO = new SystemEnvironmentVO();
                systemEnvVO.setSysEnvironmentName(systemEnvName);
                systemEnvVO.setSysEnvironmentType(sysEnvType);
                systemEnvVO.setIpAddress(ipAddress);
                systemEnvVO.setPort(port);
                systemEnvVO.setSystemId(systemID + "");
                systemEnvVO.setSystemName(systemName2);
                systemEnvVO.setDBMSName(dbmsName);
                systemEnvVO.setDataBaseType(databaseType);
                systemEnvVO.setLastLoadingTime(lastLoadingTime);
                systemEnvVO.setServerPlatForm(servPlatForm);
                systemEnvVO.setServerOSVersion(servOsVersion);
                systemEnvVO.setDBMSInstanceSchema(dBmsInstanceSchema);
                systemEnvVO.setUserName(userName);
                systemEnvVO.setEnvIntendedUseDescr(envIntendedUseDescr);
                systemEnvVO.setEnvironmentNotes(environmentNotes);
                systemEnvVO.setSpecialApprovalContvyInstructions(spclAppvConInstructions);
                version = resultSet.getString("VERSION");
                systemEnvVO.setVersion(version);
                versionLabel = resultSet.getString("VERSION_LABEL");
                systemEnvVO.setVersionLabel(versionLabel);
                changedDesc = resultSet.getString("CHANGED_DESC");
                systemEnvVO.setChangeDescription(changedDesc);
                sceid = resultSet.getString("SCE_ID");
                systemEnvVO.setSceid(sceid);
                environments.add(systemEnvVO);
            }
            systemVo.setSystemEnvironmentVO(environments);
            // The second statement is released before the document query is prepared on the same
            // connection.
            ADSConnectionPool.release(resultSet, statement);
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid");
            // The fetch size of 1000 is only a hint to the driver for how many rows to fetch at a
            // time.
            statement.setFetchSize(1000);
            statement.setInt(1, systemId);
            resultSet = statement.executeQuery();
            String objId = "";
            String objDocName = "";
            String objType = "";
            String objIntendedUseDescription = "";
            String objectDoc = "";
            String proDocOwner = "";
            String documentStatus = "";
            SystemDocumentVO systemDocVo = null;
            while (resultSet.next()) {
                final int systemDocId = resultSet.getInt("SYSTEM_DOC_ID");
                objId = systemDocId + "";
                objDocName = resultSet.getString("SYS_DOC_NAME");
                objType = resultSet.getString("SYS_DOC_TYPE");
                objIntendedUseDescription = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                objectDoc = resultSet.getString("PROJECT_DOC_OBJECT");
                final int objectDocId = resultSet.getInt("SYSTEM_ID");
                proDocOwner = resultSet.getString("PROJ_DOC_OWNER");
                documentStatus = resultSet.getString("DOCUMENT_STATUS");
                systemDocVo = new SystemDocumentVO();
                systemDocVo.setSysDocId(objId);
                systemDocVo.setSysDocName(objDocName);
                systemDocVo.setSysDocType(objType);
                systemDocVo.setSysDocIntededUseDescr(objIntendedUseDescription);
                systemDocVo.setSysId(objectDocId + "");
                systemDocVo.setProjectDocObject(objectDoc);
                systemDocVo.setDocumentStatus(documentStatus);
                systemDocVo.setProDocOwner(proDocOwner);
                systemDocVo.setCreatedBy(resultSet.getString("CREATED_BY"));
                // Document dates are read as text and formatted by DateFormatUtil, whereas detail
                // and environment dates are read as Timestamps.
                systemDocVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
                systemDocVo.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                systemDocVo.setLastModifiedDateTime(
                        DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                systemDocVo.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                documents.add(systemDocVo);
            }
            systemVo.setSystemDocumentVO(documents);
        } catch (SQLException e) {
            // The id is passed through replaceCLRFString before it is logged, so line breaks in
            // the input cannot split the log entry. The exception message uses the raw id.
            logger.error("Exception Occured during getSystemById Method: " + ApplicationUtil.replaceCLRFString(systemIdText), e);
            throw new DaoException("Exception Occured during getSystemById Method: " + systemIdText);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return systemVo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the documents of a system as ObjectDocumentVOs, from the same statement key that
     * getSystemById uses. This method never throws for a bad id or a SQL error.
     */
    public static List<ObjectDocumentVO> getSystemDocuments(final String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        final List<ObjectDocumentVO> _documents = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid");
            statement.setFetchSize(1000);
            final int sysId = Integer.parseInt(systemId);
            statement.setInt(1, sysId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                final ObjectDocumentVO ods = new ObjectDocumentVO();
                ods.setObjectDocName(resultSet.getString("SYS_DOC_NAME"));
                ods.setObjectDocOwner(resultSet.getString("PROJ_DOC_OWNER"));
                ods.setCreatedBy(resultSet.getString("CREATED_BY"));
                ods.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
                ods.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                ods.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                ods.setObjecttDocIntendedUseDesc(resultSet.getString("SYS_DOC_INTEDED_USE_DESCR"));
                String objType = resultSet.getString("SYS_DOC_TYPE");
                // A null or empty document type is stored as an empty string.
                if (objType != null && !"".equalsIgnoreCase(objType)) {
                    ods.setObjectDocType(objType);
                } else {
                    objType = "";
                    ods.setObjectDocType(objType);
                }
                ods.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                ods.setObjectDocId(resultSet.getInt("SYSTEM_DOC_ID") + "");
                ods.setObjectId(resultSet.getInt("SYSTEM_ID") + "");
                ods.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
                final String projectDocOb = resultSet.getString("PROJECT_DOC_OBJECT");
                // StringUtils.isBlank also counts whitespace-only values as empty here.
                if (StringUtils.isBlank(projectDocOb)) {
                    ods.setObjectDocObject("");
                } else {
                    ods.setObjectDocObject(projectDocOb);
                }
                _documents.add(ods);
            }
        } catch (NumberFormatException | SQLException e) {
            logger.error("Exception Occured during getSystemDocumnets Method: " + ApplicationUtil.replaceCLRFString(systemId), e);
            return _documents;
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return _documents;
    }

    /**
     * Loads one environment of a system by environment id and numeric system id, including its
     * connection settings and stored data file. Returns null when no row matches. A non-numeric
     * system id throws NumberFormatException unchanged.
     */
    public static SystemEnvironmentVO getSystemEnvironment(final String environmentId, final String systemId) {
        // checked exceptions are passed on unchanged without being declared
        try {
        SystemEnvironmentVO systemEnvVO = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String systemEnvName = "";
        ResultSet resultSet = null;
        new CommonDao();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename");
            statement.setString(1, environmentId);
            final int sysId = Integer.parseInt(systemId);
            statement.setInt(2, sysId);
            resultSet = statement.executeQuery();
            String sysEnvName = "";
            // Each row overwrites systemEnvVO, so only the last matching row is returned.
            while (resultSet.next()) {
                String spclAppvConInstructions = "";
                String servPlatForm = "";
                String servOsVersion = "";
                String createdDateTime = "";
                String lastModifiedBy = "";
                String lastModifiedDateTime = "";
                String createdBy = "";
                String ipAddress = "";
                String port = "";
                String dbmsName = "";
                String dBmsInstanceSchema = "";
                String envIntendedUseDescr = "";
                String environmentNotes = "";
                String userName = "";
                String password = "";
                String databaseType = "";
                String url = "";
                String driverName = "";
                String lastLoadingTime = "";
                String updatedBy = "";
                String dbDomain = "";
                String sdiDescription = "";
                String sdiClassificationId = "";
                String sdiClassificationName = "";
                String businessEntityType = "";
                // Despite its name, sysEnvName holds the environment type and is stored as the
                // type.
                sysEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_TYPE");
                systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                final int systemID = resultSet.getInt("SYSTEM_ID");
                final String systemName = resultSet.getString("SYSTEM_NAME");
                servPlatForm = resultSet.getString("SERVER_PLATFORM");
                servOsVersion = resultSet.getString("SERVER_OS_VERSION");
                spclAppvConInstructions = resultSet.getString("SPECIAL_APP_CON_INSTS");
                final Timestamp createDateTime = resultSet.getTimestamp("CREATED_DATETIME");
                createdDateTime = CommonDao.formatTimestamp(createDateTime);
                lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                final Timestamp modifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                lastModifiedDateTime = CommonDao.formatTimestamp(modifiedDateTime);
                createdBy = resultSet.getString("CREATED_BY");
                ipAddress = resultSet.getString("IP_ADDRESS");
                port = resultSet.getString("PORT");
                dbmsName = resultSet.getString("DBMS_NAME");
                dBmsInstanceSchema = resultSet.getString("DBMS_INSTANCE_SCHEMA");
                envIntendedUseDescr = resultSet.getString("ENV_INTENDED_USE_DESCR");
                environmentNotes = resultSet.getString("ENVIRONMENT_NOTES");
                userName = resultSet.getString("USER_NAME");
                password = resultSet.getString("PASSWORD");
                databaseType = resultSet.getString("DATABASE_TYPE");
                url = resultSet.getString("DATABASE_URL");
                driverName = resultSet.getString("DATABASE_DRIVER");
                final Timestamp lastLoadingDateTime = resultSet.getTimestamp("LAST_LOADING_TIME");
                // String concatenation turns a null timestamp into the text "null", and a non-null
                // one into Timestamp's own text form, without using CommonDao's formatting.
                lastLoadingTime = lastLoadingDateTime + "";
                updatedBy = resultSet.getString("USER_ID");
                dbDomain = resultSet.getString("DB_DOMAIN");
                String dataFileName = resultSet.getString("DATA_FILE_NAME");
                String fieldDelimiter = resultSet.getString("FIELD_DELIMITER");
                // Both delimiters pass through DelimiterUtil before they are stored.
                fieldDelimiter = DelimiterUtil.resolveDelimiter(fieldDelimiter);
                String rowDelimiter = resultSet.getString("ROW_DELIMITER");
                rowDelimiter = DelimiterUtil.resolveDelimiter(rowDelimiter);
                String sdiFlag = resultSet.getString("SDI_FLAG");
                sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                if (sdiDescription != null && !"null".equals(resultSet.getString("SDI_DESCRIPTION"))) {
                    sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                } else {
                    sdiDescription = "";
                }
                sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                // A missing or "null" class id defaults to "-1". This default is what lets the
                // parseInt below succeed, so removing it would make those rows throw
                // NumberFormatException.
                if (!(sdiClassificationId != null && !"null".equals(resultSet.getString("SDI_CLASS_ID")))) {
                    sdiClassificationId = "-1";
                }
                sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                businessEntityType = resultSet.getString("BUSINESS_ENTITY_TYPE");
                // A null or "null" name from the master lookup becomes an empty string.
                if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
                    sdiClassificationName = "";
                }
                systemEnvVO = new SystemEnvironmentVO();
                systemEnvVO.setSysEnvironmentName(systemEnvName);
                systemEnvVO.setSysEnvironmentType(sysEnvName);
                systemEnvVO.setIpAddress(ipAddress);
                systemEnvVO.setPort(port);
                systemEnvVO.setSystemId(systemID + "");
                systemEnvVO.setSystemName(systemName);
                systemEnvVO.setServerPlatForm(servPlatForm);
                systemEnvVO.setServerOSVersion(servOsVersion);
                systemEnvVO.setCreatedDateTime(createdDateTime);
                systemEnvVO.setLastModifiedBy(lastModifiedBy);
                systemEnvVO.setLastModifiedDateTime(lastModifiedDateTime);
                systemEnvVO.setCreatedBy(createdBy);
                systemEnvVO.setSpecialApprovalContvyInstructions(spclAppvConInstructions);
                systemEnvVO.setDBMSName(dbmsName);
                systemEnvVO.setDBMSInstanceSchema(dBmsInstanceSchema);
                systemEnvVO.setEnvIntendedUseDescr(envIntendedUseDescr);
                systemEnvVO.setEnvironmentNotes(environmentNotes);
                systemEnvVO.setUserName(userName);
                systemEnvVO.setSecretCode(password);
                systemEnvVO.setDataBaseType(databaseType);
                systemEnvVO.setUrl(url);
                systemEnvVO.setDriverName(driverName);
                systemEnvVO.setLastLoadingTime(lastLoadingTime + "");
                systemEnvVO.setUpdatedUser(updatedBy);
                systemEnvVO.setDbDomain(dbDomain);
                systemEnvVO.setFieldDelimiter(fieldDelimiter);
                systemEnvVO.setRowDelimiter(rowDelimiter);
                systemEnvVO.setDataFileName(dataFileName);
                // The data file column is read as raw bytes into the VO.
                systemEnvVO.setData(resultSet.getBytes("DATA_FILE"));
                systemEnvVO.setSdiDescription(sdiDescription);
                // Here the flag is a boolean, true only for "Y" in either case, while
                // getSystemById stores it as the text "true" or "false".
                systemEnvVO.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
                systemEnvVO.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
                systemEnvVO.setBusinessEntityType(businessEntityType);
            }
        } catch (SQLException e) {
            // The environment id is passed through replaceCLRFString in the log line, but the
            // exception message carries the raw id.
            logger.error("Exception Occured during getSystemEnvById " + ApplicationUtil.replaceCLRFString(environmentId), e);
            throw new DaoException("Exception Occured in getSystemEnvById method " + environmentId);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return systemEnvVO;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

}
