/*
 * Serves the data marketplace page. customModule first runs validateSessionAndUser, which reports
 * "LoginPage" when there is no session or no userDetails attribute and "active" otherwise. On
 * success it copies navigation parameters into request attributes, marks the dmp module in both
 * request and session, and returns the business glossary manager view. Failed validation sets a
 * localized re-login message and returns the login view.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class CustomModulesAction extends BaseSecureController{

	public String validateSessionAndUser() {

		try {
			if (session == null) {
				request.setAttribute ("passwordwrong", LanguageUtil.getLangProperty ("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}

			UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));

			if (userDetails != null) {
				return "active";
			} else {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}

		} catch (Exception e) {
			// Any exception while reading the session is treated as an invalid login instead of
			// being propagated.
			return "LoginPage";
		}
	}

	@GetMapping("dataMarketplace.erwin")
	   public String customModule () {

	      String validationResultAction = validateSessionAndUser();
	      if ("LoginPage".equalsIgnoreCase(validationResultAction)) {
	         request.setAttribute ("passwordwrong", LanguageUtil.getLangProperty ("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
	         return "LoginPage";
	      } else if ("active".equalsIgnoreCase(validationResultAction)) {
	         request.setAttribute ("operation", request.getParameter ("operation"));
	         request.setAttribute ("objectId", request.getParameter ("objectId"));
	         request.setAttribute ("objectTypeId", request.getParameter ("objectTypeId"));
   	     // retrieve assetId from the request, and if null fetch from session
	         String assetId = request.getParameter("assetId");
	         // A request parameter takes precedence over the session value, and if both are absent
	         // the attribute is set to null.
	         if (assetId == null) {
	            assetId = (String) session.getAttribute("assetId");
	         }
	         // retrieve assetTypeId from the request, and if null fetch from session
	         String assetTypeId = request.getParameter("assetTypeId");
	         if (assetTypeId == null) {
	            assetTypeId = (String) session.getAttribute("assetTypeId");
	         }
	         request.setAttribute ("assetId", assetId);
	         request.setAttribute ("assetTypeId", assetTypeId);

	         request.setAttribute ("navigationMode", "SHOW_AS_MODULE");
	         request.setAttribute ("module", "dmp");
	         // Unlike the request attributes, the module stored in the session stays for later
	         // requests of the same user.
	         session.setAttribute ("module", "dmp");
	         session.setAttribute ("module_id", AMMObjectTypes.DATA_MARKETPLACE_ID); 
	         request.setAttribute ("pageTitle", "Data Marketplace");
	         return "BusinessGlossaryManager/BusinessGlossaryManager";
	      } else {
	         return "../LoginPage";
	      }
	   }
}
