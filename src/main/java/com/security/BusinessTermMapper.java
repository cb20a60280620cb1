/*
 * Maps term query rows to BusinessTermVo objects in row order, and separately runs its own query
 * to list the terms associated with one term. The mapping path reads a result set the caller
 * opened. listCategoryIdsByTerm takes a pooled connection, runs a stored query and releases
 * everything itself.
 */
package com.security;

import com.ads.businessglossary.vo.BusinessTermVo;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessTermMapper extends ListResultSetMapper {
    @Override
    public final List<Object> mapRows(ResultSet rs) {
    	List<Object> businessTerms = new ArrayList<Object>();
        
        if ( rs == null ) {
            return businessTerms;
        }
        
        try {
            while (rs.next()) {
            	BusinessTermVo businessTermVo = new BusinessTermVo();
            	businessTermVo.setBusinessTermId( rs.getInt( "BUS_TERM_ID" ) );
            	// getInt turns SQL NULL into 0, so a missing parent category becomes the text "0".
            	businessTermVo.setParentCatalogId( String.valueOf(rs.getInt( "PARENT_CATEGORY_ID" )) );
            	businessTermVo.setBusinessTermName( rs.getString( "BUS_TERM_NAME" ) );
            	businessTermVo.setDescription( rs.getString( "DESCRIPTION" ) );
            	businessTermVo.setDefinition( rs.getString( "DEFINITION" ) );
            	// CATEGORY_ID feeds the catalog id, while PARENT_CATEGORY_ID above feeds the
            	// parent catalog id.
            	businessTermVo.setCatalogId( rs.getInt( "CATEGORY_ID" ) );
            	businessTermVo.setNotes( rs.getString( "NOTES" ) );
            	businessTermVo.setTermHierarchy(  rs.getString("PATH") );
            	businessTermVo.setTermIdHierarchy(  rs.getString("ID_PATH") );
                  
            	businessTerms.add(businessTermVo);
            }
            
        } catch ( Throwable e ){
            throw propagate(e);
        }
        
        return businessTerms;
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

    /**
     * The ids of the business terms associated with the given term (in either direction), as
     * decimal text, for pre-checking them in the catalog tree.
     */
    public static List<String> listCategoryIdsByTerm(int businessTermId) {
        List<String> termIds = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            // The query is looked up by key, and it takes the same term id at both parameter
            // positions.
            pstm = SqlQueryLoader.prepareStatement(conn, "com.security.businesstermmapper.listassociatedtermids");
            pstm.setInt(1, businessTermId);
            pstm.setInt(2, businessTermId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                termIds.add(String.valueOf(rs.getInt("BUS_TERM_ID")));
            }
        } catch (SQLException e) {
            // A SQLException is logged, not thrown; the caller gets the ids read before the
            // failure, possibly none.
            org.apache.logging.log4j.LogManager.getLogger(BusinessTermMapper.class).error("Exception occurred in listCategoryIdsByTerm", e);
        } finally {
            // The result set, statement and connection are released on both the success path and
            // the error path.
            ADSConnectionPool.release(rs, pstm, conn);
        }
        return termIds;
    }
}
