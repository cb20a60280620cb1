/*
 * Answers the business-object compare request. The OBJECT_PARAMS parameter passes through
 * InputSanitizer.sanitize, then a BgmCompareDataBuilder built from the session user and the
 * request turns it into a JSONObject. That JSONObject is set as responseText before forwarding to
 * ../responsePage.
 */
package com.quarazo.compareobject;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.BgmCompareDataBuilder;
import com.security.InputSanitizer;

import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;

// Controller to handle Compare Business Object.
@Controller
public class CompareObjectAction extends BaseSecureController {

	@PostMapping(value = "/businessglossary/getCompareJsonData.erwin")
	public String getCompareJsonData() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectParams = InputSanitizer.sanitize(request.getParameter("OBJECT_PARAMS"));
		BgmCompareDataBuilder bgmCompareDataBuilder = new BgmCompareDataBuilder(userDetails, request);
		JSONObject jsonObject = bgmCompareDataBuilder.getCompareJsonData(objectParams);
		request.setAttribute("responseText", jsonObject);
		return "../responsePage";
	}

}
