package com.security;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Converts joined table/column rows of one environment into table objects, each holding its column
 * list.
 */
public class EnvironmentProcessor
{
  private static final Logger logger = Logger.getLogger(EnvironmentProcessor.class.getName());

  private boolean initialized = false;

  /**
   * Loads the tables of an environment together with their columns. Rows are
   * expected ordered by STM_ID; each new STM_ID starts a new table.
   *
   * @param arrayList environment to read; its system and environment names are
   *          filled from the result
   * @param isValid whether invalid tables are included as well
   */
  public final List<TablesVo> getAllTables2(SMEnvironment arrayList, boolean isValid)
  {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    TablesVo tablesVO = null;
    List<TablesVo> tableList = new ArrayList<>();
    try
    {
      con = ADSConnectionPool.getConnection();
      // When isValid is true, the query that returns both valid and invalid tables is used;
      // otherwise only valid tables are returned.
      if (isValid)
      {
        pstmt = SqlQueryLoader
            .prepareStatement(
                con,
                "com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidandinvalidtables");
      } else
      {
        pstmt = SqlQueryLoader
            .prepareStatement(
                con,
                "com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidtables");
      }
      pstmt.setInt(1, arrayList.getEnvironmentId());
      // A fetch size of 1000 sets how many rows the driver fetches per round trip, since the query
      // returns one row for each column of every table.
      pstmt.setFetchSize(1000);
      rs = pstmt.executeQuery();

      int old_stmId = 0;
      while (rs.next())
      {
        int stmId = rs.getInt("STM_ID");
        // A new table starts only when STM_ID differs from the previous row, so rows of one table
        // must be adjacent; if the same STM_ID reappears later, a second table object is created
        // for it. Starting old_stmId at 0 means a first row whose STM_ID is 0 opens no table.
        if (stmId != old_stmId)
        {
          old_stmId = stmId;
          tablesVO = new TablesVo();

          // The table is added to the result before its fields are set, so an exception partway
          // through still leaves a partly filled table in the returned list.
          tableList.add(tablesVO);


          tablesVO.setTableName(rs.getString("TABLE_NAME"));
          tablesVO.setSchemaName(rs.getString("SCHEMA_NAME"));
          // These two fields of the passed environment are overwritten for every new table, so
          // after the loop they hold the values from the last table read.
          arrayList.setSystemName(rs.getString("system_name"));
          arrayList.setSystemEnvironmentName(rs.getString("system_env_name"));
          tablesVO.setStmId(String.valueOf(stmId));

          tablesVO.setSystemId(rs.getString("SYSTEM_ID"));
          tablesVO.setEnvName(rs.getString("SYSTEM_ENV_NAME"));
          tablesVO.setSystemName(rs.getString("system_name"));
          tablesVO.setSce_id(rs.getString("SCE_ID"));
          tablesVO.setTableDefinition(ApplicationUtil
              .getEmptyIfNull(rs.getString("TABLE_DEF")));

          tablesVO.setCreatedDateTime(CommonDao
              .formatTimestamp(rs.getTimestamp("CREATED_DATETIME")));

          tablesVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
          tablesVO.setLastModifiedDateTime(CommonDao.formatTimestamp(rs
              .getTimestamp("LAST_MODIFIED_DATE_TIME")));
          tablesVO.setCreatedBy(rs.getString("CREATED_BY"));

          String numberRow = ApplicationUtil.getEmptyIfNull(rs
              .getString("NUMBER_ROWS"));
          // A stored row count of "0" is shown as empty, the same as a missing count. For example,
          // "0" becomes "" while "15" stays "15".
          tablesVO.setNumberRows("0".equals(numberRow) ? "" : numberRow);
          tablesVO.setLogicalTableName(ApplicationUtil.getEmptyIfNull(rs
              .getString("LOGICAL_TABLE_NAME")));
          tablesVO.setUserDefined1(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED1")));
          tablesVO.setUserDefined2(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED2")));
          tablesVO.setUserDefined3(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED3")));
          tablesVO.setUserDefined4(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED4")));
          tablesVO.setUserDefined5(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED5")));
          tablesVO.setUserDefined6(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED6")));
          tablesVO.setUserDefined7(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED7")));
          tablesVO.setUserDefined8(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED8")));
          tablesVO.setUserDefined9(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED9")));
          tablesVO.setUserDefined10(ApplicationUtil.getEmptyIfNull(rs
              .getString("USER_DEFINED10")));
          tablesVO.setUsedGapAnalytis(rs.getString("USED_IN_GAP_ANALYSIS"));
          tablesVO.setType(rs.getString("TYPE"));
          tablesVO.setTableComments(ApplicationUtil.getEmptyIfNull(rs
              .getString("TABLE_COMMENTS")));
          tablesVO.setFileType(ApplicationUtil.getEmptyIfNull(rs
              .getString("FILE_TYPE")));
          tablesVO.setTableClass(ApplicationUtil.getEmptyIfNull(rs
              .getString("TABLE_CLASS")));
          tablesVO.setTableAlias(ApplicationUtil.getEmptyIfNull(rs
              .getString("TABLE_ALIAS")));
          tablesVO.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs
              .getString("TAB_EXPANDED_LOGICAL_NAME")));
          tablesVO.setPhysicalTableName(ApplicationUtil.getEmptyIfNull(rs
              .getString("PHYSICAL_TABLE_NAME")));
          // A null classification id becomes an empty string, while the SDI description and flag
          // are kept as read and may be null.
          tablesVO.setSdiClassificationId(rs.getString("TABLE_SDI_CLASS_ID")==null?"":rs.getString("TABLE_SDI_CLASS_ID"));
          tablesVO.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION")); 
          tablesVO.setSdiFlag(rs.getString("TABLE_SDI_FLAG"));
          tablesVO.setFileLocation(rs.getString("FILE_LOCATION"));
          tablesVO.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
          
        }
        // Column fields are read from every row, including the row that opened a new table, so the
        // first row of a table also supplies its first column.
        String columnName = rs.getString("COLUMN_NAME");
        // A null column name marks a table with no columns (for example, a row from an outer
        // join), so the table stays in the list with an empty column list.
        if (columnName == null)
        {
          continue;
        }
        TableColumnVo tableColumnsVO = new TableColumnVo();
        // If the first rows have STM_ID 0, no table exists yet; the column is still filled in but
        // is attached to no table and is then dropped.
        if (tablesVO != null)
        {
          tablesVO.getColumns().add(tableColumnsVO);
          // Each column repeats its table's name, STM_ID, system and environment names, so it can
          // be used without its parent table.
          tableColumnsVO.setTableName(tablesVO.getTableName());
          tableColumnsVO.setStm_id(tablesVO.getStmId());
          tableColumnsVO.setSystemName(tablesVO.getSystemName());
          tableColumnsVO.setSysEnvName(tablesVO.getEnvName());
        }
        tableColumnsVO.setColumnName(columnName);
        tableColumnsVO.setType(ApplicationUtil.getEmptyIfNull(rs
            .getString("COL_TYPE")));
        tableColumnsVO.setStcmid(rs.getString("STCM_ID"));
        tableColumnsVO.setColumnAlias(rs.getString("COLUMN_ALIAS"));
        tableColumnsVO.setColumnClass(rs.getString("COLUMN_CLASS"));
        tableColumnsVO.setColumnDataType(rs.getString("COL_DATATYPE"));
        tableColumnsVO.setColumnLength(rs.getString("COL_LENGTH"));
        tableColumnsVO.setColumnPrecision(rs.getString("COL_PRECISION"));
        tableColumnsVO.setColumnScale(rs.getString("COL_SCALE"));
        tableColumnsVO.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
        tableColumnsVO.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
        tableColumnsVO.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
        tableColumnsVO.setColumnDBDefaultValue(rs
            .getString("COL_DB_DEFAULT_VALUE"));
        tableColumnsVO.setColumnETLDefaultValue(rs
            .getString("COL_ETL_DEFAULT_VALUE"));
        tableColumnsVO.setColumnDefination(rs.getString("COL_DEF"));
        tableColumnsVO.setMinValue(rs.getString("MIN_VALUE"));
        tableColumnsVO.setMaxValue(rs.getString("MAX_VALUE"));
        tableColumnsVO.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
        tableColumnsVO.setColumnComments(rs.getString("COLUMN_COMMENTS"));
        tableColumnsVO.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
        tableColumnsVO.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
        tableColumnsVO.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));
        tableColumnsVO.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
        tableColumnsVO.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
        tableColumnsVO.setSdiFlag(rs.getString("SDI_FLAG"));
        tableColumnsVO.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));

        tableColumnsVO.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));

        tableColumnsVO.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
        tableColumnsVO.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
        tableColumnsVO.setFileStartingPosition(rs
            .getString("FILE_STARTING_POSITION"));
        tableColumnsVO.setStatus(rs.getString("COL_STATUS"));
        // A null classification id becomes an empty string, matching the table-level handling
        // above.
        tableColumnsVO.setSdiClassificationId(rs.getString("SDI_CLASS_ID")==null?"":rs.getString("SDI_CLASS_ID"));
        tableColumnsVO.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
        tableColumnsVO.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs
            .getString("COL_EXPANDED_LOGICAL_NAME")));
        tableColumnsVO.setStorageType(ApplicationUtil.getEmptyIfNull(rs
            .getString("STORAGE_TYPE")));
        tableColumnsVO.setUserDef1(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION1")));
        tableColumnsVO.setUserDef2(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION2")));
        tableColumnsVO.setUserDef3(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION3")));
        tableColumnsVO.setUserDef4(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION4")));
        tableColumnsVO.setUserDef5(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION5")));
        tableColumnsVO.setUserDef6(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION6")));
        tableColumnsVO.setUserDef7(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION7")));
        tableColumnsVO.setUserDef8(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION8")));
        tableColumnsVO.setUserDef9(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION9")));
        tableColumnsVO.setUserDef10(ApplicationUtil.getEmptyIfNull(rs
            .getString("USER_DEFINATION10")));
        tableColumnsVO.setPhysicalColumnName(ApplicationUtil
            .getEmptyIfNull(rs.getString("PHYSICAL_COLUMN_NAME")));
      }

    } catch (Exception ex)
    {
      // Any failure is logged and swallowed, so callers receive the tables gathered so far
      // (possibly none) and cannot tell a failed load from a short one.
      logger.error("Exception Occured in getAllTables method", ex);
    } finally
    {
      // The result set, statement and connection are released on every path, including after an
      // exception.
      ADSConnectionPool.release(rs, pstmt, con);
    }

    return tableList;
  }

}
