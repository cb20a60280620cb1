package com.security;

import com.quarazo.sm.dataprofile.flatfiles.DSVDataProfileUtil;
import com.brivonix.util.DBProperties;

/**
 * The class <code>AssessmentFactory</code> returns {@link DataProfileJob} instances based on database type
 */
public class AssessmentFactory {

	/**
	 * The method <code>getAssessment</code> returns {@link DataProfileJob} instance based on database type
	 * 
	 * @param databaseType
	 *            An instance of <code>DatabaseType</code>
	 * @return An instance of the <code>DataProfileJob</code> as per the database type, or null for unsupported types
	 */
	public static DataProfileJob getAssessment(DBProperties.DatabaseType databaseType) {
		DataProfileJob assessment = null;
		// A null databaseType throws NullPointerException when the switch unboxes it, rather than
		// returning null.
		switch (databaseType) {
		case SQLSERVER:
			assessment = new SqlServerDataProfiler();
			break;
		case SQLSERVERWINDOWS:
			// Windows sql server
			assessment = new SqlServerDataProfiler();
			break;
		case ORACLE:
			assessment = new OracleDataProfileAssessment();
			break;
		case DB2:
			assessment = new Db2Assessment();
			break;
		case GREENPLUM:
			assessment = new GreenplumAssessment();
			break;
		// PostgreSQL shares the Greenplum query builder.
		case POSTGRESQL:
			assessment = new GreenplumAssessment();
			break;
		case MYSQL:
			assessment = new MySqlDataProfileAssessment();
			break;
		case PERVASIVE:
			assessment = new DefaultAssessmentQueries();
			break;
		case TERADATA:
			assessment = new TeradataAssessment();
			break;
		case VERTICA:
			assessment = new VerticaProfileAssessment();
			break;
		// Sybase uses SqlServerAssessment, which differs from the SqlServerDataProfiler used for
		// both SQL Server cases.
		case SYBASE:
			assessment = new SqlServerAssessment();
			break;
		case NETEZZA:
			assessment = new GenericDataProfileAssessment();
			break;
		case MSACCESS:
			assessment = new StandardDataProfileAssessment();
			break;
		case DSV:
			assessment = new DSVDataProfileUtil();
			break;
		case XSD:
			assessment = new XsdAssessment();
			break;
			// AMAZON_REDSHIFT uses the same assessment queries as GreenPlum
		case AMAZON_REDSHIFT:
			assessment = new GreenplumAssessment();
			break;
		case SNOWFLAKE:
			assessment = new SnowflakeAssessmentQueries();
			break;
		// Unlisted types leave the result null, so callers must null-check it.
		default:
			break;
		}
		return assessment;
	}

}
