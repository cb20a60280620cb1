/*
 * Accepts multipart uploads into a per-upload folder under the documents base path and streams
 * stored documents back as attachments for a REST layer. Both public entry points first pass the
 * held servlet request to ApplicationUtil.getUtilObject with "FileResource" and go on only when
 * the returned status reports success. uploadFile checks the extension and emptiness, then hands
 * off to upload, which writes the file and returns its document-relative path. downloadFile turns
 * a relative location into an absolute path, checks it, and returns the whole file as an
 * octet-stream body. The request is the only shared state and is fixed at construction.
 */
package com.ads.services.webservice.rest.helper;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.FileServiceHelper;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;

public class FileResourceHelper 
{
	private final HttpServletRequest request;
	private static final Logger LOGGER = LogManager.getLogger(FileResourceHelper.class);
	public FileResourceHelper()
	{
		this(null);
	}
	public FileResourceHelper(HttpServletRequest request) 
	{
		// Both branches store the argument as given, so a null request stays null; the no-argument
		// constructor relies on this.
		if(Objects.isNull(request)) 
		{
			this.request = null;
		}
		else {
			this.request = request;
		}
	}
	@SneakyThrows
	public ResponseEntity<RequestStatus> uploadFile(MultipartFile file)
	{
		RequestStatus status  = null;
		try 
		{	
			status = ApplicationUtil.getUtilObject(request, "FileResource");
			if(status.isRequestSuccess()) 
			{
				// The extension comes from the client-supplied name, e.g. "report.pdf" gives "pdf"
				// while "README" gives "" and is rejected before the emptiness check.
				String extension = FilenameUtils.getExtension(file.getOriginalFilename());
				if(StringUtils.isBlank(extension))
				{
					status.setRequestSuccess(false);
					status.setStatusMessage("File extension is mandatory");
					return ResponseEntity.ok().body(status);
				}
				else if (!file.isEmpty()) 
				{
					// The original name becomes the output name; upload keeps only its final path
					// segment.
					status = upload(file, file.getOriginalFilename());
					return ResponseEntity.ok().body(status);
				}
				else 
				{
					// A fresh status replaces the authorization status, so none of its fields
					// carry into this reply.
					status = new RequestStatus<>();
					status.setRequestSuccess(false);
					status.setStatusMessage("Empty file");
					return ResponseEntity.ok().body(status);
				}
			}
			else 
			{
				// An authorization failure ends as a thrown exception rather than a status body.
				throw new Exception("Login Failed Unauthorized User Access");
			}
		}
		catch (Throwable t) 
		{
			throw t;
		}
		
	}
	/**
	 * Errors from the transfer are reported through the returned status rather than thrown, so
	 * callers only need to check isRequestSuccess.
	 */
	public RequestStatus upload(MultipartFile file, String outputFile)
	{
		 
		RequestStatus status = new RequestStatus();
			
	    try
	    {
	        File targetFile = null;
	        if(StringUtils.isBlank(outputFile))
	        {
	        	status.setRequestSuccess(false);
	        	status.setStatusMessage("outputFileName is mandatory");
	    		return status;
	        }
	        String extension = FilenameUtils.getExtension(outputFile);
	        if(StringUtils.isBlank(extension))
	        {
	        	status.setRequestSuccess(false);
	        	status.setStatusMessage("outputFileName extension is mandatory");
	    		return status;
	        }
	        
	        String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
	        // The millisecond value of this timestamp names the per-upload directory.
	        Timestamp timestamp = new Timestamp(new Date().getTime());
	        String uploadsDirPath = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"WebServiceUploads";
	        File uploadsDir = new File(uploadsDirPath);
	        // mkdir creates a single level, so the documents base path must already exist; a
	        // failure is only logged at debug level and the method carries on.
	        if(!uploadsDir.exists()) 
	        {
	        	boolean isCreated = uploadsDir.mkdir();
	        	if(!isCreated) 
	        	{
	        		LOGGER.debug("Failed to create WebServiceUploads directory");
	        	}
	        }
	        // each upload goes into its own directory named after the current time
	        String tempDirPath = uploadsDirPath+ApplicationUtil.AMM_FILE_SEPERATOR+timestamp.getTime();
	        File tempDir = new File(tempDirPath);
	        // An upload in the same millisecond finds this directory already present and writes
	        // into it.
	        if(!tempDir.exists()) 
	        {
	        	boolean isCreated = tempDir.mkdir();
	        	if(!isCreated) 
	        	{
	        		LOGGER.debug("Failed to create Temp directory");
	        	}
	        }
	        // getName strips any directory part of the name, e.g. "a/b/c.txt" becomes "c.txt", so
	        // the file always lands directly inside the timestamp directory.
	        String targetPath = tempDirPath+ApplicationUtil.AMM_FILE_SEPERATOR+FilenameUtils.getName(outputFile);
	        // absolute: the servlet container reads a relative path against its multipart folder
	        targetFile = new File(targetPath).getAbsoluteFile();
	        file.transferTo(targetFile);
	    
	        // Success is confirmed by the file being on disk, and the caller receives the
	        // document-relative path as the user object.
	        if(targetFile.exists()) 
	        {
	        	String documentRelativePath = ApplicationUtil.getDocumentRelativePath(targetPath);
	        	status.setRequestSuccess(true);
	        	status.setStatusMessage("File uploaded successfully");
	        	status.setUserObject(documentRelativePath);
	        }
	        else 
	        {
	        	status.setRequestSuccess(false);
	        	status.setStatusMessage("Failed to upload the file");
	        }
	        
	    }
	    catch (IOException | IllegalArgumentException | IllegalStateException e) 
	    {
	    	// IllegalStateException covers a multipart file that was already moved; the exception
	    	// text goes into the status description.
	    	status.setRequestSuccess(false);
	    	status.setStatusMessage("Failed to upload the file");
	    	status.setStatusDescription(e.getMessage());
	        LOGGER.debug("Exception Occured", e);
	    }
	    
	    return status;
	}
	
