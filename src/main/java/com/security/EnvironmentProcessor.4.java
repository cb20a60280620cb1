package com.security;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Builds spreadsheet reports that compare two system versions at table level and at column level,
 * one sheet per report.
 */
public class EnvironmentProcessor {
	private static final Logger logger = Logger.getLogger(EnvironmentProcessor.class.getName());
	private CommonDao commonDao =  new CommonDao();
	
    private boolean initialized = false;
	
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
