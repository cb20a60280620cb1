package com.security;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Data access for table lineage and impact lookups. Instance methods scope results by the caller's
 * permissions or by project ids, while static methods pass their arguments straight to their
 * queries.
 */
public class SystemEnvironmentDao {


	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private boolean initialized = false;
	private UserDetails userDetails;

	private static String[] chartColors = {"#03A0CE","#DBD9D6","#00A9A2","#E9636E","#F79548","#F6C65B","#92d050"};

	private static final String[] exportHeaders={"#","Change Description","System Name","Environment","Table","Definition","Logical Name","Expanded Logical Name","Comments"};
	private static final String[] headers={"#","Change Description","System Name","Environment","Table","Column","Data Type","Length","Precision","Scale","primary Key","Natural Key","Foreign key","Nullability","Definition","Logical Name","Expanded Logical Name","Comments"};


//--------------------------------------------------------------------------------------------------------------------------------------

	public final LinkedHashMap getIndirectImpactSummary(String tid,String flag,String projids)
	{

		Connection conn = null;
		PreparedStatement ps = null;;
		ResultSet rs = null;
		LinkedHashMap dataMap = new LinkedHashMap();
		int pageSize = 1000;
		// 1 when the user holds the master permission, else 0. It is bound next to the user id so
		// the query can decide whether to skip per-user filtering.
		int adminPermission=0;
		conn = ADSConnectionPool.getConnection();
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
		try
		{
			// A flag that is empty or the literal "undefined" selects the permission-scoped query.
			// Any other flag selects the project-scoped one.
			if(!StringUtils.isEmpty(flag) && flag !=null && !"undefined".equalsIgnoreCase(flag))
			{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummaryc");

			    // The search id is wrapped in % on both sides, so "12" is bound as "%12%".
			    // Positions 3, 5 and 9 take the project ids instead of the pattern.
			    ps.setString(1, "%"+tid+"%");
				ps.setString(2, "%"+tid+"%");
				ps.setString(3, projids);
				ps.setString(4, "%"+tid+"%");
				ps.setString(5, projids);
				ps.setString(6, "%"+tid+"%");
				ps.setString(7, "%"+tid+"%");
				ps.setString(8, "%"+tid+"%");
				ps.setString(9,projids);
			}
			else
			{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummary");

		        // Nine placeholders take the pattern, and three take the (permission, user id)
		        // pair. Those pairs sit at 3-4, 6-7 and 11-12.
		        ps.setString(1, "%"+tid+"%");
			    ps.setString(2, "%"+tid+"%");
				ps.setInt(3,adminPermission);
				ps.setString(4, userDetails.getUserId());
				ps.setString(5, "%"+tid+"%");
				ps.setInt(6,adminPermission);
				ps.setString(7, userDetails.getUserId());
				ps.setString(8, "%"+tid+"%");
				ps.setString(9, "%"+tid+"%");
				ps.setString(10, "%"+tid+"%");
				ps.setInt(11,adminPermission);
				ps.setString(12, userDetails.getUserId());
			}
			// Hints the driver to fetch up to 1000 rows per round trip.
			ps.setFetchSize(pageSize);
			rs = ps.executeQuery();
			// Only the first row is read, because the query yields a single row of totals.
			if(rs.next()){

				dataMap.put("In Business Rule", rs.getString("busniessrule"));
				dataMap.put("In Source Extract SQL", rs.getString("sql"));
				dataMap.put("In Lookups", rs.getString("lookupon"));

			}

		}
		catch(Exception e)
		        {
		        	logger.error("Exception Occured during Method getindirectimpactsummary :", e);
		        	dataMap.put("In Business Rule",	 "0"	);
					dataMap.put("In Source Extract SQL", "0");
					dataMap.put("In Lookups",	"0");


		        }
		finally{
			// Releases whatever was opened. rs and ps may still be null when preparing or
			// executing failed.
			ADSConnectionPool.release(rs, ps, conn);
		}

		return dataMap;
	}

