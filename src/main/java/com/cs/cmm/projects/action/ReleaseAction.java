/*
 * Spring MVC controller for project releases: it maps .erwin URLs to handlers that read request
 * parameters or a bound ReleaseForm, call a fresh ReleaseService, store results as request
 * attributes and return a view name. Create, update, validate, confirm and delete copy form values
 * into a Release, pass the acting user's id, and pick either an error view carrying the
 * RequestStatus or the success page with a message key. Load handlers copy the other way, from a
 * fetched Release into the form. JSON and combo handlers put their output under responseText or
 * combolist for a shared response view, and several handlers read the user from the session's
 * userDetails attribute.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Release;
import com.cs.cmm.common.vo.ReleaseForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.UserDetailsBuilder;
import com.security.BaseSecureController;
import com.security.ReleaseService;

import jakarta.servlet.http.HttpServletRequest;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Action class to handle the release events from the user interface.
 */
@Controller
public class ReleaseAction extends BaseSecureController {

   /*
     Creates a release from the submitted form values
     and sends it to the Service class
   */
    @SneakyThrows
    @PostMapping("/createRelease.erwin")
    public String create(ReleaseForm model) {
        Release release = new Release();
        // Argument order is destination first, so values flow from the bound form into the new
        // release; properties are matched by name, and one that exists on only one of the two
        // classes is skipped rather than reported.
        BeanUtils.copyProperties(release,model);
        ReleaseService objService = new ReleaseService();
        // The acting user's id is taken from the current request through ApplicationUtil and sent
        // along with the release, so the save is tied to that user.
        RequestStatus requestStatus = objService.saveRelease(release, ApplicationUtil.getUserObject(this.request).getUserId());
        // On failure the whole RequestStatus is stored for the error page; the success path never
        // sets SESSION_ERROR_OBJECT.
        if (!requestStatus.isRequestSuccess()) {
            this.request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "/pages/util/dberror";
        }
        
        // The result attribute holds a message key, not message text, so the success page shows
        // whatever that key maps to.
        this.request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccescreated");
        return "/sucesspage";
    }

    /*
      Initiates the projectsreleaseentry page in a  create mode
    */
    @GetMapping("/emptyRelease.erwin")
    public String empty() {   	
        // Project id and release date are passed on as raw strings, possibly null, unlike edit(),
        // which parses its ids and fails on bad input.
        final String projectId = this.request.getParameter("PROJECTID");
        this.request.setAttribute("projectId", projectId);
        this.request.setAttribute("releaseDate", this.request.getParameter("RELEASEDATE"));
        return "/pages/projects/projectsreleaseentry";
    }

    /*
      Loads the release into the form for the view page
    */
    @SneakyThrows
    public String view(ReleaseForm model) {
        // RELEASEID must be a decimal integer; a missing or non-numeric value makes parseInt throw
        // NumberFormatException before the service is called.
        final int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        ReleaseService objService = new ReleaseService();
        final Release release = objService.fetchRelease(releaseId);

        // Here the copy runs from the fetched release into the form, the reverse of create and
        // update.
        BeanUtils.copyProperties(model,release);
        this.request.setAttribute("ReleaseForm", model);
        return "view";
    }

   /*
    Initiates the projectreleasedetailsedit page
    */
    @GetMapping("/editRelease.erwin")
    public String edit() {
        // Both ids are parsed before any attribute is set, so a bad PROJECTID fails the request
        // without touching RELEASEID.
        final int projectId = Integer.parseInt(this.request.getParameter("PROJECTID"));
        final int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        this.request.setAttribute("projectId", projectId);
        this.request.setAttribute("releaseId", releaseId);
        return "/pages/projects/projectreleasedetailsedit";
    }

    /*
     Initiates the projectreleasedetailsreleaseview page
   */
    @GetMapping("/viewRelease.erwin")
    public String viewRelease() {
        // Same parsing and attributes as edit(); only the returned view differs.
        final int projectId = Integer.parseInt(this.request.getParameter("PROJECTID"));
        final int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        this.request.setAttribute("projectId", projectId);
        this.request.setAttribute("releaseId", releaseId);
        return "/pages/projects/projectreleasedetailsreleaseview";
    }

