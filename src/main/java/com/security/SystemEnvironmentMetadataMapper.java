/*
 * Maps system environment rows to TechnicalMetadata, with the id taken from SCE_ID. Environment,
 * table and column names are set only when the query returned those columns, so absent ones keep
 * the object's defaults.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class SystemEnvironmentMetadataMapper extends ListResultSetMapper {

	@Override
    public final List<Object> mapRows(ResultSet rs) {
    	List<Object> objs = new ArrayList<Object>();
        
        if ( rs == null ) {
            return objs;
        }
        
        try {
            while (rs.next()) {
            	TechnicalMetadata metadata = new TechnicalMetadata();
            	metadata.setId(rs.getInt( "SCE_ID" ) );
            	metadata.setSystemName(rs.getString( "system_name" ) );
            	// This mapper looks for SYSTEM_ENVIRONMENT_NAME, where the other metadata mappers
            	// look for system_env_name.
            	if(hasColumn(rs,"SYSTEM_ENVIRONMENT_NAME")){
            		metadata.setEnvironmentName(rs.getString( "SYSTEM_ENVIRONMENT_NAME"));
            	}
            	if(hasColumn(rs,"table_name")){
            		metadata.setTableName(rs.getString( "table_name" ));
            	}
            	if(hasColumn(rs,"column_name")){
            		metadata.setColumnName(rs.getString( "column_name" ));
            	}
            	// A VALID value of 1 means valid, and any other number or SQL NULL means not
            	// valid; without the column, the row counts as valid.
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
	 * Compares lowercased names over all columns from 1 to the count; an error reading the
	 * metadata is rethrown, not treated as absent.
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
		// Callers can write throw propagate(e) with no throws clause.
		throw (T) thrown;
	}

}
