package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.SensitiveDataIndicatorUpdater;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class MetaDataServlet extends BaseSecureController {

    /**
     * This handler serves system properties for one tab. propType chooses between technical and
     * business data, and isFromLineage chooses between a JSON payload and a server-rendered view.
     * When the system is not found, it renders the error page.
     */
    @RequestMapping(value = "/metadataservlet/loadSystemProperties.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadSystemProperties(@RequestParam(name = "sysId") String systemId,
                                       @RequestParam(name = "tabId", required = false) String id,
                                       @RequestParam(name = "sysName", required = false) String name,
                                       @RequestParam(name = "propType", required = false) String propType,
                                       @RequestParam(name = "isFromLineage", required = false) String isFromLineage) {
        SystemEnvironmentHelper cmh = new SystemEnvironmentHelper();
        SystemDetailsVO cmbVO = cmh.getSystems(systemId, name);
        // These are LinkedHashMaps because the view lists properties in the order they are put.
        // Keys are localized labels, so two message keys that translate to the same text collapse
        // into one entry, and the later value wins.
        Map<String, Object> systemHm = new LinkedHashMap<>(30);
        Map<String, Object> systemBusHm = new LinkedHashMap<>(8);

        if (cmbVO != null) {
            request.setAttribute("id", id);
            if ("technical".equalsIgnoreCase(propType)) {

                // The keys are the session's localized labels, not stable field names. Code that
                // reads systemHm must therefore look entries up by iteration order or by the
                // translated text.
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysid"), cmbVO.getSystemId());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), cmbVO.getSystemName());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"), cmbVO.getServerPlatForm());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"), cmbVO.getServerOSVersion());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabspcinst"), cmbVO.getSpecialInstructions());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbplt"), cmbVO.getDBMSPlatform());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbver"), cmbVO.getDBMSVersion());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfilemgt"), cmbVO.getFileMgtSysType());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"), cmbVO.getFileLocation());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesbplt"), cmbVO.getEsbPlatFormType());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesgmgrname"), cmbVO.getEsbQManager());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabrelease"), cmbVO.getRelease());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotnotab"), cmbVO.getTotalNumTables());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotdbsize"), cmbVO.getTotalDBSize());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdef"), cmbVO.getEndOfDayDefinition());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdailybatchextwin"), cmbVO.getDailyBatchExtractWin());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabangnouser"), cmbVO.getAvgNumUsers());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabavgconcueuser"), cmbVO.getAvgNumOfConcurrentUsers());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownname"), cmbVO.getOwnerFullName());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabowntelno"), cmbVO.getOwnerTelNumber());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownemail"), cmbVO.getOwnerEmailAdd());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), cmbVO.getModifiedBy());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), cmbVO.getModifiedDatetime());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), cmbVO.getCreatedBy());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), cmbVO.getCreatedDatetime());


                request.setAttribute("systemHm", systemHm);
                // Any value of isFromLineage, even an empty string, switches to the JSON response.
                // Only its absence renders the normal view.
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray systemTechPropsArray1 = new JSONArray();
                    JSONArray systemTechPropsArray2 = new JSONArray();
                    JSONArray auditDetailsArry = new JSONArray();
                    // Each field is sent as a read-only widget descriptor with type, label, value
                    // and name. Fields alternate between array1 and array2, which the client
                    // presumably lays out as two columns, so the order of puts decides placement.
                    JSONObject systemTechPropsArray1Obj = new JSONObject();
                    systemTechPropsArray1Obj.put("type", "Text-Box");
                    systemTechPropsArray1Obj.put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"));
                    systemTechPropsArray1Obj.put("value", cmbVO.getSystemName());
                    systemTechPropsArray1Obj.put("name", "systemName");
                    systemTechPropsArray1Obj.put("readonly", true);
                    systemTechPropsArray1.put(systemTechPropsArray1Obj);
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabrelease")).put("value", cmbVO.getRelease()).put("name", "release").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt")).put("value", cmbVO.getServerPlatForm()).put("name", "serverPlatform").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver")).put("value", cmbVO.getServerOSVersion()).put("name", "serverOsPlatform").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbplt")).put("value", cmbVO.getDBMSPlatform()).put("name", "DBMSPlatform").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbver")).put("value", cmbVO.getDBMSVersion()).put("name", "DBMSVersion").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfilemgt")).put("value", cmbVO.getFileMgtSysType()).put("name", "fileMgtSysType").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc")).put("value", cmbVO.getFileLocation()).put("name", "fileLocation").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesbplt")).put("value", cmbVO.getEsbPlatFormType()).put("name", "esbPlatFormType").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesgmgrname")).put("value", cmbVO.getEsbQManager()).put("name", "esbQManager").put("readonly", true));
                    // This field appears only in the lineage JSON and not in systemHm above, so
                    // the two outputs of this branch do not list the same properties.
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.primovetype")).put("value", cmbVO.getSrcToTargetMoveType()).put("name", "srcToTargetMoveType").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby")).put("value", cmbVO.getCreatedBy()).put("name", "createdBy").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime")).put("value", cmbVO.getCreatedDatetime()).put("name", "createdTime").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby")).put("value", cmbVO.getModifiedBy()).put("name", "modifiedBy").put("readonly", true));

                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime")).put("value", cmbVO.getModifiedDatetime()).put("name", "modifiedTime").put("readonly", true));
                    responseObj.put("systemTechPropsArray1", systemTechPropsArray1);
                    responseObj.put("systemTechPropsArray2", systemTechPropsArray2);
                    responseObj.put("auditDetailsArray", auditDetailsArry);

                    // The JSON is sent back as a string through the generic response page instead
                    // of a dedicated view. The systemHm attribute set above is still on the
                    // request but goes unused on this path.
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadSystemTechProperties";

            } else if ("business".equalsIgnoreCase(propType)) {
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysdesc"), cmbVO.getSystemDescr());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabbusdesc"), cmbVO.getBusinessPurpose());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"), cmbVO.getDataStewardName());
                // The flag is shown as "1" only for a case-insensitive "Y". Null, empty or any
                // other value shows as "0", so a "true" or "1" stored in the VO would appear as
                // off.
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(cmbVO.getSdiFlag()) ? "1" : "0");
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), cmbVO.getSdiClassificationName());
                SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater();
                // Integer.valueOf throws NumberFormatException when the system id is null or not a
                // plain decimal integer, and that exception escapes the handler. The id comes from
                // the looked-up VO, not from the raw sysId parameter.
                JSONObject sdiObject = sdiUpdater.buildSdiOptions(Integer.valueOf(cmbVO.getSystemId()), AMMObjectTypes.SM_SYSTEM_ID, false);
                // A null sdiObject gives an empty description. A non-null object without a
                // "description" key makes getString throw a JSONException.
                String sdiDesc = sdiObject != null ? sdiObject.getString("description") : "";
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiDesc);
                request.setAttribute("systemBusHm", systemBusHm);
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray businessArray1 = new JSONArray();
                    JSONArray businessArray2 = new JSONArray();
                    JSONArray userDefineArray = new JSONArray();
                    // sdiObject is dereferenced here with no null check, although the line that
                    // computes sdiDesc allows it to be null. If buildSdiOptions returns null on
                    // the lineage path, this line throws instead of falling back to the empty
                    // description.
                    businessArray1.put(new JSONObject().put("type", "chip-list").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass")).put("options", sdiObject.get("options")).put("value", sdiObject.get("value")).put("name", "sdiclassname").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabbusdesc")).put("value", cmbVO.getBusinessPurpose()).put("name", "businessPurpose").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc")).put("value", sdiDesc).put("name", "sdiDesc").put("readonly", true));
                    responseObj.put("businessPropsArray1", businessArray1);
                    responseObj.put("businessPropsArray2", businessArray2);
                    // This array is always empty here. It is sent so that the client always
                    // receives the same three keys.
                    responseObj.put("userDefinedFieldsArray", userDefineArray);
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadSystemBusProperties";
            } else {
                // Any propType other than "technical" or "business", including a missing one,
                // returns the response page with no responseText set, after the lookup has already
                // run.
                return "../responsePage";
            }

        } else {
            // The error text ends with the raw sysId request parameter, not a value from the
            // database.
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet") + systemId);
            return "../Errorpage";
        }
    }

    /**
     * This is the environment-level counterpart of loadSystemProperties. Here envName is required,
     * and the environment is found by system id together with environment name.
     */
    @RequestMapping(value = "/metadataservlet/loadSystemEnvProperties.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadSystemEnvProperties(@RequestParam(name = "sysId") String systemId,
                                          @RequestParam(name = "tabId", required = false) String id,
                                          @RequestParam(name = "envName") String envName,
                                          @RequestParam(name = "propType", required = false) String propType,
                                          @RequestParam(name = "isFromLineage", required = false) String isFromLineage) {
        SystemEnvironmentHelper seh = new SystemEnvironmentHelper();
        SystemEnvironmentVO cmbVo = seh.getEnvi(systemId, envName);
        // These maps keep insertion order because the views render the properties in the order
        // they are put. Because the keys are localized labels, labels that translate the same
        // collapse into one entry.
        Map<String, Object> envTechProps = new LinkedHashMap<>();
        Map<String, Object> envBusProps = new LinkedHashMap<>();
        if (cmbVo != null) {
            request.setAttribute("id", id);
            if ("technical".equalsIgnoreCase(propType)) {
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbenvname"), cmbVo.getSysEnvironmentName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvtype"), cmbVo.getSysEnvironmentType());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), cmbVo.getSystemName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"), cmbVo.getServerPlatForm());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"), cmbVo.getServerOSVersion());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabins"), cmbVo.getSpecialApprovalContvyInstructions());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabipaddr"), cmbVo.getIpAddress());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabport"), cmbVo.getPort());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbname"), cmbVo.getDBMSName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbschema"), cmbVo.getDBMSInstanceSchema());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvnote"), cmbVo.getEnvironmentNotes());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"), cmbVo.getFileLocation());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), cmbVo.getLastModifiedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), cmbVo.getLastModifiedDateTime());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), cmbVo.getCreatedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), cmbVo.getCreatedDateTime());
                request.setAttribute("envTechProps", envTechProps);
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray systemEnvTechPropsArray1 = new JSONArray();
                    JSONArray systemEnvTechPropsArray2 = new JSONArray();
                    JSONArray auditDetailsArry = new JSONArray();
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbenvname")).put("value", cmbVo.getSysEnvironmentName()).put("name", "systemEnvName").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname")).put("value", cmbVo.getSystemName()).put("name", "systemName").put("readonly", true));
                    // The widget name "serverPlatform" is used both for the environment type here
                    // and for the server platform in array2. A client that indexes fields by name
                    // across both arrays sees the two collide.
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvtype")).put("value", cmbVo.getSysEnvironmentType()).put("name", "serverPlatform").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt")).put("value", cmbVo.getServerPlatForm()).put("name", "serverPlatform").put("readonly", true));
                    // Notes and special instructions use the rich-editor widget type, unlike the
                    // plain text boxes, because their values can hold formatted text.
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvnote")).put("value", cmbVo.getEnvironmentNotes()).put("name", "environmentNotes").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabins")).put("value", cmbVo.getSpecialApprovalContvyInstructions()).put("name", "specialInstructions").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby")).put("value", cmbVo.getCreatedBy()).put("name", "createdBy").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime")).put("value", cmbVo.getCreatedDateTime()).put("name", "createdTime").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby")).put("value", cmbVo.getLastModifiedBy()).put("name", "modifiedBy").put("readonly", true));

                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime")).put("value", cmbVo.getLastModifiedDateTime()).put("name", "modifiedTime").put("readonly", true));
                    responseObj.put("systemEnvTechPropsArray1", systemEnvTechPropsArray1);
                    responseObj.put("systemEnvTechPropsArray2", systemEnvTechPropsArray2);
                    responseObj.put("auditDetailsArray", auditDetailsArry);

                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadEnvTechProperties";

            } else if ("business".equalsIgnoreCase(propType)) {
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabintenuse"), cmbVo.getEnvIntendedUseDescr());
                // isSdiFlag is a boolean on the environment VO, so no string parsing is done here,
                // unlike the "Y" check at system level.
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), cmbVo.isSdiFlag() ? "1" : "0");
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), cmbVo.getSdiClassificationName());
                SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater();
                // Integer.valueOf throws NumberFormatException when the environment's id is null
                // or not a plain decimal integer. The id is read from the looked-up VO, not from
                // the sysId parameter.
                JSONObject sdiObject = sdiUpdater.buildSdiOptions(Integer.valueOf(cmbVo.getSceid()), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
                String sdiDesc = sdiObject != null ? sdiObject.getString("description") : "";
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiDesc);
                request.setAttribute("envBusProps", envBusProps);
                // Any value of isFromLineage, including an empty one, selects the JSON response.
                // The envBusProps attribute set above is then ignored.
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray businessArray1 = new JSONArray();
                    JSONArray businessArray2 = new JSONArray();
                    JSONArray userDefineArray = new JSONArray();
                    businessArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabintenuse")).put("value", cmbVo.getEnvIntendedUseDescr()).put("name", "intendedUseDescr").put("readonly", true));
                    // sdiObject is dereferenced without a null check, unlike sdiDesc above. If
                    // buildSdiOptions returns null on the lineage path, this line throws.
                    businessArray1.put(new JSONObject().put("type", "chip-list").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass")).put("options", sdiObject.get("options")).put("value", sdiObject.get("value")).put("name", "sdiclassname").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc")).put("value", sdiDesc).put("name", "sdiDesc").put("readonly", true));
                    responseObj.put("businessPropsArray1", businessArray1);
                    responseObj.put("businessPropsArray2", businessArray2);
                    responseObj.put("userDefinedFieldsArray", userDefineArray);
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";
                }
                return "../loadEnvBusProperties";
            } else {
                // An unknown or missing propType ends on the response page with no responseText
                // set.
                return "../responsePage";
            }
        } else {
            // The error message ends with the sysId request parameter. envName is not included,
            // even though it is part of the lookup.
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet") + systemId);
            return "../Errorpage";
        }
    }
}