   /*
     Updates the release from the submitted form values
     and sends it to the Service class
   */
    @SneakyThrows
    @PostMapping("/updateRelease.erwin")
    public String update(ReleaseForm model) {
        Release release = new Release();
        // A fresh Release is filled from the form, so any property the form does not carry stays
        // at the Release default when sent to updateRelease.
        BeanUtils.copyProperties(release,model);
        final ReleaseService objService = new ReleaseService();
        final RequestStatus requestStatus = objService.updateRelease(release, ApplicationUtil.getUserObject(this.request).getUserId());
        if (!requestStatus.isRequestSuccess()) {
            this.request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "/pages/util/dberror";
        }
        
        this.request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccessupdate");
        return "/sucesspage";
    }

    /*
         * Method name: listing
         * @param request
         * @return
         */
    @GetMapping("/releaseaction/listingRelease.erwin")
    public String listing(HttpServletRequest request) {
        // WHERE_CONDITION is passed to the service exactly as received, with no parsing or
        // checking here.
        String  where_condition = request.getParameter("WHERE_CONDITION");
        String projectId = request.getParameter("PROJECTID");        
        final int projectIdInt = ApplicationUtil.parseInt((Object) projectId, 0);
        ReleaseService objService = new ReleaseService();
        // Requires a UserDetails stored under userDetails in the session; if it is absent the next
        // line throws NullPointerException.
        final UserDetails session_object = (UserDetails)this.session.getAttribute("userDetails");
        final String userId = session_object.getUserId();
        // calling Service method to listing.
        Object PROJECTRELEASES = objService.listReleases(projectIdInt,where_condition,userId);
        // Whatever listReleases returns is stored untyped for the listing grid view to render.
        request.setAttribute("PROJECTRELEASES", PROJECTRELEASES);
        return "../pages/projects/projectlistinggrid";
    }

   /*
     Initiates the validate view for the given release
   */
    
    public String validateview() {
        // Only the parsed release id is set; the view name is relative, unlike the absolute paths
        // used by the mapped handlers.
        int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        this.request.setAttribute("releaseId", releaseId);
        return "validateview";
    }

    /*
     Initiates the confirm view for the given release
   */
    
    public String confirmview() {
        int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        this.request.setAttribute("releaseId", releaseId);
        return "confirmview";
    }

   /*
     Validates the release from the submitted form values
   */
    
    @SneakyThrows
    @PostMapping("/releaseaction/releasevalidate.erwin")
    public String releasevalidate(ReleaseForm model) {
        // Same copy-then-call flow as create and update, but the failure path returns the relative
        // dberror view instead of /pages/util/dberror.
        Release release = new Release();
        BeanUtils.copyProperties(release,model);
        final ReleaseService objService = new ReleaseService();
        final RequestStatus requestStatus = objService.validateRelease(release, ApplicationUtil.getUserObject(this.request).getUserId());
        if (!requestStatus.isRequestSuccess()) {
            this.request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "dberror";
        }
        
        this.request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccessvalidated");        
        return "/sucesspage";
    }

    /*
    Confirms the release from the submitted form values
  */
    
    @SneakyThrows
    @PostMapping("/releaseaction/releaseconfirm.erwin")
    public String releaseconfirm(ReleaseForm model) {
        Release release = new Release();
        // Form values become the release that confirmRelease receives together with the acting
        // user's id.
        BeanUtils.copyProperties(release,model);

        final ReleaseService objService = new ReleaseService();
        final RequestStatus requestStatus = objService.confirmRelease(release, ApplicationUtil.getUserObject(this.request).getUserId());
        if (!requestStatus.isRequestSuccess()) {
            this.request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "dberror";
        }

        this.request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccesconfirmed");
        return "/sucesspage";
    }




    /**
     * Parses RELEASEID and exposes it to the deleteview view; a missing or non-numeric value
     * throws NumberFormatException before any attribute is set.
     */
    public String deleteview() {
        final int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        this.request.setAttribute("releaseId", releaseId);
        return "deleteview";
    }

