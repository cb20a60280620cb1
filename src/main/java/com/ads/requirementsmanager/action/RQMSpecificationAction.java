/*
 * Serves the requirement specification screens and their background calls as a Spring MVC
 * controller mapped under /rqmspecificationaction. Every handler reads the logged-in UserDetails
 * from the session, builds a new RQMSpecificationService around it, and hands the request to that
 * service or to its static helpers. Page handlers fill request attributes and return a JSP view
 * name. Action handlers put a short result in the "responseText" attribute and return the shared
 * response page. Most multi-field results are joined with backticks. Export writes a zip straight
 * to the response. Import consumes a file path held in the session attribute "completePath".
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.MastersBag;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.Specification;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import com.security.BaseSecureController;
import com.security.DocumentFiles;
import com.security.RQMSpecificationService;
import com.security.SpecificationMover;
import com.security.SpecificationTemplateService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import net.sourceforge.jtds.util.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The session, request and response objects used throughout are not declared here, so they come
 * from BaseSecureController. Each handler creates its own service instance, so no service object
 * is shared between requests.
 */
@Controller
@RequestMapping(value = "/rqmspecificationaction")
public class RQMSpecificationAction extends BaseSecureController {

	/**
	 * Method to load RQMSpecification Grid
	 */
	@SuppressWarnings("unchecked")
	@GetMapping(value = "/loadRqmSpecificationsList.erwin")
	public String loadRqmSpecificationsList(@RequestParam(name = "projectId", required = false) String projectId, @RequestParam(name = "subjectId", required = false) String subjectId, @RequestParam(name = "specificationName", required = false) String specificationName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List<RQMSpecificationForm> specificationList = null;
		Map<String, String> colorsMap = new HashMap<String, String>();
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		// A null specificationName loads every specification for the project and subject. Any
		// non-null value, even an empty one, loads only the matching specifications with status
		// "Passive" and stores them under a different attribute. Both ids go through
		// Integer.parseInt, so a missing or non-numeric id throws NumberFormatException.
		if (specificationName == null) {
			specificationList = specificationService.getSpecifications(Integer.parseInt(projectId), Integer.parseInt(subjectId));
			request.setAttribute("rqmSpecificationsList", specificationList);
		} else {
			specificationList = specificationService.getSpecificationsByNameAndStatus(Integer.parseInt(projectId), Integer.parseInt(subjectId), specificationName, "Passive");
			request.setAttribute("passiveSpecificationsList", specificationList);
		}
		// Each status label maps to a hex colour code, and the map is passed to the grid view in
		// both branches. A status label missing from this map has no colour entry.
		colorsMap.put("Pending Approval", "#E7C52B");
		colorsMap.put("Pending Review", "#00B1F1");
		colorsMap.put("Published", "#228523");
		colorsMap.put("Approved", "#0D5394");
		colorsMap.put("In Progress", "#FF5733");
		colorsMap.put("Rejected", "#D70F06");
		colorsMap.put("Obsolete", "#8C9095");
		request.setAttribute("colorsMap", colorsMap);
		return "/RequirementsManager/RQMSpecificationsGrid";
	}

