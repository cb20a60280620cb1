/*
 * Holds an in-memory cache of role permissions, per-role permission tree XML and user images, all
 * kept in static fields. initialize reads the YAML permission definitions, applies language texts,
 * adds per-asset-type copies of the custom-type template permissions, and attaches each permission
 * to the roles the YAML names. Every other cached role gets a disabled copy of the permissions
 * allowed for its type, then the flags stored in the database are laid over all maps and one XML
 * tree is built per role. refreshRolePermissions and its wrappers reload a single role from the
 * database and rebuild only that role's tree, while getPermissionId and its variants resolve
 * permission ids from a key of object type, action and module. The image part reads user settings
 * JSON files and caches each image under both the login id and the full name.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.MMPermissions;
import com.ads.users.permissions.Permission;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.servlets.PermissionsComparator;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;

/**
 * Caches the role permissions loaded from `RolesPermissions.yml` and the database, the permission tree XML
 * of each role and the cached user images.
 */
public class RolePermissionCache {

    private static final Logger logger = LogManager.getLogger(RolePermissionCache.class);

    /**
     * List of All permission objects from `RolesPermissions.yml` file
     */
    private static ArrayList<Permission> staticRolePermissionsLst = new ArrayList<Permission>();

    /**
     * Map of all Roles and their corresponding permissions
     */
    private static HashMap<RolesVo, HashMap<String, Permission>> rolePermissions = new HashMap<RolesVo, HashMap<String, Permission>>();

    /**
     * A map containing XML of tree objects that is responsible for showing tree for roles permission in admin page.
     */
    private static HashMap<String, String> roleTreeXml = null;

    /**
     * A map containing collection of disabled permissions. This list will be used as a base when creating new roles.
     */
    private static HashMap<String, Permission> disabledPermissions = null;

    /**
     * Store all Roles after loading from DB
     */
    private static HashMap<String, RolesVo> ALL_ROLES = new HashMap<String, RolesVo>();

    /**
     * Store List of Permission Objects only from `RolesPermissions.yml` file when application initialized
     */
    private static HashMap<RolesVo, HashMap<String, Permission>> allRolePermissions = null;

    /**
     * User settings keyed by user id and by user full name. It stores the user image.
     */
    private static HashMap<String, HashMap<String, String>> userSettings = new HashMap<>();

    /**
     * Permission ids keyed by object type, action and module
     */
    private static HashMap<String, String> permissions = null;

    /**
     * Object types of the permissions that received an entry in permissions; rebuilt on each
     * initialize.
     */
    private static Set<String> objectTypes = null;

    /**
     * Permission ids a BU role may hold: the ids in ApplicationConstants.bupPermissions plus the
     * generated custom-type copies of those templates. initialize appends to this list each time
     * it runs and never clears it; the code only asks it contains(), so repeated ids change no
     * result.
     */
    private static final List<String> buPermissionIds = new ArrayList<>();

    /**
     * Ids of generated custom-type permissions whose template id is in buPermissionIds; filled by
     * addCustomObjectPermissions and copied into buPermissionIds right after.
     */
    private static final Set<String> generatedPermissionIds = new HashSet<>();

    //Initialize data by triggering the static initializer
    static {
        // Loading the class runs a full initialize, so the cache is populated before any of its
        // static methods runs; load, reload and refreshCache repeat the same work.
        initialize();
    }