   /*
     Deletes the release with the submitted release id
     through the Service class
   */
    @PostMapping("/deleteRelease.erwin")
    public String delete(ReleaseForm model) {
        // Only the release id is read from the bound form; every other form field is ignored by
        // delete.
        final int releaseId = model.getReleaseId();
        final ReleaseService objService = new ReleaseService();
        final RequestStatus requestStatus = objService.deleteRelease(releaseId, ApplicationUtil.getUserObject(this.request).getUserId());
        if (!requestStatus.isRequestSuccess()) {
            this.request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return "/pages/util/dberror";
        }
        
        this.request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccesdeleted");
        return "/sucesspage";
    }

    /*
    Loads the codeset list of a release for the codeset migration page
  */
    @GetMapping("/getCodesetslisting.erwin")
    public String getCodesetslisting() {
        final UserDetails session_object = (UserDetails)this.session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper;
        // This handler reads the lowercase releaseId parameter, not RELEASEID as elsewhere;
        // parameter names are case-sensitive, so RELEASEID would leave this null and parseInt
        // would throw.
        final int releaseId = Integer.parseInt(this.request.getParameter("releaseId"));
        List categoryVoList = (codesetMapHelper = new CodesetMapHelper(session_object)).listCodesets(releaseId);
        this.request.setAttribute("categoryVoList", categoryVoList);
        // loadflag tells the shared page which list it received; getCodeMaplisting sets codemap
        // with the same categoryVoList key.
        this.request.setAttribute("loadflag", "codeset");
        return "/pages/projects/codesetmigrationentry";
    }


   /*
     Loads the code map list of a release for the code map migration page
  */
    @GetMapping("/getCodeMaplisting.erwin")
    public String getCodeMaplisting() {
        final UserDetails session_object = (UserDetails)this.session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper;
        final int releaseId = Integer.parseInt(this.request.getParameter("releaseId"));
        // Same flow as getCodesetslisting, but listCodeMaps fills the list and the code map page
        // is returned.
        List categoryVoList = (codesetMapHelper = new CodesetMapHelper(session_object)).listCodeMaps(releaseId);
        this.request.setAttribute("categoryVoList", categoryVoList);
        this.request.setAttribute("loadflag", "codemap");
        return "/pages/projects/codemapmigrationentry";
    }

   /*
     Passes the mapping criteria, tree type and active map flag
     through to the exports tree view
   */
    @GetMapping("/getReleaseMMMappingsList.erwin")
    public String getMMMappingsList() {
        // All three values are copied through as strings, null when absent, with no defaults or
        // checks.
        String mapCriteria = this.request.getParameter("mapcriteria");
        String treeType = this.request.getParameter("treeType");
        String activeMapFlag = this.request.getParameter("activeMapFlag");
        this.request.setAttribute("mapcriteria", mapCriteria);
        this.request.setAttribute("activeMapFlag", activeMapFlag);
        this.request.setAttribute("treeType", treeType);
        return "/ExportsTree";
    }

    /*
      Load the release form for edit or create
      @param model
      @return
     */
    @SneakyThrows
    @GetMapping("/releaseaction/loadReleaseForm.erwin")
    public String loadReleaseForm(ReleaseForm model) {
        final String formMode = this.request.getParameter("formMode");
         // The literal comes first, so a missing formMode is not an error and falls into the edit
         // branch; NEW or New also select create mode.
         if("new".equalsIgnoreCase(formMode)) {
            final String projectId = this.request.getParameter("projectId");
            final String releaseDate = this.request.getParameter("releaseDate");
            request.setAttribute("releaseOwnerList", UserDetailsBuilder.buildReleaseOwnerList());
            this.request.setAttribute("projectId", projectId);
            this.request.setAttribute("releaseDate", releaseDate);
        } else {
            // In edit mode releaseId must be numeric, so a request with no formMode and no
            // releaseId fails here with NumberFormatException.
            final int releaseId = Integer.parseInt(this.request.getParameter("releaseId"));
            this.request.getParameter("projectId");
            ReleaseService objService = new ReleaseService();
            final Release release = objService.fetchRelease(releaseId);

            BeanUtils.copyProperties(model,release);
            // Both branches load the owner list, so the form's owner choices exist in create and
            // edit mode alike.
            request.setAttribute("releaseOwnerList", UserDetailsBuilder.buildReleaseOwnerList());
            this.request.setAttribute("ReleaseForm", model);
        }
        // formMode is echoed back as received, including null, so the page can tell create from
        // edit.
        this.request.setAttribute("formMode", formMode);
        return "../pages/projects/projectreleaseXML";
    }