	@SneakyThrows
	public ResponseEntity<Resource> downloadFile(String fileLocation)
	{	
		// Collects download log text through FileServiceHelper for each outcome.
		StringBuilder builder = new StringBuilder();
		HttpHeaders headers = new HttpHeaders();
		// Stays null when the file is missing, which yields a 200 reply with an empty body.
		ByteArrayResource resource = null;
		try 
		{
			RequestStatus status = ApplicationUtil.getUtilObject(request, "FileResource");
			if(status.isRequestSuccess()) 
			{
				// A blank or null location has no extension either, so this check throws before
				// the blank test below.
				String extension = FilenameUtils.getExtension(fileLocation);
				if(StringUtils.isBlank(extension))
				{
					throw new Exception("File extension is mandatory");
				}
				
				if(StringUtils.isNotBlank(fileLocation))
				{ 
			       String filePath = ApplicationUtil.getDocumentAbsolutePath(fileLocation);
			       if(StringUtils.isNotBlank(filePath))
				   {
				    if(!ApplicationUtil.isValidPath(filePath)) 
				    {
				    	FileServiceHelper.appendDownloadLog(builder, "Invalid File Path : "+filePath);
				    	LOGGER.error("Invalid File Path");
				    	// An invalid path ends with a null return, not a ResponseEntity.
				    	return null;
				    }
				   }
			       File file = SaferFile.getInstance(filePath);
				    // Directories are excluded, so only a regular existing file is served.
				    if(file.exists() && !file.isDirectory())
				    { 
				      headers.add("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
				      // These three headers ask clients and proxies not to cache the download.
				      headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
				      headers.add("Pragma", "no-cache");
				      headers.add("Expires", "0");
				      Path path = Paths.get(filePath);
				      // The whole file is read into memory before the reply is built.
				      resource = new ByteArrayResource(Files.readAllBytes(path));
				      FileServiceHelper.appendDownloadLog(builder, "File Downloaded Successfully");
				    }
				    else 
				    {
				    	FileServiceHelper.appendDownloadLog(builder, "The given file does not exists  : "+file.getPath());
				    	LOGGER.error("The gven file does not exists");
				    }
				}
				else 
				{
			    	FileServiceHelper.appendDownloadLog(builder, "Invalid File Path");
			     	LOGGER.error("Invalid File Path");
			    }
				return ResponseEntity.ok()
				        .headers(headers)
				        .contentType(MediaType.APPLICATION_OCTET_STREAM)
				        .body(resource);
			
			}
			else 
			{
				throw new Exception("Login Failed Unauthorized User Access");
			}
		}
		catch (Throwable t) 
		{
			throw t;
		}
	}
}