    /**
     * Holds the class lock for the whole rebuild, so rebuilds run one at a time; the other methods
     * read and change the static maps without that lock. The order of steps matters: descriptions
     * are applied before custom-type copies are cloned so the copies inherit them, generated BU
     * ids are merged before any role map is filtered, default role maps must exist before the
     * first-login cleanup compares against them, and database flags are overlaid last.
     */
    public synchronized static void initialize() {

        //Files Path for RolesPermissions.yml
        final String yamlRolePermissionsPath = ApplicationUtil.APP_PATH
                + "WEB-INF"
                + ApplicationUtil.AMM_FILE_SEPERATOR
                + "configuration"
                + ApplicationUtil.AMM_FILE_SEPERATOR
                + "yml"
                + ApplicationUtil.AMM_FILE_SEPERATOR
                + "RolesPermissions.yml";

        // Resolves to WEB-INF/configuration/yml/RolesPermissions.yml under the application path; a
        // missing file makes newInputStream throw, which the outer catch logs before the trees are
        // built from whatever the maps hold.
        final File filePath = new File(yamlRolePermissionsPath);

        //Loading the Yml File RolesPermissions.yml into  a POJO object MMPermissions
        try (InputStream inputStream = Files.newInputStream(filePath.toPath())) {
            Yaml yaml = new Yaml();
            // SnakeYAML binds the whole document onto an MMPermissions bean; an empty document
            // gives null, handled next.
            MMPermissions yamlRolePermissions = yaml.loadAs(inputStream, MMPermissions.class);
            // The thrown exception lands in the final catch (Exception) block, so it is only
            // logged at debug level and the method carries on to buildRoleTrees.
            if (yamlRolePermissions == null) {
                throw new Exception("Invalid yamlRolePermissions");
            }

            final Permission[] _permissions = yamlRolePermissions.getPermissions();
            buPermissionIds.addAll(ApplicationConstants.bupPermissions);

            // Fresh maps replace the previous ones here, but ALL_ROLES and userSettings are kept
            // across loads, so roles cached by an earlier run stay present even if the database no
            // longer returns them.
            disabledPermissions = new HashMap<String, Permission>();
            rolePermissions = new HashMap<RolesVo, HashMap<String, Permission>>();
            allRolePermissions = new HashMap<RolesVo, HashMap<String, Permission>>();
            permissions = new HashMap<String, String>();
            objectTypes = new HashSet<String>();

            // A resizable copy is needed because addCustomObjectPermissions appends generated
            // permissions to this list; the list from Arrays.asList alone cannot grow.
            staticRolePermissionsLst = new ArrayList<Permission>(Arrays.asList(_permissions));

            //applying all the descriptions to static data
            applyLanguageDescriptions();

            //add custom object type specific permissions
            addCustomObjectPermissions();

            // Must follow addCustomObjectPermissions, which is what fills generatedPermissionIds;
            // the BU filters below and in the tree builder then accept the generated copies of BU
            // templates.
            buPermissionIds.addAll(generatedPermissionIds);

            //fetch all roles from DB
            final ArrayList<RolesVo> roles = RoleLoader.getAllRoles();

            // Roles are keyed by role id; a later role with the same id replaces an earlier one.
            for (RolesVo role : roles) {
                ALL_ROLES.put(role.getRoleId(), role);
            }

            // Each YAML permission is indexed for getPermissionId, gets a disabled copy in
            // disabledPermissions, and gets an enabled or disabled copy in the map of each role
            // its YAML entry lists.
            for (Permission perm : staticRolePermissionsLst) {

                final Permission permission = perm;
                String permissionIdKey = StringUtils.defaultString(permission.getObjectType());
                String actionName = permission.getActionName() != null ? permission.getActionName().toString() : "";
                String moduleName = permission.getModule() != null ? permission.getModule().name() : "";
                // Only permissions with object type, action and module all present are indexed;
                // the key is their plain concatenation, e.g. object type X, action A and module M
                // give key XAM.
                if (StringUtils.isNotBlank(permissionIdKey) && StringUtils.isNotBlank(actionName) && StringUtils.isNotBlank(moduleName)) {
                    objectTypes.add(permission.getObjectType());
                    // The three custom catalog types share object type, action and module across
                    // many permissions, so their key also carries the id's tail from the last
                    // underscore on: an id ending in _42 gives key XAM_42, which
                    // getPermissionIdWithSuffix rebuilds from the suffix 42. An id without an
                    // underscore falls through to the plain key.
                    if ((permissionIdKey.equalsIgnoreCase("BGM_CUSTOM") || permissionIdKey.equalsIgnoreCase("BGM_CUSTOM_CATALOG") || permissionIdKey.equalsIgnoreCase("BGM_CUSTOM_CATALOGS"))
                            && permission.getId().lastIndexOf("_") != -1) {
                        permissions.put(permissionIdKey + actionName + moduleName + permission.getId().substring(permission.getId().lastIndexOf("_"), permission.getId().length()), StringUtils.trim(permission.getId()));
                    } else {
                        permissions.put(permissionIdKey + actionName + moduleName, StringUtils.trim(permission.getId()));
                    }
                }

                //Adding roles, permissions for each Role
                final RolesVo[] rolesVo = permission.getRoles();

                try {
                    Permission tempPermission;
                    RolesVo roleVO;
                    // The role array is read above and then dropped from the permission before
                    // cloning, so neither the disabled copy nor the per-role copies carry it; the
                    // entry in staticRolePermissionsLst loses it as well.
                    permission.setRoles(null);
                    tempPermission = (Permission) permission.clone();
                    // This copy becomes the permission's entry in disabledPermissions, the base
                    // for template roles and for roles the YAML does not name.
                    tempPermission.setEnabled(false);

                    // A permission with no roles in the YAML contributes only its disabled copy.
                    for (RolesVo role : rolesVo != null ? rolesVo : new RolesVo[0]) {

                        roleVO = role;
                        Permission tempPermissionVo = (Permission) permission.clone();
                        final boolean roleFlag = roleVO.isEnabled();
                        // YAML roles that have no matching cached role are skipped; only roles in
                        // ALL_ROLES receive permissions.
                        RolesVo roleDetails = ALL_ROLES.get(roleVO.getRoleId());

                        if (roleDetails != null) {
                            // Roles named in the YAML are flagged as system generated;
                            // refreshRolePermissions later resets such roles to their YAML
                            // defaults in allRolePermissions instead of to the all-disabled set.
                            roleDetails.setEnabled(false);
                            roleDetails.setIsSystemGenerated(true);
                            ALL_ROLES.put(roleVO.getRoleId(), roleDetails);

                            HashMap<String, Permission> tmpPermMap;
                            HashMap<String, Permission> allRolePermMap;
                            // Both maps start from the role's current entry in rolePermissions and
                            // gain this permission, so after the loop each YAML role maps every
                            // permission that names it; allRolePermissions receives its own clone
                            // of the newest entry.
                            if (rolePermissions.get(roleDetails) != null) {
                                tmpPermMap = new HashMap<String, Permission>(rolePermissions.get(roleDetails));
                                allRolePermMap = new HashMap<String, Permission>(rolePermissions.get(roleDetails));
                            } else {
                                tmpPermMap = new HashMap<String, Permission>();
                                allRolePermMap = new HashMap<String, Permission>();
                            }
                            //Keep mapping of ALL ROLES and Their permissions
                            tempPermissionVo.setEnabled(roleFlag);
                            // The flag comes from the role's entry under this permission in the
                            // YAML, e.g. a permission listing role R with enabled false is stored
                            // disabled in R's map.
                            tmpPermMap.put(tempPermissionVo.getId(), tempPermissionVo);
                            allRolePermMap.put(tempPermissionVo.getId(), (Permission) tempPermissionVo.clone());

                            rolePermissions.put(roleDetails, tmpPermMap);
                            allRolePermissions.put(roleDetails, allRolePermMap);
                        }
                    }
                    // Added even when none of the listed roles exist, so disabledPermissions gets
                    // one entry per permission that reached this point without an exception.
                    disabledPermissions.put(tempPermission.getId(), tempPermission);
                } catch (Exception e) {
                    // A failure here skips only the current permission; the loop continues with
                    // the next one.
                    logger.debug("Exception Occured ", e);
                }

            }

            // Roles that no YAML permission mentions have no map yet and get an all-disabled
            // default built from disabledPermissions.
            for (Map.Entry<String, RolesVo> entry : ALL_ROLES.entrySet()) {
                RolesVo role = entry.getValue();
                if (rolePermissions.get(role) == null) {
                    HashMap<String, Permission> tempPermissionMap = new HashMap<String, Permission>(disabledPermissions);
                    //clone each permission so the role does not share instances with disabledPermissions
                    HashMap<String, Permission> rolePermMap = new HashMap<String, Permission>();
                    for (Map.Entry<String, Permission> tempPermissionMapEntry : tempPermissionMap.entrySet()) {
                        Permission rolePerM = (Permission) tempPermissionMapEntry.getValue().clone();
                        // BU roles keep only ids listed in buPermissionIds, and no role keeps the
                        // custom-type template ids, whose per-asset-type copies take their place.
                        // For example, template id T is dropped while its generated copy T_42
                        // stays, subject to the BU rule.
                        if (("BU".equals(role.getRoleType()) && !buPermissionIds.contains(rolePerM.getId())) ||
                                ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(rolePerM.getId())) {
                            continue;
                        }
                        rolePermMap.put(rolePerM.getId(), rolePerM);
                    }

                    rolePermissions.put(role, rolePermMap);
                }
            }

            // The preference is stored as text; only the exact value "true" triggers the cleanup
            // of database rows that repeat the YAML defaults, after which the preference is set to
            // "false" so the cleanup runs once.
            String isFirstLogin = DatabaseUtil.getAppPreferences("ADS_MM_VERSION_FIRST_LOGIN");

            if (isFirstLogin != null && "true".equals(isFirstLogin)) {
                removeUserEntriesOnFirstLogin();
                //Set first Login as False in applicationPreferences
                DatabaseUtil.setAppPreference("ADS_MM_VERSION_FIRST_LOGIN", "false");
            }

            // Runs last so flags stored in the database override both the YAML defaults and the
            // all-disabled defaults built above.
            syncRolePermissionsFromDb();
        } catch (FileNotFoundException e) {
            logger.debug("FileNotFoundException Occured During constructPermissionsfromYaml", e);
        } catch (CloneNotSupportedException e) {
            logger.debug("CloneNotSupportedException Occured During constructPermissionsfromYaml", e);
        } catch (SQLException e) {
            logger.debug("SQLException Occured During constructPermissionsfromYaml", e);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        // Runs after the try block, so trees are rebuilt even when loading failed part way; role
        // maps that are null are skipped by the builder.
        buildRoleTrees();
        // User images are read from disk only while the image cache is empty, so a reload keeps
        // images cached earlier, including those added by saveUserImage.
        if (userSettings.isEmpty()) {
            loadUserImages();
        }
    }

    /**
     * Replaces every cached tree: registers two template roles, links each permission of each role
     * to its parent inside the same role map, and stores the XML of the sorted top-level
     * permissions under the role id.
     */
    public static void buildRoleTrees() {

        //
        // initialize the trees
        //
        roleTreeXml = null;
        roleTreeXml = new HashMap<String, String>();

        //
        // Default disabled permission set.
        // This collection is used as base template when an usere  wants to create a new role.
        //
        RolesVo new_role = new RolesVo();
        new_role.setRoleId("_NEW_ROLE_");
        new_role.setRoleName("_NEW_ROLE_");
        new_role.setBusinessName("_NEW_ROLE_");
        new_role.setRoleType("DI");
        // Both template roles share the disabledPermissions map itself, not a copy, so tree
        // building links the same permission instances for both; the DI and BU types decide which
        // ids their XML keeps.
        rolePermissions.put(new_role, disabledPermissions);

        RolesVo new_BU_role = new RolesVo();
        new_BU_role.setRoleId("_NEW_BU_ROLE_");
        new_BU_role.setRoleName("_NEW_BU_ROLE_");
        new_BU_role.setBusinessName("_NEW_BU_ROLE_");
        new_BU_role.setRoleType("BU");
        rolePermissions.put(new_BU_role, disabledPermissions);

        //Loop through rolePermissions
        for (Map.Entry<RolesVo, HashMap<String, Permission>> entry : rolePermissions.entrySet()) {

            Map.Entry<RolesVo, HashMap<String, Permission>> currentEntry = entry;

            if (currentEntry == null) {
                continue;
            }

            HashMap<String, Permission> rolePermissionsLst = currentEntry.getValue();

            if (rolePermissionsLst == null) {
                continue;
            }

            //Build Permission Tree for the each role
            //
            // build the permission tree
            //
            ArrayList<Permission> permissionTree = new ArrayList<Permission>();

            for (Permission perm : rolePermissionsLst.values()) {
                final Permission permission = perm;

                if (permission == null) {
                    continue;
                }

                // Parents are looked up only among the role's own permissions; a permission whose
                // parent id is null or absent from the map is treated as a root. For example, with
                // parent P present, child C is linked under P and only P goes into the list.
                final Permission parentPermission = findRolePermission(currentEntry.getKey(), permission.getParentId());

                if (parentPermission == null) {
                    permissionTree.add(permission);
                } else {
                    permission.setParentPermission(parentPermission);
                }
            }

            //Sort the list.
            if (!permissionTree.isEmpty()) {
                // PermissionsComparator fixes the order of top-level items; child lists are sorted
                // later in appendChildItems.
                Collections.sort(permissionTree, new PermissionsComparator());
            }

            //
            // add to the roleTree
            //
            roleTreeXml.put(currentEntry.getKey().getRoleId(), buildTreeXml(permissionTree, "BU".equals(currentEntry.getKey().getRoleType())));
        }
    }

    /**
     * Linear scan of the role's map by permission id, returning the first match or null. The role
     * must have a map in rolePermissions; the callers pass roles they have just read from or
     * stored in it.
     */
    private static Permission findRolePermission(RolesVo role, String permissionId) {
        final HashMap<String, Permission> rolePermissionsLst = rolePermissions.get(role);

        for (Permission permission : rolePermissionsLst.values()) {
            if (permission != null && permission.getId().equals(permissionId)) {
                return permission;
            }
        }

        return null;
    }

    /**
     * Reloads the role's permissions from the database without changing its description, business
     * name or type, because a null description skips that update.
     */
    public static void reloadRole(String roleID) {
        refreshRolePermissions(roleID, null, null, null);
    }

    /**
     * The passed role is matched by id, ignoring case, against the cached role keys, so a
     * separately built RolesVo with the right id still finds the cached map. Returns null for a
     * null role or an unknown id.
     */
    public static HashMap<String, Permission> getRolePermissions(RolesVo role) {
        if (role == null) {
            return null;
        }

        return rolePermissions.get(getRoleById(role.getRoleId()));
    }

    /**
     * Finds the list of cildren of the parent permission.
     *
     * @param parentPermissionId
     * @param role
     * @return
     */
    public static List<Permission> getChildPermissions(String parentPermissionId, RolesVo role) {
        final HashMap<String, Permission> rolePermissionsLst = getRolePermissions(role);
        final List<Permission> permissions = new ArrayList<Permission>();
        Permission permission;

        // Children are taken from the full permission list, not the role map, so every child
        // appears; enabled is true when the role's map contains the child id at all, regardless of
        // that entry's own flag. The flag is written onto the list's own objects, so it stays on
        // them after the call.
        final ListIterator<Permission> iter = staticRolePermissionsLst.listIterator();

        while (iter.hasNext()) {
            permission = iter.next();

            // parentPermissionId must not be null, since equals is called on it.
            if (parentPermissionId.equals(permission.getParentId())) {

                if (rolePermissionsLst == null || rolePermissionsLst.get(permission.getId()) == null) {
                    permission.setEnabled(false);
                    permissions.add(permission);
                } else {
                    permission.setEnabled(true);
                    permissions.add(permission);
                }
            }
        }

        return permissions;
    }

    /**
     * Rebuilds one role's map: starts from the defaults for the role, overlays its database rows,
     * filters BU and template ids, stores the map and rebuilds that role's tree. roleId must be a
     * key of ALL_ROLES.
     */
    public static void refreshRolePermissions(String roleId, String roleDesc, String buText, String roleType) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        HashMap<String, Permission> rolePermMap = new HashMap<String, Permission>();

        RolesVo role = ALL_ROLES.get(roleId);
        // A non-null roleDesc is the signal to update all three fields; buText and roleType are
        // written even when null.
        if (roleDesc != null) {
            role.setRoleDescr(roleDesc);
            role.setBusinessName(buText);
            role.setRoleType(roleType);
        }

        final HashMap<String, Permission> tmpRolePermissionMap = rolePermissions.get(role);

        // Base map selection: a role without a map, or a role not flagged as system generated,
        // starts from all permissions disabled; a YAML role starts from its YAML defaults. The
        // copy is shallow, so entries not replaced below stay the very instances held by
        // disabledPermissions or allRolePermissions.
        if (tmpRolePermissionMap == null) {
            rolePermMap = new HashMap<String, Permission>(disabledPermissions);
        } else {
            if (role.isIsSystemGenerated()) {
                rolePermMap = new HashMap<String, Permission>(allRolePermissions.get(role));
            } else {
                rolePermMap = new HashMap<String, Permission>(disabledPermissions);
            }
        }

        try {
            //Connection getConnection from ADS Connection Pool
            conn = ADSConnectionPool.getConnection();
            // Loads the stored rows for this role only; the named query takes the role id as its
            // single parameter.
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.permissions.permissionset.getrolepermissions");
            stmt.setString(1, roleId);
            rs = stmt.executeQuery();

            while (rs.next()) {
                boolean permFlag;

                String permissionId = rs.getString("PERMISSION_ID");
                // Rows for ids absent from the base map are ignored, so the database can change
                // flags but cannot add permissions.
                if (rolePermMap.get(permissionId) == null) {
                    continue;
                }
                Permission permissionVo = (Permission) rolePermMap.get(permissionId).clone();

                // ENABLED of 1 means enabled; 0, any other number, or SQL NULL (which getInt
                // returns as 0) means disabled. Setting it on the clone leaves the base map's
                // instance unchanged.
                int permissionFlag = rs.getInt("ENABLED");
                if (1 == permissionFlag) {
                    permFlag = true;
                } else {
                    permFlag = false;
                }

                permissionVo.setEnabled(permFlag);

                // && binds tighter than ||: a row is dropped if the role is BU and the id is not a
                // BU id, or if the id is a custom-type template. A dropped row leaves the base
                // entry in place unchanged.
                if (("BU".equals(role.getRoleType()) && !buPermissionIds.contains(permissionVo.getId())) ||
                        ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(permissionVo.getId())) {
                    continue;
                }
                rolePermMap.put(permissionVo.getId(), permissionVo);
            }
            // The map is swapped in only after all rows are read; if the query fails, the catch
            // logs it and the role keeps its previous map and tree.
            rolePermissions.put(role, rolePermMap);
            rebuildRoleTree(role);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        } finally {
            //ReleasingConnection and RecordSet
            ADSConnectionPool.release(rs, stmt, conn);
        }
    }

