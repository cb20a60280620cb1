package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
	
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	
	private static final Map<String,String> cache = new HashMap<String,String>();
	private static final Map<String,String> labelCache = new HashMap<String,String>();
	
	
	 @SneakyThrows
	 public final List<Subject> getSubjectsByProjectName(String project)
	    {

	        int projectId = parseId(project);
	        projectId = ApplicationUtil.parseInt(projectId);
	        if (projectId <= 0)
		    {
			    throw new Exception("The project does not exist with the given name: " + project);
		    }

	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails()))
	        {
	            return getSubjectsByProjId(projectId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	        }
	    }

	    @SneakyThrows
	    public final List<Subject> getSubjectsByProjectId(int projectId)
	    {
	        if (projectId <= 0)
	        {
	            throw new Exception("Project doesn't exists with the given id : " + projectId);
	        }

	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID,"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails())) {
	            return getSubjectsByProjId(projectId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	        }
	    }

	    @SneakyThrows
	    public final Subject getSubjectById(int subjectId)
	    {
	    	
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,"com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", mappingManagerUtil.getUserDetails()))
	        {
	        	
	            return getSubjectById2(subjectId);
	        }
	        else
	        {
	        	
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
	        }
	    }

	    public final RequestStatus versionMapping(Mapping mapping)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()),AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails()))
	        {
	            return createNewVersion(mapping);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
	        }
	    }
	    
	    public final RequestStatus createBaseline(int projectId, String baselinePurpose, String comments)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.baseline", mappingManagerUtil.getUserDetails()))
	        {
	            return createBaseline(projectId, baselinePurpose, comments, mappingManagerUtil.getUserDetails());
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
	        }
	    }
	    
	    private RequestStatus uploadMappingXml(int nodeId, NodeType nodeType, MappingImportHelper mappingImportHelper)
	    {
	    	if(!PermissionChecker.hasPermission(mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadxml")) {
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
	    	}
	        RequestStatus status = new RequestStatus<>();
	        int projectId = -1;
	        int subjectId = -1;
	        String checkAMMObjectType;

	        switch (nodeType)
	        {
	            case MM_PROJECT:
	                projectId = nodeId;
	                checkAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
	                break;

	            case MM_SUBJECT:
	                subjectId = nodeId;
	                Subject subject = getSubjectById2(subjectId);
	                projectId = subject.getProjectId();
	                checkAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
	                break;

	            default:
	                status.setStatusMessage("Invalid nodeType");
	                return status;
	        }

	        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), checkAMMObjectType, "com.ads.mm.permission.mm.mappings.uploadxml", mappingManagerUtil.getUserDetails()))
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
	        }

	        String tempPath = mappingImportHelper.getFilePath();
		    if(StringUtils.isBlank(tempPath)){
		    	status.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",  "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
		    	status.setRequestSuccess(false);
		    	status.setStatusMessage("file path should not empty");
		    	
		    	return status;
		    }
	        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
	        if (filePathType == APIConstants.FilePathType.RELATIVE)
	        {
	            tempPath = ApplicationUtil.getDocumentAbsolutePath(tempPath);
	        }

	    	List whiteListFormatFileList = ApplicationUtil.getWhitelistFileExtension();
			if(whiteListFormatFileList != null && !whiteListFormatFileList.contains(ApplicationUtil.getFileExtension(tempPath))){
				return new RequestStatus<>(false, "Invalid File Format.");
			}
			
			LinkedHashMap<String, String> blackListFormatFileList = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME") ;
			if(blackListFormatFileList != null && blackListFormatFileList.containsKey(ApplicationUtil.getFileExtension(tempPath))){
						return new RequestStatus<>(false, "Invalid File Format.");
			}
			
	        File file = new File(FilenameUtils.normalize(tempPath));
	        if (file.exists() && !file.isDirectory())
	        {
	            tempPath = ApplicationUtil.uploadFileToTempPath(nodeType, nodeId, tempPath);
	            mappingImportHelper.setFilePath(tempPath);

	            return uploadMappingFile(projectId, subjectId, mappingImportHelper);
	        }
	        else
	        {
	            status.setRequestSuccess(false);
	            status.setStatusMessage("Given Document is not exists");
	        }

	        return status;
	    }
	    
	    
	
	    
	    @SneakyThrows
	    public final Mapping getMappingByNodeName(int nodeid, NodeType nodetype, String mapname, float version)
	    {

	        int mappingId = getMappingIdByVersion(nodeid, mapname, nodetype, version);
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspec.view", mappingManagerUtil.getUserDetails()))
	        {
	            return getMapping(mappingId);
	        }
	        else
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	        }
	    }

	    @SneakyThrows
	    public final ArrayList<Mapping> getMappingsForView(List<Integer> mappingIds, boolean includeGridDetails, boolean includeDocuments, Connection con, Boolean isTxnScoped, int mappingStartIndex, int mappingEndIndex)
	    {
	        List<Integer> tempMappingIds = new ArrayList<Integer>();
	        for (int mappingId : mappingIds)
	        {
	            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.maptabs.mapspec.view", mappingManagerUtil.getUserDetails()))
	            {
	                if ((!includeGridDetails || ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails()))
	                        && (!includeDocuments || ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId),AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", mappingManagerUtil.getUserDetails())))
	                {
	                    tempMappingIds.add(mappingId);
	                }
	                else
	                {
	                    throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
	                }
	            }
	   
	        }

	        if (tempMappingIds.isEmpty())
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
	        }

	        return loadMappings(tempMappingIds, includeGridDetails, includeDocuments, con, isTxnScoped, mappingStartIndex, mappingEndIndex);

	    }

	    public final RequestStatus mergeMappingsByNodeNames(int srcNodeId, NodeType srcNodeType, String srcMapname, int tarNodeId, NodeType tarNodeType, String tarMapname, boolean createContext, String remarks)
	    {
	        int src_mappingid= 0 , tar_mappingid = 0;
	        RequestStatus status = new RequestStatus<Object>();
	        try{
	        	
	        	src_mappingid = getMappingIdByNode(srcNodeId, srcMapname, srcNodeType);
	        	tar_mappingid = getMappingIdByNode(tarNodeId, tarMapname, tarNodeType);

		        if(src_mappingid <= 0 || tar_mappingid <=0){
		        	status.setRequestSuccess(false);
		        	status.setStatusMessage("Given Id's/Names are Invalid");
		        	status.setStatusDescription("Given Id's/Names are Invalid");
		        	return status;
		        }

	        } catch(Exception e){
	        	logger.error("Exception Occured", e);
	        }
	        return mergeMappings(src_mappingid, tar_mappingid, createContext, remarks);
	    }
	    
	    
	    public final RequestStatus mergeMappings(int sourceMappingId, int targetMsppingId, boolean createContext, String remarks)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(sourceMappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(targetMsppingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge", mappingManagerUtil.getUserDetails()))
	        {
	            return mergeMapping(sourceMappingId, targetMsppingId, createContext, remarks);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.merge");
	        }
	    }
	    
	    
	    public final RequestStatus moveMappings(int mappingId, int moveTargetId, NodeType  moveTargetType, boolean createContext, String remarks)
	    {
	        RequestStatus status = new RequestStatus<>();
	    switch(moveTargetType){
	    case MM_PROJECT:
	    	if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(moveTargetId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails()))
	    	{
	    		int userId = mappingManagerUtil.getUserDetails().getUserId();
	    		status = moveMapping(mappingId, moveTargetType, moveTargetId, createContext, remarks);
	    	}
	    	else
	    	{
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
	    	}
	    	break;
	    case MM_SUBJECT:
	    	if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails())
	                && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(moveTargetId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.move", mappingManagerUtil.getUserDetails()))
	    	{
	    		int userId = mappingManagerUtil.getUserDetails().getUserId();
	    		status = moveMapping(mappingId, moveTargetType, moveTargetId, createContext, remarks);
	    	}
	    	else
	    	{
	    		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
	    	}
	    	break;
	    	
	    }
	    return status;
	    }
	    
	    public final RequestStatus moveMappingsByNodeName(int mapNodeId, NodeType mapNodeType, String mapName, int moveTargetId, NodeType moveTargetType, boolean createContext, String remarks)
	    {
	        
	    	int mappingId = 0;
	        try{
	            mappingId = getMappingIdByNode(mapNodeId, mapName, mapNodeType);
	        } catch(Exception e){
	        	logger.error("Exception Occured: ", e);
	        }
	        
	        return moveMappings(mappingId, moveTargetId, moveTargetType, createContext, remarks);
	    }
	    
	    public final RequestStatus publishMapping(int mappingid, Date publishedDate, String remarks, String tagText)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingid), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.pubunpublish", mappingManagerUtil.getUserDetails()))
	        {
	            return publishMapping2(mappingid, publishedDate, remarks, tagText);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
	        }
	    }
	    
	    public final RequestStatus publishMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, Date publishedDate, String remarks, String tagText)
	    {
	        int mappingId = 0;
	        try{
	        	mappingId = getMappingIdByNode(mapNodeId, mapname, mapNodeType);
	        } catch(Exception e){
	        	logger.error("Exception Occured: ", e);
	        }
	        
	        return publishMapping(mappingId, publishedDate, remarks, tagText);
	    }
	    
	    public final RequestStatus unpublishMapping(int mappingId)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.pubunpublish", mappingManagerUtil.getUserDetails()))
	        {
	            int userId = mappingManagerUtil.getUserDetails().getUserId();
	            return unpublish(mappingId, userId);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
	        }
	    }
	    
	    public final RequestStatus unpublishMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, float version)
	    {

	        Mapping mapping = null;
	        try{
	        	mapping = getMappingByNodeName(mapNodeId, mapNodeType, mapname, version);
	        }catch (Exception e) {
				logger.error("Exception Occured", e);
			}
	        if(mapping != null){
	        	return unpublishMapping(mapping.getMappingId());
	        } else
	        	return null;
	    }
	    
	    public final RequestStatus lockMapping(int mappingId, boolean toLock)
	    {
	        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.lock", mappingManagerUtil.getUserDetails()))
	        {
	            int userId = mappingManagerUtil.getUserDetails().getUserId();
	            return lockMapping(mappingId, toLock, userId);
	        }
	        else
	        {
	            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.lock");
	        }
	    }
	    
	    public final RequestStatus lockMappingByNodeName(int mapNodeId, NodeType mapNodeType, String mapname, boolean toLock)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        int mapping_Id = 0;
	        
	        try{
	        	mapping_Id = getMappingIdByNode(mapNodeId, mapname, mapNodeType);
	        	if(mapping_Id <= 0){
	        		status.setRequestSuccess(false);
		        	status.setStatusMessage("Specified NodeId or NodeType is invalid");
		        	return status;
	        	}
	        } catch(Exception e){
	        	logger.error("Exception Occured", e);
	        }
	        
	        return lockMapping(mapping_Id, toLock);
	    }
	    
	    

	    @SneakyThrows
	    public final List<MappingSpecificationRow> getMappingSpecificationRows(List<Integer> mapSequenceIds, int spreadsheetStartRow, int spreadsheetEndRow)
	    {
	        
	        List<MappingSpecificationRow> dataMappingDetails = new ArrayList<MappingSpecificationRow>();
	        HashMap<Integer, List<Integer>> projectIdsWithMapSequenceIds = getProjectIdsByMapSeqIds(mapSequenceIds);
	        for (Map.Entry<Integer, List<Integer>> valuePair : projectIdsWithMapSequenceIds.entrySet())
	        {
	            int projectId = valuePair.getKey();
	            List<MappingSpecificationRow> listMappingSpec = getMappingSpecificationRows(valuePair.getValue(), projectId, spreadsheetStartRow, spreadsheetEndRow);

	            // the permission of the first row checked for a mapping is reused for its other rows
	            HashMap<Integer, Boolean> mappingPermissionMap = new HashMap<Integer, Boolean>();
	            for (MappingSpecificationRow row : listMappingSpec)
	            {
	                int mappingId = row.getMappingId();
	                if (mappingPermissionMap.containsKey(mappingId))
	                {
	                    boolean isPermitted = mappingPermissionMap.get(mappingId);
	                    if (isPermitted)
	                    {
	                        dataMappingDetails.add(row);
	                    }
	                }
	                else
	                {
	                    boolean isPermitted = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(row.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID,
	                            "com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails());
	                    mappingPermissionMap.put(mappingId, isPermitted);
	                    if (isPermitted)
	                    {
	                        dataMappingDetails.add(row);
	                    }
	                }
	            }
	        }

	        if (dataMappingDetails.isEmpty())
	        {
	            throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
	        }


	        return dataMappingDetails;
	    }
	    
	    
	    
	    public final RequestStatus editMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows)
	    {
	        List<MappingSpecificationRow> validMappingSpecificationRows = new ArrayList<MappingSpecificationRow>();
	        Map<Integer, String> invalidMappingSpecificationRows = new HashMap<Integer, String>();
	        RequestStatus status = new RequestStatus<Object>();
	        
	        for (MappingSpecificationRow row : mappingSpecificationRows)
	        {
	            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(row.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit", mappingManagerUtil.getUserDetails()))
	            {
	                validMappingSpecificationRows.add(row);
	            }
	            else
	            {
	                invalidMappingSpecificationRows.put(row.getMappingSequenceId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
	            }
	        }

	        if (!validMappingSpecificationRows.isEmpty())
	        {
	            status = updateMappingSpecifications(validMappingSpecificationRows);
	        }

	        if (!invalidMappingSpecificationRows.isEmpty())
	        {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            if (status.getUserObject() != null)
	            {
	                map = (HashMap<String, Object>)status.getUserObject();
	            }

	            map.put("FAILED_IDS", invalidMappingSpecificationRows);
	            status.setUserObject(map);
	        }

	        return status;
	    }
	    
	    public final RequestStatus deleteMappingsByNames(int parentNodeId, NodeType parentNodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        try{
		        String parentAMMObjectType = "-1";     
		        switch (parentNodeType)
		        {
		            case MM_PROJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
		                break;
		
		            case MM_SUBJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
		                break;
		        }
		        
		
		        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), parentAMMObjectType,
		                "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		        {
		            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
		        }
		
		
		        ArrayList<Mapping> list = new ArrayList<Mapping>();
		        ArrayList<Mapping> tempList = new ArrayList<Mapping>();
		        tempList = loadMappings(parentNodeId, parentNodeType, mapNames, versionMode, minorVersion, false, false);
		        
		        for (int i = 0; i < tempList.size(); i++)
		        {
		            list.add(tempList.get(i));
		        }
		       
		        status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
		    }catch(Exception e){
		    	
		    	logger.error("Exception Occured: ", e);
		    }
	        return status;
	    }
	    
	    
	    public final RequestStatus deleteMappingsByIds(List<Integer> mapIds, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	        RequestStatus status = new RequestStatus<Object>();
	        Map<Integer, String> invalidMappingSpecificationRows = new HashMap<Integer, String>();
	        ArrayList<Mapping> list = new ArrayList<Mapping>();
	        List<Integer> mappingIdList = new ArrayList<Integer>();
	        List<String> mapNames = new ArrayList<String>();
	        try{
	        	ArrayList<Mapping> tmplist = loadMappings(mapIds, false, false, null, false, 0,0);
		        if(tmplist.isEmpty()) 
		        	throw new Exception("Invalid mappingIds"); 	        
		        
		        for (Mapping data : tmplist)
				{
		           if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(data.getMappingId()), AMMObjectTypes.MM_MAPPING_ID,
		                       "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		           {  
		        	   int parentId = data.getProjectId();
		        	   NodeType nodeType = NodeType.MM_PROJECT;
		        	   if(data.getSubjectId() != -1){
		        		   parentId = data.getSubjectId();
		        		   nodeType = NodeType.MM_SUBJECT;
		        	   }
		        	   ArrayList<String> mapList = new ArrayList<String>();
		        	   mapList.add(data.getMappingName());
		        	   ArrayList<Mapping> tempList = loadMappings(parentId, nodeType, mapList, versionMode, minorVersion, false, false);
		        	   
		        	   for (Mapping map : tempList) {
		        		   if(data.getMappingName().equalsIgnoreCase(map.getMappingName()) && 
		        				   !mappingIdList.contains(map.getMappingId()) && 
		        				   !mapNames.contains(map.getProjectId() + ":" + map.getSubjectId() + ":" +
		        						   map.getMappingName() + ":" + map.getMappingStatus())){
		        			   mappingIdList.add(map.getMappingId());
		        			   mapNames.add(map.getProjectId() + ":" + map.getSubjectId() + ":" +
		        					   map.getMappingName() + ":" + map.getMappingStatus());
		        			   list.add(map); 
		        		   }
		        	   }
		        	
		           }
		           else
		           {
		               invalidMappingSpecificationRows.put(data.getMappingId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delete"));
		           }
				}
		    } catch(Exception e){
		    	logger.error("Exception Occured: ", e);
		    	status.setStatusMessage(e.getMessage());
		    }
	        status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
	        if (!invalidMappingSpecificationRows.isEmpty())
	        {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            if (status.getUserObject() != null)
	            {
	                map = (HashMap<String, Object>)status.getUserObject();
	            }

	            map.put("FAILED_IDS", invalidMappingSpecificationRows);
	            status.setUserObject(map);
	        }
	        return status;
	    }
	    
	    
	    public final RequestStatus deleteMappingByNodeName(int parentNodeId, NodeType parentNodeType, String mapname, APIConstants.VersionMode versionMode, float minorVersion)
	    {
	    	RequestStatus status = new RequestStatus<Object>();
	        try{
		        String parentAMMObjectType = "-1";
		        
		        switch (parentNodeType)
		        {
		            case MM_PROJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_PROJECT_ID;
		                break;
		
		            case MM_SUBJECT:
		                parentAMMObjectType = AMMObjectTypes.MM_SUBJECT_ID;
		                break;
		        }
		
		        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), parentAMMObjectType,
		                "com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails()))
		        {
		            return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
		        }

	                
		   		 if(!"".equals(mapname)){
		   		 		ArrayList<String> mapList = new ArrayList<String>();
		   		 		ArrayList<Mapping> tempList = new ArrayList<Mapping>();
		   		 		mapList.add(mapname);
		   		 		tempList = loadMappings(parentNodeId, parentNodeType, mapList, versionMode, minorVersion, false, false);
		   		 		ArrayList<Mapping> list = new ArrayList<Mapping>();
		   		 		for (int i = 0; i < tempList.size(); i++)
				        {
				            list.add(tempList.get(i));
				        }
		   		 		status = deleteMappingsInternal(list, versionMode, mappingManagerUtil.getUserDetails().getUserId());
		   		 }else{
		   			status.addStatusMessage("Map Name cannot be empty");
		   		 }     
            }catch(Exception e){
            	logger.error("Exception Occured", e);
            }      
	        return status;
	    }
	    
	  

}
