/*
 * Handles supporting documents attached to objects: environment documents go through
 * SystemEnvironmentDao and SystemEnvironmentHelper, general object documents through
 * DocumentService2, and BGM support files through BusinessTermService. A new upload's location is
 * read from the session attribute completePath and otherwise from the path posted in the form, and
 * the save and update handlers remove that attribute when they finish. Paths are checked as
 * absolute paths and turned into relative ones before most saves, then made absolute again when
 * files are read or deleted. Most handlers put a backtick-separated status in the request
 * attribute responseText and forward to ../responsePage, while the JSON and file handlers write
 * straight to the response.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.forms.ObjectDocumentForm;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.BusinessTermService;
import com.security.DocumentService2;
import com.security.RolePermissionCache;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;

import jakarta.servlet.ServletOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Uses the request, session and response fields that come from BaseSecureController, since none
 * are declared in this class.
 */
@RequestMapping("/objectdocument")
@Controller
public class ObjectDocumentAction extends BaseSecureController {

	private static final Logger log = LogManager.getLogger(ObjectDocumentAction.class);

	/**
	 * SUCCESS and FAILURE are the status words written before the backtick in responseText, as in
	 * "failure`Invalid File Format".
	 */
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";	
	/**
	 * Session key for the path of a freshly uploaded file. When it is set, it wins over the path
	 * sent in the form.
	 */
	private static final String COMPLETE_PATH = "completePath";
	private static final String RESPONSE_PAGE = "../responsePage";
	private static final String RESPONSE_TEXT = "responseText";
	private static final String DOCUMENT_VO = "objectVo";
	private static final String USER_DETAILS = "userDetails";

	@GetMapping(value = "/loadEnvironmentDocuments.erwin")
	public String loadEnvironmentDocuments(@RequestParam(name = "envId") String envId,
			@RequestParam(name = "modulename") String modulename) {
		SystemEnvironmentDao systemEnv = new SystemEnvironmentDao();
		// A required @RequestParam that is missing is rejected by Spring before the method runs,
		// so trim() here only receives present values.
		request.setAttribute("envDocuments", systemEnv.getEnvironmentDocumentsByEnvId(envId.trim()));
		request.setAttribute("modulename", modulename.trim());
		return "../loadEnvironmentDocuments";
	}
	
	/**
	 * Method to validate the document name
	 * 
	 * @param envDocName
	 * @param envId
	 * @return
	 */
	@PostMapping(value = "/validateSystemEnvDocName.erwin")
	public String validateSystemEnvDocName(@RequestParam(name = "envDocName") String envDocName,
			@RequestParam(name = "envId") String envId) {
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		// The helper's result goes into responseText unchanged, so its format is what the response
		// page receives.
		request.setAttribute(RESPONSE_TEXT,
				systemEnvHelper.validateSystemEnvDocName(envDocName.trim(), envId.trim()));
		return RESPONSE_PAGE;

	}