    /**
     * Lists mappings whose source and target describe the given table, system and environment.
     * Project ids, when given, replace the permission filter.
     */
    public final List getTableForwardDataLineage(String tableId,String systemId,String environId,String projectIds){
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
	    try {
			conn = ADSConnectionPool.getConnection();

			// The index is pre-incremented before each bind, so the three trailing ids always land
			// after however many filter values were bound. For example, with project ids on a
			// non-Oracle database, the project ids take 1 and the table, system and environment
			// take 2, 3 and 4. On Oracle the project ids also take 2, which moves the trailing ids
			// to 3, 4 and 5.
			int paramIdx=0;
		 	// An empty value or the literal "undefined" counts as no project filter.
		 	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineagebyprojids");
		 		ps.setString(++paramIdx, projectIds);
				// The Oracle form of the query repeats the project filter, so the value is bound a
				// second time.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					ps.setString(++paramIdx, projectIds);

		 		}else{
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineage");
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
		 		// The Oracle form repeats the permission filter, adding a second (permission, user
		 		// id) pair before the table ids.
		 		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
		 		}
			}

		 	ps.setFetchSize(1000);

			ps.setString(++paramIdx, tableId);
			ps.setString(++paramIdx, systemId);
			ps.setString(++paramIdx, environId);
			rs = ps.executeQuery();

	        while(rs.next())
	        {

	           MappingSpecificationVo mspVo = new MappingSpecificationVo();

	            mspVo.setProjName(rs.getString("PROJ_NAME"));
	            mspVo.setMapName(rs.getString("MAP_NAME"));
	            mspVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
	            mspVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
	            mspVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
	            mspVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
	            mspVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
	            // A row is kept only when none of the six names is the empty string. A null name
	            // does not equal "", so that row is kept.
	            if(!"".equals(rs.getString("SRC_SYS_NAME"))
		            	  && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("SRC_TAB_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("TGT_TAB_NAME")))
	            	list.add(mspVo);


	        }
	    }
	    catch (SQLException se)
	    {
	        logger.error("Exception Occured during getTableUpstreamgridforMap",se);
	        throw new DaoException("Exception Occured during getTableUpstreamgridforMap");
	    }
	    finally {
	    	ADSConnectionPool.release(rs, ps, conn);
	    }


	    return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
	}

    /**
     * Mirror of the forward lineage lookup using the reverse queries. Placeholder counting and the
     * Oracle repeats follow the same rules.
     */
    public final List getTableReverseDataLineage(String tableId,String systemId,String environId, String projectIds){
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
	    try {
			conn = ADSConnectionPool.getConnection();

			int paramIdx=0;
		 	// An empty value or "undefined" falls back to the permission-scoped query.
		 	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineagebyprojids");
		 		ps.setString(++paramIdx, projectIds);
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					ps.setString(++paramIdx, projectIds);
		 		}else{
		 		ps = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineage");
		 		ps.setInt(++paramIdx, adminPermission);
		 		ps.setString(++paramIdx, userDetails.getUserId());
				// The Oracle query needs the permission pair twice, which shifts the trailing
				// table ids by two positions.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
					ps.setInt(++paramIdx, adminPermission);
			 		ps.setString(++paramIdx, userDetails.getUserId());
				}
		 		}
			ps.setFetchSize(1000);

			ps.setString(++paramIdx, tableId);
			ps.setString(++paramIdx, systemId);
			ps.setString(++paramIdx, environId);

	        rs = ps.executeQuery();