    /**
     * Same linking and sorting as one pass of buildRoleTrees, for a single role; roleTreeXml must
     * already exist, which initialize ensures by always calling buildRoleTrees.
     */
    private static void rebuildRoleTree(RolesVo role) {

        //
        // build the permission tree
        //
        ArrayList<Permission> permissionTree = new ArrayList<Permission>();
        // Permissions are linked in place, so their parent references change for every map that
        // holds the same instances.
        final HashMap<String, Permission> rolePermissionsLst = rolePermissions.get(role);

        for (Permission permission : rolePermissionsLst.values()) {

            if (permission == null) {
                continue;
            }

            final Permission parentPermission = findRolePermission(role, permission.getParentId());

            if (parentPermission == null) {
                permissionTree.add(permission);
            } else {
                permission.setParentPermission(parentPermission);
            }
        }

        //sort the list
        Collections.sort(permissionTree, new PermissionsComparator());

        //
        // rebuild the role tree
        //
        roleTreeXml.put(role.getRoleId(), buildTreeXml(permissionTree, "BU".equals(role.getRoleType())));
    }

    /**
     * Emits a tree element with id 0 holding one item per root permission, each followed by its
     * nested children; viewActionForTypeBU limits the items to BU ids.
     */
    private static String buildTreeXml(ArrayList<Permission> permissionList, boolean viewActionForTypeBU) {
        StringBuilder xml = new StringBuilder();

        xml.append("\n<tree id=\"0\">");

        for (Permission permission : permissionList) {

            // The condition reads (BU tree and not a BU id) or template id. A skipped item also
            // hides all its children, since they are written only inside it.
            if (viewActionForTypeBU && !buPermissionIds.contains(permission.getId()) ||
                    ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(permission.getId())) {
                continue;
            }

            // size counts all children before the BU and template filters, so an item whose
            // children are all filtered out still gets child="1".
            final int size = permission.getChildPermissions().size();
            String checked = "";

            // checked="1" marks an enabled leaf and checked="-1" an enabled item with children;
            // disabled items get no checked attribute. For example, an enabled permission with
            // three children writes child="1" checked="-1".
            if (permission.isEnabled()) {
                if (size <= 0) {
                    checked = "checked=\"1\"";
                } else {
                    checked = "checked=\"-1\"";
                }
            }

            // Descriptions are XML escaped. Ids are appended without escaping.
            xml.append("\n<item text='").append(ApplicationUtil.escapeForXML(String.valueOf(permission.getEnglishDescription()))).append("' id='")
                    .append(permission.getId()).append("' open=\"0\" call='1' child=\"")
                    .append(size > 0 ? "1" : "0").append("\" ")
                    .append(checked)
                    .append(" im0=\"project.png\" im1=\"project.png\" im2=\"project.png\">");

            // Children are written recursively inside the item before it is closed, so the nesting
            // depth follows the parent links made in buildRoleTrees or rebuildRoleTree.
            appendChildItems(xml, permission, viewActionForTypeBU);

            xml.append("\n</item>");
        }

        xml.append("\n</tree>");

        return xml.toString();
    }

