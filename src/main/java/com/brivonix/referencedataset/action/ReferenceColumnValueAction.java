/*
 * Handles the stored values of reference columns: adding, deleting, modifying and searching them,
 * and bulk import from a list in the session or from a database scan result. Each handler copies
 * the bound form onto a ReferenceColumnValue and passes it to a new ReferenceColumnDao, taking the
 * user from the userDetails session attribute where the DAO needs it. importDBScanResult uses the
 * dbscandata list that ReferenceColumnAction's dbScanPreview leaves in the session, so that
 * preview must run first. Outcomes reach the response page as responseText.
 */
package com.brivonix.referencedataset.action;

import com.brivonix.referencedataset.actionform.ReferenceColumnValueForm;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.ReferenceColumnDao;
import com.security.ReferenceColumnProvider;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class ReferenceColumnValueAction extends BaseSecureController {

	/**
	 * To add new reference column values to a dataset
	 * 
	 * @param form - ReferenceColumnValueForm
	 */
	@PostMapping("/ReferenceColumnValue/addReferenceColumnValues.erwin")
	public String addReferenceColumnValues(ReferenceColumnValueForm form) throws Exception {
		
		ReferenceColumnValue dto = new ReferenceColumnValue();
		// Form fields are copied onto the DTO by matching property names; the user id is passed to
		// the DAO separately.
		BeanUtils.copyProperties(dto, form);
		
		RequestStatus status;
		ReferenceColumnDao provider = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		status = provider.addReferenceColumnValue(dto, userDetails.getUserId());
		// responseText is "true`" plus the status message on success, but the Boolean false
		// otherwise, not a string.
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText", "true`" + status.getStatusMessage());
		}
		else {
			request.setAttribute("responseText", false);
		}
		
		return "../responsePage";
	}

	/**
	 * To delete existing reference column values
	 * 
	 * @param form - ReferenceColumnValueForm
	 */
	@PostMapping("/ReferenceColumnValue/deleteReferenceColumnValues.erwin")
	public String deleteReferenceColumnValues(ReferenceColumnValueForm form) throws Exception {

		ReferenceColumnValue dto = new ReferenceColumnValue();
		BeanUtils.copyProperties(dto, form);
		ReferenceColumnProvider provider = new ReferenceColumnDao();
		
		// Only the success flag reaches the page, as a Boolean, with no status message.
		request.setAttribute("responseText", provider.deleteReferenceColumnValue(dto).isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * Retrieves the ref column values search results.
	 * 
	 * @param form - ReferenceColumnValueForm
	 */
	@GetMapping("/ReferenceColumnValue/getReferenceColumnValuesSearchResults.erwin")
	public String getReferenceColumnValuesSearchResults(ReferenceColumnValueForm form) throws Exception {

		ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
		String searchOption = request.getParameter("searchoption");
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(form.getSearchString()));

		// "Exact", in any case, keeps the sanitized text; any other option, or none, wraps it in
		// LIKE wildcards, so "abc" becomes "%abc%".
		if ("Exact".equalsIgnoreCase(searchOption)) {
			form.setSearchString(searchString);
		} else {
			form.setSearchString("%" + searchString + "%");
		}

		BeanUtils.copyProperties(referenceColumnValue, form);

		ReferenceColumnDao dao = new ReferenceColumnDao();
		List<ReferenceColumnValue> refColumnValuesSearchResultList = dao.searchReferenceColumnValues(referenceColumnValue);
		// Results are kept in the session under refColValueSearchResultList.
		request.getSession().setAttribute("refColValueSearchResultList", refColumnValuesSearchResultList);

		return "../referencedatamanager/ReferenceColumnDataSearchResult";
	}

	/**
	 * To modify existing reference column values
	 * 
	 * @param form - ReferenceColumnValueForm
	 */
	@GetMapping("/ReferenceColumnValue/modifyReferenceColumnValue.erwin")
	public String modifyReferenceColumnValue(ReferenceColumnValueForm form) throws Exception {

		ReferenceColumnProvider provider = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// modifiedBy is set on the form before copying, so the DTO carries the current user.
		form.setModifiedBy(userDetails.getUserId());

		ReferenceColumnValue dto = new ReferenceColumnValue();
		BeanUtils.copyProperties(dto, form);
		
		request.setAttribute("responseText", provider.modifyReferenceColumnValue(dto).isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping("/importTableDataFromExcel.erwin")
	public String importTableDataFromExcel(ReferenceColumnValueForm form) throws Exception {
			
		ReferenceColumnValue dto = new ReferenceColumnValue();
		BeanUtils.copyProperties(dto, form);
		
		ReferenceColumnProvider provider = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The rows to import are read from the session attribute dataList with an unchecked cast.
		List<ReferenceColumnValue> dataList = (List<ReferenceColumnValue>)request.getSession().getAttribute("dataList");
		
		// These four session entries are removed before the import runs, so they are gone even if
		// it fails, and a repeated call finds no dataList.
		session.removeAttribute("referenceColumnsList");
		session.removeAttribute("maxRowOder");
		session.removeAttribute("dataList");
		session.removeAttribute("headerSize");
		
		RequestStatus status = provider.importTableDataFromExcel(dto, dataList, userDetails);
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText", true + "`" + status.getStatusMessage());
		}
		else {
			request.setAttribute("responseText", false);
		}
		
		// This view path lacks the "../" prefix that the other handlers use.
		return "responsePage";
	}

	@PostMapping("/ReferenceColumnValue/importDBScanResult.erwin")
	public String importDBScanResult(ReferenceColumnValueForm form) throws Exception {

		ReferenceColumnValue dto = new ReferenceColumnValue();
		BeanUtils.copyProperties(dto, form);

		ReferenceColumnDao dao = new ReferenceColumnDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Both scan entries are removed before importing, so a second import without a new preview
		// passes a null list.
		List<ReferenceColumnValue> list = (List<ReferenceColumnValue>) session.getAttribute("dbscandata");
		session.removeAttribute("dbscandata");
		session.removeAttribute("DB_SCAN_OUTPUT");
		
		RequestStatus status = dao.importDbScanResult(dto, userDetails, list);
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText", true + "`" + status.getStatusMessage());
		}
		else {
			request.setAttribute("responseText", false);
		}
		
		return "../responsePage";
	}
}
