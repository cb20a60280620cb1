/*
 * Spring controller serving HTTP endpoints for sensitive data indicator (SDI) classification. It
 * handles bulk and asynchronous data dictionary updates, workbook import, lookups of one
 * classification by technical metadata or by business object, and paged grid and statistics data
 * for the mind map and lineage views. Each handler reads the logged-in user from the inherited
 * session attribute "userDetails" and builds a fresh updater, service or DAO with that user for
 * that one call. Lookup endpoints return Jackson or org.json text, falling back to "{}" or "[]"
 * when nothing is found. The two load endpoints instead place their results on request attributes
 * and return a view name.
 */
package com.quarazo.sdi.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SDIForm;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MindMapDataService;
import com.security.MindMapUserContext;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.SdiClassificationDao;
import com.security.SdiClassificationService;
import com.security.SdiExcelImporter;
import com.security.BaseSecureController;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class SDIAction extends BaseSecureController {
    /**
     * These bean properties have the same shapes as SDIForm's bulk-update inputs; updateSDIs takes
     * those inputs from the request body rather than from these fields.
     */
    private SensitiveDataIndicator sensitiveDataIndicator;
    private Map<Integer, List<Integer>> objectTypeAndIds;
    private Map<String, String> searchCriteria;
    private Map<String, String> extendedOptions;

    /**
     * Binds the JSON body into SDIForm and passes its four parts to one bulkUpdate call; the
     * returned RequestStatus is serialized as the response body.
     */
    @PostMapping("updateSDIs.erwin")
    @ResponseBody
    public RequestStatus updateSDIs(@RequestBody SDIForm sdiForm) {
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(user);
        return sdiUpdater.bulkUpdate(sdiForm.getObjectTypeAndIds(), sdiForm.getSensitiveDataIndicator(), sdiForm.getSearchCriteria(), sdiForm.getExtendedOptions());
    }

    /**
     * The classification runs on a separate thread, so this returns as soon as the work starts,
     * not when it finishes.
     */
    @PostMapping("/dataDictionarySdiUpate.erwin")
    @ResponseBody
    public String dataDictionarySdiUpate(@RequestParam(name = "sdiMapObject") String sdiMapObject, @RequestParam(name = "environmentId") String environmentId) throws JsonProcessingException {
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(user);
        // The lambda captures the updater, built with the session user, and the raw sdiMapObject
        // text, so the work does not depend on the request once it returns.
        new Thread(() -> sdiUpdater.dataDictionarySdiUpdate(sdiMapObject)).start();
        RequestStatus<String> requestStatus = new RequestStatus<>(true, "Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");
        // Serializes one joined string, not an object, so the body is a JSON string literal such
        // as "true`Sensitive Data classification is in progress...", and a client must split on
        // the backtick to get the flag and message.
        return new ObjectMapper().writeValueAsString(requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
    }

    /**
     * Imports the classifications of an SDI workbook (the sheets the export writes) that the user
     * uploads; the parameters choose the sheets (importSDISystem ... importSDIColumn), the system and
     * environment the rows must belong to (-1 for any) and the import mode (ADDNEW, DELETE_RELOAD).
     */
    @PostMapping("/importSDIExcel.erwin")
    @ResponseBody
    public String importSDIExcel(@RequestParam(name = "file") MultipartFile file, @RequestParam Map<String, String> params) throws IOException {
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        // The importer takes a file path, so the upload is first copied to a temporary .xlsx file.
        Path upload = Files.createTempFile("SDIImport", ".xlsx");
        try {
            file.transferTo(upload);
            SdiExcelImporter importer = new SdiExcelImporter(user);
            // A missing importMode becomes an empty string rather than null; the whole parameter
            // map, importMode included, is still passed to importSdi below.
            importer.importMode = Objects.toString(params.get("importMode"), "");
            return importer.importSdi(upload.toString(), params, user);
        } finally {
            // Runs whether the import returns or throws, so the temporary copy is removed either
            // way.
            Files.deleteIfExists(upload);
        }
    }

    /**
     * Uses the service built without a user; the Integer keys of the returned map become string
     * keys in the JSON object.
     */
    @PostMapping("fetchSdis.erwin")
    @ResponseBody
    public Map<Integer, SDIAssociation> fetchSDIClassfications() {
        SdiClassificationService sdiClassificationService = new SdiClassificationService();
        return sdiClassificationService.getSdiAssociationMap();
    }

    /**
     * Writes the body directly through the response writer, then returns null so the framework has
     * nothing further to add.
     */
    @PostMapping("/getSDIByMetadata.erwin")
    @ResponseBody
    public String getSDIByMetadata() throws IOException {
        PrintWriter out = null;
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        try {
            out = response.getWriter();
            response.setContentType("application/json");
            SdiClassificationService sdiClassificationService = new SdiClassificationService(user);
            // The four request parameters are passed as read, so any that are absent arrive as
            // null.
            SDIAssociation sdiAssociation = sdiClassificationService.getSdiByMetadata(request.getParameter("systemName"),
                    request.getParameter("envName"), request.getParameter("tableName"), request.getParameter("columnName"));
            // When no association matches, the body is the empty object "{}" rather than an empty
            // response.
            out.print(!Objects.isNull(sdiAssociation) ? new ObjectMapper().writeValueAsString(sdiAssociation) : "{}");
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return null;
    }

    @PostMapping("/getSDIByBGMObject.erwin")
    @ResponseBody
    public String getSDIByBGMObject(SDIForm sdiForm) throws JsonProcessingException {
        String objectTypeName;
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(user);
        String objectTypeId = request.getParameter("ObjectTypeId");
        String objectId = request.getParameter("ObjectId");
        // If the id is registered as a BGM custom node, the lookup type is the fixed name
        // CUSTOM_OBJECT; otherwise it is the name the AMM object type master holds for that id. A
        // missing parameter becomes the string "null" through String.valueOf.
        if (!Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId)))) {
            objectTypeName = "CUSTOM_OBJECT";
        } else {
            objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
        }
        SdiClassificationDao sdiClassificationDao = new SdiClassificationDao(sdiUpdater.user);
        ApplicationUtil.parseInt(objectTypeId);
        SDIAssociation resultSDI = sdiClassificationDao.getSdiByBgmObject(ApplicationUtil.parseInt(objectId), objectTypeName);
        // A match is serialized with Jackson; otherwise "{}" is returned so the client always
        // receives a JSON object.
        if (!Objects.isNull(resultSDI)) {
            return new ObjectMapper().writeValueAsString(resultSDI);
        }
        return "{}";
    }

    /**
     * Builds a paging map for the mind map grid, fills the request attributes the view reads, and
     * returns the view name to render.
     */
    @GetMapping("/loadMindmapObjects.erwin")
    public String loadMindmapObjects() throws JsonMappingException, JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> sdiMap = new HashMap<String, Object>();
        // A missing or empty filters parameter is parsed as "{}", giving an empty filter map
        // instead of a parse error.
        Map<String, String> filters = mapper.readValue(this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}", Map.class);
        String totalCount = this.request.getParameter("totalCount");
        // Missing or empty posStart and count default to 0; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int posStart = (!Objects.isNull(this.request.getParameter("posStart")) && !this.request.getParameter("posStart").isEmpty() ? Integer.parseInt(this.request.getParameter("posStart")) : 0);
        int maxCount = (!Objects.isNull(this.request.getParameter("count")) && !this.request.getParameter("count")
                .isEmpty() ? Integer.parseInt(this.request.getParameter("count")) : 0);
        // A page size of 0, whether sent or defaulted, becomes 50, so count=0 or no count gives 50
        // rows while count=20 keeps 20.
        if (maxCount == 0)
            maxCount = 50;
        sdiMap.put("totalCount", ApplicationUtil.parseInteger(totalCount));
        sdiMap.put("posStart", posStart);
        sdiMap.put("pageSize", maxCount);
        sdiMap.put("objectId", this.request.getParameter("objectId"));
        sdiMap.put("objectTypeId", this.request.getParameter("objectTypeId"));
        sdiMap.put("selectionType", this.request.getParameter("selectionType"));
        UserDetails user = (UserDetails) this.session.getAttribute("userDetails");
        MindMapDataService mindMapDataService = new MindMapDataService(new MindMapUserContext(user).userDetails);
        this.request.setAttribute("columnList", mindMapDataService.getColumnList(sdiMap, Optional.of(filters)));
        // Reads totalCount back from sdiMap after getColumnList, so any value that call stores
        // under that key is what the view receives.
        this.request.setAttribute("totalCount", sdiMap.get("totalCount"));
        this.request.setAttribute("posStart", posStart);
        this.request.setAttribute("isMaster", ApplicationUtil.parseBoolean(this.request.getParameter("isMaster")));
        this.request.setAttribute("sdiColorsBySdiClassNames", new SdiClassificationService().getSdiColors());
        return "sdi-bulk-update/MindmapObjectsXML";
    }

    /**
     * Same paging and filter handling as loadMindmapObjects, but the rows are columns reached
     * through the lineage of one key.
     */
    @GetMapping("/loadLineageTechMetadata.erwin")
    public String loadLinageTechinicalMetadata() throws JsonMappingException, JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> sdiMap = new HashMap<String, Object>();
        UserDetails user = (UserDetails) this.session.getAttribute("userDetails");
        Map<String, String> filters = mapper.readValue(this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}", Map.class);
        String totalCount = this.request.getParameter("totalCount");
        // The lineage key is HTML-escaped before it is used in the query map, in the key split
        // below, and in the attributes.
        String linageKey = ApplicationUtil.escapeHtmlChars(this.request.getParameter("lineageKey"));
        int posStart = (!Objects.isNull(this.request.getParameter("posStart")) && !this.request.getParameter("posStart").isEmpty() ? Integer.parseInt(this.request.getParameter("posStart")) : 0);
        int maxCount = (!Objects.isNull(this.request.getParameter("count")) && !this.request.getParameter("count").isEmpty() ? Integer.parseInt(this.request.getParameter("count")) : 0);
        if (maxCount == 0)
            maxCount = 50;
        int totalCntNum = ApplicationUtil.parseInteger(totalCount);
        String lineageType = this.request.getParameter("lineageType");
        APIConstants.LineageType lineageTypeName = null;
        // Maps lineageType "1" to FORWARD and "2" to REVERSE; any other value, including a missing
        // one, gives DUAL.
        if ("1".equalsIgnoreCase(lineageType)) {
            lineageTypeName = APIConstants.LineageType.FORWARD;
        } else if ("2".equalsIgnoreCase(lineageType)) {
            lineageTypeName = APIConstants.LineageType.REVERSE;
        } else {
            lineageTypeName = APIConstants.LineageType.DUAL;
        }
        sdiMap.put("totalCount", totalCntNum);
        sdiMap.put("posStart", posStart);
        sdiMap.put("pageSize", maxCount);
        // Wraps the key in single quotes and doubles any embedded quote, so a'b becomes 'a''b'. A
        // null key becomes the text 'null'.
        sdiMap.put("lineageKey", "'" + String.valueOf(linageKey).replace("'", "''") + "'");
        MappingHelper mappingHelper = new MappingHelper();
        // Expands the split key into column-level lineage keys for the chosen direction, and then
        // joins them with backticks, so k1 and k2 become "k1`k2".
        ArrayList<String> lineageKeysList = new ArrayList<>(MappingHelper.getColumnLevelLineageKeys2(lineageTypeName, "", ApplicationUtil.splitLineageKey(linageKey)));
        String lineageKeysSet = String.join("`", lineageKeysList);
        sdiMap.put("lineageKeysSet", lineageKeysSet);
        // The same query runs twice with the same map and filters: with false it returns the rows,
        // and with true its first element is used as the total count.
        this.request.setAttribute("columnList", new SdiClassificationService(user).getLineageMetadata(sdiMap, Optional.of(filters), false));
        this.request.setAttribute("totalCount", new SdiClassificationService(user).getLineageMetadata(sdiMap, Optional.of(filters), true).get(0));
        this.request.setAttribute("posStart", posStart);
        this.request.setAttribute("isMaster", ApplicationUtil.parseBoolean(this.request.getParameter("isMaster")));
        this.request.setAttribute("sdiColorsBySdiClassNames", new SdiClassificationService().getSdiColors());
        // Returns the view name that renders the lineage rows from the attributes set above.
        return "/sdi-bulk-update/techinicalLineageXML";
    }

    /**
     * Returns statistics as a JSON array for either the mind map or the lineage view, chosen by
     * statsType inside the statsRequest JSON object.
     */
    @GetMapping("/loadSDIStats.erwin")
    @ResponseBody
    public String loadSDIObjectStats() throws JsonMappingException, JsonProcessingException {
        JSONArray result;
        ObjectMapper mapper = new ObjectMapper();
        this.response.setContentType("application/json");
        // statsRequest must be a JSON object string; the escaped lineage key and, for lineage, the
        // joined key set are added to it before it is passed on.
        JSONObject statsObject = new JSONObject(this.request.getParameter("statsRequest"));
        String linageKey = ApplicationUtil.escapeHtmlChars(this.request.getParameter("lineageKey"));
        Map<String, String> filters = mapper.readValue(this.request.getParameter("filters") != null && !this.request.getParameter("filters").isEmpty() ? this.request.getParameter("filters") : "{}", Map.class);
        statsObject.put("lineageKey", linageKey);
        // This check is case-sensitive, so only the exact value LINEAGE adds lineageKeysSet. The
        // key set is built the same way as in loadLinageTechinicalMetadata.
        if ("LINEAGE".equals(String.valueOf(statsObject.get("statsType")))) {
            String lineageType = this.request.getParameter("lineageType");
            APIConstants.LineageType lineageTypeName = null;
            if ("1".equalsIgnoreCase(lineageType)) {
                lineageTypeName = APIConstants.LineageType.FORWARD;
            } else if ("2".equalsIgnoreCase(lineageType)) {
                lineageTypeName = APIConstants.LineageType.REVERSE;
            } else {
                lineageTypeName = APIConstants.LineageType.DUAL;
            }
            MappingHelper mappingHelper = new MappingHelper();
            ArrayList<String> lineageKeysList = new ArrayList<>(MappingHelper.getColumnLevelLineageKeys2(lineageTypeName, "", ApplicationUtil.splitLineageKey(linageKey)));
            String lineageKeysSet = String.join("`", lineageKeysList);
            statsObject.put("lineageKeysSet", lineageKeysSet);
        }
        UserDetails user = (UserDetails) this.session.getAttribute("userDetails");
        SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater(user);
        // MINDMAP is matched ignoring case; any other statsType, LINEAGE included, goes to the
        // lineage statistics query.
        if ("MINDMAP".equalsIgnoreCase(String.valueOf(statsObject.get("statsType")))) {
            result = (new MindMapDataService(sdiUpdater.user)).getMindmapObjectStats(statsObject, Optional.of(filters));
        } else {
            SdiClassificationService sdiClassificationService = new SdiClassificationService(sdiUpdater.user);
            result = (new SdiClassificationDao(sdiClassificationService.userDetails)).getSdiLineageObjectStats(statsObject, Optional.of(filters));
        }
        // A null result is returned as the empty array "[]", so the client always receives an
        // array.
        return (!Objects.isNull(result)) ? result.toString() : "[]";
    }

    public SensitiveDataIndicator getSensitiveDataIndicator() {
        return sensitiveDataIndicator;
    }

    public void setSensitiveDataIndicator(SensitiveDataIndicator sensitiveDataIndicator) {
        this.sensitiveDataIndicator = sensitiveDataIndicator;
    }

    public Map<Integer, List<Integer>> getObjectTypeAndIds() {
        return objectTypeAndIds;
    }

    public void setObjectTypeAndIds(Map<Integer, List<Integer>> objectTypeAndIds) {
        this.objectTypeAndIds = objectTypeAndIds;
    }

    public Map<String, String> getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public Map<String, String> getExtendedOptions() {
        return extendedOptions;
    }

    public void setExtendedOptions(Map<String, String> extendedOptions) {
        this.extendedOptions = extendedOptions;
    }
}
