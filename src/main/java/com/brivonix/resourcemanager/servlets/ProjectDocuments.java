/*
 * Serves project document screens: it lists a project's documents, loads the add, view and edit
 * forms, and saves, edits and deletes documents. Form beans and request parameters are copied into
 * a ProjectDocumentVo, which is handed to ProjectDocumentService for writes; reads go through
 * ProjectHelper. Add and edit take an uploaded file's absolute path from the session attribute
 * "completePath", which a request made before the save is expected to have stored. They check that
 * path's extension and location before using it. Save, edit and delete answer through a
 * backtick-separated "responseText" attribute rendered by the response page, with a status token
 * first.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectDocumentForm;
import com.quarazo.util.XSSUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.ProjectDocumentService;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @description Class to manage Project Documents
 * @see com.security.BaseSecureController
 *
 */
@Controller
@RequestMapping("/ProjectDocuments")
public class ProjectDocuments extends BaseSecureController {
	
	/**
	 * LOGGER object 
	 */
	private static final Logger logger = LogManager.getLogger(ProjectDocuments.class);
	
	/**
	 * Returns the menu view name.
	 */
	public String menuToolbar() {
		return "menu";
	}
	
	/**
	 * @description Method to get Project documents
	 * @category Business
	 */
	@GetMapping("/getProjectDocuments.erwin")
	public String getProjectDocuments() {
		
		String projectId = request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		// The view reads the project's document list from the projectDocuments attribute, taken
		// from the project found for the projectId parameter.
		request.setAttribute("projectDocuments", projectHelper.getProjectById(projectId).getProjectDocumentVO());
		return "../loadProjectDocuments";
	}
	
	/**
	 * @description Method to save Project Document
	 * @category Business
	 * @param ProjectDocumentForm
	 * @return String
	 */
	
