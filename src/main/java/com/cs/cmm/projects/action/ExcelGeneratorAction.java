/*
 * Exports project, release and release-object data as xlsx downloads. doGlobalSearch reads the
 * result lists an earlier search left in the session and picks among them using flags parsed from
 * searchOptions. It hands them to ExcelWorkbookBuilder and writes the workbook straight to the
 * response. generateExcelBasedOnRelease fetches summaries from ReleaseSummaryService and writes
 * the workbook to a temp file. It then streams that file back in chunks and deletes it. Both
 * methods share the three header arrays held as instance fields.
 */
package com.cs.cmm.projects.action;

import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.ExcelWorkbookBuilder;
import com.security.InputSanitizer;
import com.security.ReleaseSummaryService;

import jakarta.servlet.http.HttpSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ExcelGeneratorAction extends BaseSecureController {
	/**
	 * These are the header rows for the three sheets; every build call receives all three arrays,
	 * whichever lists are present.
	 */
	private String resourceHeaders[] = { "Project Name", "Project Description",
			"Resource Name", "Resource Description", "Resource Cell Phone",
			"Resource Work Phone", "Resource E-Mail", "Created By",
			"Created Date", "Modified By", "Modified Date" };
	/**
	 * The ten flex-field labels are resolved with LanguageUtil when the controller instance is
	 * constructed, not per request.
	 */
	private String releaseHeaders[] = {
			"Project Name",
			"Release Name",
			"Release Description",
			"Release Date",
			"Change Control Number",
			"Release Status",
			"Release Owner",
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield1"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield2"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield3"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield4"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield5"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield6"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield7"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield8"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield9"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield10"), "Created By",
			"Created Date", "Modified By", "Modified Date" };
	private String objectHeaders[] = { "Object Name", "Object Version",
			"Object Status", "Object Type", "Live Date", "Migration Date",
			"Migration From", "Migration To", "Owner", "Created By",
			"Created Date", "Modified By", "Modified Date" };
	private static Logger logger2 = LogManager
			.getLogger(ExcelGeneratorAction.class);

	@SneakyThrows
	@GetMapping("/excelgeneratoraction/doGlobalSearch.erwin")
	@ResponseBody
	public String doGlobalSearch() {
		// The search text is sanitized, then its HTML escape characters are replaced, and it is
		// echoed back as a request attribute along with the raw options string.
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String searchOptions = request.getParameter("searchOptions");
		HttpSession session = request.getSession();
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", searchOptions);
		Date date = new Date();
		String fName = request.getParameter("fileName");
		// The download name is fileName, an underscore and today's date in the application's
		// date-only Java pattern, with xlsx as the extension.
		SimpleDateFormat formatter = new SimpleDateFormat(
				DateFormatUtil
						.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		fName = fName + "_" + formatter.format(date);
		response.setContentType("application/download");
		TextUtil.setFileNameToResponse(response, fName, "xlsx");
		// For {"x":1,"y":0,"Projects":1,"Releases":0,"ReleaseObjects":1}, removing quotes and
		// braces and splitting gives x:1, y:0, Projects:1, Releases:0, ReleaseObjects:1. Fewer
		// than five entries throws ArrayIndexOutOfBoundsException, and a missing searchOptions
		// parameter throws NullPointerException.
		String strOptions = request.getParameter("searchOptions").replace("\"",
				"");
		// entries 2..4 carry the Projects / Releases / ReleaseObjects flags
		String[] searchFlags = strOptions.replaceAll("\\{", "")
				.replaceAll("\\}", "").split(",");
		List _projectSearchList = null;
		List _releaseSearchList = null;
		List _objectSearchList = null;

		// Each branch loads from the session only the lists whose flag is 1 and leaves the others
		// null for the builder; matching ignores case but needs the exact Name:digit form with no
		// spaces.
		if ("Projects:1".equalsIgnoreCase(searchFlags[2])
				&& "Releases:1".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:1".equalsIgnoreCase(searchFlags[4])) {
			_projectSearchList = (List) session
					.getAttribute("rmprojectSearchList");
			_releaseSearchList = (List) session
					.getAttribute("rmreleaseSearchList");
			_objectSearchList = (List) session
					.getAttribute("rmreleaseObjectSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			// The workbook is written directly to the response stream, after the content type and
			// file name set above.
			workbook.write(response.getOutputStream());
		} else if ("Projects:1".equalsIgnoreCase(searchFlags[2])
				&& "Releases:1".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:0".equalsIgnoreCase(searchFlags[4])) {
			_projectSearchList = (List) session
					.getAttribute("rmprojectSearchList");
			_releaseSearchList = (List) session
					.getAttribute("rmreleaseSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		} else if ("Projects:1".equalsIgnoreCase(searchFlags[2])
				&& "Releases:0".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:1".equalsIgnoreCase(searchFlags[4])) {
			_projectSearchList = (List) session
					.getAttribute("rmprojectSearchList");
			_objectSearchList = (List) session
					.getAttribute("rmreleaseObjectSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		} else if ("Projects:0".equalsIgnoreCase(searchFlags[2])
				&& "Releases:1".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:1".equalsIgnoreCase(searchFlags[4])) {
			_releaseSearchList = (List) session
					.getAttribute("rmreleaseSearchList");
			_objectSearchList = (List) session
					.getAttribute("rmreleaseObjectSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		} else if ("Projects:1".equalsIgnoreCase(searchFlags[2])
				&& "Releases:0".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:0".equalsIgnoreCase(searchFlags[4])) {
			_projectSearchList = (List) session
					.getAttribute("rmprojectSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		} else if ("Projects:0".equalsIgnoreCase(searchFlags[2])
				&& "Releases:1".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:0".equalsIgnoreCase(searchFlags[4])) {
			_releaseSearchList = (List) session
					.getAttribute("rmreleaseSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		} else if ("Projects:0".equalsIgnoreCase(searchFlags[2])
				&& "Releases:0".equalsIgnoreCase(searchFlags[3])
				&& "ReleaseObjects:1".equalsIgnoreCase(searchFlags[4])) {
			_objectSearchList = (List) session
					.getAttribute("rmreleaseObjectSearchList");
			ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
			Workbook workbook = generator.build(_projectSearchList,
					_releaseSearchList, _objectSearchList, resourceHeaders,
					releaseHeaders, objectHeaders);
			workbook.write(response.getOutputStream());
		}

		// The body, if any, has already been written, so null is returned; when all three flags
		// are 0 or no combination matches, no workbook is written.
		return null;
	}

	@SneakyThrows
	@GetMapping("/generateExcelBasedOnRelease.erwin")
	@ResponseBody
	public String generateExcelBasedOnRelease() {
		// projectId and releaseId must parse as ints, and mode is passed unchanged to both the
		// service and the builder.
		String projectId = request.getParameter("projectId");
		String releaseId = request.getParameter("releaseId");
		String mode = request.getParameter("mode");
		String filename = request.getParameter("fileName");
		// A fileName of Release1 is sent with base name Release1_Summary and extension xlsx.
		filename = filename + "_Summary";
		ReleaseSummaryService service = new ReleaseSummaryService();
		List _releaseSearchList = service.getReleaseSummaries(
				Integer.parseInt(projectId), Integer.parseInt(releaseId),
				mode);
		ExcelWorkbookBuilder generator = new ExcelWorkbookBuilder();
		Workbook workbook = generator.buildReleaseSummary(_releaseSearchList, resourceHeaders,
				releaseHeaders, objectHeaders, mode);
		// The temp file is named by System.currentTimeMillis() plus .xlsx under the temp path, and
		// the path is normalized by FilenameUtils.
		String tempFile = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx");
		// try-with-resources closes the write stream before the file is reopened, so the whole
		// workbook is on disk before the copy starts.
		try (OutputStream out = Files.newOutputStream(Paths.get(tempFile))) {
			workbook.write(out);
		}
		try (InputStream is = Files.newInputStream(Paths.get(tempFile))) {
			// The copy runs in 1024-byte chunks: each read returns up to 1024 bytes, only the
			// first length bytes are written, and -1 ends the loop.
			byte[] buffer = new byte[1024];
			try (DataInputStream dis = new DataInputStream(is)) {
				int length = 0;
				response.setContentType("application/download");
				TextUtil.setFileNameToResponse(response, filename, "xlsx");
				while ((length = dis.read(buffer)) != -1) {
					response.getOutputStream().write(buffer, 0, length);
				}
			}
		} catch (Exception e) {
			logger2.error(e.getMessage());
		}
		// Deletion runs whether or not the copy failed, and a failed delete is only logged at
		// debug level, which leaves the file in the temp path.
		File f = new File(tempFile);
		if (!f.delete()) {
			logger2.debug("Failed to delete file");
		}
		return null;
	}
}
