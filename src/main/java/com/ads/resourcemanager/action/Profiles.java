/*
 * Serves the profile administration screens under /Profiles. It lists profiles as a tree, a grid
 * or JSON, shows, creates, updates and deletes a profile, and reads or writes the named detail
 * values a profile stores, such as grid header visibility and order, tabs to display and DA
 * preferences. Most handlers take the logged-in user from the session attribute "userDetails",
 * hand persistence to ProfileManager, and use CategoryLinkDeleter to keep links from a profile id
 * to user ids or to project ids. Results go back as request attributes for a view, usually a
 * "responseText" shaped "success`payload" or "failure`message" on the response page, or as JSON
 * written straight to the response. In those link lists a lone "-1" entry is treated as all users
 * or all projects.
 */
package com.ads.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProfileForm;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.CategoryLinkDeleter;
import com.security.ProfileManager;
import com.security.UserDetailsBuilder;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/Profiles")
public class Profiles extends BaseSecureController {
    /**
     * Every tab name a profile can offer, 19 in all. loadProfileMappingManagerForm walks this
     * array in order and lists each name that is not already assigned as available. So adding a
     * tab here makes it selectable, and the array order sets the order of the available list.
     */
    private static final String[] profileTabNames = {"mapSpecOverview", "sourceExtractSql", "targetUpdateStrategy", "testingNotes", "mapSpecDocs", "assignMents", "levelOfEffort", "changeLog", "userDefined1", "userDefined2", "userDefined3", "userDefined4", "userDefined5", "userDefined6", "testSpecifications", "chat", "releaseView", "specificationArtifacts", "wfLogView"};

    /**
     * Builds the profile tree view for the logged-in user. ProfileManager picks the profiles from
     * the user id and the show-all flag, and the view receives them with loadFlag "PROFILES". A
     * missing "userDetails" session attribute makes getUserId throw a NullPointerException.
     */
    @GetMapping("/loadProfilesTree.erwin")
    public String loadProfilesTree(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        boolean showAllProfilesPermFlag = false;
        // Only the exact, case-sensitive value "true" turns the flag on. "TRUE", "yes" or a
        // missing parameter all leave it false.
        if (request.getParameter("showAllProfilesPermFlag") != null && "true".equals(request.getParameter("showAllProfilesPermFlag"))) {
            showAllProfilesPermFlag = true;
        }
        final ProfileManager profilesCtrlObj = new ProfileManager();
        request.setAttribute("profilesVoList", profilesCtrlObj.getProfilesForTree(userDetailsVo.getUserId(), showAllProfilesPermFlag));
        request.setAttribute("loadFlag", "PROFILES");
        return "../ResourceManager/Profiles/LoadProfilesTree";
    }

    /**
     * Same flag rule and session lookup as loadProfilesTree, but it fetches the grid form of the
     * profile list and renders the grid view with no loadFlag.
     */
    @GetMapping("/loadProfilesList.erwin")
    public String loadProfilesList(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        boolean showAllProfilesPermFlag = false;
        if (request.getParameter("showAllProfilesPermFlag") != null && "true".equals(request.getParameter("showAllProfilesPermFlag"))) {
            showAllProfilesPermFlag = true;
        }
        final ProfileManager profilesCtrlObj = new ProfileManager();
        request.setAttribute("profilesVoList", profilesCtrlObj.getProfilesForGrid(userDetailsVo.getUserId(), showAllProfilesPermFlag));
        return "../ResourceManager/Profiles/LoadProfilesListtoGrid";
    }

    @PostMapping("/loadProfilesListForDA.erwin")
    @ResponseBody
    public String loadProfilesListForDA(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        boolean showAllProfilesPermFlag = false;
        if (request.getParameter("showAllProfilesPermFlag") != null && "true".equals(request.getParameter("showAllProfilesPermFlag"))) {
            showAllProfilesPermFlag = true;
        }
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final JSONArray profileArray = profilesCtrlObj.getProfilesJson(userDetailsVo.getUserId(), showAllProfilesPermFlag);
        return profileArray.toString();
    }

