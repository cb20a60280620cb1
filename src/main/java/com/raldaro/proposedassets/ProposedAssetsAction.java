/*
 * Spring endpoints for proposed assets: a paged, sorted, filtered JSON listing, plus form-bound
 * save, update, approve, reject and delete. Before any other step, the save, update, approve and
 * reject handlers replace the asset's name, description and path with their InputSanitizer result.
 * Each handler builds a ProposedAssetService for the session user. Save, update and approve go
 * through that service. Delete, reject and the listing call ProposedAssetDao directly, passing the
 * service's userDetails. The form handlers forward to "../responsePage" with "responseText" set to
 * three backtick-separated fields, for example "true`<message>`<userObject>".
 */
package com.raldaro.proposedassets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.ProposedAssetDao;
import com.security.ProposedAssetService;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/ProposedAssets")
public class ProposedAssetsAction extends BaseSecureController {

    private static final Logger log = LogManager.getLogger(ProposedAssetsAction.class);

    @ResponseBody
    @PostMapping(value = "/getProposedAssets.erwin")
    public String getProposedAssets(@RequestParam(name = "pageSize") String pageSize, @RequestParam(name = "pageNo") String pageNo, @RequestParam(name = "sortBy") String sortBy, @RequestParam(name = "searchParams") String searchParams) throws Exception {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        JSONArray proposedAssetsArray;
        ProposedAssetService proposedAssetService;
        TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {
        };
        ObjectMapper jsonObject = new ObjectMapper();
        HashMap<String, String> sortingMap = null;
        // A blank sortBy or the literal "{}" leaves sortingMap null, so the DAO gets no sort map.
        // Any other value is parsed by Jackson as a flat JSON object of string values.
        if (StringUtils.isNotBlank(sortBy) && !"{}".equals(sortBy)) {
            sortingMap = jsonObject.readValue(sortBy, typeRef);
        }
        JSONObject searchParamsJsonObject = null;
        // A missing searchParams or the text "null" (in any case) becomes an empty JSONObject, so
        // the DAO always receives a non-null search object. Malformed JSON throws from the
        // JSONObject constructor.
        if (searchParams != null && !searchParams.equalsIgnoreCase("null")) {
            searchParamsJsonObject = new JSONObject(searchParams);
        } else {
            searchParamsJsonObject = new JSONObject();
        }
        proposedAssetService = new ProposedAssetService(userDetails);
        // pageSize and pageNo must be integer strings. Otherwise NumberFormatException escapes
        // through the method's throws clause.
        int pageSizeValue = Integer.parseInt(pageSize);
        int pageNoValue = Integer.parseInt(pageNo);
        ProposedAssetDao proposedAssetDao = new ProposedAssetDao(proposedAssetService.userDetails);
        // The DAO returns a JSONArray of matching assets for the requested page, and it is sent
        // back as the raw response body.
        proposedAssetsArray = proposedAssetDao.getProposedAssets(searchParamsJsonObject, sortingMap, pageSizeValue, pageNoValue);
        return proposedAssetsArray.toString();
    }

    @PostMapping(value = "/saveProposedAsset.erwin")
    public String saveProposedAsset(ProposedAsset proposedAsset) {
        // Sanitizing happens before the service is called, so the service only ever sees the
        // sanitized name, description and path.
        proposedAsset.setName(InputSanitizer.sanitize(proposedAsset.getName()));
        proposedAsset.setDescription(InputSanitizer.sanitize(proposedAsset.getDescription()));
        proposedAsset.setPath(InputSanitizer.sanitize(proposedAsset.getPath()));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ProposedAssetService proposedAssetService = new ProposedAssetService(userDetails);
        RequestStatus requestStatus = proposedAssetService.saveProposedAsset(proposedAsset);
        // The third field is whatever the service put in the user object, so it may appear as
        // "null" in the text.
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getUserObject());
        return "../responsePage";
    }

    @PostMapping(value = "/deleteProposedAsset.erwin")
    public String deleteProposedAsset(@RequestParam(name = "id") String id) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ProposedAssetService proposedAssetService = new ProposedAssetService(userDetails);
        // A non-numeric id throws NumberFormatException before any delete is attempted.
        Integer assetId = Integer.parseInt(id);
        RequestStatus requestStatus = new ProposedAssetDao(proposedAssetService.userDetails).deleteProposedAsset(assetId);
        JSONObject response = new JSONObject();
        response.put("Status", requestStatus.isRequestSuccess());
        // The response mirrors the save format: flag, message and user object from the DAO's
        // status.
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
        return "../responsePage";
    }

    @PostMapping(value = "/updateProposedAsset.erwin")
    public String updateProposedAsset(ProposedAsset proposedAsset) {
        // The same three fields are sanitized here as in save, so an update cannot store
        // unsanitized text.
        proposedAsset.setName(InputSanitizer.sanitize(proposedAsset.getName()));
        proposedAsset.setDescription(InputSanitizer.sanitize(proposedAsset.getDescription()));
        proposedAsset.setPath(InputSanitizer.sanitize(proposedAsset.getPath()));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ProposedAssetService proposedAssetService = new ProposedAssetService(userDetails);
        RequestStatus requestStatus = proposedAssetService.updateProposedAsset(proposedAsset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
        return "../responsePage";
    }

    @PostMapping(value = "/approveProposedAsset.erwin")
    public String approveProposedAsset(ProposedAsset proposedAsset) {
        proposedAsset.setName(InputSanitizer.sanitize(proposedAsset.getName()));
        proposedAsset.setDescription(InputSanitizer.sanitize(proposedAsset.getDescription()));
        proposedAsset.setPath(InputSanitizer.sanitize(proposedAsset.getPath()));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ProposedAssetService proposedAssetService = new ProposedAssetService(userDetails);
        // Approval is delegated entirely to the service, and its status is returned to the client
        // unchanged.
        RequestStatus requestStatus = proposedAssetService.approveProposedAsset(proposedAsset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
        return "../responsePage";
    }

    @PostMapping(value = "/rejectProposedAsset.erwin")
    public String rejectProposedAsset(ProposedAsset proposedAsset) {
        proposedAsset.setName(InputSanitizer.sanitize(proposedAsset.getName()));
        proposedAsset.setDescription(InputSanitizer.sanitize(proposedAsset.getDescription()));
        proposedAsset.setPath(InputSanitizer.sanitize(proposedAsset.getPath()));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ProposedAssetService proposedAssetService = new ProposedAssetService(userDetails);
        // Rejection calls the DAO directly rather than the service, so any service-level handling
        // is not applied here.
        RequestStatus requestStatus = new ProposedAssetDao(proposedAssetService.userDetails).rejectProposedAsset(proposedAsset);
        // The audit entry is the asset's toString with every "null" substring removed, keyed by
        // the asset id and the proposed-assets object type. Its result is not checked.
        if (requestStatus.isRequestSuccess()) {
            // record the rejected asset in the audit history
            AuditHistoryDao.saveAuditHistory(DatabaseUtil.connection, proposedAsset.toString().replaceAll("null", ""), proposedAsset.getId(),
                    Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID), proposedAssetService.userDetails.getUserId());
        }
        // The response reflects only the reject status, not whether the audit write succeeded.
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
        return "../responsePage";
    }
}
