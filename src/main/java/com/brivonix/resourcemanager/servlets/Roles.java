/*
 * Spring MVC controller for the role screens: it lists roles, builds permission trees, shows role
 * details, and creates, clones, updates and deletes roles. Role names from the client are resolved
 * to role records through RolePermissionCache. Persistence goes through MasterAccessRoles. After a
 * successful write, the cache (and RoleManager2 on create, clone and delete) is refreshed and a
 * CREATE, UPDATE or DELETE event carrying a Role built by copyRoleProperties is sent to
 * EventsManager. Most handlers put a backtick-separated "responseText" on the inherited request
 * and forward to a response page. viewRole instead writes JSON straight to the response.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.EventUtil;
import com.ads.forms.RolesForm;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import com.security.InputSanitizer;
import com.security.RolePermissionCache;
import com.security.MasterAccessRoles;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.RoleManager2;
import com.security.RoleAssignmentCounter;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Represents a Roles Resource in the Resource Manager Perspective. Contains methods to identify roles, their permissions and users allocated for a particular role.
 */
@Controller
@RequestMapping("/Roles")
@SuppressWarnings({ "serial", "unused" })

public class Roles extends BaseSecureController {

	// Read only by editRole, which takes its checked permission ids from it; nothing in this class
	// assigns it.
	private RolesForm rolesForm;
	// Shared static logger used by newRole, cloneRole and copyRoleProperties.
	private static Logger logger10 = LogManager.getLogger(Roles.class.getName());

	public Roles() {
	}

	// Stores the full role list under the request attribute "List" and forwards to the roles tree
	// view.
	@GetMapping("/getAllRoles.erwin")
	public String getAllRoles() {
		List allRoles = MasterAccessRoles.getAllRoles();
		request.setAttribute("List", allRoles);
		return "../RolesTreeXML";
	}