    /**
     * Fills the edit form for one profile: the profile itself, the profile names visible to the
     * user, every user, and which users are linked to this profile. Integer.parseInt throws
     * NumberFormatException when profileId is missing or not numeric, and then nothing is
     * rendered.
     */
    @GetMapping("/loadProfileDetails.erwin")
    public String loadProfileDetails(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        final String profileId = request.getParameter("profileId");
        ProfileVo profileVo = null;
        final ProfileManager profilesCtrlObj = new ProfileManager();
        profileVo = profilesCtrlObj.getProfile(Integer.parseInt(profileId));
        final List profileNames = ProfileManager.getProfileNames(userDetailsVo.getUserId());
        final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String toObjectType = AMMObjectTypes.ADS_USER_ID;
        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        // Fetches the ids of the users linked to this profile. The form shows these as the users
        // allowed to override it.
        final List selectedAllotableItemsList = categoryLinkDeleter.getLinkedIds(profileId, fromObjectType, toObjectType);
        final UserDetailsBuilder usersBuilderObj = new UserDetailsBuilder();
        final List allUsersList = usersBuilderObj.getAllUsers();
        // Maps every option of the user picker ("None", "AllUsers" and each user id) to whether it
        // starts selected. Every key is seeded false first, so the view finds an entry for each
        // option before the selected ones are flipped to true.
        final HashMap usersToBeSelect = new HashMap();
        usersToBeSelect.put("None", false);
        usersToBeSelect.put("AllUsers", false);
        for (Object obj : allUsersList) {
            final UserVo userVo = (UserVo) obj;
            usersToBeSelect.put(userVo.getUserId(), false);
        }

        // A single "-1" entry means the profile may be overridden by all users
        if (selectedAllotableItemsList.isEmpty()) {
            // No links at all means the "None" option is preselected.
            usersToBeSelect.put("None", true);
        } else if (selectedAllotableItemsList.size() == 1) {
            if ("-1".equals(selectedAllotableItemsList.get(0))) {
                usersToBeSelect.put("AllUsers", true);
            } else {
                // A single ordinary id marks just that user. For example, links ["u7"] set u7 to
                // true and leave None and AllUsers false.
                usersToBeSelect.put((String) selectedAllotableItemsList.get(0), true);
            }
        } else {
            // With two or more links, each id is marked true on its own. If one of them is "-1",
            // the key "-1" is added rather than "AllUsers". An id that is not among all users is
            // added as a new key.
            for (Object empId : selectedAllotableItemsList) {
                usersToBeSelect.put((String) empId, true);
            }
        }

        request.setAttribute("profileNames", profileNames);
        request.setAttribute("profileVo", profileVo);
        request.setAttribute("flag", request.getParameter("flag"));
        request.setAttribute("allUsers", allUsersList);
        // The list's toString gives "[u1, u2]", and stripping the brackets leaves "u1, u2", with a
        // space after each comma. An empty list gives "".
        request.setAttribute("canOverrideUsersIds", selectedAllotableItemsList.toString().replace("[", "").replace("]", ""));
        request.setAttribute("roleId", userDetailsVo.getRoleId());
        request.setAttribute("usersToBeSelect", usersToBeSelect);
        return "../ResourceManager/Profiles/LoadProfileForm";
    }

    /**
     * Prepares the same form view as loadProfileDetails, but for a new profile. flag is "new" and
     * no profileVo or usersToBeSelect is set, so the view must cope without them. The login user
     * id and all users are supplied for the owner and override choices.
     */
    @GetMapping("/loadNewProfileForm.erwin")
    public String loadNewProfileForm(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final List profileNames = ProfileManager.getProfileNames(userDetailsVo.getUserId());
        request.setAttribute("profileNames", profileNames);
        request.setAttribute("flag", "new");
        request.setAttribute("loginUser", userDetailsVo.getUserId());
        final UserDetailsBuilder usersBuilderObj = new UserDetailsBuilder();
        request.setAttribute("allUsers", usersBuilderObj.getAllUsers());
        request.setAttribute("roleId", userDetailsVo.getRoleId());
        return "../ResourceManager/Profiles/LoadProfileForm";
    }

