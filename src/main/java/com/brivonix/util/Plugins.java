/*
 * Handles the plugin screens: listing, the add and edit forms, saving, deleting and the popup
 * grid, all tied to the user held in the session's userDetails. Reads go through static
 * PluginService calls, and their lists or messages reach the views as request attributes. Saving
 * takes a multipart upload plus a bound PluginForm and fills in the user, order, icon and access
 * on the form. It then adds or updates according to the operation parameter and reports the
 * outcome through attributes read by Successpage.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.PluginService;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class Plugins extends BaseSecureController {

private static final Logger logger = LogManager.getLogger(Plugins.class);
	
	
	@GetMapping("/getPlugins.erwin")
	public String getPlugins() {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		// Two lists are fetched: the unflagged one goes to the page, and the flagged one is cached
		// on the session's UserDetails.
		List documents = PluginService.getPluginList(userDetails.getUserId());
		 
		List documentsId = PluginService.getPluginList(userDetails.getUserId(),true);
		userDetails.setPluginList(documentsId);
		// The UserDetails object is stored back in the session after its plugin list changes.
		session.setAttribute("userDetails", userDetails);
		request.setAttribute("pluginList", documents);
		
		return "loadplugins";
	}
	
	@GetMapping("/addPlugin.erwin")
	public String addPlugin(@RequestParam(name="rowIds") String rowIds) { 

		String responseText = PluginService.getResponseText();
		
		// Add and edit offer the same two access choices, with localized labels and the fixed
		// values Public and Private.
		List<ComboUtil> options = Stream.of(
				new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspub"),"Public"),			
	            new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspri"),"Private"))
	            .collect(Collectors.toList());
		
		request.setAttribute("OPTIONS", options);
		request.setAttribute("RESPONSE_TEXT", responseText);
		request.setAttribute("rowIds", rowIds);

		return "addPlugin";
	}
	
	@GetMapping("/editPlugin.erwin")
	public String editPlugin(@RequestParam(name="pluginId") String pluginId) { 

		String responseText = PluginService.getResponseText();
				
		List<ComboUtil> options = Stream.of(
				new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspub"),"Public"),			
	            new ComboUtil(LanguageUtil.getLangPropertyForUser("","com.ads.mm.tm.pluginaccesspri"),"Private"))
	            .collect(Collectors.toList());		
		// The plugin is loaded for editing before the attributes are set; the call's return value
		// is not used here.
		PluginService.loadPluginForEdit(pluginId);	
		request.setAttribute("OPTIONS", options);
		// The service text is stored under responseText here, while addPlugin uses the key
		// RESPONSE_TEXT.
		request.setAttribute("responseText", responseText);
		
		return "editPlugin";
	}
	
	
	  @PostMapping("/updatePlugin.erwin") 
	  public String updatePlugin
	  (@RequestParam(name="upload") MultipartFile file, 
		@RequestParam(name="operation") String operation,
			PluginForm model) {
		  
	  UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	   
	  // The new plugin's order is one more than the number of comma-separated row IDs. Null or
	  // empty gives 1, and "3,7,9" gives 4. String.split drops trailing empty strings, so "3,7,"
	  // gives 3.
	  String ID = model.getRowIds(); 
	  int ID_LENGTH =  1; 
	  if( ID == null  || ID.length() == 0) 
		  ID_LENGTH = 1; 
	  else {
		  String[] idArr = ID.split(","); 
		  ID_LENGTH = idArr.length + 1;  
	  }

	  int order = ID_LENGTH; 
	  boolean sourcePathCheck = false; 

	  // Path of the bundled default icon, read only when no file is uploaded.
	  String sourcePath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_plugin_icon.png";
	  try {

		  	  
		    // reject uploads with a disallowed file extension
		 	 if(file != null && file.getOriginalFilename().length() > 0){
			 String uploadedFileName = file.getOriginalFilename();

			 // A rejected extension ends the request early with the pluginError flag, before the
			 // form is filled or the service is called.
			 if(!ApplicationUtil.checkFileExtension(uploadedFileName)){
			 	this.request.setAttribute("List", "Malicious files are not allowed to upload");
				this.request.setAttribute("option", "plugin");
				this.request.setAttribute("flag", "pluginError");
			 	return "Successpage";
			 	}
			 
		    	byte[] bytes = null;
		    	bytes = file.getBytes();
		    	
		  		model.setData(bytes);
		    }
		  		  
		 	 // With no upload, the default icon's bytes become the data and isOldIcon is set to
		 	 // true; an upload leaves it false.
		 	 if(file == null || file.getOriginalFilename().length() == 0) {		
		      	 SaferFile auditFolder = SaferFile.getInstance(sourcePath);
		      	 byte[] bytes;
		         try (InputStream input = Files.newInputStream(auditFolder.toPath())) {
		             bytes = IOUtils.toByteArray(input);
		         }
				 model.setData(bytes); 
				 sourcePathCheck = true; 
		 	 }
		 	 
		 	 model.setLoginUser(userDetails.getUserId());
		 	 model.setCreatedBy(userDetails.getUserId());
		 	 model.setLastModifiedBy(userDetails.getUserId());
		 	 model.setIsOldIcon(sourcePathCheck); 
		 	 model.setPluginOrder(order);
		 	 
		 	 // Only an empty access string is replaced by Public; a null value is left unchanged.
		 	 if("".equals(model.getAccess())) 
		 		model.setAccess("Public"); 
		 		 
		 	 // The operation is compared case-insensitively. Any value other than addPlugin or
		 	 // editPlugin returns null without saving.
		 	 if("addPlugin".equalsIgnoreCase(operation)) { 
		 		 PluginService.addPlugin(model); 
		 		 this.request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc")); 
		 		 this.request.setAttribute("option", "plugin");	
		 		 this.request.setAttribute("flag", "add");
		 		 model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
		 		 
		 	  } else if("editPlugin".equalsIgnoreCase(operation)) {
		 		  
		 		  PluginService.updatePlugin(model);
		 		  this.request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));  
			  	  this.request.setAttribute("option", "plugin");
			  	  this.request.setAttribute("flag", "edit");
			  	  model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
			  	  
		 	  } else {
		 		  return null;
		 	  }
		 	 	 
		 	 } catch(Exception e) {
		 		 // Any failure in reading, saving or message lookup lands here. It shows the
		 		 // add-failed message with the pluginError flag, even during an edit.
		 		 logger.error("Exception in updatePlugin Method report",e);				
		 		 this.request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
		 		 this.request.setAttribute("option", "plugin");
		 		 this.request.setAttribute("flag", "pluginError");
		 		 model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
		 	 }
		 	 	
		 	 
	  // Success and failure both render Successpage; the flag attribute (add, edit or pluginError)
	  // tells them apart.
	  return "Successpage"; 
	  }
	 
	
	@GetMapping("/pluginPopup.erwin")
	public String pluginPopupGrid() {


		// The popup grid uses the flagged list, the same one that getPlugins caches on the
		// session.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		
		//get plugin details
		List documents = PluginService.getPluginList(userDetails.getUserId(),true);
		request.setAttribute("pluginList", documents);		
		return "PluginPopupGrid";
	}

	@PostMapping("/deletePlugin.erwin")
	public String deletePlugin(@RequestParam(name="pluginId") String pluginId) {
		
		// The service both deletes the plugin and supplies the text shown on responsePage.
		String responseText = PluginService.deletePlugin(pluginId);
		request.setAttribute("responseText", responseText);
		
		return "responsePage";
	}
	
	@PostMapping("/getPluginsForDA.erwin")
	@ResponseBody
	public  List getPluginsForDA() {
		
		// The flagged plugin list is returned as the response body instead of being rendered
		// through a view.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		
		//get plugin details
		return PluginService.getPluginList(userDetails.getUserId(),true);
	}
	

	

}
