/*
 * Spring MVC controller for column classes under /columnclass. One GET shows the listing, two GETs
 * fill the shared details form for create or edit, and three POSTs add, update or delete through a
 * new ColumnClassManager made for each call. It uses the request and session fields inherited from
 * BaseSecureController and passes view data in request attributes. Add, update and delete return
 * "../responsePage" and report their outcome in the "responseText" attribute; add and update also
 * need a UserDetails object stored in the session under "userDetails".
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.ColumnClassManager;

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
@RequestMapping("/columnclass")
public class ColumnClassAction extends BaseSecureController {

	static Logger logger = LogManager.getLogger(ColumnClassAction.class);
     
	@GetMapping("/listing.erwin")
	public String listing() {
		ColumnClassManager columnClassManager = new ColumnClassManager();
		// The manager's result goes to the listing view unchanged as "columnClassList"; the raw
		// List does not fix its element type.
		List columnClassList = columnClassManager.getColumnClasses();
		request.setAttribute("columnClassList", columnClassList);
		return "/LoadSMColumnClassListing";
	}
	
	@GetMapping("/create.erwin")
	public String create(@RequestParam(name = "columnClassNamesList") String columnClassNamesList) {
		// Create sets only the names list, while edit sets the same attribute plus name and
		// description before rendering the same details view.
		request.setAttribute("columnClassNamesList", columnClassNamesList);
		return "/LoadColumnClassDetails";
	}
	
	@PostMapping("add.erwin")
	public String add(ColumnClassForm columnClassForm) {
	  String responserPath = "../responsePage";
      // If the session has no "userDetails" attribute, the cast yields null and getUserId throws
      // NullPointerException before the manager is called.
      String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
      ColumnClassManager columnClassManager = new ColumnClassManager();
      RequestStatus requestStatus = columnClassManager.addColumnClass(columnClassForm, userId);
      
      // There are three outcomes. Success gives the localized success text, and a failure whose
      // status message contains "Create failed" gives the localized failure text. Any other
      // failure shows status number and message joined by one space, so 409 and "Duplicate" give
      // "409 Duplicate".
      if (requestStatus.isRequestSuccess()) {
        request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoaddcolumn"));
      } else if (requestStatus.getStatusMessage().indexOf("Create failed") != -1) {
        request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoaddcolumn"));
      } else {
        request.setAttribute("responseText", requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage());
      } 
	  return responserPath;
      
	}
	
	@GetMapping("/edit.erwin")
	public String edit(@RequestParam(name = "columnClassName") String columnClassName
			,@RequestParam(name = "columnClassDesc") String columnClassDesc
			,@RequestParam(name = "columnClassNamesList") String columnClassNamesList) {
	  request.setAttribute("columnClassNamesList", columnClassNamesList);
      request.setAttribute("columnClassName", columnClassName);
      // Only the description is XML-unescaped, so "a &amp; b" reaches the view as "a & b"; name
      // and names list go through as sent.
      request.setAttribute("columnClassDesc", StringEscapeUtils.unescapeXml(columnClassDesc));
      return "/LoadColumnClassDetails";
	}
	
	@PostMapping("update.erwin")
	public String update(ColumnClassForm columnClassForm, @RequestParam(name = "columnClassId")String columnClassId) {
	  String responserPath = "../responsePage";
      String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
      // The id comes from its own request parameter and is written onto the form after binding, so
      // it replaces any id the form carried.
      columnClassForm.setColumnClassId(columnClassId);
      ColumnClassManager columnClassManager = new ColumnClassManager();
      RequestStatus requestStatus = columnClassManager.updateColumnClass(columnClassForm, userId);
      
      if (requestStatus.isRequestSuccess()) {
        request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoupdatecolumn"));
      } else {
        // Unlike add, every update failure maps to the same localized message, and the manager's
        // status text is not shown.
        request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoupdatecolumn"));
      }

      return responserPath;
	}
	
	@PostMapping("delete.erwin")
	public String delete(@RequestParam(name = "columnClassId", required = true) String columnClassId) {
	  String responserPath = "../responsePage";
      // Without an id, the response page comes back with no responseText set.
      if (columnClassId == null) {
        return responserPath;
      }
      ColumnClassManager columnClassManager = new ColumnClassManager();
      RequestStatus requestStatus = columnClassManager.deleteColumnClass(columnClassId);
      
      if (requestStatus.isRequestSuccess()) {
        // Delete reports the plain strings "true" or "false" rather than localized text.
        request.setAttribute("responseText", "true");
      } else {
        request.setAttribute("responseText", "false");
      }

      return responserPath;
	}
        
        
}
