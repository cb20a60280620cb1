/*
 * Maps each row of a rule query to a BusinessRuleForm and collects them in row order. A null
 * result set gives an empty list, and any error while reading is rethrown unchanged.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BusinessRuleMapper extends ListResultSetMapper {
    @Override
    public final List<Object> mapRows(ResultSet rs) {
        List<Object> forms = new ArrayList<Object>();
        
        if ( rs == null ) {
            return forms;
        }
        
        try {
            while (rs.next()) {
            	BusinessRuleForm form = new BusinessRuleForm();
                
                // The catalog id comes from CATALOG_ID; getInt gives 0 when the column is SQL
                // NULL.
                form.setCatalogId( rs.getInt( "CATALOG_ID" ) );
                form.setId( rs.getInt( "ID" ) );
                form.setName(rs.getString( "NAME" ) );
                form.setDescription(rs.getString( "DESCRIPTION" ) );
                form.setDefinition( rs.getString( "DEFINITION" ) );
                form.setNotes(rs.getString( "NOTES" ) );
                form.setObjective(rs.getString( "OBJECTIVE" ) );
                // The status is stored by the name MastersBag.getName returns, not as STATUS_ID
                // itself.
                form.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                form.setRuleHierarchy( rs.getString("PATH") );
                form.setRuleIdHierarchy( rs.getString("ID_PATH") );
                // CRITICALITY_ID is kept as the raw text of the column, not looked up.
                form.setCriticality(rs.getString("CRITICALITY_ID"));
                  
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
        // T is inferred at the call site, so mapRows need not declare SQLException.
        throw (T) thrown;
    }
}
