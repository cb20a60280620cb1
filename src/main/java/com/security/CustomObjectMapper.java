/*
 * Maps each row of a custom object query to a CustomObjectForm, in row order. A null result set
 * gives an empty list, and read errors are rethrown with their own type.
 */
package com.security;

import com.ads.businessglossary.form.CustomObjectForm;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CustomObjectMapper extends ListResultSetMapper {
    @Override
    public final List<Object> mapRows(ResultSet rs) {
        List<Object> forms = new ArrayList<Object>();
        
        if ( rs == null ) {
            return forms;
        }
        
        try {
            while (rs.next()) {
                CustomObjectForm form = new CustomObjectForm();
                // The catalog id comes from the CATEGORY_ID column, not CATALOG_ID as in the
                // policy and rule mappers.
                form.setCatalogId( rs.getInt( "CATEGORY_ID" ) );
                form.setId( rs.getInt( "ID" ) );
                form.setName(rs.getString( "NAME" ) );
                form.setDescription(rs.getString( "DESCRIPTION" ) );
                // Only PATH is read for the hierarchy; no ID_PATH is read here.
                form.setObjectHierarchy( rs.getString("PATH") );
                  
                forms.add(form);
            }
            
        } catch ( Throwable e ){
            throw propagate(e);
        }
        
        return forms;
    }
    
    @Override
    public final Object map( ResultSet rs ) {
        return mapRows(rs);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
