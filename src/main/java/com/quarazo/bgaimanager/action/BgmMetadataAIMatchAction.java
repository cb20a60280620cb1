/*
 * Spring MVC controller that serves the AI-assisted matching screens under /metaDataBgmAIManager:
 * it lists catalogs and relationship masters, pages through candidate table or column
 * associations, and saves match configurations and association items. Every handler takes the
 * "userDetails" attribute from the session, wraps it in a new ConnectionHolder2 and hands request
 * values to a CategoryDeleter built from that holder's userDetails, except the SDI status lookup,
 * which asks the holder itself. Handlers without @ResponseBody put their result text in the
 * "responseText" request attribute and forward to "../responsePage". The three @ResponseBody
 * handlers return lists for Spring to serialize. Handlers share no state beyond the request and
 * session inherited from BaseSecureController, and no call order between them is enforced here.
 */
package com.quarazo.bgaimanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.BaseSecureController;
import com.security.CategoryDeleter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stateless controller: each handler builds its own ConnectionHolder2 and CategoryDeleter per
 * call, so nothing is cached in fields between requests.
 */
@Controller
@RequestMapping("/metaDataBgmAIManager")
public class BgmMetadataAIMatchAction extends BaseSecureController {

    @PostMapping("/getBgmMetaDataAssociationJobDetails.erwin")
    public String getBgmMetaDataAssociationJobDetails() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter catalogDeleter = new CategoryDeleter(conHolder2.userDetails);
        // Job details are selected by the user id from the holder's userDetails, never from a
        // request parameter, so a caller can only see its own jobs here.
        JSONObject resultObject = catalogDeleter.getAssociationJobDetails(conHolder2.userDetails.getUserId());
        request.setAttribute("responseText", resultObject.toString());
        return "../responsePage";

    }

    /**
     * The three filter values are passed on as raw strings; a missing parameter arrives as null
     * and any parsing or defaulting is left to getCatalogsForFilter.
     */
    @PostMapping("/getBGMCatalogsForFilterCombo.erwin")
    public String getBGMCatalogsForFilterCombo() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        String scopeType = request.getParameter("scopeType");
        String businessAssetType = request.getParameter("businessAssetType");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);

        request.setAttribute("responseText", category.getCatalogsForFilter(scopeType, businessAssetType, sourceCatalogObjectTypeId).toString());
        return "../responsePage";
    }

    /**
     * Parses paging, search text, field checkboxes and the rank threshold range into one
     * BgmMetadataAutoMResult, then asks getTableAssociations for a page of table candidates and
     * returns it as JSON text.
     */
    @PostMapping("/getAllAssocationsOnTableTypeId.erwin")
    public String getAllAssocationsOnTableTypeId() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        BgmMetadataAutoMResult bgTableAutoMResult = new BgmMetadataAutoMResult();
        CategoryDeleter category;
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        String rowCount = request.getParameter("rowCount");
        String pageSize = request.getParameter("pageSize");
        String tablePaginationCount = request.getParameter("tablePaginationCount");
        String termNameSearch = request.getParameter("termNameSearch");
        String descriptionSearch = request.getParameter("descriptionSearch");
        // The keys read here are "defintionSearch", "tnamedataStewModel" and "descdefModel"
        // exactly as spelled, so the client must send those names or the values are null.
        String definitionSearch = request.getParameter("defintionSearch");
        String tnameDataStewModel = request.getParameter("tnamedataStewModel");
        String descDefModel = request.getParameter("descdefModel");
        String catalogModalFilterId = request.getParameter("catalogModalFilterId");
        String relationshipDetailId = request.getParameter("relationshipDetailId");
        // Boolean.parseBoolean gives true only for "true" in any case; an absent box or any other
        // text such as "on" or "1" gives false.
        boolean isPhysicalNameChecked = Boolean.parseBoolean(request.getParameter("isPhysicalNameChecked"));
        boolean isLogicalNameChecked = Boolean.parseBoolean(request.getParameter("isLogicalNameChecked"));
        boolean isCommentsChecked = Boolean.parseBoolean(request.getParameter("isCommentsChecked"));
        boolean isDefinitionChecked = Boolean.parseBoolean(request.getParameter("isDefinitionChecked"));

        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value, so
        // these thresholds and the ids and paging counts set below are required; one bad value
        // aborts the request before the service is called.
        int thresholdRankRangeMax = Integer.parseInt(request.getParameter("thresholdRankRangeMax"));
        int thresholdRankRangeMin = Integer.parseInt(request.getParameter("thresholdRankRangeMin"));
        // Optional ids: a null or empty value becomes 0 instead of throwing, e.g. "" gives 0 and
        // "12" gives 12; a non-empty non-numeric value still throws.
        int catalogModalFilterIdint = ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) ? 0 : Integer.parseInt(catalogModalFilterId);
        int relationshipDetailIdint = ApplicationUtil.isNullOrEmpty(relationshipDetailId, true) ? 0 : Integer.parseInt(relationshipDetailId);
        // Defaults to true when the parameter is absent or empty; otherwise Boolean.valueOf
        // decides, so "false" gives false, "TRUE" or "true" give true, and "yes" gives false.
        boolean executeCountQuery = ApplicationUtil.isNullOrEmpty(request.getParameter("executeCountQuery"), true) ? true : Boolean.valueOf(request.getParameter("executeCountQuery").toUpperCase());

        bgTableAutoMResult.setCatalogModalFilterId(catalogModalFilterIdint);
        bgTableAutoMResult.setRelationshipDetailsId(relationshipDetailIdint);
        bgTableAutoMResult.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
        bgTableAutoMResult.setSourceObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        bgTableAutoMResult.setSourceCatalogObjectTypeId(Integer.parseInt(sourceCatalogObjectTypeId));
        bgTableAutoMResult.setRowCount(Integer.parseInt(rowCount));
        bgTableAutoMResult.setPageSize(Integer.parseInt(pageSize));
        bgTableAutoMResult.setTablePaginationCount(Integer.parseInt(tablePaginationCount));
        bgTableAutoMResult.setTermNameSearch(termNameSearch);
        // The term-name model comes from the "tnamedataStewModel" key, while the description and
        // definition searches share the single "descdefModel" value.
        bgTableAutoMResult.setTermNameModel(tnameDataStewModel);
        bgTableAutoMResult.setDescriptionSearch(descriptionSearch);
        bgTableAutoMResult.setDescdefModel(descDefModel);
        bgTableAutoMResult.setDefintionSearch(definitionSearch);
        bgTableAutoMResult.setPhysicalNameChecked(isPhysicalNameChecked);
        bgTableAutoMResult.setLogicalNameChecked(isLogicalNameChecked);
        bgTableAutoMResult.setCommentsChecked(isCommentsChecked);
        bgTableAutoMResult.setDefinitionChecked(isDefinitionChecked);
        bgTableAutoMResult.setThresholdRankRangeMax(thresholdRankRangeMax);
        bgTableAutoMResult.setThresholdRankRangeMin(thresholdRankRangeMin);
        bgTableAutoMResult.setExecuteCountQuery(executeCountQuery);
        // The service object is created only after every parameter has parsed, so a malformed
        // request fails without touching CategoryDeleter.
        category = new CategoryDeleter(conHolder2.userDetails);
        JSONObject resultObject = category.getTableAssociations(bgTableAutoMResult);
        request.setAttribute("responseText", resultObject.toString());
        return "../responsePage";

    }

    /**
     * Column counterpart of the table handler: it adds the match type and the association and SDI
     * flags, and uses columnPaginationCount instead of tablePaginationCount, before calling
     * getColumnAssociations.
     */
    @PostMapping("/getAllAssocationsOnColumnTypeId.erwin")
    public String getAllAssocationsOnColumnTypeId() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        BgmMetadataAutoMResult bgColumnAutoMResult = new BgmMetadataAutoMResult();
        CategoryDeleter category;
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        String termNameSearch = request.getParameter("termNameSearch");
        String descriptionSearch = request.getParameter("descriptionSearch");
        String definitionSearch = request.getParameter("defintionSearch");
        String tnameDataStewModel = request.getParameter("tnamedataStewModel");
        String descDefModel = request.getParameter("descdefModel");
        // matchType is parsed as a required integer below, whereas loadSystemsAndEnvironments and
        // getConfigurationOnCategoryId pass the same parameter through as a string.
        String matchType = request.getParameter("matchType");
        String isAssociationEnable = request.getParameter("isAssociationEnable");
        String isSDIEnable = request.getParameter("isSDIEnable");
        String catalogModalFilterId = request.getParameter("catalogModalFilterId");
        String relationshipDetailId = request.getParameter("relationshipDetailId");
        String rowCount = request.getParameter("rowCount");
        String pageSize = request.getParameter("pageSize");
        String columnPaginationCount = request.getParameter("columnPaginationCount");
        boolean isPhysicalNameChecked = Boolean.parseBoolean(request.getParameter("isPhysicalNameChecked"));
        boolean isLogicalNameChecked = Boolean.parseBoolean(request.getParameter("isLogicalNameChecked"));
        boolean isCommentsChecked = Boolean.parseBoolean(request.getParameter("isCommentsChecked"));
        boolean isDefinitionChecked = Boolean.parseBoolean(request.getParameter("isDefinitionChecked"));
        int thresholdRankRangeMax = Integer.parseInt(request.getParameter("thresholdRankRangeMax"));
        int thresholdRankRangeMin = Integer.parseInt(request.getParameter("thresholdRankRangeMin"));
        boolean executeCountQuery = ApplicationUtil.isNullOrEmpty(request.getParameter("executeCountQuery"), true) ? true : Boolean.valueOf(request.getParameter("executeCountQuery").toUpperCase());

        bgColumnAutoMResult.setPhysicalNameChecked(isPhysicalNameChecked);
        bgColumnAutoMResult.setLogicalNameChecked(isLogicalNameChecked);
        bgColumnAutoMResult.setCommentsChecked(isCommentsChecked);
        bgColumnAutoMResult.setDefinitionChecked(isDefinitionChecked);
        bgColumnAutoMResult.setThresholdRankRangeMax(thresholdRankRangeMax);
        bgColumnAutoMResult.setThresholdRankRangeMin(thresholdRankRangeMin);

        bgColumnAutoMResult.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
        bgColumnAutoMResult.setSourceObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        bgColumnAutoMResult.setSourceCatalogObjectTypeId(Integer.parseInt(sourceCatalogObjectTypeId));
        // Both flags become false when their parameter is missing, because Boolean.parseBoolean
        // treats null as false.
        bgColumnAutoMResult.setIsAssociationEnable(Boolean.parseBoolean(isAssociationEnable));
        bgColumnAutoMResult.setIsSDIEnable(Boolean.parseBoolean(isSDIEnable));
        bgColumnAutoMResult.setMatchType(Integer.parseInt(matchType));
        bgColumnAutoMResult.setRowCount(Integer.parseInt(rowCount));
        bgColumnAutoMResult.setPageSize(Integer.parseInt(pageSize));
        bgColumnAutoMResult.setColumnPaginationCount(Integer.parseInt(columnPaginationCount));
        bgColumnAutoMResult.setTermNameSearch(termNameSearch);
        bgColumnAutoMResult.setTermNameModel(tnameDataStewModel);
        bgColumnAutoMResult.setDescriptionSearch(descriptionSearch);
        bgColumnAutoMResult.setDescdefModel(descDefModel);
        bgColumnAutoMResult.setDefintionSearch(definitionSearch);
        // Same rule as the table handler: empty ids default to 0. They are computed after the
        // required fields are set, so a bad required value throws first.
        int catalogModalFilterIdint = ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) ? 0 : Integer.parseInt(catalogModalFilterId);
        int relationshipDetailIdint = ApplicationUtil.isNullOrEmpty(relationshipDetailId, true) ? 0 : Integer.parseInt(relationshipDetailId);
        bgColumnAutoMResult.setCatalogModalFilterId(catalogModalFilterIdint);
        bgColumnAutoMResult.setRelationshipDetailsId(relationshipDetailIdint);
        bgColumnAutoMResult.setExecuteCountQuery(executeCountQuery);
        category = new CategoryDeleter(conHolder2.userDetails);
        JSONObject resultObject = category.getColumnAssociations(bgColumnAutoMResult);
        request.setAttribute("responseText", resultObject.toString());
        return "../responsePage";

    }

    /**
     * Returns the list directly through Spring's message conversion rather than the response page.
     * The source side is fixed to the business-term type id parsed from
     * AMMObjectTypes.BGM_TERM_ID.
     */
    @PostMapping("/getRelationshipMasterOnTableObjectTypeId.erwin")
    @ResponseBody
    public List<AssociatedRelationship> getRelationshipMasterOnTableObjectTypeId() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        // Integer.valueOf throws on a missing or non-numeric targetObjectTypeId, so this parameter
        // is required.
        Integer targetObjectTypeId = Integer.valueOf(request.getParameter("targetObjectTypeId"));
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        return category.getRelationshipMasters(targetObjectTypeId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
    }

    /**
     * Like the table lookup, except that the source type id also comes from the request instead of
     * being fixed to the term type; both ids are required integers.
     */
    @PostMapping("/getRelationshipMasterOnColumnObjectTypeId.erwin")
    @ResponseBody
    public List<AssociatedRelationship> getRelationshipMasterOnColumnObjectTypeId() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        Integer targetObject = Integer.valueOf(targetObjectTypeId);
        Integer sourceObject = Integer.valueOf(sourceObjectTypeId);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        return category.getRelationshipMasters(targetObject, sourceObject);
    }

    /**
     * Saves a match configuration sent as the JSON array text in "jsonObj"; text that is not a
     * JSON array makes new JSONArray throw before any save is attempted.
     */
    @PostMapping("/insertBgmMetaDataAIMatchConfig.erwin")
    public String insertBgmMetaDataAIMatchConfig() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category;
        String jsonObj = request.getParameter("jsonObj");
        JSONArray jsonArray = new JSONArray(jsonObj);
        category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.insertMatchConfig(jsonArray));
        return "../responsePage";
    }

    /**
     * Saves association items sent as JSON array text in "jobConfigJSON"; the whole array is
     * handed to insertAssociationItems in one call, and its result becomes the response text.
     */
    @PostMapping("/insertBTAssociationItems.erwin")
    public String insertBTAssociationItems() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);

        CategoryDeleter category;
        String jobConfigJSON = request.getParameter("jobConfigJSON");
        JSONArray jobConfigJSONArray = new JSONArray(jobConfigJSON);
        category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.insertAssociationItems(jobConfigJSONArray));
        return "../responsePage";
    }

    @PostMapping("/getAssociatedItems.erwin")
    public String getAssociatedItems() {
        // Both ids go through ApplicationUtil.parseInt, unlike the Integer.parseInt calls used for
        // the required fields of the match handlers.
        int sourceObjectId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        int sourceObjectTypeId = ApplicationUtil.parseInt(request.getParameter("sourceObjectTypeId"));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.getAssociatedItems(sourceObjectId, sourceObjectTypeId));
        return "../responsePage";

    }

    @PostMapping("/loadSystemsAndEnvironments.erwin")
    public String loadSystemsAndEnvironments() {
        // The "sourceObjectId" parameter is used as the catalog id here, and matchType is passed
        // on unparsed.
        int catalogId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        String matchType = request.getParameter("matchType");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.loadSystemsAndEnvironments(catalogId, matchType));
        return "../responsePage";

    }

    @PostMapping("/getConfigurationOnCategoryId.erwin")
    @ResponseBody
    public List<BgmMetadataConfiguration> getConfigurationOnCategoryId() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Here the same "sourceObjectId" parameter is used as a category id, and matchType again
        // stays a string for getConfigurations.
        int categoryId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        String matchType = request.getParameter("matchType");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        return category.getConfigurations(categoryId, matchType);
    }

    /**
     * Returns earlier associations for the given term and target ids, choosing the column or table
     * query by scopeType.
     */
    @PostMapping("/getPreviousAssocationsForTerms.erwin")
    public String getPreviousAssocationsForTerms() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        String scopeType = request.getParameter("scopeType");
        String relationshipDetailId = request.getParameter("relationshipDetailId");
        String termIds = request.getParameter("termIds");
        String targetIds = request.getParameter("targetIds");
        // Both values are required: Integer.parseInt throws on a missing scopeType or
        // relationshipDetailId, whereas termIds and targetIds pass through as raw strings.
        int scopeTypeInt = Integer.parseInt(scopeType);
        int relationshipDetailIdInt = Integer.parseInt(relationshipDetailId);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        // Starts as an empty array so that a scopeType matching neither the column nor the table
        // type id still yields "[]" as the response.
        JSONArray assicationArray = new JSONArray();
        // The type-id constants are strings and are parsed on each call; if scopeType equals
        // SM_COLUMN_ID's numeric value the column query runs, if it equals SM_TABLE_ID's the table
        // query runs.
        if (Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == scopeTypeInt) {
            assicationArray = category.getColumnPreviousAssociations(scopeTypeInt, relationshipDetailIdInt, termIds, targetIds);

        } else if (Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == scopeTypeInt) {
            assicationArray = category.getTablePreviousAssociations(scopeTypeInt, relationshipDetailIdInt, termIds, targetIds);
        }
        request.setAttribute("responseText", assicationArray.toString());
        return "../responsePage";
    }

    /**
     * targetObjectTypeId is forwarded as a raw string, so a missing parameter reaches
     * getBusinessAssetTypes as null.
     */
    @PostMapping("/getBussinessAssetTypeList.erwin")
    public String getBussinessAssetTypeList() {
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.getBusinessAssetTypes(targetObjectTypeId));
        return "../responsePage";

    }

    /**
     * Reads the SDI status through ConnectionHolder2 itself, the only handler here that builds no
     * CategoryDeleter.
     */
    @PostMapping("/getSDIEnableStatusByObjectTypeId.erwin")
    public String getSDIEnableStatusByObjectTypeId() {
        String objectTypeId = request.getParameter("objectTypeId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        request.setAttribute("responseText", conHolder2.getSDIEnableStatus(objectTypeId));
        return "../responsePage";
    }

    /**
     * Enabling SDI goes through CategoryDeleter.enableSDIStatus with the raw objectTypeId string,
     * while the status read above goes through the holder.
     */
    @PostMapping("/enableSDIStatusByObjectTypeId.erwin")
    public String enableSDIStatusByObjectTypeId() {
        String objectTypeId = request.getParameter("objectTypeId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        com.security.ConnectionHolder2 conHolder2 = new com.security.ConnectionHolder2(userDetails);
        CategoryDeleter category = new CategoryDeleter(conHolder2.userDetails);
        request.setAttribute("responseText", category.enableSDIStatus(objectTypeId));
        return "../responsePage";
    }
}
