/*
 * Maps table metadata rows to TechnicalMetadata, with the id from STM_ID. Environment, table and
 * column names are set only when the result carries those columns, and validity comes from VALID
 * or defaults to true.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class SystemTableMetadataMapper extends ListResultSetMapper {

	@Override
    public final List<Object> mapRows(ResultSet rs) {
    	List<Object> objs = new ArrayList<Object>();
        
        if ( rs == null ) {
            return objs;
        }
        
        try {
            while (rs.next()) {
            	TechnicalMetadata metadata = new TechnicalMetadata();
            	// STM_ID and system_name are required columns; a missing one makes the driver
            	// throw, and propagate passes that on.
            	metadata.setId(rs.getInt( "STM_ID" ) );
            	metadata.setSystemName(rs.getString( "system_name" ) );
            	if(hasColumn(rs,"system_env_name")){
            		metadata.setEnvironmentName(rs.getString( "system_env_name"));
            	}
            	if(hasColumn(rs,"table_name")){
            		metadata.setTableName(rs.getString( "table_name" ));
            	}
            	if(hasColumn(rs,"column_name")){
            		metadata.setColumnName(rs.getString( "column_name" ));
            	}
            	// Any VALID value other than 1, including SQL NULL read as 0, marks the row
            	// invalid.
            	if(hasColumn(rs,"VALID")){
            		int valid = rs.getInt("VALID");
            		metadata.setValid(valid == 1);
            	}else{
            		metadata.setValid(true);
            	}
            	  
            	objs.add(metadata);
            }
        } catch ( Throwable e ){
            throw propagate(e);
        }
        return objs;
    }

	/**
	 * Looks up names in the metadata with both sides lowercased, so the case the database reports
	 * does not matter.
	 */
	private static boolean hasColumn(ResultSet rs, String columnName) {
	    try {
	        ResultSetMetaData rsmd = rs.getMetaData();
	        int columns = rsmd.getColumnCount();
	        for (int x = 1; x <= columns; x++) {
	            if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
	                return true;
	            }
	        }
	    } catch (Throwable t) {
	    	throw propagate(t);
	    } 
	    return false;
	}

	@Override
	public final Object map(ResultSet rs) {
		return mapRows(rs);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
		// Throwing as T keeps the original exception type without a throws clause on mapRows.
		throw (T) thrown;
	}

}