    /**
     * Creates a profile from the posted form. The name is trimmed, so a null name throws before
     * anything is saved. On success the status's user object is used as the new profile's id, both
     * for the override links and in the response. Links are written only after the profile exists,
     * so a failed add leaves no links behind.
     */
    @PostMapping("/addProfile.erwin")
    public String addProfile(HttpServletRequest request, ProfileForm model) {
        final ProfileVo profileVo = new ProfileVo();
        profileVo.setProfileName(model.getProfileName().trim());
        profileVo.setProfileType(model.getProfileType());
        profileVo.setOwnerUserId(model.getOwnerUserId());
        profileVo.setDescription(model.getDescription());
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final RequestStatus requestStatus = ProfileManager.addProfile(profileVo, userDetails);
        if (requestStatus.isRequestSuccess()) {
            final String canOverrideUsers = model.getCanOverrideUsers();
            // Links are skipped for null, "", "undefined" or any casing of "None". The string is
            // split on commas with no trimming, so "u1,u2" gives ["u1","u2"], while "u1, u2" gives
            // "u1" and " u2" with a leading space.
            if (canOverrideUsers != null && !"".equals(canOverrideUsers) && !"undefined".equals(canOverrideUsers) && !"None".equalsIgnoreCase(canOverrideUsers)) {
                final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
                final String toObjectType = AMMObjectTypes.ADS_USER_ID;
                final List toIDsList = Arrays.asList(canOverrideUsers.split(","));
                final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
                // Concatenating with "" turns the returned id object into the string id form that
                // saveLinks takes.
                categoryLinkDeleter.saveLinks("" + requestStatus.getUserObject(), fromObjectType, toIDsList, toObjectType);
            }
            // The backtick separates the status word from the payload. The client splits on it to
            // tell success from failure.
            request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "../responsePage";
    }

    /**
     * Updates a profile, then syncs its override-user links. It uses the profile id from the form,
     * not the status object. Link changes run only when the profile update succeeds.
     */
    @PostMapping("/updateProfile.erwin")
    public String updateProfile(HttpServletRequest request, ProfileForm model) {
        final ProfileVo profileVo = new ProfileVo();
        profileVo.setProfileId(model.getProfileId());
        profileVo.setProfileName(model.getProfileName().trim());
        profileVo.setProfileType(model.getProfileType());
        profileVo.setOwnerUserId(model.getOwnerUserId());
        profileVo.setDescription(model.getDescription());
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final RequestStatus requestStatus = ProfileManager.updateProfile(profileVo, userDetails);
        if (requestStatus.isRequestSuccess()) {
            final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
            final String canOverrideUsers = model.getCanOverrideUsers();
            final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
            final String toObjectType = AMMObjectTypes.ADS_USER_ID;
            // Same input filter as addProfile. Here, unlike add, the else branch deletes the
            // existing links, so choosing "None" or leaving the field empty clears every override
            // user.
            if (canOverrideUsers != null && !"".equals(canOverrideUsers) && !"undefined".equals(canOverrideUsers) && !"None".equalsIgnoreCase(canOverrideUsers)) {
                final List toIDsList = Arrays.asList(canOverrideUsers.split(","));
                categoryLinkDeleter.saveLinks("" + model.getProfileId(), fromObjectType, toIDsList, toObjectType);
            } else {
                // Only links from this profile to user ids are removed. Project scope links stay
                // in place.
                categoryLinkDeleter.deleteLinks("" + model.getProfileId(), fromObjectType, toObjectType);
            }
            request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "../responsePage";
    }

    /**
     * Deletes one profile and then, only on success, calls deleteAllLinks with just the profile id
     * and type, unlike deleteLinks, which also names a target type. On success the response echoes
     * the raw profileId string.
     */
    @PostMapping("/deleteProfile.erwin")
    public String deleteProfile(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final RequestStatus requestStatus = ProfileManager.deleteProfile(Integer.parseInt(profileId));
        if (requestStatus.isRequestSuccess()) {
            final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
            categoryLinkDeleter.deleteAllLinks(profileId, AMMObjectTypes.ADS_PROFILE_ID);
            request.setAttribute("responseText", "success`" + profileId);
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "../responsePage";
    }

    /**
     * Returns the stored value of one named detail as plain responseText. A null, empty or
     * "undefined" profileId gives an empty response and skips the lookup. profileDetailsName is
     * passed to ProfileManager as received.
     */
    @PostMapping("/getProfileDetailsValue.erwin")
    public String getProfileDetailsValue(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final String profileDetailsName = request.getParameter("profileDetailsName");
        String profileDetailsValue = "";
        if (profileId != null && !"".equals(profileId) && !"undefined".equalsIgnoreCase(profileId)) {
            final ProfileManager profilesCtrlObj = new ProfileManager();
            profileDetailsValue = ProfileManager.getProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName);
        }
        request.setAttribute("responseText", profileDetailsValue);
        return "../responsePage";
    }

    /**
     * Builds the form that sets which projects a profile applies to and which tabs it shows. The
     * project selection map is built the same way as usersToBeSelect in loadProfileDetails. The
     * tabs are split into assigned and available lists for the view.
     */
    @GetMapping("/loadProfileMappingManagerForm.erwin")
    public String loadProfileMappingManagerForm(HttpServletRequest request) {
        final UserDetails userDetailsVo = (UserDetails) this.session.getAttribute("userDetails");
        final String profileId = request.getParameter("profileId");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        Map profileDetailsMap = null;
        final List assignedTabsList = new ArrayList();
        final List availableTabsList = new ArrayList();
        final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String fromObjectTypeToExclude = AMMObjectTypes.MM_PROJECT_ID;
        final ProjectHelper projectHelperObj = new ProjectHelper();
        final List allProjectsList = projectHelperObj.getAllProjectsList();
        final HashMap projectsToBeSelect = new HashMap();
        projectsToBeSelect.put("None", false);
        projectsToBeSelect.put("AllProjects", false);

        Object obj;
        ProjectDetailsVo projectDetailsVo;
        // The put sits in the loop's update clause, which runs after each body has set
        // projectDetailsVo. So each project id is added once with false, and an empty project list
        // runs neither.
        for (Iterator projectIterator = allProjectsList.iterator(); projectIterator.hasNext(); projectsToBeSelect.put(projectDetailsVo.getProjId(), false)) {
            obj = projectIterator.next();
            projectDetailsVo = (ProjectDetailsVo) obj;
        }

        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        // Fetches the project ids linked to this profile, using MM_PROJECT_ID as the target type.
        final List selectedAllotableItemsList = categoryLinkDeleter.getLinkedIds(profileId, fromObjectType, fromObjectTypeToExclude);
        String token;
        // A single "-1" entry means the profile applies to all projects
        if (selectedAllotableItemsList.isEmpty()) {
            // No project links preselects "None". A single "-1" selects "AllProjects", and a
            // single id marks that project alone.
            projectsToBeSelect.put("None", true);
        } else if (selectedAllotableItemsList.size() == 1) {
            if ("-1".equals(selectedAllotableItemsList.get(0))) {
                projectsToBeSelect.put("AllProjects", true);
            } else {
                projectsToBeSelect.put((String) selectedAllotableItemsList.get(0), true);
            }
        } else {
            // Two or more links each mark their own id. A "-1" among several is added as key "-1",
            // not as AllProjects.
            for (Object projectId : selectedAllotableItemsList) {
                token = (String) projectId;
                projectsToBeSelect.put(token, true);
            }
        }

        // Saved details load only for a positive id. 0 or a negative id leaves profileDetailsMap
        // null, so the default tabs below apply. A missing id throws NumberFormatException here,
        // after the link lookup has already run.
        if (Integer.parseInt(profileId) > 0) {
            profileDetailsMap = ProfileManager.getProfileDetailsMap(Integer.parseInt(profileId));
        }

        final List profileTabNamesList = Arrays.asList(profileTabNames);
        String tabsToDisplay = null;
        if (profileDetailsMap != null) {
            tabsToDisplay = (String) profileDetailsMap.get("TABS_TO_DISPLAY");
        }

        if (tabsToDisplay != null) {
            // The saved value is comma-separated with no trimming. For example, "chat,changeLog"
            // assigns those two tabs, and the other 17 names become available. "chat, changeLog"
            // would assign " changeLog", which matches no name, so changeLog would also stay
            // available.
            final String[] tabsToDisplayArr = tabsToDisplay.split(",");
            assignedTabsList.addAll(new ArrayList(Arrays.asList(tabsToDisplayArr)));
        } else {
            // Default tabs when the profile has no saved tab selection
            assignedTabsList.add("mappingSpec");
            assignedTabsList.add("graphicalDesigner");
            // Of these four defaults, only testSpecifications and wfLogView appear in
            // profileTabNames. So a profile with no saved tabs gets the other 17 names as
            // available.
            assignedTabsList.add("testSpecifications");
            assignedTabsList.add("wfLogView");
        }

        String tabName;
        // contains compares exact strings, and the walk follows profileTabNames order. Assigned
        // names that are not in the array are never listed as available.
        for (Iterator tabIterator = profileTabNamesList.iterator(); tabIterator.hasNext(); ) {
            tabName = (String) tabIterator.next();
            if (!assignedTabsList.contains(tabName)) {
                availableTabsList.add(tabName);
            }
        }

        request.setAttribute("loginUser", userDetailsVo.getUserId());
        // Same bracket stripping as canOverrideUsersIds. For example, [p1, p2] becomes "p1, p2".
        request.setAttribute("scopeObjectIds", selectedAllotableItemsList.toString().replace("[", "").replace("]", ""));
        request.setAttribute("allProjects", allProjectsList);
        // The attribute key is "projectToBeSelect", singular, and the view must read it under that
        // exact name.
        request.setAttribute("projectToBeSelect", projectsToBeSelect);
        request.setAttribute("assignedTabsList", assignedTabsList);
        request.setAttribute("availableTabsList", availableTabsList);
        return "../ResourceManager/Profiles/LoadProfileMappingManagerForm";
    }

    /**
     * Saves the project scope and up to three detail values for one profile, in a fixed order.
     * Each step replaces requestStatus, so the success or failure in the response reflects only
     * the last step that ran.
     */
    @PostMapping("/saveMappingGridFormData.erwin")
    public String saveMappingGridFormData(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final String mapHeaderVisibilityPrefData = request.getParameter("mapHeaderVisibilityPrefData");
        final String mapHeaderOrderPrefData = request.getParameter("mapHeaderOrderPrefData");
        final String scopeProjectIds = request.getParameter("scopeProjectIds");
        final String tabsToDisplay = request.getParameter("tabsToDisplay");
        final ProfileManager profileController = new ProfileManager();
        RequestStatus requestStatus = new RequestStatus<>();
        final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String toIdObjectType = AMMObjectTypes.MM_PROJECT_ID;
        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        // Non-empty scope ids are saved as profile-to-project links. An empty or "undefined" value
        // deletes those project links instead, while user links stay in place.
        if (scopeProjectIds != null && !"".equals(scopeProjectIds) && !"undefined".equalsIgnoreCase(scopeProjectIds)) {
            requestStatus = categoryLinkDeleter.saveLinks(profileId, fromObjectType, Arrays.asList(scopeProjectIds.split(",")), toIdObjectType);
        } else {
            requestStatus = categoryLinkDeleter.deleteLinks(profileId, fromObjectType, toIdObjectType);
        }

        // Each detail is written only when its parameter carries a real value. An omitted header
        // or tab parameter keeps the stored value, unlike the scope above, where an empty value
        // clears the links.
        if (mapHeaderVisibilityPrefData != null && !"".equals(mapHeaderVisibilityPrefData) && !"undefined".equalsIgnoreCase(mapHeaderVisibilityPrefData)) {
            requestStatus = ProfileManager.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_VISIBILITY_PREFERENCE", mapHeaderVisibilityPrefData);
        }

        if (mapHeaderOrderPrefData != null && !"".equals(mapHeaderOrderPrefData) && !"undefined".equalsIgnoreCase(mapHeaderOrderPrefData)) {
            requestStatus = ProfileManager.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_ORDER_PREFERENCE", mapHeaderOrderPrefData);
        }

        if (tabsToDisplay != null && !"".equals(tabsToDisplay) && !"undefined".equalsIgnoreCase(tabsToDisplay)) {
            requestStatus = ProfileManager.setProfileDetailsValue(Integer.parseInt(profileId), "TABS_TO_DISPLAY", tabsToDisplay);
        }

        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + profileId);
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return "../responsePage";
    }

    /**
     * Reads two client-named details and writes them as one JSON object straight to the response
     * writer. For example, keys "HEADER_VISIBILITY_PREFERENCE" and "HEADER_ORDER_PREFERENCE" yield
     * an object with those two fields. Without a usable profileId, both are "". If the two keys
     * are equal, the second put replaces the first.
     */
    @PostMapping("/getProfileGridPreferences.erwin")
    public String getProfileGridPreferences(HttpServletRequest request, HttpServletResponse response) throws IOException {
        final String profileId = request.getParameter("profileId");
        final String visibilityPrefKey = request.getParameter("visibilityPrefKey");
        final String orderPrefKey = request.getParameter("orderPrefKey");
        final JSONObject jsonObject = new JSONObject();
        if (profileId != null && !"".equals(profileId) && !"undefined".equalsIgnoreCase(profileId)) {
            final ProfileManager profileController = new ProfileManager();
            jsonObject.put(visibilityPrefKey, ProfileManager.getProfileDetailsValue(Integer.parseInt(profileId), visibilityPrefKey));
            jsonObject.put(orderPrefKey, ProfileManager.getProfileDetailsValue(Integer.parseInt(profileId), orderPrefKey));
        } else {
            jsonObject.put(visibilityPrefKey, "");
            jsonObject.put(orderPrefKey, "");
        }

        final PrintWriter prw = response.getWriter();
        prw.print(jsonObject.toString());
        prw.close();
        return "../responsePage";
    }

    /**
     * Saves both client-named preference pairs in one call through an instance method of
     * ProfileManager. The pairs go into a HashMap, so if both key parameters are equal only the
     * order data survives under that key.
     */
    @PostMapping("/setProfileGridPreferences.erwin")
    public String setProfileGridPreferences(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final Map profilePreferenceMap = new HashMap();
        profilePreferenceMap.put(request.getParameter("visibilityPrefKey"), request.getParameter("visibilityPrefData"));
        profilePreferenceMap.put(request.getParameter("orderPrefKey"), request.getParameter("orderPrefData"));
        final ProfileManager profileController = new ProfileManager();
        final RequestStatus requestStatus = profileController.saveProfilePreferences(Integer.parseInt(profileId), profilePreferenceMap);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + profileId);
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return "../responsePage";
    }

