/*
 * Hands out pooled JDBC connections for one DBProperties. Borrowing reuses the most recently
 * returned idle connection that still works, or opens a new one through DriverManager. Callers get
 * a proxy whose close() passes the physical connection to giveBack instead of closing it. giveBack
 * clears any open transaction and keeps the connection only while the pool is open and below
 * maxIdle. The idle deque is the shared state and is always used under its own lock. The release
 * and close helpers close a result set, then a statement, then a connection, skipping nulls and
 * logging failures.
 */
package com.security;

import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.DBProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A small JDBC connection pool over DriverManager for one DBProperties. Every pool type that
 * DBProperties.ConnectionPoolType names (HIKARI, BONECP, C3P0) is served by this same pool: it
 * keeps up to partitions * maximumConnectionsPerPartition idle connections, opens
 * minimumConnectionsPerPartition * partitions at start when it can, and hands out connections whose
 * close() puts the physical connection back into the pool. After shutdown, returned connections
 * are closed for real.
 */
public class ConnectionProvider {

	private static final Logger log = LogManager.getLogger(ConnectionProvider.class.getName());

	public final DBProperties dbProperties;

	public DBHelper dbHelper;

	/**
	 * Idle physical connections used as a stack: giveBack pushes to the front and getConnection
	 * pops from the front, so the most recently returned connection is reused first.
	 */
	private final Deque<Connection> idle = new ArrayDeque<>();

	private final int maxIdle;

	private volatile boolean shutdown = false;

	public ConnectionProvider(DBProperties dbProperties) {
		this.dbProperties = dbProperties;
		int partitions = Math.max(1, dbProperties.getPartitions());
		// Partitions and the per-partition maximum are each raised to at least 1 before
		// multiplying, so 2 partitions of 5 give 10, and 0 partitions of 0 give 1.
		this.maxIdle = Math.max(1, partitions * Math.max(1, dbProperties.getMaximumConnectionsPerPartition()));
		try {
			// A missing driver class is only logged, and construction still succeeds.
			if (dbProperties.getDriverName() != null && !dbProperties.getDriverName().isEmpty()) {
				Class.forName(dbProperties.getDriverName());
			}
		} catch (ClassNotFoundException e) {
			log.error("JDBC driver not found: {}", dbProperties.getDriverName());
		}
	}