	// The returned list becomes the response body through @ResponseBody, so no view is rendered.
	@PostMapping("/getAllRolesLimitedDetails.erwin")
	@ResponseBody
	public List getAllRolesLimitedDetails() {
		return MasterAccessRoles.getAllRolesLimitedDetails();
	}
	// The sanitized role name is resolved to a role id, except for the placeholders "_NEW_ROLE_"
	// and "_NEW_BU_ROLE_", which are used as the id themselves. An unknown name leaves the id as
	// the empty string.
	@GetMapping("/loadPermissionsTree.erwin")
	public String loadPermissionsTree(@RequestParam(name = "id" , required = false) String id, @RequestParam(name = "roleName") String roleName) {
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
        String displayRoleId = "";
        if(!"_NEW_ROLE_".equalsIgnoreCase(roleName)&&!"_NEW_BU_ROLE_".equalsIgnoreCase(roleName)) {
            RolesVo rvo;
            if((rvo = RolePermissionCache.getRoleByName(roleName))!=null)
                displayRoleId = rvo.getRoleId();
        }
        else
            displayRoleId = roleName;
		// Without an id, the whole permissions XML for the role id is rendered. With an id, the
		// trimmed id and the role name (not the role id) select a subtree, and "loadFlag" is set
		// to "1".
		if (id == null) {
			//this is the first time the tree loads. Next time from this method with id
            request.setAttribute("PermissionsXML", MasterAccessRoles.getPermissionsXml(displayRoleId));
		} else {
			request.setAttribute("id", id);
			request.setAttribute("loadFlag", "1");
			request.setAttribute("Permissions", MasterAccessRoles.getPermissions(id.trim(), roleName));
		}
		return "../PermissionsTree";
	}
	// The role must exist in the cache, because its id is read straight from the lookup result.
	// The JSON is written to the response writer and null is returned, so Spring renders no view.
	@PostMapping("/viewRole.erwin")
	public String viewRole(@RequestParam(name = "roleName" , required = false) String roleName) throws IOException {
        roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
        RolesVo rvo;
        List assignedList = MasterAccessRoles.getRoleAssignedList((rvo = RolePermissionCache.getRoleByName(roleName)).getRoleId());
		RolesForm rForm = new RolesForm();
		rForm.setRoleName(roleName);
		rForm.setRoleDesc(rvo.getRoleDescr());
		rForm.setBusinessName(rvo.getBusinessName());
		rForm.setRoleType(rvo.getRoleType());
		request.setAttribute("rolesVo", rvo);
		request.setAttribute("roleAssignedList", assignedList);
        Map<String,String> map = new HashMap<>();
        map.put("roleName", rForm.getRoleName());
        map.put("roleDesc", rForm.getRoleDesc());
        map.put("businessName", rForm.getBusinessName());
        map.put("roleType", rForm.getRoleType());
        // Annotation processing is switched off, and only four string fields are serialized, for
        // example {"roleName":"Auditor","roleDesc":"...","businessName":"...","roleType":"..."}.
        // Key order follows the HashMap and is not fixed.
        JsonMapper.Builder builder = JsonMapper.builder().configure(MapperFeature.USE_ANNOTATIONS, false);
        ObjectMapper objectMapper = builder.build();
        String respText = objectMapper.writeValueAsString(map);
        PrintWriter pw = response.getWriter();
        pw.print(respText);
        pw.close();
        return null;

    }
    @PostMapping("/updateRole.erwin")
	public String updateRole(RolesForm rForm) {
		String fid = rForm.getRoleName();
		String roleDesc = rForm.getRoleDesc().trim();
        String businessName = rForm.getBusinessName();
        String roleType = rForm.getRoleType();
		String checkedPermissions = rForm.getCheckedPermissions();
		// An empty checked list splits to a single empty string, which is why fids below falls
		// back to an empty list. The unchecked list has no such guard, so "" becomes a list
		// holding "".
		String checkedPermissionIds[] = checkedPermissions.split(",");
		String unchecked = rForm.getUnCheckedPermissions();
		List unFid = Arrays.asList(unchecked.split(","));
		List fids = ("".equals(checkedPermissions)) ? (new ArrayList()) : Arrays.asList(checkedPermissionIds);
		HashMap permSettings = new HashMap();
		RolesVo rvo = RolePermissionCache.getRoleByName(fid);
		String roleId = rvo.getRoleId();
		// For system-generated roles, only the checked and unchecked changes are merged into the
		// role's current permissions. For other roles, the checked ids replace the whole set, each
		// with option value 1.
		if (rvo.isIsSystemGenerated()) { // only remove or add those selected
			permSettings = RolePermissionCache.mergePermissions(fids, unFid,RolePermissionCache.getRolePermissions(roleId));
		} else {
			// save all the fids
			for (String str : (List<String>) fids) {
					permSettings.put(str, 1); // hardcode option as 1
			}
		}
		// The session must hold a UserDetails under "userDetails"; its id is recorded as last
		// modifier and as the event name.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        RolesVo rvo1 = new RolesVo();
        rvo1.setRoleName(fid);
        rvo1.setRoleDescr(roleDesc);
        rvo1.setBusinessName(businessName);
        rvo1.setRoleType(roleType);
        rvo1.setLastModifiedBy(userId);
        // The details update and the permission update run independently. The message shown
        // depends only on isRoleUpdated, while the cache update and UPDATE event depend only on
        // the permission update.
        boolean isRoleUpdated = MasterAccessRoles.updateRoleDetails(rvo1);
		boolean compStatus = MasterAccessRoles.updateRolePermissions(permSettings, roleId, true);
		if (compStatus) {
            RolePermissionCache.updateRole(roleId, roleDesc, businessName, roleType);
            // The role id is set on the new value object only here, so the Role passed to the
            // event carries it.
            rvo1.setRoleId(roleId);
            Role role = copyRoleProperties(rvo1, new Role());
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder event = EventFilterBuilder.create();
            event.eventType = EventUtil.EventType.UPDATE;
            event.node = role;
            event.name = userId;
            eventsManager.handleRequest(event);
        }

        // The reply is "roleName`message" on success and "`message" on failure; the client splits
        // it on the backtick.
        if(isRoleUpdated)
            request.setAttribute("responseText", fid+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succupdateroledet"));
        else
            request.setAttribute("responseText", "`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotupdateroledet"));
        // The cache is refreshed whatever the outcome of either update.
        RolePermissionCache.refreshCache();
        return "../responsePage";
	}
    // @SneakyThrows lets the checked Exception thrown in the catch block leave the method without
    // a throws clause.
    @SneakyThrows
    @PostMapping("/newRole.erwin")
	public String newRole(RolesForm rForm) {
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
		String fid = rForm.getRoleName().trim();
		String roleDesc = rForm.getRoleDesc().trim();
        String businessName = rForm.getBusinessName().trim();
        String roleType = rForm.getRoleType();
		String checkedPermissions = rForm.getCheckedPermissions();
		String checkedPermissionIds[] = checkedPermissions.split(",");
		// Empty entries are skipped, so "a,,b" saves a and b with value 1, and an empty string
		// saves nothing.
		List fids = Arrays.asList(checkedPermissionIds);
		HashMap permSettings = new HashMap();
		for (String str : (List<String>) fids) {
			if (!"".equals(str))
				permSettings.put(str, 1);
		}
        // The id is built from the trimmed name with each whitespace character replaced by "~".
        // For example, "Sales Lead" becomes "com.ads.roles.Sales~Lead", and two spaces become
        // "~~".
        String roleId = "com.ads.roles." + fid.replaceAll("\\s", "~");
        RolesVo rvo = new RolesVo();
		rvo.setRoleName(fid);
		rvo.setRoleDescr(roleDesc);
		rvo.setCreatedBy(userDet.getUserId());
        rvo.setRoleId(roleId);
        rvo.setBusinessName(businessName);
        rvo.setRoleType(roleType);
        RequestStatus requestStatus = null;
        try {
            requestStatus = MasterAccessRoles.createRoleStatus(rvo);
            // Permissions are saved only if the role record was created, because &&
            // short-circuits. The caches are updated only when both steps succeed.
            boolean compStatus = requestStatus.isRequestSuccess() && MasterAccessRoles.saveRolePermissions(permSettings, roleId);
            if (compStatus) {
                RoleManager2.refresh();
                RolePermissionCache.addRole(rvo);
                RolePermissionCache.reloadRole(roleId);
            }
        } catch (Exception e) {
            logger10.error("Error in Adding a New Role");
            throw new Exception("Error in Adding a New Role");
        }
		// Success, including the CREATE event, is decided by role creation alone, even when saving
		// permissions returned false.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + fid + "`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
            Role role = copyRoleProperties(rvo, new Role());
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder event = EventFilterBuilder.create();
            event.eventType = EventUtil.EventType.CREATE;
            event.node = role;
            event.name = userDet.getUserId();
            eventsManager.handleRequest(event);
		} else {
			// Failure messages containing "Create failed" produce "dbfailure`" plus a localized
			// text. Any other failure produces "authfailure`" with the raw status message and
			// number.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) { // errors in modify and create rights
																					// altogether
				request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`"+ requestStatus.getStatusNumber());
			} else { // errors in create
				request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
			}
		}
		return "../responsePage";
	}
	// Copies id, name, description, business name and type, plus an audit history. The date
	// strings are parsed with the application's Java date pattern only when they are non-blank.
	public Role copyRoleProperties(RolesVo rolesVo, Role role) {
        try {
            role.setId(rolesVo.getRoleId());
            role.setName(rolesVo.getRoleName());
            role.setDescription(rolesVo.getRoleDescr());
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(rolesVo.getCreatedBy());
            auditHistory.setLastModifiedBy(rolesVo.getLastModifiedBy());
            if(StringUtils.isNoneBlank(rolesVo.getCreatedDateTime())) {
                auditHistory.setCreatedDate(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).parse(rolesVo.getCreatedDateTime()));
            }
            if(StringUtils.isNoneBlank(rolesVo.getLastModifiedDateTime())){
                auditHistory.setLastModifiedDate(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).parse(rolesVo.getLastModifiedDateTime()));
            }
            role.setAuditHistory(auditHistory);
            role.setBusinessName(rolesVo.getBusinessName());
            role.setType(Role.RoleType.getType(rolesVo.getRoleType()));
        } catch(ParseException pe) {
            logger10.error("Exception Occured in method {} : {}", "copyRoleProperties", pe.getMessage());
        }

        return role;
    }
    // The role must exist in the cache. Its record is captured before removal so the DELETE event
    // can still describe it.
    @PostMapping("/deleteRole.erwin")
	public String deleteRole(@RequestParam(name = "roleName") String roleName) {
        roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
        RolesVo rvo = RolePermissionCache.getRoleByName(roleName);
        String roleId = rvo.getRoleId();
		// The cache entry is removed and RoleManager2 is refreshed whether or not the database
		// delete succeeded.
		boolean compStatus = MasterAccessRoles.deleteRole(roleId);
        RolePermissionCache.deleteRole(roleId);
		RoleManager2.refresh();
        request.setAttribute("id", "2");
		if (compStatus){
			request.setAttribute("responseText", "true`"+LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succdelroledet"));
			Role role = copyRoleProperties(rvo, new Role());
            EventsManager eventsManager = EventsManager.getInstance();
            EventFilterBuilder event = EventFilterBuilder.create();
            event.eventType = EventUtil.EventType.DELETE;
            event.node = role;
            // Unlike create and update, the DELETE event carries an empty name instead of the
            // acting user's id.
            event.name = "";
            eventsManager.handleRequest(event);
        } else {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(),"com.ads.mm.stb.alert.exceoccurnotdelroledet"));
        }
        return "../responsePage";
    }
	// Reads roleName directly from the request, sanitizes it the same way as the mapped handlers,
	// and stores the user-count string as the response text.
	public String getRoleUsersCount() {
        String roleName = request.getParameter("roleName");
        roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
        String status = MasterAccessRoles.countRoleUsers(roleName);
        request.setAttribute("responseText", status);
        return "responsePage";
	}
	public String editRole() {
		String checkedIds = rolesForm.getCheckedPermissions();
		List allRoles = MasterAccessRoles.getAllRoles();
		request.setAttribute("List", allRoles);
		request.setAttribute("checkedIds", checkedIds);
		return "view";
	}
	// Parameters are read from the raw request. newRoleName, businessName and selectedRoleName
	// must be present because they are trimmed directly; roleDesc is used untrimmed.
	@SneakyThrows
	@PostMapping("/cloneRole.erwin")
	public String cloneRole() {
		String fid = request.getParameter("newRoleName").trim();
		String roleDesc = request.getParameter("roleDesc");
        String businessName = request.getParameter("businessName").trim();
        String roleType = request.getParameter("roleType");
		String selectedRole = request.getParameter("selectedRoleName").trim();
        UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
		// create role
        String roleId = "com.ads.roles." + fid.replaceAll("\\s", "~");
        RolesVo rvo = new RolesVo();
		rvo.setRoleName(fid);
		rvo.setRoleDescr(roleDesc);
		rvo.setCreatedBy(userDet.getUserId());
        rvo.setRoleId(roleId);
        rvo.setBusinessName(businessName);
        rvo.setRoleType(roleType);
        RequestStatus requestStatus = null;
        // create role
        try {
            requestStatus = MasterAccessRoles.createRoleStatus(rvo);
            String selectedRoleId = "com.ads.roles." + selectedRole.replaceAll("\\s", "~");
            // clone the permissions of selectedRole to roleId
            boolean permClonedStatus = requestStatus.isRequestSuccess() && MasterAccessRoles.cloneRolePermissions(roleId, fid, roleDesc, selectedRole);
            // Unlike newRole, the caches and the CREATE event are updated inside the try block,
            // and only when both the role creation and the permission copy succeed.
            if (permClonedStatus) {
                RoleManager2.refresh();
                RolePermissionCache.addRole(rvo);
                RolePermissionCache.reloadRole(roleId);
                Role role = copyRoleProperties(rvo, new Role());
                EventsManager eventsManager = EventsManager.getInstance();
                EventFilterBuilder event = EventFilterBuilder.create();
                event.eventType = EventUtil.EventType.CREATE;
                event.node = role;
                event.name = userDet.getUserId();
                eventsManager.handleRequest(event);
            }
        } catch (Exception e) {
            logger10.error("Error in cloning a Role");
            throw new Exception("Error in cloning a Role");
        }
        // The reply uses the same "success", "authfailure" and "dbfailure" formats as newRole,
        // decided only by the creation status.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + fid + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
        } else {
            if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText",
                        "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            } else { // errors in create
                request.setAttribute("responseText",
                        "dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
            }
        }
        return "../responsePage";
    }
    @PostMapping("/getAllRolesAsJSON.erwin")
	public String getAllRolesAsJSON() {
        // The JSONArray object itself, not a string, is stored as the response text for the
        // response page.
        JSONArray jarr = MasterAccessRoles.getAllRolesAsJson();
        request.setAttribute("responseText", jarr);
        return "../responsePage";
	}
	public String addRole() {
		List allRoles = MasterAccessRoles.getAllRoles();
		request.setAttribute("List", allRoles);
		return "view";
	}
    @GetMapping("/getRolesWithUsers.erwin")
    @ResponseBody
	public String getRolesWithUsers() {
        MasterAccessRoles mar = new MasterAccessRoles();
	    // The static call supplies the result; its toString() is returned as the response body.
	    return MasterAccessRoles.getRolesWithUsers().toString();
    }

	// Replies with "others-users-total". For example, an entry with object type 0 and count 5, a
	// user count of "3" and a role object count of 12 give "5-3-12". The name is sanitized before
	// use; roleId is used as received.
	@PostMapping("/getRolesAssignedObjectsCount.erwin")
	public String  getRolesAssignedObjectsCount (@RequestParam(name = "roleName") String roleName , @RequestParam (name = "roleId") String roleId) {
        String allUserCount, totalRoleCount;
        roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
        allUserCount = MasterAccessRoles.countRoleUsers(roleName);
		totalRoleCount = String.valueOf(MasterAccessRoles.getRoleObjectCount(roleId));
        int allOtherObjects;
        List assignmentCount = RoleAssignmentCounter.getAssignmentCounts(roleId, AMMObjectTypes.ADS_SECURITY_ROLE_ID, Boolean.FALSE);
        // Takes the assignment count of the entry whose object type id is 0. If there is no such
        // entry the value is 0, and if several exist, findAny may return any one of them.
        Optional<Integer>
                assignedAllObjectsCount = assignmentCount.stream().filter(countEntry-> ((((UserRoleObjectsAssignmentCount) countEntry).getObjectTypeId())==0)).findAny().map(countEntry-> ((UserRoleObjectsAssignmentCount) countEntry).getAssignmentCount());
        allOtherObjects = assignedAllObjectsCount.orElse(0);
		request.setAttribute("responseText", allOtherObjects + "-" + allUserCount+"-"+totalRoleCount );
		return "../responsePage";
	}
}
