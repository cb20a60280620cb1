/*
 * Handles creating, updating, deleting and listing business entity types, and serves their icons.
 * Add and update take the entity as a json request parameter and attach, as Base64, an icon read
 * from a file path kept in the session under BUSINESS_ENTITY_TYPES. They then call
 * BusinessEntityTypeService with the session user. On success they write an audit record without
 * the icon and answer with the full refreshed listing; on failure they answer with the status
 * number and message. The two icon handlers write raw bytes to the servlet response themselves.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.BusinessEntityTypeService;
import com.security.BusinessEntityTypeService2;

import jakarta.servlet.ServletOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/businessentitytype")
public class BusinessEntityTypeAction extends BaseSecureController
{

	@PostMapping("/listing.erwin")
	@ResponseBody
	public String listing(@RequestParam(name = "filterData",required = false)String filterData) {
		
		// A missing filterData means an unfiltered listing; malformed text makes the JSONObject
		// constructor throw.
		JSONObject filterObject = filterData == null ? null : new JSONObject(filterData);
		return new BusinessEntityTypeService2().listing(filterObject).toString();
	}
	
	@PostMapping("/add.erwin")
	@ResponseBody
	@SneakyThrows
	public String add() {
		
			UserDetails ud = (UserDetails)session.getAttribute("userDetails");
			
			JSONObject inputJSON = new JSONObject(request.getParameter("json"));
			// image
			String filePath = (String) session.getAttribute("BUSINESS_ENTITY_TYPES");
			// Any failure reading the icon file escapes through @SneakyThrows, so add stops before
			// the service is called.
			try (InputStream obj = Files.newInputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
				inputJSON.put("ICON", Base64.encodeBase64(IOUtils.toByteArray(obj)));
			}
			
			BusinessEntityTypeService2 businessEntityTypeService = new BusinessEntityTypeService2(ud);
			// In this method BusinessEntityTypeService2 only carries the user details into
			// BusinessEntityTypeService.
			RequestStatus ret = new BusinessEntityTypeService(businessEntityTypeService.userDetails).addBusinessEntityType(inputJSON);
			if(ret.isRequestSuccess()) {
				// ICON is dropped so the Base64 image is not written to history; replaceAll
				// removes every occurrence of the text null from the serialized JSON, and the
				// status user object is cast to Integer as the entity id.
				inputJSON.remove("ICON");
				 AuditHistoryDao.insertAuditHistory(DatabaseUtil.ADD_ACTION, inputJSON.toString().replaceAll("null", ""), (Integer)ret.getUserObject(), Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID), businessEntityTypeService.userDetails.getUserId());	
			}
			if(ret.isRequestSuccess())
				return new BusinessEntityTypeService2().listing((JSONObject)null).toString();
			else
				return ret.getStatusNumber() + " " + ret.getStatusMessage();
	
	}
	
	@PostMapping("/update.erwin")
	@ResponseBody
	public String update() {
		
		UserDetails ud = (UserDetails)session.getAttribute("userDetails");
		JSONObject inputJSON = new JSONObject(request.getParameter("json"));
		
		//image
		String filePath = (String) session.getAttribute("BUSINESS_ENTITY_TYPES");
		// With no path in the session, or a read error swallowed below, the update goes ahead
		// without an ICON key.
		if(filePath != null) {
			try (InputStream is = Files.newInputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
				inputJSON.put("ICON", Base64.encodeBase64(IOUtils.toByteArray(is)));
			} catch (IOException e) {

			}
		}
		
		BusinessEntityTypeService2 businessEntityTypeService = new BusinessEntityTypeService2(ud);
		RequestStatus ret = new BusinessEntityTypeService(businessEntityTypeService.userDetails).updateBusinessEntityType(inputJSON);
		if(ret.isRequestSuccess()) {
			inputJSON.remove("ICON");
			 AuditHistoryDao.insertAuditHistory(DatabaseUtil.UPDATE_ACTION, inputJSON.toString().replaceAll("null", ""), (Integer)ret.getUserObject(), Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID), businessEntityTypeService.userDetails.getUserId());	
		}
		if(ret.isRequestSuccess())
			return new BusinessEntityTypeService2().listing((JSONObject)null).toString();
		else
			return ret.getStatusNumber() + " " + ret.getStatusMessage();
	
	}
	
	
	@PostMapping("/delete.erwin")
	@ResponseBody
	public String delete(@RequestParam(name = "businessEntityTypeId")String businessEntityTypeId) {
		
		RequestStatus ret;
		
		UserDetails ud = (UserDetails)session.getAttribute("userDetails");
		BusinessEntityTypeService2 businessEntityTypeService = new BusinessEntityTypeService2(ud);
		ret = new BusinessEntityTypeService(businessEntityTypeService.userDetails).deleteBusinessEntityType(businessEntityTypeId);
		if(ret.isRequestSuccess())
			AuditHistoryDao.deleteAuditHistory((Integer)ret.getUserObject(),Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
		if(ret.isRequestSuccess())
			return new BusinessEntityTypeService2().listing((JSONObject)null).toString();
		else
			return ret.getStatusNumber() + " " + ret.getStatusMessage();
	
	}
	
	@GetMapping("/getBusinessEntityTypeImage.erwin")
	@ResponseBody
	@SneakyThrows
	public String getBusinessEntityTypeImage(@RequestParam(name = "businessEntityTypeId")String businessEntityTypeId) {
		
		byte[] outImageBytes = new BusinessEntityTypeService2().getIcon(businessEntityTypeId);
				
		// Bytes are written straight to the response; null bytes raise a RuntimeException after
		// the stream is opened, and try-with-resources closes it either way.
		try(ServletOutputStream outputStream = response.getOutputStream()){
			if(outImageBytes != null) {		
				outputStream.write(outImageBytes);
				outputStream.flush();
				outputStream.close();	
			}
			else {
				throw new RuntimeException("Invalid outImageBytes");
			}
			
		}
		// Returning null adds nothing to the body that has already been written.
		return null;
	}
	
	
	@GetMapping("/getMetadataTreeIcon.erwin")
	@SneakyThrows
    public String getMetadataTreeIcon(@RequestParam(name = "imagePath",required = false)String imagePath, @RequestParam(name = "businessEntityType",required = false)String businessEntityType, @RequestParam(name = "objectTypeId",required = false)String objectTypeId) {

		// The stream is taken before the lookup; with null bytes the response is an empty
		// octet-stream with no Content-length, and ../responsePage is still returned.
		ServletOutputStream outputStream =response.getOutputStream();

		BusinessEntityTypeService2 businessEntityTypeService = new BusinessEntityTypeService2();
		byte[] outImageBytes = businessEntityTypeService.getMetadataIcon(imagePath, businessEntityType, objectTypeId);
		response.setContentType("application/octet-stream");
		if(outImageBytes != null) {
			response.setHeader("Content-length", outImageBytes.length + "");
			outputStream.write(outImageBytes);
		}
		outputStream.flush();
		outputStream.close();
		return "../responsePage";	
	}
}