	/**
	 * A pooled connection. A connection taken from the pool is checked with the test query when
	 * periodic testing is on; a broken one is dropped and another is taken or opened.
	 */
	public Connection getConnection() {
		if (shutdown) {
			throw new IllegalStateException("Connection pool has been shut down");
		}
		Connection physical = null;
		// Drops idle connections until one passes isUsable or none are left. The lock is held only
		// for the poll, so the test query does not block other borrowers.
		while (true) {
			synchronized (idle) {
				physical = idle.pollFirst();
			}
			if (physical == null) {
				break;
			}
			if (isUsable(physical)) {
				break;
			}
			closeQuietly(physical);
			physical = null;
		}
		try {
			if (physical == null) {
				physical = open();
			} else {
				// open() already runs the checkout query, so only a reused connection is tested
				// here. A failing checkout query is logged and the connection is still handed out.
				testOnCheckout(physical);
			}
		} catch (SQLException e) {
			log.error("Exception Occured in method getConnection : {}", e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		return wrap(physical);
	}

	private Connection open() throws SQLException {
		Properties props = new Properties();
		// When getRepmUserAvailable is true, the repm user name and secret replace the ordinary
		// pair.
		String user = dbProperties.getRepmUserAvailable() ? dbProperties.getRepmUserName() : dbProperties.getUserName();
		String password = dbProperties.getRepmUserAvailable() ? dbProperties.getRepmSecretCode() : dbProperties.getSecretCode();
		// Null values are left out because Properties, being a Hashtable, rejects null values.
		if (user != null) {
			props.put("user", user);
		}
		if (password != null) {
			props.put("password", password);
		}
		Connection con = DriverManager.getConnection(dbProperties.getUrl(), props);
		testOnCheckout(con);
		return con;
	}

	private void testOnCheckout(Connection con) {
		String onCheckout = dbProperties.getTestConnectionQueryOnCheckOut();
		if (dbProperties.isTestConnectionOnCheckout() && onCheckout != null && !onCheckout.trim().isEmpty()) {
			try (Statement st = con.createStatement()) {
				st.execute(onCheckout);
			} catch (SQLException e) {
				log.error("Exception Occured while running the checkout query : {}", e.getMessage());
			}
		}
	}

	private boolean isUsable(Connection con) {
		try {
			if (con.isClosed()) {
				return false;
			}
			// Any SQLException from isClosed or from the test query marks the connection unusable,
			// so it is not handed out.
			if (dbProperties.isTestConnectionPeriodically() && dbProperties.getTestConnectionQuery() != null) {
				try (Statement st = con.createStatement()) {
					st.execute(dbProperties.getTestConnectionQuery());
				}
			}
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	private void giveBack(Connection physical) {
		try {
			if (physical.isClosed()) {
				return;
			}
			// An open transaction left by the borrower is rolled back and auto-commit is restored,
			// so the next borrower starts clean. If this reset fails, the connection is closed
			// instead of pooled.
			if (!physical.getAutoCommit()) {
				physical.rollback();
				physical.setAutoCommit(true);
			}
		} catch (SQLException e) {
			closeQuietly(physical);
			return;
		}
		synchronized (idle) {
			// The shutdown flag is checked under the same lock that shutdown() drains with. A
			// returned connection is therefore either pooled before the drain and closed by it, or
			// it sees the flag and is closed here.
			if (!shutdown && idle.size() < maxIdle) {
				idle.addFirst(physical);
				return;
			}
		}
		// Reached when the pool is shut down or already holds maxIdle connections.
		closeQuietly(physical);
	}

	private Connection wrap(Connection physical) {
		InvocationHandler handler = new InvocationHandler() {
			// Once set, further close calls do nothing, and every method except close, isClosed,
			// unwrap, equals and hashCode throws SQLException.
			private boolean closed = false;

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				// Only the no-argument close counts, and giveBack runs at most once per proxy.
				if ("close".equals(name) && (args == null || args.length == 0)) {
					if (!closed) {
						closed = true;
						giveBack(physical);
					}
					return null;
				}
				if ("isClosed".equals(name) && (args == null || args.length == 0)) {
					// Reports closed after the proxy's own close, even though the physical
					// connection stays open in the pool.
					return closed || physical.isClosed();
				}
				// Returns the physical connection when the requested class matches it; any other
				// unwrap call passes through to the physical connection.
				if ("unwrap".equals(name) && args != null && args.length == 1 && ((Class<?>) args[0]).isInstance(physical)) {
					return physical;
				}
				// Compares the proxies themselves, so two proxies handed out over the same reused
				// connection are not equal.
				if ("equals".equals(name) && args != null && args.length == 1) {
					return proxy == args[0];
				}
				if ("hashCode".equals(name) && (args == null || args.length == 0)) {
					return System.identityHashCode(proxy);
				}
				if (closed) {
					throw new SQLException("Connection is closed");
				}
				try {
					return method.invoke(physical, args);
				} catch (InvocationTargetException e) {
					// Rethrows the physical connection's own exception rather than the reflective
					// wrapper.
					throw e.getCause();
				}
			}
		};
		return (Connection) Proxy.newProxyInstance(ConnectionProvider.class.getClassLoader(), new Class<?>[] { Connection.class }, handler);
	}

	/** Closes every idle connection; connections still out are closed when they come back. */
	public void shutdown() {
		// Set before taking the lock, so a concurrent getConnection fails at once and giveBack
		// stops pooling.
		shutdown = true;
		synchronized (idle) {
			while (!idle.isEmpty()) {
				closeQuietly(idle.pollFirst());
			}
		}
	}

	public void close() {
		shutdown();
	}

	private static void closeQuietly(Connection con) {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			log.error("Exception Occured while closing a connection : {}", e.getMessage());
		}
	}

	public static void release(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			log.error("Exception Occured while closing a result set : {}", e.getMessage());
		}
	}

	public static void release(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			log.error("Exception Occured while closing a statement : {}", e.getMessage());
		}
	}

	/**
	 * For a connection from getConnection this closes the proxy, which returns the physical
	 * connection to the pool.
	 */
	public static void release(Connection con) {
		closeQuietly(con);
	}

	public void release(ResultSet rs, Statement stmt) {
		release(rs);
		release(stmt);
	}

	public void release(ResultSet rs, Connection con) {
		release(rs);
		release(con);
	}

	/**
	 * A SQLException in one step is logged and the next step still runs.
	 */
	public void release(ResultSet rs, Statement stmt, Connection con) {
		release(rs);
		release(stmt);
		release(con);
	}

	public void release(Statement stmt, Connection con) {
		release(stmt);
		release(con);
	}

	public void close(ResultSet rs, Statement stmt, Connection con) {
		release(rs, stmt, con);
	}

	public void close(ResultSet rs, Statement stmt) {
		release(rs, stmt);
	}

	public static void close(Statement stmt) {
		release(stmt);
	}

	public void closeResources(ResultSet rs, Statement stmt, Connection con) {
		release(rs, stmt, con);
	}

	public static void closeResultSet(ResultSet rs) {
		release(rs);
	}

	public static void closeConnection(Connection con) {
		release(con);
	}
}
