/*
 * Serves the file manager's HTTP actions (browsing a folder tree, listing, previewing, creating,
 * renaming, copying, moving, deleting and editing files) against folders on the server's file
 * system. Most handlers take a client path whose first characters equal the catFxId parameter and
 * swap that prefix for FileManagerHelper.getActiveTabPath(activeTab, catFxId) to get a server
 * path. They then check it with ApplicationUtil.isValidPath and
 * ApplicationUtil.isAllowedFilePaths, and the tree and listing handlers add a normalization prefix
 * check, before touching any file. Results go back through the "responseText" request attribute
 * and the "../responsePage" view, through a listing view, or as bytes or text written straight to
 * the response. The desktop handlers near the end skip the prefix swap and use objectLoc as given.
 */
package com.ads.util.filemanager;

import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring controller whose handlers use the request, response and session objects of
 * BaseSecureController; apart from the static logger it declares no fields of its own.
 */
@Controller
public class FileManagerAction extends BaseSecureController{
	/**
	 * Class-wide logger; several desktop methods declare a local logger of the same name for the
	 * same class, which shadows this field but resolves to the same logger.
	 */
	private static Logger logger = LogManager.getLogger(FileManagerAction.class.getName());
	
	/**
	 * Loads the sub-folders of the selected file manager tree node.
	 */
	@GetMapping(value = "/filemanageraction/loadFileManagerTree.erwin")
	public String loadFileManagerTree() {
		// The root parameter is spelled "rootobjectLoc" with a lower-case o here and in
		// loadFileManagerTreeForEdit, while loadFileManagerTreeForSetup reads "rootObjectLoc";
		// clients must send the spelling each handler expects.
		String rootObjectLoc = request.getParameter("rootobjectLoc");
		String objectLoc = request.getParameter("objectLoc");
		String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		// objectLoc wins when it is non-null and either non-empty or there is no root: objectLoc
		// "CAT1/sub" always takes this branch, objectLoc "" with rootobjectLoc "CAT1" takes the
		// else branch, and a null objectLoc always takes the else branch.
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			// The client path must start with catFxId, and catFxId must be non-null and no longer
			// than objectLoc for this substring to succeed; with catFxId "CAT1" and objectLoc
			// "CAT1/sub", subPath is "/sub" and is appended to the active tab's folder for that
			// id.
			final String subPath = objectLoc.substring(catFxId.length());

			objectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;

		} else {
			// In the root branch the root value itself is passed as the id, so the root node
			// resolves to the active tab's folder for that root id.
			rootObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, rootObjectLoc);
		}

		// Both candidate paths are validated after translation, so the check sees the server path
		// that will actually be opened rather than the client form.
		if (StringUtils.isNotBlank(rootObjectLoc)) {
			if(!ApplicationUtil.isValidPath(rootObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		if (StringUtils.isNotBlank(objectLoc)) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
				return "../responsePage";
				
			}
		}

		String treeLocation;
		String displayLocation;
		// Repeats the first branch test on the rewritten values to decide which of the two paths
		// is listed.
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			
			treeLocation = objectLoc;
			final String activeTabPath = FileManagerHelper.getActiveTabPath(activeTab, catFxId);
			displayLocation = catFxId;
			// Turns the server path back into the client form by cutting the tab folder's length
			// and putting catFxId in front, so tab path "D:/docs/tab" and objectLoc
			// "D:/docs/tab/sub" give "CAT1/sub" for the view's parentPath.
			objectLoc = catFxId + objectLoc.substring(activeTabPath.length());
		} else {
			treeLocation = rootObjectLoc;
			// Re-reads the raw parameter because rootObjectLoc now holds the resolved server path,
			// and the view needs the client-side root id.
			displayLocation = request.getParameter("rootobjectLoc");
		}
		// Anything outside the folders ApplicationUtil.isAllowedFilePaths accepts ends in the same
		// "Invalid File Path" response as a failed isValidPath check.
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		// vulnerableHandlerText is set to treeLocation with all separators made uniform, using
		// forward slashes when the normalized path contains one and backslashes otherwise, so the
		// comparison below is not thrown off by mixed separators.
		String vulnerableHandlerText = treeLocation;
		if(FilenameUtils.normalize(treeLocation).contains("/"))
			vulnerableHandlerText = treeLocation.replace('\\', '/');
		else
			vulnerableHandlerText = treeLocation.replace('/', '\\');
		
		// The check passes only when normalizing does not change the start of the path: "a/b/c"
		// normalizes to itself and passes, while "a/b/../c" becomes "a/c", which does not start
		// with "a/b/../c", so it is rejected.
		if(FilenameUtils.normalize(vulnerableHandlerText).startsWith(vulnerableHandlerText)){
		// listFiles returns null when the path is not a readable directory; the null check turns
		// that case into an empty tree level instead of an error.
		final File[] listFile = dirFile.listFiles();
		final List<String> filesList = new ArrayList<String>();
		if (listFile != null) {
			for (File file : listFile) {
				// Only sub-directories are collected because the tree shows folders only; plain
				// files are listed by getFiles.
				if (file.isDirectory()) {
					filesList.add(file.getName());
				}
			}
		}
		// The view reads "Files" (folder names), "rootPath" (the client root id) and "parentPath"
		// (the client-form path of the expanded node).
		request.setAttribute("Files", filesList);
		request.setAttribute("rootPath", displayLocation);
		request.setAttribute("parentPath", objectLoc);
		return "../filemanager/LoadFileManagerTree";
		}
		else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
			return "../responsePage";
			
		}
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTree Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	/**
	 * Lists all the files and folders in the selected tree node.
	 */
	@GetMapping(value = "/filemanageraction/getFiles.erwin")
	public String getFiles() {
		// Same prefix swap as the tree handlers: catFxId is cut from the front of objectLoc and
		// replaced by the active tab's folder.
		String treeLocation = request.getParameter("objectLoc");
		final String appLoc = ApplicationUtil.getDocumentsBasePath();
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in getFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}

		// Requires a logged-in user object on the request; its user id forms the per-user icon
		// folder documents-base/Users/<id>/Icons/ given to the listing view.
		UserDetails userDetails = ApplicationUtil.getUserObject(request);
		String id = userDetails.getUserId();
		String desktopIconImagesFolderPath =
				appLoc + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ id + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR;
		
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
			// Unlike the tree handlers, the prefix check here compares against the active tab's
			// own folder, so the listed path must lie inside that folder after normalization.
			final String activeTabPath = FileManagerHelper.getActiveTabPath(activeTab, catFxId);
			String path = "";
			final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
			String vulnerableHandlerText = activeTabPath;
			
			// The separator style of the tab folder is matched to that of the normalized
			// treeLocation, e.g. tab "D:\docs\tab" becomes "D:/docs/tab" when treeLocation uses
			// forward slashes, so startsWith compares like with like.
			if(FilenameUtils.normalize(treeLocation).contains("/"))
				vulnerableHandlerText = activeTabPath.replace('\\', '/');
			else
				vulnerableHandlerText = activeTabPath.replace('/', '\\');
				
				// With tab "D:/docs/tab", "D:/docs/tab/sub" passes, while "D:/docs/tab/../other"
				// normalizes to "D:/docs/other" and is rejected.
				if(FilenameUtils.normalize(treeLocation).startsWith(vulnerableHandlerText)){
			final File[] listFile = dirFile.listFiles();
			final ArrayList<Map<String, Object>> filesList = new ArrayList<Map<String, Object>>();
			if (listFile != null) {
				for (int i = 0; i < listFile.length; i++) {
					// One map per entry with keys filesName, filesLength, filesDate and filesType;
					// folders get an empty length and the type "Folder".
					final Map<String, Object> tempMap = new HashMap<String, Object>();
					if (listFile[i].isDirectory()) {
						tempMap.put("filesName", listFile[i].getName());
						tempMap.put("filesLength", "");
						tempMap.put("filesDate",
									DateFormatUtil.getFormattedDate(new Timestamp(listFile[i].lastModified()).toString()));
						tempMap.put("filesType", "Folder");
					} else {
						tempMap.put("filesName", listFile[i].getName());
						// The length is stored as a Long in bytes for files, while folders hold an
						// empty string under the same key, so the view sees mixed types.
						tempMap.put("filesLength", listFile[i].length());
						
						tempMap.put("filesDate",
								DateFormatUtil.getFormattedDate(new Timestamp(listFile[i].lastModified()).toString()));
							String fileName = listFile[i].getName();
							// The type is the text after the last dot: "report.tar.gz" gives "gz",
							// and a name with no dot gives index -1, so the whole name such as
							// "README" becomes the type.
							int extensionPos = listFile[i].getName().lastIndexOf('.');
							tempMap.put("filesType", fileName.substring(extensionPos + 1, fileName.length()));
						}
					filesList.add(tempMap);
				}
			}
			
			// Builds the absolute tab folder with a trailing separator, turns backslashes into
			// slashes and folds "//" to "/", only to use its length.
			final String desktopPath = FileManagerHelper.getActiveTabAbsoultePath(activeTab) + ApplicationUtil.AMM_FILE_SEPERATOR;
			path = desktopPath.replace('\\', '/').replace("//", "/");
			// Drops as many leading characters as that folder path has; treeLocation must be at
			// least that long, or substring fails.
			path = treeLocation.substring(path.length());
			
			
			// Removes every "/Files" occurrence as a regex match, so "x/Files/abc" becomes "x/abc"
			// and "x/FilesOld" becomes "xOld"; the result is the relative path shown to the user.
			path = path.replace('\\', '/').replaceAll("/Files", "");
			request.setAttribute("filesList", filesList);
			request.setAttribute("path", path);
			request.setAttribute("desktopIconImagesFolderPath", desktopIconImagesFolderPath);
			return "../filemanager/LoadFiles";
		} else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in getFiles Action:Invalid File Path");
			return "../responsePage";
			
		}
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in getFiles Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	/**
	 * If not exists already it creates folder with given name, if it exists already it renames the existing folder name
	 * with given new name.
	 */
	@PostMapping(value = "/filemanageraction/createAndupdateFolderName.erwin")
	public String createAndupdateFolderName() {
		// objectLoc names the folder to rename or, if absent, the placeholder folder to create
		// before it is renamed to objectname.
		String treeLocation = request.getParameter("objectLoc");
		final String tempNewFolderName = request.getParameter("objectname");
		// The new name must be a single path element; isPlainName rejects names containing folder
		// separators and "." or "..", but lets a null name through.
		if (!isPlainName(tempNewFolderName)) {
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
			return "../responsePage";
		}
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		
		boolean isSuccess;
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		File tempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		// Renames in place: the target is the same parent folder plus the new name, e.g.
		// "T/Docs/Old" with name "Reports" becomes "T/Docs/Reports"; renameTo returns false rather
		// than throwing on failure, and that drives the message.
		if (tempFile.exists()) {
			isSuccess = tempFile
					.renameTo(SaferFile.getInstance(FilenameUtils.normalize(tempFile.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
							+ tempNewFolderName)));
			request.setAttribute("responseText", isSuccess ? " Successfully updated" : " Failed to Update");
			} else {
			// Creation works in two steps: the folder at objectLoc is made (with any missing
			// parents) and then renamed to the requested name in the same parent, so objectLoc
			// "T/Docs/New" with name "Reports" leaves "T/Docs/Reports".
			tempFile.mkdirs();
			isSuccess = tempFile
					.renameTo(SaferFile.getInstance(FilenameUtils.normalize(tempFile.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
							+ tempNewFolderName)));
			// The failure text here still says "Update" even though this branch creates a folder.
			request.setAttribute("responseText", isSuccess ? " Successfully Created" : " Failed to Update");
			}
		return "../responsePage";
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in createAndupdateFolderName Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	
	/**
	 * Renames existing file name with the given new file name.
	 */
	public String updateFileName() {
		// Unlike the mapped handlers, objectLoc is used as a server path directly, without the
		// catFxId prefix swap or the isAllowedFilePaths check.
		String treeLocation = request.getParameter("objectLoc");
		final String tempNewFileName = request.getParameter("objectname");
		if (!isPlainName(tempNewFileName)) {
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in updateFileName Action:Invalid File Path");
			return "../responsePage";
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in updateFileName Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		File tempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		boolean isSuccess;
		if (tempFile.exists()) {
			// The new name gets a ".lnk" suffix added after normalizing: "T/Desk/Old.lnk" with
			// name "New" becomes "T/Desk/New.lnk".
			isSuccess = tempFile
					.renameTo(SaferFile.getInstance(FilenameUtils.normalize(tempFile.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
							+ tempNewFileName) +".lnk"));
			request.setAttribute("responseText", isSuccess ? " Successfully updated" : " Failed to Update");
		}
		// A missing file sets no responseText; the page is returned either way.
		return "../responsePage";
	}

	/**
	 * If not exists already it creates file with given name, if it exists already it renames the existing file name
	 * with given new file name.
	 */
	@PostMapping(value = "/filemanageraction/createAndUpdateFileName.erwin")
	public String createAndUpdateFileName() {
		// The body is wrapped so that the checked IOException from createNewFile can pass through
		// rethrow without a throws clause on the handler.
		try {
			
		String treeLocation = request.getParameter("objectLoc");
		
		String tempNewFileName = request.getParameter("objectname");
		if (!isPlainName(tempNewFileName)) {
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
			return "../responsePage";
		}
		/* validating the fileExtension is whitelisted */
		if(!ApplicationUtil.checkFileExtension(tempNewFileName)){
			response.setStatus(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE);
			request.setAttribute("responseText", "Malicious files are not allowed to upload");
			logger.error("Error Occured in createAndUpdateFileName : invalid file format");
			return "../responsePage";
		}
		
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		
		boolean isSuccess;
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		File tempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		// An existing file is renamed within its folder, the same way createAndupdateFolderName
		// renames folders.
		if (tempFile.exists()) {
			isSuccess = tempFile
					.renameTo(SaferFile.getInstance(FilenameUtils.normalize(tempFile.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
							+ tempNewFileName)));
			request.setAttribute("responseText", isSuccess ? " Successfully updated" : " Failed to Update");
		} else {
			// The parent folder is taken up to the last forward slash only, so "T/Docs/new.txt"
			// gives "T/Docs"; the path must contain a '/' or substring fails with index -1.
			File tobeTempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation.substring(0,
					treeLocation.lastIndexOf('/'))));
				if (!tobeTempFile.exists()) {
					// A failed mkdirs is only logged at debug level; createNewFile below then
					// throws if the folder is still missing, and that exception leaves through
					// rethrow.
					if(!tobeTempFile.mkdirs()){
						logger.debug("Failed to create directory");
					}
				}
				// An empty file is created at objectLoc first and then renamed to the requested
				// name in the same folder, mirroring folder creation.
				tempFile.createNewFile();

				isSuccess = tempFile
						.renameTo(SaferFile.getInstance(FilenameUtils.normalize(tempFile.getParentFile().getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
								+ tempNewFileName)));
				request.setAttribute("responseText", isSuccess ? " Successfully created" : " Failed to Create");
		}
		return "../responsePage";
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in createAndUpdateFileName Action:Invalid File Path");
			return "../responsePage";
			
		}
		}catch(Throwable e){throw rethrow(e);}
	}

	/**
	 * Deletes the selected folder.
	 */
	@PostMapping(value = "/filemanageraction/deleteFolder.erwin")
	public String deleteFolder() {
		boolean isSuccess;
		String treeLocation = request.getParameter("objectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in deleteFolder Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		// ApplicationUtil.deleteFolder reports success as a boolean, and that alone picks the
		// message.
		isSuccess = ApplicationUtil.deleteFolder(FilenameUtils.normalize(treeLocation));
		request.setAttribute("responseText", isSuccess ? "Successfully deleted" : " Failed to delete Folder");
        return "../responsePage";
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in deleteFolder Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	@GetMapping(value = "/filemanageraction/filePreview.erwin")
	public String filePreview() {
		// type chooses the response content type: "pdf" sends application/pdf with an inline
		// disposition, and any other value, null included, sends text/plain.
		String treeLocation = request.getParameter("objectLoc");
		final String type = request.getParameter("type");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in getFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		
		// The download name is the text after the last backslash, so "C:\Docs\a b.pdf" yields "a
		// b.pdf"; a path without backslashes keeps the whole path as the name. treeLocation must
		// be non-null here.
		String temp[] = treeLocation.split("\\\\");
		if ("pdf".equals(type)) {
			response.setContentType("application/pdf");
			try {
				// URL encoding turns the space into "+", giving "a+b.pdf" in the filename* header
				// value.
				String encodedFileName = URLEncoder.encode(temp[(temp.length - 1)],
						ApplicationConstants.CHARACTER_SET_ENCODING.toString());
				if(TextUtil.checkInvalidCharsinFileName(encodedFileName)){
					// Thrown only to reach the local catch below, which logs it; the header is
					// then left out and the file is still streamed.
					throw new IOException("Invalid charecters in the given fileName");
				}
				response.addHeader("content-disposition", "inline;" + " filename*="
						+ ApplicationConstants.CHARACTER_SET_ENCODING + "''" + encodedFileName + "; file*="
						+ ApplicationConstants.CHARACTER_SET_ENCODING + "''" + encodedFileName);
			} catch (UnsupportedEncodingException e) {
				logger.error("Exception Occured in filePreview Action", e);
				request.setAttribute("responseText", "Failed To Open File");
			} catch (IOException e) {
				logger.error("Invalid charecters in the given fileName - in filePreview Action",e);
				
			}
		} else {
			response.setContentType("text/plain");
		}
		try {
			// The allowed-path check comes after the content type and disposition header are set,
			// so a rejected path still has those headers on the response.
			if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
			File file = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
			if (file.exists()) {
				try (InputStream is = Files.newInputStream(file.toPath())) {
					try (OutputStream os = response.getOutputStream()) {
						// The whole file is read into memory first so that its exact byte count
						// can be sent as Content-length before the body is written.
						byte[] buf = IOUtils.toByteArray(is);
						response.setHeader("Content-length", "" + buf.length);
						os.write(buf);
						os.flush();
					}
				}
			}
			
			// A missing file writes nothing and sets no message; the same view is returned.
			return "../responsePage";
			}else{
		        request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in filePreview Action:Invalid File Path");
				return "../responsePage";
				
			}
		} catch (IOException e) {
			logger.error("Exception Occured in filePreview Action", e);
			request.setAttribute("responseText", "Failed To Open File");
			return "../responsePage";
		}
	}

	
	/**
	 * Copy the file from source location to destination location.
	 */
	@PostMapping(value = "/filemanageraction/copyFiles.erwin")
	public String copyFiles() {
		// Both source and destination arrive in client form and each goes through the catFxId
		// prefix swap and both path checks.
		String srcObjectLoc = request.getParameter("srcObjectLoc");
		String destObjectLoc = request.getParameter("destObjectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (srcObjectLoc != null && !"".equalsIgnoreCase(srcObjectLoc)) {
			final String subPath = srcObjectLoc.substring(catFxId.length());

			srcObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (destObjectLoc != null && !"".equalsIgnoreCase(destObjectLoc)) {
			final String subPath = destObjectLoc.substring(catFxId.length());

			destObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(srcObjectLoc)) {
			if(!ApplicationUtil.isValidPath(srcObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in copyFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		
		if (StringUtils.isNotBlank(destObjectLoc)) {
			if(!ApplicationUtil.isValidPath(destObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in copyFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		
		try {
			if(ApplicationUtil.isAllowedFilePaths(srcObjectLoc) && ApplicationUtil.isAllowedFilePaths(destObjectLoc)){
			File srcFile = SaferFile.getInstance(FilenameUtils.normalize(srcObjectLoc));
			// The copy lands under the destination folder with the source's own name, so source
			// "T/a/report.txt" and destination "T/b" give "T/b/report.txt".
			File destFile = SaferFile.getInstance(FilenameUtils.normalize(destObjectLoc) + ApplicationUtil.AMM_FILE_SEPERATOR + srcFile.getName());
			// For a folder, the destination folder is made first and then both absolute paths go
			// to ApplicationUtil.createFolderHierarchy; a plain file goes to
			// ApplicationUtil.copyFile.
			if (srcFile.isDirectory()) {
				if (!destFile.exists()) {
					if(!destFile.mkdirs()){
						logger.debug("Failed to create directory");
					}
				}
				ApplicationUtil.createFolderHierarchy(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
			} else {
				ApplicationUtil.copyFile(srcFile, destFile, true, true);
			}
		
			request.setAttribute("responseText", "Successfully Copied");
			return "../responsePage";
			}else{
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in copyFiles Action:Invalid File Path");
				return "../responsePage";
				
			}
		} catch (UncheckedIOException e) {
			request.setAttribute("responseText", "Failed To Copy File");
			logger.error("Exception Occured in copyFiles Action", e);
			return "../responsePage";
		}
	}

	/**
	 * Move the file from source location to destination location.
	 */
	@PostMapping(value = "/filemanageraction/moveFiles.erwin")
	public String moveFiles() {
		String srcObjectLoc = request.getParameter("srcObjectLoc");
		String destObjectLoc = request.getParameter("destObjectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (srcObjectLoc != null && !"".equalsIgnoreCase(srcObjectLoc)) {
			final String subPath = srcObjectLoc.substring(catFxId.length());

			srcObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (destObjectLoc != null && !"".equalsIgnoreCase(destObjectLoc)) {
			final String subPath = destObjectLoc.substring(catFxId.length());

			destObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(srcObjectLoc)) {
			if(!ApplicationUtil.isValidPath(srcObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in moveFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		
		if (StringUtils.isNotBlank(destObjectLoc)) {
			if(!ApplicationUtil.isValidPath(destObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in moveFiles Action:Invalid File Path");
				return "../responsePage";	
			}
		}
		try {
			if(ApplicationUtil.isAllowedFilePaths(srcObjectLoc) && ApplicationUtil.isAllowedFilePaths(destObjectLoc)){
			File srcFile = SaferFile.getInstance(FilenameUtils.normalize(srcObjectLoc));
			File destFile = SaferFile.getInstance(FilenameUtils.normalize(destObjectLoc) + ApplicationUtil.AMM_FILE_SEPERATOR
					+ srcFile.getName());
			// A folder is moved as copy-then-delete: the source is removed only after
			// createFolderHierarchy returns normally, and the boolean from deleteFolder is
			// ignored.
			if (srcFile.isDirectory()) {
				if (!destFile.exists()) {
					if(!destFile.mkdirs()){
						logger.debug("Failed to create directory");
					}
				}
				ApplicationUtil.createFolderHierarchy(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
				ApplicationUtil.deleteFolder(FilenameUtils.normalize(srcObjectLoc));
			} else {
				// Plain files go through ApplicationUtil.moveFile with the same target naming as
				// copyFiles.
				ApplicationUtil.moveFile(srcFile, destFile, true, false);
			}
		
			request.setAttribute("responseText", "Successfully Moved");
			return "../responsePage";
			}else{
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in moveFiles Action:Invalid File Path");
				return "../responsePage";
			}
		} catch (UncheckedIOException e) {
			request.setAttribute("responseText", "Failed To Move Files");
			logger.error("Exception Occured in moveFiles Action", e);
			return "../responsePage";
		}
	}

	/**
	 * Deletes the file manager's temporary folder with all its content.
	 */
	public String clearTempFiles() {

		boolean isSuccess;
		// APP_PATH is joined to "filemanager" without a separator, so it must already end in one
		// for the Temp folder path to be right.
		isSuccess = ApplicationUtil.deleteFolder(ApplicationUtil.APP_PATH + "filemanager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
		request.setAttribute("responseText", isSuccess ? "Successfully deleted" : " Failed to delete Folder");

		return "../responsePage";
	}

	@GetMapping(value = "/filemanageraction/loadFileManagerTreeForEdit.erwin")
	public String loadFileManagerTreeForEdit() {
		// Same path resolution and checks as loadFileManagerTree, but the view gets files and
		// folders as two lists.
		String rootObjectLoc = request.getParameter("rootobjectLoc");
		String objectLoc = request.getParameter("objectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			final String subPath = objectLoc.substring(catFxId.length());

			objectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;

		} else {
			rootObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, rootObjectLoc);
		}

		if (StringUtils.isNotBlank(rootObjectLoc)) {
			if(!ApplicationUtil.isValidPath(rootObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
				return "../responsePage";
			}
		}
		if (StringUtils.isNotBlank(objectLoc)) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
				return "../responsePage";
				
			}
		}

		String treeLocation;
		String displayLocation;
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			treeLocation = objectLoc;
			final String activeTabPath = FileManagerHelper.getActiveTabPath(activeTab, catFxId);
			displayLocation = catFxId;
			objectLoc = catFxId + objectLoc.substring(activeTabPath.length());
		} else {
			treeLocation = rootObjectLoc;
			displayLocation = request.getParameter("rootobjectLoc");
		}

		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		// Same separator matching and normalization prefix check as loadFileManagerTree.
		final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		String vulnerableHandlerText = treeLocation;
		if(FilenameUtils.normalize(treeLocation).contains("/"))
		vulnerableHandlerText = treeLocation.replace('\\', '/');
		else
			vulnerableHandlerText = treeLocation.replace('/', '\\');
		
		if(FilenameUtils.normalize(vulnerableHandlerText).startsWith(vulnerableHandlerText)){
		final File[] listFile = dirFile.listFiles();
		final List<String> fileList = new ArrayList<String>();
		final List<String> folderList = new ArrayList<String>();
		if (listFile != null) {
			for (File file : listFile) {
				if (file.isDirectory()) {
					folderList.add(file.getName());
				} else {
					fileList.add(file.getName());

				}
			}
		}
		// "Files" now holds plain file names and "Folder" holds folder names, for the
		// LoadFileManagerTreeForCat view.
		request.setAttribute("Files", fileList);
		request.setAttribute("Folder", folderList);
		request.setAttribute("rootPath", displayLocation);
		request.setAttribute("parentPath", objectLoc);
		return "../filemanager/LoadFileManagerTreeForCat";
		}
		else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
			return "../responsePage";
			
		}
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTreeForEdit Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	/**
	 * Load the content of the selected file to edit.
	 */
	@PostMapping(value = "/filemanageraction/getContentForCatSupportFile.erwin")
	@ResponseBody
	public String getContentForCatSupportFile() {
		// Because of @ResponseBody every return value is written as the body, so a missing file
		// yields null content and the error paths send their view-name string as text.
		String treeLocation = request.getParameter("objectLoc");
		
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(treeLocation)) {
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in getContentForCatSupportFile Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		
		String content = null;
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		final File tempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		if (tempFile.exists()) {
			// The file is read only if it exists, by its normalized path string.
			content = ApplicationUtil.readFileContent(FilenameUtils.normalize(treeLocation));
		}
		return content;
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in getContentForCatSupportFile Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	/**
	 * Saves the file content edited by user.
	 */
	@PostMapping(value = "/filemanageraction/saveAndContinueScriptForSupportFile.erwin")
	public String saveAndContinueScriptForSupportFile() {
		// scriptContent is written as given; there is no name or extension check here, only the
		// path checks on objectLoc.
		String content = request.getParameter("scriptContent");
		String objectLoc = request.getParameter("objectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (objectLoc != null && !"".equalsIgnoreCase(objectLoc)) {
			final String subPath = objectLoc.substring(catFxId.length());

			objectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(objectLoc)) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in saveAndContinueScriptForSupportFile Action:Invalid File Path");
				return "../responsePage";
				
			}
		} 
		String newFilePath = objectLoc ;
		try {
			if(ApplicationUtil.isAllowedFilePaths(newFilePath)){
			final File tempFile = SaferFile.getInstance(FilenameUtils.normalize(newFilePath));
			if (!tempFile.exists()) {
				// A mkdirs failure is only logged at debug level and the write is still tried; its
				// failure is then reported by the catch below.
				if(!tempFile.mkdirs()){
					logger.debug("Failed to create directory");
				}
			}
			// Any exception from the write, of any type, becomes the "Failed To Save " message.
			ApplicationUtil.writeContentToFile(FilenameUtils.normalize(newFilePath), content);
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
			return "../responsePage";
			}else{
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in saveAndContinueScriptForSupportFile Action:Invalid File Path");
				return "../responsePage";
			}
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save ");
			logger.error("Exception Occured in saveAndContinueScript Action", e);
			return "../responsePage";
		}
	}
	
	public String getDesktopIconAsJSON(){
		String objectLoc ;
		// objectLoc is a server folder used as given; a blank value skips isValidPath.
		if (StringUtils.isNotBlank(objectLoc = request.getParameter("objectLoc"))) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", false);
				return "../responsePage";
			}		
		}
		String iconName = "";
		String jsonText = request.getParameter("desktopIconJSON");
		boolean isSaved;
		try {
			JSONParser parser = new JSONParser();
			// The JSON text must parse to an object; a parse error or a non-object value is caught
			// below, logged, and leaves responseText unset.
			JSONObject json = (JSONObject) parser.parse(jsonText);
			// Only JSON with both "_configurationJSON" and "id" supplies the icon name from
			// "title"; otherwise iconName stays empty and the file is named just ".lnk".
			if(json.containsKey("_configurationJSON") && json.containsKey("id")){
				iconName = (String) json.get("title");
				if (!isPlainName(iconName)) {
					request.setAttribute("responseText", false);
					return "../responsePage";
				}
			
			}
			
			final java.io.File tempFile = SaferFile.getInstance(FilenameUtils.normalize(
					objectLoc + "/" + iconName + ".lnk"));
			// Existing icons are never overwritten: responseText is false if
			// <objectLoc>/<title>.lnk already exists, and true once a new one is written.
			if (tempFile.exists()) {
				isSaved = false;
			}else{
				
			isSaved = true;
				try (Writer fileWriter = new OutputStreamWriter(
						Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(objectLoc
								+ "/" + iconName + ".lnk")).toPath()),
						ApplicationConstants.CHARACTER_SET_ENCODING);) {
					// The icon file holds the full JSON object re-serialized by json-simple,
					// written in the application's configured character set.
					fileWriter.write(json.toJSONString());
				}
				}
			request.setAttribute("responseText", isSaved);
		} catch (Exception e) {
			final Logger logger = LogManager.getLogger(FileManagerAction.class.getName());
			logger.error("Exception occured in getDesktopIconAsJSON() method: " + e.getMessage(),e);
		}
		
		
		return "../responsePage";
	}
	
	public String getDesktopItemsByUser(){
		String objectLoc;
		// Builds the same per-entry data as getFiles but writes it directly as JSON text instead
		// of going through a view.
		if (StringUtils.isNotBlank(objectLoc = request.getParameter("objectLoc"))) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in getDesktopItemsByUser Action:Invalid File Path");
				return "../responsePage";
				
			}
		} 
		final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(objectLoc));
		final File[] listFile = dirFile.listFiles();
		ArrayList<Map<String, Object>> filesList = new ArrayList<Map<String, Object>>();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				// Using json-simple JSONObject as the map makes each entry's toString produce
				// JSON, so the list's toString of the form "[a, b]" comes out as a JSON array.
				final Map<String, Object> tempMap = new JSONObject();
				if (listFile[i].isDirectory()) {
					tempMap.put("filesName", listFile[i].getName());
					tempMap.put("filesLength", "");
					tempMap.put("filesDate",
								new Date(listFile[i].lastModified()).toString());
					tempMap.put("filesType", "Folder");
				} else {
					tempMap.put("filesName", listFile[i].getName());
					tempMap.put("filesLength", listFile[i].length());
					tempMap.put("filesDate",
							new Date(listFile[i].lastModified()).toString());
					String fileName = listFile[i].getName();
					int extensionPos = listFile[i].getName().lastIndexOf('.');
					tempMap.put("filesType", fileName.substring(extensionPos + 1, fileName.length()));
				}
				filesList.add(tempMap);
			}
		}
		response.setContentType("json/text");
		try {
			PrintWriter out = response.getWriter();
			out.write(new ArrayList<Map<String, Object>>(filesList).toString());
		} catch (IOException e) {
			throw rethrow(e);
		}
		// Returning null means no view is rendered; the JSON written above is the whole response.
		return null;
	}
	
	public String getDesktopIconsByUser(){
		String objectLoc;
		if (StringUtils.isNotBlank(objectLoc = request.getParameter("objectLoc"))) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in getDesktopIconsByUser Action:Invalid File Path");
				return "../responsePage";
				
			}
		} 
		// Each plain file's bytes are decoded and added as a string element, so the array holds
		// JSON strings that the client must parse again rather than nested objects.
		response.setContentType("json/text");
		final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(objectLoc));
		final File[] listFile = dirFile.listFiles();
		JSONArray jsonArry = new JSONArray();
		try{
			if (listFile != null) {
				for (int i = 0; i < listFile.length; i++) {
					if(!listFile[i].isDirectory()){
						try(InputStream is = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(objectLoc
								+ "/" + listFile[i].getName())).toPath());){
						byte[] buf = IOUtils.toByteArray(is);
						jsonArry.put(new String(buf, ApplicationConstants.CHARACTER_SET_ENCODING));
					}
				}else{
					// Folders get a fixed icon description with id "NF", the folder name as title,
					// a folder image, a 500 by 500 window at 100,100 and the window flags shown.
					jsonArry.put("{\"id\": \"NF\",\n"
									+ "\"title\":\"" + listFile[i].getName() + "\",\n"
									+ "\"icon\": \"JavaScripts/DesktopManager/images/extra/icons/Folder.png\",\n"
									+ "\"width\": 500,\n"
									+ "\"height\": 500,\n"
									+ "\"type\": \"Folder\",\n"
									+ "\"x\": 100,\n"
									+ "\"y\": 100,\n"
									+ "\"url\": \"\",\n"
									+ "\"minimizable\": true,\n"
									+ "\"maximizable\": true,\n"
									+ "\"movable\": true,\n"
									+ "\"resizable\": true,\n"
									+ "\"remberDim\": false\n"
								+ "}");
				}
					
				}

			}
		}catch (Exception e) {
			final Logger logger = LogManager.getLogger(FileManagerAction.class.getName());
			logger.error("Exception occured in getDesktopIconsByUser() method: " + e.getMessage(),e);
	}
		try {
			PrintWriter out = response.getWriter();
			out.write(jsonArry.toString());
		} catch (IOException e) {
			throw rethrow(e);
		}
		return null;
	}
	
	public String isDesktopPathExists(){
		String objectLoc;
		if (StringUtils.isNotBlank(objectLoc = request.getParameter("objectLoc"))) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", false);
				return "../responsePage";
			}
		}
		// responseText is the Boolean result of exists(); an invalid path also answers false
		// rather than an error message.
		final File pathFile = SaferFile.getInstance(FilenameUtils.normalize(objectLoc));
		try{
			if(pathFile.exists()){
				request.setAttribute("responseText", true);
			} else{
				request.setAttribute("responseText", false);
			}
		}catch (Exception e) {
			final Logger logger = LogManager.getLogger(FileManagerAction.class.getName());
			logger.error("Exception occured in isDesktopPathExists() method: " + e.getMessage(),e);
	}

		return "../responsePage";
	}
	
	public String copyDsktpIconsFrmAppPathToLoclPath(){
		// Copies the bundled desktop icons into documents-base/Users/<id>/DesktopSettings/Icons/;
		// the source path uses backslashes, and APP_PATH must end in a separator.
		final String appDsktpIconsPath = ApplicationUtil.APP_PATH + "JavaScripts\\DesktopManager\\images\\extra\\icons";
		final String appLoc = ApplicationUtil.getDocumentsBasePath();
		final UserDetails userDetails = ApplicationUtil.getUserObject(request);
		final String id = userDetails.getUserId();
		final String lclDsktpIconsPath = appLoc + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + id + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" +ApplicationUtil.AMM_FILE_SEPERATOR;
		final File dirFile = SaferFile.getInstance(appDsktpIconsPath);
		final File[] listFile = dirFile.listFiles();
		// The copy runs only when the bundled folder lists (non-null), so a missing source folder
		// is silently skipped.
		if (listFile != null) {
			ApplicationUtil.createFolderHierarchy(appDsktpIconsPath, lclDsktpIconsPath);
	}
return null;
	}
	
	@PostMapping(value = "/filemanageraction/testingFile.erwin")
	public String testingFile(){
		
		String treeLocation = request.getParameter("objectLoc");
	    final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
	
		if (treeLocation != null && !"".equalsIgnoreCase(treeLocation)) {
			final String subPath = treeLocation.substring(catFxId.length());

			treeLocation = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		// Reports existence only: any failed check leaves false, so the client cannot tell an
		// invalid path from a missing file.
		boolean isExists = false;
		if (StringUtils.isNotBlank(treeLocation)) {
			if(ApplicationUtil.isValidPath(treeLocation)){
                if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
				final SaferFile tempFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));			
				if(tempFile.exists()){
				isExists =true;	
				}
                }
			}
		}
		request.setAttribute("responseText", isExists);
		return "../responsePage";
		
	}
	
	public String desktopIconPreview() {
		final String treeLocation = request.getParameter("objectLoc");
		// The content type is always text/plain, whatever the file holds.
		response.setContentType("text/plain");
		if(StringUtils.isNotBlank(treeLocation)){
			if(!ApplicationUtil.isValidPath(treeLocation)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in desktopIconPreview Action:Invalid File Path");
				return "../responsePage";
			}
		}
		
		try {
			SaferFile file = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
			String filePath = treeLocation;
			
			// A relative path is resolved under APPLICATION_TEMP_PATH by string joining, so
			// "icons/a.png" becomes APPLICATION_TEMP_PATH + "icons/a.png"; the temp path must end
			// in a separator.
			if (!file.isAbsolute()) {
				filePath = ApplicationUtil.APPLICATION_TEMP_PATH + filePath;
			}
			try (InputStream is = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(filePath))
					.toPath())) {
				byte[] buf = IOUtils.toByteArray(is);
				// The servlet output stream is written but not closed here; only the input stream
				// is closed by the try block.
				ServletOutputStream os = response.getOutputStream();
				os.write(buf);
			}
			
		} catch (IOException e) {
			// Read errors are logged under the filePreview name and reported as "Failed To Open
			// File".
			logger.error("Exception Occured in filePreview Action", e);
			request.setAttribute("responseText", "Failed To Open File");
		}
		return "../responsePage";
	}
	
	/**
	 * Saves the given content as a new file in the selected folder.
	 */
	@PostMapping(value = "/filemanageraction/saveFileForSupportFile.erwin")
	public String saveFileForSupportFile() {
		
		String content = request.getParameter("scriptContent");
		String objectLoc = request.getParameter("objectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (objectLoc != null && !"".equalsIgnoreCase(objectLoc)) {
			final String subPath = objectLoc.substring(catFxId.length());

			objectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		}
		if (StringUtils.isNotBlank(objectLoc)) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in saveFileForSupportFile Action:Invalid File Path");
				return "../responsePage";
				
			}
		} 
		//validating file extension
		String fileName = request.getParameter("fileName");
		// fileName must be a single path element with a whitelisted extension; a bad extension
		// answers HTTP 415, as in createAndUpdateFileName.
		if (!isPlainName(fileName)) {
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in saveFileForSupportFile Action:Invalid File Path");
			return "../responsePage";
		}
		if(!ApplicationUtil.checkFileExtension(fileName)){
			response.setStatus(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE);
			request.setAttribute("responseText", "Malicious files are not allowed to upload");
			logger.error("Error Occured in saveFileForSupportFile Action: invalid file format");
			return "../responsePage";
		}
		// The target is the chosen folder plus the file name; isAllowedFilePaths below checks the
		// folder, not this joined path.
		String newFilePath = objectLoc + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
		try {
			if(ApplicationUtil.isAllowedFilePaths(objectLoc)){
			final File tempFile = SaferFile.getInstance(FilenameUtils.normalize(objectLoc));
			// The folder is created if missing, so saving into a new sub-folder works in one step;
			// a mkdirs failure is only logged.
			if (!tempFile.exists()) {
				if(!tempFile.mkdirs()){
					logger.debug("Failed to create directory");
				}
			}
			ApplicationUtil.writeContentToFile(FilenameUtils.normalize(newFilePath), content);
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
			return "../responsePage";
			}else{
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in saveFileForSupportFile Action:Invalid File Path");
				return "../responsePage";
			}
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save ");
			logger.error("Exception Occured in saveAndContinueScript Action", e);
			return "../responsePage";
		}
	}
	
	@GetMapping(value = "/filemanageraction/loadFileManagerTreeForSetup.erwin")
	public String  loadFileManagerTreeForSetup() {
		// Reads "rootObjectLoc" with a capital O, unlike the two other tree handlers.
		String rootObjectLoc = request.getParameter("rootObjectLoc");
		String objectLoc = request.getParameter("objectLoc");
		final String catFxId = request.getParameter("catFxId");
		final String activeTab = request.getParameter("activeTab");
		FileManagerHelper fileManagerHelper = new FileManagerHelper();
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			final String subPath = objectLoc.substring(catFxId.length());
			objectLoc = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + subPath;
		} else {
			rootObjectLoc = FileManagerHelper.getActiveTabPath(activeTab, rootObjectLoc);
		}
		if (StringUtils.isNotBlank(rootObjectLoc)) {
			if(!ApplicationUtil.isValidPath(rootObjectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
				return "../responsePage";
				
			}
		}
		if (StringUtils.isNotBlank(objectLoc)) {
			if(!ApplicationUtil.isValidPath(objectLoc)){
				request.setAttribute("responseText", "Invalid File Path");
				logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
				return "../responsePage";
			}
		}

		String treeLocation;
		String displayLocation;
		if (objectLoc != null && (!"".equalsIgnoreCase(objectLoc) || rootObjectLoc == null
				|| "".equalsIgnoreCase(rootObjectLoc))) {
			treeLocation = objectLoc;
			final String activeTabPath = FileManagerHelper.getActiveTabPath(activeTab, catFxId);
			displayLocation = catFxId;
			objectLoc = catFxId + objectLoc.substring(activeTabPath.length());
		} else {
			treeLocation = rootObjectLoc;
			displayLocation = request.getParameter("rootObjectLoc");
		}

		// From here on it matches loadFileManagerTreeForEdit, including the same view and
		// attribute names.
		if(ApplicationUtil.isAllowedFilePaths(treeLocation)){
		final File dirFile = SaferFile.getInstance(FilenameUtils.normalize(treeLocation));
		String vulnerableHandlerText = treeLocation;
		if(FilenameUtils.normalize(treeLocation).contains("/"))
		vulnerableHandlerText = treeLocation.replace('\\', '/');
		else
			vulnerableHandlerText = treeLocation.replace('/', '\\');
		
		if(FilenameUtils.normalize(vulnerableHandlerText).startsWith(vulnerableHandlerText)){
		final File[] listFile = dirFile.listFiles();
		final List<String> fileList = new ArrayList<String>();
		final List<String> folderList = new ArrayList<String>();
		if (listFile != null) {
			for (File file : listFile) {
				if (file.isDirectory()) {
					folderList.add(file.getName());
				} else {
					fileList.add(file.getName());

				}
			}
		}
		request.setAttribute("Files", fileList);
		request.setAttribute("Folder", folderList);
		request.setAttribute("rootPath", displayLocation);
		request.setAttribute("parentPath", objectLoc);
		return "../filemanager/LoadFileManagerTreeForCat";
		}
		else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
			return "../responsePage";
		}
		}else{
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in loadFileManagerTreeForSetup Action:Invalid File Path");
			return "../responsePage";
			
		}
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 */
	/**
	 * Checks that the given name is a single path element without any folder part.
	 */
	private static boolean isPlainName(String name) {
		// Accepts null, and otherwise only names equal to their own last path element:
		// "report.txt" passes, while "a/report.txt" (getName gives "report.txt"), "." and ".."
		// fail.
		return name == null || (name.equals(FilenameUtils.getName(name)) && !".".equals(name) && !"..".equals(name));
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked ones included, be thrown without being
	 * declared; the RuntimeException return type lets callers write "throw rethrow(e)" so the
	 * compiler treats that statement as ending the method, though the method itself never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
