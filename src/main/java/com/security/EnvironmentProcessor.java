package com.security;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.apache.log4j.Logger;

public class EnvironmentProcessor {
    private final static Logger logger = Logger.getLogger(EnvironmentProcessor.class.getName());
    
    private boolean initialized = false;
    
    /**
     * Builds one page of the comparison grid as XML for the two environments. compareType selects
     * "tableCmp" or "columnCmp". Any other value, or a database error, yields "". Each row lists
     * the differences, then the first environment's values, with differing cells styled red.
     */
    public static String loadCompareResults(String envId1, String envId2, String compareType, int start, int limit)
    {
    	ResultSet resultSet = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String result = "";
        int totalRows = -1;
        int totalRowsRead = 0;
        try
        {
            connection = ADSConnectionPool.getConnection();
           
            if("tableCmp".equals(compareType))
            {
                StringBuilder xml = new StringBuilder();
                int rowNumber = 0;
                xml.append("<rows>");
                
                String aSystemName, aEnvName, aTblName, aTblDef, aTblLoginName, aExTblLoginName, aTblComm;
                
                String bTblName, bTblDef, bTblLoginName, bExTblLoginName, bTblComm;
                
                // Both environment ids are bound twice, in the order 1,2,2,1. The named statement
                // presumably matches in each direction so that tables missing from either side are
                // returned. Parameters 5 and 6 carry the page offset and size. A different
                // statement must keep this binding order.
                statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyidspaginated");
                statement.setString(1, envId1);
                statement.setString(2, envId2);
                statement.setString(3, envId2);
                statement.setString(4, envId1);
                statement.setInt(5, start);
                statement.setInt(6, limit);
                statement.setFetchSize(1000);
                resultSet = statement.executeQuery();
                
                while (resultSet.next()) {
                	// total_rows is read from the first row only. The query is expected to repeat
                	// the full, unpaged count on every row. The flag keeps later rows from
                	// overwriting it.
                	if(totalRowsRead == 0) {
                		totalRows = resultSet.getInt("total_rows");
                		totalRowsRead = 1;
                	}
                    
                    aSystemName = resultSet.getString("A_SYSTEMNAME");
                    aEnvName = resultSet.getString("A_ENVNAME");
                    aTblName = resultSet.getString("A_TBLNAME");
                    aTblDef = resultSet.getString("A_TBLDEF");
                    aTblLoginName = resultSet.getString("A_TBLLOGINAME");
                    aExTblLoginName = resultSet.getString("A_EX_TBLLOGINAME");
                    aTblComm = resultSet.getString("A_TBLCOMM");
                    bTblName = resultSet.getString("B_TBLNAME");
                    bTblDef = resultSet.getString("B_TBLDEF");
                    bTblLoginName = resultSet.getString("B_TBLLOGINAME");
                    bExTblLoginName = resultSet.getString("B_EX_TBLLOGINAME");
                    bTblComm = resultSet.getString("B_TBLCOMM");
                    
                    // The B-side values are null when the table exists only in the first
                    // environment, so they are mapped to "" before any comparison. aTblName and
                    // aSystemName are not defaulted. The code relies on the A side always being
                    // present; a null aTblName would throw a NullPointerException at the first
                    // equalsIgnoreCase.
                    if(bTblName == null) { bTblName = ""; }
                    if(aTblDef == null) { aTblDef = ""; }
                    if(aTblLoginName == null) { aTblLoginName = ""; }
                    if(aExTblLoginName == null) { aExTblLoginName = ""; }
                    if(aTblComm == null) { aTblComm = ""; }
                    if(bTblLoginName == null) { bTblLoginName = ""; }
                    if(bExTblLoginName == null) { bExTblLoginName = ""; }
                    if(bTblComm == null) { bTblComm = ""; }
                    if(bTblDef == null) { bTblDef = ""; }
                    
                    String differences = "";
                    
                    // A table counts as the same in both environments when its names match
                    // ignoring case. Every later attribute check requires that match, so a missing
                    // table only ever reports this one message and never lists attribute
                    // differences.
                    if(!aTblName.equalsIgnoreCase(bTblName)) {
                    	differences = "Table Exists in one Environment and not the other";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblDef.equalsIgnoreCase(bTblDef)) {
                    	differences += "Definition" + " , ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblLoginName.equalsIgnoreCase(bTblLoginName)) {
                    	differences += "Logical" + " Name" + " , ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && !aExTblLoginName.equalsIgnoreCase(bExTblLoginName)) {
                    	differences += "Expanded" + " Logical" + " Name" + " , ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblComm.equalsIgnoreCase(bTblComm)) {
                    	differences += "Comments" + " , ";
                    }
                    
                    // Each difference is followed by " , ", and this cuts the text at the last
                    // comma. "Definition , Comments , " becomes "Definition , Comments ". The
                    // message for a missing table has no comma and is left whole.
                    if(differences.contains(",")) {
                    	differences = differences.substring(0, differences.lastIndexOf(','));
                    }
                    
                    xml.append("<row>");
                    // The row counter numbers rows within this page only and starts at 1. It does
                    // not take the start offset into account.
                    xml.append("<cell>").append(++rowNumber).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(differences)).append("</cell>");
                    // aSystemName is appended without toValidXML, unlike the other text cells.
                    xml.append("<cell>").append(aSystemName).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(aEnvName)).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(aTblName)).append("</cell>");
                    // The red-cell conditions repeat the difference tests above. Whenever a new
                    // compared attribute is added, it must be added in both places so the
                    // highlighting and the text agree.
                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblDef.equalsIgnoreCase(bTblDef)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aTblDef)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aTblDef)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblLoginName.equalsIgnoreCase(bTblLoginName)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aTblLoginName)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aTblLoginName)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) && !aExTblLoginName.equalsIgnoreCase(bExTblLoginName)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aExTblLoginName)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aExTblLoginName)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) && !aTblComm.equalsIgnoreCase(bTblComm)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aTblComm)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aTblComm)).append("</cell>");
                    }
                    xml.append("</row>");
                }
                
                xml.append("</rows>");
                result = xml.toString();
            } else if("columnCmp".equals(compareType)) {
            	StringBuilder xml = new StringBuilder();
                int rowNum = 0;
                xml.append("<rows>");
                
                String aSystemName, aEnvName, aTblName, aColName, aDt, aLen, aPr, aScl, aPk, aNkf, aFk, aNf, aColDef, aLoginName, aExLoginName, aComm;
                
                String bTblName, bColName, bDt, bLen, bPr, bScl, bPk, bNkf, bFk, bNf,  bColDef, bLoginName, bExLoginName, bComm;
                
                // The binding order 1,2,2,1 and the paging parameters are the same as in the table
                // branch. A change to the statement must keep both.
                statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyidspaginated");
                statement.setString(1, envId1);
                statement.setString(2, envId2);
                statement.setString(3, envId2);
                statement.setString(4, envId1);
                statement.setInt(5, start);
                statement.setInt(6, limit);
                statement.setFetchSize(1000);
                resultSet = statement.executeQuery();
                
                while (resultSet.next()) {
                	if(totalRowsRead == 0) {
                		totalRows = resultSet.getInt("total_rows");
                		totalRowsRead = 1;
                	}
                	
                    aSystemName = resultSet.getString("A_SYSTEMNAME");
                    aEnvName = resultSet.getString("A_ENVNAME");
                    aTblName = resultSet.getString("A_TBLNAME");
                    aColName = resultSet.getString("A_COLNAME");
                    aDt = resultSet.getString("A_DT");
                    aLen = resultSet.getString("A_LEN");
                    aPr = resultSet.getString("A_PR");
                    aScl = resultSet.getString("A_SCL");
                    aPk = resultSet.getString("A_PK");
                    aNkf = resultSet.getString("A_NKF");
                    aFk = resultSet.getString("A_FK");
					aNf = resultSet.getString("A_NF");
                    aColDef = resultSet.getString("A_COLDEF");
                    aLoginName = resultSet.getString("A_LOGINAME");
                    aExLoginName = resultSet.getString("A_EX_LOGINAME");
                    aComm = resultSet.getString("A_COMM");
                    bTblName = resultSet.getString("B_TBLNAME");
                    bColName = resultSet.getString("B_COLNAME");
                    bDt = resultSet.getString("B_DT");
                    bLen = resultSet.getString("B_LEN");
                    bPr = resultSet.getString("B_PR");
                    bScl = resultSet.getString("B_SCL");
                    bPk = resultSet.getString("B_PK");
                    bNkf = resultSet.getString("B_NKF");
                    bFk = resultSet.getString("B_FK");
                    bNf = resultSet.getString("B_NF");
					bColDef = resultSet.getString("B_COLDEF");
                    bLoginName = resultSet.getString("B_LOGINAME");
                    bExLoginName = resultSet.getString("B_EX_LOGINAME");
                    bComm = resultSet.getString("B_COMM");
                    
                    // The same null-to-"" mapping as in the table branch. aTblName and aColName
                    // are used without a null check, so the A side is assumed present. bColName is
                    // not defaulted, but equalsIgnoreCase(null) simply returns false.
                    if(bTblName == null) { bTblName = ""; }
                    if(aDt == null) { aDt = ""; }
                    if(aLen == null) { aLen = ""; }
                    if(aPr == null) { aPr = "";	}
                    if(aScl == null) { aScl = ""; }
                    if(aPk == null) { aPk = "";	}
                    if(aNkf == null) { aNkf = ""; }
                    if(aFk == null) { aFk = "";	}
                    if(aNf == null) { aNf = ""; }
                    if(aColDef == null) { aColDef = "";	}
                    if(aLoginName == null) { aLoginName = ""; }
                    if(aExLoginName == null) { aExLoginName = ""; }
                    if(aComm == null) { aComm = ""; }
                    if(bDt == null) { bDt = ""; }
                    if(bLen == null) { bLen = "";	}
                    if(bPr == null) { bPr = ""; }
                    if(bScl == null) { bScl = "";	}
                    if(bPk == null) { bPk = ""; }
                    if(bNkf == null) { bNkf = "";	}
                    if(bFk == null) { bFk = ""; }
                    if(bNf == null) { bNf = ""; }
                    if(bColDef == null) { bColDef = "";	}
                    if(bLoginName == null) { bLoginName = ""; }
                    if(bExLoginName == null) { bExLoginName = ""; }
                    if(bComm == null) { bComm = ""; }
                    
                    String differences = "";
                    
                    // A row is treated as a missing column only when both the table name and the
                    // column name differ. If the tables match but the columns do not, neither this
                    // message nor any attribute difference is produced, and the differences cell
                    // stays empty.
                    if(!aTblName.equalsIgnoreCase(bTblName) && !aColName.equalsIgnoreCase(bColName)) {
                    	differences = "Column Exists in one environment and not the other";
                    }
                    
                    // Attribute differences are only checked when both the table and column names
                    // match, ignoring case. All comparisons are case-insensitive string
                    // comparisons, so "10" and "010" count as different.
                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName)&& !aDt.equalsIgnoreCase(bDt)) {
                    	differences += "Data" + " Type" + ", ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aLen.equalsIgnoreCase(bLen)) {
                    	differences += "Length" + ", ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aPr.equalsIgnoreCase(bPr)) {
                    	differences += "Precision" + ", ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aScl.equalsIgnoreCase(bScl)) {
                    	differences += "Scale" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aPk.equalsIgnoreCase(bPk)) {
                    	differences += "Primary" + " Key" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aNkf.equalsIgnoreCase(bNkf)) {
                    	differences += "Natural" + " Key" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aFk.equalsIgnoreCase(bFk)) {
                    	differences += "Foreign" + " Key" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aNf.equalsIgnoreCase(bNf)) {
                    	differences += "Nullability" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aColDef.equalsIgnoreCase(bColDef)) {
                    	// This separator is " , " while the other column separators are ", ". Only
                    	// the last comma is trimmed, so the mixed spacing shows up inside the
                    	// message text.
                    	differences += "Definition" + " , ";
                    }
                    
                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aLoginName.equalsIgnoreCase(bLoginName)) {
                    	differences += "Logical" + " Name" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName) && !aExLoginName.equalsIgnoreCase(bExLoginName)) {
                    	differences += "Expanded" + " Logical" + " Name" + ", ";
                    }

                    if(aTblName.equalsIgnoreCase(bTblName) && aColName.equalsIgnoreCase(bColName)&& !aComm.equalsIgnoreCase(bComm)) {
                    	differences += "Comments" + ", ";
                    }
                    
                    // This drops the trailing ", " left by the last appended attribute. "Length,
                    // Scale, " becomes "Length, Scale".
                    if(differences.contains(",")) {
                    	differences = differences.substring(0, differences.lastIndexOf(','));
                    }
                    
                    xml.append("<row>");
                    xml.append("<cell>").append(++rowNum).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(differences)).append("</cell>");
                    xml.append("<cell>").append(aSystemName).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(aEnvName)).append("</cell>");
                    xml.append("<cell>").append(ApplicationUtil.toValidXML(aTblName)).append("</cell>");
                    xml.append("<cell >").append(ApplicationUtil.toValidXML(aColName)).append("</cell>");
                    // The type, length, precision, scale, key and nullability values are appended
                    // without toValidXML. Only the definition, name and comment cells are escaped.
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aDt.equalsIgnoreCase(bDt)) {
                    	xml.append("<cell style='color:red'>").append(aDt).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aDt).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aLen.equalsIgnoreCase(bLen)) {
                    	xml.append("<cell style='color:red'>").append(aLen).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aLen).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aPr.equalsIgnoreCase(bPr)) {
                    	xml.append("<cell style='color:red'>").append(aPr).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aPr).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aScl.equalsIgnoreCase(bScl)) {
                    	xml.append("<cell style='color:red'>").append(aScl).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aScl).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&   !aPk.equalsIgnoreCase(bPk)) {
                    	xml.append("<cell style='color:red'>").append(aPk).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aPk).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aNkf.equalsIgnoreCase(bNkf)) {
                    	xml.append("<cell style='color:red'>").append(aNkf).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aNkf).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aFk.equalsIgnoreCase(bFk)) {
                    	xml.append("<cell style='color:red'>").append(aFk).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aFk).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aNf.equalsIgnoreCase(bNf)) {
                    	xml.append("<cell style='color:red'>").append(aNf).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(aNf).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aColDef.equalsIgnoreCase(bColDef)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aColDef)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aColDef)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aLoginName.equalsIgnoreCase(bLoginName)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aLoginName)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aLoginName)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aExLoginName.equalsIgnoreCase(bExLoginName)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aExLoginName)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aExLoginName)).append("</cell>");
                    }
                    if(aTblName.equalsIgnoreCase(bTblName) &&  aColName.equalsIgnoreCase(bColName) &&  !aComm.equalsIgnoreCase(bComm)) {
                    	xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(aComm)).append("</cell>");
                    } else {
                    	xml.append("<cell>").append(ApplicationUtil.toValidXML(aComm)).append("</cell>");
                    }

                    xml.append("</row>");
                }

                xml.append("</rows>");
                result = xml.toString();
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during loadCompareResults method," +
                         "for environmentId1: " +
                         ApplicationUtil.replaceCLRFString(envId1) +
                         " environmentId2: " +
                         ApplicationUtil.replaceCLRFString(envId2), e);
        } finally {
        	// The result set, statement and connection are released on every path, including a
        	// failed getConnection where all three may still be null.
        	ADSConnectionPool.release(resultSet, statement, connection);
        }
        
        // Runs after the finally block, so it also runs when the query failed. In that case result
        // is still "" and replaceFirst finds no "<rows>", so the caller gets an empty string
        // rather than an empty grid. On success with no rows, totalRows stays -1 and the header
        // reads total_count='-1'. For example, start=40 with a first row reporting total_rows=95
        // gives "<rows total_count='95' pos='40'>".
        result = result.replaceFirst("<rows>", "<rows total_count='"+totalRows+"' pos='"+start+"'>");
        return result;
    }
   
    /**
     * Returns the SCE_ID of the first matching row, or "" when nothing matches or the query fails.
     * Callers cannot tell those two cases apart.
     */
    public static String getEnvironmentId(String systemId, String envName) {
    	ResultSet resultSet = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String environmentId = "";
        try
        {
            connection = ADSConnectionPool.getConnection();
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentid");
            statement.setString(1, systemId);
            statement.setString(2, envName);

            resultSet = statement.executeQuery();
            if (resultSet.next()) {
            	environmentId = resultSet.getString("SCE_ID");
            }
            
        } catch (SQLException e) {
            logger.error("Exception Occured during getEnvironmentId method," +
                         "for systemId: " +
                         ApplicationUtil.replaceCLRFString(systemId) +
                         "envName: " +
                         ApplicationUtil.replaceCLRFString(envName), e);
        } finally {
        	ADSConnectionPool.release(resultSet, statement, connection);
        }
        
        return environmentId;
    }
    
    /**
     * Same as getEnvironmentId but looks the environment up by system name. The log text still
     * names getEnvironmentId and systemId.
     */
    public static String getEnvironmentIdBySystemName(String systemName, String envName) {
    	ResultSet resultSet = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String environmentId = "";
        try
        {
            connection = ADSConnectionPool.getConnection();
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentidsysname");
            statement.setString(1, systemName);
            statement.setString(2, envName);

            resultSet = statement.executeQuery();
            if (resultSet.next()) {
            	environmentId = resultSet.getString("SCE_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during getEnvironmentId method," +
                         "for systemId: " +
                         ApplicationUtil.replaceCLRFString(systemName) +
                         "envName: " +
                         ApplicationUtil.replaceCLRFString(envName), e);
        } finally {
        	ADSConnectionPool.release(resultSet, statement, connection);
        }
        
        return environmentId;
    }
    
    /**
     * Returns the STM_ID of the first row matching the key and name, or "" when there is no match
     * or the query fails.
     */
    public static String getTableId(String tableKey, String tableName) {
    	ResultSet resultSet = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String tableId = "";
        try
        {
            connection = ADSConnectionPool.getConnection();
            statement = SqlStatementFactory.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettableid");
            statement.setString(1, tableKey);
            statement.setString(2, tableName);

            resultSet = statement.executeQuery();
            if (resultSet.next()) {
            	tableId = resultSet.getString("STM_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during getTableId method," +
                         "for tableId: " +
                         tableId +
                         " tableName: " +
                         ApplicationUtil.replaceCLRFString(tableName), e);
        } finally {
        	ADSConnectionPool.release(resultSet, statement, connection);
        }
        
        return tableId;
    }
}
