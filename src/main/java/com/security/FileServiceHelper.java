/*
 * Provides authenticated file upload and download for the web service layer. uploadFile checks
 * credentials through AuthService and stores the attached bytes in a new timestamp-named folder
 * under the documents base path via saveUploadedFile. It returns the resulting RequestStatus
 * nested under "Output", as JSON, or as XML when format is "xml". downloadFile authenticates the
 * same way, resolves a document path to an absolute file and returns it as a DataHandler, or null.
 * Each download outcome is recorded through appendDownloadLog, which appends a timestamped line to
 * one shared log file under the application temp path.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class FileServiceHelper {

	/**
	 * Servlet request read from the web service context and passed to authenticate with the
	 * credentials; it is null when the object is built with the no-argument constructor.
	 */
	private final HttpServletRequest request;
	private final AuthService authHelper = new AuthService();
	private static final Logger log = LogManager.getLogger(FileServiceHelper.class);

	public FileServiceHelper() {
		this(null);
	}

	/**
	 * @param context
	 */
	public FileServiceHelper(WebServiceContext context) {
		if (Objects.isNull(context)) {
			request = null;
		} else {
			// The key is the standard JAX-WS message context property holding the servlet request,
			// and the cast assumes the endpoint runs in a servlet container.
			request = (HttpServletRequest) context.getMessageContext().get("jakarta.xml.ws.servlet.request");
		}
	}

	public final String uploadFile(final String userName, final String password, 
									final String format, final DataHandler requestFile, 
									final String outputFileName) {
		
		
		final JSONObject jobjResponse = new JSONObject();
		String strFileId = null;
		RequestStatus requestStatus = null;
		final ObjectMapper objectMapper = new ObjectMapper();
		try {
			requestStatus = authHelper.authenticate(userName, password, request);
			
			// A failed login returns here in the requested format, so the XML/JSON branch at the
			// end is not reached.
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				requestStatus=saveUploadedFile(requestFile,outputFileName);
				// The RequestStatus is serialized with Jackson and parsed back into a JSONObject,
				// so "Output" nests as an object rather than as a quoted string.
				strFileId = objectMapper.writeValueAsString(requestStatus);
				jobjResponse.put("Output", new JSONObject(strFileId));
			}
		} catch (Exception e) {
			// After an exception the response is built from the still-empty JSONObject, so the
			// caller receives "{}" (or its XML conversion) with no "Output" key.
			log.error("Exeption Occured in class "+FileServiceHelper.class.getSimpleName()+", method uploadFile",e);
		}
		// The comparison ignores case, and any other value, including null, yields JSON.
		if ("xml".equalsIgnoreCase(format)) {
			return CatTemplateService.jsonToXml(jobjResponse.toString());
		} else {
			return jobjResponse.toString();
		}
	}
	
	/**
	 * Checks run in order: name present, extension present, resolved path inside the upload
	 * folder. The first failure returns requestSuccess false with a message and writes nothing. On
	 * success userObject holds the path relative to the documents base. Any exception becomes a
	 * failed status that carries the exception message as its description.
	 */
	private static RequestStatus saveUploadedFile(final DataHandler requestFile,final String outputFileName) {
		RequestStatus requestStatus=new RequestStatus();
		try {
			// The literal "?" counts as missing, the same as null and the empty string.
			if (outputFileName==null || "".equals(outputFileName) || "?".equals(outputFileName)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("outputFileName is mandatory");
				return requestStatus;
			}
			// FilenameUtils returns the text after the last dot of the final name segment, e.g.
			// "report.csv" gives "csv", while "report" or "report." gives "" and is rejected.
			String fileExtension=FilenameUtils.getExtension(outputFileName);
			if (fileExtension==null || "".equals(fileExtension)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("outputFileName extension is mandatory");
				return requestStatus;
			}
			
			final String basePath = ApplicationUtil.getDocumentsBasePath();
			byte[] inputBytes=null;
			try (InputStream in = requestFile.getInputStream()) {
				// The whole attachment is buffered in memory before any directory is created.
				inputBytes=IOUtils.toByteArray(in);
			} 
			final Timestamp timestamp = new Timestamp(new Date().getTime());
			// The folder name is the current epoch time in milliseconds written as decimal digits.
			final String uniqueFolderName = timestamp.getTime() + "";
			final String path = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + "WebServiceUploads" + ApplicationUtil.AMM_FILE_SEPERATOR + uniqueFolderName;
			File file = new File(path);
			if (!file.exists()) {
				// A failed mkdir is only logged; writeByteArrayToFile below creates missing parent
				// directories itself.
				if (!file.mkdir()) {
					log.debug("Failed to create directory");
				}
			}
			final String uploadedFileName=path+ApplicationUtil.AMM_FILE_SEPERATOR+outputFileName;
			File uploadedFile=new File(uploadedFileName);
			// reject output names that would resolve outside the upload folder
			if (!uploadedFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to upload the file");
				return requestStatus;
			}
			FileUtils.writeByteArrayToFile(uploadedFile, inputBytes);
			// Success is judged only by the file existing after the write.
			if (uploadedFile.exists()) {
				final String relativePath = ApplicationUtil.getDocumentRelativePath(uploadedFileName);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("File uploaded successfully");
				requestStatus.setUserObject(relativePath);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to upload the file");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to upload the file");
			requestStatus.setStatusDescription(e.getMessage());
			log.debug("Exception Occured",e);
		}
		return requestStatus;
	}
	
	

	/**
	 * This method will download a file from server through web service
	 * call
	 */
	public final DataHandler downloadFile(final String userName, final String password, final String documentPath) {
		// Returns null when authentication fails, the path is blank or invalid, the file is
		// missing or is a directory, or a DaoException occurs. Each of these outcomes, and
		// success, is written to the download log through appendDownloadLog.
		RequestStatus requestStatus = null;
		DataHandler dataHandler = null;
		final StringBuilder builder = new StringBuilder();

		try {
			requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				appendDownloadLog(builder, CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), "json"));
			} else {
				if (StringUtils.isNotBlank(documentPath)) {
					String filePath = ApplicationUtil.getDocumentAbsolutePath(documentPath);
					// A blank resolved path skips isValidPath and goes on to SaferFile, where the
					// exists check decides.
					if (StringUtils.isNotBlank(filePath) && !ApplicationUtil.isValidPath(filePath)) {
						appendDownloadLog(builder, "Invalid File Path : " + filePath);
						log.error("Invalid File Path");
						return null;
					}

					File file = SaferFile.getInstance(filePath);
					if (file.exists() && !file.isDirectory()) {
						// The DataHandler refers to the file by path; FileDataSource opens the
						// file only when the caller reads from the handler.
						FileDataSource fileDatasource = new FileDataSource(filePath);
						dataHandler = new DataHandler(fileDatasource);
						appendDownloadLog(builder, "File Downloaded Successfully");
					} else {
						appendDownloadLog(builder, "The given file does not exists  : " + file.getPath());
						log.error("The gven file does not exists");
					}
				} else {
					appendDownloadLog(builder, "Invalid File Path");
					log.error("Invalid File Path");
				}
			}
		} catch (DaoException e) {
			appendDownloadLog(builder, e.getMessage());
			log.error("Exeption Occured in class "+FileServiceHelper.class.getSimpleName()+", method downloadFile",e);
		}
		return dataHandler;
	}

	/**
	 * Makes sure the temp directory exists, then appends a timestamp, a space, the message and the
	 * platform line separator to the builder. It writes the builder's entire content to
	 * DownloadFile.log, so a builder reused across calls writes its earlier entries again. IO
	 * errors are only logged.
	 */
	public static void appendDownloadLog(final StringBuilder builder, final String string) {
		final String dirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
		File file = SaferFile.getInstance(dirPath);
		if (!file.exists()) {
			if (!file.mkdir()) {
				log.debug("Failed to create directory");
			}
		}
		final String filePath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "DownloadFile.log";
		file = SaferFile.getInstance(filePath);
		// CREATE together with APPEND keeps earlier entries and creates the file on first use.
		try (final OutputStream stream = Files.newOutputStream(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
			final String newLine = System.getProperty("line.separator");
			builder.append(LocalDateTime.now());
			builder.append(' ');
			builder.append(string);
			builder.append(newLine);
			stream.write(TextUtil.convertToBytes(builder.toString()));
			stream.flush();
		} catch (IOException ex) {
			log.error(ex.getMessage());
		}
	}

}
