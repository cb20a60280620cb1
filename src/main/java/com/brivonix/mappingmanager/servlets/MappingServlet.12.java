package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.InputSanitizer;
import com.security.DocumentFiles;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;

import jakarta.servlet.ServletOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.w3c.dom.Document;

@Controller
public class MappingServlet extends BaseSecureController{
	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());
	
		@PostMapping(value = "/mapping/saveEmailDetails.erwin")
		public  @ResponseBody String saveEmailDetails(MappingManagerForm mmform,@RequestParam(name="type") String type)
		{
			UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper helper=new MappingHelper(user);
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("FROM_EMAIL", mmform.getFromEmail());
				properties.setProperty("HOST", mmform.getHost());
				properties.setProperty("HOST_PORT", mmform.getHostPort());
				properties.setProperty("EMAIL_USE_SSL", mmform.getEmailUseSSL());
				properties.setProperty("EMAIL_USE_TSL", mmform.getEmailUseTSL());
				properties.setProperty("ADMIN_EMAIL_USER_NAME", mmform.getAdminEmailUsername());
				properties.setProperty("ADS_EMAIL_SETTINGS", mmform.getEmailPreferenceType());
				properties.setProperty("EMAIL_USE_AUTHENTICATION", mmform.getEnableAuthentication());
				RequestStatus requestStatus=helper.configureSmtpSettings(properties);
				if(requestStatus.isRequestSuccess()){
					EmailUtil.updateEmailProperties(properties, "DEFAULT");
					BasicNode mcNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);										
	        		JSONObject jsonObj = new JSONObject();							
					jsonObj.put("EMAIL_PROPS", "{}");
					mcNode.setUserData(jsonObj.toString());
					// notify listeners that the application email preferences changed
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.type = EventUtil.EventType.UPDATE;
					eventFilter.node = mcNode;
					eventFilter.name = user.getUserId();
					eventsManager.handleRequest(eventFilter);

				}	
			}
			request.setAttribute("mode", "view");
			return null;
		}
		@PostMapping(value = "mapping/saveEmailPassword.erwin")
		public String saveEmailPassword(){
			UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String emailPassword=InputSanitizer.sanitize(request.getParameter("newPwd"));
			Properties properties=new Properties();
			properties.setProperty("FROM_EMAIL_PWD", emailPassword);
			RequestStatus requestStatus=mappingHelper.saveEmailSettings(properties);
			request.setAttribute("responseText", requestStatus.isRequestSuccess());
			return "../responsePage";
		}
		@PostMapping(value = "mapping/validatePassword.erwin")
		public String validatePassword(){
			MappingHelper mappingHelper=new MappingHelper();
			RequestStatus requestStatus = mappingHelper.getRequestStatus();
			request.setAttribute("responseText", requestStatus.isRequestSuccess());
			return "../responsePage";
		}
		@PostMapping(value = "mapping/saveMMEmailDetails.erwin")
		public @ResponseBody String saveMMEmailDetails(MappingManagerForm mmform)
		{
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String type=request.getParameter("type");
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("USER_CREATION_MESSAGE", mmform.getUserCreationMessage());
				properties.setProperty("USER_CREATION_SUBJECT", mmform.getUserCreationSubject());	
				properties.setProperty("FORGOT_PASSWORD_SUBJECT", mmform.getForgotPasswordSubject());
				properties.setProperty("CC_MESSAGE", mmform.getCcMessage());
				properties.setProperty("ASSIGNMENT_SUBJECT", mmform.getAssignmentSubject());
				
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION",mmform.getSendEmailOnNewMapCreation());
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT",mmform.getSendEmailOnNewMapCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE",mmform.getSendEmailOnNewMapCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION",mmform.getAddCommentsOnNewMapCreation());
				
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING",mmform.getSendEmailOnSaveMapping());
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT",mmform.getSendEmailOnSaveMappingSubject());
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE",mmform.getSendEmailOnSaveMappingMessage());
				properties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING",mmform.getGetAddCommentsOnSaveMapping());
				
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION",mmform.getSendEmailOnVersionCreation());
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT",mmform.getSendEmailOnVersionCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE",mmform.getSendEmailOnVersionCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION",mmform.getAddCommentsOnVersionCreation());
				
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP",mmform.getSendEmailOnCopyMap());
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT",mmform.getSendEmailOnCopyMapSubject());
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE",mmform.getSendEmailOnCopyMapMessage());
				properties.setProperty("ADD_COMMENTS_ON_COPY_MAP",mmform.getAddCommentsOnCopyMap());
				
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP",mmform.getSendEmailOnMapMerge());
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT",mmform.getSendEmailOnMapMergeSubject());
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE",mmform.getSendEmailOnMapMergeMessage());
				properties.setProperty("ADD_COMMENTS_ON_MERGE_MAP",mmform.getAddCommentsOnMapMerge());
				
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION",mmform.getSendEmailOnUploadXML());
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT",mmform.getSendEmailOnUploadXMLSubject());
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE",mmform.getSendEmailOnUploadXMLMessage());
				properties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION",mmform.getAddCommentsOnUploadXML());
				
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE",mmform.getSendEmailOnBaseLineCreation());
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT",mmform.getSendEmailOnBaseLineCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE",mmform.getSendEmailOnBaseLineCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_BASE_LINE",mmform.getAddCommentsOnBaseLineCreation());		
	
				mappingHelper.saveNotificationSettings(properties);
			}
			request.setAttribute("mode", "view");
			return null;
		}
		@PostMapping(value = "/mapping/saveRMEmailDetails.erwin")
		public String saveRMEmailDetails()
		{
			UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String type=request.getParameter("type");
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", mappingManagerForm.getEmailMigrationObjectSubject());
				properties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", mappingManagerForm.getEmailResetPasswordMessage());
				properties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", mappingManagerForm.getEmailResetPasswordSubject());
								
				mappingHelper.saveEmailProperties(properties);
			}
			request.setAttribute("mode", "view");
			return null;
		}
		public String mmSettings() {
			return "mmsettings";
		}
		public  String csmSettings() {
			return "csmsettings";
		}
		public  String rsmSettings() {
			return null;
		}
		public  String smSettings() {
			return null;
		}
		public  String miscellaneousSettings() {
			return "miscsettings";
		}
		public  String getplugins() {
			return "plugin";
		}
		public  String loadCSMSettings() {
			return "csmsetting";
		}
		
		public  String help() {
			return "help";
		}
		public  String codesetManager() {
			return "codesetmanager";
		}
		
		public String impactAnalysisTree(){
			String mapCriteria = request.getParameter("mapcriteria");
			String treeType = request.getParameter("treeType");
			if(treeType == null)
				treeType = "exportAll";
			request.setAttribute("treeType", treeType);
			request.setAttribute("mapcriteria", mapCriteria);
			return "ExportsTree";
		}
		
		@SneakyThrows
		public String exportDS()
	    {
		    response.setContentType("application/zip");
		    StringBuffer sb = (StringBuffer)session.getAttribute("sb");
		    String exportType = (String)session.getAttribute("exportType");
		    ServletOutputStream st1 = response.getOutputStream();
		    
			try{
				try (ZipOutputStream zst = new ZipOutputStream(st1)) {		
					BufferedOutputStream bst = new BufferedOutputStream(new DataOutputStream(st1));
					bst.close();
					
					Document doc = parseXmlFile(sb, ApplicationUtil.APP_PATH, exportType);
					
					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APP_PATH + sb + "_Export.xml");
					StreamResult result = new StreamResult(file);
					
					TransformerFactory transformerFactory = TransformerFactory.newInstance();	
					transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			        Transformer transformer = transformerFactory.newTransformer();
			        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			        transformer.transform(source, result);
			        
					String XmlFileName = ApplicationUtil.APPLICATION_TEMP_PATH + sb + "_Export.xml";
					
					TextUtil.setFileNameToResponse(response, sb.toString(), "zip");
					zst.putNextEntry(new ZipEntry(sb.append(".xml").toString()));
					
					try (BufferedInputStream bis = new BufferedInputStream(Files.newInputStream(Paths.get(XmlFileName)))) {
				    	for (int i1 = 0; (i1 = bis.read()) > 0; ) {
				    		zst.write(i1);
			            }
				    		zst.flush();
				    }
		         }	
			}
			catch (TransformerConfigurationException ex)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp" );
				return "/Successpage";
			}
			catch (TransformerException tException)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp" );
				return "/Successpage";
			}
			catch (Exception ex)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp");
				return "/Successpage";
			}
			return null;
	    }
		public String mmVesionSettings(){
			return "versionsetting";
		}
		@GetMapping(value="/mapping/downloadTemplate.erwin")
		public @ResponseBody String downloadTemplate()
		{ 
			MappingHelper mappingHelper=new MappingHelper();
			File file  = null;
			File file1  = null;
			try
			{	Workbook workbook=null;
			    workbook=mappingHelper.loadWorkbook("MappingSpecTemplate");	
				file=mappingHelper.writeExcelToFile(workbook,"MappingSpecTemplate");
				workbook.close();

				workbook=mappingHelper.loadWorkbook("LegacyMappingSpecTemplate");
				file1=mappingHelper.writeExcelToFile(workbook,"LegacyMappingSpecTemplate");
				workbook.close();

				if((file!=null && file.exists()) && (file1!=null && file1.exists()))
				{
				
					DocumentFiles docFile=new DocumentFiles();
					response.setContentType("application/zip");
					TextUtil.setFileNameToResponse(response, "Erwin_Map_Spec_Templates".replaceAll("\\s+","_"), "zip");

					ZipOutputStream zipOutPutStream=new ZipOutputStream(response.getOutputStream());
					docFile.addFileToZip("",file.getAbsolutePath(),zipOutPutStream);
					docFile.addFileToZip("",file1.getAbsolutePath( ),zipOutPutStream);
					zipOutPutStream.flush();
					zipOutPutStream.close();
					ApplicationUtil.deleteFile(file.getPath());
					ApplicationUtil.deleteFile(file1.getPath());
				}
			}
			catch(Exception e)
			{
				logger4.error("Exception at importProperties Method ", e);
			}
			 return "../responsePage";
			
		}
		
		@GetMapping(value="mapping/downloadLegacyTemplate.erwin")
		@SneakyThrows
			public @ResponseBody String downloadLegacyTemplate() {
	        PrintWriter out = null; 
	        OutputStreamWriter outWriter = null;
	        ServletOutputStream stOut = null;
	        response.setContentType("application/download");
			stOut = response.getOutputStream();
			outWriter = new OutputStreamWriter(stOut, "UTF8");
			out=new PrintWriter(outWriter);
			Workbook workBook=null;
			MappingHelper mappingHelper=new MappingHelper();
			try { 
				workBook=mappingHelper.createWorkbook();
				sendExcelToUser(workBook,response,"ADS_Legacy_Map_Spec_Template"); 
				workBook.close();
			} 
			catch (Exception e) {
				out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				out.close();
			} finally	{
				out.close();
		        outWriter.close();
			}
			return null;
		}
		public String languageProperties(){
			return "lang";
		}

		@PostMapping(value="/importProperties.erwin")
		public String importProperties(@RequestParam(name="upload") MultipartFile upload)
		{
			OutputStream output=null;
			InputStreamReader reader=null;
			String pageToRedirect = null;
			if(!Objects.isNull(upload) && !upload.isEmpty())
			{
				String languageId=request.getParameter("languageId");
				new MappingHelper();
				try
				{
					Properties properties=new Properties();
					String fileName= upload.getOriginalFilename();
					//Checking for correct file extension.
					if(!ApplicationUtil.checkFileExtension(fileName))
					{
						request.setAttribute("List", "Malicious files are not allowed to upload");
						request.setAttribute("option", "langImport" );
						request.setAttribute("flag", "DhtmlxWin");
						return "Errorpage";
					}
					else
					{		
						File saferFile;
						String storagePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
						File saveDirPath = new File(storagePath);
						if (!(saveDirPath).exists())
						{
							if(!saveDirPath.mkdir())
								logger4.debug("Failed to create directory");
						}
					
						File file = new File(fileName);
						String filePath = storagePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
						saferFile = SaferFile.getInstance(filePath);
						output = Files.newOutputStream(saferFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
						output.write(upload.getBytes());
						
						reader = new InputStreamReader(Files.newInputStream(saferFile.toPath()), ApplicationConstants.CHARACTER_SET_ENCODING.toString());					
						properties.load(reader);
						
						MappingHelper.updateMappingProperties(properties,languageId,LanguageUtil.loadProperties(request.getSession().getServletContext()));
						HashMap languageHashMap=LanguageUtil.loadProperties(request.getSession().getServletContext());
						session.getServletContext().setAttribute("ALL_LANGUAGES_HASH_MAP",languageHashMap);
						// notify listeners that the language keys changed
						BasicNode mcNode = new BasicNode(Node.NodeType.LANGUAGE_KEY, -1);		
						EventsManager eventsManager = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.type = EventUtil.EventType.UPDATE;
						eventFilter.node = mcNode;
						eventFilter.name = ((UserDetails)session.getAttribute("userDetails")).getUserId();
						eventsManager.handleRequest(eventFilter);
					}
				}
				catch(Exception e)
				{
					logger4.error("Exception at importProperties Method ", e);
				}
				finally
				{
					ApplicationUtil.closeOutputStream(output);
					try
					{
						if(reader!=null)
							reader.close();
					}
					catch(Exception e)
					{
						logger4.debug("Exception Occured ", e);	
					}
				}
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.languagepropsupd"));
				request.setAttribute("option", "langImport" );
				pageToRedirect = "/Successpage";
			}
			else
			{
				logger4.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
				pageToRedirect = "Errorpage";
			}
			return pageToRedirect;
		}
		@GetMapping(value="mapping/exportProperties.erwin")
		public @ResponseBody String exportProperties()
		{
			String languageId=request.getParameter("languageId");
			String languageName=LanguageUtil.getLanguageCode(languageId);
			String 	storagePath = ApplicationUtil.getDocumentsBasePath() +ApplicationUtil.AMM_FILE_SEPERATOR+"Lang";
			if (!(new File(storagePath)).exists())
			{
				if(!(new File(storagePath)).mkdirs())
				{
					logger4.debug("Failed to create directory");
				}
			}
			String path=storagePath+ApplicationUtil.AMM_FILE_SEPERATOR+languageName+".properties";
			
			new LanguageSettingsHelper().exportLanguageProperties(path, languageName) ;
			
			sendPropertiesFileToUser(path, languageName+".properties");
			return null;				
		}
}
