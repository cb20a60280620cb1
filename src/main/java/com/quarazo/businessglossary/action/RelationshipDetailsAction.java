/*
 * Handles the AJAX calls that add, update, delete and check relationship details under
 * /relationshipdetails. Each handler reads the logged-in UserDetails from the session. It passes
 * the bound form or the "id" request parameter to the relationship-details facade or DAO, and
 * turns the resulting RequestStatus into a responseText request attribute. Every handler forwards
 * to ../responsePage, so callers read only that text. Add and update reply with backtick-separated
 * "true`message`value" or "false`message", the checks with plain "true"/"false", and delete with
 * "SUCCESS"/"FAILURE".
 */
package com.quarazo.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.RelationshipDetailsDao;
import com.security.RelationshipDetailsFacade;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/relationshipdetails")
public class RelationshipDetailsAction extends BaseSecureController
{

	private static final Logger logger = LogManager.getLogger(RelationshipDetailsAction.class.getName());

	@PostMapping("addRelationshipDetails.erwin")
	public String addRelationshipDetails(RelationshipDetailsForm form)
	{
		RequestStatus status;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade(userDetails);
		// Every detail added here gets definedBy "U", whatever the client sent; this is the same
		// value the master grid passes when it lists masters.
		form.setDefinedBy("U");
		status = relationshipDetailsFacade.addRelationshipDetails(form);

		if (status.isRequestSuccess())
		{
			// On success the reply has three backtick-separated parts: "true", the message looked
			// up for the user's language, and the user object the status carries. For example, a
			// user object of 17 gives "true`<message>`17".
			request.setAttribute("responseText",
					"true`"
							+ LanguageUtil.getLangProperty(
									userDetails.getLanguage(),
									"com.ads.bgm.bgmmanager.notificationandwarning.relationshipsuccessfullysaved")
							+ "`" + status.getUserObject());
		} else
		{
			// This failure text is fixed English, while the update failure below is looked up by
			// the user's language.
			request.setAttribute("responseText", "false`Failed to Add new Relationship");
		}
		return "../responsePage";
	}

	@PostMapping("updateRelationshipDetails.erwin")
	public String updateRelationshipDetails(RelationshipDetailsForm form)
	{
		RequestStatus status;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RelationshipDetailsFacade relationshipMasterFacade = new RelationshipDetailsFacade(userDetails);

		// The update goes straight to the DAO; the facade built above supplies only the user
		// details used for the audit row.
		status = RelationshipDetailsDao.updateRelationshipDetails(form);
		// The audit row is written before the status is checked, so it is recorded whether or not
		// the update succeeded. It holds the form's toString with every occurrence of the text
		// "null" removed, the form id, the object type id parsed from its constant, and the
		// session user's id.
		AuditHistoryDao.saveAuditInDB(DatabaseUtil.b, form.toString().replaceAll("null", ""), form.getId(),
				Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), relationshipMasterFacade.userDetails.getUserId());
		if (status.isRequestSuccess())
		{
			// The third part is the id from the submitted form, not a value taken from the status.
			request.setAttribute("responseText",
					"true`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.notificationandwarning.updatedsuccessfully") + "`"
							+ form.getId());
		} else
		{
			request.setAttribute("responseText",
					"false`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.notificationandwarning.updationfailed"));
		}

		return "../responsePage";
	}

	@PostMapping("isRelationShipDetailsExists.erwin")
	public String isRelationShipDetailsExists(RelationshipDetailsForm form)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new RelationshipDetailsFacade(userDetails);

		// saveRelationshipDetails writes nothing: it only looks for another detail of the same
		// relationship with these titles. The reply is "true" only for a non-null, successful status.
		RequestStatus requestStatus = RelationshipDetailsFacade.saveRelationshipDetails(form);

		if (requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "true");
		} else
		{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	
	@PostMapping("deleteRelationShipDetails.erwin")
	public String deleteRelationShipDetails()
	{
      // "id" must be a decimal integer: a missing or non-numeric value makes Integer.parseInt
      // below throw NumberFormatException before the facade is called.
      String id = request.getParameter("id"); 
      UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
      new RelationshipDetailsFacade(userDetails);
 
      RequestStatus requestStatus = RelationshipDetailsFacade.deleteRelationshipDetails(Integer.parseInt(id));
      
		// Delete replies use "SUCCESS"/"FAILURE" rather than the "true"/"false" of the other
		// handlers, and a null status counts as failure.
		if (requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "SUCCESS");
		} else
		{
			request.setAttribute("responseText", "FAILURE");
		}
		return "../responsePage";
	}
	
	@PostMapping("validateRelationshipDetailsObject.erwin")
	public String validateRelationshipDetailsObject()
	{
		String id = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new RelationshipDetailsFacade(userDetails);
		    id = request.getParameter("id");
		// purgeRelationshipDetails deletes nothing: it only checks whether the detail is in use. A
		// missing or non-numeric "id" throws here.
		RequestStatus requestStatus = RelationshipDetailsFacade.purgeRelationshipDetails(Integer.parseInt(id));
		if (requestStatus != null && requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "true");
		} else
		{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
     
	
	
}
