/*
 * Spring MVC controller for migration document records. create and update take a bound form and an
 * uploaded file. They check the file's extension, copy the form into a new MigrationDocument with
 * BeanUtils, attach the upload's name and bytes, and pass the document to MigrationDocumentService
 * with the current user's id. A failed RequestStatus is put on the request and routed to the
 * dberror view. listing pages through the service, and loadFormDetails fills a form from a stored
 * document. The request and session fields used without a local declaration are inherited from
 * BaseSecureController.
 */
package com.cs.cmm.forms.action;

import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationDocumentForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.MigrationDocumentService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class MigrationDocumentAction extends BaseSecureController {
	private static Logger logger = LogManager
			.getLogger(MigrationDocumentAction.class.getName());

	@SneakyThrows
	@PostMapping("/createMigrationDocument.erwin")
	public String create(MigrationDocumentForm form, @RequestParam(name = "upload") MultipartFile fupFile) {
		String fileName = "";
		MigrationDocument document = new MigrationDocument();

		// An empty fileName means no upload part was bound, and that case takes the early return
		// below.
		if (fupFile == null) {
			fileName = "";
		} else {
			fileName = ApplicationUtil.APPLICATION_TEMP_PATH
					+ fupFile.getOriginalFilename();
		}

		if (StringUtils.isEmpty(fileName)) {
			// The alert text is resolved for the session's language and returned on the success
			// view rather than an error view.
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return "/sucesspage";
		}

		// The upload is rejected by its original file name's extension before anything is copied
		// or saved.
		if (!ApplicationUtil.checkFileExtension(fupFile.getOriginalFilename())) {
			request.setAttribute("List", "Malicious files are not allowed to upload");
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return "error";
		}

		// Commons BeanUtils takes the destination first, so form values flow into the new
		// document; the upload's name and bytes are set afterwards and win over any same-named
		// form properties.
		BeanUtils.copyProperties(document, form);
		document.setMigrationDocumentFileName(fupFile.getOriginalFilename());
		document.setMigrationDocumentFile(fupFile.getBytes());
		RequestStatus requestStatus;
		MigrationDocumentService service = new MigrationDocumentService();
		// The status is assigned inside the test so that a failed create can hand the same object
		// to the dberror view.
		if (!(requestStatus = service.create(document,
				(ApplicationUtil.getUserObject(request).getUserId())))
				.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return "/pages/util/dberror";
		}
		// The result attribute carries a message key, not text, for the success view to resolve.
		request.setAttribute("result", "com.ads.rm.stb.alert.formsuccescreated");
		return "/sucesspage";
	}

	@SneakyThrows
	@PostMapping("/updateMigrationDocument.erwin")
	public String update(MigrationDocumentForm form, @RequestParam(name = "upload") MultipartFile fupFile) {
		String fileName;
		MigrationDocument document=new MigrationDocument();
		HttpSession session = request.getSession();

		if (fupFile != null) {
			fileName = ApplicationUtil.APPLICATION_TEMP_PATH
					+ fupFile.getOriginalFilename();
		} else {
			fileName = "";
		}

		// This is the same extension check as create, and it runs before the form is copied.
		if (!ApplicationUtil.checkFileExtension(fupFile.getOriginalFilename())) {
			request.setAttribute("List", "Malicious files are not allowed to upload");
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return "error";
		}

		// The copy order is the same as in create: the form goes into the document, then the
		// uploaded name and bytes are set on it.
		BeanUtils.copyProperties(document, form);
		document.setMigrationDocumentFileName(fupFile.getOriginalFilename());
		document.setMigrationDocumentFile(fupFile.getBytes());
		RequestStatus requestStatus;
		MigrationDocumentService service = new MigrationDocumentService();
		if (!(requestStatus = service.update(document,
				(ApplicationUtil.getUserObject(request).getUserId())))
				.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return "/pages/util/dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesupdated");
		return "/sucesspage";
	}

	/**
	 * No request mapping is declared here, and the copy order is reversed, so the form is filled
	 * from the document fetched by FORMID.
	 */
	@SneakyThrows
	public String view(MigrationDocumentForm form) {
		// A missing or non-numeric FORMID throws NumberFormatException out of the method.
		int formId = Integer.parseInt(request.getParameter("FORMID"));
		MigrationDocumentService service = new MigrationDocumentService();
		MigrationDocument document = service.getById(formId);
		BeanUtils.copyProperties(form, document);
		return "view";
	}

	@GetMapping("/migrationdocumentaction/listingMigrationDocument.erwin")
	public String listing(HttpServletRequest request) {
		int pageNo = 0;
		List documents = null;
		MigrationDocumentService service = new MigrationDocumentService();

		try {
			// A missing or non-numeric PAGE is logged, and pageNo stays 0.
			pageNo = Integer.parseInt(request.getParameter("PAGE"));
		} catch (Exception e) {
			LogManager
					.getLogger(MigrationDocumentAction.class.getName())
					.error("Exception Occured in method listing : {}",
							e.getMessage());
		}
		// For PAGE=3, PREVPAGE is 2 and NEXTPAGE is 4 if service.list(4, rows) returns any row,
		// else 0; on page 0 PREVPAGE is -1.
		int prevPage = pageNo - 1;
		int nextPage = pageNo + 1;

		documents = service.list(pageNo,
				ApplicationUtil.getUserObject(request).getFormRowsPerPage());

		request.setAttribute("DOCUMENTLIST",
				documents);
		request.setAttribute("PREVPAGE", prevPage);
		// The next page is fetched only to test whether it is empty, so each listing makes two
		// service calls.
		request.setAttribute("NEXTPAGE",
				service.list(nextPage,
						ApplicationUtil.getUserObject(request).getFormRowsPerPage()).size() > 0 ? nextPage : 0);
		request.setAttribute("PAGE", pageNo);

		return "../pages/forms/formslistinggrid";
	}

	@GetMapping("/editMigrationDocument.erwin")
	public String edit() {
		// The parsed FORMID is only passed on to the edit view, and a bad value throws
		// NumberFormatException.
		int formId = Integer.parseInt(request.getParameter("FORMID"));
		request.setAttribute("formId", formId);
		return "/pages/forms/formsdetailsedit";
	}

	@GetMapping("/emptyMigrationDocument.erwin")
	public String empty() {
		return "pages/forms/formsentry";
	}

	@GetMapping("/deleteViewMigrationDocument.erwin")
	public String deleteview() {
		int formId = Integer.parseInt(request.getParameter("FORMID"));
		request.setAttribute("formId", formId);
		return "/pages/forms/formsdetailsdelete";
	}

	@PostMapping("/deleteMigrationDocument.erwin")
	public String delete(MigrationDocumentForm form) {
		// Only the id from the bound form is used, and the current user's id is passed alongside
		// it.
		int migrationdocumentid = form.getMigrationDocumentId();
		RequestStatus requestStatus;
		MigrationDocumentService service = new MigrationDocumentService();
		if (!(requestStatus = service.delete(migrationdocumentid,
				(ApplicationUtil.getUserObject(request).getUserId())))
				.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return "/pages/util/dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.formsuccesdeleted");
		return "/sucesspage";
	}

	@GetMapping("/loadFormDetails.erwin")
	public String loadFormDetails(MigrationDocumentForm modal) {
		// A bad formId or a lookup failure is logged and the same view is still returned; the
		// MigrationDocumentForm attribute is absent when the failure came before it was set.
		try {
			int formId = Integer.parseInt(request.getParameter("formId"));
			MigrationDocumentService service = new MigrationDocumentService();
			MigrationDocument document = service.getById(formId);
			// The bound model is filled from the stored document, then exposed to the view
			// together with the requested formMode.
			BeanUtils.copyProperties(modal, document);
			request.setAttribute("formMode", request.getParameter("formMode"));
			request.setAttribute("MigrationDocumentForm", modal);
		} catch (IllegalAccessException | NumberFormatException | InvocationTargetException | SQLException e) {
			logger.error("Error Occured during method loadFormDetails()", e);
		}
		return "/pages/forms/loadFormDetailsForm";
	}
}
