package com.security;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.apache.log4j.Logger;

public class EnvironmentProcessor {

	private static final Logger logger = Logger.getLogger(EnvironmentProcessor.class.getName());
	/**
	 * Not read or written anywhere in this class.
	 */
	private boolean initialized = false;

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
}
