/*
 * Turns each row of a policy query into a BusinessPolicyForm and returns the forms in row order; a
 * null result set gives an empty list. Unlike the association variant, it reads no qualifier,
 * association or title columns.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BusinessPolicyMapper extends ListResultSetMapper {
    @Override
    public final List<Object> mapRows(ResultSet rs) {
        List<Object> forms = new ArrayList<Object>();
        
        if ( rs == null ) {
            return forms;
        }
        
        try {
            while (rs.next()) {
                BusinessPolicyForm form = new BusinessPolicyForm();
                
                form.setCatalogId( rs.getInt( "CATALOG_ID" ) );
                form.setId( rs.getInt( "ID" ) );
                form.setName(rs.getString( "NAME" ) );
                form.setDescription(rs.getString( "DESCRIPTION" ) );
                form.setDefinition( rs.getString( "DEFINITION" ) );
                form.setNotes(rs.getString( "NOTES" ) );
                // The stored status is the name MastersBag.getName returns for STATUS_ID under
                // BGM_TERM_STATUS.
                form.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                form.setPolicyValidity( rs.getString( "POLICY_VALIDITY" ) );
                form.setPolicyHierarchy( rs.getString("PATH") );
                form.setPolicyIdHierarchy( rs.getString("ID_PATH") );
                // Start and end dates go from the database format to the Java display format; a
                // null column skips the parse and leaves the field unset.
                if(rs.getString( "POLICY_START_DATE" )!=null)
                	form.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString( "POLICY_START_DATE" ),DateFormatUtil.getDefaultDBDateformat()),DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
                if(rs.getString( "POLICY_END_DATE" )!=null)
                	form.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString( "POLICY_END_DATE" ),DateFormatUtil.getDefaultDBDateformat()),DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
                  
                forms.add(form);
            }
            
        } catch ( Throwable e ){
            // Errors from the driver or the date parsing pass through with their own type, and the
            // rows already read are dropped with the list.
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
        // The cast is unchecked, so the thrown object keeps its runtime type while the compiler
        // treats it as T.
        throw (T) thrown;
    }
}
