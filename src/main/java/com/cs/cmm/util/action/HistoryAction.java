/*
 * Serves the audit history of one object in three forms: a rendered listing page, a full timeline
 * as a JSON-style response body, and one page of that timeline. Each handler reads the object id
 * and object type id from the request and the current user from the session attribute
 * "userDetails". It then passes them, with the user id, to the matching AuditHistoryDao lookup.
 */
package com.cs.cmm.util.action;

import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class HistoryAction extends BaseSecureController {

    public HistoryAction() {
        HistoryForm historyForm = new HistoryForm();
    }

    /**
     * When OBJECTID or OBJECTTYPEID is missing or not numeric, the error is logged and that id
     * stays 0. The two are parsed separately, so one bad value does not reset the other. The DAO
     * still runs with the zero id.
     */
    @GetMapping("/showHistory.erwin")
    public String showHistory() {
        int objectId = 0;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        try {
            objectId = Integer.parseInt(request.getParameter("OBJECTID"));
        } catch (Exception e) {
            LogManager.getLogger(HistoryAction.class.getName())
            .error("Exception Occured in method showHistory : {}", e.getMessage());
        }
        int objectTypeId = 0;
        try {
            objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
        } catch (Exception e) {
            LogManager.getLogger(HistoryAction.class.getName())
            .error("Exception Occured in method showHistory : {}", e.getMessage());
        }
        ArrayList historyList = null;
        historyList = AuditHistoryDao.getHistoryList(objectId, objectTypeId, userDetails.getUserId());
        // The view reads the list from the "HISTORYLIST" request attribute.
        request.setAttribute("HISTORYLIST", historyList);
        return "/pages/util/historylisting";
    }

    @PostMapping("/showHistoryTimeLine.erwin")
    @ResponseBody
    public ArrayList<HistoryForm> showHistoryTimeLine() {
        int objectId = 0, objectTypeId = 0;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Both ids share one try, so if OBJECTID fails to parse, OBJECTTYPEID is never read and
        // stays 0.
        try {
            objectId = Integer.parseInt(request.getParameter("OBJECTID"));
            objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
        } catch (Exception e) {
            LogManager.getLogger(HistoryAction.class.getName())
            .error("Exception Occured in method showHistoryTimeLine : {}", e.getMessage());
        }
        return AuditHistoryDao.getHistoryTimeLine(objectId, objectTypeId, userDetails.getUserId());
    }

    @PostMapping("/showHistoryTimeLinePagination.erwin")
    @ResponseBody
    public ArrayList<HistoryForm> showHistoryTimeLinePagination() {
        int objectId = 0, objectTypeId = 0, historyId = 0;
        long posStart = 0;
        // Without parameters, the page starts at position 0 with 25 entries.
        long count = 25;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        {
            objectId = Integer.parseInt(request.getParameter("OBJECTID"));
            objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
            historyId = Integer.parseInt(request.getParameter("historyId"));
            // The second arguments repeat the locals' starting values, 0 and 25.
            posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
            count = ApplicationUtil.parseLong(request.getParameter("count"), 25);
        }

        return AuditHistoryDao.getHistoryTimeLinePage(objectId, objectTypeId, userDetails.getUserId(), historyId,
                posStart, count);
    }

}
