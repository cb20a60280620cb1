/*
 * Serves the relationship master screens under /relationshipmaster: the create/edit form, the add,
 * update, delete and check AJAX calls, the grid at three levels, and a read-only preview. Each
 * handler takes the logged-in UserDetails from the session and works through the master facade or
 * DAO. AJAX handlers put a responseText attribute on the request and forward to ../responsePage.
 * Page loads set attributes such as relationshipMasters, relationshipDetails and loadLevlFlag and
 * forward to views under BusinessGlossaryManager. The ALL grid level joins masters and details in
 * memory, while the other levels take them ready-made from the facade.
 */
package com.quarazo.businessglossary.action;

import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.RelationshipDetailsFacade;
import com.security.RelationshipMasterDao;
import com.security.RelationshipMasterFacade;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 *  Class used to load Relationship Master Form
 */



@Controller
@RequestMapping("/relationshipmaster")
public class RelationshipMasterAction extends BaseSecureController {
	
	private static final Logger logger = LogManager.getLogger(RelationshipMasterAction.class.getName());

	@SuppressWarnings("unchecked")
	@GetMapping(value = "loadRelationshipMasterForm.erwin")
	public String loadRelationshipMasterForm() 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade(userDetails);
		// The object types are set on every load, so they are present for the EDIT form and for
		// the blank one alike.
		List relationShipObjTypes = RelationshipMasterFacade.getObjectTypes();
		request.setAttribute("objectTypesList", relationShipObjTypes);
		RelationshipMasterForm form;
		String loadFlag = request.getParameter("loadFlag");
		String id;

		// Only loadFlag "EDIT" fetches an existing master by the "id" parameter. Any other value,
		// including none, leaves relationshipMasterForm unset.
		if ("EDIT".equals(loadFlag)) 
		{
			id = request.getParameter("id");
			form = RelationshipMasterFacade.getRelationshipMaster(ApplicationUtil.parseInt(id));
			request.setAttribute("relationshipMasterForm", form);
		}

		// loadFlag is echoed back unchanged, null included.
		request.setAttribute("loadFlag", loadFlag);

