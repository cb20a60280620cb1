/*
 * Collects the ID column of every row as text, in row order. A null result set gives an empty
 * list, and read errors are rethrown unchanged.
 */
package com.security;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class IdListMapper implements ResultSetMapper {

    @Override
    public final Object map(ResultSet rs) {
        List<String> ids = new ArrayList<String>();
        
        if ( rs != null ) {
            try {
                while ( rs.next() ) {
                    // getString keeps SQL NULL as a null entry in the list.
                    ids.add( rs.getString("ID") );
                }
            } catch ( Throwable e ) {
                throw propagate(e);
            }
        }
        
        return ids;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
