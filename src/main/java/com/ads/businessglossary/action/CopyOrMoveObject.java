/*
 * Exposes two POST endpoints for moving assets between catalogs. The first passes a JSON request
 * body to AssetMoveService.copyOrMoveObjects and returns its RequestStatus. The second reads
 * catalog and type ids from request parameters and writes the matching permission check result
 * straight to the response as JSON. Both build a fresh AssetMoveService per call from the
 * UserDetails held in the inherited session.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.AssetMoveService;

import java.io.PrintWriter;

import lombok.SneakyThrows;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/copyOrMoveObject")
public class CopyOrMoveObject extends BaseSecureController{

	@PostMapping("copyOrMove.erwin")
	@ResponseBody
	public RequestStatus moveObjects (@RequestBody CopyOrMoveObjectRequest model) {

		UserDetails userDetails = (UserDetails)  session.getAttribute("userDetails");
		AssetMoveService copyOrMoveObject = new AssetMoveService (userDetails);
		return copyOrMoveObject.copyOrMoveObjects (model);
	}
	
	@SneakyThrows
	@PostMapping("/checkPermissionsForMoveAssets.erwin")
	@ResponseBody
	public String checkPermissionsForMoveAssets () {
		
		UserDetails userDetails = (UserDetails) session.getAttribute ("userDetails");
		String sourceCatalogId = request.getParameter ("sourceCatalogId");
		String objectTypeId    = request.getParameter ("objectTypeId");
		String catalogTypeId   = request.getParameter ("catalogTypeId");
		
		AssetMoveService _moveAssests =  new AssetMoveService (userDetails);

		try (PrintWriter writer = response.getWriter ()) {
 			/* Set the response */
			response.setContentType ("application/json");
			// objectTypeId must be present, since equals is called on it and a missing parameter
			// throws before anything is written. Terms, policies and rules each have their own
			// check, and every other type goes to the generic check with the catalog type.
			if (objectTypeId.equals (AMMObjectTypes.BGM_TERM_ID)) {
				writer.print (_moveAssests.checkTermMovePermissions (sourceCatalogId));
			} else if (objectTypeId.equals (AMMObjectTypes.BGM_POLICY_ID)) {
				writer.print (_moveAssests.checkPolicyMovePermissions (sourceCatalogId));
			} else if (objectTypeId.equals (AMMObjectTypes.BGM_RULE_ID)) {
				writer.print(_moveAssests.checkRuleMovePermissions(sourceCatalogId));
			} else {
 				writer.print(_moveAssests.checkAssetMovePermissions (sourceCatalogId, catalogTypeId, objectTypeId));
			}
			// The JSON is already in the writer, so returning null leaves nothing more for the
			// ResponseBody handling to write.
			return null ;
		}
	}
}