	        while(rs.next())
	        {
	            MappingSpecificationVo mspVo;
	            mspVo = new MappingSpecificationVo();


	            mspVo.setProjName(rs.getString("PROJ_NAME"));
	             mspVo.setMapName(rs.getString("MAP_NAME"));

	            mspVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
	            mspVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
	            mspVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
	            mspVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
	            mspVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));

	            // Rows with any empty-string name are dropped; rows with null names are kept.
	            if(!"".equals(rs.getString("SRC_SYS_NAME"))
		            	  && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("SRC_TAB_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_NAME"))
		            	  && !"".equals(rs.getString("TGT_SYS_ENV_NAME"))
		            	  && !"".equals(rs.getString("TGT_TAB_NAME")))
	            list.add(mspVo);
	        }
	    }
	    catch (SQLException se)
	    {
	        logger.error("Exception Occured during getTableDownstreamgridforMap",se);
	        throw new DaoException("Exception Occured during getTableDownstreamgridforMap");
	    }
	    finally {
	    	ADSConnectionPool.release(rs, ps, conn);
	    }

	    return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
	}//End of getTableReverseDataLineage

    /**
     * Lists business rules of mappings that reference the table id. Positions 1 and 2 are always
     * the wildcard pattern. The project query has one more placeholder at 3, and the permission
     * query has two at 3 and 4.
     */
    public final List getTableBusinessRuleGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingSpecificationVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	// Binding order does not matter to JDBC, so the filter values at 3 and up can be set
       	// before the shared patterns at 1 and 2.
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegridformm");
    		pst.setString(3, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegrid");
	   		pst.setInt(3, adminPermission);
	   		pst.setString(4, userDetails.getUserId());
    	}
       	// "%"+tableId+"%" turns an id of 7 into "%7%".
       	pst.setString(1, "%"+tableId+"%");
       	pst.setString(2, "%"+tableId+"%");

	    rs1 = pst.executeQuery();
       while(rs1.next())
       {

    	   mspVo = new MappingSpecificationVo();
    	   mspVo.setProjName(rs1.getString("PROJ_NAME"));
           mspVo.setMapName(rs1.getString("MAP_NAME"));
           mspVo.setBusinessRule(rs1.getString("BUSINESS_RULE"));
           mspVo.setExtnBusRuleTrans(rs1.getString("EXTENDED_BUS_RULE"));
    	   mspVo.setTargetTable(rs1.getString("TGT_TABLE_NAME"));
           mspVo.setTgtEnvName(rs1.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
           mspVo.setTgtSystemName(rs1.getString("TGT_SYSTEM_NAME"));
           mspVo.setSourceTable(rs1.getString("SRC_TABLE_NAME"));
           mspVo.setSrcEnvName(rs1.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
           mspVo.setSrcSystemName(rs1.getString("SRC_SYSTEM_NAME"));
           list.add(mspVo);
       }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableBusniesrulegrid ",e);
		  throw new DaoException("Exception Occured during Method getTableBusniesrulegrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}//End of getTableBusinessRuleGrid

    /**
     * Lists lookups of mappings that reference the table id. Positions 1 to 3 take the pattern,
     * and the filter starts at 4.
     */
    public final List getTableLookupGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingSpecificationVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgridformm");
    		// The project query has a single filter placeholder at 4, while the permission query
    		// uses 4 and 5.
    		pst.setString(4, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgrid");
	   		pst.setInt(4, adminPermission);
	   		pst.setString(5, userDetails.getUserId());
    	}
		   pst.setString(1, "%"+tableId+"%");
		   pst.setString(2, "%"+tableId+"%");
		   pst.setString(3, "%"+tableId+"%");

		   rs1 = pst.executeQuery();
		   while(rs1.next())
		   {

			   mspVo = new MappingSpecificationVo();
			   mspVo.setProjName(rs1.getString("PROJ_NAME"));
			   mspVo.setMapName(rs1.getString("MAP_NAME"));
			   mspVo.setLookUpColumn(rs1.getString("LOOKUP_ON"));
			   // LOOKUP_ON goes into the lookup-column setter and LOOKUP_COLUMN into the lookup
			   // setter. Keep this pairing unless the readers of these values change too.
			   mspVo.setLookUp(rs1.getString("LOOKUP_COLUMN"));
			   mspVo.setTrnsfLookupCondition(rs1.getString("TRNSF_LOOKUP_CONDITION"));
			   mspVo.setTargetTable(rs1.getString("TGT_TABLE_NAME"));
			   mspVo.setTgtEnvName(rs1.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
			   mspVo.setTgtSystemName(rs1.getString("TGT_SYSTEM_NAME"));
			   mspVo.setSourceTable(rs1.getString("SRC_TABLE_NAME"));
			   mspVo.setSrcEnvName(rs1.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
			   mspVo.setSrcSystemName(rs1.getString("SRC_SYSTEM_NAME"));
			   list.add(mspVo);
		   }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableLookupgrid ",e);
		  throw new DaoException("Exception Occured during Method getTableLookupgrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}//End of getTableLookupGrid

    /**
     * Lists source extract SQL of mappings that reference the table id. Position 1 is the pattern,
     * and the filter starts at 2.
     */
    public final List getTableSqlExtractGrid(String tableId, String projectIds){
     // checked exceptions are passed on without being declared
     try {
		Connection conn=null;
        PreparedStatement pst=null;
        ResultSet rs1 =null;
        MappingVo mspVo =null;
        List list=new ArrayList();
		int adminPermission=0;
		boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
		if(isAdmin){
			adminPermission=1;
		}
       try
       {
    	   conn = ADSConnectionPool.getConnection();
       	if(!StringUtils.isEmpty(projectIds) && !"undefined".equalsIgnoreCase(projectIds)){
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgridformm");
    		// The project query takes one filter value at 2, while the permission query takes the
    		// pair at 2 and 3.
    		pst.setString(2, projectIds);
    		}
    	else{
    		pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgrid");
	   		pst.setInt(2, adminPermission);
	   		pst.setString(3, userDetails.getUserId());
    	}

       	pst.setString(1, "%"+tableId+"%");

	    rs1 = pst.executeQuery();
       while(rs1.next())
       {
    	   // Uses MappingVo rather than MappingSpecificationVo, so its mapping name is set through
    	   // setMappingName.
    	   mspVo = new MappingVo();
    	   mspVo.setProjName(rs1.getString("PROJ_NAME"));
           mspVo.setMappingName(rs1.getString("MAP_NAME"));
           mspVo.setSourceExtractQuery(rs1.getString("SOURCE_EXTRACT_QUERY"));
           list.add(mspVo);
       }
      }
	  catch (SQLException e) {
		  logger.error("Exception Occured during Method getTableSqlExtarctgrid ",e);
		  throw new DaoException("Exception Occured during Method getTableSqlExtarctgrid ");
	  	}
	  finally {
		  ADSConnectionPool.release(rs1, pst, conn);
	  }
	return list;
     } catch (Throwable thrown) {
       throw rethrow$(thrown);
     }
	}//End of getTableSqlExtractGrid

	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
    public static List getImpactAsSourceDetails(String tableTyp,String tblId,String sysEnvId,String impactWRT) {
	  // checked exceptions are passed on without being declared
	  try {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		MappingSpecificationVo mspVo = null;
		List list = new  ArrayList();

		try {
			conn = ADSConnectionPool.getConnection();

			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetablesformm");
			pst.setString(1,tableTyp);
			pst.setString(2,tblId);
			pst.setString(3,sysEnvId);
			pst.setString(4,impactWRT);

			rs = pst.executeQuery();

			while (rs.next()) {
				mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));
				mspVo.setMapName(rs.getString("MAP_NAME"));
				mspVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mspVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mspVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mspVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during Method retrieveImpactAsSourceDetails ",se);
			throw new DaoException("Exception Occured during Method retrieveImpactAsSourceDetails ");
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return list;
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	   }
	//End of getImpactAsSourceDetails

	@SuppressWarnings("unchecked")
    public static List getImpactAsTargetDetails(String tableTyp,String tblId,String sysEnvId,String impactWRT) {
	  // checked exceptions are passed on without being declared
	  try {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		MappingSpecificationVo mspVo = null;
		List list = new  ArrayList();

		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettablesformm");
			pst.setString(1,tableTyp);
			pst.setString(2,tblId);
			pst.setString(3,sysEnvId);
			pst.setString(4,impactWRT);

			rs = pst.executeQuery();

			while (rs.next()) {
				mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));
				mspVo.setMapName(rs.getString("MAP_NAME"));
				mspVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mspVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mspVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mspVo);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during Method retrieveImpactAsTaregetDetails ",se);
			throw new DaoException("Exception Occured during Method retrieveImpactAsTaregetDetails ");
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return list;
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	   }
	//End of getImpactAsTargetDetails

	//------------------------------------------------------Table Name from table_id----------------------------------------------------------------

	public static String getTableNameById(String tableId) {
	  // checked exceptions are passed on without being declared
	  try {
		  ResultSet rs = null;
		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  String tableName = "";//No I18N

		  try {
			  conn = ADSConnectionPool.getConnection();
			  pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.slttablenamebystmid");
		        // A non-numeric or null id makes parseInt throw NumberFormatException before the
		        // query runs. That exception is not a SQLException, so it is not turned into a
		        // DaoException.
		        pstmt.setInt(1, Integer.parseInt(tableId));
		        rs = pstmt.executeQuery();

			  if(rs.next()) {
				  tableName = rs.getString("TABLE_NAME");//No I18N
			  }
			  // Returning inside the try still runs the finally block, so the result set,
			  // statement and connection are released before the value reaches the caller.
			  return tableName;
		  }catch(SQLException se) {
			logger.error("Exception Occured during getTableNameById method,for tableId: "+tableId,se);//No I18N
			throw new DaoException("Exception during getTableNameById method,for tableId: "+tableId);//No I18N
		}finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
	  } catch (Throwable thrown) {
		throw rethrow$(thrown);
	  }
	  }

	//------------------------------------------------------- End of Method for Table Name from table_id-----------------------------------------------------------

    public final List getTableImpactAsSource(String systemEnvId,String tableId,String addImpctAsSrc)
    {
      // checked exceptions are passed on without being declared
      try {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List list = new  ArrayList();
        MappingSpecificationVo mspVo = null;

        try {
			// The permission is evaluated inside the try, but AppSecurity errors are not
			// SQLExceptions and so are not turned into a DaoException.
			int adminPermission=0;
			boolean isAdmin= AppSecurity.isPermitted("com.ads.master", userDetails);
			if(isAdmin){
				adminPermission=1;
			}
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables");
			// The permission pair comes first, followed by the environment, the table and the
			// extra source argument at 3 to 5.
			pstmt.setInt(1, adminPermission);
			pstmt.setString(2, userDetails.getUserId());
	        pstmt.setString(3, systemEnvId);
	        pstmt.setString(4, tableId);
	        pstmt.setString(5, addImpctAsSrc);


	        rs = pstmt.executeQuery();

	        while(rs.next())
	        {
	            mspVo = new MappingSpecificationVo();
				mspVo.setProjName(rs.getString("PROJ_NAME"));

	            mspVo.setMapName(rs.getString("MAP_NAME"));

	            mspVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
	            mspVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
	            mspVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
	            mspVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
	            list.add(mspVo);
	        }
	      }
	        catch (SQLException se)
	      {
	        	logger.error("Exception Occured during Method getTableImpactAsSourceForMM ",se);
        		throw new DaoException("Exception Occured during Method getTableImpactAsSourceForMM ");
	      }
	        finally
	      {
	        	ADSConnectionPool.release(rs, pstmt, conn);
	      }
		return list;
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }
	//End of getTableImpactAsSource

}