    /**
     * Removes one named detail from a profile. With no usable id nothing is deleted, and the
     * failure text embeds the raw value. For example, a missing parameter gives "failure`profile
     * id is = null".
     */
    @PostMapping("/deleteProfileDetailsValue.erwin")
    public String deleteProfileDetailsValue(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final String profileDetailsName = request.getParameter("profileDetailsName");
        String responseText;
        if (profileId != null && !"".equals(profileId) && !"undefined".equalsIgnoreCase(profileId)) {
            final ProfileManager profilesCtrlObj = new ProfileManager();
            final RequestStatus requestStatus = ProfileManager.deleteProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName);
            if (requestStatus.isRequestSuccess()) {
                responseText = "success`" + profileId;
            } else {
                responseText = "failure`" + requestStatus.getStatusMessage();
            }
        } else {
            responseText = "failure`profile id is = " + profileId;
        }

        request.setAttribute("responseText", responseText);
        return "../responsePage";
    }

    /**
     * Deletes several profiles in one call. It reads this.request, the field inherited from
     * BaseSecureController, instead of a parameter. The raw profileIds string goes unchanged to
     * deleteProfiles and removeLinks, which decide its format, and links are removed only after
     * the delete succeeds.
     */
    public String deleteSelectedProfiles() {
        final String profileIds = this.request.getParameter("profileIds");
        if (profileIds != null && !"".equals(profileIds) && !"undefined".equalsIgnoreCase(profileIds)) {
            final ProfileManager profilesCtrlObj = new ProfileManager();
            final RequestStatus requestStatus = ProfileManager.deleteProfiles(profileIds);
            if (requestStatus.isRequestSuccess()) {
                final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
                categoryLinkDeleter.removeLinks(profileIds, AMMObjectTypes.ADS_PROFILE_ID, null, false);
                this.request.setAttribute("responseText", "success`" + profileIds);
            } else {
                this.request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
            }
        } else {
            this.request.setAttribute("responseText", "failure`No Profile Ids");
        }

        return "responsePage";
    }

    /**
     * Writes, straight to the response, the JSON that CategoryLinkDeleter builds for all links
     * from profiles to users. It takes no request parameters.
     */
    public String loadProfilesCanUsersOverrideData() throws IOException {
        final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String toObjectType = AMMObjectTypes.ADS_USER_ID;
        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        final JSONObject jsonObject = categoryLinkDeleter.getLinksJson(fromObjectType, toObjectType);
        final PrintWriter prw = this.response.getWriter();
        prw.print(jsonObject.toString());
        prw.close();
        return "responsePage";
    }

    /**
     * Marks one profile as the default through ProfileManager. A missing or non-numeric profileId
     * throws NumberFormatException.
     */
    public String setDefaultProfile() {
        final String profileId = this.request.getParameter("profileId");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final RequestStatus requestStatus = ProfileManager.setDefaultProfile(Integer.parseInt(profileId));
        if (requestStatus.isRequestSuccess()) {
            this.request.setAttribute("responseText", "success`" + profileId);
        } else {
            this.request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return "responsePage";
    }

    /**
     * Saves links from a profile to the given ids. scopeType "PROJECTS" or "USERS", in any case,
     * picks the target type. Any other scopeType, a missing one or missing ids save nothing and
     * set no responseText at all.
     */
    public String setScopeObjectData() {
        final String profileId = this.request.getParameter("profileId");
        final String scopeObjectIds = this.request.getParameter("scopeObjectIds");
        if (scopeObjectIds != null && !"".equals(scopeObjectIds) && !"undefined".equalsIgnoreCase(scopeObjectIds)) {
            final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
            final String scopeType = this.request.getParameter("scopeType");
            String toObjectType;
            if (scopeType != null && !"".equals(scopeType) && !"undefined".equalsIgnoreCase(scopeType)) {
                toObjectType = "";
                if ("PROJECTS".equalsIgnoreCase(scopeType)) {
                    toObjectType = AMMObjectTypes.MM_PROJECT_ID;
                } else if ("USERS".equalsIgnoreCase(scopeType)) {
                    toObjectType = AMMObjectTypes.ADS_USER_ID;
                }

                if (!"".equals(toObjectType)) {
                    final List toIdsList = Arrays.asList(scopeObjectIds.split(","));
                    final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
                    final RequestStatus requestStatus = categoryLinkDeleter.saveLinks(profileId, fromObjectType, toIdsList, toObjectType);
                    if (requestStatus.isRequestSuccess()) {
                        this.request.setAttribute("responseText", "success`" + profileId);
                    } else {
                        this.request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
                    }
                }
            }
        }

        return "responsePage";
    }

    /**
     * Finds the profiles linked to a project through a reverse lookup and returns the named detail
     * of the first one found. It returns an empty string when none are linked. The first id must
     * be a numeric string, or parseInt throws.
     */
    @PostMapping("/getProfileDetailsValueByScope.erwin")
    public String getProfileDetailsValueByScope() {
        final String fromObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String scopeObjectId = this.request.getParameter("scopeObjectId");
        final String fromObjectTypeToExclude = AMMObjectTypes.MM_PROJECT_ID;
        final String profileDetailsName = this.request.getParameter("profileDetailsName");
        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        final List selectedAllotablesIds = categoryLinkDeleter.getReverseLinkedIds(scopeObjectId, fromObjectTypeToExclude, fromObjectType);
        String profileDetailsValue = "";
        if (selectedAllotablesIds.size() > 0) {
            final ProfileManager profileController = new ProfileManager();
            profileDetailsValue = ProfileManager.getProfileDetailsValue(Integer.parseInt((String) selectedAllotablesIds.get(0)), profileDetailsName);
        }

        this.request.setAttribute("responseText", profileDetailsValue);
        return "../responsePage";
    }

    /**
     * Decides which profile applies to the current user in a project and returns that profile's
     * details as JSON. First it takes the project's allotted profile, then swaps in the user's own
     * saved preference when the profile lets this user override it, then loads the details.
     */
    @PostMapping("/getMappingOrderandVisibilityPref.erwin")
    @ResponseBody
    public String getMappingOrderandVisibilityPref() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String loginEmpId = userDetails.getUserId();
        final String profilesObjectType = AMMObjectTypes.ADS_PROFILE_ID;
        final String scopeObjectId = this.request.getParameter("scopeObjectId");
        final String scopeObjectType = AMMObjectTypes.MM_PROJECT_ID;
        final String toObjectType = AMMObjectTypes.ADS_USER_ID;
        int allottedProfileId = 0;
        final ProfileManager profileController = new ProfileManager();
        final CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
        // The map is looked up by user id, so its keys are user ids and its values ProfileVo
        // objects.
        final Map allottedProfilesMap = ProfileManager.getAllottedProfiles(scopeObjectId, scopeObjectType, profilesObjectType);
        // Prefer the profile allotted to the login user, otherwise take the first one
        if (allottedProfilesMap.size() > 0) {
            if (!Objects.isNull(allottedProfilesMap.get(loginEmpId))) {
                allottedProfileId = ((ProfileVo) allottedProfilesMap.get(loginEmpId)).getProfileId();
            } else {
                // When the login user has no entry, the first entry in the map's iteration order
                // is used. Which one that is depends on the Map that getAllottedProfiles returns.
                final Iterator entryIterator = allottedProfilesMap.entrySet().iterator();
                if (entryIterator.hasNext()) {
                    final Map.Entry entry = (Map.Entry) entryIterator.next();
                    final ProfileVo profileVo = (ProfileVo) entry.getValue();
                    allottedProfileId = profileVo.getProfileId();
                }
            }
        }

        // Users allowed to override the profile may use their own saved preference
        if (allottedProfileId > 0) {
            final List allottedUsersList = categoryLinkDeleter.getLinkedIds("" + allottedProfileId, profilesObjectType, toObjectType);
            // Overriding is allowed when the profile's user links contain "-1" or this user's id.
            // In that case a non-empty preference read via loginUserMapPref replaces the profile
            // id, and it must parse as an integer.
            if (allottedUsersList.size() > 0 && (allottedUsersList.contains("-1") || allottedUsersList.contains(loginEmpId))) {
                final MappingManager mapMangerObj = new MappingManager();
                final String userDefPreference = mapMangerObj.getColPreference(this.request.getParameter("loginUserMapPref"));
                if (userDefPreference != null && !"".equals(userDefPreference)) {
                    allottedProfileId = Integer.parseInt(userDefPreference);
                }
            }
        }

        Map profileDetailsMap = null;
        // The id may now come from the user's preference, so it is checked again before the
        // details are loaded.
        if (allottedProfileId > 0) {
            profileDetailsMap = ProfileManager.getProfileDetailsMap(allottedProfileId);
        }

        JSONObject jsonObj;
        // Details are returned with flag "true" as a string, plus profileId. For example, profile
        // 12 with TABS_TO_DISPLAY "chat" gives
        // {"TABS_TO_DISPLAY":"chat","flag":"true","profileId":12}. A detail named flag or
        // profileId would be overwritten.
        if (profileDetailsMap != null && profileDetailsMap.size() > 0) {
            jsonObj = new JSONObject(profileDetailsMap);
            jsonObj.put("flag", "true");
            jsonObj.put("profileId", allottedProfileId);
            return jsonObj.toString();
        } else {
            jsonObj = new JSONObject();
            jsonObj.put("flag", "false");
            // With no details, flag is "false". profileId is still sent when one was resolved, and
            // is "" when none was.
            if (allottedProfileId != 0) {
                jsonObj.put("profileId", allottedProfileId);
            } else {
                jsonObj.put("profileId", "");
            }

            return jsonObj.toString();
        }
    }

    /**
     * Writes one named detail for a profile with no guard on the inputs. A missing profileId
     * throws NumberFormatException before anything is written.
     */
    public String setProfileDetailsValue() {
        final String profileId = this.request.getParameter("profileId");
        final String profileDetailsName = this.request.getParameter("profileDetailsName");
        final String profileDetailsValue = this.request.getParameter("profileDetailsValue");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final RequestStatus requestStatus = ProfileManager.setProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName, profileDetailsValue);
        if (requestStatus.isRequestSuccess()) {
            this.request.setAttribute("responseText", "success`" + profileId);
        } else {
            this.request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return "responsePage";
    }

    /**
     * Returns the TABS_TO_DISPLAY value of the last profile ProfileManager reports for this user
     * and project. It returns an empty text when that id is 0 or less.
     */
    @PostMapping("/getLastProfileIdforProject.erwin")
    public String getLastProfileIdforProject() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final String projectId = this.request.getParameter("projectId");
        final String userId = userDetails.getUserId();
        final int lastProfileId = profilesCtrlObj.getLastProfileId(projectId, AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.ADS_PROFILE_ID, userId);
        String tabsToDisplay = "";
        if (lastProfileId > 0) {
            tabsToDisplay = ProfileManager.getProfileDetailsValue(lastProfileId, "TABS_TO_DISPLAY");
        }

        this.request.setAttribute("responseText", tabsToDisplay);
        return "../responsePage";
    }

    /**
     * Returns, as plain text, the default grid profile id stored for this user under the
     * client-given preference key.
     */
    @PostMapping("/getDefaultGridProfile.erwin")
    public String getDefaultGridProfile() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String userId = userDetails.getUserId();
        final String profileUserPrefKey = this.request.getParameter("profileUserPrefKey");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final String defaultProfileId = ProfileManager.getDefaultGridProfileId(userId, profileUserPrefKey);
        this.request.setAttribute("responseText", defaultProfileId);
        return "../responsePage";
    }

    /**
     * Renders the combo XML view with the user's grid profiles and the default profile id for the
     * given preference key. loadFlag "PROFILESGRIDCOMBO" marks the request for that view.
     */
    @GetMapping("/loadGridProfiles.erwin")
    public String loadGridProfiles() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String userId = userDetails.getUserId();
        final String profileUserPrefKey = this.request.getParameter("profileUserPrefKey");
        final ProfileManager profilesCtrlObj = new ProfileManager();
        final Map profilesList = ProfileManager.getGridProfiles(userId);
        this.request.setAttribute("profilesVoList", profilesList);
        this.request.setAttribute("defaultProfileId", ProfileManager.getDefaultGridProfileId(userId, profileUserPrefKey));
        this.request.setAttribute("loadFlag", "PROFILESGRIDCOMBO");
        return "../comboXML";
    }

    /**
     * Builds ProfileManager with the session user, unlike the no-argument construction elsewhere,
     * and returns its DA object type text as responseText.
     */
    @PostMapping("/getDAObjectTypes.erwin")
    public String getDAObjectTypes(HttpServletRequest request) {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final ProfileManager profilesCtrlObj = new ProfileManager(userDetails);
        final String daObjectTypes = profilesCtrlObj.getDAObjectTypes();
        request.setAttribute("responseText", daObjectTypes);
        return "../responsePage";
    }

    /**
     * Single-key version of getProfileGridPreferences. It writes {prefKey: value} straight to the
     * response, with "" as the value when no usable profileId was given.
     */
    @PostMapping("/getDAProfilePreferences.erwin")
    public String getDAProfilePreferences(HttpServletRequest request, HttpServletResponse response) throws IOException {
        final String profileId = request.getParameter("profileId");
        final String prefKey = request.getParameter("prefKey");
        final JSONObject jsonObject = new JSONObject();
        if (profileId != null && !"".equals(profileId) && !"undefined".equalsIgnoreCase(profileId)) {
            final ProfileManager profileController = new ProfileManager();
            jsonObject.put(prefKey, ProfileManager.getProfileDetailsValue(Integer.parseInt(profileId), prefKey));
        } else {
            jsonObject.put(prefKey, "");
        }

        final PrintWriter prw = response.getWriter();
        prw.print(jsonObject.toString());
        prw.close();
        return "../responsePage";
    }

    /**
     * Saves one client-named DA preference pair through ProfileManager.saveDAProfilePreferences. A
     * missing or non-numeric profileId throws NumberFormatException before any save.
     */
    @PostMapping("/setDAProfilePreferences.erwin")
    public String setDAProfilePreferences(HttpServletRequest request) {
        final String profileId = request.getParameter("profileId");
        final HashMap profilePreferenceMap = new HashMap();
        profilePreferenceMap.put(request.getParameter("prefKey"), request.getParameter("prefData"));
        final ProfileManager profileController = new ProfileManager();
        final RequestStatus requestStatus = ProfileManager.saveDAProfilePreferences(Integer.parseInt(profileId), profilePreferenceMap);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + profileId);
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "../responsePage";
    }
}
