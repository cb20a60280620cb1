/*
 * Serves the admin screens for migration object types: listing, entry, edit and delete views, the
 * create, update and delete posts, and an XML view of one type. Each write copies the bound
 * MigrationObjectTypeForm into a new MigrationObjectType with BeanUtils and passes it, with the
 * current user's id, to MigrationObjectTypeService. On success it returns the success page with a
 * message key in "result"; on failure, the database error page with the status stored under
 * SESSION_ERROR_OBJECT.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.cs.cmm.admin.systables.form.MigrationObjectTypeForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.MigrationObjectTypeService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class MigrationObjectTypeAction extends BaseSecureController {

	@GetMapping(value = "/migrationtypeaction/listingMigrationType.erwin")
	public String listing() {

		MigrationObjectTypeService migrationObjectTypeService = new MigrationObjectTypeService();

		// The whole list is loaded on each call and placed on the request for the grid view.
		ArrayList migrationObjectTypeList = migrationObjectTypeService.listMigrationObjectTypes();
		request.setAttribute("migrationObjectTypeList", migrationObjectTypeList);
		return "../pages/admin/systables/migrationobjecttype/migrationobjecttypelistinggrid";
	}

	@GetMapping(value = "/editMigrationType.erwin")
	public String edit() {
		// The id is passed on as the raw parameter string, so a missing parameter gives a null
		// attribute rather than an error.
		String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID");
		request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);

		return "/pages/admin/systables/migrationobjecttype/migrationobjecttypeedit";
	}

	@GetMapping(value = "/emptyMigrationType.erwin")
	public String empty() {
		return "/pages/admin/systables/migrationobjecttype/migrationobjecttypeentry";
	}

	@PostMapping(value = "/createMigrationType.erwin")
	public String create(MigrationObjectTypeForm model) throws IllegalAccessException, InvocationTargetException {

		MigrationObjectType migrationObjectType = new MigrationObjectType();
		// Commons BeanUtils takes the destination first, so the form values go into the new entity
		// that the service receives.
		BeanUtils.copyProperties(migrationObjectType, model);

		MigrationObjectTypeService migrationObjectTypeService = new MigrationObjectTypeService();
		// Only the success flag of the returned status decides between the two views; on failure
		// the full status is kept for the error page.
		RequestStatus objStatus = migrationObjectTypeService.createMigrationObjectType(migrationObjectType,
				ApplicationUtil.getUserObject(request).getUserId());

		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccescreated");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "/pages/util/dberror";
		}
	}

	@PostMapping(value = "/updateMigrationType.erwin")
	public String update(MigrationObjectTypeForm model) throws IllegalAccessException, InvocationTargetException {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		BeanUtils.copyProperties(migrationObjectType, model);
		MigrationObjectTypeService migrationObjectTypeService = new MigrationObjectTypeService();

		RequestStatus objStatus = migrationObjectTypeService.updateMigrationObjectType(migrationObjectType,
				ApplicationUtil.getUserObject(request).getUserId());
		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesupdated");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "/pages/util/dberror";
		}
	}

	@GetMapping(value = "/deleteViewMigrationType.erwin")
	public String deleteview() {
		// Like edit, this only forwards the id string to the confirmation view; the delete itself
		// happens in the post below.
		String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID");
		request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);

		return "/pages/admin/systables/migrationobjecttype/migrationobjecttypedelete";
	}

	@PostMapping(value = "/deleteMigrationType.erwin")
	public String delete(MigrationObjectTypeForm model) throws IllegalAccessException, InvocationTargetException {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		// This is the same form-to-entity copy as in create and update, so the service receives
		// whatever fields the delete form sends.
		BeanUtils.copyProperties(migrationObjectType, model);

		MigrationObjectTypeService migrationObjectTypeService = new MigrationObjectTypeService();

		RequestStatus objStatus = migrationObjectTypeService.deleteMigrationObjectType(migrationObjectType,
				ApplicationUtil.getUserObject(request).getUserId());
		if (objStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesdeleted");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", objStatus);
			return "/pages/util/dberror";
		}
	}

	@GetMapping(value = "/migrationtypeaction/loadMigrationObjectTypeXML.erwin")
	public String loadMigrationObjectTypeXML(MigrationObjectTypeForm formObject)
			throws IllegalAccessException, InvocationTargetException {
		String formMode = request.getParameter("formMode");
		// Only formMode "new", in any case, skips the lookup and renders the bound form without
		// loading a record. Any other value, including none, requires a numeric
		// migrationObjectTypeId.
		if (!"new".equalsIgnoreCase(formMode)) {
			int migrationObjectTypeId = Integer.parseInt(request.getParameter("migrationObjectTypeId"));
			MigrationObjectTypeService migrationObjectTypeService = new MigrationObjectTypeService();
			MigrationObjectType migrationObjectType = migrationObjectTypeService.getMigrationObjectType(migrationObjectTypeId);
			// Copies the stored entity into the form, the reverse of the write methods, so the XML
			// view reads it as MigrationObjectTypeForm.
			BeanUtils.copyProperties(formObject, migrationObjectType);
		}
		request.setAttribute("formMode", formMode);
		request.setAttribute("MigrationObjectTypeForm", formObject);

		return "../pages/admin/systables/migrationobjecttype/migrationobjecttypeXML";
	}

}