	/**
	 * save the system environment documents to the database
	 */
	@PostMapping(value = "/saveSystemEnvironmentDocuments.erwin")
	public String saveSystemEnvironmentDocuments(@ModelAttribute ObjectDocumentForm model) {
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		ObjectDocumentVO saveEnvDoc = new ObjectDocumentVO();
		RequestStatus requestStatus = null;
		
		final String approvedDate = model.getApprovedDate();
		final String objectDocName = model.getObjectDocName();
		final String objecttDocIntendedUseDesc = model.getObjecttDocIntendedUseDesc();
		final String objectDocOwner = model.getObjectDocOwner();
		final String objectId = model.getObjectId();
		final String objecttDocStatus = model.getObjecttDocStatus();
		final String approvedBy=model.getApprovedBy();
		final String objectDocApprovalFlag=model.getObjectDocApprovalFlag();
		// The session upload path takes priority, and the form's own path is used only when no
		// upload is pending.
		String documentPath = (String) session.getAttribute(COMPLETE_PATH) == null ? model.getObjectDocObject()
				: (String) session.getAttribute(COMPLETE_PATH);
		// The literal text "null" counts as no path, just like null or an empty string, so the
		// document is saved with no file and no type.
		if (documentPath != null && !"null".equals(documentPath) && !"".equalsIgnoreCase(documentPath)) {
			// The extension is the text after the last dot, so "C:\docs\plan.v2.pdf" gives "pdf".
			// With no dot, lastIndexOf gives -1 and the whole path comes back.
			String fileExtn = documentPath.substring(documentPath.lastIndexOf('.') + 1);
			// Validation runs on the full path before anything is saved. This early return does
			// not clear completePath from the session.
			if (!ApplicationUtil.checkFileExtension(documentPath)|| !ApplicationUtil.isAllowedFilePaths(documentPath)) {
				request.setAttribute(RESPONSE_TEXT, FAILURE + "`Invalid File Format");
				return RESPONSE_PAGE;
			}
			saveEnvDoc.setObjectDocType(fileExtn);
			// The type is taken from the absolute path, but only the relative form is stored.
			documentPath = ApplicationUtil.getDocumentRelativePath(documentPath);
		}
		final UserDetails user = (UserDetails) session.getAttribute(USER_DETAILS);
		// A logged-in user is required here, because a missing userDetails attribute makes
		// getUserId throw.
		final String userId = user.getUserId();
		
		 // The link is passed through XSSUtil before it is stored.
		 final String documentLink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		 
		saveEnvDoc.setObjectDocName(objectDocName);
		saveEnvDoc.setObjecttDocIntendedUseDesc(objecttDocIntendedUseDesc);
		saveEnvDoc.setObjectId(objectId);
		saveEnvDoc.setObjectDocOwner(objectDocOwner);
		saveEnvDoc.setCreatedBy(userId);
		saveEnvDoc.setDocumentLink(documentLink);
		saveEnvDoc.setObjecttDocStatus(objecttDocStatus);
		saveEnvDoc.setObjectDocObject(documentPath);
		saveEnvDoc.setApprovedDate(approvedDate);
		saveEnvDoc.setApprovedBy(approvedBy);
		saveEnvDoc.setObjectDocApprovalFlag(objectDocApprovalFlag);
		
		// There are three outcomes. Success, a failure whose message lacks "Create failed"
		// (reported as authfailure with the message and status number, e.g. "authfailure`No
		// access`403"), and any other failure, which becomes dbfailure with a localized text.
		requestStatus = systemEnvHelper.addEnvironmentDocuments(saveEnvDoc);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(RESPONSE_TEXT, "success" + '`' + "Successfully Added New Document");
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute(RESPONSE_TEXT,
					"authfailure" + '`' + requestStatus.getStatusMessage() + '`' + requestStatus.getStatusNumber());
		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure" + '`'
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
		}
		// Removes the same completePath key by its literal name, so a later save does not reuse
		// this upload.
		session.removeAttribute("completePath");
		return RESPONSE_PAGE;
	}

	/**
	 * Method to delete the environment documents
	 * 
	 * @param objectDocId
	 * @param objecttypeId
	 * @return
	 */
	@PostMapping(value = "/deleteEnvironmentDoc.erwin")
	public String deleteEnvironmentDoc(@RequestParam(name = "documentobjectId") String objectDocId,
			@RequestParam(name = "documentobjecttypeId") String objecttypeId) {
		boolean status = false;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// Reads the stored relative path before the record is deleted, so the file can still be
		// found once the row is gone.
		String environmentDocPath = systemEnvironmentDao.getEnvDocURL(objectDocId, objecttypeId);
		String fileLocation = "";
		if (StringUtils.isNotBlank(environmentDocPath)) {
			fileLocation = ApplicationUtil.getDocumentAbsolutePath(environmentDocPath);
		}
		status = systemEnvironmentDao.deleteEnvironmentDoc(objectDocId, objecttypeId);
		// The file is touched only after the database delete succeeds. A failed file delete is
		// only logged, and the response still reports the database result.
		if (status && !ApplicationUtil.isNullOrEmpty(fileLocation)) {
			// The absolute path is normalized before SaferFile opens it, which collapses segments
			// such as "..".
			File file = SaferFile.getInstance(FilenameUtils.normalize(fileLocation));
			if (file.exists() && !file.delete()) {
				log.debug("Failed to delete file");
			}

		}
		request.setAttribute(RESPONSE_TEXT, status);
		return RESPONSE_PAGE;
	}

	/**
	 * fetch the environment document by environment documet id
	 * 
	 * @param docId
	 * @param filepath
	 * @return
	 */
	@GetMapping(value = "/getEnvDocById.erwin")
	public String getEnvDocById(@RequestParam("documentId") String docId, @RequestParam("docfilepath") String filepath) {
		ObjectDocumentVO docvo = new ObjectDocumentVO();
		SystemEnvironmentDao systemEnv = new SystemEnvironmentDao();
		if (docId == null) {
			docId = (String) request.getAttribute("documentId");
		}
		docvo.setObjectDocId(docId);
		docvo.setObjectDocObject(filepath);
		// The DAO returns the document that the edit page reads under the objectVo attribute.
		docvo = systemEnv.getEnvDocById(docvo);
		request.setAttribute(DOCUMENT_VO, docvo);
		return "../LoadEditEnvDocument";
	}

	/**
	 * Have to update the system environment documents
	 */
	@PostMapping(value = "/editEnvDocById.erwin")
	public String editEnvDocById(ObjectDocumentForm model) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		String fileExtension = "";

		final String objectDocName = model.getObjectDocName();
		final String objecttDocIntendedUseDesc = model.getObjecttDocIntendedUseDesc();
		final String objectDocOwner = model.getObjectDocOwner();
		final String objectDocId = model.getObjectDocId();
		final String objectId = model.getObjectId();
		final String approvedDate = model.getApprovedDate();
		final String lastModifiedDate = model.getLastModifiedDate();

		// fromSubPage holds the pending upload if there is one, otherwise the form's stored path
		// made absolute.
		String fromSubPage = (String) session.getAttribute(COMPLETE_PATH) == null
				? ApplicationUtil.getDocumentAbsolutePath(model.getObjectDocObject())
				: (String) session.getAttribute(COMPLETE_PATH);
		// The stored path is looked up twice, and a blank result is turned into "" before it is
		// made absolute.
		String alreadyStoredPath = ApplicationUtil.getDocumentAbsolutePath(StringUtils.isNotBlank(systemEnvironmentDao.getEnvDocURL(objectDocId, objectId))
				? systemEnvironmentDao.getEnvDocURL(objectDocId, objectId) : "");
		String objectDocApprovalFlag = model.getObjectDocApprovalFlag();
		String objecttDocStatus = model.getObjecttDocStatus();
		final String approvedBy = model.getApprovedBy();
		ObjectDocumentVO objectDocumentVO = new ObjectDocumentVO();
		// With no new path, the extension comes from the file already stored. Otherwise the new
		// path must pass the extension and location checks first.
		if (fromSubPage == null || "".equals(fromSubPage)) {
			objectDocumentVO.setObjectDocAttachment(alreadyStoredPath);
			if (alreadyStoredPath != null) {
				String extension = alreadyStoredPath.substring(alreadyStoredPath.lastIndexOf('.') + 1);
				fileExtension = extension;
			}
		} else {
			objectDocumentVO.setObjectDocAttachment(fromSubPage);
			if (!ApplicationUtil.checkFileExtension(fromSubPage) || !ApplicationUtil.isAllowedFilePaths(fromSubPage)) {
				request.setAttribute(RESPONSE_TEXT, FAILURE + "`Invalid File Format");
				return RESPONSE_PAGE;
			}
			String extension = fromSubPage.substring(fromSubPage.lastIndexOf('.') + 1);
			fileExtension = extension;
		}
		// check for new uploaded file, if yes then delete old one
		if (StringUtils.isNotEmpty(alreadyStoredPath) && StringUtils.isNotEmpty(fromSubPage) && !fromSubPage.equalsIgnoreCase(alreadyStoredPath)) {
			File file = SaferFile.getInstance(FilenameUtils.normalize(alreadyStoredPath));
			if (file.exists() && !file.delete()) {
				log.debug("Failed to delete file");
			}
		}
		// This replaces the attachment set in either branch above with the relative form of
		// fromSubPage.
		objectDocumentVO.setObjectDocAttachment(ApplicationUtil.getDocumentRelativePath(fromSubPage));

		final UserDetails user = (UserDetails) session.getAttribute(USER_DETAILS);
		final String userId = user.getUserId();

		objectDocumentVO.setObjectId(objectId);
		objectDocumentVO.setObjectDocName(objectDocName);
		objectDocumentVO.setObjectDocType(fileExtension);
		objectDocumentVO.setLastModifiedBy(userId);
		objectDocumentVO.setObjectDocOwner(objectDocOwner);
		objectDocumentVO.setObjecttDocIntendedUseDesc(objecttDocIntendedUseDesc);
		objectDocumentVO.setObjectDocId(objectDocId);
		objectDocumentVO.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		objectDocumentVO.setApprovedDate(approvedDate);
		// objectDocObject gets fromSubPage as it stands, while the attachment gets the relative
		// form.
		objectDocumentVO.setObjectDocObject(fromSubPage);
		objectDocumentVO.setObjectDocApprovalFlag(objectDocApprovalFlag);
		objectDocumentVO.setApprovedBy(approvedBy);
		objectDocumentVO.setObjecttDocStatus(objecttDocStatus);
		objectDocumentVO.setLastModifiedDate(lastModifiedDate);

		boolean status = systemEnvironmentDao.updateEnvDoc(objectDocumentVO);
		if (status) {
			// Only on success is the "attach" session attribute also removed. completePath is
			// cleared in both outcomes.
			session.removeAttribute("attach");
			session.removeAttribute(COMPLETE_PATH);
			request.setAttribute(RESPONSE_TEXT,
					SUCCESS + '`' + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
		} else {
			session.removeAttribute(COMPLETE_PATH);
			request.setAttribute(RESPONSE_TEXT,
					'`' + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}
		return RESPONSE_PAGE;

	}

	/**
	 * Method to save the BGM Support Files
	 * 
	 * @param model
	 * @return
	 */
	@PostMapping(value = "/saveBGMSupportFiles.erwin")
	public String saveBGMSupportFiles(ObjectDocumentForm model) {
		RequestStatus requestStatus = null;

		ObjectDocumentVO saveEnvDoc = new ObjectDocumentVO();

		final String objectDocName = model.getObjectDocName();
		final String objecttDocIntendedUseDesc = model.getObjecttDocIntendedUseDesc();
		final String objectId = model.getObjectId();
		String documentPath = (String) session.getAttribute(COMPLETE_PATH) == null ? model.getObjectDocObject()
				: (String) session.getAttribute(COMPLETE_PATH);
		// The same null, "null" and empty checks as the environment save decide whether a file is
		// attached.
		if (documentPath != null && !"null".equals(documentPath) && !"".equalsIgnoreCase(documentPath)) {

			String fileExtn = documentPath.substring(documentPath.lastIndexOf('.') + 1);
			if (!ApplicationUtil.checkFileExtension(documentPath)|| !ApplicationUtil.isAllowedFilePaths(documentPath)) {
				request.setAttribute(RESPONSE_TEXT, FAILURE + "`Invalid File Format");
				return RESPONSE_PAGE;
			}
			saveEnvDoc.setObjectDocType(fileExtn);
		}
		final UserDetails user = (UserDetails) session.getAttribute(USER_DETAILS);
		final String userId = user.getUserId();
		
		 final String documentLink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		 
		saveEnvDoc.setObjectDocName(objectDocName);
		saveEnvDoc.setObjecttDocIntendedUseDesc(objecttDocIntendedUseDesc);
		saveEnvDoc.setObjectId(objectId);
		saveEnvDoc.setCreatedBy(userId);
		saveEnvDoc.setDocumentLink(documentLink);
		// Unlike the environment save, the path is stored as it came in, with no conversion to a
		// relative path.
		saveEnvDoc.setObjectDocObject(documentPath);
		BusinessTermService bts = new BusinessTermService();
		// Only name, description, object id, creator, link, path and type are filled in here. The
		// owner, status and approval fields are left unset.
		requestStatus = bts.saveDocument(saveEnvDoc);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(RESPONSE_TEXT, "success" + '`' + "Successfully Added New File");

		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute(RESPONSE_TEXT,
					"authfailure" + '`' + requestStatus.getStatusMessage() + '`' + requestStatus.getStatusNumber());

		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure" + '`'
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));

		}
		session.removeAttribute(COMPLETE_PATH);
		return RESPONSE_PAGE;
	}

	/**
	 * Method to add the new document to the database
	 * 
	 * @param model
	 * @return
	 */
	@PostMapping(value = "/addDocument.erwin")
	public String addDocument(ObjectDocumentForm model) {
		RequestStatus requestStatus = null;
		ObjectDocumentVO objectDocumentVO = new ObjectDocumentVO();
		final String objectDocName = model.getObjectDocName();
		// The description is HTML-unescaped before saving, so "R&amp;D" is stored as "R&D".
		final String objecttDocIntendedUseDesc = StringEscapeUtils.unescapeHtml4(model.getObjecttDocIntendedUseDesc());
		final String objectId = model.getObjectId();
		final String objectTypeId = model.getObjectTypeId();
		final String objecttDocStatus = model.getObjecttDocStatus();
		final String approvedBy = model.getApprovedBy();
		final String objectDocApprovalFlag = model.getObjectDocApprovalFlag();
		final String approvedDate = model.getApprovedDate();
		// Only the session upload path is used here, and any path in the form is ignored.
		final String documentPath = (String) session.getAttribute(COMPLETE_PATH);
		String filePath = null;
		String fileExtension = "";

		DocumentService2 documentService2 = new DocumentService2();
		if (documentPath != null) {
			final File file = SaferFile.getInstance(documentPath);
			// The extension is taken from the file name only, so dots in folders do not matter:
			// "/data/v1.2/report.docx" gives "docx".
			fileExtension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
			filePath = documentPath;
			if (!ApplicationUtil.checkFileExtension(documentPath)|| !ApplicationUtil.isAllowedFilePaths(documentPath)) {
				request.setAttribute(RESPONSE_TEXT, FAILURE + "`Invalid File Format");
				return RESPONSE_PAGE;
			}
			filePath = ApplicationUtil.getDocumentRelativePath(filePath);

		} else {
			// With no upload, a single space is stored as the path.
			filePath =" ";
		}
		final UserDetails user = (UserDetails) session.getAttribute(USER_DETAILS);
		final String userId = user.getUserId();
		final String documentLink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		final String objectDocOwner = model.getObjectDocOwner();
		objectDocumentVO.setObjectDocName(objectDocName);
		objectDocumentVO.setObjecttDocIntendedUseDesc(objecttDocIntendedUseDesc);
		objectDocumentVO.setObjectId(objectId);
		objectDocumentVO.setCreatedBy(userId);
		objectDocumentVO.setDocumentLink(documentLink);
		objectDocumentVO.setObjectDocObject(filePath);
		objectDocumentVO.setObjectDocType(fileExtension);
		objectDocumentVO.setObjectDocOwner(objectDocOwner);
		objectDocumentVO.setObjectTypeId(objectTypeId);
		objectDocumentVO.setObjecttDocStatus(objecttDocStatus);
		objectDocumentVO.setApprovedDate(approvedDate);
		objectDocumentVO.setApprovedBy(approvedBy);
		objectDocumentVO.setObjectDocApprovalFlag(objectDocApprovalFlag);
		
		// The result is mapped to success, authfailure or dbfailure in the same way as the
		// environment save.
		requestStatus = documentService2.addDocument(objectDocumentVO);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(RESPONSE_TEXT, "success" + '`' + "Successfully Added New File");

		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute(RESPONSE_TEXT,
					"authfailure" + '`' + requestStatus.getStatusMessage() + '`' + requestStatus.getStatusNumber());

		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure" + '`'
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));

		}
		session.removeAttribute(COMPLETE_PATH);
		return RESPONSE_PAGE;
	}

	/**
	 * fetch the document from database
	 * 
	 * @param objectId
	 * @param objectType
	 * @param objectTypeId
	 * @return
	 */
	@GetMapping(value = "/loadDocumentsGrid.erwin")
	public String loadDocumentsGrid(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectType") String objectType,
			@RequestParam(name = "objectTypeId") String objectTypeId) {

		// objectType only decides whether the lookup runs. The query itself uses objectId and
		// objectTypeId.
		if (objectType != null) {
			DocumentService2 documentService2 = new DocumentService2();
			List<ObjectDocumentVO> supportfiles = documentService2.findDocuments(objectId.trim(), objectTypeId);

			request.setAttribute("supportfiles", supportfiles);
		}
		// When objectType is null, the grid is shown without a supportfiles attribute.
		return "../Documents/DocumentsGrid";

	}	
	

	@SneakyThrows
	@PostMapping(value = "/loadRichMedia.erwin")
	public String loadRichMedia(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectType") String objectType,
			@RequestParam(name = "objectTypeId") String objectTypeId) {

		List<ObjectDocumentVO> richMedias = new ArrayList<>();
		// System objects are matched by the type name SM_SYSTEM and read through SystemHelper. Any
		// other type goes through DocumentService2.
		if (objectType != null) {
			DocumentService2 documentService2 = new DocumentService2();
			if ("SM_SYSTEM".equals(objectType.trim())) {
				SystemHelper systemHelper = new SystemHelper();
				richMedias = systemHelper.getSystemDocuments(objectId.trim());
			} else {
				richMedias = documentService2.findDocuments(objectId.trim(), objectTypeId);
			}
		}
		// The list is written straight to the response as JSON. A null objectType gives an empty
		// list, which is written as "[]".
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			out.print(mapper.writeValueAsString(richMedias));
		}
		return null;
	}
	
	@PostMapping(value = "/getRichMediaCount.erwin")
	public String getRichMediaCount(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectTypeId") String objectTypeId) {
		int documentCount;
		DocumentService2 documentService2 = new DocumentService2();
		// Unlike loadRichMedia, system objects are recognised here by comparing the type id with
		// AMMObjectTypes.SM_SYSTEM_ID.
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
			SystemHelper systemHelper = new SystemHelper();
			documentCount = systemHelper.getSystemCount(objectId);
		} else {
			documentCount = documentService2.countDocuments(objectId, objectTypeId);
		}
		// The count is placed in responseText as a number.
		request.setAttribute(RESPONSE_TEXT, documentCount);
		return RESPONSE_PAGE;
	}	
	
	/**
	 * fetch document details by document id
	 * 
	 * @param objectDocId
	 * @return
	 */
	@SneakyThrows
	@PostMapping(value = "/getDocumentDetailsByDocId.erwin")
	public String getDocumentDetailsByDocId(@RequestParam(name = "objectDocId") String objectDocId) {
		ObjectDocumentVO documents;
		DocumentService2 documentService2 = new DocumentService2();
		documents = documentService2.getDocument(objectDocId);
		// Jackson writes a null document as the JSON text "null".
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			out.print(mapper.writeValueAsString(documents));
		}
		return null;
	}
	
	/**
	 * Method to get the document
	 * 
	 * @param objectId
	 * @return
	 */
	@GetMapping(value = "/getDocument.erwin")
	public String getDocument(@RequestParam(name = "objectId") String objectId) {
		ObjectDocumentVO documentVO = null;
		DocumentService2 documentService2 = new DocumentService2();
		documentVO = documentService2.getDocument(objectId);
		// The edit form reads the document under the same objectVo attribute as the environment
		// edit page.
		request.setAttribute(DOCUMENT_VO, documentVO);
		return "../Documents/DocumentEditForm";
	}
	
	/**
	 * delete the document from database
	 * 
	 * @param objectDocId
	 * @return
	 */
	@PostMapping(value = "/deleteDocument.erwin")
	public String deleteDocument(@RequestParam(name = "objectDocId") String objectDocId) {
		RequestStatus requestStatus = null;
		DocumentService2 documentService2 = new DocumentService2();
		// Only the service call deletes here, and this handler does not remove any stored file
		// itself.
		requestStatus = documentService2.deleteDocuments(objectDocId);
		request.setAttribute(RESPONSE_TEXT, requestStatus.isRequestSuccess());
		return RESPONSE_PAGE;
	}
	
	/**
	 * update the document to database
	 * 
	 * @param model
	 * @return
	 */
	@PostMapping(value = "/updateDocument.erwin")
	public String updateDocument(ObjectDocumentForm model) {
		// The session user is read before any other work. getUserId is called further down.
		final UserDetails user = (UserDetails) session.getAttribute(USER_DETAILS);
		RequestStatus requestStatus = null;
		DocumentService2 documentService2 = new DocumentService2();
		String fileExtension = "";

		final String objectDocName = model.getObjectDocName();
		final String objecttDocIntendedUseDesc = StringEscapeUtils.unescapeHtml4(model.getObjecttDocIntendedUseDesc());
		final String objectDocOwner= model.getObjectDocOwner();
		final String objectDocId = model.getObjectDocId();
		final String objectId = model.getObjectId();
		final String objectTypeId = model.getObjectTypeId();
		final String approvedDate = model.getApprovedDate();
		final String lastModifiedDate = model.getLastModifiedDate();
		// A pending upload wins, and otherwise the form's path is made absolute, the same pattern
		// as editEnvDocById.
		String documentPath = (String) session.getAttribute(COMPLETE_PATH) == null
				? ApplicationUtil.getDocumentAbsolutePath(model.getObjectDocObject())
				: (String) session.getAttribute(COMPLETE_PATH);
		// The stored path is fetched twice, and a blank result is turned into "" before it is made
		// absolute.
		String alreadyStoredPath = ApplicationUtil.getDocumentAbsolutePath(StringUtils.isNotBlank(documentService2.getDocumentPath(objectDocId, objectTypeId)) ? documentService2.getDocumentPath(objectDocId, objectTypeId): "");
		String objectDocApprovalFlag = model.getObjectDocApprovalFlag();
		String objecttDocStatus = model.getObjecttDocStatus();
		final String approvedBy = model.getApprovedBy();
		// dateSigned reads the same form field as approvedDate, and the two feed the approved date
		// and the created date below.
		final String dateSigned = model.getApprovedDate();
		ObjectDocumentVO  objectDocumentVO = new ObjectDocumentVO();
		// With no new path, the extension comes from the stored file. An empty stored path gives
		// "" because lastIndexOf returns -1.
		if (documentPath == null || "".equals(documentPath)) {
			objectDocumentVO.setObjectDocAttachment(alreadyStoredPath);			
			if (alreadyStoredPath != null) {
				String extension = alreadyStoredPath.substring(alreadyStoredPath.lastIndexOf('.') + 1);
				fileExtension = extension;
			}
		} else {
			objectDocumentVO.setObjectDocAttachment(documentPath);
			String extension = documentPath.substring(documentPath.lastIndexOf('.') + 1);
			fileExtension = extension;
		}
		// The checks and the removal of the old file run only when a path was supplied.
		if (documentPath != null && !"".equals(documentPath)) {
			if (!ApplicationUtil.checkFileExtension(documentPath)|| !ApplicationUtil.isAllowedFilePaths(documentPath)) {
				request.setAttribute(RESPONSE_TEXT, FAILURE + "`Invalid File Format");
				return RESPONSE_PAGE;
			}

			// The previous file is deleted when it exists under a different path, compared without
			// case.
			if (!documentPath.equalsIgnoreCase(alreadyStoredPath) && StringUtils.isNotBlank(alreadyStoredPath)) {
				File file = SaferFile.getInstance(FilenameUtils.normalize(alreadyStoredPath));
				if (file.exists() && !file.delete()) {
					log.debug("Failed to delete file");
				}
			}
		}
		
		// The relative path replaces the attachment set above, while objectDocObject below keeps
		// the absolute path.
		objectDocumentVO.setObjectDocAttachment(ApplicationUtil.getDocumentRelativePath(documentPath));		
		
		final String userId = user.getUserId();
		
		final String documentLink = XSSUtil.sanitizeDocUri(model.getDocumentLink());
		objectDocumentVO.setObjectId(objectId);
		objectDocumentVO.setObjectDocName(objectDocName);
		objectDocumentVO.setObjectDocType(fileExtension);
		objectDocumentVO.setObjectDocOwner(objectDocOwner);
		objectDocumentVO.setLastModifiedBy(userId);
		objectDocumentVO.setObjecttDocIntendedUseDesc(objecttDocIntendedUseDesc);
		objectDocumentVO.setObjectDocId(objectDocId);
		objectDocumentVO.setDocumentLink(documentLink);
		objectDocumentVO.setCreatedDate(approvedDate);
		objectDocumentVO.setObjectDocApprovalFlag(objectDocApprovalFlag);
		objectDocumentVO.setApprovedBy(approvedBy);
		objectDocumentVO.setApprovedDate(dateSigned);
		objectDocumentVO.setObjecttDocStatus(objecttDocStatus);
		objectDocumentVO.setObjectDocObject(documentPath);
		objectDocumentVO.setLastModifiedDate(lastModifiedDate);

		// updateDocument is called on the class, not on the documentService2 instance.
		requestStatus = DocumentService2.updateDocument(objectDocumentVO);

		if (requestStatus.isRequestSuccess()) {
			session.removeAttribute("attach");
			session.removeAttribute(COMPLETE_PATH);
			// Success returns the bare status word, with no backtick or message.
			request.setAttribute(RESPONSE_TEXT, SUCCESS);
		} else {
			session.removeAttribute(COMPLETE_PATH);
			request.setAttribute(RESPONSE_TEXT, FAILURE);
		}
		return RESPONSE_PAGE;
	}

	@PostMapping(value = "/validateDocumentName.erwin")
	public String validateDocumentName(@RequestParam(name = "documentName") String documentName,
			@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId) {
		boolean status = false;
		DocumentService2 documentService2 = new DocumentService2();
		// The boolean from isUnique is sent back as the response text.
		status = documentService2.isUnique(documentName, objectId, objectTypeId);
		request.setAttribute(RESPONSE_TEXT, status);
		return RESPONSE_PAGE;
	}	
	
	
	/**
	 * Method to view the image
	 * 
	 * @param objectDocId
	 * @return
	 */
	@SneakyThrows
	@GetMapping(value = "/viewImage.erwin")
	public String viewImage(@RequestParam(name = "objectDocId") String objectDocId) {

		byte[] bytesArray = null;
		UserDetails userDetails = (UserDetails) session.getAttribute(USER_DETAILS);
		DocumentService2 service = new DocumentService2();
		
		ObjectDocumentVO docvo = service.getDocument(objectDocId);
		// The permission id is the DOCUMENTS_DOWNLOAD action for the module that matches the
		// document's object type.
		APIConstants.Module module = ApplicationUtil.getObjectModuleByTypeId(docvo.getObjectTypeId());
		// The object type id must be numeric, or Integer.parseInt throws NumberFormatException.
		String permissionId = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(docvo.getObjectTypeId()),
				PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, module);
		// The user's permission is checked only for object types flagged for access checks. Other
		// types skip the check.
		if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(docvo.getObjectTypeId()))) {
			boolean isPermitted = ApplicationUtil.isRoleOrUserPermitted(docvo.getObjectId() + "",
					docvo.getObjectTypeId() + "", permissionId, userDetails);
			if (!isPermitted) {
				request.setAttribute(RESPONSE_TEXT, "User does not have required permission.");
				return RESPONSE_PAGE;
			}
		}
		// Reads the whole file into memory before writing. If the file is missing, nothing is
		// written to the body.
		if (!Objects.isNull(docvo) && !StringUtils.isEmpty(docvo.getObjectDocObject())) {
			String filePath = ApplicationUtil.getDocumentAbsolutePath(docvo.getObjectDocObject());
			File file = SaferFile.getInstance(filePath);
			if (file.exists()) {
				try (InputStream is = Files.newInputStream(file.toPath())) {
					bytesArray = IOUtils.toByteArray(is);
				}
			}

			if (bytesArray != null) {
				try (ServletOutputStream stream = response.getOutputStream()) {
					stream.write(bytesArray);
					stream.flush();
					stream.close();
				}
			}

		}
		return null;
	}
	
	@SneakyThrows
	@PostMapping(value = "/blockedFileFormats.erwin")
	public String blockedFileFormats() {
		// The keys of the upload file-extension master list are sent as a JSON array, in the map's
		// insertion order.
		LinkedHashMap<String, String> list = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			out.print(mapper.writeValueAsString(list.keySet()));
		}
		// Returns an empty view name, while loadRichMedia returns null after writing its response.
		return "";
	}
	
	@SneakyThrows
	@PostMapping(value = "/fetchwhitelist.erwin")
	@ResponseBody
	public String getWhitelistFileExtensions() {

		ObjectMapper mapper = new ObjectMapper();

		// With @ResponseBody, the JSON string is sent as the response body itself and not used as
		// a view name.
		return mapper.writeValueAsString(ApplicationUtil.getWhitelistFileExtension());
	}

	
	/**
	 * Method to preview a document as PDF or plain text
	 * 
	 * @param objectDocId
	 * @param type
	 * @return
	 */
	@GetMapping(value = "/filePreview.erwin")
	public String filePreview(@RequestParam(name = "objectDocId") String objectDocId,
			@RequestParam(name = "type") String type) {
		UserDetails userDetails = (UserDetails) session.getAttribute(USER_DETAILS);
		DocumentService2 service = new DocumentService2();		
		ObjectDocumentVO docvo = service.getDocument(objectDocId);
		// Uses the same download-permission check as viewImage.
		APIConstants.Module module = ApplicationUtil.getObjectModuleByTypeId(docvo.getObjectTypeId());
		String permissionId = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(docvo.getObjectTypeId()),
				PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, module);
		if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(docvo.getObjectTypeId()))) {
			boolean isPermitted = ApplicationUtil.isRoleOrUserPermitted(docvo.getObjectId() + "",
					docvo.getObjectTypeId() + "", permissionId, userDetails);
			if (!isPermitted) {
				request.setAttribute(RESPONSE_TEXT, "User does not have required permission.");
				return RESPONSE_PAGE;
			}
		}
		if (!Objects.isNull(docvo) && !StringUtils.isEmpty(docvo.getObjectDocObject())) {
			// The path is built by adding the stored value to the documents base path, while
			// viewImage uses getDocumentAbsolutePath.
			String filePath = ApplicationUtil.getDocumentsBasePath() + docvo.getObjectDocObject();
			// The regex "\\\\" matches one backslash, so "D:\docs\Plan A.pdf" gives the name "Plan
			// A.pdf". A path with only forward slashes stays a single piece.
			String[] fileSplit = filePath.split("\\\\");
			if ("pdf".equals(type)) {
				response.setContentType("application/pdf");
				try {
					// URLEncoder turns a space into "+", so "Plan A.pdf" becomes "Plan+A.pdf" in
					// the header.
					String fileNameWithExt = URLEncoder.encode(fileSplit[fileSplit.length - 1],
							ApplicationConstants.CHARACTER_SET_ENCODING.toString());
					// Bad characters throw an IOException that the catch below only logs. The
					// header is then skipped, but the file is still sent.
					if (TextUtil.checkInvalidCharsinFileName(fileNameWithExt))
						throw new IOException("Invalid charecters in the given fileName or extension");

					// The name is sent in the charset''value form in both filename* and file*, and
					// inline asks the browser to show the file rather than save it.
					response.addHeader("content-disposition",
							"inline; filename*=" + ApplicationConstants.CHARACTER_SET_ENCODING + "''" + fileNameWithExt
									+ "; file*=" + ApplicationConstants.CHARACTER_SET_ENCODING + "''"
									+ fileNameWithExt);

				} catch (UnsupportedEncodingException ex) {
					log.error("Exception Occured in filePreview Action", ex);
					request.setAttribute(RESPONSE_TEXT, "Failed To Open File");
				} catch (IOException e) {
					log.error("Invalid charecters in the given fileName - Exception Occured in filePreview Action", e);
				}
			} else {
				// Any type other than "pdf" is sent as plain text with no content-disposition
				// header.
				response.setContentType("text/plain");
			}
			try {
				final File file = SaferFile.getInstance(filePath);
				if (file.exists()) {
					try (InputStream is = Files.newInputStream(file.toPath())) {
						byte[] fileBytes = IOUtils.toByteArray(is);
						final OutputStream out = response.getOutputStream();
						// Content-length is set from the byte count before the body is written.
						response.setHeader("Content-length", fileBytes.length + "");
						out.write(fileBytes);
						out.flush();
						out.close();
					}
				}
			} catch (IOException e) {
				log.error("Exception Occured in filePreview Action", e);
				request.setAttribute(RESPONSE_TEXT, "Failed To Open File");
			}
		}
		// The response page is returned even after the file has been streamed.
		return RESPONSE_PAGE;
	}
}
