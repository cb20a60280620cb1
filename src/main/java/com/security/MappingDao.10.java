package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.helper.ExtendedProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facade over MappingManagerUtil that returns projects, subjects and mappings as JSON text, or as
 * XML when formType is "xml". The delete methods check map status before delegating, then publish
 * DELETE events and workflow entries.
 */
public class MappingDao {

	/**
	 * Must be set before any method runs. Every method reads it, either for data or for the
	 * current user's details.
	 */
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	
	/**
	 * Deletes one mapping specification row after checking that its map is
	 * active, unpublished and not locked.
	 * 
	 * @param specificationId
	 *            sequence id of the specification row
	 * @return status of the delete request
	 */
	private RequestStatus deleteMappingSpecification(int specificationId) {

		RequestStatus status = new RequestStatus<>();

		// Ids of zero or below are rejected before any lookup, so they never reach the service.
		if (specificationId <= 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Map sequence id is mandatory");
			return status;
		}
		new MappingService();
		new MappingHelper(mappingManagerUtil.getUserDetails());

		String projId = "";
		String mapId = "";
        
		try {
			// Holds "projectId:mapId" for the specification row
			String projIdMapId = getProjIdMapId(specificationId);
			if (!"".equals(projIdMapId)) {
				projId = projIdMapId.split(":")[0];
				mapId = projIdMapId.split(":")[1];
			}
			
			// Checks run in this order: active, unpublished, unlocked. The first failing check
			// returns its own message, and nothing is deleted.
			Mapping mapping=getMapping(Integer.valueOf(mapId));
			// Compared case-insensitively. A null status throws here and ends in the catch as a
			// failure.
			if(mapping.getMappingStatus().equalsIgnoreCase("passive")) {
				status.setRequestSuccess(false);
				status.setStatusMessage("mapping as the given mapid is not active");
				return status;
			}
			
			if(mapping.isPublished()){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return status;
				
			}
			// Only "Y" counts as locked. Any other value, null included, lets the delete go ahead.
			if("Y".equals(MappingHelper.getLockStatus(projId, mapId))){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as it is locked");
				return status;
			}

			// Replaces status with the service result. On success its message is overwritten
			// below.
			status = MappingService.deleteMapSpec("" + specificationId);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
		}

		// The audit refresh, event and workflow entry happen only after a successful delete.
		if (status.isRequestSuccess()) {
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping specification deleted successfully");

			try {
				// A failed audit refresh is only logged, and the delete is still reported as
				// successful.
				AuditTrail.refresh(0, (UserDetails) null);
			} catch (Exception e) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
			}
			// Publish a delete event for the specification row
			EventsManager manager = EventsManager.getInstance();
		    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
		    filterBuilder.eventType = EventUtil.EventType.DELETE;
		    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, specificationId);
		    filterBuilder.userId = mappingManagerUtil.getUserDetails().getUserId();
		    manager.handleRequest(filterBuilder);
		    
		    
		    WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
	    	// Logged against the parent map, not the row. mapId is numeric here, since
	    	// getMapping(Integer.valueOf(mapId)) had to succeed for the delete to run.
	    	workflowActionLogger.performAction(Integer.valueOf(mapId),
	    			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);

		} else {
			status.setRequestSuccess(false);
		}

		return status;

	}
	
	
	/**
	 * Deletes all specifications of a map. First it checks that the map exists, is active,
	 * unpublished and unlocked, and has specifications. Each failed check returns a status with
	 * its own message instead of throwing.
	 */
	public final RequestStatus deleteMapping(int mapId) {

		RequestStatus status = new RequestStatus<>();

		// Ids of zero or below are rejected before the mapping is fetched.
		if (mapId <= 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Map id is mandatory");
			return status;
		}

		boolean successStatus = false;
		try {
			Mapping mappingById = getMapping(mapId);
			int pId=mappingById.getProjectId();
			// A project id of 0 is taken to mean that mapId names no mapping.
			if (pId == 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Map id " + mapId + " is invalid");
				return status;
			}
			if(mappingById.getMappingStatus().equalsIgnoreCase("passive")) {
				status.setRequestSuccess(false);
				status.setStatusMessage("mapping as the given mapid is not active");
				return status;
			}
			
			if(mappingById.isPublished()){
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return status;
			}

			MappingService mappingService = new MappingService(mappingManagerUtil.getUserDetails());
			new MappingHelper(mappingManagerUtil.getUserDetails());

			// Locking Check
			if ("Y".equals(MappingHelper.getLockStatus("" + pId, "" + mapId))) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Cannot delete Mapping specification as Map is locked");
				return status;
			}

			// A true result stops the delete with the no-specifications message.
			if (MappingHelper.isMappingValid("" + mapId)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("No specifications exists in selected Map");
				return status;

			}

			successStatus = mappingService.deleteAllMappings("" + pId, "" + mapId);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
		}

		if (successStatus) {
			// An exception from the audit refresh, the event or the workflow log is not caught
			// here. It reaches the caller after the mappings are already deleted.
			AuditTrail.refresh(0, (UserDetails) null);
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping specification deleted successfully");
			
			EventsManager manager = EventsManager.getInstance();
		    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
		    filterBuilder.eventType = EventUtil.EventType.DELETE;
		    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING, mapId);
		    filterBuilder.userId = mappingManagerUtil.getUserDetails().getUserId();
		    manager.handleRequest(filterBuilder);
		    
		    WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
		    	workflowActionLogger.performAction(Integer.valueOf(mapId),
		    			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);

		} else {
			status.setRequestSuccess(false);
			// Reached for any false result, including a caught exception, so every failure that
			// gets past the early returns ends with this "invalid" message.
			status.setStatusMessage("Map id " + mapId + " is invalid");
		}

		return status;

	}
	
	

	/**
	 * Deletes a map found by its sequence id once the described map is valid, active and
	 * unpublished. It then refreshes mapping values for the project, map and from-entity, and
	 * publishes a delete event.
	 */
	private RequestStatus deleteMappingInfo(int mapSeqId) {

		RequestStatus status = new RequestStatus<>();

		try {

			// Checked inside the try, so the result is the same failed status with a message,
			// never an exception.
			if (mapSeqId <= 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid MapId");
				return status;
			}

			// Comma separated description; index 1 is the map id, 3 the status, 4 the published flag
			String describeMapForMapSeqId = describeMappingById(mapSeqId);
			String[] describeArray = describeMapForMapSeqId.split(",");

			// Parsed before the project field is checked, so a non-numeric map field fails through
			// the catch rather than with "Invalid Map id".
			int mapId = Integer.parseInt(describeArray[1]);
			// An empty project field or a map id of 0 means the sequence id describes no map.
			if (describeArray[0] == null || "".equals(describeArray[0]) || mapId == 0) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid Map id");
				return status;
			}

			// A passive map is reported as archived. The comparison ignores case.
			if ("Passive".equalsIgnoreCase(describeArray[3])) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Archive Map can't be deleted");
				return status;
			}

			if ("Y".equalsIgnoreCase(describeArray[4])) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Publish Map can't be deleted");
				return status;
			}

			new MappingService(mappingManagerUtil.getUserDetails());
			// Runs before fetchMappingValue. The values passed there were read from the
			// description before this delete.
			MappingService.deleteMapForProj("" + mapSeqId, "" + mapId);

			String projectId = describeArray[0];
			String mapIdText = describeArray[1];
			String fromEntityId = describeArray[2];
			new MappingHelper(mappingManagerUtil.getUserDetails());
			MappingHelper.fetchMappingValue(projectId, mapIdText, fromEntityId, mappingManagerUtil.getUserDetails().getUserId());
			status.setStatusMessage("Map seleted successfully");
			
			 EventsManager manager = EventsManager.getInstance();
			    EventFilterBuilder filterBuilder = EventFilterBuilder.create();
			    filterBuilder.eventType = EventUtil.EventType.DELETE;
			    // This event names the sequence id, whereas deleteMapping uses the map id with the
			    // same node type.
			    filterBuilder.node = new BasicNode(Node.NodeType.MM_MAPPING, mapSeqId);
			    filterBuilder.userId = mappingManagerUtil.getUserDetails().getUserId();
			    manager.handleRequest(filterBuilder);
			

			// Set last, so an exception from any step above reports failure with the exception
			// class and message. That includes the event publish, which runs after
			// deleteMapForProj has already run.
			status.setRequestSuccess(true);
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			status.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			// Only the message is logged, not the stack trace.
			logger.error("Exception Occured in method deleteMappingInfo : {}", e.getMessage());
		}

		return status;
	}

	private static final Map<String, String> cache = new HashMap<>();

	private static final Map<String, String> labelCache = new HashMap<>();

	

	/**
	 * Wraps a single key/value pair. Any formType other than "xml" in any case, null included,
	 * yields JSON. The same rule sets the output format in every method of this class.
	 */
	public static String formatExtendedProperty(String key, String value, String formType) {
		ExtendedProperty extendedProperty = new ExtendedProperty();
		extendedProperty.setProperty(key, value);
		if ("xml".equalsIgnoreCase(formType)) {
			return ExtendedProperty.toXml(extendedProperty);
		} else {
			return ExtendedProperty.toJson(extendedProperty);
		}
	}

	/**
	 * On any failure no "Output" key is added, so the caller gets an empty object or its XML form.
	 * The getters put the exception message under "Output" instead. The same holds for the other
	 * create, update and delete methods.
	 */
	public final String createProject(String projectStr, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			
			ObjectMapper objectMapper = new ObjectMapper();
			Project newProject = objectMapper.readValue(projectStr, Project.class);
			Project createProject = mappingManagerUtil.createProject(newProject);
			String json = objectMapper.writeValueAsString(createProject);
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method createProject : {}", e.getMessage());

		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}
	}

	
	
	public final String getProjectById(int projId, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			// A null project serializes to "null", which JSONObject rejects. That case also ends
			// with the exception message under "Output".
			Project project = mappingManagerUtil.getProject(projId);
		
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(project);
			
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method getProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());

		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}

	}
	
	public final String getProjectByName(String name, String formType) {

		JSONObject jsonObj = new JSONObject();

		try {
			Project project = mappingManagerUtil.getProject(name);
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(project);
			jsonObj.put("Output", new JSONObject(json));

		} catch (Exception e) {
			logger.error("Exception Occured in method getProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}

		if ("xml".equalsIgnoreCase(formType)) {
			return XmlConverter.toXml(jsonObj.toString());
		} else {
			return jsonObj.toString();
		}

	}

	public final String getProjectIdByName(String name, String formType) {
		JSONObject jsonObj = new JSONObject();
		String jsonString;
		try {
			// On failure the result is JSON even when formType asks for XML. The same holds in the
			// two getSubjectId methods.
			jsonString = formatExtendedProperty("ProjectId", "" + mappingManagerUtil.getProjectId(name), formType);
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
			jsonString = jsonObj.toString();
		}
		return jsonString;
	}

	public final String getProjects(String formType) {
		JSONObject jsonObj = new JSONObject();
		try {
			List<Project> projects = mappingManagerUtil.getProjects();
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(projects);
			jsonObj.put("Output", new JSONArray(json));
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjects : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}

		// List results are wrapped in a <root> element around the converter output. Single-object
		// methods return the converter output unwrapped.
		if ("xml".equalsIgnoreCase(formType)) {
			return new StringBuilder ("<root>")
					.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		} else {
			return jsonObj.toString();
		}
	}

	/**
	 * Gets the document names of the specified project
	 * 
	 * @param projectId
	 *            ID of the project for which project documents list has to be fetched.
	 * @return the document names as JSON, or as XML when formType is xml
	 */
	public final String getProjectDocuments4(int projectId,String formType) {
		JSONObject jsonObj = new JSONObject();
		 try {
		ArrayList<String> projectDocuments = mappingManagerUtil.getProjectDocuments(projectId);
		 ObjectMapper objectMapper = new ObjectMapper();
		 String json = objectMapper.writeValueAsString(projectDocuments);

		// The document names become a JSON array under "Output", so an empty project yields an
		// empty array, not an error.
		jsonObj.put("Output", new JSONArray(json));
		 }
	     catch (Exception e) {
	         logger.error("Exception Occured in method getProjectDocuments : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		 
	     if("xml".equalsIgnoreCase(formType)){
	    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();  
	     }else{
	    	 return jsonObj.toString();	
			} 
		
	}

	/**
	 * Updates the project given as JSON and returns the updated project.
	 * 
	 * @param projectStr
	 *            Project to be updated, as JSON
	 */
	public final String updateProject(String projectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Project project = objectMapper.readValue(projectStr, Project.class);
	    Project updateProject = mappingManagerUtil.updateProject(project);
	    String json = objectMapper.writeValueAsString(updateProject);
	    jsonObj.put("Output", new JSONObject(json));   
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method updateProject : {}",e.getMessage());
		}
	    
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Deletes the project and returns the request status.
	 * 
	 * @param projectId
	 *            ID of the project to be deleted
	 */
	public final String deleteProject(int projectId, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		RequestStatus deleteProjectStatus = mappingManagerUtil.deleteProject(projectId);
		 ObjectMapper objectMapper = new ObjectMapper();
		 String json = objectMapper.writeValueAsString(deleteProjectStatus);	
		 jsonObj.put("Output", new JSONObject(json));
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method deleteProject : {}",e.getMessage());
		}
		
		 if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	/**
	 * Creates the subject given as JSON and returns the created subject.
	 * 
	 * @param subjectStr
	 *            Subject to be created, as JSON
	 */
	public final String createSubject(String subjectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    ObjectMapper objectMapper = new ObjectMapper();
	    Subject subject = objectMapper.readValue(subjectStr, Subject.class);
	    Subject createdSubject = mappingManagerUtil.createSubject(subject);
	    String json = objectMapper.writeValueAsString(createdSubject);
	    jsonObj.put("Output", new JSONObject(json));   
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method createSubject : {}",e.getMessage());
		}
	    
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Gets the subject by project, parent subject and subject name
	 */
	public final String getSubjectByKey(int projectId, int parentSubjectId, String subjectName,String formType) {
		JSONObject jsonObj = new JSONObject();
		try{		
	    Subject subject = mappingManagerUtil.getSubject(projectId,parentSubjectId,subjectName);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONObject(json));
	    }catch (Exception e) {
	         logger.error("Exception Occured in method getSubject : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}
	
	
	public final String getSubjectById(int subjectId,String formType) {
		JSONObject jsonObj = new JSONObject();
		try{		
	    Subject subject = mappingManagerUtil.getSubject(subjectId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONObject(json));
	    }catch (Exception e) {
	         logger.error("Exception Occured in method getSubject : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}

	/**
	 * Gets the subjects using name
	 * 
	 * @param subjectName
	 *            Name of the subjects to be fetched
	 */

	public final String getSubjectsByName(String subjectName,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		List<Subject> subject = mappingManagerUtil.getSubjects(subjectName);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subject);
	    jsonObj.put("Output", new JSONArray(json));		   
		}catch (Exception e) {
	         logger.error("Exception Occured in method getSubjects : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		      
		if("xml".equalsIgnoreCase(formType)){
			return new StringBuilder ("<root>")
					.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		}else{
			return jsonObj.toString();
		}		
	}

	/**
	 * Gets the subject id for the specified node
	 * 
	 * @param projectId
	 *            ID of the project to which the subject belongs to.
	 * @param nodeName
	 *            Name of the entity
	 * @param nodeType
	 *            Type of the entity
	 */
	
	public final String getSubjectIdByNode(int projectId, String nodeName, String nodeType,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		String jsonString;
	    try{
	    // The node type text is converted before the lookup, so an unknown type fails inside this
	    // try and its message goes under "Output".
	    int subjectId = mappingManagerUtil.getSubjectId(projectId,Node.NodeType.getNodeType(nodeType),nodeName);
	    jsonObj.put("SubjectId", subjectId);
	    jsonString = formatExtendedProperty("SubjectId ", "" + subjectId, formType);
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjectId : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
	         jsonString=jsonObj.toString();
		}
		return jsonString;
	}

	/**
	 * Gets the subject id using project name and subject name
	 * 
	 * @param projectName
	 *            Name of the project to which the subject belongs to.
	 * @param subjectName
	 *            Name of the subject
	 */
	public final String getSubjectIdByName(String projectName, String subjectName,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		String jsonString;
	    try{
	    jsonString = formatExtendedProperty("SubjectId ", "" + mappingManagerUtil.getSubjectId(projectName,subjectName), formType);
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjectId : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
	         jsonString=jsonObj.toString();
	    }
	    
		return jsonString;	
	}

	/**
	 * Gets the subjects of the project
	 * 
	 * @param projectId
	 *            ID of the project to which the subject belongs to
	 */
	public final String getSubjectsByProjectId(int projectId, String formType) {
		 JSONObject jsonObj = new JSONObject();
		 try{
	    List<Subject> subjects = mappingManagerUtil.getSubjects(projectId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(subjects);
	    jsonObj.put("Output", new JSONArray(json));    
		 }
		 
	    catch (Exception e) {
	         logger.error("Exception Occured in method getSubjects : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	   
	     if("xml".equalsIgnoreCase(formType)){
		    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		     }else{
		    	 return jsonObj.toString();
				}	
	}
	

	/**
	 * Updates the subject given as JSON and returns the updated subject.
	 * 
	 * @param subjectStr
	 *            Subject to be updated, as JSON
	 */
	public final String updateSubject(String subjectStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    ObjectMapper objectMapper = new ObjectMapper();
	    Subject subject = objectMapper.readValue(subjectStr, Subject.class);
	    Subject updateSubject = mappingManagerUtil.updateSubject(subject);
	    String json = objectMapper.writeValueAsString(updateSubject);
	    jsonObj.put("Output", new JSONObject(json));     
	    }
	    catch (Exception e) {
	         logger.error("Exception Occured in method updateSubject : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	
	}
	

	/**
	 * Deletes the subject and returns the request status.
	 * 
	 * @param subjectId
	 *            ID of the subject to be deleted
	 */
	public final String deleteSubject(int subjectId, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		RequestStatus deleteSubjectStatus = mappingManagerUtil.deleteSubject(subjectId);
		ObjectMapper objectMapper = new ObjectMapper();
		String json = objectMapper.writeValueAsString(deleteSubjectStatus);	   
		 jsonObj.put("Output", new JSONObject(json));	 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method deleteSubject : {}",e.getMessage());
		}
		
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
	}	

	/**
	 * Creates the mapping given as JSON.
	 * 
	 * @param mappingStr
	 *            Mapping detail to be created, as JSON
	 */
	public final String createMapping2(String mappingStr, String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Mapping mapping = objectMapper.readValue(mappingStr, Mapping.class);
	    Mapping createMapping = mappingManagerUtil.createMapping(mapping);
	    String json = objectMapper.writeValueAsString(createMapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
		
	    catch (Exception e) {
	         logger.error("Exception Occured in method createMapping : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}
	

	
	public final String createMappingWithFlag(String mappingStr, boolean isFullPopulation , String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
		ObjectMapper objectMapper = new ObjectMapper();
	    Mapping mapping = objectMapper.readValue(mappingStr, Mapping.class);
	    // isFullPopulation is passed through unchanged. Failures leave "Output" absent, as in
	    // createMapping2.
	    Mapping createMapping = mappingManagerUtil.createMapping(mapping , isFullPopulation);
	    String json = objectMapper.writeValueAsString(createMapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
		
	    catch (Exception e) {
	         logger.error("Exception Occured in method createMapping : {}",e.getMessage());
		}
	      
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}

	/**
	 * Gets the mapping using the specified id
	 * 
	 * @param mappingSeqId
	 *            id of the mapping to be fetched
	 * @return the mapping as JSON, or as XML when formType is xml
	 */
	public final String getMapping(int mappingSeqId,String formType) {	
		JSONObject jsonObj = new JSONObject();
		try{
	    Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(mapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	 
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}
	
	public final String getMappingWithFlag(int mappingSeqId, boolean arePropertiesRequired  ,String formType) {
		
		JSONObject jsonObj = new JSONObject();
		try{
	    Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId , arePropertiesRequired);
	    ObjectMapper objectMapper = new ObjectMapper();
	    String json = objectMapper.writeValueAsString(mapping);
	    jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	         logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
	 
	   if("xml".equalsIgnoreCase(formType)){
		   return XmlConverter.toXml(jsonObj.toString());
	   }else{
		   return jsonObj.toString();
	   }
	}
	
	public final String getMappingWithFlags(int mappingSeqId, boolean arePropertiesRequired ,boolean areInclDeletePropertiesRequired ,String formType) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Both flags are passed through to the lookup unchanged. Errors put the message under
			// "Output", as in getMapping.
			Mapping mapping = mappingManagerUtil.getMapping(mappingSeqId , arePropertiesRequired , areInclDeletePropertiesRequired);
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(mapping);
			jsonObj.put("Output", new JSONObject(json)); 
		}
	    catch (Exception e) {
	    	 logger.error("Exception Occured in method getMapping : {}",e.getMessage());
	         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
		}
		if("xml".equalsIgnoreCase(formType)){
			   return XmlConverter.toXml(jsonObj.toString());
		   }else{
			   return jsonObj.toString();
		   }
			
	}
	

	/**
	 * Gets all the mappings in a subject
	 * 
	 * @param subjectIds
	 *            the subject to which the specifications belong
	 * @return the mappings as JSON, or as XML when formType is xml
	 */
	public final String getMappingsInSubject(String subjectIds, boolean arePropertiesRequired, boolean areInclDeletePropertiesRequired,String formType) {
		 JSONObject jsonObj = new JSONObject();
		 try {
				List<Mapping> mappingList = mappingManagerUtil.getMappingsInSubject(subjectIds , arePropertiesRequired , areInclDeletePropertiesRequired);
				// An empty list is turned into an error, so callers see "Invalid SubjectName"
				// under "Output" rather than an empty array.
				if(mappingList.isEmpty()){
					throw new Exception("Invalid SubjectName");
				}
				ObjectMapper objectMapper = new ObjectMapper();
				String json = objectMapper.writeValueAsString(mappingList);
				jsonObj.put("Output", new JSONArray(json)); 
			}
		    catch (Exception e) {
		    	 logger.error("Exception Occured in method getMappingsInSubject : {}",e.getMessage());
		         ApplicationUtil.putInJSONObject(jsonObj, "Output", e.getMessage());
			}
		     if("xml".equalsIgnoreCase(formType)){
		    	 return new StringBuilder ("<root>")
						.append(XmlConverter.toXml(jsonObj.toString())).append("</root>").toString();
		     }else{
		    	 return jsonObj.toString();
				}		
	}

}