    /**
     * Writes one nested item per child; unlike top-level items they carry no open attribute and
     * use a folder or leaf icon depending on whether they have children of their own.
     */
    private static void appendChildItems(StringBuilder xml, Permission permission, boolean viewActionForTypeBU) {

        // Sorts the child list in place, so the order persists on the shared permission objects.
        Collections.sort(permission.getChildPermissions(), new PermissionsComparator());

        for (Permission subPermission : permission.getChildPermissions()) {

            if (subPermission == null) {
                continue;
            }

            if (viewActionForTypeBU && !buPermissionIds.contains(subPermission.getId()) ||
                    ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(subPermission.getId())) {
                continue;
            }

            final int size = subPermission.getChildPermissions().size();
            String checked = "";

            if (subPermission.isEnabled()) {
                if (size <= 0) {
                    checked = "checked=\"1\"";
                } else {
                    checked = "checked=\"-1\"";
                }
            }

            final String icon = size > 0 ? "projectIcon.png" : "leaf.gif";

            // String.valueOf writes the literal text null when a description is missing, and
            // escapeForXML is applied to the description only.
            xml.append("\n<item text='").append(ApplicationUtil.escapeForXML(String.valueOf(subPermission.getEnglishDescription()))).append("' id='")
                    .append(subPermission.getId()).append("' call='1' child=\"")
                    .append(size > 0 ? "1" : "0").append("\" ")
                    .append(checked).append(" im0=\"").append(icon).append("\" im1=\"").append(icon).append("\" im2=\"")
                    .append(icon).append("\">");

            appendChildItems(xml, subPermission, viewActionForTypeBU);

            xml.append("\n</item>");
        }

    }

    /**
     * Returns the cached XML or null for an unknown id; unlike getRoleById, the id must match
     * exactly, including case.
     */
    public static String getRoleTree(String roleId) {
        return roleTreeXml.get(roleId);
    }

    public static void placeholder() {
    }

