/*
 * Handles HTTP requests for custom node types: a name check, create, update and delete, loading
 * the add/edit form, listing the types for a module, and returning a permission map. The create,
 * update and delete handlers build a CustomTypeManager from the session's "userDetails", make one
 * call, and turn the RequestStatus into the text "true" or "false" in the "responseText" request
 * attribute for the shared "../responsePage" view. The form and list handlers fill request
 * attributes for a page and put in a Base64-encoded default icon, read from the servlet context,
 * for types that have none.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;
import com.security.InputSanitizer;
import com.security.BaseSecureController;
import com.security.CustomTypeManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/customtype")
public class CustomTypeAction extends BaseSecureController {
    /**
     * Answers "true" only when checkCustomTypeName returns a non-null, successful status; a null
     * or failed status gives "false". A missing or non-numeric objectTypeId makes Integer.parseInt
     * throw NumberFormatException before the manager is called.
     */
    @PostMapping("isCustomTypeExists.erwin")
    public String isCustomTypeExists(final HttpServletRequest request) {
        final String name = request.getParameter("name");
        final String objectTypeId = request.getParameter("objectTypeId");
        final CustomTypeManager customTypeManager = new CustomTypeManager();
        final RequestStatus status = customTypeManager.checkCustomTypeName(name, Integer.parseInt(objectTypeId));

        if (status != null && status.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "../responsePage";
    }

    @PostMapping("addNewCustomType.erwin")
    public String addNewCustomType(final HttpServletRequest request, final CustomTypeForm model) {
        // The session user is read as-is and handed to the manager; a null attribute is passed
        // through, not rejected here.
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        // The form comes from the request parameters bound by Spring; only a non-null, successful
        // status is reported as "true".
        final RequestStatus status = customTypeManager.saveCustomType(model, false);

        if (status != null && status.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "../responsePage";
    }

    @PostMapping("updateCustomType.erwin")
    public String updateCustomType(final HttpServletRequest request, final CustomTypeForm model) {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        // Works the same way as addNewCustomType but calls updateCustomType, so the bound form has
        // to identify an existing type.
        final RequestStatus status = customTypeManager.updateCustomType(model);

        if (status != null && status.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "../responsePage";
    }

    @PostMapping("deleteCustomType.erwin")
    public String deleteCustomType(final HttpServletRequest request) {
        // The id must parse as an int; a missing value throws before deleteCustomType runs.
        final String id = request.getParameter("id");
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        final RequestStatus status = customTypeManager.deleteCustomType(Integer.parseInt(id));

        if (status != null && status.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "../responsePage";
    }

    /*****
     * To show custom type add/edit popup
     */
    @SneakyThrows
    @GetMapping("getCustomTypeForm.erwin")
    public String getCustomTypeForm(final HttpServletRequest request) {
        final CustomTypeManager customTypeManager = new CustomTypeManager();
        final String customTypeId = request.getParameter("customTypeId");
        final String formMode = request.getParameter("formMode");
        final String selectedNodeId = request.getParameter("selectedNodeId");
        // loadCustomType may return null, and the code allows for it: both configuration lookups
        // then use object type id "-1". For example, a type with object type 7 looks up score and
        // certification settings for "7".
        final CustomTypeForm customType = customTypeManager.loadCustomType(Integer.parseInt(customTypeId));
        final ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(customType == null ? "-1" : String.valueOf(customType.getObjectTypeId()));
        final String scoreJson = new Gson().toJson(scoreConfiguration);
        final AssetMaturityCertificationConfiguration acConfiguration = AssetMaturityCertificationService
                .getInstance().getMasterConfiguration(
                        customType == null ? "-1" : String.valueOf(customType.getObjectTypeId()), null, false);
        final String acJson = new Gson().toJson(acConfiguration);

        request.setAttribute("customType", customType);
        // The enabled flags go to the page as 1 or 0, and each full configuration goes as a Gson
        // JSON string.
        request.setAttribute("dvsEnabled", scoreConfiguration.isScoreEnabled() ? 1 : 0);
        request.setAttribute("scoreConfig", scoreJson);
        request.setAttribute("certificationEnabled", acConfiguration.isEnabled() ? 1 : 0);
        request.setAttribute("certificationConfig", acJson);
        request.setAttribute("formMode", formMode);
        request.setAttribute("selectedNodeId", selectedNodeId);
        request.setAttribute("isDefaultNode", "" + false);

        // The default icon is read when formMode is "new" or when a loaded type has an empty icon.
        // For example, formMode "edit" on a type that already has an icon reads no file and leaves
        // "defaultImage" unset.
        if ((!StringUtils.isEmpty(formMode) && "new".equals(formMode)) || (customType != null && StringUtils.isEmpty(customType.getImageIcon()))) {
            final Path path = Paths
                    .get(request.getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
            // Try-with-resources closes the stream. Because of @SneakyThrows, an IOException from
            // a missing image escapes without being declared.
            try (InputStream inputStream = Files.newInputStream(path)) {
                final byte[] byteArray = IOUtils.toByteArray(inputStream);

                final String encodedIcon = InputSanitizer.toBase64(byteArray);
                request.setAttribute("defaultImage", encodedIcon);

                // Only a loaded type without an icon gets the default icon written into it. A new
                // form gets the default only through the "defaultImage" attribute.
                if (customType != null && StringUtils.isEmpty(customType.getImageIcon())) {
                    customType.setImageIcon(encodedIcon);
                }
            }
        }
        return "/BusinessGlossaryManager/CustomTypeForm";
    }

    @SneakyThrows
    @PostMapping("loadBGMNodeTypes.erwin")
    public String loadBGMNodeTypes(final HttpServletRequest request) {
        // An empty or missing nodesType becomes "ENABLED". The stewardship preference is read only
        // for that value, and any other value leaves enableStewardShip true.
        String nodesType = request.getParameter("nodesType");
        final String moduleId = request.getParameter("moduleId");
        boolean enableStewardShip = true;
        if (StringUtils.isEmpty(nodesType)) {
            nodesType = "ENABLED";
        }

        if ("ENABLED".equals(nodesType)) {
            final String preferenceValue = DatabaseUtil.getAppPreferences("BGM_STEWARDSHIP_GOALS");
            enableStewardShip = ApplicationUtil.parseStringToBoolean(preferenceValue);
        }
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        final List<CustomTypeForm> customNodes = customTypeManager.findCustomTypes(false, nodesType, moduleId);

        // need to set default image here if icon is null or empty
        for (final CustomTypeForm customType : customNodes) {
            if (StringUtils.isEmpty(customType.getImageIcon())) {
                final Path path = Paths
                        .get(request.getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
                try (InputStream inputStream = Files.newInputStream(path)) {
                    final byte[] byteArray = IOUtils.toByteArray(inputStream);
                    customType.setImageIcon(InputSanitizer.toBase64(byteArray));
                }
            }
        }

        request.setAttribute("customNodes", customNodes);
        // Stewardship is reported only for the glossary module id. Any other moduleId, including
        // null, gives false whatever the preference says.
        request.setAttribute("enableStewardShip", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID.equals(moduleId) ? enableStewardShip : false);
        return "/BusinessGlossaryManager/BusinessAssetsList";
    }

    @ResponseBody
    @PostMapping("/getBGMCustomTypePermissions.erwin")
    public String getBGMCustomTypePermissions(final HttpServletRequest request, final HttpServletResponse response) {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
        final JSONObject json = customTypeManager.buildPermissionMap();
        return json.toString();
    }
}