    // Get Chart data for a particular release.
    @GetMapping("/releaseaction/getChartData.erwin")
    public String getChartData() {
        ReleaseService objService = new ReleaseService();
        // releaseId is handed to the service as the raw string, not parsed here; chartData's array
        // is serialized into responseText.
        JSONArray chartData = objService.chartData(this.request.getParameter("releaseId"));
        this.request.setAttribute("responseText", chartData.toString());
        return "../responsePage";
    }

    // Get the list of objects which the user has been assigned to.
    @GetMapping("/releaseaction/getUserAssignedToReleaseObjects.erwin")
    public String getUserAssignedToReleaseObjects() {
        ReleaseService objService = new ReleaseService();
        JSONArray assignedObjectsData = objService.userAssignedObjects(this.request.getParameter("releaseId"));
        this.request.setAttribute("responseText", assignedObjectsData.toString());
        return "../responsePage";
    }

    // Get chart data for object types for pie chart
    @GetMapping("/releaseaction/getObjectTypesChartData.erwin")
    public String getObjectTypesChartData() {
        ReleaseService objService = new ReleaseService();
        JSONArray objectTypesChartData = objService.objectTypesChartData(this.request.getParameter("releaseId"));
        // Called for its effect only; its return value is not used and the response holds only the
        // service's chart data.
        UserDetailsBuilder.buildObjectTypeData();
        this.request.setAttribute("responseText", objectTypesChartData.toString());
        return "../responsePage";
    }

    // get Project and Release list in combo
    @GetMapping("/releaseaction/getProjectAndReleaseCombo.erwin")
    public String getProjectAndReleaseCombo(HttpServletRequest request) {
         ReleaseService objService = new ReleaseService();
         UserDetails session_object = (UserDetails)this.session.getAttribute("userDetails");
         final String userId = session_object.getUserId();
         // parseBoolean gives true only for the text true in any case; a missing or other value
         // gives false, so the combo defaults to the non-release list.
         boolean isRelease = Boolean.parseBoolean(request.getParameter("isRelease"));
         String where_condition = request.getParameter("WHERE_CONDITION");
         String projectId = request.getParameter("projectId");
         // The raw WHERE_CONDITION and projectId strings go to the service together with the
         // session user's id.
         Object comboList = objService.comboList(isRelease, where_condition,
                 projectId, userId);
         request.setAttribute("combolist", comboList);
         return "../comboXML";
    }

     // Get the list of users 
    @GetMapping("/releaseaction/getUsers.erwin")
    public String getUsers() {
        ReleaseService objService = new ReleaseService();
        // Users, object types and release statuses all go to the same comboXML view under the
        // combolist key.
        Object combolist = objService.users();
        request.setAttribute("combolist", combolist);
        return "../comboXML";
    }

    // Get the list of user object types.
    @GetMapping("/releaseaction/getObjectTypes.erwin")
    public String getObjectTypes() {
        ReleaseService objService = new ReleaseService();
        Object combolist = objService.objectTypes();
        request.setAttribute("combolist", combolist);
        return "../comboXML";
    }

    // Get the list of user Release statuses.
    @GetMapping("/releaseaction/getReleaseStatuses.erwin")
    public String getReleaseStatuses() {
        ReleaseService objService = new ReleaseService();
        Object combolist = objService.releaseStatuses();
        request.setAttribute("combolist", combolist);
        return "../comboXML";
    }

