/*
 * Handles the system-document screens: the add form, the document list, the detail and edit views,
 * deletion, name validation, saving and updating. Each handler creates its helpers per call, puts
 * results into request attributes (the request and session fields inherited from
 * BaseSecureController) and returns a view name. Save and edit take the uploaded file path from
 * the session attribute "completePath", check its extension and location, store it as a relative
 * path, and clear the attribute once the database call has finished. Delete removes the database
 * record first and the file on disk second.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.forms.SystemDocumentForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.SystemHelper;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class SystemManagerDocuments extends BaseSecureController {

	/**
	 * Used only to log failed file deletions, at debug level.
	 */
	private static final Logger logger = LogManager.getLogger(SystemManagerDocuments.class);

	@GetMapping(value = "/systemmanagerdocuments/addNewSystemDocument.erwin")
	public String addNewSystemDocument(@RequestParam(name = "systemId") String systemId) {
		SystemHelper systemHelper = new SystemHelper();
		// The status text is looked up through the static method and handed to the add view as
		// "systemName".
		String systemStatusText = SystemHelper.getSystemStatusText(systemId);
		request.setAttribute("systemName", systemStatusText);
		return "../AddSystemDocument";
	}

	@GetMapping(value = "/systemmanagerdocuments/loadSystemDocuments.erwin")
	public String loadSystemDocuments(@RequestParam(name = "systemId") String systemId) {
		SystemHelper systemHelper = new SystemHelper();

		// The id is trimmed before the lookup, and the document list comes from the loaded system
		// object.
		this.request.setAttribute("systemDocuments", systemHelper.getSystem(systemId.trim()).getSystemDocumentVO());
		return "../loadSystemDocuments";
	}

	@PostMapping(value = "/systemmanagerdocuments/deleteSystemDocument.erwin")
	public String deleteSystemDocument(@RequestParam(name = "systemDocumentId") String sysDocId, @RequestParam(name = "systemId") String sysId) {
		boolean deletionStatus = false;

		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// The stored URL is read before the record is deleted, because the record that holds it is
		// gone after the next call.
		String systemDocURL = systemResourceHelper.getSystemDocURL(sysId, sysDocId);
		deletionStatus = systemResourceHelper.deleteSystemDoc(sysDocId, sysId);
		if (deletionStatus) {
			File file;
			// With no stored URL there is no file to remove, but the response still reports
			// success.
			if (!(ApplicationUtil.isNullOrEmpty(systemDocURL))) {
				file = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentAbsolutePath(systemDocURL)));

				if (file.exists()) {
					// A failed file delete is only logged, so the user is still told the deletion
					// succeeded.
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}

			}

			// responseText is backtick-separated: "Success`message" on success, or an empty status
			// before the backtick on failure.
			this.request.setAttribute("responseText", "Success`" + LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.succudelsysdoc"));
		} else {
			this.request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.exceoccurtodeldoc"));
		}
		return "../responsePage";
	}

	@GetMapping(value = "/systemmanagerdocuments/getSystemDocViewById.erwin")
	public String getSystemDocViewById(@RequestParam(name = "sysDocId") String sysDocId, @RequestParam(name = "option") String option) {
		SystemHelper systemHelper = new SystemHelper();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		SystemDocumentVO systemDocumentVO = systemResourceHelper.getSystemDocById(sysDocId);

		// Maps "Y" in any case to "1" and every other value, null included, to "0", since
		// equalsIgnoreCase on the literal returns false for null.
		if ("Y".equalsIgnoreCase(systemDocumentVO.getApprovalReqdFlag())) {
			systemDocumentVO.setApprovalReqdFlag("1");
		} else {
			systemDocumentVO.setApprovalReqdFlag("0");
		}
		this.request.setAttribute("systemDocId", sysDocId);
		this.request.setAttribute("documentDetails", systemDocumentVO);
		// The system name comes from the document's own sysId rather than from a request
		// parameter.
		String systemStatusText = SystemHelper.getSystemStatusText(systemDocumentVO.getSysId());
		this.request.setAttribute("systemName", systemStatusText);
		// Only the option "edit", in any case, selects the edit view; any other value shows the
		// read-only details.
		if ("edit".equalsIgnoreCase(option)) {
			return "../loadSysDocEditDetails";
		} else {
			return "../SystemDocumentDetails";
		}
	}

	@PostMapping(value = "/systemmanagerdocuments/validateSystemDocName.erwin")
	public String validateSystemDocName(@RequestParam(name = "systemDocName") String systemDocName, @RequestParam(name = "systemId") String systemId) {
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		String status;
		// Both inputs are trimmed, and the boolean result goes to responsePage as the text "true"
		// or "false".
		status = String.valueOf(systemResourceHelper.validateSysteDocName(systemDocName.trim(), systemId.trim()));
		this.request.setAttribute("responseText", status);
		return "../responsePage";
	}

	@GetMapping(value = "/newSystemDocEmpty.erwin")
	public String newSystemDocEmpty() {
		return "/systemmanager/systemdocumententry";
	}

	@GetMapping(value = "/editSystemDocEmpty.erwin")
	public String editSystemDocEmpty() {
		return "/systemmanager/systemdocumentedit";
	}

	@PostMapping(value = "/saveSystemDocuments.erwin")
	public String saveSystemDocuments(@RequestParam(name = "fileName") String fileNameStr, @RequestParam(name = "stmId") String systemId, @RequestParam(name = "systemName") String systemName,
			SystemDocumentForm model) {
		String approvalDateTime = model.getApprovalDateTime();
		SystemResourceHelper resourceHelper = new SystemResourceHelper();

		// A null value, an empty string or the literal "Invalid Date" is replaced with the current
		// date-time, formatted with the Java date pattern.
		if ((approvalDateTime == null) || ("".equals(approvalDateTime)) || ("Invalid Date".equals(approvalDateTime))) {
			approvalDateTime = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		}

		model.setApprovalDateTime(approvalDateTime);
		// Expects a UserDetails object under "userDetails" in the session.
		UserDetails ud = (UserDetails) this.session.getAttribute("userDetails");
		String userId = ud.getUserId();
		String completePath = (String) this.session.getAttribute("completePath");
		String sysDocObject;
		String fileExtension = "";

		if (completePath != null) {
			SaferFile file = SaferFile.getInstance(completePath);
			String fileName = file.getName();
			// The extension is the text after the last dot: for "plan.pdf", lastIndexOf gives 4,
			// so the substring starts at 5 and yields "pdf". With no dot the index becomes 0 and
			// the whole name is used, so "README" yields "README".
			int index = fileName.lastIndexOf('.') + 1;
			fileExtension = fileName.substring(index);
			// Both the extension check and the allowed-path check must pass. Otherwise the error
			// page is returned before the session's "completePath" is removed.
			if (ApplicationUtil.checkFileExtension(completePath) && ApplicationUtil.isAllowedFilePaths(completePath)) {
				sysDocObject = ApplicationUtil.getDocumentRelativePath(completePath);
			} else {
				this.request.setAttribute("List", "Malicious files are not allowed to upload");
				this.request.setAttribute("option", "exp");
				this.request.setAttribute("flag", "DhtmlxWin");
				return "/Errorpage";
			}
		} else {
			// With no upload, the document object becomes a single space and the type stays empty.
			sysDocObject = " ";
		}
		// The id used from here on, including the responseId, comes from the form, not from the
		// stmId parameter.
		systemId = model.getSystemId();
		model.setSystemId(systemId);
		model.setCreatedBy(userId);
		model.setSystemDocObject(sysDocObject);
		model.setSysDocType(fileExtension);

		RequestStatus requestStatus;

		// There are three outcomes: success, an "authfailure" with the message and status number
		// when the message lacks "Create failed", and a "dbfailure" otherwise.
		if ((requestStatus = resourceHelper.addSystemDocuments(model)).isRequestSuccess()) {
			this.request.setAttribute("responseText", LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.succaddnewsysdoc"));
			this.request.setAttribute("responseId", systemId);
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			this.request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
		} else {
			this.request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(this.session, ""));
		}

		// Clears the upload path so a later save or edit in the same session does not pick it up
		// again.
		this.session.removeAttribute("completePath");
		return "/systemmanagersuccesspage";
	}

	@PostMapping(value="/editSystemDocumentById.erwin")
	public String editSystemDocumentById(@RequestParam(name="stmId") String systemId,@RequestParam(name="systemName")String systemName,@RequestParam(name="isNewDoc")Boolean isNewDoc,@RequestParam(name="sysDocId")Integer sysDocId,SystemDocumentForm model){
		UserDetails ud = (UserDetails)session.getAttribute("userDetails");
		String userId = ud.getUserId();
		String tempApprovalDateTime = model.getApprovalDateTime();
		String previousFile = model.getPrevSystemDocObject();
		// The previous file's absolute path is resolved up front so it can be deleted after a
		// successful update.
		previousFile = ApplicationUtil.getDocumentAbsolutePath(previousFile);
		String  approvalDateTime = "";

		// Both branches format the value with the Java date pattern; a null or empty value is
		// first replaced with the current date-time.
		if (tempApprovalDateTime==null || "".equals(tempApprovalDateTime)) {
			tempApprovalDateTime = ApplicationUtil.getCurrentDateTime();
			approvalDateTime = ApplicationUtil.convertDate(tempApprovalDateTime, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		}else{
			approvalDateTime = ApplicationUtil.convertDate(tempApprovalDateTime, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		}
			model.setApprovalDateTime(approvalDateTime);
			systemId = model.getSystemId();
			String completePath = (String)this.session.getAttribute("completePath");
			String sysDocObject ="";
			// With no new upload, the stored object is resolved to an absolute path so that it
			// passes through the same extension and path checks as a new upload.
			if(completePath == null) {
				sysDocObject = model.getSystemDocObject();
				sysDocObject = ApplicationUtil.getDocumentAbsolutePath(sysDocObject);
			} else {
				sysDocObject = (String)this.session.getAttribute("completePath");
			}

			// A null or empty object skips the checks, and the model keeps its submitted value.
			if(sysDocObject != null && sysDocObject.length()>0) {
				SaferFile file = SaferFile.getInstance(sysDocObject);
				String fileName = file.getName();
				int index = fileName.lastIndexOf('.') + 1 ;
				String fileExtension = fileName.substring(index);
				if (ApplicationUtil.checkFileExtension(sysDocObject) && ApplicationUtil.isAllowedFilePaths(sysDocObject)) {
					// The document type is set only when the path passes both checks, and the
					// stored object is converted back to a relative path.
					model.setSysDocType(fileExtension);
					sysDocObject = ApplicationUtil.getDocumentRelativePath(sysDocObject);
				}else{
					this.request.setAttribute("List","Malicious files are not allowed to upload");
					this.request.setAttribute("option", "exp");
					this.request.setAttribute("flag", "DhtmlxWin");
					return "/Errorpage";
				}
				model.setSystemDocObject(sysDocObject);
			}

			model.setSystemId(systemId);
			model.setCreatedBy(userId);
			model.setLastModifiedBy(userId);
			SystemResourceHelper resourceHelper=new SystemResourceHelper();
			boolean updated=resourceHelper.updateSystemDocument(model);
			if(updated){
				// FilenameUtils.normalize returns null when ".." would climb above the root, and
				// the null check that follows then skips the deletion.
				String previousPath = FilenameUtils.normalize(previousFile);
				// The old file is removed only after a successful update, when isNewDoc is true,
				// and only if its normalized path lies within the allowed locations.
				if(isNewDoc && previousPath!=null && !previousPath.isEmpty() && ApplicationUtil.isAllowedFilePaths(previousPath)){
					File file=SaferFile.getInstance(previousPath);
					if(file.exists()){
						if(!file.delete()) {
							logger.debug("Failed to delete file");
						}
					}
				}

				request.setAttribute("responseId",systemId);
				request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succupdatesysdoc"));
			} else {
				// On failure, the message goes under "List" and the document id is returned as
				// responseText.
				this.request.setAttribute("List",  LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.exceoccurtoupdatedoc"));
				this.request.setAttribute("responseText", model.getSysDocId());
			}
		// The upload path is cleared whether the update succeeded or failed.
		session.removeAttribute("completePath");
		return "/systemmanagersuccesspage";
	}
}
