package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {
    private static final Logger logger = LogManager.getLogger(MappingService.class);
    private CommonDao commonDao = new CommonDao();

    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userDetails;
    private boolean initialized = false;


    private static final String[] mappingColumnNames = {
        "tgt_system_name",
        "tgt_system_environment_name",
        "tgt_table_name",
        "tgt_column_name",
        "lookup_column",
        "lookup_on",
        "trnsf_lookup_condition",
        "src_column_name",
        "src_table_name",
        "src_system_environment_name",
        "src_system_name"
    };

    private static final String[] allKeyNames = {
                                     "tgt_system_name",
                                    "tgt_system_environment_name",
                                    "tgt_table_name",
                                    "tgt_column_name",
                                    "tgt_col_length",
                                    "src_col_length",
                                    "src_column_name",
                                    "src_table_name",
                                    "src_system_environment_name",
                                    "src_system_name"};
    private static final String[] targetTableColumns = {
        "tgt_table_name",
        "tgt_system_environment_name",
        "tgt_system_name"};

    private static final String[] sourceTableColumns = {
        "src_table_name",
        "src_system_environment_name",
        "src_system_name"};



    @SneakyThrows
    public final String activateLatestMap(String mapName,String projId,String subjId, String usrId)  {
        String mapIdRet = "";
        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement pstmt = null;
        String sMapSpecificationVersion = null;
      try {
    	    String mapId = "";
      connection = ADSConnectionPool.getConnection();
      pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls");
      pstmt.setString(1, mapName);
      pstmt.setInt(2, Integer.parseInt(projId));
      pstmt.setInt(3, Integer.parseInt(subjId));
      rset = pstmt.executeQuery();
      while(rset.next())
      {
      	sMapSpecificationVersion = rset.getString("map_spec_version");
      }
      if(sMapSpecificationVersion != null)
      {
      ADSConnectionPool.release(rset,pstmt);
      pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrmnamepidmapsepcver");
      pstmt.setString(1, mapName);
      pstmt.setInt(2, Integer.parseInt(projId));
      pstmt.setString(3, sMapSpecificationVersion);
      pstmt.setInt(4, Integer.parseInt(subjId));
      rset = pstmt.executeQuery();
      while(rset.next())
      {
	    	mapId = "" + rset.getInt("map_id");
	    }
      ADSConnectionPool.release(rset,pstmt);
	    pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatus");
	    pstmt.setString(1, "Active");
	    pstmt.setTimestamp(2, dateTime);
	    pstmt.setString(3, usrId);
	    pstmt.setString(4, sMapSpecificationVersion);
	    pstmt.setString(5,mapName);
	    pstmt.setInt(6, Integer.parseInt(projId));
	    pstmt.setInt(7, Integer.parseInt(subjId));
	    int iRes = pstmt.executeUpdate();
	   	if(iRes > 0){
		      AuditTrail.record(0, (UserDetails) null);
		    }
      boolean bPublished = isMapPublished(projId,mapId);
      if(!bPublished){
       EventsManager manager = EventsManager.getInstance();
       EventFilterBuilder filter = EventFilterBuilder.create();
       filter.eventType = EventUtil.EventType.UPDATE;
       filter.node = new BasicNode(Node.NodeType.MM_MAPPING,Integer.valueOf(mapId));
       filter.synchronous = true;
       filter.name = usrId;
       manager.handleRequest(filter);
       NodeStatusLoader  loader = new NodeStatusLoader ();
        ArrayList arr = new ArrayList();
		arr.add(Integer.valueOf(mapId));
		loader.updateNodeStatus(arr, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED, null, false);
      }
      }
      mapIdRet = mapId;
 }
 catch (SQLException e)
 {
  logger.error("Exception occured in method : activateLatestMap with "+" mapName : "+ApplicationUtil.replaceCLRFString(mapName)+",projId : "+ApplicationUtil.replaceCLRFString(projId)+"  ",e);
  throw new DaoException("Exception occured in method : activateLatestMap with "+" mapName : "+ mapName+",projId : "+projId+"  "+e.getMessage());
 }
 finally
 {
    ADSConnectionPool.release(rset,pstmt,connection);
 }
 return mapIdRet;
    }
    @SneakyThrows
    public static String getMapNameForProject(String mapId, String projId) {
      Connection connection = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;

    	try {
    		  String mapName = null;
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmidpid");
            pstmt.setInt(1, Integer.parseInt(mapId));
            pstmt.setInt(2, Integer.parseInt(projId));
            rset = pstmt.executeQuery();
            if(!rset.next()){return null;}
            mapName = rset.getString("map_name");
    		return mapName ;
        }
    	catch (SQLException e)
        {
         logger.error("Exception occured in method : getmapName with "+" mapId : "+ApplicationUtil.replaceCLRFString(mapId)+", projId : "+ApplicationUtil.replaceCLRFString(projId),e);
         throw new DaoException("Exception occured in method : getmapName with "+" mapId : "+ mapId+", projId : "+projId+"  "+e.getMessage());
        }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
    }
    @SneakyThrows
    public static String getMapNameById(String mapId_) {
      Connection connection = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;

     try {
         String mapName = null;
         connection = ADSConnectionPool.getConnection();
         pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid");
         pstmt.setInt(1, Integer.parseInt(mapId_));
         rset = pstmt.executeQuery();
         if(!rset.next()){return null;}
         mapName = rset.getString("MAP_NAME");
    return mapName ;
     }
     catch (SQLException e)
     {
      logger.error("Exception occured in method: getmapName with "+"mapId : "+ApplicationUtil.replaceCLRFString(mapId_)+"  ",e);
      throw new DaoException("Exception occured in method: getmapName with "+"mapId : "+ mapId_+"  "+e.getMessage());
     }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
    }
    @SneakyThrows
    public static String isMapDataExisted(String prefixMapId){
	  Connection conn=null;

	  PreparedStatement ps=null;
	  ResultSet rs=null;
	  String isConDetailsExist="";
	  try{
	   conn=ADSConnectionPool.getConnection();

	   ps=SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemresourcedao.ismapdataexisted");
	   ps.setString(1,prefixMapId);
	   rs=ps.executeQuery();
	   if(rs.next()) {isConDetailsExist="true";}
	  }
	  catch(SQLException e){logger.error("Exception Occured during Method isEnvironmentTablesExisted with mapId "+ApplicationUtil.replaceCLRFString(prefixMapId),e);
	                    throw new DaoException("Exception Occured during Method isEnvironmentTablesExisted with mapId "+prefixMapId);}
	                        finally{
							ADSConnectionPool.release(rs,ps,conn);
						}
	  return isConDetailsExist;
	  }

    @SneakyThrows
    public static void deleteMapSpecifications(String mapId_)
    {
       Connection connection = null;
       ResultSet rset = null;
       PreparedStatement pstmt = null;

    try {
           connection = ADSConnectionPool.getConnection();
           pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.deletemapspec");
           pstmt.setInt(1, Integer.parseInt(mapId_));
           int iRecords = pstmt.executeUpdate();
           if (iRecords > 0){
             AuditTrail.record(0, (UserDetails) null);
           }
      }
      catch(Exception e)
      {
       logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSpecifications with " +"mapId : "+mapId_),e);
       throw new DaoException("Exception occured in method: deleteMapSpecifications with "+"mapId : "+ mapId_+"  "+e.getMessage());
      }
      finally
      {
       ADSConnectionPool.release(rset,pstmt,connection);
      }
       }

    @SneakyThrows
    public static boolean isUserAssignedToProject(String projId, String userID, String roleName)    {

       Connection connection = null;
        ResultSet rset = null, rset1 = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        boolean bAssigned = false;
        try
        {
          connection = ADSConnectionPool.getConnection();
          if(StringUtils.isNotBlank(roleName))
          {
          pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");

          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2, userID);
          pstmt.setString(3, roleName);
          rset = pstmt.executeQuery();
          if( rset.next())
          {
                 bAssigned = true;
          }
          }
        }
        catch(NumberFormatException e){
          logger.error(ApplicationUtil.escapeJava("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId +", userId : "+userID),e);
          throw new DaoException(e.getMessage());
        }
        catch (SQLException e)
        {
         logger.error(ApplicationUtil.escapeJava("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId + ", userId : "+userID+"  "),e);
         throw new DaoException("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId +", userId : "+ userID+"  "+e.getMessage());
        }

        finally
        {
           ADSConnectionPool.release(rset,pstmt);
              ADSConnectionPool.release(rset1,stmt,connection);
        }

         return bAssigned;
    }

    @SneakyThrows
    public  static boolean isTester(String projId, String userId)
    {
          boolean bAssigned = false;
          Connection connection = null;
          ResultSet rset = null;
          PreparedStatement pstmt = null;
        try
        {
          connection = ADSConnectionPool.getConnection();

          pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");

          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2, userId);
          pstmt.setString(3, "Tester");
          rset = pstmt.executeQuery();
          if( rset.next())
          bAssigned = true;
          else
          bAssigned = false;
      }
      catch (SQLException e)
      {
       logger.error("Exception occured in method: istester with param "+" projId : "+ApplicationUtil.replaceCLRFString(projId)+" , userId : "+ApplicationUtil.replaceCLRFString(userId)+"   ",e);
       throw new DaoException("Exception occured in method: istester with param "+"projId : "+ projId +" , userId : "+ userId +"   "+e.getMessage());
      }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
      return bAssigned;
   }

    @SneakyThrows
    public static List getMappingUsers(String projId)
    {
          Connection connection = null;
          ResultSet rset = null;
          PreparedStatement pstmt = null;
          List users = null;
        try
        {
           users = new ArrayList();
          List roleNames=RolesLookup.getRoleNames();
          String userStrCriteria=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserorderbyusrfname");
          StringBuilder roleNamesStr=null;
          String usr = null;
          boolean enableLDAP=false;
        	  roleNamesStr=new StringBuilder();
        	  for(Object roleName: roleNames){
        		  roleNamesStr.append(',').append(roleName);
                }
        	  String roleNamesStrCriteria=roleNamesStr.toString();
        	 if(roleNamesStrCriteria.length() > 0) {roleNamesStrCriteria=roleNamesStrCriteria.substring(1,roleNamesStrCriteria.length());}
        	 System.out.println(roleNamesStrCriteria);
        	 connection = ADSConnectionPool.getConnection();
        	 pstmt = connection.prepareStatement(userStrCriteria);
        	 if("true".equalsIgnoreCase(ApplicationUtil.isLDAPEnabled))
        		 enableLDAP=true;
          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2,roleNamesStrCriteria);
           rset = pstmt.executeQuery();

            while(rset.next())
            {
            	// with LDAP enabled the built-in Administrator account is not listed
            	if(enableLDAP && "Administrator".equals(rset.getString("USER_ID")))
            	{
            		continue;
            	}
                 usr = rset.getString("USER_ID");
                 users.add(rset.getString("USER_FULL_NAME")+"("+ usr +")");
            }
      }
      catch (SQLException e)
      {
       logger.error("Exception occured in method: getMappingUser with param "+" projId : "+ApplicationUtil.replaceCLRFString(projId),e);
       throw new DaoException("Exception occured in method: getMappingUser with param "+" projId : "+ projId +"   "+e.getMessage());
      }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }

       return users;
   }

    @SneakyThrows
    public static boolean deleteMappingStatus (String mapId)
    {
      Connection connection = null;
       PreparedStatement pstmt = null;

    try {
           connection = ADSConnectionPool.getConnection();

     pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid");
           pstmt.setInt(1, Integer.parseInt(mapId));

           int res = pstmt.executeUpdate();
           if(res <= 0)
           {
             return false;
           }
      }
      catch (SQLException e)
      {
       logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMappingStatus with param "+" mapId : "+mapId+"   "),e);
       throw new DaoException("Exception occured in method: deleteMappingStatus with param "+" mapId : "+mapId+"   "+e.getMessage());
      }
      finally
      {
         ADSConnectionPool.release(null,pstmt,connection);
      }

    return true;
   }


    @SneakyThrows
    public final boolean saveMapUsers(String mapId, String projId,String usrId,ArrayList<MapUsersForm> mapUsers,String expanded, String mapName, String projectName, String ccAddTo, String msgToAll, boolean bMsgToAll) {

        ArrayList<MapUsersForm> notifyUsers = new ArrayList<MapUsersForm>();

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rset= null;
        boolean bSuccess = false;
        String message = null;
        String subject = "";
        String subjectMsg = "";
        String toList = null;
        int ccCount = 1;
        try {
            connection = ADSConnectionPool.getConnection();

            pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmidpid");

            pstmt.setInt(1, Integer.parseInt(mapId));
            pstmt.setInt(2, Integer.parseInt(projId));
            pstmt.executeUpdate();
            bSuccess = true;
            if(null==ccAddTo)
            {
            	ccAddTo ="";
            }
            if(null==msgToAll)
            {
            	msgToAll ="";
            }
            ADSConnectionPool.release(pstmt);
                for(MapUsersForm mapUser : mapUsers)
            {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");

                    pstmt.setInt(1, Integer.parseInt(mapId));
                    pstmt.setInt(2, Integer.parseInt(projId));
                    pstmt.setString(3, mapUser.userId);
                    pstmt.setString(4, mapUser.role);
                    pstmt.setString(5, mapUser.status);
                    pstmt.setString(6,usrId);
                    pstmt.setString(7, expanded);
                    pstmt.setString(8, ccAddTo);
                    pstmt.setString(9, msgToAll);

                    pstmt.executeUpdate();
                    bSuccess = true;
                    ADSConnectionPool.release(pstmt);

                    if(mapUser.notify) {
                        notifyUsers.add(mapUser);

                        pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.slturswhruid");

                        pstmt.setString(1, mapUser.userId);


                       rset = pstmt.executeQuery();

                        if(rset.next()) {
                            mapUser.fullName = rset.getString("USER_FULL_NAME");

                            mapUser.email = rset.getString("USER_EMAIL_ADDR");
                        }
                        ADSConnectionPool.release(rset,pstmt);
                    }
                }

                if(StringUtils.isBlank(expanded)) expanded = "N/A";
                if(notifyUsers.size() > 0)
                {
                    EmailContext mailContent = new EmailContext();

                    for(MapUsersForm mapusers : notifyUsers)
                    {
                        if(message == null)
                        {
                            HashMap hash = EmailUtil.getSubjectEmailMessage("CC");
                            mailContent.addParam("@projectName@", projectName);
                            mailContent.addParam("@mapName@", mapName);
                            mailContent.addParam("</TBODY></TABLE></FONT>", "");
                            message = (String) hash.get("message");
                            String sStatus = mapusers.status,sFullName = mapusers.fullName;
                            if (StringUtils.isEmpty(sStatus)){sStatus = "Not - Assigned";
                          }
                            if (StringUtils.isEmpty(sFullName)){sFullName = "Not - Assigned";}

                            hash = EmailUtil.getSubjectEmailMessage("CCLIST");
                            subjectMsg = (String) hash.get("subject");
                            mailContent.addParam("@sno@", "" + ccCount);
                            mailContent.addParam("@userFullName@", sFullName);
                            mailContent.addParam("@status@", sStatus);
                            mailContent.addParam("@role@", mapusers.role);
                           message += (String) hash.get("message");
                        }
                        else
                        {
                            String sStatus = mapusers.status,sFullName = mapusers.fullName;
                            if (StringUtils.isEmpty(sStatus)){sStatus = "Not - Assigned";}
                            if (StringUtils.isEmpty(sFullName)){sFullName = "Not - Assigned";}
                            HashMap hash = EmailUtil.getSubjectEmailMessage("CCLIST");
                            subjectMsg = (String) hash.get("subject");
                            mailContent.addParam("@sno@", "" + ccCount);
                            mailContent.addParam("@userFullName@", sFullName);
                            mailContent.addParam("@status@", sStatus);
                            mailContent.addParam("@role@", mapusers.role);
                            message += (String) hash.get("message");
                        }
                        ccCount += 1;
                        if(toList == null) {
                            toList = mapusers.email;
                        }
                        else {
                            toList += ";" + mapusers.email;
                        }
                        mailContent.setEmailContent(message);
                        mailContent.setSubject(subjectMsg);
                        mailContent.expandTemplate(EmailContext.Placeholder.MESSAGE);
                        mailContent.expandTemplate(EmailContext.Placeholder.SUBJECT);
                        message = mailContent.getEmailContent();
                        subject = mailContent.getSubject();
                    }
                     message += "</TBODY></TABLE></FONT>";
                    if(msgToAll != null && !msgToAll.isEmpty())
                    {
                     message += "</table><br/><b><u>Assignment Changes:</u></b><br/>" + expanded    			+ "<br/><br/><b><u>Custom Notes:</u></b><br/>" + msgToAll + "<br/><br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
                   }
                     else
                      {
                     message += "</table><br/><b><u>Assignment Changes:</u></b><br/>" + expanded    + "<br/><br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
                      }
                    mailContent.setEmailContent(message);
                    mailContent.setSubject(subject);
                    // prepare to, cc list and subject
                    StringTokenizer tokens = new StringTokenizer(toList, ";");
                    while(tokens.hasMoreTokens())
                    {
                        mailContent.addToEmail(tokens.nextToken());
                    }
                         if (bMsgToAll){

                	         if(!"".equals(ccAddTo) && (ccAddTo.contains(",")))
 	                         {
                				StringTokenizer ccTokens = new StringTokenizer(ccAddTo,",");  
                				while(ccTokens.hasMoreTokens()){  	
		                       		mailContent.addCCEmail(ccTokens.nextToken());  	
                				}  
                	  }else if(!"".equals(ccAddTo) && (ccAddTo.contains(";"))){
                				StringTokenizer ccTokens = new StringTokenizer(ccAddTo,";");  
                				while(ccTokens.hasMoreTokens()){  	
                					mailContent.addCCEmail(ccTokens.nextToken());  	
                				}  
                	  	}else{
            				mailContent.addCCEmail(ccAddTo);
                	}
                }
                    EmailUtil.send(mailContent);
                }
                updateMapAuditDetails(mapId, usrId);
                 NodeStatusLoader  loader = new NodeStatusLoader ();
				 loader.updateSingleNodeStatus(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED, connection,true );
            }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+projId),e);
            throw new DaoException("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+ projId +"   "+e.getMessage());
        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+projId),e);
            return bSuccess;
    }
        finally {
            ADSConnectionPool.release(rset,pstmt,connection);
        }
        return bSuccess;
    }

}
