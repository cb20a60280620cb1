/*
 * Serves the catalog screens that manage custom views: listing, fetching, deleting and saving
 * views, plus lookup lists for building view criteria (criteria types, stewards, workflow
 * statuses, categories, tags, custom list values) and the user's global-view permissions. Most
 * handlers read parameters from the request field they inherit, substitute "-1" for a missing
 * object type id, delegate to CatalogHierarchyFinder or a service, and return the result as the
 * response body. Saving reads a JSON body and builds a CustomView from it. The view is updated
 * when it carries an id; otherwise it is created and, on success, an audit entry is recorded.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criteria.CriteriaTypeList;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.vo.CustomView;
import com.ads.businessglossary.vo.CustomViewAuth;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.CustomViewService;
import com.security.BusinessGlossaryCatalogService;
import com.security.CatalogHierarchyFinder;
import com.security.TagService2;
import com.security.AuditHistoryDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/customviews")
public class CustomViewsAction extends BaseSecureController {
    private static final Logger LOGGER = LogManager.getLogger(CustomViewsAction.class);

    @ResponseBody
    @PostMapping("/loadCustomViews.erwin")
    public List<CustomView> loadCustomViews() {
        // The finder is built with the session user, so the views it returns are looked up for
        // that user.
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder(userDetails);
        final String sortType = this.request.getParameter("sortType");
        // An absent or empty customTypeId becomes "-1" before parsing, so only a present
        // non-numeric value throws. sortType and catalogTypeId are passed on even when null.
        final String customTypeId = (this.request.getParameter("customTypeId") != null
                && !"".equals(this.request.getParameter("customTypeId"))) ? this.request.getParameter("customTypeId")
                : "-1";
        final String catalogTypeId = this.request.getParameter("catalogTypeId");
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing parameter
        // means false.
        final boolean getCount = Boolean.parseBoolean(this.request.getParameter("getCount"));
        return catDBUtil.getCustomViews(Integer.parseInt(customTypeId), catalogTypeId,
                sortType, getCount);
    }

    @ResponseBody
    @PostMapping("getCustomViewById.erwin")
    public CustomView getCustomViewById() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String customViewId = this.request.getParameter("customViewId");
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder(userDetails);
        // The service takes its user from the finder's userDetails field, the same session user
        // passed in just above.
        final CustomViewService customViewService = new CustomViewService(catDBUtil.userDetails);
        return customViewService.getCustomView(Integer.parseInt(customViewId));
    }

    @PostMapping("/deleteCustomView.erwin")
    public String deleteCustomView() {
        final String customViewId = this.request.getParameter("customViewId");
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder();
        // The id goes to the finder as the raw string without parsing. The page gets "SUCCESS" or
        // "FAILURE" through "responseText".
        final RequestStatus requestStatus = catDBUtil.deleteCustomView(customViewId);
        String responseText = "FAILURE";
        if (requestStatus.isRequestSuccess()) {
            responseText = "SUCCESS";
        }
        this.request.setAttribute("responseText", responseText);
        return "../responsePage";
    }

    @ResponseBody
    @PostMapping("/loadCriteriaList.erwin")
    public CriteriaTypeList loadCriteriaList() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder(userDetails);
        // objectTypeId falls back to -1 when absent or empty. categoryTypeId has no fallback and
        // must be numeric.
        final int objectTypeId = Integer.parseInt((this.request.getParameter("objectTypeId") != null
                && !"".equals(this.request.getParameter("objectTypeId"))) ? this.request.getParameter("objectTypeId")
                : "-1");
        final int categoryTypeId = Integer.parseInt(this.request.getParameter("categoryTypeId"));

        // The object type's master name, not its id, selects both the general and the custom
        // criteria types.
        final String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                Integer.toString(objectTypeId));

        final CriteriaTypeList criteriaTypeList = new CriteriaTypeList();
        List<CriteriaType> generalCriteriaTypes = catDBUtil.getGeneralCriteriaTypes(objectTypeName);
        final HashMap<String, Boolean> objectTypeConfigs = CatalogHierarchyFinder
                .getObjectTypeFlags(objectTypeId);
        // customName is non-null only when the object type id is listed among the glossary custom
        // nodes, so the Definition criterion is limited to those types.
        String customName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));

        // Definition is inserted at index 2, so the general list needs at least two entries or add
        // throws IndexOutOfBoundsException. For example, [A, B, C] becomes [A, B, Definition, C].
        if (!generalCriteriaTypes.isEmpty() && !Objects.isNull(customName)) {
            // The flags map holds Boolean objects. If the "DefinitionFlag" or "SDIFlag" key is
            // missing, unboxing null throws NullPointerException.
            if (objectTypeConfigs.get("DefinitionFlag")) {
                generalCriteriaTypes.add(2, new CriteriaType("Definition", "DefinitionCriteria"));
            }
        }

        // The three sensitive-data criteria are appended at the end for any object type whose
        // SDIFlag is set, whether or not it is a custom node.
        if (objectTypeConfigs.get("SDIFlag")) {
            generalCriteriaTypes.add(new CriteriaType("Sensitive Data Indicator", "SDIFlagCriteria"));
            generalCriteriaTypes.add(new CriteriaType("Sensitive Data Indicator Classification", "SDIClassCriteria"));
            generalCriteriaTypes.add(new CriteriaType("Sensitive Data Indicator Description", "SDIDescriptionCriteria"));
        }

        criteriaTypeList.setGeneralTypes(generalCriteriaTypes);
        criteriaTypeList.setCustomTypes(catDBUtil.getCustomCriteriaTypes(objectTypeName));
        // Role groups depend on categoryTypeId, while the general and custom criteria depend on
        // the object type.
        criteriaTypeList.setRoleGroups(catDBUtil.getRoleGroups(categoryTypeId));
        return criteriaTypeList;
    }

    @ResponseBody
    @PostMapping("/loadStewardList.erwin")
    public List<ListValueType> loadStewardList() {
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder();
        // The steward list comes from a static method and does not depend on the request or the
        // user.
        return CatalogHierarchyFinder.getStewardList();
    }

    @ResponseBody
    @PostMapping("/loadWorkflowStatusList.erwin")
    public List<ListValueType> loadWorkflowStatusList() {
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder();
        return catDBUtil.getWorkflowStatusList();
    }

    @ResponseBody
    @PostMapping("/loadCategoryList.erwin")
    public List<ListValueType> loadCategoryList() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String objectTypeId = (this.request.getParameter("objectTypeId") != null
                && !"".equals(this.request.getParameter("objectTypeId"))) ? this.request.getParameter("objectTypeId")
                : "-1";
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder(userDetails);
        return catDBUtil.getCategoryList(objectTypeId);
    }

    @PostMapping("/getScopedBGMObjectTypeTags.erwin")
    @ResponseBody
    public List<ListValueType> getScopedBGMObjectTypeTags() {
        final String objectTypeId = this.request.getParameter("objectTypeId");
        // Each tag's "name" is used as both label and value. JSONObject.get throws JSONException
        // if an item has no "name" key.
        final JSONArray json = TagService2.getTagsAsJson(objectTypeId);
        final List<ListValueType> tagsList = new ArrayList<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            final JSONObject item = (JSONObject) json.get(i);
            tagsList.add(new ListValueType(String.valueOf(item.get("name")), String.valueOf(item.get("name"))));
        }
        return tagsList;
    }

    @ResponseBody
    @PostMapping("/loadCategoryHierachyList.erwin")
    public List<ListValueType> loadCategoryHierachyList() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final String objectTypeId = (this.request.getParameter("objectTypeId") != null
                && !"".equals(this.request.getParameter("objectTypeId"))) ? this.request.getParameter("objectTypeId")
                : "-1";
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder(userDetails);
        final BusinessGlossaryCatalogService bgmCatalogService = new BusinessGlossaryCatalogService(catDBUtil.userDetails);
        // Categories come from the catalog service for the session user, with "-1" used when
        // objectTypeId is absent.
        final List<BGMCategoryForm> categories = bgmCatalogService.findCategories(objectTypeId);
        final List<ListValueType> categoryList = new ArrayList<>(categories.size());

        for (int i = 0; i < categories.size(); i++) {
            // Each category's hierarchy path is both the shown label and the submitted value, so
            // categories are told apart by path rather than by id.
            final String title = categories.get(i).getHierarchyPath();
            categoryList.add(new ListValueType(title, title));
        }
        return categoryList;
    }

    @ResponseBody
    @PostMapping("/saveCustomView.erwin")
    public RequestStatus saveCustomView() throws IOException {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        // The body lines are joined with no separator, so the JSON must not depend on line breaks
        // between tokens.
        final String params = TextUtil.getDataFromReader(this.request.getReader()).stream().collect(Collectors.joining());
        final JsonParser parser = new JsonParser();
        // This local named request hides the servlet request field for the rest of the method;
        // from here on, request means the parsed JSON.
        final JsonObject request = parser.parse(params).getAsJsonObject();
        final JsonObject viewObject = request.get("view").getAsJsonObject();
        // objectTypeId is required in the body and is parsed to int in both branches; a missing
        // key throws NullPointerException.
        final String objectTypeId = request.get("objectTypeId").getAsString();
        final CatalogHierarchyFinder catalogHierarchyFinder = new CatalogHierarchyFinder(userDetails);
        RequestStatus requestStatus = null;

        // The presence of an "id" key picks the branch: with an id the view is updated, without
        // one it is created.
        if (viewObject.has("id")) {
            final CustomView customView = new CustomView();
            int parsedObjectTypeId = Integer.parseInt(objectTypeId);
            customView.setId(viewObject.get("id").getAsInt());
            // The name and description pass through XSSUtil.sanitize. The criteria object is
            // stored as its JSON text, and the icon is stored as given.
            customView.setName(XSSUtil.sanitize(viewObject.get("name").getAsString()));
            customView.setObjectTypeId(parsedObjectTypeId);
            if (viewObject.has("description")) {
                customView.setDescription(XSSUtil.sanitize(viewObject.get("description").getAsString()));
            }
            if (viewObject.has("criteria")) {
                customView.setCriteria(viewObject.get("criteria").getAsJsonObject().toString());
            }
            // The color depends on the view type worked out from the "global" flag, so global and
            // non-global views get their colors from getColorByViewType.
            customView.setColor(CatalogHierarchyFinder.getColorByViewType(CatalogHierarchyFinder.getViewTypeId(viewObject.get("global").getAsBoolean())));
            if (viewObject.has("icon")) {
                customView.setIcon(viewObject.get("icon").getAsString());
            }
            if (viewObject.has("global")) {
                customView.setViewTypeId(CatalogHierarchyFinder.getViewTypeId(viewObject.get("global").getAsBoolean()));
            }
            final CustomViewService customViewService = new CustomViewService(catalogHierarchyFinder.userDetails);
            // An update records no audit entry; only a successful create does.
            requestStatus = customViewService.updateCustomView(customView);
        } else {
            final CustomView customView = new CustomView();
            int parsedObjectTypeId = Integer.parseInt(objectTypeId);
            customView.setName(XSSUtil.sanitize(viewObject.get("name").getAsString()));
            customView.setObjectTypeId(parsedObjectTypeId);
            if (viewObject.has("description")) {
                customView.setDescription(XSSUtil.sanitize(viewObject.get("description").getAsString()));
            }
            if (viewObject.has("criteria")) {
                customView.setCriteria(viewObject.get("criteria").getAsJsonObject().toString());
            }
            customView.setColor(CatalogHierarchyFinder.getColorByViewType(CatalogHierarchyFinder.getViewTypeId(viewObject.get("global").getAsBoolean())));
            if (viewObject.has("icon")) {
                customView.setIcon(viewObject.get("icon").getAsString());
            }
            if (viewObject.has("global")) {
                customView.setViewTypeId(CatalogHierarchyFinder.getViewTypeId(viewObject.get("global").getAsBoolean()));
            }
            final CustomViewService customViewService = new CustomViewService(catalogHierarchyFinder.userDetails);
            requestStatus = customViewService.createCustomView(customView);
            // The audit call gets the int held by the status's user object, and the view text with
            // every "null" substring removed. For example, "name=X,desc=null" becomes
            // "name=X,desc=", and "nullable" would become "able".
            if (requestStatus.isRequestSuccess()) {
                AuditHistoryDao.recordCreateActivity(DatabaseUtil.databaseType,
                        customView.toMinimumString().replaceAll("null", ""),
                        (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.CUSTOM_VIEW_ID),
                        catalogHierarchyFinder.userDetails.getUserId());
            }
        }
        return requestStatus;
    }

    @ResponseBody
    @PostMapping("/loadCustomListValues.erwin")
    public List<ListValueType> loadCustomListValues() {
        // Unlike the other handlers, missing values fall back to "" rather than "-1", and nothing
        // is parsed here.
        final String fieldName = (this.request.getParameter("fieldName") != null
                && !"".equals(this.request.getParameter("fieldName"))) ? this.request.getParameter("fieldName") : "";
        final String categoryTypeId = (this.request.getParameter("categoryTypeId") != null
                && !"".equals(this.request.getParameter("categoryTypeId"))) ? this.request.getParameter("categoryTypeId")
                : "";
        final String objectTypeId = (this.request.getParameter("objectTypeId") != null
                && !"".equals(this.request.getParameter("objectTypeId"))) ? this.request.getParameter("objectTypeId")
                : "";
        final CatalogHierarchyFinder catDBUtil = new CatalogHierarchyFinder();
        return CatalogHierarchyFinder.getCustomListValues(fieldName, categoryTypeId,
                objectTypeId);
    }

    @PostMapping("/getCustomViewAuth.erwin")
    @ResponseBody
    public CustomViewAuth getCustomViewAuth() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        // No local shadows request here, so it is the servlet request field.
        final String moduleId = request.getParameter("moduleId");
        final CustomViewAuth customViewAuth = new CustomViewAuth();
        // A moduleId equal to the marketplace id checks the datamarketplace permission keys. Any
        // other value, null included, checks the glossary (bgm) keys. Each of the four flags is
        // checked separately for the session user.
        customViewAuth.setCanCreateGlobal(
                AMMObjectTypes.DATA_MARKETPLACE_ID.equals(moduleId)
                        ? AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace.customviews.global.create",
                                userDetails)
                        : AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.create", userDetails));
        customViewAuth.setCanViewGlobal(AMMObjectTypes.DATA_MARKETPLACE_ID.equals(moduleId)
                ? AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace.customviews.global.view", userDetails)
                : AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.view", userDetails));
        customViewAuth.setCanEditGlobal(AMMObjectTypes.DATA_MARKETPLACE_ID.equals(moduleId)
                ? AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace.customviews.global.edit", userDetails)
                : AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.edit", userDetails));
        customViewAuth.setCanDeleteGlobal(AMMObjectTypes.DATA_MARKETPLACE_ID.equals(moduleId)
                ? AppSecurity.isPermitted("com.ads.mm.permission.datamarketplace.customviews.global.delete",
                        userDetails)
                : AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.delete", userDetails));
        return customViewAuth;
    }

}
