/*
 * Reads every row of a policy association query into one AssociationRecord. The association ids go
 * on the record, and each row becomes a BusinessPolicyForm in record.policies. The forward and
 * reverse titles of each form are oriented against the source type, target type and source id held
 * in the inherited fields, so those fields must be set before mapping. A null result set yields an
 * empty record with no policy list.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AssociationPolicyMapper extends AssociationMapper {
	 	@Override
	    public final AssociationRecord mapAssociation(ResultSet rs) {
		 // One record serves all rows, and it is returned as is when rs is null.
		 AssociationRecord record = new AssociationRecord();
	        
	        if ( rs == null ) {
	            return record;
	        }
	        
	        List<Object> objs = new ArrayList<Object>();
	        try {
	            while (rs.next()) {
	            	BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
	            	
	            	// These fields are overwritten on each row, so after the loop they hold the
	            	// last row's ids.
	            	record.associationId = rs.getString( "ASSOCIATION_ID" );
	            	record.sourceObjectId = rs.getString( "SOURCE_OBJECT_ID" );
	            	record.sourceObjectTypeId = rs.getString( "SOURCE_OBJECT_TYPE_ID" );
	            	record.targetObjectId = rs.getString( "TARGET_OBJECT_ID" );
	            	record.targetObjectTypeId = rs.getString( "TARGET_OBJECT_TYPE_ID" );
	            
	            	businessPolicy.setCatalogId( rs.getInt( "CATALOG_ID" ) );
	            	businessPolicy.setId( rs.getInt( "ID" ) );
	            	businessPolicy.setName(rs.getString( "NAME" ) );
		            businessPolicy.setDescription(rs.getString( "DESCRIPTION" ) );
		            businessPolicy.setDefinition( rs.getString( "DEFINITION" ) );
		            businessPolicy.setNotes(rs.getString( "NOTES" ) );
		            businessPolicy.setQualifierName(rs.getString( "QUALIFIER_OBJECT_NAME" ) );
		            businessPolicy.setQualifierObjectId(rs.getString( "QUALIFIER_OBJECT_ID" ) );
		            businessPolicy.setQualifierObjectTypeId(rs.getString( "QUALIFIER_OBJECT_TYPE_ID" ) );
		            // The stored status is the name MastersBag.getName returns for STATUS_ID under
		            // BGM_TERM_STATUS, not the raw id.
		            businessPolicy.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
		            businessPolicy.setPolicyValidity( rs.getString( "POLICY_VALIDITY" ) );
		            businessPolicy.setPolicyHierarchy( rs.getString("PATH") );
		            businessPolicy.setPolicyIdHierarchy( rs.getString("ID_PATH") );
		            // Dates are parsed in the database format and rewritten in the Java display
		            // format; a null column leaves the date unset.
		            if(rs.getString( "POLICY_START_DATE" )!=null)
		             businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString( "POLICY_START_DATE" ),DateFormatUtil.getDefaultDBDateformat()),DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
	                    if(rs.getString( "POLICY_END_DATE" )!=null)
	                     businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString( "POLICY_END_DATE" ),DateFormatUtil.getDefaultDBDateformat()),DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
	                    
	                    // ASSOCIATION_ID is read a second time, as an int for the form, while the
	                    // record keeps it as text.
	                    businessPolicy.setAssociationId(rs.getInt("ASSOCIATION_ID"));
	                    businessPolicy.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
	                    
	                    // Titles stay as stored unless the row is seen from the other end. A
	                    // source type mismatch swaps them, and when both types match, a different
	                    // source id swaps them. Example: fields A, A, 7 and a row with types A, A
	                    // and source id 9 give forward title = REVERSE_TITLE. A matching source
	                    // type with a different target type keeps them.
	                    if(this.getSourceObjectTypeId().equals(record.sourceObjectTypeId)){
	                      if(this.getTargetObjectTypeId().equals(record.targetObjectTypeId)){
	                        if(this.getSourceObjectId().equals(record.sourceObjectId)){
	                          	businessPolicy.setForwardTitle(rs.getString("FORWARD_TITLE"));
	                          	businessPolicy.setReverseTitle(rs.getString("REVERSE_TITLE"));
	                        }else{
	                          	businessPolicy.setForwardTitle(rs.getString("REVERSE_TITLE"));
	                          	businessPolicy.setReverseTitle(rs.getString("FORWARD_TITLE"));      
	                        }
	                      }else{
	                      	businessPolicy.setForwardTitle(rs.getString("FORWARD_TITLE"));
	                      	businessPolicy.setReverseTitle(rs.getString("REVERSE_TITLE"));
	                      }
	                    }else{
	                    	businessPolicy.setForwardTitle(rs.getString("REVERSE_TITLE"));
	                    	businessPolicy.setReverseTitle(rs.getString("FORWARD_TITLE"));
	                    }
		                  
		            objs.add(businessPolicy);
	            }
	            
	            // policies is set only after every row is read. On an empty result it is an
	            // empty list.
	            record.policies = (ArrayList) objs;
	        } catch ( Throwable e ){
	            // Any failure, SQLException included, is rethrown as is, and no partial record is
	            // returned.
	            throw propagate(e);
	        }
	        
	        return record;
	 	}  
	    /**
	     * Both entry points lead to the same mapping; map is final, so subclasses cannot reroute
	     * it.
	     */
	    @Override
	    public final Object map(ResultSet rs) {
	        return mapAssociation(rs);
	    }

	    // Rethrows any throwable without declaring it.
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
	        throw (T) thrown;
	    }
}