		return "..//BusinessGlossaryManager/LoadRelationShipMasterForm";
	}
	
	
	
	@PostMapping("addRelationshipMaster.erwin")
	public String addRelationshipMaster(RelationshipMasterForm form) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade	(userDetails);
		RequestStatus requestStatus = relationshipMasterFacade.addRelationshipMaster(form,false);
		if (requestStatus != null && requestStatus.isRequestSuccess()) 
		{
			// The success reply is "true`Added Successfully`" plus the status's user object, with
			// fixed English text. Any failure or null status gives just "false".
			request.setAttribute("responseText", "true" + "`" +"Added Successfully"+ "`" + requestStatus.getUserObject());
		} 
		else 
		{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	
	@PostMapping("isRelationshipMasterExists.erwin")
	public String isRelationshipMasterExists(RelationshipMasterForm form)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new RelationshipMasterFacade(userDetails);
		// Replies "true" only when removeRelationshipMaster returns a non-null status marked
		// successful; anything else, null included, is "false".
		RequestStatus requestStatus = RelationshipMasterFacade.removeRelationshipMaster(form);
		if (requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "true");
		} else
		{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	@PostMapping("deleteRelationShip.erwin")
	public String deleteRelationShip()
	{
		String relationMasterId = request.getParameter("id");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new RelationshipMasterFacade(userDetails);
		// A missing or non-numeric "id" makes Integer.parseInt throw NumberFormatException before
		// the facade is called; a null status is reported as FAILURE.
		RequestStatus requestStatus = RelationshipMasterFacade.deleteRelationshipMasterById(Integer
				.parseInt(relationMasterId));
		if (requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "SUCCESS");
		} else
		{
			request.setAttribute("responseText", "FAILURE");
		}
		return "../responsePage";
	}
	
	@GetMapping(value = "loadRelationsShipsGrid.erwin")
	public String loadRelationsShipsGrid() {
		List<RelationshipMasterForm> relationshipMaster = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String requestType = request.getParameter("requestType");
		String id;
		RelationshipMasterForm form;

		RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade(userDetails);
		// A missing requestType is treated as "ALL": every master listed with "U" and true is
		// loaded, and each detail is attached to its master, so the view gets the whole tree in
		// one list.
		if (requestType == null || "ALL".equals(requestType))
		{
			relationshipMaster = RelationshipMasterDao.getRelationshipMasters("U", true);
			RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade(
					relationshipMasterFacade.userDetails);
			List<RelationshipDetailsForm> relationshipDetails = RelationshipDetailsFacade
					.getRelationshipDetails(-1);
			if (!relationshipDetails.isEmpty())
			{
				// Masters are indexed by id so each detail finds its master in one lookup rather
				// than a scan of the list; with duplicate ids the later master wins.
				HashMap<Integer, RelationshipMasterForm> relationshipMasterMap = new HashMap<Integer, RelationshipMasterForm>();
				for (RelationshipMasterForm rm : relationshipMaster)
					relationshipMasterMap.put(rm.getId(), rm);

				List<RelationshipDetailsForm> masterDetails;
				RelationshipMasterForm master;
				for (RelationshipDetailsForm rd : relationshipDetails)
				{
					// Each detail's rmId must be the id of a loaded master; otherwise master is
					// null and the next line throws NullPointerException.
					master = relationshipMasterMap.get(rd.getRmId());
					masterDetails = master.getRelationshipDetails();
					// A master's list is created on its first detail and set back after each add,
					// and masters with no detail keep whatever list they came with. Example:
					// details with rmId 3, 3, 5 give master 3 two entries and master 5 one.
					if (masterDetails == null)
						masterDetails = new LinkedList<RelationshipDetailsForm>();

					masterDetails.add(rd);
					master.setRelationshipDetails(masterDetails);
				}
			}
			request.setAttribute("relationshipMasters", relationshipMaster);
			// loadLevlFlag tells the view which level was loaded: ALL here, MASTERS for "ROOT",
			// DETAILS for a single master.
			request.setAttribute("loadLevlFlag", "ALL");
		} else if ("ROOT".equals(requestType))
		{
			relationshipMaster = RelationshipMasterFacade.getRelationshipMasters("U");
			request.setAttribute("relationshipMasters", relationshipMaster);
			request.setAttribute("loadLevlFlag", "MASTERS");
		} else
		{
			// Any other requestType loads one master with its details by the "id" parameter. A
			// null form makes the RuntimeException below end the request.
			id = request.getParameter("id");
			form = RelationshipMasterFacade.getRelationshipMasterWithDetails(ApplicationUtil
					.parseInt(id));
			if (form != null)
				request.setAttribute("relationshipMaster", form);
			else
				throw new RuntimeException("Invalid relationshipMaster");

			request.setAttribute("relationshipDetails", form.getRelationshipDetails());
			request.setAttribute("loadLevlFlag", "DETAILS");
		}

		return "../BusinessGlossaryManager/LoadRelationShipsGrid";
	}
	
	
	@PostMapping("updateRelationshipMaster.erwin")
	public String updateRelationshipMaster(RelationshipMasterForm form)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// associationsExist reaches the facade as the raw parameter string, null when absent.
		String associationsExist = request.getParameter("associationsExist");
		RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade(userDetails);
		RequestStatus requestStatus = relationshipMasterFacade.updateRelationshipMaster(form,
				associationsExist);
		// Success returns only the localized message, with no "true" prefix, and failure returns
		// the plain text "Failed".
		if (requestStatus.isRequestSuccess())
		{
			request.setAttribute(
					"responseText",
					LanguageUtil
							.getLangProperty(
									userDetails.getLanguage(),
									"com.ads.bgm.bgmmanager.notificationandwarning.associationupdatedsuccessfully"));
		} else
		{
			request.setAttribute("responseText", "Failed");
		}
		return "../responsePage";
	}
     @SneakyThrows
     @GetMapping("previewRelationships.erwin")
	public String previewRelationships()
   {
		  String id;
		  UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		  new RelationshipMasterFacade(userDetails);
		  
		  // id is assigned inside the argument. The form and its details go to the preview view,
		  // and a master that is not found ends the request with an Exception.
		  RelationshipMasterForm form = RelationshipMasterFacade.getRelationshipMasterWithDetails(ApplicationUtil
				.parseInt( id = request.getParameter("id")));
		  
		  if (form != null)
		  {
			request.setAttribute("relationshipMaster", form);
			
			request.setAttribute("relationshipDetails", form.getRelationshipDetails());
		   }
		  
		  else
		    throw new Exception("Invalid relationshipMaster");
		    return "..//BusinessGlossaryManager/loadRelationshipsPreviewGrid";
   }
     
     @PostMapping("validateRelationshipObjectTypes.erwin")
 	public String validateRelationshipObjectTypes() {
 		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
 		new RelationshipMasterFacade(userDetails);
 		String id = request.getParameter("id");
 		// The "id" parameter is passed as a name to getRelationshipMasterByName; "true" comes back
 		// only for a non-null successful status.
 		RequestStatus requestStatus = RelationshipMasterFacade.getRelationshipMasterByName(id);
 		if (requestStatus != null && requestStatus.isRequestSuccess()) {
 			request.setAttribute("responseText", "true");
 		} else {
 			request.setAttribute("responseText", "false");
 		}
 		return "../responsePage";
 	}
 	
}
