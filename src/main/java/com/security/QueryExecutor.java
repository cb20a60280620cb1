/*
 * Runs one built query on a caller's connection and hands the result set to a mapper. The three
 * public fields must be set first. execute checks them, passes the pool's database type to the
 * builder, binds, maps, then releases.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class QueryExecutor<T> {
	
	public Connection connection = null;
	public QueryBuilder<?> builder = null;
	public ResultSetMapper<T> mapper = null;
	
	@SneakyThrows
	final public T execute() throws SQLException {
		
		if (this.connection == null) {
			throw new IllegalStateException("Connection must be provided.");
		}
		
		if (this.builder == null) {
			throw new IllegalStateException("Builder must be provided");
		}
		
		if (this.mapper == null) {
			throw new IllegalStateException("Mapping must be provided");
		}
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// This is set before build so the SQL fits the database in use.
		this.builder.databaseType = ADSConnectionPool.getDatabaseType();
		
		SqlStatement sqlStatement = this.builder.build();
		
		try {
			
			ps  = connection.prepareStatement(sqlStatement.sql);
			ps = bindParameters(ps, sqlStatement.parameters);
			rs = ps.executeQuery();
			
			// The mapper must read all rows here, since the result set is released right after.
			return mapper.map(rs);
			
		} finally {
			// Only the result set and statement are released; the connection stays with the
			// caller.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(ps);
		}
	}

	@SneakyThrows
	private static PreparedStatement bindParameters(PreparedStatement ps, List<Object> values) {
		
		// JDBC indexes start at 1; String values bind with setString and Integer values with
		// setInt, in list order.
		int i=1;
		
		for ( Object value : values ) {
			if ( value instanceof String) {
				ps.setString( i++, (String)value );
			} else if ( value instanceof Integer) {
				ps.setInt( i++, (Integer)value );
			}
		}
		
		return ps;
	}
}