	/**
	 * Method to load new SpecificationForm
	 */
	@SuppressWarnings("unchecked")
	@GetMapping(value = "/loadNewSpecification.erwin")
	public String loadNewSpecification(@RequestParam(name = "projectId", required = false) String projectId, @RequestParam(name = "subjectId", required = false) String subjectId, @RequestParam(name = "specificationId", required = false) String specificationId) throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// formMode is matched case-insensitively against new, view and edit. Any other value,
		// including null, skips all three branches, and the view gets only the user names, the
		// status map and the template types.
		String formMode = request.getParameter("formMode");
		LinkedHashMap statusList = MastersBag.getTypeDetails(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, "id");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		SpecificationTemplateService specTemplateService = new SpecificationTemplateService(userDetails);
		Map<String, String> templateTypes = specTemplateService.getTemplateTypes();
		UserDao userDao = new UserDao();
		List<UserVo> allUsers = userDao.getAllUsers();
		// Collects the user ids offered as owner choices. The list is sized to the user count up
		// front because it holds at most one entry per user plus a possible extra owner.
		List<String> userNames = new ArrayList<String>(allUsers.size());
		for (UserVo userVo : allUsers) {
			userNames.add(userVo.getUserId());
		}
		if ("new".equalsIgnoreCase(formMode)) {
			request.setAttribute("projectId", projectId);
			request.setAttribute("subjectId", subjectId);
			List<String> allSpecNames = specificationService.getSpecificationNames(Integer.parseInt(projectId), Integer.parseInt(subjectId));
			request.setAttribute("formMode", "new");
			// The names attribute is set only when the list is non-empty, so in new mode the view
			// may get no allSpecNames at all.
			if (allSpecNames != null && !allSpecNames.isEmpty()) {
				request.setAttribute("allSpecNames", allSpecNames);
			}
		} else if ("view".equalsIgnoreCase(formMode)) {
			RQMSpecificationForm rqmSpecificationForm = specificationService.getSpecification(Integer.parseInt(specificationId));
			// An owner id that is not among the current users is appended so the stored owner
			// still appears as a choice. Null or empty owners are skipped, and the contains check
			// keeps an existing id from being added twice.
			if (rqmSpecificationForm.getOwner() != null && !"".equals(rqmSpecificationForm.getOwner()) && !userNames.contains(rqmSpecificationForm.getOwner())) {
				userNames.add(rqmSpecificationForm.getOwner());
			}
			List<String> allSpecNames = specificationService.getSpecificationNames(rqmSpecificationForm.getProjectId(), rqmSpecificationForm.getSubjectId());
			if (allSpecNames != null && !allSpecNames.isEmpty()) {
				// Removes the specification's own name, leaving only the other names in the same
				// project and subject. For names [A, B, C] on specification B, the view receives
				// [A, C].
				allSpecNames.remove(rqmSpecificationForm.getSpecificationName());
			}
			request.setAttribute("allSpecNames", allSpecNames);
			request.setAttribute("rqmSpecificationForm", rqmSpecificationForm);
			request.setAttribute("formMode", "view");
		} else if ("edit".equalsIgnoreCase(formMode)) {
			// Edit mode does the same work as view mode in a different order, and the attributes
			// it sets are the same apart from formMode.
			RQMSpecificationForm rqmSpecificationForm = specificationService.getSpecification(Integer.parseInt(specificationId));
			List<String> allSpecNames = specificationService.getSpecificationNames(rqmSpecificationForm.getProjectId(), rqmSpecificationForm.getSubjectId());
			if (allSpecNames != null && !allSpecNames.isEmpty()) {
				allSpecNames.remove(rqmSpecificationForm.getSpecificationName());
			}
			if (rqmSpecificationForm.getOwner() != null && !"".equals(rqmSpecificationForm.getOwner()) && !userNames.contains(rqmSpecificationForm.getOwner())) {
				userNames.add(rqmSpecificationForm.getOwner());
			}
			request.setAttribute("allSpecNames", allSpecNames);
			request.setAttribute("rqmSpecificationForm", rqmSpecificationForm);
			request.setAttribute("formMode", "edit");
		}
		request.setAttribute("userNames", userNames);
		request.setAttribute("docStatusMap", statusList);
		request.setAttribute("specTemplateTypes", templateTypes);
		// Template types are sent twice: as the map itself, and as the JSON object text Jackson
		// produces from the same key-value pairs. A serialisation failure surfaces as the declared
		// JsonProcessingException.
		request.setAttribute("specTemplateTypesJson", new ObjectMapper().writeValueAsString(templateTypes));
		return "/RequirementsManager/RQMSpecification";
	}

	/**
	 * Method to save newly created Specification
	 */
	@SuppressWarnings("unchecked")
	@PostMapping(value = "/insertNewRQMSpecification.erwin")
	public String insertNewRQMSpecification(RQMSpecificationForm rqmSpecificationForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		Map<String, String> templateTypes = RQMSpecificationService.getTemplateNames();
		// The template name is looked up from the template id the form carries. An id that is not
		// in the map yields null, and null is then stored as the name.
		rqmSpecificationForm.setSpecificationTemplateName(templateTypes.get(rqmSpecificationForm.getSpecificationTemplateId()));
		RequestStatus requestStatus = specificationService.insertSpecification(rqmSpecificationForm);
		// The reply joins three fields with backticks: success flag, status message and the user
		// object in string form. For flag true, message m and object o, the text is true`m`o.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
		return "../responsePage";
	}

	/**
	 * Method to update a Specification
	 */
	@PostMapping(value = "/updateRQMSpecification.erwin")
	public String updateRQMSpecification(RQMSpecificationForm rqmSpecificationForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// trim() on an absent oldSpecificationName throws NullPointerException, so callers must
		// always send it. The service receives it alongside the edited form as the name before the
		// edit.
		String oldSpecName = request.getParameter("oldSpecificationName").trim();
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = specificationService.updateSpecification(rqmSpecificationForm, oldSpecName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Method to delete selected Specifications
	 */
	@PostMapping(value = "/deleteRQMSpecification.erwin")
	public String deleteRQMSpecification(@RequestParam(name = "jsonData", required = false) String jsonData) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus = null;
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		// jsonData is parsed with org.json, and malformed text throws JSONException before any
		// deletion is attempted.
		JSONObject dataObject = new JSONObject(jsonData);
		requestStatus = specificationService.deleteSpecifications(dataObject);
		if (requestStatus != null) {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		} else {
			// A null status still yields a two-field reply: a false flag followed by an empty
			// message.
			request.setAttribute("responseText", "false`");
		}
		return "../responsePage";
	}

	/**
	 * Method to get the data count of a Specification
	 */
	@PostMapping(value = "/getSpecificationDataCounts.erwin")
	public String getSpecificationDataCounts(@RequestParam(name = "specificationId", required = false) String specificationId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		// The id is trimmed before parsing, so surrounding whitespace is accepted. The count is
		// stored as an int rather than as text.
		int count = RQMSpecificationService.getSpecificationDataCount(Integer.parseInt(specificationId.trim()));
		request.setAttribute("responseText", count);
		return "../responsePage";
	}

	@PostMapping(value = "/getSpecsCount.erwin")
	public String getSpecsCount(@RequestParam(name = "projectId", required = false) String projectId, 
			@RequestParam(name = "subjectId", required = false) String subjectId, @RequestParam(name = "isSubHeir", required = false) String isSubhierarchy) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Boolean.parseBoolean returns true only for "true" in any letter case. An absent or any
		// other value means false. Note that the count helper takes the subject id before the
		// project id.
		boolean forSubHierarchy = Boolean.parseBoolean(isSubhierarchy);
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		String count = RQMSpecificationService.getSpecificationsCount(subjectId, projectId, forSubHierarchy);
		request.setAttribute("responseText", count);
		return "../responsePage";
	}

	@PostMapping(value = "/createNewVersion.erwin")
	public String createNewVersion(RQMSpecificationForm rqmSpecificationForm) throws IllegalAccessException, InvocationTargetException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Specification specification = new Specification();

		// BeanUtils.copyProperties takes the destination first and the source second. It copies
		// same-named properties from the form onto the new Specification, and reflection failures
		// propagate as the declared exceptions. Only the success flag is returned.
		BeanUtils.copyProperties(specification, rqmSpecificationForm);
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = specificationService.createNewVersion(specification);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * Method to move or copy a specification to another target
	 */
	@PostMapping(value = "/updateSpecification.erwin")
	public String updateSpecification(@RequestParam(name = "sid", required = false) String sourceId, @RequestParam(name = "tid", required = false) String targetId, @RequestParam(name = "mapName", required = false) String mapName, @RequestParam(name = "copyType", required = false) String copyType, @RequestParam(name = "mailComments", required = false) String mailComments) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		boolean responseStatus = false;
		// "move" in any letter case goes through SpecificationMover, using ids cut from the
		// composite source and target strings. Any other copyType, including null, passes the raw
		// composite ids to copySpecification together with the mail comments.
		if ("move".equalsIgnoreCase(copyType)) {
			userDetails.getUserId();
			// Split the colon-separated source and target ids
			SmartTokenizer sourceTokenizer = new SmartTokenizer(sourceId, ":");
			SmartTokenizer targetTokenizer = new SmartTokenizer(targetId, ":");
			// Tokens are read by position. For the source, the second and third tokens are the
			// project and subject. For the target, they are the second and fourth. For example,
			// source "x:12:34:y" gives project 12 and subject 34, and target "x:56:y:78" gives
			// project 56 and subject 78. The skipped tokens must still be consumed to keep the
			// positions aligned.
			sourceTokenizer.nextToken();
			String sourceProjectId = sourceTokenizer.nextToken();
			String sourceSubjectId = sourceTokenizer.nextToken();
			sourceTokenizer.nextToken();
			targetTokenizer.nextToken();
			String targetProjectId = targetTokenizer.nextToken();
			targetTokenizer.nextToken();
			String targetSubjectId = targetTokenizer.nextToken();
			// The source request names the specification by mapName, with an empty third argument.
			responseStatus = SpecificationMover.moveSpecification(targetProjectId, targetSubjectId, copyType, RQMSpecificationService.createSpecificationRequest(sourceProjectId, mapName, "", sourceSubjectId));
		} else {
			userDetails.getUserId();
			responseStatus = specificationService.copySpecification(sourceId, targetId, mapName, copyType, mailComments);
		}
		request.setAttribute("responseText", responseStatus);
		return "../responsePage";
	}

	@PostMapping(value = "/updateSpecifications.erwin")
	public String updateSpecifications() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String sourceId = request.getParameter("sid");
		String targetId = request.getParameter("tid");
		String specName = request.getParameter("specName");
		String copyType = request.getParameter("copyType");
		String radioType = request.getParameter("radioType");
		String oldSpecName = request.getParameter("oldSpecName");
		String mailComments = request.getParameter("mailComments");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		userDetails.getUserId();
		// Split the colon-separated source and target ids
		SmartTokenizer sourceTokenizer = new SmartTokenizer(sourceId, ":");
		SmartTokenizer targetTokenizer = new SmartTokenizer(targetId, ":");
		// Uses the same positional parsing as the single move: source project and subject are
		// tokens two and three, and target project and subject are tokens two and four.
		sourceTokenizer.nextToken();
		String sourceProjectId = sourceTokenizer.nextToken();
		String sourceSubjectId = sourceTokenizer.nextToken();
		sourceTokenizer.nextToken();
		targetTokenizer.nextToken();
		String targetProjectId = targetTokenizer.nextToken();
		targetTokenizer.nextToken();
		String targetSubjectId = targetTokenizer.nextToken();
		boolean responseStatus = false;
		// Replace first deletes the specification named specName in the target project and
		// subject. The move or copy runs only if that delete reports success; otherwise
		// responseStatus stays false. A radioType other than Replace or Rename does nothing and
		// returns false.
		if ("Replace".equalsIgnoreCase(radioType)) {
			RequestStatus requestStatus = specificationService.deleteSpecification(RQMSpecificationService.createSpecificationRequest(targetProjectId, specName, "", targetSubjectId));
			if (requestStatus.isRequestSuccess()) {
				if ("move".equalsIgnoreCase(copyType)) {
					responseStatus = SpecificationMover.moveSpecification(targetProjectId, targetSubjectId, copyType, RQMSpecificationService.createSpecificationRequest(sourceProjectId, specName, "", sourceSubjectId));
				} else {
					responseStatus = specificationService.copySpecification(sourceId, targetId, specName, copyType, mailComments);
				}

			}
		} else if ("Rename".equalsIgnoreCase(radioType)) {
			if ("move".equalsIgnoreCase(copyType)) {
				// Here the subject id comes before the project id, which is the reverse of
				// moveSpecification. The source is located by oldSpecName, and specName is the new
				// name. In the copy path, specName is passed straight to copySpecification.
				responseStatus = SpecificationMover.moveAndRenameSpecification(targetSubjectId, targetProjectId, specName, RQMSpecificationService.createSpecificationRequest(sourceProjectId, oldSpecName, "", sourceSubjectId));
			} else {
				responseStatus = specificationService.copySpecification(sourceId, targetId, specName, copyType, mailComments);
			}
		}
		request.setAttribute("responseText", responseStatus);
		return "../responsePage";
	}

	/**
	 * Method to check whether specification is already exists or not
	 */
	@PostMapping(value = "/isSpecificationAlreadyExists.erwin")
	public String isSpecificationAlreadyExists(@RequestParam(name = "srcSpecId", required = false) String srcSpecId, @RequestParam(name = "tgtProjId", required = false) String tgtProjId, @RequestParam(name = "tgtSubId", required = false) String tgtSubId, @RequestParam(name = "specName", required = false) String specName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String responseText = "";
		RQMSpecificationForm rqmSpecificationForm = null;
		String specificationVersion = "1.00";
		int specificationId = -1;
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		// With no specName, the name comes from the source specification looked up by srcSpecId.
		// One of the two must be present, or parsing or the lookup fails.
		if (specName == null) {
			rqmSpecificationForm = specificationService.getSpecification(Integer.parseInt(srcSpecId));
			specName = rqmSpecificationForm.getSpecificationName();
		}
		boolean isSpecificationAlreadyExists = false;
		rqmSpecificationForm = RQMSpecificationService.getSpecificationByName(tgtProjId, tgtSubId, specName);
		// A match needs a positive id. With no match, the defaults "1.00" and -1 are reported,
		// giving for example false`Spec A`1.00`-1 when "Spec A" is absent from the target.
		if (rqmSpecificationForm != null && rqmSpecificationForm.getSpecificationId() > 0) {
			isSpecificationAlreadyExists = true;
			specificationVersion = rqmSpecificationForm.getSpecificationVersion();
			specificationId = rqmSpecificationForm.getSpecificationId();
		}
		responseText = isSpecificationAlreadyExists + "`" + specName + "`" + specificationVersion + "`" + specificationId;
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	/**
	 * This function is used to get specification ID.
	 */
	@PostMapping(value = "/getSpecificationId.erwin")
	public String getSpecificationId() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationForm rqmSpecificationForm = null;
		RQMSpecificationService specificationService = null;
		String targetProjectId = request.getParameter("tgtProjId");
		String targetSubjectId = request.getParameter("tgtSubId");
		String specName = request.getParameter("specName");
		specificationService = new RQMSpecificationService(userDetails);
		rqmSpecificationForm = RQMSpecificationService.getSpecificationByName(targetProjectId, targetSubjectId, specName);
		// Replies with the matching id, or "-1" when the lookup finds nothing. The view name here
		// has no "../" prefix.
		if (rqmSpecificationForm != null) {
			request.setAttribute("responseText", rqmSpecificationForm.getSpecificationId());
		} else {
			request.setAttribute("responseText", "-1");
		}
		return "responsePage";
	}

	/**
	 * Method to export a specification as a zip file
	 */
	@GetMapping(value = "/exportSpecification.erwin")
	public String exportSpecification(@RequestParam(name = "specificationId", required = false) String specificationId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = specificationService.exportSpecification(specificationId);
		if (requestStatus.isRequestSuccess()) {
			// On success, the status carries the export folder as a File. Its name, with each run
			// of whitespace turned into one underscore, becomes the download name; for example,
			// "Spec One  v1" becomes "Spec_One_v1" with the zip extension.
			File lastSubFolder = (File) requestStatus.getUserObject();
			DocumentFiles documentFiles = new DocumentFiles();
			ZipOutputStream zipOutputStream = null;
			try {
				response.setContentType("application/zip");
				TextUtil.setFileNameToResponse(response, lastSubFolder.getName().replaceAll("\\s+", "_"), "zip");
				zipOutputStream = new ZipOutputStream(response.getOutputStream());
				// The folder's contents are streamed into the response body as zip entries with an
				// empty base path. The parent folder is deleted only after the stream is closed,
				// so an exception at any earlier step is logged and the delete is skipped.
				documentFiles.addToZip("", lastSubFolder.getPath(), zipOutputStream);
				zipOutputStream.flush();
				zipOutputStream.close();
				ApplicationUtil.deleteFolder(lastSubFolder.getParent());
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
			return "../responsePage";
		}
		// On the success path the body has already been written as a zip, so null is returned
		// instead of a view name.
		return null;
	}

	/**
	 * Method to import a specification from an uploaded file
	 */
	@PostMapping(value = "/importSpecification.erwin")
	public String importSpecification(@RequestParam(name = "projectId", required = false) String projectId, @RequestParam(name = "subjectId", required = false) String subjectId) {
		RequestStatus requestStatus = new RequestStatus();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int projId = -1;
		int subId = -1;
		// The file path comes from the session, not from a request parameter. The finally block
		// removes it whether the import succeeds, fails or throws.
		String file = (String) session.getAttribute("completePath");
		// The literal "undefined" is treated like a missing value and leaves the id at -1. The
		// import needs a positive project id and a non-empty path, but the subject id may stay -1.
		if (projectId != null && !"undefined".equals(projectId)) {
			projId = Integer.parseInt(projectId);
		}
		if (subjectId != null && !"undefined".equals(subjectId)) {
			subId = Integer.parseInt(subjectId);
		}
		try {
			if (StringUtils.isNotEmpty(file) && projId > 0) {
				final File jrqmFile = SaferFile.getInstance(file);
				RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
				// If the file is absent or a precondition fails, requestStatus keeps the state of
				// its freshly constructed default, and that decides the reply. After an import
				// attempt the file is deleted whatever the result, and a failed delete is only
				// logged at debug level.
				if (jrqmFile.exists()) {
					requestStatus = specificationService.importSpecification(file, projId, subId);
					// Deleting the imported file.
					if (!jrqmFile.delete()) {
						LogManager.getLogger(RQMSpecificationAction.class.getName()).debug("Failed to delete file");
					}
				}
			}
			if (requestStatus.isRequestSuccess()) {
				// Any success message from the service is replaced with this fixed text.
				requestStatus.setStatusMessage("Successfully Imported");
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			session.removeAttribute("completePath");
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	@PostMapping(value = "/versionForExistedSpec.erwin")
	public String versionForExistedSpec() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// The local variable shares the class's name, so inside this method
		// RQMSpecificationService means the instance, and the next call is an instance call. The
		// raw versionSpecFormData text is passed unparsed.
		RQMSpecificationService RQMSpecificationService = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = RQMSpecificationService.createVersionForExistingSpec(request.getParameter("versionSpecFormData"));
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}

	@PostMapping(value = "/setSpecificationArtifactNotes.erwin")
	public String setSpecificationArtifactNotes(@RequestParam(name = "specificationId", required = false) String specificationId,
			@RequestParam(name = "artifactId", required = false) String artifactId,
			@RequestParam(name = "description", required = false) String description) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		// Ids and description go to the static helper as strings, and only the success flag is
		// sent back.
		RequestStatus rStatus = RQMSpecificationService.setArtifactNotes(specificationId, artifactId, description);
		request.setAttribute("responseText", rStatus.isRequestSuccess());
		return "../responsePage";
	}

	@ResponseBody
	@PostMapping(value = "/getSpecificationArtifactNotes.erwin")
	public String getSpecificationArtifactNotes(@RequestParam(name = "specificationId", required = false) String specificationId,
			@RequestParam(name = "artifactId", required = false) String artifactId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		return RQMSpecificationService.getArtifactNotes(Integer.parseInt(specificationId), Integer.parseInt(artifactId));
	}
}