    // Get the user release details
    @SneakyThrows
    @PostMapping("/releaseaction/getReleaseDetails.erwin")
    public String getReleaseDetails() {
        int releaseId = Integer.parseInt(this.request.getParameter("RELEASEID"));
        ReleaseService objService = new ReleaseService();
        // The pattern is the date-only Java format from DateFormatUtil; the stored release date
        // must match it, or parse throws ParseException, which SneakyThrows rethrows unchecked.
        final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
        Release fetchRelease = objService.fetchRelease(releaseId);
        // Stays null when the release has no date, and the three calendar fields below are then
        // left out of the JSON.
        Date releaseDate = null;
        if (fetchRelease.getReleaseDate() != null) {
            releaseDate = sdf.parse(fetchRelease.getReleaseDate());
        }
        JSONObject releaseObject = new JSONObject();
        // org.json append stores each value in a JSONArray under its key, so the client reads e.g.
        // releaseName as a one-element array rather than a plain string.
        releaseObject.append("releaseName", fetchRelease.getReleaseName());
        releaseObject.append("releaseDesc", fetchRelease.getReleaseDescription());
        // The date is sent as the stored string; parsing is needed only for the derived month, day
        // and weekday fields.
        releaseObject.append("releaseDate", fetchRelease.getReleaseDate());
        releaseObject.append("changeControlNo", fetchRelease.getChangeControllNumber());
        releaseObject.append("releaseOwner", fetchRelease.getReleaseOwner());
        releaseObject.append("status", fetchRelease.getMigrationStatus().getMigrationStatusName());
        if (releaseDate != null) {
            // getMonth is zero-based and indexes the short month names directly, so 0 gives the
            // first month, Jan in an English locale; getYear counts from 1900, so the offset is
            // added back.
            releaseObject.append("monthAndYear", new DateFormatSymbols().getShortMonths()[releaseDate.getMonth()] + " " + (releaseDate.getYear() + 1900));
            // getDate is the day of the month, one to thirty-one, with no index shift.
            releaseObject.append("date", releaseDate.getDate());
            // getDay runs 0 for Sunday to 6 for Saturday while getShortWeekdays is indexed 1 to 7
            // with an empty slot 0, hence the plus one; a getDay of 3 reads index 4, Wed in an
            // English locale.
            releaseObject.append("day", new DateFormatSymbols().getShortWeekdays()[releaseDate.getDay() + 1]);
        }
        this.request.setAttribute("responseText", releaseObject.toString());
        return "../responsePage";
    }

      /**
     * Method Loads Data For Planner View On Page Load.
     *
     * @param request
     * @return view for Planner View
     */
    @GetMapping("/releaseaction/getShedularData.erwin")
    public String getShedularData(HttpServletRequest request) {
        ReleaseService objService = new ReleaseService();
        // No parameters are read; the service result is stored unchanged for the planner XML view.
        Object loadShedularData = objService.shedularReleases();
        request.setAttribute("PROJECT_RELEASE_LIST", loadShedularData);
        return "../pages/projects/loadShedularXML";

    }

    /**
     * Returns the project's release names, HTML-encoded, as the toString form of a Java list.
     */
    @PostMapping("/releaseaction/getAllReleaseNames.erwin")
    public String getAllReleaseNames() {
        int projectId = Integer.parseInt(this.request.getParameter("projectId"));
        ReleaseService objService = new ReleaseService();
        List<String> releaseNames = objService.releaseNames(projectId);
        // Each name is HTML-encoded before output; List.toString then wraps them as brackets with
        // comma-space separators, so names A&B and C become [A&amp;B, C], not a JSON array of
        // strings.
        List<String> releaseNameList = releaseNames.stream().map(Encode::forHtml).collect(Collectors.toList());
        this.request.setAttribute("responseText", releaseNameList.toString());
        return "../responsePage";
    }

    /**
     * Answers whether a release name is already used in the given project.
     */
    @PostMapping("/releaseaction/isReleaseNameExisting.erwin")
    public String isReleaseNameExisting() {
        String projectId = this.request.getParameter("projectId");
        // The name is trimmed first, so a name typed with surrounding spaces is checked as the
        // same name without them; a missing releaseName throws NullPointerException.
        String name = this.request.getParameter("releaseName").trim();

        ReleaseService objService = new ReleaseService();
        boolean isNameExisting = objService.isReleaseNameExisting(projectId,name);
        // The answer is stored as a Boolean object, unlike the other handlers, which store strings
        // under responseText.
        this.request.setAttribute("responseText", isNameExisting);
        return "../responsePage";
    }
    
}
