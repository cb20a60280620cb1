/*
 * Spring MVC controller that lists table classes, shows the create and edit form, and adds,
 * updates and deletes table classes. Each action builds a new ClassNameProvider to do the work and
 * passes its results to views through request attributes. The add, update and delete actions put a
 * result text in "responseText" and render "../responsePage". The add and update actions read the
 * user id from the "userDetails" session attribute, so it must be set before they are called.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.ClassNameProvider;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/tableclass")
public class TableClassAction extends BaseSecureController {
	

	private static final Logger logger = LogManager.getLogger(TableClassAction.class);
	
	@GetMapping("/listing.erwin")
	public String listing() {
		ClassNameProvider classNameProvider = new ClassNameProvider();
		// The provider's list goes to the listing view as-is, under the attribute
		// "tableclasslist".
		List tableClassList = classNameProvider.getTableClassList();
		request.setAttribute("tableclasslist", tableClassList);
		return "/LoadSMTableClassListing";
	}
	
	@GetMapping("/create.erwin")
	public String create(@RequestParam(name = "tableClassNamesList") String tableClassNamesList) {
		// Create and edit share one details view; create only passes the names list through, so
		// the form opens without a name or description.
		request.setAttribute("tableClassNamesList", tableClassNamesList);
		return "/LoadTableClassDetails";
	}
	
	@PostMapping("add.erwin")
	public String add(TableClassForm tableClassForm) {
		String responseData = "";
		// A missing "userDetails" session attribute makes the next line throw a
		// NullPointerException.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		ClassNameProvider newClassNameProvider = new ClassNameProvider();
		RequestStatus requestStatus = newClassNameProvider.createTableClass(tableClassForm, userName);
		
		if (requestStatus.isRequestSuccess()){
			responseData = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.suceestoaddtable");
			request.setAttribute("responseText", responseData);
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1)  {
			request.setAttribute("responseText", requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage());
		} else {
			responseData = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.failtoaddtable");
			request.setAttribute("responseText", responseData);
		}

		return "../responsePage";
	}
	
	@GetMapping("/edit.erwin")
	public String edit(
			@RequestParam(name = "tableClassName") String tableClassName, 
			@RequestParam(name = "tableClassDesc") String tableClassDesc,
			@RequestParam(name = "tableClassNamesList") String tableClassNamesList) {
		request.setAttribute("tableClassNamesList", tableClassNamesList);
		request.setAttribute("tableClassName", tableClassName);
		// The description comes in XML-escaped and is unescaped for the form, so "A &amp; B" shows
		// as "A & B".
		request.setAttribute("tableClassDesc", StringEscapeUtils.unescapeXml(tableClassDesc));
		return "/LoadTableClassDetails";
	}
	
	@PostMapping("update.erwin")
	public String update(TableClassForm tableClassForm, @RequestParam(name = "tableClassId") String tableClassId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		// The id arrives as its own request parameter and is copied into the form before the
		// update.
		tableClassForm.setTableClassId(tableClassId);
		ClassNameProvider classNameProvider = new ClassNameProvider();
		RequestStatus requestStatus = classNameProvider.updateTableClass(tableClassForm, userName);
		String responseData = null;
		
		if (requestStatus.isRequestSuccess()){
			responseData = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.suceestoupdatetable");
			request.setAttribute("responseText", responseData);
		} else {
			responseData = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.failtoupdatetable");
			request.setAttribute("responseText", responseData);
		}

		return "../responsePage";
	}

	@PostMapping("delete.erwin")
	public String delete(@RequestParam(name = "tableClassId") String tableClassId) {
		
		RequestStatus requestStatus = null;
		
		// With a null id nothing runs and no responseText is set, so the page gets neither "true"
		// nor "false".
		if(tableClassId != null) {
			ClassNameProvider classNameProvider = new ClassNameProvider();
			requestStatus = classNameProvider.deleteTableClass(tableClassId);
			
			if (requestStatus.isRequestSuccess())
				request.setAttribute("responseText", "true");
			else 
				request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}

}
