package com.raldaro.idr.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.raldaro.idr.vo.SelectionTreeNode;
import com.security.SelectionTreeRepository;

import jakarta.servlet.http.HttpSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds the selection tree's JSON for the replication wizard. Module visibility depends on the
 * session user's permissions and on whether the module is enabled.
 */
@Service
public class InstanceDataReplicationWizardHelper {

	@Autowired
	private SelectionTreeRepository selectionTreeProvider;

	@Autowired
	private HttpSession httpSession;

	public JSONArray getDataForSelection(String nodeKey) {
		/*
		 * The method receives the parent node key and returns the child nodes of the
		 * corresponding object. The part of the key before the first backtick holds
		 * <Object ID>:<Object Type ID>.
		 */
		String[] keyArr = nodeKey.split("`", 2);
		// Only the first backtick segment is parsed. For "12:5`SM:-1", the object id is "12" and
		// the type id is "5". A segment without ":" throws ArrayIndexOutOfBoundsException.
		String[] selectedNodeArr = keyArr[0].split(":");
		// The full nodeKey is passed on as the children's parent key.
		return getDataForSelection(selectedNodeArr[0], selectedNodeArr[1], nodeKey);
	}

	public JSONArray getDataForSelection(String selectedObjectId, String selectedObjectTypeId, String nodeKey) {
		/*
		 * The method receives the ID and Type ID of the object and returns the child
		 * nodes of the corresponding object. A switch case is written to cater for
		 * multiple module's objects and their child objects. Child objects for each type
		 * is separately handled.
		 */
		if (selectedObjectTypeId.equals("-1"))
			return getDataForSelectionBasedOnModule(selectedObjectId, nodeKey);
		// A type id registered as a BGM custom node becomes "CUSTOM_OBJECT", which falls to the
		// default case. If neither master list has a name, the switch on null throws
		// NullPointerException.
		String workBenchTypeName = !Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
				String.valueOf(selectedObjectTypeId))) ? "CUSTOM_OBJECT"
						: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
								String.valueOf(selectedObjectTypeId));
		switch (workBenchTypeName) {
		case "SM_SYSTEM":
			return getEnvironments(selectedObjectId, nodeKey);
		case "BGM_TERM_CATALOG":
			return getCatalogs(selectedObjectId, selectedObjectTypeId, nodeKey);
		case "MM_PROJECT":
			return getSubjectsAndMappings(selectedObjectId, nodeKey, false);
		case "MM_SUBJECT":
			return getSubjectsAndMappings(selectedObjectId, nodeKey, true);
		default: {
			// BGM object types get catalog children. Every other unknown type gets an empty array.
			boolean isBGMObject = ApplicationUtil.isBGMObject(selectedObjectTypeId);
			if (isBGMObject)
				return getCatalogs(selectedObjectId, selectedObjectTypeId, nodeKey);
			else
				return new JSONArray();
		}
		}
	}

	public JSONArray getDataForSelectionBasedOnModule(String moduleName, String parentNodeKey) {
		/*
		 * The method receives the module name and returns the children of the module.
		 */
		switch (moduleName) {
		// These names match the key prefixes built in getModulesForTree. An unknown module yields
		// an empty array, not an error.
		case "SM":
			return getSystems(parentNodeKey);
		case "BGM":
			return getBGMCustomTypes(parentNodeKey);
		case "DMP":
			return getDMPustomTypes(parentNodeKey);
		case "MM":
			return getProjects(parentNodeKey);
		default:
			return new JSONArray();
		}
	}

	public JSONArray getSystems(String parentNodeKey) {
		/*
		 * Returns the system nodes if the user is permitted and Metadata Manager is
		 * enabled.
		 */
		JSONArray result = new JSONArray();
		// When permission is missing or the module is disabled, an empty array is returned, so the
		// module just shows no children.
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		boolean permission = AppSecurity.isPermitted("com.ads.mm.permission.sm", userDetails);
		if (permission && Authorizer.isEnableMetadataManager())
			result = getNodesArray(selectionTreeProvider.getSystemNodes(parentNodeKey));
		return result;
	}

	public JSONArray getBGMCustomTypes(String parentNodeKey) {
		/*
		 * Returns the Business Glossary Manager type nodes if the user is permitted
		 * and the module is enabled.
		 */
		JSONArray result = new JSONArray();
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		boolean permission = AppSecurity.isPermitted("com.ads.mm.permission.bgm", userDetails);
		if (permission && Authorizer.isEnableBusinessGlossaryManager())
			result = getNodesArray(
					selectionTreeProvider.getCustomTypeNodes(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID, parentNodeKey));
		return result;
	}

	public JSONArray getDMPustomTypes(String parentNodeKey) {
		/*
		 * Returns the Data Marketplace type nodes if the user is permitted and the
		 * module is enabled.
		 */
		JSONArray result = new JSONArray();
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		boolean permission = AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace", userDetails);
		if (permission && Authorizer.isEnableDataMarketplace())
			result = getNodesArray(
					selectionTreeProvider.getCustomTypeNodes(AMMObjectTypes.DATA_MARKETPLACE_ID, parentNodeKey));
		return result;
	}

	/**
	 * selectedSystemId must be an integer string, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	public JSONArray getEnvironments(String selectedSystemId, String parentNodeKey) {
		/*
		 * Returns the environment nodes of the chosen system.
		 */
		return getNodesArray(selectionTreeProvider.getEnvironmentNodes(Integer.parseInt(selectedSystemId), parentNodeKey));
	}

	public JSONArray getCatalogs(String selectedParentId, String selectedParentTypeId, String parentNodeKey) {
		/*
		 * Returns the catalog nodes of the selected object.
		 */
		return getNodesArray(
				selectionTreeProvider.getCatalogNodes(selectedParentId, selectedParentTypeId, parentNodeKey));
	}

	public JSONArray getNodesArray(List<SelectionTreeNode> nodes) {
		// org.json turns each node into an object through its getters.
		return new JSONArray(nodes);
	}

	public JSONObject getNodeJSON(SelectionTreeNode node) {
		JSONObject nodeData = new JSONObject();
		nodeData.put("key", node.getKey());
		nodeData.put("name", node.getName());
		nodeData.put("id", node.getObjectId());
		nodeData.put("typeId", node.getObjectTypeId());
		return nodeData;
	}

	public JSONArray getModulesForTree() {
		/*
		 * Builds the top-level module nodes of the selection tree with their icons.
		 */
		List<SelectionTreeNode> nodes = new LinkedList<>();
		SelectionTreeNode node = new SelectionTreeNode();

		node.setName("Metadata Manager");
		// Keys of the form "<module>:-1" send the next request into
		// getDataForSelectionBasedOnModule, since the type id is "-1".
		node.setKey("SM:-1");
		node.setObjectTypeId("-1");
		node.setNoTick(true);
		node.setIcon("img:images/newmenu/metadata_1.png");
		nodes.add(node);

		node = new SelectionTreeNode();
		node.setName("Mapping Manager");
		// The type id comes from the "-1" after ":" in the key, so this key still routes as a
		// module.
		node.setKey("MM:-1");
		node.setNoTick(true);
		node.setIcon("img:images/newmenu/mappingmanager.png");
		nodes.add(node);

		node = new SelectionTreeNode();
		node.setName("Business Glossary Manager");
		node.setKey("BGM:-1");
		node.setObjectTypeId("-1");
		node.setNoTick(true);
		node.setIcon("img:images/newmenu/bgm.png");
		nodes.add(node);

		node = new SelectionTreeNode();
		node.setName("Data Marketplace");
		node.setKey("DMP:-1");
		node.setObjectTypeId("-1");
		node.setNoTick(true);
		node.setIcon("img:images/newmenu/shopping_cart_checkout.png");
		nodes.add(node);

		return new JSONArray(nodes);		
	}

	public JSONArray getProjects(String parentNodeKey) {
		/*
		 * Returns the Mapping Manager project nodes if the user is permitted and the
		 * module is enabled.
		 */
		JSONArray result = new JSONArray();
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		boolean permission = AppSecurity.isPermitted("com.ads.mm.permission.mm", userDetails);
		if (permission && Authorizer.isEnableMappingManager()) {
			result = getNodesArray(selectionTreeProvider.getProjectNodes(parentNodeKey));
		}
		return result;
	}

	public JSONArray getSubjectsAndMappings(String selectedNodeId, String parentNodeKey, boolean downloadSubject) {
		List<SelectionTreeNode> nodes;
		if (downloadSubject) {
			// For a subject node the project id is read from the second to last key segment
			List<String> keyArr = Arrays.asList(parentNodeKey.split("`"));
			// The key needs at least two backtick segments. For "41:8`9:7`MM:-1", the segment is
			// "9:7", so the project id is "9".
			String projectNodeKey = keyArr.get(keyArr.size() - 2);
			String[] projectArr = projectNodeKey.split(":");
			nodes = selectionTreeProvider.getMappingAndSubjectNodes(projectArr[0], selectedNodeId, parentNodeKey);
		} else
			nodes = selectionTreeProvider.getMappingAndSubjectNodes(selectedNodeId, "-1", parentNodeKey);
		return getNodesArray(nodes);
	}

	/**
	 * Maps object type names to language property keys. It is filled once by an anonymous
	 * subclass's initializer.
	 */
	public static final HashMap<String, String> objectTypePropertyKeys = new HashMap<String, String>() {
		{
			put("SM_SYSTEM", "com.ads.component.mindmaap.objectproperties.system");
			put("SM_ENVIRONMENT", "com.ads.component.mindmaap.objectproperties.environment");
			put("MM_MAPPING", "com.ads.discoverassets.mappingdetailsform.mapping");
			put("MM_PROJECT", "com.ads.discoverassets.mappingdetailsform.releaseinformation.project");
			put("MM_SUBJECT", "com.ads.component.impactanalysis.impactanalysisgrid.subject");
		}
	};

}
