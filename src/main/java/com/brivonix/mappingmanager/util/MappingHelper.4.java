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

	
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	public String userName;
	
	public UserDetails userDetails;
	


		
		
		
	    private static void insertAssignmentsDocumentsLogs2(Mapping mapping, String mappingId, String version, String userId) {
	    	String createdDate = CommonDao.getDateTime().toString();
	        Assignments assignments = mapping.getMappingDetails().getAssignments();
	        MappingApprover mappingApprover = assignments.getMappingApprover();
	        MappingDesigner mappingDesigner = assignments.getMappingDesigner();
	        MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
	        MappingTester mappingTester = assignments.getMappingTester();
	         
	        MappingSpecDao mappingSpecDao = new MappingSpecDao();
	        try
	        {
	        	for(int i = 0; i < 4; i++){
		            AssignmentRecord assignmentRecord = new AssignmentRecord();
		            assignmentRecord.mapId       = Integer.parseInt(mappingId);
		            assignmentRecord.mapVersion = Integer.parseInt(version);
		            assignmentRecord.userId       = userId;
		            assignmentRecord.assignmentChanges = assignments.getAssignmentChanges();
		            assignmentRecord.distributionCcList = assignments.getDistributionCCList();
		            assignmentRecord.customNotes = assignments.getCustomNotes();
		            switch(i){
		            
		                default:
		                    assignmentRecord.assignedTo = mappingTester.getAssignedTo();
		                    assignmentRecord.roleName  = "Mapping Tester";
		                    assignmentRecord.status = mappingTester.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 0:
		                    assignmentRecord.assignedTo = mappingDesigner.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping Designer";
		                    assignmentRecord.status = mappingDesigner.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 1:
		                    assignmentRecord.assignedTo = mappingApprover.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping Approver";
		                    assignmentRecord.status = mappingApprover.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 2:
		                    assignmentRecord.assignedTo = mappingETLDeveloper.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping ETL Developer";
		                    assignmentRecord.status = mappingETLDeveloper.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		            }
		        }
		         
		        List<Document> documentList = mapping.getMappingDetails().getDocuments().getDocuments();
		        String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
		        String mapDocPath = docPath +  mappingId;
		        for(Document doc : documentList){
		            String docName = "";
		            String docFilePath = "";
		            String docPathName ="";
		            String docType = "";
		            String docId = ""+IDGenerator.getNextKey("MappingDocument");
		            MappingDocVo mappingDocVo = new MappingDocVo();
		            String docObj = doc.getDocumentObject();
		            if (docObj != null && docObj.isEmpty() == false) {
		                // prepare document name
		               
		            	 String filePath =  ApplicationUtil.getDocumentRelativePath(mapDocPath) ;
		                
		                docName = ApplicationUtil.tokenizeLastSegment(doc.getDocumentObject(), ApplicationUtil.AMM_FILE_SEPERATOR);
		                docFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + doc.getDocumentObject();
		                docPathName = filePath+ ApplicationUtil.AMM_FILE_SEPERATOR + docName;
		                docType = docObj.substring(docObj.lastIndexOf('.') + 1);
		            }
		             
		            mappingDocVo.setApprovalFlag(doc.getApprovalRequiredFlag());
		            mappingDocVo.setApprovedBy(doc.getApprovedBy());
		            mappingDocVo.setAprovalDate(doc.getApprovalDate());
		            mappingDocVo.setCreatedBy(doc.getCreatedBy());
		            mappingDocVo.setCreatedDate(createdDate);
		            mappingDocVo.setDocumentStatus(doc.getDocumentStatus());
		            mappingDocVo.setLastModifiedBy(doc.getLastModifiedBy());
		            mappingDocVo.setLastModifiedDatetime(createdDate);
		            mappingDocVo.setMapDocId(docId);
		            mappingDocVo.setMapDocIntededUseDescr(doc.getDocumentDescription());
		            mappingDocVo.setMapDocName(doc.getDocumentName());
		            mappingDocVo.setAttachDoc(docPathName);
		            mappingDocVo.setMapDocOwner(doc.getDocumentOwner());
		            mappingDocVo.setMapDocType(docType);
		            mappingDocVo.setDocumentLink(doc.getDocumentLink());
		            mappingDocVo.setMapId(mappingId);
		             
		            RequestStatus status = mappingSpecDao.addMapDoc(mappingDocVo);
		            if(status.isRequestSuccess()){
		                if(docObj != null && !docObj.isEmpty()){
		                		File src = SaferFile.getInstance(FilenameUtils.normalize(docFilePath));
		        				SaferFile des = SaferFile.getInstance(FilenameUtils.normalize(mapDocPath + ApplicationUtil.AMM_FILE_SEPERATOR + docName));

		        				if (src.exists() && !src.equals(des)
		        						&& isWithinFolder(ApplicationUtil.getDocumentsBasePath(), src.getPath())) {
		        					try {
		        						ApplicationUtil.copyFile(src, des, true,true);
		        					} catch (Exception exception) {
		        					logger.error("Exception Occured during copying the mapping documents of import/upload mapping xml to the map ", exception.getMessage(),
			        							exception);
		        				    }
		        				}
		        			
		                		}
		                }
		            }
		         
		        List<Log> logList = mapping.getMappingDetails().getChangeLog().getLogs();
		        for(Log log : logList){
		            mappingSpecDao.setMapChangeLog(log.getLogDescription(), mappingId, userId);
		        }
	        }
	        catch(DaoException | NumberFormatException e)
	        {
	        	logger.error("Exception Occured in method insertAssignmentsDocumentsLogs()- {}", e.getMessage());
	        }
	        catch(Exception e)
	        {
	        	logger.error("Exception Occured in method insertAssignmentsDocumentsLogs()- {}", e.getMessage());
	        }
	    }

	    private static boolean isWithinFolder(String basePath, String path) {
	        try {
	            String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
	            String target = new File(path).getCanonicalPath();
	            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	            return target.equals(base) || target.startsWith(prefix);
	        } catch (IOException e) {
	            return false;
	        }
	    }
	    
	   
	    /**
	     * Saves the mapping of an imported specification and returns its id. With the "deletemap"
	     * action an existing version of the mapping is deleted first and the mapping is saved in its place.
	     */
	   
		    public final String saveMapping(MappingSpecificationListVoInformatica mappingSpec,
				    String projId,String subjId,String add,String action, String uid) {
			  try {
			    String mapId = null;
			    try {
			    			    	
				    List sourceIeIds = mappingSpec.getSourceVo();
				    List targetIeIds = mappingSpec.getTargetVo();
				    String subjectId = subjId;
				    if (subjectId == null || subjectId.length() == 0 || "null".equalsIgnoreCase(subjectId)
						    || subjectId.length() == 0) {
					    subjectId = "-1";
				    }
				  
				    RequestStatus status;
				    MappingVo mappingVo = mappingSpec.getMappingVo();
				    MappingService mappingService = new MappingService(this.userDetails);
				    mappingVo.setProjId(projId);
				    mappingVo.setSubjId(subjectId);
				    mappingVo.setAddFlag(add);
				    mappingVo.setCreatedBy(uid);
				    if ("deletemap".equalsIgnoreCase(action)) {
					    String mappingCompositeString = MappingService.getMappingKey(mappingVo.getMappingName(),
							    projId, subjectId);
					    String[] mappingOriginalObject = mappingCompositeString.split(":");
					    String mapVersionId = mappingOriginalObject[0];
					    String mapVersion = mappingOriginalObject[1];
					    boolean deleteMapping = false;
					    if (!"0".equals(mapVersionId)) {
						    status = mappingService.deleteMappingVersion(mapVersionId,
								    projId, mapVersion);
						    if (status.isRequestSuccess()) {
							    deleteMapping = true;
							    AuditTrail.record(0, (UserDetails) null);
						    }
					    }
					    if ("0".equals(mapVersionId) && !deleteMapping || deleteMapping) {
						    if ("1.00".equalsIgnoreCase(mapVersion) || "null".equals(mapVersion)) {
							    mappingVo.setMappingVersion("1.00");
						    } else {
							    mappingVo.setMappingVersion(mapVersion);
						    }
						    mapId = mappingService.updateMapping(mappingVo);
						    mappingService.saveSourceTargetRows(mappingService.buildSourceTargetRows(
								    sourceIeIds,targetIeIds, uid), projId,
								    mapId);
					    }
				    } else {
					    String mappingName = mappingVo.getMappingName();
					    if (mappingName != null && mappingName.length() > 0) {
						    String exists = MappingService.getMapNameIfExists(mappingName, projId,
								    subjectId);
						    if (exists != null && exists.length() > 0) {
							    throw new DaoException("MapName already exists    " + exists);
						    }
					    }
					    status = mappingService.createMapping(mappingVo);
					    mapId = status.getId();
					    addMapAssignment2(projId, mapId, uid);
					    mappingService.saveSourceTargetRows(mappingService.buildSourceTargetRows(
							    sourceIeIds,targetIeIds, uid), projId,
							    mapId);
				    }
			    } catch (DaoException ex) {
				    throw ex;
			    }
			    return mapId;
			  } catch (Throwable undeclared) {
				  // passes checked exceptions on without declaring them
				  throw rethrow(undeclared);
			  }
		    }
		    public static boolean updateLevelOfEffort(MappingVo mappingVo) {
				boolean isEffortInserted = false;
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					isEffortInserted = mappingSpecDao.editLevelOfEffort(mappingVo);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				}
				return isEffortInserted;
			}
 
		    public static void setMapChangeLog(String log_desc, String map_id, String user_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.setMapChangeLog(log_desc, map_id, user_id);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				} 
			}
			public static List getMapChangeLogList(String map_id, String log_id){   
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				List changeLogMapList = null;
				try {
					changeLogMapList = mappingSpecDao.getMapChangeLogList(map_id, log_id);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				}
				return changeLogMapList;
			}
		    public static void updateMapChangeLog(String log_desc, String map_id, String user_id, String datetime, String log_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.updateMapChangeLog(log_desc, map_id, user_id, datetime, log_id);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				} 
			}
		    public static void setMapChangeLogList(List changeLogList, String map_id, String user_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.setMapChangeLogList(changeLogList, map_id, user_id);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
			}
		    public static void deleteChangeLogsForSpecificMap(String mapid, String changeLogId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.deleteChangeLogsForSpecificMap(mapid, changeLogId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
			}
		    public static Workbook exportChangeLogForMapToExcel(String mapId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForMapToExcel(mapId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook(); 
				}
				return wb;
			}
		    public static Workbook exportChangeLogForProjectToExcel(String projId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForProjectToExcel(projId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook();
				}
				return wb;
			}
		    public static Workbook exportChangeLogForSubjectToExcel(String subjId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForSubjectToExcel(subjId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook();
				}
				return wb;
			}
		   
		    public static String getPseudoCodeByTransName(String movementId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				String pseudoCode = null;
				try {
					pseudoCode = mappingSpecDao.getPsudoCodeByTransName(movementId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return pseudoCode;
			}
			public static String getIntendedDescByTransName(String movementId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				String intendedDesc = null;
				try {
					intendedDesc = mappingSpecDao.getIntededDescByTransName(movementId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return intendedDesc;
			}
			public static StringBuilder getParentPathForSubject(int projectId, int subjectId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				StringBuilder parentStringBuilder = null;
				try {
					parentStringBuilder = mappingSpecDao.getParentPathForSubject(projectId, subjectId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return parentStringBuilder;
			}
		  
			public final String resolveMappingValue(final String iEId, final String srcId, final String srcDesc) {
				    
				    MappingService mappingService = new MappingService();
				    String attsId = null;
				    try {
					    attsId = mappingService.resolveValue(iEId, srcId, srcDesc, userDetails);
	
				    } catch (Exception ex) {
					    logger.debug("Exception Occured", ex);
				    }
				    return attsId;
			    }
	    
		public static boolean updateMappingProperties(Properties properties, String authToken,
				HashMap<String, HashMap> subDirsMap) {
			boolean isPropertiesUpdted = Boolean.FALSE;
			MappingService mappingService = new MappingService();
			try {
				isPropertiesUpdted = mappingService.updateProps(properties, authToken, subDirsMap);
			} catch (Exception e) {
				return isPropertiesUpdted;
			}
			return isPropertiesUpdted;
		}

    private static List buildExportRows(String projId, String subId, String rootId,   
			String mapVersionId, String mapName, String mapId,String mapVersion, String exportType,int rowCountMapping,  HashMap<String, String> projectAttrList, List<String> attsList) {
	    MappingService mappingSevice = new MappingService();
		List<List> sheetRows = null;
		try
	    {
		    
		    sheetRows = new ArrayList<List>();
			 List attributeRow = new ArrayList<>();
			if ("ExportintoSingleSheet".equalsIgnoreCase(exportType)) {
				attributeRow.add("PROJECT_NAME");
				attributeRow.add("SUBJECT_NAME");
				attributeRow.add("SUBJECT_HIERARCHY");
				attributeRow.add("MAP_VERSION");
				attributeRow.add("MAP_NAME");
			} else if ("ExportAll".equalsIgnoreCase(exportType)) {
				attributeRow.add("MAP_NAME");
			}

			attributeRow.addAll(ApplicationUtil.excelHeaderList(attsList));
			// adding attributeRow to sheetRows at 0th index
			if (rowCountMapping == 0) {
				sheetRows.add(attributeRow);
			}
			sheetRows.addAll(mappingSevice.collectExportRows(projId, subId, rootId, mapVersionId, mapName, mapId, mapVersion,exportType,
					projectAttrList, attsList));

		}
		catch(DaoException ex)
	    {
	    	return null;
	    }
		return sheetRows;
	}
	
	
	public static Properties getEmailProperties() {
		MappingService mappingService = new MappingService();
		Properties properties = null;
		try {
			properties = mappingService.loadEmailProperties();
			String pwd = properties.getProperty("FROM_EMAIL_PWD");
			CryptoLibrary lib = new CryptoLibrary();
			pwd = lib.decrypt(pwd);
			properties.setProperty("FROM_EMAIL_PWD", pwd);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			properties = new Properties();
		}
		return properties;
	}
	
	public final RequestStatus saveEmailSettings(Properties mailProps) {
		MappingService mappingService = new MappingService(this.userDetails);
		RequestStatus status;
		try {
			String pwd = mailProps.getProperty("FROM_EMAIL_PWD");
			CryptoLibrary lib = new CryptoLibrary();
			pwd = lib.encrypt(pwd);
			mailProps.setProperty("FROM_EMAIL_PWD", pwd);
			status = mappingService.storeEmailSettings(mailProps);
			if (status.isRequestSuccess()) {
				EmailUtil.initEmailService();
				BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
				JSONObject jObj;
				jObj = new JSONObject();
				jObj.put("EMAIL_SERVICE", "{}");
				node.setUserData(jObj.toString());
				EventsManager evtManager = EventsManager.getInstance();
				EventFilterBuilder filterBuilder = EventFilterBuilder.create();
				filterBuilder.eventType = EventUtil.EventType.UPDATE;
				filterBuilder.node = node;
				filterBuilder.userId = userDetails.getUserId();
				evtManager.handleRequest(filterBuilder);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			status = RequestStatus.FAILURE;
		}
		return status;
	}
	
	public final RequestStatus configureSmtpSettings(Properties prop) {
		RequestStatus status;
		String usessl = prop.getProperty("EMAIL_USE_SSL");
		String usetsl = prop.getProperty("EMAIL_USE_TSL");
		usessl = "0".equalsIgnoreCase(usessl) ? "false" : "true";
		usetsl = "0".equalsIgnoreCase(usetsl) ? "false" : "true";
		prop.setProperty("EMAIL_USE_SSL", usessl);
		prop.setProperty("EMAIL_USE_TSL", usetsl);
		MappingService mappingService
				= new MappingService(this.userDetails);
		status = new RequestStatus();
		try {
			status = mappingService.saveSmtpProperties(prop);
			HashMap<String, String> keyValMap = new HashMap<>();
			List<String> keysToDelete = new ArrayList<>();
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");
			if ("true".equalsIgnoreCase(usessl)) {
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", prop.getProperty("HOST_PORT"));
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", prop.getProperty("HOST_PORT"));
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust", "*");
			}
			if ("true".equalsIgnoreCase(usetsl)) {
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
			}
			if (!keysToDelete.isEmpty()) {
				status = MappingService.deleteSmtpProperties(keysToDelete);
			}
			if (!keyValMap.isEmpty()) {
				status = MappingService.storeSmtpSettings(keyValMap);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			status = RequestStatus.FAILURE;
		}
		return status;
	}
	
	public static boolean verifyMapping(String mappingName, String mappingVersion) {
		MappingService mappingService = new MappingService();
		boolean mappingExists = Boolean.FALSE;
		try {
			mappingExists = mappingService.checkMappingExists(mappingName, mappingVersion);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingExists;
		}
		return mappingExists;
	}
	
	public static boolean checkMapAccess(String projId, String mapId, String userId) {
		MappingService mappingService = new MappingService();
		boolean mappingAccess = Boolean.FALSE;
		try {
			mappingAccess = mappingService.checkMapAccess(projId, mapId, userId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingAccess;
		}
		return mappingAccess;
}
	
	public static boolean validateMapping(String searchText, String map_validation, String mappingId) {
		MappingService mappingService = new MappingService();
		boolean isValid = Boolean.FALSE;
		try {
			isValid = mappingService.isMapValid(searchText, map_validation, mappingId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return isValid;
		}
		return isValid;
	}
	
	public static List<String> getMappingList2(String projId) {
		MappingService mappingService = new MappingService();
		List<String> mappingList = null;
		try {
			mappingList = mappingService.listMappingNames(projId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingList;
		}
		return mappingList;
	}
	}
