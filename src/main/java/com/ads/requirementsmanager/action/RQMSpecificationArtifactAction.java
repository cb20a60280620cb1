/*
 * Serves the endpoints that create, edit, list, delete and preview specification artifacts, each
 * tied to a specification id and an artifact id. Each handler reads the UserDetails stored under
 * the session attribute userDetails and builds an RQMSpecificationArtifactService for that user.
 * It then does one of three things: puts a backtick-separated result in the responseText attribute
 * for ../responsePage, fills attributes for the /RequirementsManager/SpecificationArtifact view,
 * or writes grid XML straight to the response. Saving a new artifact can also store dynamic form
 * data and copy default key values onto the new record.
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.KeyValueDao2;
import com.security.PermissionChecker;
import com.security.BaseSecureController;
import com.security.ArtifactFormService;
import com.security.RQMSpecificationArtifactService;
import com.security.RQMSpecificationService;
import com.security.SubjectService;
import com.security.ProjectService;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping(value = "/rqmspecificationartifactaction")
public class RQMSpecificationArtifactAction extends BaseSecureController {
	
	/**
	 * Creates or updates depending on formMode, compared case-sensitively with "new" and "edit".
	 * Any other value, including a missing one, saves nothing and leaves responseText unset. The
	 * reply has the form success`message`id, e.g. true`Saved`42.
	 */
	@PostMapping("/saveSpecificationArtifact.erwin")
	public String saveSpecificationArtifact(RQMSpecificationArtifactForm rqmSpecificationArtifactForm) { 
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(usersession);
		if ("new".equals(formMode)) {
			RequestStatus requestStatus = rqmSpecificationArtifactService.createSpecificationArtifact(rqmSpecificationArtifactForm);
			boolean dynamicFormSave = Boolean.parseBoolean(request.getParameter("dynamicFormSave"));
			// The created id comes back as the status user object; a null one gives 0, which also
			// stops the SAVENEXIT copy below because that needs an id above 0.
			int specArtifactId = requestStatus.getUserObject()==null?0:(Integer)requestStatus.getUserObject();
			// Boolean.parseBoolean treats anything but "true", including null, as false, so form
			// data is stored only on an explicit true and a successful create.
			if(dynamicFormSave && requestStatus.isRequestSuccess()) {
				KeyValueDao2 kvDAO = new KeyValueDao2();
				String nodeId = request.getParameter("nodeid");
				String formData = request.getParameter("formData");
				String nonce_flag = ApplicationUtil.generateRandomString(9);
				PermissionChecker.storeToken(nonce_flag, session);
				kvDAO.saveFormData(nodeId,""+specArtifactId,formData,usersession.getUserId()); 
			}
			// On SAVENEXIT every key value registered for the parent artifact is copied to the new
			// record. Each becomes a JSON entry with id 0, the key value's id as key, and its
			// default value or a single space when that is null. The array is then parsed back
			// into KeyValue objects and saved under the specification-artifact object type.
			if(StringUtils.equals("SAVENEXIT", request.getParameter("newFormSaveType")) && specArtifactId > 0) {
				KeyValueDao2 kvDAO = new KeyValueDao2();
				List<KeyValue> kvList = KeyValueDao2.getKeyValues(String.valueOf(rqmSpecificationArtifactForm.getArtifactId()),AMMObjectTypes.REQM_ARTIFACT_ID);
				JSONArray jsonArray = new JSONArray();
				for (KeyValue keyValue : kvList) {
					JSONObject json = new JSONObject();
					json.put("id", 0);
					json.put("key", keyValue.getId());
					json.put("value", keyValue.getDefaultValue()==null?" ":keyValue.getDefaultValue());
					jsonArray.put(json);
				}
				 List<KeyValue> keyValues = kvDAO.parseKeyValues(jsonArray.toString());
				 KeyValueDao2.saveKeyValues(keyValues, String.valueOf(specArtifactId), AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, usersession.getUserId());
			}
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`"+requestStatus.getStatusMessage()+ "`" + specArtifactId);
		} else if ("edit".equals(formMode)) {
			// Edit mode reports the id submitted in the form, not one from the service.
			RequestStatus requestStatus = rqmSpecificationArtifactService.updateSpecificationArtifact(rqmSpecificationArtifactForm);			
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`"+requestStatus.getStatusMessage()+ "`" + rqmSpecificationArtifactForm.getSpecificationArtifactId());
		}
		return "../responsePage";
	}
	
	/**
	 * Builds the form from the plain parameters specId, artifactId, id, name and description
	 * instead of binding. A missing or non-numeric id, specId or artifactId makes Integer.parseInt
	 * throw before any service call.
	 */
	@PostMapping("/saveSpecArtifact.erwin")
	public String saveSpecArtifact(){
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		String specArtifactFormParams = request.getParameter("specId");
		String artifactFormParams = request.getParameter("artifactId");
		String idFormParams = request.getParameter("id");
		String nameFormParams = request.getParameter("name");
		String desFormParams = request.getParameter("description");
			
		RQMSpecificationArtifactForm rqmSpecificationForm = new RQMSpecificationArtifactForm();
			rqmSpecificationForm.setSpecificationArtifactName(nameFormParams);
			rqmSpecificationForm.setSpecificationArtifactId(Integer.parseInt(idFormParams));
			rqmSpecificationForm.setSpecificationId(Integer.parseInt(specArtifactFormParams));
			rqmSpecificationForm.setArtifactId(Integer.parseInt(artifactFormParams));
			rqmSpecificationForm.setDescription(desFormParams);

		String formMode = request.getParameter("formMode");
		RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(usersession);

		if ("new".equals(formMode)) {
			RequestStatus requestStatus = rqmSpecificationArtifactService.createSpecificationArtifact(rqmSpecificationForm);
			// In both modes the reported id is the id request parameter, not a value returned by
			// the service.
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`"+requestStatus.getStatusMessage()+ "`" + rqmSpecificationForm.getSpecificationArtifactId());
					
		} else if ("edit".equals(formMode)) {
			RequestStatus requestStatus = rqmSpecificationArtifactService.updateSpecificationArtifact(rqmSpecificationForm);
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`"+requestStatus.getStatusMessage()+ "`" + rqmSpecificationForm.getSpecificationArtifactId());
		}

		return "../responsePage";
	}
	
	@SneakyThrows
	@GetMapping("/getSpecificationArtifactsGrid.erwin")
	public String getSpecificationArtifactsGrid() {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		String objSpecId = request.getParameter("specificationId");
		String objArtifactId = request.getParameter("artifactId");
		RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(usersession);
		int specificationId = Integer.parseInt(objSpecId);
		int artifactId = Integer.parseInt(objArtifactId);
		List<SpecificationArtifact> rqmSpecArtifactlst = RQMSpecificationArtifactService.listSpecificationArtifacts(specificationId, artifactId);
				
		StringBuilder xmlbuffer = new StringBuilder();
		xmlbuffer.append("<rows>");

		if (rqmSpecArtifactlst != null && rqmSpecArtifactlst.size() > 0) {
			for (int index = 0; index < rqmSpecArtifactlst.size(); index++) {
				SpecificationArtifact rqmSpecifArtifactForm = rqmSpecArtifactlst.get(index);
				AuditHistory auditHistory = rqmSpecifArtifactForm.getAuditHistory();
				xmlbuffer.append("<row id=\"").append(rqmSpecifArtifactForm.getSpecificationArtifactId()).append("\">");
				// Cells are, in order: a 1-based row number, the name, created by, created date,
				// last modified by, last modified date. Each item needs an AuditHistory, since its
				// getters are called unchecked.
				xmlbuffer.append("<cell>").append(index + 1).append("</cell>");
				xmlbuffer.append("<cell>").append(rqmSpecifArtifactForm.getSpecificationArtifactName()).append("</cell>");
				xmlbuffer.append("<cell>").append(auditHistory.getCreatedBy()).append("</cell>");
				xmlbuffer.append("<cell>").append(auditHistory.getCreatedDate()).append("</cell>");
				xmlbuffer.append("<cell>").append(auditHistory.getLastModifiedBy()).append("</cell>");
				xmlbuffer.append("<cell>").append(auditHistory.getLastModifiedDate()).append("</cell>");				
				xmlbuffer.append("<userdata name='").append("SPECARTIFACTID").append("'>");				
				// Packs the three ids as
				// SpecArtifact:specificationId:artifactId:specificationArtifactId, e.g.
				// SpecArtifact:3:7:15.
				xmlbuffer.append("SpecArtifact:").append(rqmSpecifArtifactForm.getSpecificationId()).append(':').append(rqmSpecifArtifactForm.getArtifactId()).append(':').append(rqmSpecifArtifactForm.getSpecificationArtifactId());				
				xmlbuffer.append("</userdata>");
				xmlbuffer.append("</row>");
			}
		}

		xmlbuffer.append("</rows>");
		String xml = xmlbuffer.toString();
		// The XML passes through ESAPI's JavaScript encoder and goes directly to the response
		// rather than through responseText.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xml));		
		return null;
	}	

	/**
	 * Replies success`message with no id. A missing id reaches parseInt as null and throws
	 * NumberFormatException, and a null status from the service becomes a RuntimeException.
	 */
	@PostMapping("/deleteRQMSpecificationArtifact.erwin")
	public String deleteRQMSpecificationArtifact(@RequestParam(name = "specificationArtifactId", required = false) String specificationArtifactId) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(usersession);
		RequestStatus reqStatus = rqmSpecificationArtifactService.deleteSpecificationArtifact(Integer.parseInt(specificationArtifactId));
		if (reqStatus!= null) {
			request.setAttribute("responseText",reqStatus.isRequestSuccess() + "`"+reqStatus.getStatusMessage());
		} else {
			throw new RuntimeException("Invalid reqStatus");
		}
		return "../responsePage";
	}

	/**
	 * formMode is matched case-sensitively with "New", "Edit" and "View". "New" passes the two
	 * parent ids through, while "Edit" and "View" load the record by specificationArtifactId and
	 * throw when it is absent. Existing names under the same pair feed duplicate-name checks.
	 */
	@GetMapping("/getRQMSpecificationArtifact.erwin")
	public String getRQMSpecificationArtifact(@RequestParam(name = "artifactId", required = false) String artifactId,
			                                  @RequestParam(name = "specificationId", required = false) String specificationId,
			                                  @RequestParam(name = "formMode", required = false) String formMode,
			                                  @RequestParam(name = "descFlag", required = false) String descFlag,
			                                  @RequestParam(name = "specificationArtifactId", required = false) String specificationArtifactId){
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		 RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(usersession);
		  SpecificationArtifact rqmSpecificationArtifactForm = null;
			request.setAttribute("formMode", formMode);
			request.setAttribute("descFlag", descFlag);
			List<String> allspecArNames = RQMSpecificationArtifactService.listSpecificationArtifactNames(specificationId,artifactId);
			// A null list is replaced by an empty one, so allspecArtifactNames is never null.
			if(null == allspecArNames){
				allspecArNames = new ArrayList<String>();
			}
			 if ("New".equals(formMode)) {
			   request.setAttribute("artifactId", artifactId);
			   request.setAttribute("specificationId", specificationId);
			     
			   }else if("Edit".equals(formMode)||"View".equals(formMode)){
					  rqmSpecificationArtifactForm = RQMSpecificationArtifactService.getSpecificationArtifactById(Integer.parseInt(specificationArtifactId));
					  if (rqmSpecificationArtifactForm == null) {
						  throw new RuntimeException("Invalid rqmSpecificationArtifactForm");
					  }
					  // Removing the record's own name keeps an unchanged name from counting as a
					  // duplicate; List.remove drops only the first equal entry.
					  allspecArNames.remove(rqmSpecificationArtifactForm.getSpecificationArtifactName());
					  request.setAttribute("rqmSpecificationArtifactForm", rqmSpecificationArtifactForm);
				     
				   }
				request.setAttribute("allspecArtifactNames", allspecArNames);
	
		return "/RequirementsManager/SpecificationArtifact";
	}
	
	/**
	 * Replies with the ids as List.toString text, e.g. [12, 15]. A non-null nodeType selects the
	 * lookup by node; otherwise the specification and artifact pair is used, with missing ids
	 * defaulting to -1.
	 */
	@PostMapping("/getSpecificationArtifactIds.erwin")
	public String getSpecificationArtifactIds(@RequestParam(name = "specificationId", required = false) String specificationId,
			@RequestParam(name = "artifactId", required = false) String artifactId,
			@RequestParam(name = "nodeId", required = false) String nodeId,
			@RequestParam(name = "nodeType", required = false) String nodeType){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationArtifactService rqmSpecificationArtifactService = new RQMSpecificationArtifactService(userDetails);
		String specId = specificationId==null?"-1":specificationId;
		String artId = artifactId==null?"-1":artifactId;
		String objectId = nodeId==null?"-1":nodeId;
		List<String> specNames;
		if(nodeType != null){
			specNames = RQMSpecificationArtifactService.listSpecificationArtifactIdsByNode(Integer.parseInt(objectId),nodeType);
		}else{
			specNames = RQMSpecificationArtifactService.listSpecificationArtifactIds(Integer.parseInt(specId),Integer.parseInt(artId));
		}
		request.setAttribute("responseText",specNames.toString());
		return "../responsePage";
	}
	
	@PostMapping("/specArtifactPreview.erwin")
	public String specArtifactPreview() {
		String previewPage = ""; 
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		
		String path = request.getParameter("path");
		// The path splits on a double slash: paths[0] holds an optional type prefix and a subject
		// path, and paths[1] holds a folder path. Fewer than two parts go straight to the
		// fallback, and parts after the second are ignored. A missing path parameter throws
		// NullPointerException here.
		String[] paths = path.split("//");
		
		if(paths.length >= 2 ){
			 SubjectService subjectService = new SubjectService(userDetails); 
			 ArtifactFormService artifactFormService= new ArtifactFormService(userDetails );
			String first = paths[0];
			String type = "";
			// Text before the first colon is the type, e.g. [Artifact]:A/B gives type [Artifact]
			// and subject path A/B. Only the text between the first and second colon is kept.
			if(first.contains(":")){
				String[] pathInfos = first.split(":");
				type = pathInfos[0];
				paths[0] = pathInfos[1];
			}
			String subject = subjectService.getSubjectKey(paths[0]);
			// The subject key is split on ~: part 0 is parsed as the numeric subject id and part 1
			// is the first argument to findSpecification.
			String[] subjectInfo = subject.split("~");
			String folder = paths[1];
			// Except for [Artifact], the last slash segment is dropped before resolving, so C/D
			// resolves as C, while [Artifact] resolves C/D.
			if(!"[Artifact]".equalsIgnoreCase(type) && folder.lastIndexOf('/')!= -1){
				folder = folder.substring(0 ,folder.lastIndexOf('/'));
			}
			// The third argument is the first segment of the subject path, e.g. A for A/B. The
			// result is split on ~ and its part count picks a branch below.
			String artifactInfo = artifactFormService.resolveArtifact(folder, Integer.parseInt(subjectInfo[0]), paths[0].split("/")[0]); 
			String[] folderInfo = paths[1].split("/");
			String xartifactInfo[] = artifactInfo.split("~");
			String name = folderInfo[0];
			// C/D gives specification name C and version D, while a bare C gets version 1.00.
			String version = "1.00";
			if(folderInfo.length>=2){
				name = folderInfo[0];
				version = folderInfo[1];
			}
			RQMSpecificationService  rqmSpecificationService = new RQMSpecificationService(userDetails);
			RQMSpecificationForm specificationForm = RQMSpecificationService.findSpecification(subjectInfo[1],subjectInfo[0],name,version);
			// Branches are tried in order. A two-part result with any type but [Artifact] renders
			// the stored specification artifact. An [Artifact] type whose artifact id is not -1
			// wraps the artifact form in an HTML page. A [SPECIFICATION] type with a one-part
			// result shows the specification preview.
			if(xartifactInfo.length == 2 && specificationForm!=null && !"[Artifact]".equalsIgnoreCase(type)){
				String filterKey =	""+specificationForm.getSpecificationId();  
				String[] artifactpath = paths[1].split("/");
			String folderPath = artifactpath[artifactpath.length-1];
			RQMSpecificationArtifactService specificationArtifactService = new RQMSpecificationArtifactService(userDetails);
			// The key comes from the specification id, the first artifact part and the trimmed
			// last segment of paths[1]; the second part goes to renderPreview.
			filterKey = "" + RQMSpecificationArtifactService.getSpecificationArtifactKey(filterKey, xartifactInfo[0], folderPath.trim());
			 previewPage = specificationArtifactService.renderPreview(filterKey,xartifactInfo[1]);
			}else if("[Artifact]".equalsIgnoreCase(type) && specificationForm != null && !"-1".equalsIgnoreCase(xartifactInfo[0])){
				
				ArtifactFormService artifactFormService1= new ArtifactFormService(userDetails );
				String specId =	""+specificationForm.getSpecificationId();  
				String artId =	xartifactInfo[0];
			
				StringBuilder builder = new StringBuilder();
				builder.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
				builder.append("<HTML>\n<head>\n");
				builder.append("<style>");
				builder.append(".fontClassHeader\n  {\n\t   font-family: \"Century Gothic\"; font-size: 11 px; font-style: normal;\n  }\n  .fontClassLabel\n  {\n\tfont-family: \"Century Gothic\"; font-size: 10 px; font-style: normal;\n  }\n   .fontClassValue\n  {\n\t font-family: \"Century Gothic\"; font-size: 9 px; font-style: normal;\n  }\n  .fontClassValue1\n  {\n\t font-family: \"Century Gothic\"; font-size: 9 px; font-style: normal;\n  }");
				builder.append("\n </style>");
				builder.append("\n </head>\n");
				builder.append("<body onresize = 'function OnResize (blueDiv) {\n        }'>\n<div  id=\"blueDiv\" style='overflow:auto; width:100%;height:100%;'>");

				builder.append("<table width=\"900\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

				builder.append(artifactFormService1.buildArtifactForm(specId, artId));
				
				builder.append("  </table>\n");

				builder.append(" </body>\n");
				builder.append("</HTML>\n");
				
				previewPage = builder.toString();
			}else if("[SPECIFICATION]".equalsIgnoreCase(type) && xartifactInfo.length == 1 && specificationForm!=null){
				ProjectService projectService = new ProjectService(userDetails);
				previewPage = projectService.getSpecificationPreview(""+specificationForm.getSpecificationId(),specificationForm.getSpecificationTemplateId());
			}
			
		}
		// An empty page, from no matching branch or from a service returning an empty string,
		// becomes the localized com.ads.mm.stb.alert.nodatafound text in a center tag.
		if("".equalsIgnoreCase(previewPage)){
			previewPage = "<center>" + LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.mm.stb.alert.nodatafound")+ "</center>";
		}
		request.setAttribute("responseText", previewPage);
		return "../responsePage";
	}
}
