/*
 * Controller for code value work. It saves codes from a database scan held in the session, updates
 * one code value row, checks a code name for duplicates within a codeset, and lists and
 * bulk-deletes the codesets of a category. Each handler creates its helper (CodeHelper,
 * CodesetHelper or CodeValueCreator) per request and only gathers request parameters and the
 * session user for it. saveCodes writes its status straight into the response body. The other
 * handlers return a view name and put their text in the "responseText" request attribute.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.CodeValueCreator;
import com.security.InputSanitizer;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/codeaction")
public class CodeAction extends BaseSecureController {

	/**
	 * Saves the codes from the scan output held in the session and clears that output.
	 */
	@PostMapping("/saveCodes.erwin")
	@ResponseBody
	public String saveCodes() {
		String xpathValues = request.getParameter("dbScanHeaderOrder");
		String codesetId = request.getParameter("codesetId");
		String fileType = request.getParameter("codesSystemName");

		String systemId = request.getParameter("codesSystemId");

		String freshImport = request.getParameter("freshImport");
		// Boolean.parseBoolean gives true only for "true" in any case, so a missing or different
		// freshImport value is treated as not a fresh import.
		boolean isImport = Boolean.parseBoolean(freshImport);

		// The scan output map must have been placed in the session under DB_SCAN_OUTPUT by an
		// earlier request; a missing entry is passed on as null.
		HashMap header_SourceMap = (HashMap) session.getAttribute("DB_SCAN_OUTPUT");

		CodeHelper codeHelper = new CodeHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String returnStatus = codeHelper.saveCodes(header_SourceMap, xpathValues, codesetId, fileType, systemId, userId,
				isImport);
		// The scan output is dropped only after saveCodes returns, so a repeated submit finds
		// nothing to save. If saveCodes throws, this line is never reached and the attribute stays
		// in the session.
		session.removeAttribute("DB_SCAN_OUTPUT");
		return returnStatus;
	}

	/**
	 * Updates a code value row from the submitted data.
	 */
	@PostMapping("/updateCodeValueRow.erwin")
	public String updateCodeValueRow() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String data = request.getParameter("data");
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		// The data goes through InputSanitizer.sanitize first and that result then through
		// replaceHTMLEscapeCharacters. Only the output of both steps reaches updateCodeValue.
		String sanitizeText=InputSanitizer.sanitize(data);
		String sanitizedData=ApplicationUtil.replaceHTMLEscapeCharacters(sanitizeText);
		
		String responePageTextToDisplay=codeValueCreator.updateCodeValue(sanitizedData, userId);
		request.setAttribute("responseText", responePageTextToDisplay);
		return "../responsePage";
	}
	
	
	/**
	 * Check if duplicate code values are present in this codeset
	 */
	@PostMapping("/checkDuplicateCodevalues.erwin")
	public String checkDuplicateCodevalues() {
		String codevalueName = request.getParameter("codeName");
		String otherCodeId= request.getParameter("codeId");
		String codeSetId = request.getParameter("codesetId");
		CodeHelper helper = new CodeHelper();
		boolean validationResult = helper.checkDuplicateCodevalues(codeSetId, codevalueName,otherCodeId);
		// The boolean duplicate result is stored directly as the response text for responsePage.
		request.setAttribute("responseText", validationResult);
		return "../responsePage";
	}
	
	
	/**
	 * Loads the codesets of a category for the multi delete grid.
	 */
	@GetMapping("/loadCodesetsWin.erwin")
	public String loadCodesetsWin() {
		String categoryId = request.getParameter("categoryId");
		CodesetHelper codesetHelper = new CodesetHelper();

		List codesetsList = codesetHelper.getCodesetsByCategoryId(categoryId);

		request.setAttribute("codesetsList", codesetsList);

		return "../loadDeleteCodesetsGrid";

	}

	
	@PostMapping("/deleteMultiCodesets.erwin")
	public String deleteMultiCodesets() {
		
		// Both JSON parameters are handed to the helper as raw strings; no parsing happens in this
		// controller.
		String allVersionsCodesetNamesJson = request.getParameter("allVersionsCodesetNamesJson");
		String currentVersionCodesetNamesJson = request.getParameter("currentVersionCodesetNamesJson");
		
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus responseStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetNamesJson,
				currentVersionCodesetNamesJson);
		// The text joins the success flag and the message with a tilde. For example, a successful
		// request with message "Deleted" gives "true~Deleted".
		String responseText = responseStatus.isRequestSuccess() +"~"+ responseStatus.getStatusMessage();
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
}
