/*
 * Serves the workflow manager's folder screens under /folderaction: creating, editing and deleting
 * folders, listing folders for a combo box, and preparing the folder form. Every handler reads the
 * signed-in user's UserDetails from the session attribute "userDetails" and builds a FolderHelper
 * from it, so that attribute must be set before any of these paths runs. Create and edit write an
 * audit history row only when the service reports success. They then pass a status string to the
 * shared ../responsePage view through the "responseText" request attribute. The combo handler
 * instead returns encoded JSON directly as the response body.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.FolderHelper;
import com.security.FolderService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/folderaction")
public class FolderAction extends BaseSecureController {

	@PostMapping("/addFolder.erwin")
	public String addFolder(Folder workflowFolder) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		FolderHelper folderHelper = new FolderHelper(userDetails);
		FolderService folderService = new FolderService();
		// The returned RequestStatus carries the success flag, and on success its user object
		// holds the new folder id.
		RequestStatus requestStatus = FolderService.create(workflowFolder);
		if (requestStatus.isRequestSuccess()) {
			// The user object is cast to int, so a successful create must hand back an Integer id.
			// The id is copied onto the folder before the audit row is written.
			int folderId = (int) requestStatus.getUserObject();
			workflowFolder.setId(folderId);
			// Every "null" substring is removed from the folder text before auditing, so a name
			// such as "nullable" would be logged as "able".
			AuditHistoryDao.insert(DatabaseUtil.a,
					workflowFolder.toString().replaceAll("null", ""), folderId,
					Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID),
					folderHelper.userDetails.getUserId());

			requestStatus.setStatusMessage("Folder is created successfully");
		} else {
			requestStatus.setStatusMessage("Folder Creation failed");
		}
		// The three parts are joined with backticks, for example "true`Folder is created
		// successfully`42". On failure the last part is whatever user object the service left,
		// often "null".
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"
				+ requestStatus.getStatusMessage() + "`" + requestStatus.getUserObject());
		return ("../responsePage");
	}

	@PostMapping("/editFolder.erwin")
	public String editFolder(Folder workflowFolder) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		FolderHelper folderHelper = new FolderHelper(userDetails);
		FolderService folderService = new FolderService();
		RequestStatus requestStatus = folderService.update(workflowFolder);
		if (requestStatus.isRequestSuccess()) {
			// Unlike create, the folder text is audited exactly as toString returns it.
			AuditHistoryDao.insert(DatabaseUtil.b, workflowFolder.toString(),
					workflowFolder.getId(),
					Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID),
					folderHelper.userDetails.getUserId());

			requestStatus.setStatusMessage("Folder is updated successfully");
		} else {
			requestStatus.setStatusMessage("Folder Updation Failed");
		}
		// Edit responds with the message alone, without the success flag or id.
		request.setAttribute("responseText", requestStatus.getStatusMessage());
		return ("../responsePage");
	}

	public String updateFolder() {
		return "LoginPage";
	}

	@PostMapping("/deleteFolder.erwin")
	public String deleteFolder(@RequestParam(name = "folderId") String folderId,
			@RequestParam(name = "operationType") String operationType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		FolderHelper folderHelper = new FolderHelper(userDetails);
		// A non-numeric folderId throws NumberFormatException before any deletion. The response
		// has two backtick-joined parts, such as "false`message".
		RequestStatus requestStatus = folderHelper.deleteFolder(Integer.parseInt(folderId), operationType);
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return ("../responsePage");
	}

	@PostMapping("/getFoldersCombo.erwin")
	@ResponseBody
	public String getFoldersCombo() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject resultJson = new JSONObject();
		FolderHelper folderHelper = new FolderHelper(userDetails);
		List<FolderForm> allFolders = folderHelper.getFolders();

		JSONArray optionsArray = new JSONArray();

		// The first option is always the sentinel value -1 labelled "All". With two folders, the
		// array holds three entries.
		JSONObject comboNode = new JSONObject();
		comboNode.put("value", -1);
		comboNode.put("text", "All");
		optionsArray.put(comboNode);

		if (allFolders != null && !allFolders.isEmpty()) {
			for (int i = 0; i < allFolders.size(); i++) {
				comboNode = new JSONObject();
				comboNode.put("value", (allFolders.get(i)).getId());
				comboNode.put("text", (allFolders.get(i)).getName());
				optionsArray.put(comboNode);
			}
		}
		resultJson.put("options", optionsArray);
		request.setAttribute("resultJson", resultJson);
		// The JSON is also kept as a request attribute, but the body is the JSON text escaped for
		// a JavaScript context rather than raw JSON.
		return (ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
	}


	@GetMapping("/loadFolderForm.erwin")
	public String loadFolderForm(@RequestParam(name = "formMode") String formMode,
			@RequestParam(name = "folderId") String folderId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		FolderHelper folderHelper = new FolderHelper(userDetails);
		FolderForm workflowFolder = null;
		List<FolderForm> allFolders = folderHelper.getFolders();
		ArrayList<String> allFoldersNames = new ArrayList<>();
		if (allFolders != null && !allFolders.isEmpty()) {
			allFolders.stream().forEach(folder -> {
				allFoldersNames.add(folder.getName());
			});
		}
		if ("new".equalsIgnoreCase(formMode)) {
			request.setAttribute("formMode", "new");
		} else if ("edit".equalsIgnoreCase(formMode)) {
			workflowFolder = folderHelper.getFolderForm(folderId);
			// List.remove drops only the first matching name, so if two folders share this name
			// the other copy stays in the list.
			allFoldersNames.remove(workflowFolder.getName());
			request.setAttribute("workflowFolder", workflowFolder);
			request.setAttribute("formMode", "edit");
		}
		// For a formMode other than new or edit, only the name list is set, with no formMode or
		// folder attribute.
		request.setAttribute("allFoldersNames", allFoldersNames);
		return ("/WorkflowManager/FolderForm");
	}



}
