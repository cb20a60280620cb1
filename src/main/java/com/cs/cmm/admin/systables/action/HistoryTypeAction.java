/*
 * Serves the admin screens for history types: a listing, an edit view, an update post and an XML
 * view of one type, each going through HistoryTypeService. There is no create or delete here.
 * update passes the bound form to the service as it is and picks a view from the returned status.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.HistoryTypeForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.HistoryTypeService;

import java.util.ArrayList;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class HistoryTypeAction extends BaseSecureController {

	@GetMapping(value = "/historytypeaction/listingHistoryTypeAction.erwin")
	public String listing() {

		HistoryTypeService historyTypeService = new HistoryTypeService();

		ArrayList historyTypeList = historyTypeService.listHistoryTypes();
		request.setAttribute("historyTypeList", historyTypeList);
		return "../pages/admin/systables/historytype/historytypelistinggrid";
	}

	@GetMapping(value = "/editHistoryTypeAction.erwin")
	public String edit() {
		String historyTypeId = request.getParameter("HISTORYTYPEID");
		request.setAttribute("historyTypeId", historyTypeId);

		return "/pages/admin/systables/historytype/historytypeedit";
	}

	@PostMapping(value = "/updateHistoryTypeAction.erwin")
	public String update(HistoryTypeForm historyTypeForm) {
		HistoryTypeService historyTypeService = new HistoryTypeService();

		System.out.println(historyTypeForm);

		// The form is not copied into an entity first; it is handed to the service directly,
		// together with the current user's id.
		RequestStatus objStatus = historyTypeService.updateHistoryType(historyTypeForm,
				ApplicationUtil.getUserObject(request).getUserId());
		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.historytypesuccesupdated");
			return "sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "dberror";
		}
	}

	@GetMapping(value = "/historytypeaction/loadHistoryTypeXML.erwin")
	public String loadHistoryTypeXML() {
		// There is no "new" mode here, so historyTypeId must always be a number or parseInt throws
		// NumberFormatException.
		int historyTypeId = Integer.parseInt(request.getParameter("historyTypeId"));
		HistoryTypeService historyTypeService = new HistoryTypeService();
		HistoryType historyType = historyTypeService.getHistoryType(historyTypeId);
		request.setAttribute("HistoryTypeForm", historyType);
		return "/pages/admin/systables/historytype/historytypeXML";
	}

}
