/*
 * Serves the SDI classification screens and a few small data requests. Listing, create and edit
 * pass values into request attributes for the LoadSDIClassification views. Add, update and delete
 * each call a fresh SdiClassificationService and report the outcome through responseText on
 * responsePage. The remaining methods write encoded text straight to the response, build an option
 * list from the DAO's map, count the metadata columns named in a JSON parameter, or return the
 * colour map as JSON text.
 */
package com.brivonix.util;

import com.ads.forms.SDIClassificationForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.SdiClassificationDao;
import com.security.SdiClassificationService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/sdiclassification")
public class SDIClassificationAction extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(SDIClassificationAction.class);

	@GetMapping("/listing.erwin")
	public String listing() {

		SdiClassificationService sdiClassificationService = new SdiClassificationService();
		List<Map<String, Object>> sdiClassificationList = sdiClassificationService.getSdiClassificationsList();
		request.setAttribute("sdiClassificationList", sdiClassificationList);

		return "../LoadSDIClassificationListing";
	}

	@GetMapping("/create.erwin")
	public String create() {

		// The names list arrives as a request parameter and is passed on unchanged to the details
		// view.
		request.setAttribute("sdiClassificationNamesList", request.getParameter("sdiClassificationNamesList"));

		return "../LoadSDIClassificationDetails";
	}

	@PostMapping("/add.erwin")
	public String add(SDIClassificationForm sdiClassificationForm) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		SdiClassificationService sdiClassificationService = new SdiClassificationService();
		RequestStatus requestStatus = sdiClassificationService.createSdiClassification(sdiClassificationForm, userId);

		// Success shows the localized success text. A failure whose message lacks "Create failed"
		// shows the raw status number and message, for example "12 Name exists". A failure
		// containing "Create failed" shows the localized failure text.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoaddsdi"));
			return "../responsePage";
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText",
					requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoaddsdi"));
		}

		return "../responsePage";
	}

	@GetMapping("/edit.erwin")
	public String edit() {

		String sdiClassificationName = request.getParameter("sdiClassificationName");
		// The description arrives XML-escaped and is unescaped before it goes to the view; the
		// name and colour are used as sent.
		String sdiClassificationDesc = StringEscapeUtils.unescapeXml(request.getParameter("sdiClassificationDesc"));
		String sdiClassificationColor = request.getParameter("sdiClassificationColor");

		request.setAttribute("sdiClassificationNamesList", request.getParameter("sdiClassificationNamesList"));
		request.setAttribute("sdiClassificationName", sdiClassificationName);
		request.setAttribute("sdiClassificationDesc", sdiClassificationDesc);
		request.setAttribute("sdiClassificationColor", sdiClassificationColor);

		return "../LoadSDIClassificationDetails";
	}
	
	@PostMapping("/update.erwin")
	public String update(SDIClassificationForm sdiClassificationForm) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// The classification ID comes from the raw request parameter and is set on the bound form
		// before the service call.
		sdiClassificationForm.setSdiClassificationId(request.getParameter("sdiClassificationId"));

		SdiClassificationService sdiClassificationService = new SdiClassificationService();
		RequestStatus requestStatus = sdiClassificationService.updateSdiClassification(sdiClassificationForm, userId);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil
					.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoupdatesdi"));
		} else {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoupdatesdi"));
		}

		return "../responsePage";
	}
	
	@PostMapping("/delete.erwin")
	public String delete() {
	   
	    RequestStatus requestStatus ;
	    String sdiClassificationId = request.getParameter("sdiClassificationId");
	    // Without an ID nothing is deleted and responseText is not set. Otherwise it holds the
	    // string "true" or "false".
	    if(sdiClassificationId!=null){
	        SdiClassificationService sdiClassificationService = new SdiClassificationService();
	        requestStatus = sdiClassificationService.deleteSdiClassification(sdiClassificationId);
	        if(requestStatus.isRequestSuccess()){
	            request.setAttribute("responseText","true");
	        }else {
	            request.setAttribute("responseText","false");
	        }
	    }
	    return "../responsePage";
	}
	
		
    public String getSDIDescriptionByClassificationId () throws IOException {
    	PrintWriter pw=null;
    	SdiClassificationService sdiClassificationService =null;
    	String sdiDescription ="";
    	String sdiClassificationId="";
    	
    	sdiClassificationId = request.getParameter("sdiClassificationId");
    	// The description is written to the response encoded for JavaScript, and is also stored
    	// unencoded as responseText.
    	if(sdiClassificationId!=null){
	    	sdiClassificationService = new SdiClassificationService();
	    	sdiDescription=sdiClassificationService.getSdiDescriptionByClassificationId(sdiClassificationId);
	    	pw = response.getWriter();	   
	    	pw.println(ESAPI.encoder().encodeForJavaScript(sdiDescription));
	    	request.setAttribute("responseText",sdiDescription);
    	}
    	return null;
    }    
    
    @SuppressWarnings({"rawtypes","unchecked"})
    public String getSdiClassifications() throws IOException {
        
    	SdiClassificationDao sdiClassificationDao=new SdiClassificationDao();
		Map sdiClassificationsMap = sdiClassificationDao.getSdiClassificationsMap();
		StringBuilder out= new StringBuilder();
    	out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <complete>");
		
    	// An option with a blank value comes first, followed by one option per map entry, with the
    	// key as the value and the map value as the label. Each option is wrapped in literal
    	// double quotes.
    	out.append("\"<option value=\"  \">").append("").append(" </option>\"");
		
		// Keys and values are cast to String, so the map must hold only strings.
		for(Map.Entry key_value : (Set<Map.Entry>) sdiClassificationsMap.entrySet()){
			out.append("\"<option value=\"").append((String)key_value.getKey()).append("\">").append((String) key_value.getValue()).append("</option>\"");
		}
		out.append("</complete>");
		// The whole string, XML header included, is encoded for JavaScript before it is written to
		// the output stream.
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(out.toString()));
		
		return null;	
    }
    
    public String loadColumnGrid(){
    	HashMap<String, String> metadataParams =  new HashMap<String, String>();
    	String dataStr = request.getParameter("AdditionalData");
    	
    	// The raw JSON text is forwarded to the service unchanged under the same key.
    	metadataParams.put("AdditionalData", dataStr);
    	// The count starts at 1 and gains one for each of the keys ENV_NAME, TABLE_NAME and
    	// COLUMN_NAME that is present. For example, {"ENV_NAME":"x","TABLE_NAME":"y"} gives 3. The
    	// text must parse as a JSON object, or the constructor throws.
    	int columnCount =1;
    	JSONObject jObj = new JSONObject(dataStr);
    	if(jObj.has("ENV_NAME")){
    		columnCount++;
    	}
    	if(jObj.has("TABLE_NAME")){
    		columnCount++;
    	}
    	if(jObj.has("COLUMN_NAME")){
    		columnCount++;
    	}
    	SdiClassificationService sdiClassificationService =new SdiClassificationService();
    	List<Map<String, Object>> metadataDetails = sdiClassificationService.getMetadataDetails(metadataParams);
   	
    	request.setAttribute("getMetadataDetails", metadataDetails);
    	request.setAttribute("columnCount", columnCount);
    	return "getMetadataGrid";
    }
    
	@PostMapping("/loadSDIColorsBySDIClassNames.erwin")
	@ResponseBody
    public String loadSDIColorsBySDIClassNames() {
        SdiClassificationService sdiClassificationService = new SdiClassificationService();
        // The JSON object is serialized with toString and sent as the response body.
        JSONObject sdiColorsBySdiClassNames = sdiClassificationService.getSdiColorsBySdiClassNames();
        return sdiColorsBySdiClassNames.toString();
    }
}
