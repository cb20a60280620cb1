package com.security;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.apache.log4j.Logger;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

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


	/**
	 * Builds the grid XML comparing the tables ("tableCmp") or columns ("columnCmp")
	 * of two environments. Returns an empty string for any other type or on SQL errors.
	 */
	public static String buildComparisonXml(String id1, String id2, String type) {
		// Declared outside the try so the finally block can release whatever was opened before a
		// failure.
		ResultSet resultSet = null;
		Connection connection = null;		
		PreparedStatement statement = null;
		String results = "";
		
		
		int i = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			if ("tableCmp".equals(type)) {
				StringBuilder xml = new StringBuilder();
				xml.append("<rows>");
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids");
				// The four placeholders take the ids in the order id1, id2, id2, id1, so the query
				// reads both environments from each side; changing the order swaps which
				// environment is reported as A.
				statement.setString(1, id1);
				statement.setString(2, id2);				
				statement.setString(3, id2);
				statement.setString(4, id1);

				// Rows are streamed in batches of 1000 from the driver rather than one per round
				// trip.
				statement.setFetchSize(1000);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {

					String A_SYSTEMNAME = resultSet.getString("A_SYSTEMNAME");
					String A_ENVNAME = resultSet.getString("A_ENVNAME");
					String A_TBLNAME = resultSet.getString("A_TBLNAME");
					String A_TBLDEF = resultSet.getString("A_TBLDEF");
					String A_TBLLOGINAME = resultSet.getString("A_TBLLOGINAME");
					String A_EX_TBLLOGINAME = resultSet.getString("A_EX_TBLLOGINAME");
					String A_TBLCOMM = resultSet.getString("A_TBLCOMM");
					String B_TBLNAME = resultSet.getString("B_TBLNAME");
					String B_TBLDEF = resultSet.getString("B_TBLDEF");
					String B_TBLLOGINAME = resultSet.getString("B_TBLLOGINAME");
					String B_EX_TBLLOGINAME = resultSet.getString("B_EX_TBLLOGINAME");
					String B_TBLCOMM = resultSet.getString("B_TBLCOMM");

					if(B_TBLNAME == null){
						B_TBLNAME = "";
					}
					if(A_TBLDEF == null){
						A_TBLDEF = "";
					}
					if(A_TBLLOGINAME == null){
						A_TBLLOGINAME = "";
					}
					if(A_EX_TBLLOGINAME == null){
						A_EX_TBLLOGINAME = "";
					}
					if(A_TBLCOMM == null){
						A_TBLCOMM = "";
					}
					if(B_TBLLOGINAME == null){
						B_TBLLOGINAME = "";
					}
					if(B_EX_TBLLOGINAME == null){
						B_EX_TBLLOGINAME = "";
					}
					if(B_TBLCOMM == null){
						B_TBLCOMM = "";
					}
					if(B_TBLDEF == null){
						B_TBLDEF = "";
					}

					String multiple = "";
					// A_TBLNAME is never defaulted, so a null table name on the A side throws
					// NullPointerException here; only B_TBLNAME is replaced with "" when the B
					// side has no matching table.
					if (!A_TBLNAME.equalsIgnoreCase(B_TBLNAME)) {
						multiple = "Table Exists in one Environment and not the other";
					}



					// Attribute differences are only checked when both sides name the same table,
					// ignoring case; for a one-sided table the text stays the single "exists in
					// one" message with no trailing separator.
					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
						multiple += "Definition , ";						
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
						multiple += "Logical Name , ";						
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
						multiple += "Expanded Logical Name , ";						
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
						multiple += "Comments , ";						
					}
					
					// Each difference label ends with " , ", so cutting at the last comma drops
					// the final separator; "Definition , Comments , " becomes "Definition ,
					// Comments ". The "exists in one" message has no comma and is left whole.
					if(multiple.contains(",")){
						multiple = multiple.substring(0,multiple.lastIndexOf(','));
					}

					xml.append("<row>");
					// The first cell is a 1-based running row number, counted separately from any
					// key the query returns.
					xml.append("<cell>").append(++i).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(multiple)).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_SYSTEMNAME)).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_ENVNAME)).append("</cell>");
					xml.append("<cell class=\"ammGrid\" style='font-weight:bold'>").append(ApplicationUtil.toValidXML(A_TBLNAME)).append("</cell>");

					// The same condition as the label check above decides the red highlight, so a
					// cell is red exactly when its name appears in the differences text. Keep the
					// two in step when adding a compared field.
					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_TBLDEF)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_TBLDEF)).append("</cell>");
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_TBLLOGINAME)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_TBLLOGINAME)).append("</cell>");
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_EX_TBLLOGINAME)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_EX_TBLLOGINAME)).append("</cell>");
					}

					if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_TBLCOMM)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_TBLCOMM)).append("</cell>");
					}
					xml.append("</row>");
				}
				xml.append("</rows>");
				results = xml.toString();

			} 
			else if ("columnCmp".equals(type)) {

				// Separate counter for the column grid, so its row numbers also start at 1.
				int k = 0;
				StringBuilder xml = new StringBuilder();
				xml.append("<rows>");
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids");
				statement.setString(1, id1);
				statement.setString(2, id2);
				statement.setString(3, id2);
				statement.setString(4, id1);
				statement.setFetchSize(1000);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {

					String A_SYSTEMNAME = resultSet.getString("A_SYSTEMNAME");
					String A_ENVNAME = resultSet.getString("A_ENVNAME");
					String A_TBLNAME = resultSet.getString("A_TBLNAME");
					String A_COLNAME = resultSet.getString("A_COLNAME");					
					String A_DT = resultSet.getString("A_DT");
					String A_LEN = resultSet.getString("A_LEN");
					String A_PR = resultSet.getString("A_PR");
					String A_SCL = resultSet.getString("A_SCL");					
					String A_PK = resultSet.getString("A_PK");
					String A_NKF = resultSet.getString("A_NKF");
					String A_FK = resultSet.getString("A_FK");
					String A_NF = resultSet.getString("A_NF");
					String A_COLDEF = resultSet.getString("A_COLDEF");
					String A_LOGINAME = resultSet.getString("A_LOGINAME");
					String A_EX_LOGINAME = resultSet.getString("A_EX_LOGINAME");
					String A_COMM = resultSet.getString("A_COMM");
					String B_TBLNAME = resultSet.getString("B_TBLNAME");
					String B_COLNAME = resultSet.getString("B_COLNAME");
					String B_DT = resultSet.getString("B_DT");					
					String B_LEN = resultSet.getString("B_LEN");
					String B_PR = resultSet.getString("B_PR");
					String B_SCL = resultSet.getString("B_SCL");
					String B_PK = resultSet.getString("B_PK");
					String B_NKF = resultSet.getString("B_NKF");
					String B_FK = resultSet.getString("B_FK");
					String B_NF = resultSet.getString("B_NF");
					String B_COLDEF = resultSet.getString("B_COLDEF");
					String B_EX_LOGINAME = resultSet.getString("B_EX_LOGINAME");
					String B_LOGINAME = resultSet.getString("B_LOGINAME");					
					String B_COMM = resultSet.getString("B_COMM");

					// Only B_TBLNAME among the names is defaulted; A_TBLNAME, A_COLNAME and
					// B_COLNAME are used as they come back, and a null in A_TBLNAME or A_COLNAME
					// throws NullPointerException in the comparisons below.
					if(B_TBLNAME == null){
						B_TBLNAME = "";
					}


					if(A_DT == null){
						A_DT = "";
					}					
					if(A_LEN == null){
						A_LEN = "";
					}				
					if(A_PR == null){
						A_PR = "";
					}				
					if(A_SCL == null){
						A_SCL = "";
					}
					if(A_PK == null){
						A_PK = "";
					}
					if(A_NKF == null){
						A_NKF = "";
					}
					if(A_FK == null){
						A_FK = "";
					}				
					if(A_NF == null){
						A_NF = "";
					}
					if(A_COLDEF == null){
						A_COLDEF = "";
					}
					if(A_LOGINAME == null){
						A_LOGINAME = "";
					}
					if(A_EX_LOGINAME == null){
						A_EX_LOGINAME = "";
					}
					if(A_COMM == null){
						A_COMM = "";
					}
					if(B_DT == null){
						B_DT = "";
					}
					if(B_LEN == null){
						B_LEN = "";
					}					
					if(B_PR == null){
						B_PR = "";
					}					
					if(B_SCL == null){
						B_SCL = "";
					}
					if(B_PK == null){
						B_PK = "";
					}
					if(B_NKF == null){
						B_NKF = "";
					}
					if(B_FK == null){
						B_FK = "";
					}
					if(B_NF == null){
						B_NF = "";
					}
					if(B_COLDEF == null){
						B_COLDEF = "";
					}
					if(B_LOGINAME == null){
						B_LOGINAME = "";
					}
					if(B_EX_LOGINAME == null){
						B_EX_LOGINAME = "";
					}
					if(B_COMM == null){
						B_COMM = "";
					}					

					String multiple="";
					// Both the table and the column name must differ for the "exists in one"
					// message. When only one of them differs, no message and no attribute
					// differences are produced and the cell stays empty.
					if(!A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_COLNAME.equalsIgnoreCase(B_COLNAME)){
						multiple = "Column Exists in one environment and not the other";
					}					
					// Each attribute is compared as text, ignoring case, and only when the table
					// and column both match; a null on either side was turned into "" above, so
					// null and empty count as equal.
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_DT.equalsIgnoreCase(B_DT)){
						multiple +="Data Type, ";
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_LEN.equalsIgnoreCase(B_LEN)){
						multiple +="Length, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_PR.equalsIgnoreCase(B_PR)){
						multiple +="Precision, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_SCL.equalsIgnoreCase(B_SCL)){
						multiple +="Scale, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_PK.equalsIgnoreCase(B_PK)){
						multiple +="Primary Key, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_NKF.equalsIgnoreCase(B_NKF)){
						multiple +="Natural Key, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_FK.equalsIgnoreCase(B_FK)){
						multiple +="Foreign Key, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_NF.equalsIgnoreCase(B_NF)){
						multiple +="Nullability, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_COLDEF.equalsIgnoreCase(B_COLDEF)){
						multiple +="Definition , ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)){
						multiple +="Logical Name, ";
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)){
						multiple +="Expanded Logical Name, ";
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_COMM.equalsIgnoreCase(B_COMM)){
						multiple +="Comments, ";
					}	
					
					// Labels here mostly end in ", " (Definition uses " , "), and the trailing
					// separator after the last label is removed the same way as for tables; for
					// example "Length, Scale, " becomes "Length, Scale".
					if(multiple.contains(",")){
						multiple = multiple.substring(0,multiple.lastIndexOf(','));
					}
					
					xml.append("<row>");
					xml.append("<cell>").append(++k).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(multiple)).append("</cell>");
					// Unlike the other name cells, the system name, data type, length, precision,
					// scale and key and nullability flags are appended without passing through
					// toValidXML.
					xml.append("<cell class=\"ammGrid\">").append(A_SYSTEMNAME).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_ENVNAME)).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_TBLNAME)).append("</cell>");
					xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_COLNAME)).append("</cell>");					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_DT.equalsIgnoreCase(B_DT)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_DT).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_DT).append("</cell>");
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_LEN.equalsIgnoreCase(B_LEN)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_LEN).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_LEN).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_PR.equalsIgnoreCase(B_PR)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_PR).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_PR).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_SCL.equalsIgnoreCase(B_SCL)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_SCL).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_SCL).append("</cell>");
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_PK.equalsIgnoreCase(B_PK)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_PK).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_PK).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_NKF.equalsIgnoreCase(B_NKF)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_NKF).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_NKF).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_FK.equalsIgnoreCase(B_FK)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(A_FK).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_FK).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_NF.equalsIgnoreCase(B_NF)){
						// This red cell and the two logical name cells below carry only the inline
						// style, without the ammGrid class the other cells use.
						xml.append("<cell style='color:red'>").append(A_NF).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(A_NF).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_COLDEF.equalsIgnoreCase(B_COLDEF)){
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_COLDEF)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_COLDEF)).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)){
						xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(A_LOGINAME)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_LOGINAME)).append("</cell>");
					}
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)){
						xml.append("<cell style='color:red'>").append(ApplicationUtil.toValidXML(A_EX_LOGINAME)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_EX_LOGINAME)).append("</cell>");
					}					
					if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME) && !A_COMM.equalsIgnoreCase(B_COMM)){						
						xml.append("<cell class=\"ammGrid\" style='color:red'>").append(ApplicationUtil.toValidXML(A_COMM)).append("</cell>");
					} else {
						xml.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(A_COMM)).append("</cell>");
					}			
					xml.append("</row>");
				}
				xml.append("</rows>");
				results = xml.toString();
			}

		}
		catch (SQLException ex) {
			logger.error("Exception Occured during loadTableCompareResults method," +
					"for tableId1: "+ ApplicationUtil.replaceCLRFString(id1) +" tableId2: "+ ApplicationUtil.replaceCLRFString(id2), ex);
		}
		finally {
			// Releases the result set, statement and connection on every path, including an
			// unknown type where the statement and result set were never created and are still
			// null.
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return results;
	}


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


	private CommonDao commonDao =  new CommonDao();

   /** Export Headers */   
    private static final String[] exportHeaders = { "#", "Change Description" ,"System Name" , "Environment" , "Table" , "Definition" , "Logical Name" , "Expanded Logical Name" , "Comments" };

    private static final String[] headers = { "#", "Change Description" , "System Name" , "Environment" , "Table" , "Column" , "Data Type" , "Length" , "Precision" , "Scale" ,
    										 "primary Key" , "Natural Key" , "Foreign key"  , "Nullability"  , "Definition" , "Logical Name", "Expanded Logical Name", "Comments" };

    /**
     * Fills the sheet with a header row, then one row per table pair returned for the two version
     * ids. Only the A-side values are written; the B-side values are used only to build the change
     * description and to choose cell styles. If the query fails, the error is logged and the
     * partly filled sheet is still returned.
     */
    public static Sheet exportTableLevelChanges(Sheet sheet, CellStyle headerCellStyle ,String systemVersionid1,String systemVersionid2, CellStyle otherCellStyle) {
		Connection conn = null;
		PreparedStatement ps         = null;
		ResultSet rs                 = null;	
		int rowCount=1;
		try
		{
			conn=ADSConnectionPool.getConnection(); 
			int rowIdx=0;
			Row row = sheet.createRow(rowIdx);
            Cell cell = null;                
            for (int colIdx = 0; colIdx < exportHeaders.length; colIdx++) {
                cell = row.createCell(colIdx);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(exportHeaders[colIdx]);
                sheet.autoSizeColumn(colIdx);
                cell.setCellStyle(headerCellStyle);
            }              
            rowIdx++;
            row = null;
            cell = null;
		    
			// The ids are bound in the order first, second, second, first. This order must match
			// the placeholders in the loaded query, so swapping any two changes which side lands
			// in the A and B columns.
			ps	= SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyids");
			ps.setString(1, systemVersionid1);
            ps.setString(2, systemVersionid2);
            ps.setString(3, systemVersionid2);
			ps.setString(4, systemVersionid1);
			// Rows are streamed in batches of 1000, so large comparisons are not loaded into
			// memory all at once.
			ps.setFetchSize(1000);
			rs	= ps.executeQuery();
         
         // Each row pairs a table of environment A with the same table of environment B
			while (rs.next()) {
				row = sheet.createRow(rowIdx);
				
				String systemName=rs.getString("A_SYSTEMNAME");
				String envName=rs.getString("A_ENVNAME");
				
			 // Table Name : Table A
				String Atablename=rs.getString("A_TBLNAME");
			 // Table Definition : Table A
				String Atabledef=rs.getString("A_TBLDEF");
			 // Table Logical Name : Table A
				String Atablelname=rs.getString("A_TBLLOGINAME");
			 // Table Expanded Logical Name : Table A
				String Atblelnamex=rs.getString("A_EX_TBLLOGINAME");
			 // Table comments : Table A
				String Atblecmnt=rs.getString("A_TBLCOMM");
			 // Table Name : Table B
				String Btablename=rs.getString("B_TBLNAME");
			 // Table Definition : Table B
				String Btabledef=rs.getString("B_TBLDEF");
			 // Table Logical Name : Table B
				String Btablelname=rs.getString("B_TBLLOGINAME");
			 // Table Expanded Logical Name : Table B
				String Btablelnamex=rs.getString("B_EX_TBLLOGINAME");
			 // Table comments : Table B
				String Btblecmnt=rs.getString("B_TBLCOMM");
				
				// Every value except the A table name is defaulted to an empty string, so a
				// missing B table compares as "" and counts as a mismatch. The comparisons below
				// call methods on the A name directly.
				if(Btablename == null) Btablename="";
				if(Atabledef == null) Atabledef="";
				if(Atablelname == null) Atablelname="";
				if(Atblelnamex == null) Atblelnamex="";
				if(Atblecmnt == null) Atblecmnt="";
				if(Btablelname == null) Btablelname="";
				if(Btablelnamex == null) Btablelnamex="";
				if(Btblecmnt == null) Btblecmnt="";
				if(Btabledef == null) Btabledef="";
				
				String ChangeDescription = "";
				
				// All comparisons ignore case, so names or definitions that differ only in case
				// are not reported. When the names differ, the other attributes are not compared,
				// and the description keeps its full text because it contains no comma.
				if(Atablename.equalsIgnoreCase(Btablename) == false) {
					ChangeDescription = "Table Exists in one Environment and not the other";
				}
				if (Atablename.equalsIgnoreCase(Btablename) == true && Atabledef.equalsIgnoreCase(Btabledef) == false) {
					ChangeDescription = ChangeDescription +"Definition" + " , " ;
				}
				if (Atablename.equalsIgnoreCase(Btablename) == true && Atablelname.equalsIgnoreCase(Btablelname) == false) {
					ChangeDescription = ChangeDescription +"Logical Name"  + " , " ;
				}
				if (Atablename.equalsIgnoreCase(Btablename) == true && Atblelnamex.equalsIgnoreCase(Btablelnamex) == false) {
					ChangeDescription = ChangeDescription +"Expanded Logical Name"  + " , " ;
				}
				if (Atablename.equalsIgnoreCase(Btablename) == true && Atblecmnt.equalsIgnoreCase(Btblecmnt) == false) {
					ChangeDescription = ChangeDescription +"Comments"  + " , " ;
				}
				
			// Each attribute label is followed by " , ". Cutting at the last comma drops the
			// trailing separator: "Definition , Comments , " becomes "Definition , Comments ",
			// keeping one trailing space.
			if(ChangeDescription.contains(","))
			{
				ChangeDescription=ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
			}
				// All Values
				String[] allValues =new String[9];
				allValues[0] = String.valueOf(rowCount);
				allValues[1] = ChangeDescription;
				allValues[2] = systemName;
				allValues[3] = envName;
				allValues[4] = Atablename;
				allValues[5] = Atabledef;
				allValues[6] = Atablelname;
				allValues[7] = Atblelnamex;
				allValues[8] = Atblecmnt;
				
                // The conditions for cell highlighting repeat the description checks, and each
                // must point at the column holding that attribute: 5 for definition, 6 for logical
                // name, 7 for expanded logical name, 8 for comments.
                for(int colIdx=0 ; colIdx < exportHeaders.length ; colIdx++) {
                    cell = row.createCell(colIdx);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue( allValues[colIdx]);
                    
                    // The serial number cell uses the header style so that row numbers stand out.
                    if(colIdx==0) {
                        cell.setCellStyle(headerCellStyle);
                    }
                    if((Atablename.equalsIgnoreCase(Btablename) == true) && Atabledef.equalsIgnoreCase(Btabledef) == false && colIdx==5) {
                        cell.setCellStyle(otherCellStyle);
                    }
                    if((Atablename.equalsIgnoreCase(Btablename) == true) && Atablelname.equalsIgnoreCase(Btablelname) == false && colIdx==6) {
                        cell.setCellStyle(otherCellStyle);
                    }
                    if((Atablename.equalsIgnoreCase(Btablename) == true) && Atblelnamex.equalsIgnoreCase(Btablelnamex) == false && colIdx==7) {
                        cell.setCellStyle(otherCellStyle);
                    }
                    if((Atablename.equalsIgnoreCase(Btablename) == true) && Atblecmnt.equalsIgnoreCase(Btblecmnt) == false && colIdx==8) {
                        cell.setCellStyle(otherCellStyle);
                    }
                }
          
            // rowIdx counts sheet rows and includes the header, while rowCount is the 1-based
            // serial shown in column 0. After the first data row they are 2 and 2, so they stay
            // equal, but only rowIdx decides where the next row is placed.
            rowIdx++;
            rowCount++;
			}
		} 
		catch (Exception e)	{
			
			logger.error("Exception Occured during Getting the exportTableLevelChanges", e);
		}
		finally {
			
			// Runs on both success and failure, so the pooled connection is returned even when the
			// export stops partway through.
			ADSConnectionPool.release(rs, ps, conn);
		}
		
		return sheet;
	}

    /**
     * Column-level counterpart of the table export. It writes 18 columns per row and compares
     * eleven attributes of each column pair.
     */
    public static Sheet exportColumnLevelChanges(Sheet sheet, CellStyle headerCellStyle ,String systemVersionid1,String systemVersionid2, CellStyle otherCellStyle) {
		Connection conn = null;
		PreparedStatement ps         = null;
		ResultSet rs                 = null;
		int rowCount=1;
		try
		{
            
			conn=ADSConnectionPool.getConnection();
			
			
			int rowIdx=0;
			Row row = sheet.createRow(rowIdx);
            Cell cell = null;               
            for (int colIdx = 0; colIdx < headers.length; colIdx++) {
                cell = row.createCell(colIdx);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(headers[colIdx]);
                // Columns are auto-sized while only the header row exists, so the widths fit the
                // header text, not the data written later.
                sheet.autoSizeColumn(colIdx);
                cell.setCellStyle(headerCellStyle);
            }             
            rowIdx++;
            row = null;
            cell = null;
			
			
			// This uses the same id binding order as the table query: first, second, second,
			// first.
			ps	= SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyids");
			ps.setString(1, systemVersionid1);
            ps.setString(2, systemVersionid2);
            ps.setString(3, systemVersionid2);
			ps.setString(4, systemVersionid1);
			ps.setFetchSize(1000);
		    rs	= ps.executeQuery();
		    
		    while (rs.next()) {
		    	row = sheet.createRow(rowIdx);
		    	

				String systemName=rs.getString("A_SYSTEMNAME");
				String envName=rs.getString("A_ENVNAME");
			// Table name : Column A
				String A_TBLNAME=rs.getString("A_TBLNAME");
			// Column name : Column A
				String A_COLUMNNAME=rs.getString("A_COLNAME");
			// Data Type : Column A
				String A_DATATYPE=rs.getString("A_DT");
				
			// Length : Column A
				String A_LENGTH=rs.getString("A_LEN");
			// Precision : Column A
				String A_PRECISION=rs.getString("A_PR");
				
			// Scale : Column A
				String A_SCALE=rs.getString("A_SCL");
			// Primary Key : Column A
				String A_PRIMARYKEY=rs.getString("A_PK");
				
			// Natural Key : Column A
				String A_NATURALKEY=rs.getString("A_NKF");
			// Foreign key : Column A
				String A_FOREIGNKEY=rs.getString("A_FK");
				
			// Nullability : Column A
				String A_NULLABILITY=rs.getString("A_NF");
			// Definition : Column A
				String A_DEFINITION=rs.getString("A_COLDEF");
				
			// Logical Name : Column A
				String A_LOGICALNAME=rs.getString("A_LOGINAME");
			// Expanded Logical Name : Column A
				String A_EXPLOGICALNAME=rs.getString("A_EX_LOGINAME");
				
			// Comments : Column A
				String A_COMMENTS=rs.getString("A_COMM");
				
				
	         // Table name : Column B
				String B_TBLNAME=rs.getString("B_TBLNAME");

			 // Column name : Column B
				String B_COLUMNNAME=rs.getString("B_COLNAME");

			 // Data Type : Column B
				String B_DATATYPE=rs.getString("B_DT");

				
				// Length : Column B
				String B_LENGTH=rs.getString("B_LEN");
				
				// Precision : Column B
				String B_PRECISION=rs.getString("B_PR");
				
				// Scale : Column B
				String B_SCALE=rs.getString("B_SCL");
				
				// Primary Key : Column B
				String B_PRIMARYKEY=rs.getString("B_PK");
				
				// Natural Key : Column B
				String B_NATURALKEY=rs.getString("B_NKF");
				
				// Foreign Key : Column B
				String B_FOREIGNKEY=rs.getString("B_FK");
				
				// Nullability : Column B
				String B_NULLABILITY=rs.getString("B_NF");
				
				// Definition : Column B
				String B_DEFINITION=rs.getString("B_COLDEF");
				
				// Logical Name : Column B
				String B_LOGICALNAME=rs.getString("B_LOGINAME");
				
				// Expanded Logical Name : Column B
				String B_EXPLOGICALNAME=rs.getString("B_EX_LOGINAME");
				
				// Comments : Column B
				String B_COMMENTS=rs.getString("B_COMM");
				
				// The A table name and both column names are not defaulted, so a null value in any
				// of them reaches equalsIgnoreCase as it is.
				if(B_TBLNAME == null) B_TBLNAME="";
				if(A_DATATYPE == null) A_DATATYPE="";
				if(A_LENGTH == null) A_LENGTH="";
				if(A_PRECISION == null) A_PRECISION="";
				if(A_SCALE == null) A_SCALE="";
				if(A_PRIMARYKEY == null) A_PRIMARYKEY="";
				if(A_NATURALKEY == null) A_NATURALKEY="";
				if(A_FOREIGNKEY == null) A_FOREIGNKEY="";
				if(A_NULLABILITY == null) A_NULLABILITY="";
				if(A_DEFINITION == null) A_DEFINITION="";
				if(A_LOGICALNAME == null) A_LOGICALNAME="";
				if(A_EXPLOGICALNAME == null) A_EXPLOGICALNAME="";
				if(A_COMMENTS == null) A_COMMENTS="";
				
				
				if(B_DATATYPE == null) B_DATATYPE="";
				if(B_LENGTH == null) B_LENGTH="";
				if(B_PRECISION == null) B_PRECISION="";
				if(B_SCALE == null) B_SCALE="";
				if(B_PRIMARYKEY == null) B_PRIMARYKEY="";
				if(B_NATURALKEY == null) B_NATURALKEY="";
				if(B_FOREIGNKEY == null) B_FOREIGNKEY="";
				if(B_NULLABILITY == null) B_NULLABILITY="";
				if(B_DEFINITION == null) B_DEFINITION="";
				if(B_LOGICALNAME == null) B_LOGICALNAME="";
				if(B_EXPLOGICALNAME == null) B_EXPLOGICALNAME="";
				if(B_COMMENTS == null) B_COMMENTS="";
				
				String ChangeDescription = "";
				
				// The existence message is set only when both the table name and the column name
				// differ. If just one of them differs, neither branch runs and the description
				// stays empty.
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == false && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == false) {
					ChangeDescription = "Column Exists in one environment and not the other";
				}
				// Attributes are compared only when the table and column both match, and the
				// checks run in the same order as the sheet columns, so the description lists
				// differences from left to right.
				if(A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME)) {
					
					if(A_DATATYPE.equalsIgnoreCase(B_DATATYPE) == false) {
					ChangeDescription = ChangeDescription +"Data Type" + ", " ;
					}
					if(A_LENGTH.equalsIgnoreCase(B_LENGTH) == false) {
					ChangeDescription = ChangeDescription +"Length" + ", " ;
					}
					if(A_PRECISION.equalsIgnoreCase(B_PRECISION) == false) {
					ChangeDescription = ChangeDescription +"Precision" + ", " ;
					}
					if(A_SCALE.equalsIgnoreCase(B_SCALE) == false) {
					ChangeDescription = ChangeDescription +"Scale" + ", " ;
					}
					if(A_PRIMARYKEY.equalsIgnoreCase(B_PRIMARYKEY) == false) {
					ChangeDescription = ChangeDescription +"Primary Key" + ", " ;
					}
					if(A_NATURALKEY.equalsIgnoreCase(B_NATURALKEY) == false) {
					ChangeDescription = ChangeDescription +"Natural Key" + ", " ;
					}
					if(A_FOREIGNKEY.equalsIgnoreCase(B_FOREIGNKEY) == false) {
					ChangeDescription = ChangeDescription +"Foreign Key"  + ", " ;
					}
					if(A_NULLABILITY.equalsIgnoreCase(B_NULLABILITY) == false) {
					ChangeDescription = ChangeDescription +"Nullability"  + ", " ;
					}
					if(A_DEFINITION.equalsIgnoreCase(B_DEFINITION) == false) {
					ChangeDescription = ChangeDescription +"Definition"  + " , " ;
					}
					if(A_LOGICALNAME.equalsIgnoreCase(B_LOGICALNAME) == false) {
					ChangeDescription = ChangeDescription +"Logical Name"  + ", " ;
					}
					if(A_EXPLOGICALNAME.equalsIgnoreCase(B_EXPLOGICALNAME) == false) {
					ChangeDescription = ChangeDescription +"Expanded Logical Name"  + ", " ;
					}
					if(A_COMMENTS.equalsIgnoreCase(B_COMMENTS) == false) {
					ChangeDescription = ChangeDescription +"Comments"  + ", " ;
					}
					
				}
				// This trims everything from the last comma onward. For example, "Length, Scale, "
				// becomes "Length, Scale".
				if(ChangeDescription.contains(","))
				{
					ChangeDescription=ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
				}
				// The array must have the same length as headers (18), because both are indexed by
				// the same column loop.
				String[] allValues =new String[18];
				allValues[0] = String.valueOf(rowCount);
				allValues[1] = ChangeDescription;
				allValues[2] = systemName;
				allValues[3] = envName;
				allValues[4] = A_TBLNAME;
				allValues[5] = A_COLUMNNAME;
				allValues[6] = A_DATATYPE;
				allValues[7] = A_LENGTH;
				allValues[8] = A_PRECISION;
				allValues[9] = A_SCALE;
				allValues[10] = A_PRIMARYKEY;
				allValues[11] = A_NATURALKEY;
				allValues[12] = A_FOREIGNKEY;
				allValues[13] = A_NULLABILITY;
				allValues[14] = A_DEFINITION;
				allValues[15] = A_LOGICALNAME;
				allValues[16] = A_EXPLOGICALNAME;
				allValues[17] = A_COMMENTS;
			
				for(int colIdx = 0; colIdx < headers.length; colIdx++) {
                    cell = row.createCell(colIdx);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue( allValues[colIdx]);
					
					// Column 0 holds the serial number and is styled like the header.
					if(colIdx==0) {
						cell.setCellStyle(headerCellStyle);
					}
					// Each highlight rule pairs one attribute with its sheet column, from 6 for
					// data type through 17 for comments. If the column order changes, both
					// allValues and these indexes must be updated together.
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_DATATYPE.equalsIgnoreCase(B_DATATYPE) == false && colIdx==6) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_LENGTH.equalsIgnoreCase(B_LENGTH) == false && colIdx==7) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_PRECISION.equalsIgnoreCase(B_PRECISION) == false && colIdx==8) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_SCALE.equalsIgnoreCase(B_SCALE) == false && colIdx==9) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_PRIMARYKEY.equalsIgnoreCase(B_PRIMARYKEY) == false && colIdx==10) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_NATURALKEY.equalsIgnoreCase(B_NATURALKEY) == false && colIdx==11) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_FOREIGNKEY.equalsIgnoreCase(B_FOREIGNKEY) == false && colIdx==12) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_NULLABILITY.equalsIgnoreCase(B_NULLABILITY) == false && colIdx==13) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_DEFINITION.equalsIgnoreCase(B_DEFINITION) == false && colIdx==14) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_LOGICALNAME.equalsIgnoreCase(B_LOGICALNAME) == false && colIdx==15) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_EXPLOGICALNAME.equalsIgnoreCase(B_EXPLOGICALNAME) == false && colIdx==16) {
						cell.setCellStyle(otherCellStyle);
					}
					if((A_TBLNAME.equalsIgnoreCase(B_TBLNAME) == true) && A_COLUMNNAME.equalsIgnoreCase(B_COLUMNNAME) == true && A_COMMENTS.equalsIgnoreCase(B_COMMENTS) == false && colIdx==17) {
						cell.setCellStyle(otherCellStyle);
					}
					
				}
				rowCount++;
                rowIdx++;
            }
		    
		}
		
		catch(Exception e) {
			// Failures are only logged, so callers receive a sheet that may contain just the
			// header and some of the rows.
			logger.error("Exception Occured during Getting the exportColumnLevelChanges", e);
		}
		finally {
			
			ADSConnectionPool.release(rs, ps, conn);
		}
		return sheet;
	}
}
