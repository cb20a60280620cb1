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
	
	
	private static final Map<String,String> cache = new HashMap<String,String>();
	private static final Map<String,String> labelCache = new HashMap<String,String>();
	
	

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

	    
	    
	    
	    
	
	    

	    
	    
	    
	    
	    
	    
	    
	    
	    
	    
	    
	    
	    

	    
	    
	    
	    
	    
	    
	    
	    
	    
	  

}
