package com.security;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method follows the same envelope: the result, or the exception message on failure,
 * is put under the single key "Output". That object is then returned as JSON text, or converted to
 * XML when the caller asks for it. Callers always get a string back for the exceptions that are
 * caught.
 */
public class CodesetService {
    private static final Logger logger = LogManager.getLogger(CodesetService.class);
    public CodesetManagerUtil codesetManagerUtil;
    private ObjectMapper objectMapper;
    private SimpleDateFormat dateFormat;

    /**
     * The request body must be a JSON array of category ids, for example "[3, 7, 12]". An empty
     * array "[]" parses to an empty list and is passed on as is.
     */
    public final String deleteCategoriesAs(String json, String type, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            // The raw TypeReference<List> makes the cast unchecked: the elements are whatever
            // Jackson built for each JSON value, so nothing here checks that they are Integer. Ids
            // must therefore be plain integers within int range for the List<Integer> view to
            // hold.
            List<Integer> categories = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCategories(Category.Type.getCategoryType(type), categories);
            String output2 = objectMapper.writeValueAsString(status);
            // The status is serialised to text and re-parsed into an org.json object, so it nests
            // as an object under "Output" rather than as an escaped string. If it does not
            // serialise to a JSON object, the constructor throws JSONException, which the catch
            // below handles.
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCategoriesAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        // Calling equalsIgnoreCase on the literal makes a null format safe. Any value other than
        // "xml", in any letter case, including null or an empty string, yields JSON.
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Passes 0 as the version. getCategoryVersionAs makes the same call with a caller-supplied
     * version instead.
     */
    public final String getCategoryAs(int categoryId, String type, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategory(Category.Type.getCategoryType(type), categoryId, 0);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCategoryVersionAs(int categoryId, String type, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategory(Category.Type.getCategoryType(type), categoryId, version);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getNamedCategoryAs(int categoryId, String type, String name, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategoryByName(Category.Type.getCategoryType(type), categoryId, name);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of category ids. The result list is wrapped in a JSONArray, so
     * "Output" holds an array, for example {"Output":[{...},{...}]}.
     */
    public final String getCategoriesAs(String json, String type, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> categories = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Category> list = getCategories2(Category.Type.getCategoryType(type), categories, version);
            String json2 = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json2));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoriesAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The output format is applied by MappingDao.formatOutput, not by the xml/JSON branch the
     * other methods use. On failure the error is always returned as JSON, even when "xml" was
     * requested.
     */
    public final String getCategoryIdAs(int categoryId, String type, String categoryName, String output) {
        JSONObject jsonOutput = new JSONObject();
        String output2 = null;
        try {
            // Concatenating with "" turns the returned id into text before formatting. For
            // example, 42 becomes "42", and a null object result would become the text "null".
            String json = "" + getCategoryId2(Category.Type.getCategoryType(type), categoryId, categoryName);
            output2 = MappingDao.formatOutput("Category Id", json, output);
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryIdAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
            // The error path builds its own JSON envelope because output2 was never assigned when
            // the exception was thrown.
            output2 = jsonOutput.toString();
        }
        return output2;
    }

    /**
     * The body must be a single Codeset JSON object. The overWrite flag is passed through to
     * addCodeset unchanged.
     */
    public final String addCodesetAs(String json, boolean overWrite, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = (Codeset) objectMapper.readValue(json, Codeset.class);
            RequestStatus status = addCodeset(codeset, overWrite);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method addCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a JSON array of Codeset objects. constructCollectionType gives Jackson the
     * element type, so each element really is a Codeset, unlike the raw List reads used for id
     * arrays.
     */
    public final String addCodesetsAs(String json, boolean overWrite, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> codeset2 = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = addCodesets(codeset2, overWrite);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method addCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String updateCodesetAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = (Codeset) objectMapper.readValue(json, Codeset.class);
            RequestStatus status = updateCodeset2(codeset);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method updateCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String updateCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> codeset2 = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = updateCodesets2(codeset2);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method updateCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Always deletes with CURRENT_VERSION. deleteCodesetVersionAs is the variant that takes the
     * mode from the caller.
     */
    public final String deleteCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodeset(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
            String out = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(out));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The version mode text is resolved by APIConstants.VersionMode.getVersionMode inside the try.
     * Only JSONException or IOException raised there are reported under "Output"; any other
     * exception propagates.
     */
    public final String deleteCodesetVersionAs(int codesetId, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodeset(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
            String out = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(out));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, for example "[5, 9]". The same unchecked-element
     * rule as the category id arrays applies.
     */
    public final String deleteCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesets = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            // Uses CURRENT_VERSION. deleteCodesetsVersionAs passes the caller's mode to the same
            // call.
            RequestStatus status = deleteCodesets3(codesets, APIConstants.VersionMode.CURRENT_VERSION);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String deleteCodesetsVersionAs(String json, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesets = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCodesets3(codesets, APIConstants.VersionMode.getVersionMode(versionMode));
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Calls deleteCodesets2 with CURRENT_VERSION. activateCodesetVersionAs makes the same call
     * with the caller's mode.
     */
    public final String activateCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodesets2(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String activateCodesetVersionAs(int codesetId, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodesets2(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset names, for example ["A","B"], scoped to categoryId.
     * Elements are cast to String unchecked, so numeric entries would arrive as numbers.
     */
    public final String deleteCodesetsByIdAs(int categoryId, String json, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<String> codesetNames = (List<String>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCodesetsByNames(categoryId, codesetNames,
                    APIConstants.VersionMode.getVersionMode(versionMode));
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Passes 0 as the version. getCodesetByVersionAs makes the same call with the caller's
     * version.
     */
    public final String getCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodeset2(codesetId, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetByVersionAs(int codesetId, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodeset2(codesetId, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Looks up by category id and name with version 0. getCodesetWithIndexAs supplies the version
     * instead.
     */
    public final String getCodesetWithVersionAs(int categoryId, String categoryName, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByCategory(categoryId, categoryName, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetWithIndexAs(int categoryId, String categoryName, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByCategory(categoryId, categoryName, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The score is forwarded as a float together with version 0. getCodesetWithScoreVersionAs
     * makes the same call with an explicit version.
     */
    public final String getCodesetWithScoreAs(int codesetId, String categoryName, float score, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByVersion(codesetId, categoryName, score, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetWithScoreVersionAs(int codesetId, String categoryName, float score, int version,
            String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByVersion(codesetId, categoryName, score, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Like getCategoryIdAs, formatting is done by MappingDao.formatOutput. Errors are returned as
     * JSON whatever format was requested.
     */
    public final String getCodesetIdAs(int codesetId, String codesetName, String output) {
        JSONObject jsonOutput = new JSONObject();
        String output2 = null;
        try {
            String json = "" + getCodesetIdByCategory(codesetId, codesetName);
            output2 = MappingDao.formatOutput("Codeset Id", json, output);
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetIdAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
            output2 = jsonOutput.toString();
        }
        return output2;
    }

    /**
     * Passes 0 as the version. The list is wrapped in a JSONArray, so an empty result gives
     * {"Output":[]}.
     */
    public final String getCodesetsAs(int categoryId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getCodesetsByCategoryId2(categoryId, 0);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetsByVersionAs(int categoryId, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getCodesetsByCategoryId2(categoryId, version);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, read with the unchecked raw List. Version 0 is
     * passed; getCodesetsFromListVersionAs takes the version from the caller.
     */
    public final String getCodesetsFromListAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Codeset> list = getCodesetsByIds(codesetIds, 0);
            String json2 = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json2));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetsFromListVersionAs(String json, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Codeset> list = getCodesetsByIds(codesetIds, version);
            String json2 = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json2));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * latestVersion is passed straight to getPublishedCodesets2. The list result is nested as an
     * array under "Output".
     */
    public final String getPublishedCodesetsAs(int latestVersion, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getPublishedCodesets2(latestVersion);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getPublishedCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * latestVersion is passed straight to getRetiredCodesets. The list result is nested as an
     * array under "Output".
     */
    public final String getRetiredCodesetsAs(int latestVersion, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getRetiredCodesets(latestVersion);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getRetiredCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a single Codeset JSON object. A malformed body raises IOException and is
     * reported under "Output".
     */
    public final String publishCodesetAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = (Codeset) objectMapper.readValue(json, Codeset.class);
            RequestStatus status = publishCodeset2(codeset);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method publishCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a JSON array of Codeset objects, typed through the TypeFactory, so each
     * element is a Codeset.
     */
    public final String publishCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> codesets = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = publishCodesets(codesets);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method publishCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String unPublishCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = unpublishCodeset(codesetId);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method unPublishCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, read as a raw List and cast unchecked to
     * List<Integer>.
     */
    public final String unPublishCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = unpublishCodesets(codesetIds);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method unPublishCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Only JSONException and IOException become an "Output" message. Any other exception from
     * retireCodeset2 propagates to the caller.
     */
    public final String retireCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = retireCodeset2(codesetId);
            String output2 = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(output2));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method retireCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

}
