/*
 * Serves the admin screens for migration statuses: entry, edit and delete views, a listing, the
 * create, update and delete posts, and an XML view of one status. The bound form is itself a
 * MigrationStatus. Each write copies it into a fresh MigrationStatus with BeanUtils, sends that
 * with the current user's id to MigrationStatusService, and picks a view from the returned status.
 * Create and update return view names without a leading slash, while delete returns slash-prefixed
 * paths.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.MigrationStatusService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class MigrationStatusAction extends BaseSecureController {

	@GetMapping(value = "/emptyMigrationStatus.erwin")
	public String empty() {
		return "pages/admin/systables/migrationstatus/migrationstatusentry";
	}

	// Listing
	@GetMapping(value = "/migrationstatus/listingMigrationStatus.erwin")
	public String listing() {
		MigrationStatusService migrationStatusService = new MigrationStatusService();
		// The list comes from the static listMigrationStatuses and is placed on the request for
		// the grid view.
		ArrayList migrationStatusList = MigrationStatusService.listMigrationStatuses();
		request.setAttribute("migrationStatusList", migrationStatusList);
		return "../pages/admin/systables/migrationstatus/migrationstatuslistinggrid";
	}

	@GetMapping(value = "/editMigrationStatus.erwin")
	public String edit() {
		// Passed on as the raw string, so the edit view receives null when the parameter is
		// absent.
		String migrationStatusId = request.getParameter("MIGRATIONSTATUSID");
		request.setAttribute("migrationStatusId", migrationStatusId);
		return "pages/admin/systables/migrationstatus/migrationstatusedit";
	}

	@PostMapping(value = "/updateMigrationStatus.erwin")
	public String update(MigrationStatus form) throws IllegalAccessException, InvocationTargetException {
		MigrationStatus migrationStatus = new MigrationStatus();
		// Commons BeanUtils takes the destination first, so the bound values go into the new
		// object, which is what the service receives.
		BeanUtils.copyProperties(migrationStatus, form);
		MigrationStatusService migrationStatusService = new MigrationStatusService();
		RequestStatus objStatus = migrationStatusService.updateMigrationStatus(migrationStatus,
				ApplicationUtil.getUserObject(request).getUserId());
		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesupdated");
			return "sucesspage";
		} else {
			// On failure the whole status is kept under SESSION_ERROR_OBJECT for the error view to
			// read.
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "dberror";
		}
	}

	@PostMapping(value = "/createMigrationStatus.erwin")
	public String create(MigrationStatus migrationStatusForm) throws IllegalAccessException, InvocationTargetException {

		MigrationStatus migrationStatus = new MigrationStatus();
		BeanUtils.copyProperties(migrationStatus, migrationStatusForm);

		// Reset to 0 after the copy so that an id sent with the create form is not used for the
		// new record.
		migrationStatus.setMigrationStatusId(0);
		MigrationStatusService migrationStatusService = new MigrationStatusService();
		RequestStatus objStatus = migrationStatusService.createMigrationStatus(migrationStatus,
				ApplicationUtil.getUserObject(request).getUserId());

		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccescreated");
			return "sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "dberror";
		}
	}

	@GetMapping(value = "/deleteMigrationStatusView.erwin")
	public String deleteview() {
		// Only forwards the id string to the confirmation view; the delete happens in the post
		// below.
		String migrationStatusId = request.getParameter("MIGRATIONSTATUSID");
		request.setAttribute("migrationStatusId", migrationStatusId);

		return "pages/admin/systables/migrationstatus/migrationstatusdelete";
	}

	@PostMapping(value = "/deleteMigrationStatus.erwin")
	public String delete(MigrationStatus migrationStatusForm) throws IllegalAccessException, InvocationTargetException {

		MigrationStatus migrationStatus = new MigrationStatus();
		BeanUtils.copyProperties(migrationStatus, migrationStatusForm);
		MigrationStatusService migrationStatusService = new MigrationStatusService();
		RequestStatus objStatus = migrationStatusService.deleteMigrationStatus(migrationStatus,
				ApplicationUtil.getUserObject(request).getUserId());

		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesdeleted");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "/pages/util/dberror";
		}
	}

	@GetMapping(value = "/migrationstatus/loadMigrationStatusXML.erwin")
	public String loadMigrationStatusXML(MigrationStatus migrationStatusForm)
			throws IllegalAccessException, InvocationTargetException {
		String formMode = request.getParameter("formMode");
		// Only formMode "new", in any case, skips the lookup; otherwise migrationStatusId must be
		// numeric or parseInt throws NumberFormatException.
		if (!"new".equalsIgnoreCase(formMode)) {
			int migrationStatusId = Integer.parseInt(request.getParameter("migrationStatusId"));
			MigrationStatusService migrationStatusService = new MigrationStatusService();
			MigrationStatus migrationStatus = migrationStatusService.getMigrationStatus(migrationStatusId);
			// Copies the stored status into the bound object, which the view reads as
			// MigrationStatusForm.
			BeanUtils.copyProperties(migrationStatusForm, migrationStatus);
		}
		request.setAttribute("MigrationStatusForm", migrationStatusForm);
		request.setAttribute("formMode", formMode);
		return "../pages/admin/systables/migrationstatus/migrationstatusXML";
	}

}
