package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.Document;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.security.AssignmentRecord;
import com.security.AuditTrail;
import com.security.EventFilterBuilder;
import com.security.MappingService;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

// Helper for mapping management: saving mapping assignments, documents and change logs,
// email and SMTP settings, and building export rows.
public class MappingHelper {

	
	/**
	 * Logger keyed by this class's fully qualified name, so log4j configuration for the
	 * com.brivonix.mappingmanager.util package or for this class alone sets its level and output.
	 * Being public and static, one shared instance serves every caller, and any other class
	 * logging through it reports under this name rather than its own.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	
	

		
		
		

	    
	   
	    /**
	     * Saves the mapping of an imported specification and returns its id. With the "deletemap"
	     * action an existing version of the mapping is deleted first and the mapping is saved in its place.
	     */
	   
 
		   
		  
	    

	
	
	
	
	
	
	
	
	}
