/*
 * Spring controller under /download with three GET handlers that write file bytes straight to the
 * servlet response and then return null. downloadSysMgrCsv looks up a document record by id and
 * object type, checks the user's download permission for access-checked types, then streams the
 * file or writes a localized not-found message. downloadDataFileXSD hands its work to
 * EnvironmentPersister. downloadSysMgrExcellErrorFile streams a file under the application temp
 * path and deletes it afterwards. @SneakyThrows lets the I/O calls throw checked exceptions
 * without declaring them.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.util.TextUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.security.BaseSecureController;
import com.security.EnvironmentPersister;
import com.security.RolePermissionCache;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/download")
@SuppressWarnings("serial")
public class DownloadServlet extends BaseSecureController{
	
	private static Logger logger = LogManager.getLogger(DownloadServlet.class);
	
	@SneakyThrows
	@GetMapping("/downloadSysMgrCsv.erwin")
	public String downloadSysMgrCsv() {
       boolean isValidFile = true;
       String documentId = request.getParameter("documentId");
       String objectTypeId = request.getParameter("objectTypeId");
       DatabaseUtilDAO dao = new DatabaseUtilDAO();
       String documentPath = "";
       UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
       File file=null;

        ObjectDocumentVO vo  = dao.getDocumentDetails(documentId, objectTypeId);
        if(vo!=null){
            // Permission is checked only for types ApplicationUtil marks as access-checked and for
            // the system type; any other type downloads without a check. A non-numeric type id
            // makes parseInt throw NumberFormatException.
            if(ApplicationUtil.isAccessCheckObject(Integer.parseInt(vo.getObjectTypeId())) || AMMObjectTypes.SM_SYSTEM_ID.equals(vo.getObjectTypeId()) ){
            	APIConstants.Module objectModuleByTypeId = ApplicationUtil.getObjectModuleByTypeId(vo.getObjectTypeId());
            	String permission_id;

            	// The action is chosen from the requested objectTypeId, not the stored one: the
            	// test-case document type uses the TCM download action, and every other type uses
            	// the general one.
            	if(objectTypeId.equals(AMMObjectTypes.TCM_TESTCASE_DOC_ID)) {
            		permission_id = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(vo.getObjectTypeId()), PermissionServiceUtil.OBJECT_ACTION.TCM_DOCUMENTS_DOWNLOAD, objectModuleByTypeId );
            	}
            	else {
            		permission_id = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(vo.getObjectTypeId()), PermissionServiceUtil.OBJECT_ACTION.DOCUMENTS_DOWNLOAD, objectModuleByTypeId);
            	}

                // System documents are checked with an empty object id; other types use the
                // record's own object id.
                String objectId = AMMObjectTypes.SM_SYSTEM_ID.equals(vo.getObjectTypeId()) ? "" : vo.getObjectId();
                boolean isRoleOrUserPermitted = ApplicationUtil.isRoleOrUserPermitted(objectId, vo.getObjectTypeId(), permission_id, userDetails);
                if(!isRoleOrUserPermitted){
                	// Denied users get the invalidaccess view, with the response type marked as a
                	// download.
                	request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.DOWNLOAD.name());
                    return "invalidaccess";
                }
            }
            documentPath = vo.getObjectDocumentPath();

        }else{
            isValidFile = false;
        }

        // The stored path is HTML-unescaped before normalizing, so "&amp;" in a name becomes "&";
        // normalizing then collapses dot segments, so "docs/a/../b.csv" becomes "docs/b.csv".
        documentPath = StringEscapeUtils.unescapeHtml4(documentPath);
        documentPath = FilenameUtils.normalize(documentPath);
        file = SaferFile.getInstance(documentPath);
        if (!file.exists()) {
            isValidFile = false;
        }
        if (!isValidFile) {
            // The error body is two localized messages joined by "<br>"; getSession(false) does
            // not create a session.
            response.getOutputStream().write(TextUtil.convertToBytes(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docnotfound")));
            response.getOutputStream().write(TextUtil.convertToBytes("<br>"));
            response.getOutputStream().write(TextUtil.convertToBytes(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.plsreptoadmin")));
            return null;
        } else {
            response.setContentType("application/download");
            String baseName = FilenameUtils.getBaseName(documentPath);
            String extension = FilenameUtils.getExtension(documentPath);
            TextUtil.setFileNameToResponse(response, baseName, extension);
            try (InputStream fin = Files.newInputStream(file.toPath());
                     DataInputStream din = new DataInputStream(fin);
                     OutputStream out = response.getOutputStream();) {
                int count;
                byte[] buffer = new byte[1024];
                // Copies 1024 bytes at a time until read returns -1 at end of stream;
                // try-with-resources then closes the file and the response stream.
                while ((count = din.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
        }
        return  null;
	}

	@GetMapping("/downloadDataFileXSD.erwin")
	public String downloadDataFileXSD() {
        String dataFileName = request.getParameter("dataFileName");
        EnvironmentPersister persister = new EnvironmentPersister();
        try {
        	EnvironmentPersister.downloadDataFileXSD(dataFileName,request ,response);
        } catch (DaoException | IOException e) {
			logger.error("Exeption Occured in downloadDataFileXSD() method : ",e);
		}
        return null;
	}
	
	@SneakyThrows
	@GetMapping("/downloadSysMgrExcellErrorFile.erwin")
    @ResponseBody
	public String downloadSysMgrExcellErrorFile() {
       String errPath = request.getParameter("errPath");
       // errPath is appended to the temp path as sent, with no separator added, and the
       // allowed-path check runs on this joined string before it is normalized.
       String filePath = ApplicationUtil.APPLICATION_TEMP_PATH+errPath;

        if (ApplicationUtil.isAllowedFilePaths(filePath)) {
            // tpFile supplies only the download name; errFile below is a second instance over the
            // same normalized path that is read and then deleted.
            File tpFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));

            response.setContentType("application/download");
            String baseName = FilenameUtils.getBaseName(tpFile.getName());
            String extension = FilenameUtils.getExtension(tpFile.getName());
            TextUtil.setFileNameToResponse(response, baseName, extension);
            File errFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));
            try (InputStream fin = Files.newInputStream(errFile.toPath());
                     DataInputStream din = new DataInputStream(fin);
                     OutputStream out = response.getOutputStream()) {
                int count;
                byte[] b = new byte[1024];
                while ((count = din.read(b)) > 0) {
                    out.write(b, 0, count);
                }
            }
            // Deleting after the copy means each error file can be downloaded once; a failed
            // delete is only logged at debug level.
            boolean bDelete = errFile.delete();
            if (!bDelete) {
                logger.debug("Failed to delete file");
            }

        } else {
            request.setAttribute("List", "Invalid File Path");
            request.setAttribute("option", "exp");
            // With @ResponseBody, the returned "success" is written as the response body rather
            // than resolved as a view name.
            return "success";
        }
    return null;
	}
	
}
