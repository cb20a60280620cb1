/*
 * Serves the admin screens for environments: listing, entry, edit and delete views, the create,
 * update and delete posts, and a grid of RM and SM environments with a promote map. Each write
 * copies the bound EnvironmentForm into a new Environment with BeanUtils and passes it, with the
 * current user's id, to EnvironmentService2. It then chooses a view from the returned
 * RequestStatus: on success, the success page with a message key in "result"; on failure, the
 * database error page with the status stored under SESSION_ERROR_OBJECT.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.admin.systables.form.EnvironmentForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.EnvironmentGridService;
import com.security.EnvironmentService2;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class EnvironmentAction extends BaseSecureController {

	@GetMapping(value = "/environmentaction/listingEnvironment.erwin")
	public String listing(HttpServletRequest request, EnvironmentForm environmentListForm) {

		EnvironmentService2 environmentService = new EnvironmentService2();

		ArrayList environmentList = environmentService.listEnvironments();
		environmentListForm.setEnvironments(environmentList);
		// The form's own id, name and description are set to fixed header values for the listing
		// grid, while the rows come from the environment list.
		environmentListForm.setEnvironmentId(1);
		environmentListForm.setEnvironmentName("Environments");
		environmentListForm.setDescription("Description");

		request.setAttribute("EnvironmentList", environmentList);
		return "../pages/admin/systables/environment/environmentlistinggrid";
	}

	@GetMapping(value = "/editEnvironment.erwin")
	public String edit() {
		// Integer.parseInt throws NumberFormatException when ENVIRONMENTID is missing or not a
		// number, so callers must always send a numeric value.
		int environmentId = Integer.parseInt(request.getParameter("ENVIRONMENTID"));
		request.setAttribute("environmentId", environmentId);

		return "pages/admin/systables/environment/environmentedit";
	}

	@GetMapping(value = "/emptyEnvironment.erwin")
	public String empty() {
		return "/pages/admin/systables/environment/environmententry";

	}

	@PostMapping(value = "/createEnvironment.erwin")
	public String create(HttpServletRequest request, EnvironmentForm environmentForm)
			throws IllegalAccessException, InvocationTargetException {

		Environment objEnvironment = new Environment();
		// Commons BeanUtils takes the destination first, so this copies the form values into the
		// new Environment.
		BeanUtils.copyProperties(objEnvironment, environmentForm);
		// Forced to 0 after the copy so that whatever id the form carried is not used for a new
		// record.
		objEnvironment.setEnvironmentId(0);

		EnvironmentService2 environmentService = new EnvironmentService2();
		RequestStatus status = environmentService.createEnvironment(objEnvironment,
				ApplicationUtil.getUserObject(request).getUserId());
		if (status.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccescreated");
			// Success returns here; only the failure branch falls through to the error page below.
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
		}
		return "/pages/util/dberror";

	}

	@PostMapping(value = "/updateEnvironment.erwin")
	public String update(HttpServletRequest request, EnvironmentForm model)
			throws IllegalAccessException, InvocationTargetException {
		Environment objEnvironment = new Environment();
		BeanUtils.copyProperties(objEnvironment, model);
		EnvironmentService2 environmentService = new EnvironmentService2();
		RequestStatus status = environmentService.updateEnvironment(objEnvironment,
				ApplicationUtil.getUserObject(request).getUserId());
		if (status.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesupdated");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
		}

		return "/pages/util/dberror";
	}

	@GetMapping(value = "/environmentDeleteView.erwin")
	public String deleteview() {
		int environmentId = Integer.parseInt(request.getParameter("ENVIRONMENTID"));
		request.setAttribute("environmentId", environmentId);

		return "/pages/admin/systables/environment/environmentdelete";
	}

	@PostMapping(value = "/deleteEnvironment.erwin")
	public String delete(HttpServletRequest request, EnvironmentForm model)
			throws IllegalAccessException, InvocationTargetException {
		Environment objEnvironment = new Environment();
		BeanUtils.copyProperties(objEnvironment, model);
		EnvironmentService2 environmentService = new EnvironmentService2();
		RequestStatus status = environmentService.deleteEnvironment(objEnvironment,
				ApplicationUtil.getUserObject(request).getUserId());
		if (status.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesdeleted");
			return "/sucesspage";
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
		}
		return "/pages/util/dberror";
	}

	@GetMapping(value = "/environmentaction/loadEnvironmentsGrid.erwin")
	public String loadEnvironmentsGrid() {
		String importFlag = request.getParameter("mode");
		EnvironmentService2 service = new EnvironmentService2();
		// The view receives both environment lists, the promote map and the raw mode parameter,
		// which may be null.
		List rmEnvironmentList = service.listRmEnvironments();
		List smEnvironmentList = service.listSmEnvironments();
		Map promoteEnvironmentMap = service.getPromoteEnvironmentMap();
		request.setAttribute("rmEnvironmentList", rmEnvironmentList);
		request.setAttribute("smEnvironmentList", smEnvironmentList);
		request.setAttribute("promoteEnvMap", promoteEnvironmentMap);
		request.setAttribute("mode", importFlag);
		return "../pages/admin/systables/environment/RMEnvironmentsGrid";
	}

	@PostMapping(value = "/environmentaction/saveEnvironmentsGrid.erwin")
	public String saveEnvironmentsGrid() {
		String gridData = request.getParameter("gridValues");

		EnvironmentGridService gridService = new EnvironmentGridService();
		// The gridValues string is passed on unparsed, and its format is left to
		// EnvironmentGridService. The same grid view name is returned without setting the
		// attributes that loadEnvironmentsGrid supplies.
		gridService.saveGrid(gridData);
		return "../pages/admin/systables/environment/RMEnvironmentsGrid";
	}

	@GetMapping(value = "/environmentaction/loadEnvironmentXML.erwin")
	public String loadEnvironmentXML(HttpServletRequest request, EnvironmentForm environmentForm)
			throws IllegalAccessException, InvocationTargetException {
		String formMode = request.getParameter("formMode");
		// Only formMode "new", in any case, skips loading. A missing formMode also loads, so
		// environmentId must then be a number.
		if (!"new".equalsIgnoreCase(formMode)) {
			int environmentId = Integer.parseInt(request.getParameter("environmentId"));

			EnvironmentService2 environmentService = new EnvironmentService2();
			Environment environment = environmentService.getEnvironment(environmentId);
			// The copy runs the other way here, from the stored environment into the bound form,
			// which the view reads as EnvironmentForm.
			BeanUtils.copyProperties(environmentForm, environment);
		}
		request.setAttribute("formMode", formMode);
		request.setAttribute("EnvironmentForm", environmentForm);
		return "../pages/admin/systables/environment/environmentXML";
	}

}