	@PostMapping("/addProjectDocument.erwin")
	public String addProjectDocument(ProjectDocumentForm projdocForm) {
		
		String approvedDateTime = projdocForm.getApprovedDateTime();
		ProjectDocumentService contextProjectDocService = new ProjectDocumentService();
		
		// A null or empty approval time is replaced by the current date-time and written back into
		// the form, so the later read of getApprovedDateTime sees the filled value.
		if(approvedDateTime == null || "".equals(approvedDateTime))
		{
			approvedDateTime = ApplicationUtil.getCurrentDateTime();
		}
		
		projdocForm.setApprovedDateTime(approvedDateTime);
		final IDGenerator idG = IDGenerator.getInstance();
		// The new document id is drawn from the "ProjectDocument" key sequence before validation
		// or saving, and it is echoed to the client on success.
		String tempprojdocId = "" + idG.getNextKey("ProjectDocument");
		String projectDocName = projdocForm.getProjectDocName();
		String projectDocIntendedUseDesc = projdocForm.getProjectDocIntendedUseDesc();
		String projectDocReference = projdocForm.getProjectDocReference();
		String projectDocReferenceNo = projdocForm.getProjectDocReferenceNo();
		String projectDocOwner = projdocForm.getProjectDocOwner();
		String aprrovedDate = projdocForm.getApprovedDateTime();
		String projectDocApprovalFlag ="";
		// Only the string "1" maps to "Y"; any other value, null included, maps to "N".
		// getProjectDocById applies the reverse mapping for display.
		if("1".equalsIgnoreCase(projdocForm.getProjectDocApprovalFlag()))
			projectDocApprovalFlag ="Y";
		else
			projectDocApprovalFlag ="N";
		String projectId = projdocForm.getProjectId();
		String approvedBy = projdocForm.getApprovedBy();
		String projDocStatus = projdocForm.getProjectDocStatus();
		String projectDocType = "";
		// With no uploaded file, the attached-document value stays a single space rather than null
		// or empty.
		String documentRelativePath = " ";
			
		// When this session attribute is absent, the document is saved with no file type and the
		// single-space path.
		String completePath = (String) session.getAttribute("completePath");
		if(completePath != null){
			
			// The file type is the text after the last dot, so "/docs/plan.v2.pdf" gives "pdf".
			// With no dot, lastIndexOf returns -1, the index becomes 0, and the whole path is
			// taken as the type.
			projectDocType=completePath.substring(completePath.lastIndexOf('.')+1);
			// Both the extension check and the allowed-path check must pass. The stored value is
			// the path made relative, not the absolute session path.
			if((ApplicationUtil.checkFileExtension(completePath)) && (ApplicationUtil.isAllowedFilePaths(completePath)))
				documentRelativePath = ApplicationUtil.getDocumentRelativePath(completePath);
			else
			{
				// This returns "failure`Invalid File Format" before anything is saved, and the
				// completePath attribute stays in the session.
				request.setAttribute("responseText", "failure"+ "`" + "Invalid File Format"); 
				return "responsePage"; 
			}	
		}
		// A UserDetails object must be in the session; without one, getUserId throws a
		// NullPointerException.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();
		
		ProjectDocumentVo projDocVO = new ProjectDocumentVo();
		projDocVO.setProjDocName(projectDocName);
		projDocVO.setProjDocType(projectDocType);
		projDocVO.setProjDocIntededUseDescr(projectDocIntendedUseDesc);
		projDocVO.setProjectDocReference(projectDocReference);
		projDocVO.setProjDocRefNumber(projectDocReferenceNo);
		projDocVO.setProjDocOwner(projectDocOwner);
		projDocVO.setProjDocId(tempprojdocId);
		projDocVO.setProjId(projectId);
		projDocVO.setCreatedBy(createdBy);
		projDocVO.setAttachDoc(documentRelativePath);
		projDocVO.setApprovedBy(approvedBy);
		projDocVO.setAprovalDate(aprrovedDate);
		projDocVO.setDocumentStatus(projDocStatus);
		projDocVO.setApprovalFlag(projectDocApprovalFlag);
		// sanitize the document link against XSS
		projDocVO.setDocumentLink(XSSUtil.sanitizeDocUri(projdocForm.getDocumentLink()));
		
		// The RequestStatus result decides which of three responses is built.
		RequestStatus createRequestStatus = contextProjectDocService.createProjectDocument(projDocVO);
		if(createRequestStatus.isRequestSuccess())
		{
			// For example, id 42 gives "success`42`New Document Added Successfully", so the client
			// learns the new id.
			request.setAttribute("responseText", "success"+  "`" + tempprojdocId +  "`"+ "New Document Added Successfully");
		}
		else if(createRequestStatus.getStatusMessage().indexOf("Create failed")!=-1) {
			request.setAttribute("responseText", "dbfailure"+  "`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
		}

		else {
			request.setAttribute("responseText", "authfailure"+  "`"+createRequestStatus.getStatusMessage()+ "`" + createRequestStatus.getStatusNumber());
		}
		//Delete completePath attribute from session
		session.removeAttribute("completePath");
		
		return "../responsePage";
	}
	
	/**
	 *@category business
     *@description  Method to get Details of selected project document
     *@return String
     */
	
	public String getProjectDocById() {
		// This method has no request mapping of its own. The id comes from the request parameter,
		// or else from a request attribute set by code that forwarded here.
		String projId = request.getParameter("projId");
		if(projId==null)
			projId = (String) request.getAttribute("projId");
		
		ProjectHelper projectHelper = new ProjectHelper();
	    ProjectDocumentVo projectVo = projectHelper.getProjectDocById(projId);
	    // The stored "Y" or "N" flag is turned back into the form value "1" or "0". Anything other
	    // than "Y", compared case-insensitively, becomes "0".
	    if("Y".equalsIgnoreCase(projectVo.getApprovalFlag()))
	    	projectVo.setApprovalFlag("1");
	    else
	    	projectVo.setApprovalFlag("0");
	    
	    request.setAttribute("projectVo", projectVo);
	    request.setAttribute("id", "1");
	    	
	    return "docdetails";
	}
		
	
	/**
	 *@category business
     *@description  Method to edit Selected Project Document
     *@return String
     */
	@PostMapping("/editProjectDocById.erwin")
	 public String editProjectDocById(ProjectDocumentForm editProjDocbyIdForm) {
		 
		String approvedDateTime = editProjDocbyIdForm.getApprovedDateTime();
		// Same approval-time default as in addProjectDocument.
		if(approvedDateTime == null || "".equals(approvedDateTime))
		{
			approvedDateTime = ApplicationUtil.getCurrentDateTime();
		}
		editProjDocbyIdForm.setApprovedDateTime(approvedDateTime);
		String projectDocName = editProjDocbyIdForm.getProjectDocName();
		String projectDocIntendedUseDesc = editProjDocbyIdForm.getProjectDocIntendedUseDesc(); 
		String projectDocReference = editProjDocbyIdForm.getProjectDocReference(); 
		String projectDocReferenceNo = editProjDocbyIdForm.getProjectDocReferenceNo(); 
		String projectDocOwner = editProjDocbyIdForm.getProjectDocOwner();
		String projectDocId = editProjDocbyIdForm.getProjectDocId();
		String projectId = editProjDocbyIdForm.getProjectId();  
		DatabaseUtilDAO databaseDao = new DatabaseUtilDAO();
		// The path currently on record for this document, looked up under the project object type,
		// supplies the default file type. It is also the path that is kept when no new file is
		// given.
		String existingDocPath = databaseDao.getDocumentDetails(projectDocId, AMMObjectTypes.MM_PROJECT_ID).getObjectDocumentPath();
		int index = existingDocPath.lastIndexOf('.')+1;
		String docType = existingDocPath.substring(index);
		// A path uploaded in this session wins. Otherwise the form's document path is turned into
		// an absolute path so it can be checked like an uploaded one.
		String projectDocObject = request.getSession().getAttribute("completePath") == null?ApplicationUtil.getDocumentAbsolutePath(editProjDocbyIdForm.getProjectDocObject()):
			(String) request.getSession().getAttribute("completePath");
		
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		ProjectDocumentVo projDocVO = new ProjectDocumentVo();
		String oldDocPath = null;
		// An empty path means no new file, so the recorded path is kept, stored in relative form.
		if(!StringUtils.isEmpty(projectDocObject)){
			docType=projectDocObject.substring(projectDocObject.lastIndexOf('.')+1);
			// An invalid extension or location stops the edit with a failure response; no database
			// change is made and no file is deleted.
			if((ApplicationUtil.checkFileExtension(projectDocObject)) && (ApplicationUtil.isAllowedFilePaths(projectDocObject)))
				projDocVO.setAttachDoc(ApplicationUtil.getDocumentRelativePath(projectDocObject));
			else
			{
				request.setAttribute("responseText", "failure"+ "`" + "Invalid File Format"); 
				return "responsePage"; 
			}
			// The database is read a second time, and that value is compared with the chosen path.
			// Since the chosen path is absolute, the comparison decides whether the recorded file
			// gets replaced.
			String docPathInDB = new DatabaseUtilDAO().getDocumentDetails(projectDocId, AMMObjectTypes.MM_PROJECT_ID).getObjectDocumentPath(); //path currently stored in db
			// The old file is deleted only when it differs from the new path, ignoring case, and
			// is non-empty, so re-saving the same file keeps it; this happens only after the
			// database update succeeds, so a failed update keeps the old file.
			if( !projectDocObject.equalsIgnoreCase(docPathInDB) && !StringUtils.isEmpty(docPathInDB))
			{
				oldDocPath = docPathInDB;
			}
		}
		else
			projDocVO.setAttachDoc(ApplicationUtil.getDocumentRelativePath(existingDocPath));
		
		String projectDocStatus = editProjDocbyIdForm.getProjectDocStatus(); 
		String approvedBy = editProjDocbyIdForm.getApprovedBy();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();
		String projectDocApprovalFlag = "";
		// Same "1" to "Y", otherwise "N", mapping as on add.
		if("1".equalsIgnoreCase(editProjDocbyIdForm.getProjectDocApprovalFlag()))
			projectDocApprovalFlag ="Y";
		else
			projectDocApprovalFlag ="N";
		
		String approvedDate = editProjDocbyIdForm.getApprovedDateTime();
		
		projDocVO.setProjDocName(projectDocName);
		projDocVO.setProjDocType(docType);
		projDocVO.setProjDocIntededUseDescr(projectDocIntendedUseDesc);
		projDocVO.setProjectDocReference(projectDocReference);
		projDocVO.setProjDocRefNumber(projectDocReferenceNo);
		projDocVO.setProjDocOwner(projectDocOwner);
		projDocVO.setProjDocId(projectDocId);
		projDocVO.setProjId(projectId);
		projDocVO.setLastModifiedBy(modifiedBy);
		projDocVO.setDocumentStatus(projectDocStatus);
		projDocVO.setApprovalFlag(projectDocApprovalFlag);
		projDocVO.setApprovedBy(approvedBy);
		projDocVO.setAprovalDate(approvedDate);
		/*--- sanitize DocumentLink ---*/
		String documentLink = XSSUtil.sanitizeDocUri(editProjDocbyIdForm.getDocumentLink());
		projDocVO.setDocumentLink(documentLink);
		// The update reports only true or false, so there is no separate database-failure branch
		// here.
		boolean isUpdateProjectinDB = projectDocService.updateProjectDocument(projDocVO);
		if(isUpdateProjectinDB)
		{
			if (oldDocPath != null) {
				// The old file is resolved through SaferFile using the path exactly as stored, and
				// nothing happens if it no longer exists.
				File f = SaferFile.getInstance(oldDocPath);
				if (f.exists()) {
					boolean bSuccess = f.delete();
					if (!bSuccess) {
						// A failed delete is only logged and does not undo the update.
						logger.debug("Failed to delete file");
					}
				}
			}
			// The "attach" session attribute is cleared only on success, while completePath is
			// cleared on both outcomes.
			session.removeAttribute("attach");
			//Delete completePath attribute from session
			session.removeAttribute("completePath");
			// The response carries the project id, not the document id, in its second field.
			request.setAttribute("responseText", "success"+  "`" + projectId +  "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
		}
		else
		{
			//Delete completePath attribute from session
			session.removeAttribute("completePath");
			// The leading empty field marks the failure for the response page, with the localized
			// reason in the second field.
			request.setAttribute("responseText", "" + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}
		
		return "../responsePage";
	 }
	
	/**
	 * @description Method to Delete Project Document
	 * @category Business
	 * @return String
	 */
	
	 @PostMapping("/deleteProjectDoc.erwin")
	 public String deleteProjectDoc() {
		 
		 String projDocId = request.getParameter("projDocId");
		 String projectId = request.getParameter("projId");
		 ProjectDocumentService projectDocService = new ProjectDocumentService();
		 
		//delete document from Db
		 String documentPath = projectDocService.getProjectDocumentPath(projectId,projDocId);
		 boolean isDeleteProjectDoc = projectDocService.deleteProjectDocument(projectId, projDocId);
		 if(isDeleteProjectDoc)
		 {
			 // The file is touched only after the database delete succeeds. A null or empty stored
			 // path skips file removal.
			 if (!ApplicationUtil.isNullOrEmpty(documentPath)) {
					File toBeDeleted = null;

					// The stored relative path is made absolute, then normalized by FilenameUtils
					// so "." and ".." segments collapse, and then wrapped by SaferFile.
					toBeDeleted = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentAbsolutePath(documentPath)));
					if (toBeDeleted.exists()) {
						boolean bSuccess = toBeDeleted.delete();
						// A file that cannot be deleted is only logged at debug level, and the
						// response still reports success.
						if (!bSuccess) {
							logger.debug("Failed to delete file");
						}
					}
				}
			// The response reads "true`<localized message>" on success. On failure the first field
			// is empty.
			request.setAttribute("responseText", "true" + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
		}
		 
		else
		{
			request.setAttribute("responseText", "" + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
		}

		return "../responsePage";
		
	 }
	 
	 /**
		 *@category business
	     *@description  loading the Jsp for new Project Document
	     *@return String
	     */
		
		@GetMapping("/loadNewProjectDocumentForm.erwin")
		public String loadNewProjectDocumentForm() {
			
			
			String projectId = request.getParameter("projectId");
			String projectName = ApplicationUtil.getProjectName(projectId);
			
			request.setAttribute("projectId", projectId);
			request.setAttribute("projectName", projectName);
			ProjectHelper projectHelper = new ProjectHelper();
			// The names of the project's existing documents are handed to the form.
			List<String> projDocNames = projectHelper.getProjectDcoumentNames(projectId);
			request.setAttribute("projDocNamesList", projDocNames);
			// The flag picks the mode of the shared ProjectDocumentForm view: "new" here, and
			// "view" or "edit" in the methods below.
			request.setAttribute("flag", "new");
			
			return "../ProjectDocumentForm";
		}
		
		
		/**
		 *@category business
	     *@description  loading the Jsp for view the details of Project Document
	     *@return String
	     */
		
	@GetMapping("/viewProjDocumentDetails.erwin")
		public String viewProjDocumentDetails() {
			
			String docId = request.getParameter("docId");
			String projectId =  request.getParameter("projectId");
		    ProjectHelper projectHelper = new ProjectHelper();
		    // The document is looked up by both project id and document id, and the view opens
		    // read-only through the "view" flag.
		    ProjectDocumentVo projVo = projectHelper.getProjectDocumentDetails(projectId, docId);
		    
		    request.setAttribute("projectVo", projVo);
		    request.setAttribute("flag", "view");
		    
			return "../ProjectDocumentForm";
		}
		
	/**
		 *@category business
	     *@description  loading the Jsp for editing the details of Project Document
	     *@return String
	     */
	@SneakyThrows
	@GetMapping("/loadEditProjectDocumentForm.erwin")
		public String loadEditProjectDocumentForm() {
			
		    String docId = request.getParameter("docId");
		    String projectId = request.getParameter("projectId");
		    ProjectHelper projectHelper = new ProjectHelper();
		    String projectName = ApplicationUtil.getProjectName(projectId);
		    // The record and the project's document-name list are both loaded before the null
		    // check.
		    ProjectDocumentVo projectVo = projectHelper.getProjectDocumentDetails(projectId, docId);
			 List<String> projDocNames = projectHelper.getProjectDcoumentNames(projectId);
			 if(projectVo!=null){
			  request.setAttribute("projectVo",projectVo );
			  final String projectDocName=projectVo.getProjDocName();
			  // The edited document's own name is removed from the name list, so its current name
			  // does not appear among the others. List.remove drops only the first match.
			  projDocNames.remove(projectDocName);
			  request.setAttribute("projectId", projectId);
			  request.setAttribute("projectDocId",docId);
			  request.setAttribute("projectName", projectName);
			  request.setAttribute("projDocNamesList", projDocNames);
			  request.setAttribute("flag", "edit");
			 }
			 else{
			  // @SneakyThrows lets this checked Exception leave the method without a throws
			  // clause.
			  throw new Exception("Invalid projectVo");
			 }
			return "../ProjectDocumentForm";
		}
}
