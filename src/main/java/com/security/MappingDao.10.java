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

	
	
	
	
	

	private static final Map<String, String> cache = new HashMap<>();

	private static final Map<String, String> labelCache = new HashMap<>();

	

	
	
	

	
	

	/**
	 * Gets the subjects using name
	 * 
	 * @param subjectName
	 *            Name of the subjects to be fetched
	 */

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
	

	

	

	

	

	
	
	

}
