/*
 * Serves an image as a binary download for a plugin, workflow, workflow stage or category row. The
 * optional moduleType picks the table and column, the ID is reduced to a numeric string, and
 * ImageDataService reads the bytes. When no bytes are stored, a category falls back to its named
 * stock image or to the default category image, while the other types get the no-image picture.
 * Stored data shorter than 20 bytes is also replaced by the default category image. The final
 * bytes are then written straight to the servlet response.
 */
package com.brivonix.util;

import com.security.BaseSecureController;
import com.security.ImageDataService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/imageaction")
public class ImageAction extends BaseSecureController {

    private static final Logger logger = LogManager.getLogger(ImageAction.class.getName());	

	@GetMapping("/execute.erwin")
	@ResponseBody
	public String execute(@RequestParam(name="IMG_ID") String img_id, @RequestParam(name="moduleType",required=false) String moduleType) {
	
	String sql = "";
	String column = "";
	// StringUtils.isNumeric accepts only digits, so "undefined", "-5", "" or "4a" all become "0"
	// before they reach the query.
	if("undefined".equalsIgnoreCase(img_id) || !StringUtils.isNumeric(img_id)) {
		img_id ="0"; 
	}
	// A missing moduleType means a plugin icon. Any value other than WFM or WFMS, compared
	// case-insensitively, falls through to the category table.
	if(moduleType == null) {
		sql = "SELECT PLUGIN_ICON FROM PLUGINS WHERE PLUGIN_ID = ?";		
		column="PLUGIN_ICON";
	} else if("WFM".equalsIgnoreCase(moduleType)) { 
		sql = "SELECT THUMBNAIL FROM ADS_WORKFLOW WHERE WF_ID = ?";		
		column="THUMBNAIL";
	} else if("WFMS".equalsIgnoreCase(moduleType)) { 
		sql = "SELECT THUMBNAIL FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?";		
		column="THUMBNAIL";
	}  else { 
	     sql = "SELECT CAT_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ?";		
		 column="CAT_IMAGE";
	}

	// One service instance is built per request and serves both the image query and the stock-name
	// query.
	ImageDataService imageDataService = new ImageDataService();
	byte[] bytes;
	try {
		//get bytes  of image using DB
		bytes = imageDataService.getImageBytes(sql,column,img_id);
		if(bytes == null) {
		    // no stored image: look up the name of a stock image for the category
			 if(moduleType != null && !"WFMS".equalsIgnoreCase(moduleType) && !"WFM".equalsIgnoreCase(moduleType)) { 
				 String  stockImageSql = "SELECT CAT_STOCK_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ? AND CAT_IMAGE IS NULL";
		         String imageName = imageDataService.getStockImageName(stockImageSql,img_id);
		         // An empty name from the lookup selects the default category image. Otherwise the
		         // name is appended under /images and the resulting path is normalized.
		         if("".equalsIgnoreCase(imageName)) {
		        	 // no stock image: fall back to the default category image
		        	  try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(request.getServletContext().getRealPath("/images/defaultCatImage.png"))))) {
					      bytes = IOUtils.toByteArray(input);
		        	  }
		         } else {
		        	 try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(request.getServletContext().getRealPath("/images/"+imageName))))) {
					     bytes = IOUtils.toByteArray(input);
		        	 }
		         }
		     } else {
				 try (InputStream input = Files.newInputStream(Paths.get(request.getServletContext().getRealPath("/images/no-image.png")))) {
				     bytes = IOUtils.toByteArray(input);
				 }
			 }
		  
		} else if(bytes.length < 20) {
			// too short to be a valid image: use the default category image
			try (InputStream input = Files.newInputStream(Paths.get(request.getServletContext().getRealPath("/images/defaultCatImage.png")))) {
			    bytes = IOUtils.toByteArray(input);
			}
		}

       	// Headers are set before the body is written. Content-length is taken from the final
       	// array, so it also fits any fallback image that replaced the stored bytes.
       	response.setContentType("application/octet-stream"); 
		response.setHeader("Content-disposition", "attachment;filename=manufacturerLogo.gif");	
		response.setHeader("Content-length",""+bytes.length);
		OutputStream outputStream = response.getOutputStream();

			outputStream.write(bytes);
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			logger.debug("Exception Occured in method execute() of ImageAction class  - {}",e.getMessage());
		} catch(Exception e){
			logger.debug("Exception Occured in method execute() of ImageAction class  - {}",e.getMessage());
		}
		// The same view name is returned on success and after a failure. Any failure, including a
		// missing fallback file, is logged at debug level and not rethrown.
		return "../Errorpage";
	}
}
