package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for performing basic database operations on
 * Mapping details.
 */
public class MappingDao {

	public MappingManagerUtil mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	private static final Map<String, String> cache = new HashMap<>();
	private static final Map<String, String> labelCache = new HashMap<>();

	/**
	 * This method creates a clone of the specified mapping
	 * 
	 * @param mappingId
	 * @param createNewVersion
	 * @param newMapName
	 * @param nodeId
	 * @param nodeType
	 * @param loginId
	 * @return RequestStatus the request status object after cloning the mapping
	 */
	public final RequestStatus cloneMapping(
			int mappingId, boolean createNewVersion, String newMapName, int nodeId,			
			Node.NodeType nodeType, String loginId) {
		RequestStatus<String> status = new RequestStatus<>();
		List<String> targetMapIds;
		String targetMapId;
		MappingService mappingService = new MappingService();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		int isPreview = 0;
		String targetSubjectId = "-1";
		String targetProjectId;
		double newVersion;
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			Mapping existingMapping = getMapping(mappingId,false,false,0,0);
			String mappingStatus = existingMapping.getMappingStatus();
			String projectId = existingMapping.getProjectId() + "";
			String subjectID = existingMapping.getSubjectId() + "";
			String mappingName = existingMapping.getMappingName();
			String isLocked = MappingHelper.getMappingLockStatus(projectId + "", mappingId + "");
			
			// check whether mapping is locked or not
			if ("Y".equals(isLocked)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Failed to clone as the given map is Locked");
				status.setStatusDescription("Failed to clone as the given map is Locked");
				return status;
			}
			// A source that is not Active is flagged here so that its clone is saved as Active
			// further down.
			if (!"Active".equals(mappingStatus))
				isPreview = 1;
			switch (nodeType) {
			case MM_PROJECT:/*
							 * to clone the mapping to a project
							 * need to get the project id
							 */
				Project project = getProject(nodeId);
				if (project != null) {
					targetProjectId = project.getProjectId() + "";
				} else {
					targetProjectId = "";
				}
				break;
			case MM_SUBJECT:/*
							 * to clone the mapping to a subject
							 * need to get the project id and subject id
							 */
				Subject subject = getSubject(nodeId);
				// A missing subject makes getSubject's result null. The exception lands in the
				// outer catch and is reported as a failed clone.
				targetProjectId = subject.getProjectId() + "";
				targetSubjectId = subject.getSubjectId() + "";
				break;
			default:
				status.setStatusMessage("Node type can be either MM_PROJECT or MM_SUBJECT");
				status.setRequestSuccess(false);
				return status;
			}			
			
			//user permission check			
			if(!ApplicationUtil.isRoleOrUserPermitted(mappingId+"", 
					AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.copy", mappingManagerUtil.getUserDetails())
				|| !ApplicationUtil.isRoleOrUserPermitted(targetProjectId+"", 
					AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.copy", mappingManagerUtil.getUserDetails())){
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
			}

			/*
			 * To get the map id of the existing map which has same name and in
			 * the target project and subject.
			 */
			targetMapIds = MappingHelper.getMappingIdsByName(targetProjectId, mappingName, "Active",
					targetSubjectId + "");
			/*
			 * To get the map id of the existing map which has same name and in
			 * the source project and subject.
			 */
			List<String> sourceMapIds = MappingHelper.getMappingIdsByName(existingMapping.getProjectId() + "",
					existingMapping.getMappingName(), "Active",
					existingMapping.getSubjectId() + "");

			// an empty new name falls back to the source map's name
			if (newMapName != null && "".equals(newMapName)) {
				newMapName = existingMapping.getMappingName();
			}
			Iterator<String> itr;
			Iterator<String> targetIterator;
			List<MappingSpecificationVo> resultVector = new ArrayList<MappingSpecificationVo>();
			// If the project node was not found, targetProjectId is empty. In that case nothing is
			// cloned and status is returned without a result being set. targetSubjectId cannot be
			// null here, because it starts as "-1".
			if (StringUtils.isNotEmpty(targetProjectId) && StringUtils.isNotEmpty(projectId)
					&& targetSubjectId != null && mappingId > 0) {
				// Only the first active map with the source's name is cloned. Likewise, only the
				// first same-named target map is versioned below.
				if ((itr = sourceMapIds.listIterator()).hasNext()) {
					Iterator<String> sourceMapIdItr = itr;
					String sourceMapId = sourceMapIdItr.next();
					MappingVo mappingVo = MappingService.loadMappingDetails(Integer.parseInt(projectId),
							Integer.parseInt(sourceMapId));
					// A non-empty list means an active map with the source's name already exists
					// in the target project and subject. The caller must then pick either a new
					// version or a new name.
					if (targetMapIds.size() > 0) {
						if (createNewVersion) {
							// if clone is choosing the option create new
							// version
							if ((targetIterator = targetMapIds.listIterator()).hasNext()) {
								Iterator<String> targetMapIterator = targetIterator;
								targetMapId = targetMapIterator.next();
								//user permission check
								if(!ApplicationUtil.isRoleOrUserPermitted(targetMapId+"", 
										AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", 
										mappingManagerUtil.getUserDetails())){									
									return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
								}
								MappingVo targetMap = MappingService
										.loadMappingDetails(Integer.parseInt(targetProjectId), Integer.parseInt(targetMapId));
								// A version string that is not numeric throws
								// NumberFormatException. The outer catch turns that into a failed
								// status.
								Double targetVersion = Double
										.parseDouble(targetMap.getMappingVersion());
								newVersion = targetVersion + 0.01;
								// Math.pow(100, 2) is 10000, so this rounds to four decimals and
								// strips floating-point noise. For example, 1.05 + 0.01 gives
								// 1.0600000000000001, which becomes 10600 after scaling and
								// rounding, and 1.06 after dividing back.
								newVersion = Math.round(newVersion * Math.pow(100, 2)) / Math.pow(100, 2);
								mappingVo.setProjId(targetProjectId + "");
								mappingVo.setSubjId(targetSubjectId + "");
								mappingVo.setLastUpdatedBy(loginId);
								mappingVo.setMappingVersion(newVersion + "");
								MappingManagerForm mappingManagerForm = new MappingManagerForm();
								mappingManagerForm.setTargetMapId(mappingManagerForm.getMapId());
								mappingManagerForm.setMapName(existingMapping.getMappingName());
								mappingManagerForm.setVersionLabel(existingMapping.getVersionLabel());
								mappingManagerForm.setChangeDesc(existingMapping.getChangedDescription());
								mappingManagerForm.setTargetMapId(targetMapId);
								mappingManagerForm.setMapVersion(newVersion + "");
								mappingManagerForm.setMapDesc(existingMapping.getMappingDescription());
								mappingManagerForm.setPublishStatus("");
								mappingManagerForm.setPublishNotes(existingMapping.getPublishNotes());
								mappingManagerForm.setEffectiveDate(existingMapping.getEffectiveDate() + "");
								mappingManagerForm.setProjectId(projectId);
								mappingManagerForm.setSubjectId(subjectID);
								mappingManagerForm.setMapId(mappingId + "");
								mappingManagerForm.setTargetProjId(targetProjectId + "");
								mappingManagerForm.setTargetSubId(targetSubjectId + "");
								/*
								 * creates the new version of the target map
								 */
								String flag = mappingHelper.createMappingVersion(mappingManagerForm,mappingManagerUtil.getUserDetails());
								if (!ApplicationUtil.isNullOrEmpty(flag)) {
									try {
										AuditTrail.getInstance(0, (UserDetails) null);
									} catch (Exception e) {
										logger.error("Exception occured in Method : cloneMapping", e);
									}
								}
								// When flag is null, execution does not return here. It falls
								// through to the copy below, which adds mappingVo as a new map
								// carrying newVersion in the target.
								if (flag != null) {
									status.setRequestSuccess(true);
									status.setStatusMessage("Map Cloned Successfully");
									return status;
								}
							}
						} else // createNewVersion Check
						{
							// This means clone is not choosing the option create
							// new version
							if (newMapName == null || "".equals(newMapName)) {
								status.setRequestSuccess(false);
								status.setStatusDescription(
										"Already Map Exists With same Name either createNewVersion or newMapName is mandatory in this case");
								return status;
							}
							List<String> finalMapIds = new ArrayList<>();
							// The new name must also be unused among the active maps of the target
							// project and subject.
							finalMapIds = MappingHelper.getMappingIdsByName(targetProjectId, newMapName, "Active",
									targetSubjectId + "");
							if (!finalMapIds.isEmpty()) {	
								status.setRequestSuccess(false);
								status.setStatusDescription(
										"Already Map Exist With This Name" + newMapName);
								return status;
							}
							mappingVo.setProjId(targetProjectId + "");
							mappingVo.setSubjId(targetSubjectId + "");
							mappingVo.setCreatedBy(loginId);
							mappingVo.setLastUpdatedBy(loginId);
							mappingVo.setMappingName(newMapName);
							mappingVo.setMappingVersion("1.00");
						}
					} else {
						/*
						 * Its the case where we are copying the mapping for the
						 * first time to target project/subject combination
						 * which doesnt have mapping existing.
						 */
						mappingVo.setProjId(targetProjectId + "");
						mappingVo.setSubjId(targetSubjectId + "");
						mappingVo.setCreatedBy(loginId);
						mappingVo.setLastUpdatedBy(loginId);
						mappingVo.setMappingName(existingMapping.getMappingName());
						newMapName = mappingVo.getMappingName();
						mappingVo.setMappingVersion("1.00");
					}
					if (isPreview != 0) { // a source map that is not active is cloned as an active map
						mappingVo.setStatus("Active");
					}
					String projectName = ApplicationUtil
							.getProjectName(targetProjectId);
					// path of the folder holding the map documents
					String basePath = ApplicationUtil
							.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
					// From here on, status and targetMapId come from the newly added map. Every
					// later step copies data from sourceMapId onto this id.
					status = mappingService.addMap(mappingVo);
					targetMapId = status.getId();
					String sourceBasePath = basePath + sourceMapId;
					String targetBasePath = basePath + targetMapId;
					
					// update the user defined fields in target map
                   mappingSpecDao.updateUserDefinedFields(targetMapId, mappingVo, "USER_DEFINED4");
                   mappingSpecDao.updateUserDefinedFields(targetMapId, mappingVo, "USER_DEFINED5");
                   
					List<MappingDocVo> mappingDocVo = MappingHelper.getMappingDocuments(sourceMapId + "");
					// rows of the source map
					List<AssignmentRecord> resRecord = MappingHelper.getAssignmentRecords(projectId + "",
							sourceMapId + "");
					/*
					 * Now to create a clone of the change log notes for each
					 * mapping
					 */
					List changeLogVector = MappingHelper.getChangeLogs(sourceMapId, loginId);
					MappingHelper.copyChangeLogs(changeLogVector, targetMapId, loginId);

					if (mappingDocVo != null) {
						String attachedDoc = "";
						String newBasePath = "";
						for (int k = 0; k < mappingDocVo.size(); k++) {
							// This is reset on each pass, so a document with no attachment is
							// stored with an empty path rather than the previous document's path.
							newBasePath = "";
							MappingDocVo mappingDocVoValue = mappingDocVo.get(k);
							if (mappingDocVoValue.getAttachDoc() != null
									&& !mappingDocVoValue.getAttachDoc().isEmpty()) {
								// getting only the file name from the complete path
								attachedDoc = ApplicationUtil.tokenizeLastSegment(mappingDocVoValue.getAttachDoc(),
										ApplicationUtil.AMM_FILE_SEPERATOR);
								newBasePath = ApplicationUtil.getDocumentRelativePath(targetBasePath)
										+ ApplicationUtil.AMM_FILE_SEPERATOR + attachedDoc;
							}
							mappingDocVoValue.setMapId(targetMapId);
							mappingDocVoValue.setAttachDoc(newBasePath);
							mappingDocVoValue.setMapDocId(
									IDGenerator.getNextKey("MappingDocument") + "");
							RequestStatus reqStatus = MappingHelper.addMappingDocument(mappingDocVoValue);
							// A failed document insert does not stop the loop; the remaining
							// documents are still added.
							if (reqStatus.isRequestSuccess()) {
								// do nothing
							} else {
								reqStatus.setStatusMessage("Adding Documents failed ");
							}
							File sourceFile = SaferFile
									.getInstance(FilenameUtils
											.normalize(sourceBasePath
													+ ApplicationUtil.AMM_FILE_SEPERATOR
													+ attachedDoc));
							File targetFile = SaferFile
									.getInstance(FilenameUtils
											.normalize(targetBasePath
													+ ApplicationUtil.AMM_FILE_SEPERATOR
													+ attachedDoc));
							// The file copy is skipped when both paths resolve to the same file. A
							// failed copy is only logged, and the document row added above stays.
							if (!sourceFile.equals(targetFile)) {
								try {
									ApplicationUtil.copyFile(sourceFile, targetFile, true, true);
								} catch (Exception e) {
									logger.error(
											"Exception Occured in method cloneMapping : {}",
											e.getMessage());
								}
							}
						}
					}
					/*
					 * After the mapping is added then we need add all the
					 * specifications to the new mapping. to get the specs of
					 * the mapping
					 */
					if (resRecord != null && resRecord.size() > 0) {
						for (AssignmentRecord record : resRecord) {
							// The source rows are modified in place and re-pointed at the new map
							// and project before being inserted.
							record.createdBy = mappingVo.getCreatedBy();
							record.mapId = Integer.parseInt(targetMapId);
							record.projectId = Integer.parseInt(targetProjectId);
							MappingHelper.addAssignmentRecord(record);
						}
					}
					boolean result = MappingHelper.hasMappingSpecifications(projectId + "", sourceMapId + "");
					if (targetMapId != null && result) {
						List<MappingSpecificationVo> mspecs = MappingHelper.getMappingSpecifications(projectId + "",
								sourceMapId + "");
						if (mspecs != null && mspecs.size() > 0) {
							MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
							// The update clause runs after each body, so every spec, once
							// retargeted, is appended. The initial empty instance is never added.
							for (Iterator<MappingSpecificationVo> specItr = mspecs.listIterator(); specItr.hasNext(); resultVector.add(mappingSpecificationVo)) {
								mappingSpecificationVo = specItr.next();
								mappingSpecificationVo.setProjId(targetProjectId);
								mappingSpecificationVo.setMapId(targetMapId);
								mappingSpecificationVo.setLoginUser(loginId);

							}
						}
						// Success is set only when the spec clone reports true. If the source has
						// no specs, status keeps the value from addMap.
						if (mappingService.cloneMappingSpecifications(resultVector, mappingId + "",mappingManagerUtil.getUserDetails())) {
							status.setRequestSuccess(true);
						}
					}
					try {
						KeyValue keyValueVO = new KeyValue();
						keyValueVO.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						KeyValueManager keyValueManager = new KeyValueManager(mappingManagerUtil.getUserDetails());
						keyValueVO.setObjectId(sourceMapId + "");
						keyValueVO.setFromParent(false);
						keyValueVO.setFormatRefValues(false);
						List<KeyValue> keyValueList = keyValueManager.getKeyValues(keyValueVO);
						keyValueList.stream().forEach(action -> {
							// Ids are cleared so the saved copies do not carry the source map's
							// key-value ids.
							action.setId(0);
							// Key values without a master config are copied into the sub key
							// values, and their ids are cleared as well.
							if(action.getMasterConfig()== null && action.getKeyValues()!= null && !action.getKeyValues().isEmpty()){
								action.setSubKeyValues(action.getKeyValues());
								action.getSubKeyValues().stream().forEach(action1 -> {
								      action1.setId(0);
								      
								    });
							}
						      
						    });
						keyValueVO.setObjectId(targetMapId);
						keyValueVO.setParentObjectId(targetMapId);
						keyValueVO.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						keyValueManager.saveKeyValues(keyValueVO, keyValueList);

					} catch (Exception e) {
						logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
					}
					try {
						TestCaseService testCaseService = new TestCaseService();
						// This replaces status with the result of copying the test cases, so the
						// success check at the end of the method reads that result and not the
						// spec-clone result. If the copy throws, the earlier status is kept.
						status = TestCaseService.addTestCaseDocument(sourceMapId, targetMapId,loginId,projectName);

					} catch (Exception e) {
						logger.error("Exception Occured during copying the Extendable testcases to the new map",e);
					}
					try {
						TagService2 tagService2 = new TagService2();
						TagService2.associateTags(sourceMapId, AMMObjectTypes.MM_MAPPING_ID, targetMapId, AMMObjectTypes.MM_MAPPING_ID);
					}
					catch(Exception e) {
						logger.error("Exception Occured while copying the tags to the new map", e);
					}
				} else // itr.hasNext End here
				{	
					status.setRequestSuccess(false);
					status.setStatusMessage("Source Map doesn't exists");
					status.setStatusDescription("Source Map doesn't exists");

				}
			}
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Cloning Map failed " + e.getMessage());
			status.setStatusDescription("Cloning Map failed " + e.getMessage());
			logger.error("Exception Occured in method cloneMapping : {}",e.getMessage());
		}
		// The success message and audit call apply to whichever status the steps above left in
		// place.
		if (status.isRequestSuccess()) {
			status.setStatusMessage("Map Cloned Successfully");
			try {
				AuditTrail.getInstance(0, (UserDetails) null);

			} catch (Exception e) {
				LogManager.getLogger(MappingDao.class.getName()).error(
						"Exception Occured: ", e);
			}
		}

		return status;
	}

	/**
	 * This method exports the mappings for specified project or subject
	 * node to XML format 
	 * @param nodeType
	 * @param nodeId
	 * @return RequestStatus the request status after the export is processed 
	 */
	public final RequestStatus exportMappingsAsXML(
			Node.NodeType nodeType, int nodeId,APIConstants.SelectionCriteria includeStatuses) {
		RequestStatus<HashMap<String, String>> status = new RequestStatus<>();
		ArrayList<Integer> mappingIds = new ArrayList<>();
		switch (nodeType) {
		case MM_PROJECT://to fetch all the mappings associated with the root
			//user permission check
			if(ApplicationUtil.isRoleOrUserPermitted(nodeId+"", 
					AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", 
					mappingManagerUtil.getUserDetails())) {
				mappingIds = getMappingIdsForProject(nodeId);
			}
			else {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
			}
			break;
		case MM_SUBJECT://to fetch all the mappings associated with the specified subject
			
			//user permission check
			if(ApplicationUtil.isRoleOrUserPermitted(nodeId+"", 
					AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml",
					mappingManagerUtil.getUserDetails())) {
				mappingIds = getMappingIdsForSubject(nodeId);
			}
			else {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
			}
			break;
		// Other node types leave mappingIds empty, so nothing is exported.
		default:
			break;
		}
		ArrayList<Mapping> vectorObjects = null;
		try {
			vectorObjects = getMappings(mappingIds, false, false, null,false,0,0);
		} catch (Exception e) {
			LogManager.getLogger(MappingDao.class.getName()).error(
					"Exception Occured: ", e);
		}
		String zipFile = writeExportArchive(vectorObjects, includeStatuses);
		// An empty path means no archive was produced, and status is returned without success
		// being set.
		if(zipFile != null && !"".equals(zipFile)) {
			zipFile = ApplicationUtil.getDocumentRelativePath(zipFile);
			HashMap<String, String> outputMap = new HashMap<>();
			outputMap.put("OUTPUT_FILE_PATH", zipFile);
			status.setUserObject(outputMap);
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping Exported Successfully");
		}
		return status;

	}
	
	/**
	 * Writes one XML file per selected mapping into a timestamped temp folder, zips that folder
	 * under APIEXPORTS, and returns the zip path. It returns "" on failure.
	 */
	private String writeExportArchive(ArrayList<Mapping> Mappings, APIConstants.SelectionCriteria includeStatuses) {
		String zipFileName = "";
		Mapping map;
		File subFolder = null;
		String extXMLFileName ;
		String projectId;
		String subjectId;
		String mappingId;
		String projectName;
		StringBuilder targetFolder;
		String mappingName;
		String subjectName;
		BufferedOutputStream output = null;
		ZipOutputStream zos = null;
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			DocumentFiles zipFiles = new DocumentFiles();
			//new folder creation
			targetFolder = null;
			String baseDir = ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"APIEXPORTS"
					+ApplicationUtil.AMM_FILE_SEPERATOR;
			// The folder name is the current time in milliseconds. Two exports started in the same
			// millisecond share one folder.
			String tempDir = baseDir + new Date().getTime();
			if (Mappings.size() > 0) {
				// temporary folder holding the exported files
				subFolder = SaferFile.getInstance(FilenameUtils.normalize(tempDir));
				for (int i = 0; i < Mappings.size(); i++) {
					map = Mappings.get(i);
					// A null or ALL criterion exports every mapping. Otherwise the criterion name
					// must match the mapping status, ignoring case.
					if(null == includeStatuses || includeStatuses == APIConstants.SelectionCriteria.ALL 
							|| includeStatuses.name().equalsIgnoreCase(map.getMappingStatus())) {
						extXMLFileName = "";	
						targetFolder = new StringBuilder(tempDir);					
						projectId = map.getProjectId()+"";
						subjectId = map.getSubjectId()+"";						
						mappingId = map.getMappingId()+"";
						projectName = MappingHelper.getProjectName(projectId);
						String version = map.getMappingSpecVersion()+"";
						mappingName = map.getMappingName();
						if(mappingName==null)
							mappingName = ""; 
						// A subject id of "-1" means the map sits directly under the project, so
						// the file goes into a folder named after the project.
						if(!"-1".equals(subjectId.trim())) {
							StringBuilder path = MappingHelper.getSubjectPath(Integer.parseInt(subjectId),Integer.parseInt(projectId));
							// When no subject path is found, the file is written straight into the
							// temp folder.
							if(path!=null) {
								targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(path);
								subjectName = path.substring(path.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1);
							}
						} else {
							//creating the folder for the project
							targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projectName);
						}
						subFolder = SaferFile.getInstance(FilenameUtils.normalize(targetFolder.toString()));//normalizing the path
						if (!subFolder.exists()) {
							boolean created = subFolder.mkdirs();
							if (!created) {
								logger.debug("Failed to create directory");
							}
						}
						targetFolder.append(ApplicationUtil.AMM_FILE_SEPERATOR);
						// The file name is project_mapping_version.xml. Two maps that give the
						// same name in one folder share a file, and the later write truncates the
						// earlier one.
						targetFolder.append(projectName).append('_');
						targetFolder.append(mappingName).append('_');
						targetFolder.append(version);
						
						try {
							com.raldaro.xml.mm.Mapping extXMLMappings1 = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
							extXMLFileName = targetFolder.append(".xml").toString();
							extXMLFileName = FilenameUtils.normalize(extXMLFileName);//normalizing the path
						
						    output = new BufferedOutputStream(Files.newOutputStream(
						    		SaferFile.getInstance(extXMLFileName).toPath()));
						    ProjectXmlParser.writeMapping(extXMLMappings1, output);
							output.flush();
							// Each stream is closed as soon as its file is written. The finally
							// block only closes whatever output was last opened.
							output.close();
						} catch (FileNotFoundException e) {
							logger.error("Exception in exportToMappingManagerXML Method",e);
						} catch (IOException e) {
							logger.error("Exception in exportToMappingManagerXML Method",e);
						} catch (SQLException e) {
							logger.error("Exception in ExportAll Method",e);
						}					
					}	
				}
			}
			targetFolder = new StringBuilder(ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR
					+"APIEXPORTS"+ApplicationUtil.AMM_FILE_SEPERATOR);
			File convertUnitFolder = SaferFile.getInstance(FilenameUtils.normalize(targetFolder.toString()));
			if (!convertUnitFolder.exists()) {
				boolean created = convertUnitFolder.mkdirs();
				if (!created) {
					logger.debug("Failed to create directory");
				}
			}
			String zipPath = convertUnitFolder+""+ApplicationUtil.AMM_FILE_SEPERATOR+"ExportToMappingXML_"+ new Date().getTime() + ".zip";
			zipPath = FilenameUtils.normalize(zipPath);
			zos = new ZipOutputStream(Files.newOutputStream(Paths.get(zipPath)));
			zipFiles.zipDirectory(tempDir,zos);
			//delete the temp Folder after ziping the contents.
			if(!Objects.isNull(subFolder) && subFolder.exists()) {
				zipFiles.deleteDirectory(tempDir);
			}
			// The path is recorded before flush. A flush failure is logged, but this path is still
			// returned.
			zipFileName = zipPath;
			zos.flush();

		} catch (IOException | NumberFormatException e) {			
			logger.error("Exception in exportToMappingManagerXML Method",e);	

		} catch (Exception e) {			
			logger.error("Exception in exportToMappingManagerXML Method",e);
			
		} finally{
			if(output!=null){
				 try{
					 output.close();
				 }catch (IOException e) {
				    logger.error("IOException in exportToMappingManagerXML Method",e);
				   }
			}
			if(zos !=null){
				try{
					zos.close();
				}catch (IOException e) {
					logger.error("IOException in exportToMappingManagerXML Method",e);
				}
			}
		}
		return zipFileName;	    	    
	}
	
}