    /**
     * Scans the keys of rolePermissions, comparing names without case; the template roles
     * _NEW_ROLE_ and _NEW_BU_ROLE_ are keys too, and a role added by addRole is not found until it
     * gets a map.
     */
    public static RolesVo getRoleByName(String roleName) {
        if (roleName == null) {
            return null;
        }

        for (RolesVo role : rolePermissions.keySet()) {
            final RolesVo r = role;

            if (r != null) {
                if (roleName.equalsIgnoreCase(r.getRoleName())) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Case-insensitive scan over the keys of rolePermissions, not ALL_ROLES; a role added by
     * addRole is found only after refreshRolePermissions has given it a map. With ids differing
     * only in case, the first in hash order wins.
     */
    public static RolesVo getRoleById(String roleId) {
        if (roleId == null) {
            return null;
        }

        for (RolesVo role : rolePermissions.keySet()) {
            final RolesVo r = role;

            if (r != null) {
                if (roleId.equalsIgnoreCase(r.getRoleId())) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter the cache directly.
     */
    public static HashMap<RolesVo, HashMap<String, Permission>> getRolePermissionMap() {
        return rolePermissions;
    }

    /**
     * Adds a copy of each custom type template permission for every cached asset type.
     */
    private static void addCustomObjectPermissions() {

        // New permissions are gathered here and appended after the loop, because adding to
        // staticRolePermissionsLst while iterating it would throw ConcurrentModificationException.
        // Nothing is generated when no asset types are cached.
        List<Permission> finalList = new ArrayList<>();

        if (!CustomTypeManager.getCachedAssetTypes().isEmpty()) {

            for (Permission permissionVo : staticRolePermissionsLst) {

                String staticPermissionId = permissionVo.getId();
                // Only template permissions listed in BGM_CUSTOM_TYPE_PERMISSIONS_SET are copied,
                // once per cached asset type; the templates themselves stay in the list and are
                // filtered out of role maps and trees.
                if (ApplicationConstants.BGM_CUSTOM_TYPE_PERMISSIONS_SET.contains(staticPermissionId)) {

                    for (AssetType assetType : CustomTypeManager.getCachedAssetTypes()) {
                        String objectTypeId = String.valueOf(assetType.getObjectTypeId());
                        String languageKeyUniqueId = assetType.getName();
                        Permission newChildPermission = (Permission) permissionVo.clone();

                        // Parent rule: a template whose parent is not the bgm root is re-parented
                        // to the copy of its parent for the same type, e.g. parent P and type 42
                        // give P_42; a root-level template goes under the data marketplace root
                        // for marketplace types and otherwise keeps the bgm root.
                        if (!permissionVo.getParentId().equals("com.ads.mm.permission.bgm")) {
                            newChildPermission.setParentId(permissionVo.getParentId() + "_" + objectTypeId);
                        } else if (APIConstants.Module.DATA_MARKETPLACE.equals(assetType.getModule())) {
                            newChildPermission.setParentId("com.ads.mm.permission.datamarketplace");
                        }
                        // Marketplace types move the copy into the DATA_MARKETPLACE module, but
                        // only when the template had a module, so module-less templates stay out
                        // of the getPermissionId index.
                        if (APIConstants.Module.DATA_MARKETPLACE.equals(assetType.getModule()) && newChildPermission.getModule() != null) {
                            newChildPermission.setModule(APIConstants.Module.DATA_MARKETPLACE);
                        }

                        // The customobjects template becomes the type's own entry: its name and
                        // every language description are replaced by the asset type name.
                        if (permissionVo.getId().equals("com.ads.mm.permission.bgm.customobjects")) {
                            newChildPermission.setPermissionName(languageKeyUniqueId);
                            newChildPermission.setEnglishDescription(languageKeyUniqueId);
                            newChildPermission.setFrenchDescription(languageKeyUniqueId);
                            newChildPermission.setChineseDescription(languageKeyUniqueId);
                            newChildPermission.setGermanDescription(languageKeyUniqueId);
                            newChildPermission.setHebrewDescription(languageKeyUniqueId);
                            newChildPermission.setPortugeseDescription(languageKeyUniqueId);
                            newChildPermission.setRussiaDescription(languageKeyUniqueId);
                            newChildPermission.setSpanishDescription(languageKeyUniqueId);
                        }
                        // A fresh empty child list keeps the copy from sharing the template's
                        // list.
                        newChildPermission.assignChildPermissionsList(new ArrayList<>());
                        // Generated ids follow template id + _ + object type id, e.g. template T
                        // with type 42 gives T_42; getPermissionIdByObjectTypeId relies on this
                        // suffix.
                        String newPermissionID = staticPermissionId + "_" + objectTypeId;
                        newChildPermission.setId(newPermissionID);
                        // Copies of BU templates are recorded so initialize can add them to
                        // buPermissionIds.
                        if (buPermissionIds.contains(staticPermissionId)) {
                            generatedPermissionIds.add(newPermissionID);
                        }
                        finalList.add(newChildPermission);
                    }
                }
            }

            //add cloned elements to OG Permission List
            staticRolePermissionsLst.addAll(finalList);
        }
    }

    /**
     * This method applies all the descriptions corresponding to the language selected to each permission.
     */
    private static void applyLanguageDescriptions() {

        // Language texts are keyed by permission id, then by language key; permissions without an
        // entry keep their YAML texts, while an entry lacking a language key sets that description
        // to null. The English text is what the role trees show.
        Map<String, HashMap<String, String>> langPermMap = LanguageUtil.getAllLanguageProperties();

        for (Permission permission : staticRolePermissionsLst) {

            HashMap<String, String> languageMap = langPermMap.get(permission.getId());
            if (languageMap != null) {
                permission.setChineseDescription(languageMap.get("Chinese_zv"));
                permission.setEnglishDescription(languageMap.get("English_en_US"));
                permission.setFrenchDescription(languageMap.get("French_fr"));
                permission.setGermanDescription(languageMap.get("German_de"));
                permission.setHebrewDescription(languageMap.get("Hebrew_he"));
                permission.setPortugeseDescription(languageMap.get("Portugese_pt"));
                permission.setRussiaDescription(languageMap.get("Russian_ru"));
                permission.setSpanishDescription(languageMap.get("Spanish_es"));
                permission.setPermissionName(languageMap.get("KEY_DESCRIPTION"));
            }
        }
    }

    /**
     * Overlays stored flags for all roles in one query. Only rows whose role and permission
     * already exist in rolePermissions are used, so the database changes flags but adds nothing;
     * unlike refreshRolePermissions, no BU or template filter is applied.
     */
    private static void syncRolePermissionsFromDb() {
        //get all roles permission from table and PUT in HashMap
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.permissions.permissionset.getallrolespermissions");
            rs = stmt.executeQuery();

            while (rs.next()) {
                boolean permFlag;
                String roleId = rs.getString("MMROLE_ID");
                if (roleId == null || "".equals(roleId)) {
                    continue;
                }

                RolesVo roleVo = ALL_ROLES.get(roleId);
                if (roleVo == null) {
                    continue;
                }

                HashMap<String, Permission> permissionMap = rolePermissions.get(roleVo);
                if (permissionMap == null) {
                    continue;
                }

                String permissionId = rs.getString("PERMISSION_ID");
                if (permissionId == null || "".equals(permissionId)) {
                    continue;
                }
                if (permissionMap.get(permissionId) == null) {
                    continue;
                }
                // The stored flag is set on a clone and the clone replaces the entry, so the
                // instance it replaces, which other maps may hold, keeps its YAML or default flag.
                Permission permissionVo = (Permission) permissionMap.get(permissionId).clone();
                if (permissionVo == null) {
                    continue;
                }


                // As in refreshRolePermissions, only 1 means enabled.
                int permissionFlag = rs.getInt("ENABLED");
                if (1 == permissionFlag) {
                    permFlag = true;
                } else {
                    permFlag = false;
                }
                permissionVo.setEnabled(permFlag);

                // The role's map is changed in place; putting it back under the same key changes
                // nothing further.
                permissionMap.put(permissionVo.getId(), permissionVo);
                rolePermissions.put(roleVo, permissionMap);
            }

        } catch (Exception e) {
            logger.error("Exception Occured during syncRolePermissionsfromDB", e);
        } finally {
            ADSConnectionPool.release(rs, stmt, conn);
        }
    }

    /**
     * Returns the permission ids whose requested state differs from the default state of the role,
     * mapped to 1 when the permission is to be enabled and 0 when it is to be disabled.
     *
     * @param addPermission
     * @param removePermission
     * @return
     */
    public static HashMap<String, Integer> getChangedPermissionIds(List addPermission, List removePermission, RolesVo role) {
        // Compares the requested ids with the YAML defaults in allRolePermissions, so only roles
        // named in the YAML get a non-empty result, and ids unknown to the defaults are ignored.
        // Example: defaults a on and b off, add [a, b], remove [a] give {b=1, a=0}.
        HashMap<String, Integer> changedPermissionIds = new HashMap<String, Integer>();
        try {
            // The lookup uses the RolesVo itself as the map key, not getRoleById, so the caller
            // must pass an object equal to the cached key.
            HashMap<String, Permission> allPermissionsOfRole = allRolePermissions.get(role);
            if (allPermissionsOfRole != null) {
                if (addPermission != null) {
                    String permissionId;
                    Permission p;
                    boolean enabled;
                    for (Object aAddPermission : addPermission) {
                        permissionId = (String) aAddPermission;
                        if (allPermissionsOfRole.containsKey(permissionId)) {
                            p = allPermissionsOfRole.get(permissionId);
                            if (p != null) {
                                enabled = p.isEnabled();
                                // An add counts as a change only when the default is disabled; the
                                // value written is always 1.
                                if (!enabled) {
                                    Permission intendedPermission = new Permission();
                                    intendedPermission.setId(permissionId);
                                    intendedPermission.setEnabled(true);
                                    int permEnabled = 0;
                                    if (intendedPermission.isEnabled()) {
                                        permEnabled = 1;
                                    }
                                    changedPermissionIds.put(intendedPermission.getId(), permEnabled);
                                }
                            }
                        }
                    }
                }
            }

            if (allPermissionsOfRole != null) {
                if (removePermission != null) {
                    String permissionId;
                    Permission p;
                    boolean enabled;
                    for (Object aRemovePermission : removePermission) {
                        permissionId = (String) aRemovePermission;
                        if (allPermissionsOfRole.containsKey(permissionId)) {
                            p = allPermissionsOfRole.get(permissionId);
                            if (p != null) {
                                enabled = p.isEnabled();
                                // A removal counts only when the default is enabled, and always
                                // writes 0.
                                if (enabled) {
                                    Permission intendedPermission = new Permission();
                                    intendedPermission.setId(permissionId);
                                    intendedPermission.setEnabled(false);
                                    int permEnabled = 0;
                                    if (intendedPermission.isEnabled()) {
                                        permEnabled = 1;
                                    }
                                    changedPermissionIds.put(intendedPermission.getId(), permEnabled);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A list element that is not a String throws ClassCastException, which is logged here;
            // the ids collected before it are still returned.
            logger.error("Exception Occured during getOnlyChangedPermissionIds", e);
        }
        return changedPermissionIds;
    }


    /**
     * This method will make the new role available for usage by the application
     */
    public static void addRole(RolesVo createdRoleVo) {
        // Ignores null and keeps an existing role with the same id. The role gets no permission
        // map or tree here; reloadRole or refreshRolePermissions gives it an all-disabled base
        // plus its stored rows.
        if (createdRoleVo == null) {
            return;
        }
        if (ALL_ROLES.get(createdRoleVo.getRoleId()) == null) {
            ALL_ROLES.put(createdRoleVo.getRoleId(), createdRoleVo);
        }
    }

    /**
     * The argument is used as an ALL_ROLES key, and ALL_ROLES is keyed by role id. The role is
     * dropped from rolePermissions, ALL_ROLES and the tree cache only when it has a permission
     * map; its entry in allRolePermissions stays.
     */
    public static boolean deleteRole(String roleName) {

        try {
            RolesVo rolesVO = ALL_ROLES.get(roleName);

            if (rolesVO != null && rolePermissions.containsKey(rolesVO)) {
                rolePermissions.remove(rolesVO);
                ALL_ROLES.remove(roleName);
                if (roleTreeXml.containsKey(roleName)) {
                    roleTreeXml.remove(roleName);
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteRole deleting role", e);
        }
        // Returns false on every path, so the result does not tell whether anything was removed.
        return false;
    }

    /**
     * Method deletes all role permissions, where (1) created by system generated
     * AND
     * (2) Enabled Flag matches with default enabled flag in default roles, hence removes unchanged permission
     */
    private static boolean removeUserEntriesOnFirstLogin() {

        //get all role permissions created by System and delete those still matching the defaults
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement batchstmt = null;
        ResultSet rs = null;
        try {

            // Default flags are re-keyed by role id so database rows, which carry ids, can be
            // matched without RolesVo objects.
            HashMap<String, HashMap<String, Permission>> tempHashBasedDefaultRolePermEnabledMap = new HashMap<>();

            for (Map.Entry<RolesVo, HashMap<String, Permission>> entrySetBase : allRolePermissions.entrySet()) {
                tempHashBasedDefaultRolePermEnabledMap.put(entrySetBase.getKey().getRoleId(), entrySetBase.getValue());
            }

            conn = ADSConnectionPool.getConnection();
            // Deletes are queued on a second statement and sent as one batch after the scan, while
            // the select's result set is still open on the same connection.
            batchstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.permissions.permissionset.deldefaultroleunchangedperm");

            stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.permissions.permissionset.getrolepermissionsbycreatedby");
            // Only rows whose creator is recorded as System are candidates.
            stmt.setString(1, "System");
            rs = stmt.executeQuery();
            int batchCount = 0;

            while (rs.next()) {

                String roleId = rs.getString("MMROLE_ID");
                String roleId_permId = rs.getString("PERMISSION_ID");

                if (roleId == null || roleId_permId == null) {
                    continue;
                }

                if (!tempHashBasedDefaultRolePermEnabledMap.containsKey(roleId)) {
                    continue;
                }
                Permission defaultPermission = tempHashBasedDefaultRolePermEnabledMap.get(roleId).get(roleId_permId);
                if (defaultPermission == null) {
                    continue;
                }
                boolean enabled_flag = defaultPermission.isEnabled();
                // A row is deleted when its stored flag equals the YAML default, e.g. default
                // enabled and ENABLED 1; a row with ENABLED 0 against an enabled default is kept
                // as a real change.
                if (enabled_flag == (rs.getInt("ENABLED") == 1)) {
                    batchstmt.setString(1, roleId);
                    batchstmt.setString(2, roleId_permId);
                    batchstmt.addBatch();
                    batchCount++;
                }

            }
            // executeBatch is skipped when nothing matched.
            if (batchCount > 0) {
                batchstmt.executeBatch();
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteDefaultRolesUnchangedPerm", e);
            // Returns true on failure as well as success; initialize ignores the result and resets
            // the first-login preference either way.
            return true;
        } finally {
            // The batch statement is released on its own, then the result set, the select
            // statement and the connection.
            ADSConnectionPool.release(batchstmt);
            ADSConnectionPool.release(rs, stmt, conn);
        }
        return true;
    }

    /**
     * Load all User Images at the start of the application
     */
    private static void loadUserImages() {

        try {
            // Settings files sit in Settings/UserSettings under the documents base path, one per
            // user, named after the login id with a .json extension.
            String userSettingsFilePath = ApplicationUtil.getDocumentsBasePath()
                    + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "Settings"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings"
                    + ApplicationUtil.AMM_FILE_SEPERATOR;

            File userSettingsDir = new File(userSettingsFilePath);

            UserDetailsBuilder accessControlBuilder = new UserDetailsBuilder();
            Map<String, String> userNameAndFullnameMap = new HashMap<>();
            // A login-id to full-name map lets each image also be cached under the user's full
            // name.
            List<UserVo> loginUserNames = UserDetailsBuilder.getAllUsers();

            loginUserNames.forEach((user) -> {
                userNameAndFullnameMap.put(user.getUserId(), user.getUserFullName());
            });

            File[] userSettingFiles;

            if (userSettingsDir.exists()) {
                if ((userSettingFiles = userSettingsDir.listFiles()) != null) {

                    for (File currentFile : userSettingFiles) {
                        // String.matches must match the whole name, so this accepts any file name
                        // ending in json.
                        if (currentFile.getName().matches("^(.*json)")) {
                            try {
                                List<String> userSettingFileDetails = TextUtil.getDataFromFile(currentFile.getAbsolutePath());
                                String userSettingsDetails = userSettingFileDetails.get(0);
                                // Only the first line of the file is parsed as JSON, and a file
                                // holding just {} is skipped. A missing userImage key throws
                                // JSONException, which the per-file catch logs before moving to
                                // the next file.
                                if (!"{}".equals(userSettingsDetails)) {
                                    JSONObject jData = new JSONObject(userSettingsDetails);
                                    String userimageBase64 = (String) jData.get("userImage");
                                    HashMap<String, String> currentImageHashMap = new HashMap<>();
                                    currentImageHashMap.put("userImage", userimageBase64);
                                    // replace drops every .json occurrence in the name; the result
                                    // is the login id used as the first cache key.
                                    String loginName = currentFile.getName().replace(".json", "");
                                    userSettings.put(loginName, currentImageHashMap);
                                    // The same inner map is stored under the full name, so later
                                    // changes through either key show up under both. A user
                                    // missing from the user list puts the image under a null key,
                                    // which HashMap allows.
                                    userSettings.put(userNameAndFullnameMap.get(loginName), currentImageHashMap);
                                }
                            } catch (Exception e) {
                                logger.error("Exception Occured", e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured", e);
        }
    }

    /**
     * Load the uploaded User Image from the user settings file and add it to the cache
     *
     * @param userId
     * @return request status
     */
    public static RequestStatus saveUserImage(String userId) {
        // Re-reads one user's settings file and caches its image under the login id and the full
        // name.
        RequestStatus requestStatus = new RequestStatus();
        UserDetailsBuilder accessControlBuilder = new UserDetailsBuilder();
        String userName = userId;

        try {

            // normalize collapses . and .. segments in the assembled path before it is opened.
            String userSettingsFilePath = FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
                    + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "Settings"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + userName + ".json");
            SaferFile userSettingData = SaferFile.getInstance(userSettingsFilePath);
            // When the file is absent nothing is cached and success is not set here, so the status
            // keeps its initial value.
            if (userSettingData.exists()) {
                HashMap<String, String> currentImageHashMap;
                // An existing inner map is reused, so the full-name key, which shares that map,
                // sees the new image at once.
                if (userSettings.containsKey(userName)) {
                    currentImageHashMap = userSettings.get(userName);
                } else {
                    currentImageHashMap = new HashMap<>();
                }

                List<String> userdetails = TextUtil.getDataFromFile(userSettingData);
                String userSettingsDetails = userdetails.get(0);
                JSONObject jData = new JSONObject(userSettingsDetails);
                String userimageBase64 = (String) jData.get("userImage");
                //finally save user settings
                currentImageHashMap.put("userImage", userimageBase64);
                userSettings.put(userName, currentImageHashMap);
                // If getUserById yields no user, this call fails and the catch reports failure,
                // although the login-id entry is already updated.
                userSettings.put(accessControlBuilder.getUserById(userName).getUserFullName(), currentImageHashMap);
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured", e);
        }
        return requestStatus;
    }

    /**
     * Give the bytes of the User Image if it is available in the cache, otherwise the default no-image file
     *
     * @param userId
     * @return image bytes
     */
    public static byte[] getUserImage(String userId) {

        // The default image is images/no-image.png under the application path.
        String noImagePath = ApplicationUtil.APP_PATH + "images"
                + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image.png";

        return getUserImage(userId, noImagePath);
    }

    /**
     * A cached image is decrypted with CryptoLibrary and converted to bytes; without a cached
     * image, or after removeUserImage dropped it, the file at noImagePath is read whole. Only
     * IOException and SecurityException are caught, giving null; other runtime exceptions reach
     * the caller.
     */
    public static byte[] getUserImage(String userId, String noImagePath) {

        byte[] thumbnail = null;
        String userName = userId;
        HashMap<String, String> settingMap;
        boolean result = false;
        CryptoLibrary crypt;

        try {
            crypt = new CryptoLibrary();
            // Users are looked up by the key given, so either a login id or a full name works.
            if (userSettings.containsKey(userName)) {
                settingMap = userSettings.get(userName);
                if (settingMap.containsKey("userImage")) {
                    result = true;
                    String hexFormat = settingMap.get("userImage");
                    //Return the Base64 Image data
                    thumbnail = InputSanitizer.toBytes(crypt.decrypt(hexFormat));
                }
            }
            // return default base64 if no custom image is set
            if (!result) {
                try (InputStream inImage = Files.newInputStream(Paths.get(noImagePath))) {
                    thumbnail = IOUtils.toByteArray(inImage);
                }
            }
        } catch (IOException | SecurityException e) {
            logger.error("Exception Occured", e);
        }
        return thumbnail;
    }

    /**
     * Removes the image from the entries under the login id and the full name but keeps both
     * entries, so hasUserImage turns false while the keys remain. Nothing happens when the login
     * id is not cached.
     */
    public static void removeUserImage(String userId) {
        UserDetailsBuilder accessControlBuilder = new UserDetailsBuilder();
        String userName = userId;
        String userFullName = accessControlBuilder.getUserById(userName).getUserFullName();
        //remove Image from cache if available
        if (userSettings.containsKey(userName)) {
            HashMap<String, String> settingMap = userSettings.get(userName);
            HashMap<String, String> settingMapFullName = userSettings.get(userFullName);
            if (settingMapFullName.containsKey("userImage")) {
                settingMapFullName.remove("userImage");
                userSettings.put(userFullName, settingMapFullName);
            }
            if (settingMap.containsKey("userImage")) {
                settingMap.remove("userImage");
                userSettings.put(userName, settingMap);
            }
        }
    }

    /**
     * Drops both cache entries for the user, so later image requests fall back to the default
     * file; each key is removed independently.
     */
    public static void removeUserEntries(String userId) {
        UserDetailsBuilder accessControlBuilder = new UserDetailsBuilder();
        String userName = userId;
        String userFullName = accessControlBuilder.getUserById(userName).getUserFullName();
        //remove Image from cache if available
        if (userSettings.containsKey(userName)) {
            userSettings.remove(userName);
        }
        if (userSettings.containsKey(userFullName)) {
            userSettings.remove(userFullName);
        }
    }

    /**
     * True only when the key is cached and its map still has a userImage entry.
     */
    public static boolean hasUserImage(String userId) {
        String userId1 = userId;
        boolean result = false;
        HashMap<String, String> settingMap;
        if (userSettings.containsKey(userId1)) {
            settingMap = userSettings.get(userId1);
            if (settingMap.containsKey("userImage")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * roleName is compared with each role's id, exactly and with case, not with its name. Returns
     * true when the role's map holds the permission id enabled; unknown roles or ids give false.
     */
    public static boolean isPermissionEnabledForRole(String roleName, String permissionName) {

        HashMap<String, Permission> perMap;
        for (Map.Entry<RolesVo, HashMap<String, Permission>> entry : rolePermissions.entrySet()) {
            Map.Entry<RolesVo, HashMap<String, Permission>> currentEntry = entry;

            String currentRole = currentEntry.getKey().getRoleId();

            if (currentRole.equals(roleName)) {
                perMap = currentEntry.getValue();
                Permission perm = perMap.get(permissionName);
                if (perm != null && perm.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Give byte data of the User Image if it is available in the cache,
     * if not, show default image.
     *
     * @param userId
     * @return image bytes
     */
    public static byte[] getUserImageOrDefault(String userId) {

        // Same lookup as getUserImage, but the fallback is images/bgm_images/DataSteward.png and
        // only the fallback read is guarded: a decryption failure propagates to the caller, while
        // a file read failure is logged and returns null.
        byte[] thumbnail = null;
        String userName = userId;
        HashMap<String, String> settingMap;
        boolean result = false;
        CryptoLibrary crypt;

        crypt = new CryptoLibrary();
        if (userSettings.containsKey(userName)) {
            settingMap = userSettings.get(userName);
            if (settingMap.containsKey("userImage")) {
                result = true;
                String hexFormat = settingMap.get("userImage");
                //Return the Base64 Image data
                thumbnail = InputSanitizer.toBytes(crypt.decrypt(hexFormat));
            }
        }
        // return default base64 if no custom image is set
        if (!result) {
            String noImagePath = ApplicationUtil.APP_PATH + "images"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png";
            try (InputStream inImage = Files.newInputStream(Paths.get(noImagePath))) {
                thumbnail = IOUtils.toByteArray(inImage);
            } catch (Exception e) {
                logger.error("Exception Occured:", e);
            }
        }
        return thumbnail;
    }

    /**
     * Looks up the permission id for an object type, action and module in constant time.
     */
    public static String getPermissionId(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module moduleType) {
        // Builds the key exactly as initialize does, after trimming the object type; a null action
        // or module contributes an empty string. Returns null when no permission has that key.
        String preparedObjKey = StringUtils.trimToEmpty(StringUtils.defaultString(objectType)) + (action != null ? action.toString() : "") + (moduleType != null ? moduleType.name() : "");
        return permissions.get(preparedObjKey);
    }

    /**
     * Same lookup as getPermissionId.
     */
    public static String getPermission(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module moduleType) {
        return getPermissionId(objectType, action, moduleType);
    }

    public static String getPermissionIdWithSuffix(String objectType, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module moduleType, String appendToEndType) {
        // Appends _ and the suffix, matching the keys stored for the three custom types; e.g.
        // suffix 42 looks up XAM_42.
        String preparedObjKey = StringUtils.trimToEmpty(StringUtils.defaultString(objectType)) + (action != null ? action.toString() : "") + (moduleType != null ? moduleType.name() : "") + (appendToEndType != null ? "_" + appendToEndType : "");
        return permissions.get(preparedObjKey);
    }

    public static String getPermissionIdByObjectTypeId(int objectTypeId, PermissionServiceUtil.OBJECT_ACTION action, APIConstants.Module module) {
        String stringId = String.valueOf(objectTypeId);
        String mappedObjectType = ApplicationUtil.getObjectTypeForPermissionsYMLReference(stringId);
        // For the three custom types the object type id itself is the suffix, which matches the
        // _id tail of the generated permission ids; other types use the plain three-part key.
        if (mappedObjectType.equalsIgnoreCase("BGM_CUSTOM_CATALOG") || mappedObjectType.equalsIgnoreCase("BGM_CUSTOM") || mappedObjectType.equalsIgnoreCase("BGM_CUSTOM_CATALOGS")) {
            return getPermissionIdWithSuffix(mappedObjectType, action, module, stringId);
        }
        return getPermissionId(mappedObjectType, action, module);
    }

    /**
     * disabledPermissions holds one entry for every permission processed by initialize, including
     * the generated custom-type copies and the templates.
     */
    public static boolean isKnownPermissionId(String permissionId) {
        if (StringUtils.isBlank(permissionId)) {
            return false;
        }
        // Checks the argument against the ids of the loaded permissions.
        return disabledPermissions.containsKey(permissionId);
    }

    /**
     * Same full rebuild as load and refreshCache.
     */
    public static void reload() {
        initialize();
    }

    /** First load at start-up: the YAML permissions, the roles, their database flags and trees. */
    public static void load() {
        initialize();
    }

    /** Rebuilds the whole cache after roles or permissions changed. */
    public static void refreshCache() {
        initialize();
    }

    /** Writes the role's new details onto the cached role and reloads its permissions. */
    public static void updateRole(String roleId, String roleDesc, String businessName, String roleType) {
        // Passing a null roleDesc skips the update of all three fields and only reloads
        // permissions.
        refreshRolePermissions(roleId, roleDesc, businessName, roleType);
    }

    /**
     * The id is matched without case against the cached roles.
     */
    public static HashMap<String, Permission> getRolePermissions(String roleId) {
        return getRolePermissions(getRoleById(roleId));
    }

    /**
     * The permission settings (id -> 1) of a role after a change: the permissions enabled now,
     * plus the checked ones, less the unchecked ones.
     */
    public static HashMap<String, Integer> mergePermissions(List checkedPermissions, List uncheckedPermissions,
            HashMap<String, Permission> currentPermissions) {
        // Example: current a enabled, b disabled, c enabled; checked [b], unchecked [c] give {a=1,
        // b=1}. Disabled permissions are left out rather than stored as 0.
        HashMap<String, Integer> settings = new HashMap<String, Integer>();
        if (currentPermissions != null) {
            for (Permission permission : currentPermissions.values()) {
                if (permission != null && permission.isEnabled()) {
                    settings.put(permission.getId(), 1);
                }
            }
        }
        if (checkedPermissions != null) {
            for (Object id : checkedPermissions) {
                if (id != null && !"".equals(id)) {
                    settings.put(String.valueOf(id), 1);
                }
            }
        }
        // Unchecked ids are removed after the checked ones are added, so an id in both lists ends
        // up absent; null or empty checked ids are ignored.
        if (uncheckedPermissions != null) {
            for (Object id : uncheckedPermissions) {
                settings.remove(String.valueOf(id));
            }
        }
        return settings;
    }
}
