/*
 * Exposes a SOAP endpoint whose operations manage categories, codesets, code values and
 * environments, and passes every request on to CodesetWebService. Each operation reads a user name
 * and password from SOAP headers. It takes an output format and its own arguments from the message
 * body, and returns the string the delegate produces unchanged. The only shared state is the
 * injected WebServiceContext. Each call builds its own CodesetWebService around that context, so
 * no delegate object is kept between calls. Nothing in this class enforces an order of calls, so
 * any sequencing rules live in the delegate.
 */
package com.ads.services.webservice;

import com.security.CodesetWebService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "CodesetManagerService")
public class CodesetManagerService {

    @Resource
    private WebServiceContext wsctx;


    /**
     * The body element names here are lowercase, outputFormat and codeValueObjJson, unlike the
     * capitalised names most other operations use. XML names are case-sensitive, so clients must
     * send exactly these spellings. updateExtendedProperties is not required and is a primitive
     * boolean, so it cannot be null and an omitted element reaches the delegate as false.
     */
    @WebMethod(operationName = "updateCodeValue")
    public String updateCodeValue(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codeValueObjJson") String codeValueObjJson, @XmlElement(required = false) @WebParam(name = "updateExtendedProperties") boolean updateExtendedProperties) {
        // A fresh delegate is built from the injected context on every call; the same two-line
        // pattern of build then delegate repeats in every operation below.
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        // The wrapper forwards the header credentials and the raw JSON text as they arrived,
        // without checking or parsing them itself, and returns the delegate's string as is.
        return codesetWebService.updateCodeValue(userName, password, outputFormat, codeValueObjJson, updateExtendedProperties);
    }

    /**
     * Uses the same lowercase element names as updateCodeValue. The whole array of code values
     * travels as one JSON string, and any splitting into single values happens in the delegate
     * rather than here.
     */
    @WebMethod(operationName = "updateCodeValues")
    public String updateCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "codeValuesObjJsonArray") String codeValuesObjJsonArray, @XmlElement(required = false) @WebParam(name = "updateExtendedProperties") boolean updateExtendedProperties) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateCodeValues(userName, password, outputFormat, codeValuesObjJsonArray, updateExtendedProperties);
    }

    /**
     * The whole category arrives as one serialized string in the Category element and goes to the
     * four-argument createCategory overload.
     */
    @WebMethod(operationName = "createCategory")
    public String createCategory(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Category") String category) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.createCategory(userName, password, outputFormat, category);
    }

    /**
     * Describes the new category by parent id, type and name instead of a serialized object, and
     * routes to the six-argument createCategory overload. ParentCategoryId is a primitive int, so
     * it can never be null; an omitted element would arrive as 0.
     */
    @WebMethod(operationName = "createCategoryByName")
    public String createCategoryByName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCategoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "CategoryName") String categoryName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.createCategory(userName, password, outputFormat, parentCategoryId, categoryType, categoryName);
    }

    /**
     * The plural form takes every category in a single Categories string. How that string is split
     * into separate categories is up to the delegate.
     */
    @WebMethod(operationName = "createCategories")
    public String createCategories(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Categories") String categories) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.createCategories(userName, password, outputFormat, categories);
    }

    /**
     * Mirrors createCategory: one serialized category in, the delegate's result string out.
     */
    @WebMethod(operationName = "updateCategory")
    public String updateCategory(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Category") String category) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateCategory(userName, password, outputFormat, category);
    }

    /**
     * Plural counterpart of updateCategory; all categories travel in one Categories string.
     */
    @WebMethod(operationName = "updateCategories")
    public String updateCategories(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Categories") String categories) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateCategories(userName, password, outputFormat, categories);
    }

    /**
     * Identifies the category by numeric id together with a type string, and both go to the
     * five-argument deleteCategory overload.
     */
    @WebMethod(operationName = "deleteCategory")
    public String deleteCategory(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCategory(userName, password, outputFormat, categoryId, categoryType);
    }

    /**
     * Locates the category by parent id, type and name, the same triple used by
     * createCategoryByName, and calls the six-argument deleteCategory overload. The Java compiler
     * picks that overload by argument count and types, so the order of arguments here must stay
     * int, String, String.
     */
    @WebMethod(operationName = "deleteCategoryByName")
    public String deleteCategoryByName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCategoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "CategoryName") String categoryName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCategory(userName, password, outputFormat, parentCategoryId, categoryType, categoryName);
    }

    /**
     * CategoryIds is a single string, not a list of ints. Its format is decided by the delegate,
     * and CategoryType applies to the whole batch.
     */
    @WebMethod(operationName = "deleteCategories")
    public String deleteCategories(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryIds") String categoryIds, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCategories(userName, password, outputFormat, categoryIds, categoryType);
    }

    /**
     * FillOptions is a plain int passed through untouched; what its values select is defined by
     * the delegate.
     */
    @WebMethod(operationName = "getCategory")
    public String getCategory(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCategory(userName, password, outputFormat, categoryId, categoryType, fillOptions);
    }

    /**
     * Same lookup triple as getCategoryId, but it calls the getCategory overload that takes parent
     * id, type and name. It therefore returns the category itself rather than just its id.
     */
    @WebMethod(operationName = "getCategoryByName")
    public String getCategoryByName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCategoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "CategoryName") String categoryName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCategory(userName, password, outputFormat, parentCategoryId, categoryType, categoryName);
    }

    /**
     * Batch read by an id string plus one shared type and fill setting; the ids string is not
     * parsed here.
     */
    @WebMethod(operationName = "getCategories")
    public String getCategories(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryIds") String categoryIds, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCategories(userName, password, outputFormat, categoryIds, categoryType, fillOptions);
    }

    /**
     * Resolves parent id, type and name through getCategoryId. Even an id is returned as a String,
     * formatted according to OutputFormat.
     */
    @WebMethod(operationName = "getCategoryId")
    public String getCategoryId(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCategoryId, @XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType, @XmlElement(required = true) @WebParam(name = "CategoryName") String categoryName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCategoryId(userName, password, outputFormat, parentCategoryId, categoryType, categoryName);
    }

    /**
     * The codeset arrives as one serialized string. SaveCodeValues is required and is a primitive
     * boolean, so it cannot be null and an omitted element would arrive as false.
     */
    @WebMethod(operationName = "createCodeset")
    public String createCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codeset") String codeset, @XmlElement(required = true) @WebParam(name = "SaveCodeValues") boolean saveCodeValues) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.createCodeset(userName, password, outputFormat, codeset, saveCodeValues);
    }

    /**
     * Batch form of createCodeset. One SaveCodeValues flag applies to every codeset in the
     * Codesets string.
     */
    @WebMethod(operationName = "createCodesets")
    public String createCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codesets") String codesets, @XmlElement(required = true) @WebParam(name = "SaveCodeValues") boolean saveCodeValues) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.createCodesets(userName, password, outputFormat, codesets, saveCodeValues);
    }

    /**
     * Unlike createCodeset, this has no SaveCodeValues flag; only the serialized codeset is
     * forwarded.
     */
    @WebMethod(operationName = "updateCodeset")
    public String updateCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateCodeset(userName, password, outputFormat, codeset);
    }

    /**
     * Batch counterpart of updateCodeset, with all codesets in one string.
     */
    @WebMethod(operationName = "updateCodesets")
    public String updateCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codesets") String codesets) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateCodesets(userName, password, outputFormat, codesets);
    }

    /**
     * Deletes by numeric id. VersionMode is forwarded as a raw string, and its accepted values are
     * defined by the delegate.
     */
    @WebMethod(operationName = "deleteCodeset")
    public String deleteCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId, @XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodeset(userName, password, outputFormat, codesetId, versionMode);
    }

    /**
     * CodesetIds is a String, so this call binds to the deleteCodesets overload whose fourth
     * argument is a String.
     */
    @WebMethod(operationName = "deleteCodesets")
    public String deleteCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds, @XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodesets(userName, password, outputFormat, codesetIds, versionMode);
    }

    /**
     * CategoryId is an int, so Java binds this to the deleteCodesets overload taking an int fourth
     * argument rather than the id-list one. Changing categoryId's declared type to String would
     * silently route the call to deleteCodesets-by-ids.
     */
    @WebMethod(operationName = "deleteCodesetsByCategory")
    public String deleteCodesetsByCategory(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodesets(userName, password, outputFormat, categoryId, versionMode);
    }

    /**
     * Adds a CodesetNames string after the category id, so it reaches the six-argument
     * deleteCodesets overload instead of either five-argument one.
     */
    @WebMethod(operationName = "deleteCodesetsByNames")
    public String deleteCodesetsByNames(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CodesetNames") String codesetNames, @XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodesets(userName, password, outputFormat, categoryId, codesetNames, versionMode);
    }

    /**
     * Single read by numeric codeset id, through the five-argument getCodeset overload.
     */
    @WebMethod(operationName = "getCodeset")
    public String getCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodeset(userName, password, outputFormat, codesetId, fillOptions);
    }

    /**
     * Locates the codeset by category id and name, using the getCodeset overload with int, String
     * and int after the output format.
     */
    @WebMethod(operationName = "getCodesetByName")
    public String getCodesetByName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodeset(userName, password, outputFormat, categoryId, codesetName, fillOptions);
    }

    /**
     * Adds a float Version to the by-name lookup, which selects the seven-argument getCodeset
     * overload. The element declares a default of 0.0, and as a primitive float the value can
     * never be null.
     */
    @WebMethod(operationName = "getCodesetByVersion")
    public String getCodesetByVersion(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName, @XmlElement(required = true, defaultValue = "0.0") @WebParam(name = "Version") float version, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodeset(userName, password, outputFormat, categoryId, codesetName, version, fillOptions);
    }

    /**
     * Same category-and-name lookup as getCodesetByName, but it returns only the id, as a String.
     */
    @WebMethod(operationName = "getCodesetId")
    public String getCodesetId(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodesetId(userName, password, outputFormat, categoryId, codesetName);
    }

    /**
     * CategoryId is an int, so this binds to the getCodesets overload taking int and int.
     * getCodesetsByIds uses the String overload.
     */
    @WebMethod(operationName = "getCodesets")
    public String getCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodesets(userName, password, outputFormat, categoryId, fillOptions);
    }

    /**
     * CodesetIds is a String, which is what selects this getCodesets overload over the by-category
     * one above.
     */
    @WebMethod(operationName = "getCodesetsByIds")
    public String getCodesetsByIds(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodesets(userName, password, outputFormat, codesetIds, fillOptions);
    }

    /**
     * Filters by environment id rather than by category; only the id is forwarded.
     */
    @WebMethod(operationName = "getPublishedCodesets")
    public String getPublishedCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getPublishedCodesets(userName, password, outputFormat, environmentId);
    }

    /**
     * Scoped to one category. getAllRetiredCodesets below takes no category.
     */
    @WebMethod(operationName = "getRetiredCodesets")
    public String getRetiredCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getRetiredCodesets(userName, password, outputFormat, categoryId);
    }

    /**
     * Takes a serialized codeset, whereas unpublishCodeset identifies the codeset by id alone.
     */
    @WebMethod(operationName = "publishCodeset")
    public String publishCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.publishCodeset(userName, password, outputFormat, codeset);
    }

    /**
     * Batch form of publishCodeset, with all codesets in one string.
     */
    @WebMethod(operationName = "publishCodesets")
    public String publishCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codesets") String codesets) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.publishCodesets(userName, password, outputFormat, codesets);
    }

    /**
     * Only the numeric codeset id is sent; no serialized object is needed.
     */
    @WebMethod(operationName = "unpublishCodeset")
    public String unpublishCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.unpublishCodeset(userName, password, outputFormat, codesetId);
    }

    /**
     * Batch form with all ids in one CodesetIds string.
     */
    @WebMethod(operationName = "unpublishCodesets")
    public String unpublishCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.unpublishCodesets(userName, password, outputFormat, codesetIds);
    }

    /**
     * Identified by numeric id, like unpublishCodeset.
     */
    @WebMethod(operationName = "retireCodeset")
    public String retireCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.retireCodeset(userName, password, outputFormat, codesetId);
    }

    /**
     * Batch form of retireCodeset.
     */
    @WebMethod(operationName = "retireCodesets")
    public String retireCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.retireCodesets(userName, password, outputFormat, codesetIds);
    }

    /**
     * Takes the full serialized codeset rather than an id.
     */
    @WebMethod(operationName = "versionCodeset")
    public String versionCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.versionCodeset(userName, password, outputFormat, codeset);
    }

    /**
     * Batch form of versionCodeset.
     */
    @WebMethod(operationName = "versionCodesets")
    public String versionCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "Codesets") String codesets) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.versionCodesets(userName, password, outputFormat, codesets);
    }

    /**
     * The body elements are ordered source id, target category id, then flag, but the delegate
     * expects a different order.
     */
    @WebMethod(operationName = "cloneCodeset")
    public String cloneCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "SrcCodesetId") int srcCodesetId, @XmlElement(required = true) @WebParam(name = "TgtCategoryId") int tgtCategoryId, @XmlElement(required = true) @WebParam(name = "CreateNewVersionIfExists") boolean createNewVersionIfExists) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        // The delegate takes the boolean flag before tgtCategoryId. This order must be kept when
        // editing, because passing the WSDL order would not match the delegate's int, boolean, int
        // signature.
        return codesetWebService.cloneCodeset(userName, password, outputFormat, srcCodesetId, createNewVersionIfExists, tgtCategoryId);
    }

    /**
     * The operation name says CSMEnvironment, but it calls addEnvironment. The environment arrives
     * as one serialized string.
     */
    @WebMethod(operationName = "createCSMEnvironment")
    public String createCSMEnvironment(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CSMEnvironment") String csmEnvironment) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.addEnvironment(userName, password, outputFormat, csmEnvironment);
    }

    /**
     * Routes to addEnvironments, with every environment in one string.
     */
    @WebMethod(operationName = "createCSMEnvironments")
    public String createCSMEnvironments(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CSMEnvironments") String csmEnvironments) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.addEnvironments(userName, password, outputFormat, csmEnvironments);
    }

    /**
     * Routes to updateEnvironment with one serialized environment.
     */
    @WebMethod(operationName = "updateCSMEnvironment")
    public String updateCSMEnvironment(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CSMEnvironment") String csmEnvironment) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.updateEnvironment(userName, password, outputFormat, csmEnvironment);
    }

    /**
     * Name-to-id lookup through getEnvironmentId; the id comes back as a String.
     */
    @WebMethod(operationName = "getCSMEnvironmentId")
    public String getCSMEnvironmentId(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentName") String environmentName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getEnvironmentId(userName, password, outputFormat, environmentName);
    }

    /**
     * Inverse of getCSMEnvironmentId: it takes the id and returns the name.
     */
    @WebMethod(operationName = "getCSMEnvironmentName")
    public String getCSMEnvironmentName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getEnvironmentName(userName, password, outputFormat, environmentId);
    }

    /**
     * Full environment read by numeric id, through getEnvironment.
     */
    @WebMethod(operationName = "getCSMEnvironment")
    public String getCSMEnvironment(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getEnvironment(userName, password, outputFormat, environmentId);
    }

    /**
     * Takes nothing beyond the credentials and OutputFormat, and lists through getEnvironments.
     */
    @WebMethod(operationName = "getCSMEnvironments")
    public String getCSMEnvironments(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getEnvironments(userName, password, outputFormat);
    }

    /**
     * EnvironmentId is an int, which binds this to the int overload of deleteEnvironment.
     */
    @WebMethod(operationName = "deleteCSMEnvironment")
    public String deleteCSMEnvironment(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteEnvironment(userName, password, outputFormat, environmentId);
    }

    /**
     * EnvironmentName is a String, which selects the String overload of deleteEnvironment. The
     * operation name differs from the method called.
     */
    @WebMethod(operationName = "deleteCSMEnvironmentByName")
    public String deleteCSMEnvironmentByName(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentName") String environmentName) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteEnvironment(userName, password, outputFormat, environmentName);
    }

    /**
     * All ids travel in one EnvironmentIds string to deleteEnvironments.
     */
    @WebMethod(operationName = "deleteCSMEnvironments")
    public String deleteCSMEnvironments(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "EnvironmentIds") String environmentIds) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteEnvironments(userName, password, outputFormat, environmentIds);
    }

    /**
     * Here the flag is named SaveExtendedProperties and is required, unlike the optional
     * updateExtendedProperties flag on updateCodeValue.
     */
    @WebMethod(operationName = "addCodeValue")
    public String addCodeValue(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodeValue") String codeValue, @XmlElement(required = true) @WebParam(name = "SaveExtendedProperties") boolean saveExtendedProperties) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.addCodeValue(userName, password, outputFormat, codeValue, saveExtendedProperties);
    }

    /**
     * Batch form of addCodeValue; one flag covers every value in the CodeValues string.
     */
    @WebMethod(operationName = "addCodeValues")
    public String addCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodeValues") String codeValues, @XmlElement(required = true) @WebParam(name = "SaveExtendedProperties") boolean saveExtendedProperties) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.addCodeValues(userName, password, outputFormat, codeValues, saveExtendedProperties);
    }

    /**
     * Locates the codeset by category id and name, and binds to the getCodeValues overload with
     * int, String and int.
     */
    @WebMethod(operationName = "getCodeValues")
    public String getCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodeValues(userName, password, outputFormat, categoryId, codesetName, fillOptions);
    }

    /**
     * Locates the codeset by id only, so it binds to the two-int getCodeValues overload.
     */
    @WebMethod(operationName = "getCodeValuesByCodeset")
    public String getCodeValuesByCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getCodeValues(userName, password, outputFormat, codesetId, fillOptions);
    }

    /**
     * DeleteMode is a raw string forwarded to deleteCodeValue; its accepted values are defined by
     * the delegate.
     */
    @WebMethod(operationName = "deleteCodeValue")
    public String deleteCodeValue(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodeValueId") int codeValueId, @XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodeValue(userName, password, outputFormat, codeValueId, deleteMode);
    }

    /**
     * CodeValueIds is a String, which selects this deleteCodeValues overload.
     */
    @WebMethod(operationName = "deleteCodeValues")
    public String deleteCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodeValueIds") String codeValueIds, @XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodeValues(userName, password, outputFormat, codeValueIds, deleteMode);
    }

    /**
     * CodesetId is an int, so Java binds to the other deleteCodeValues overload. As with the
     * codeset deletions, the declared type is what chooses the target.
     */
    @WebMethod(operationName = "deleteCodeValuesByCodeset")
    public String deleteCodeValuesByCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId, @XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.deleteCodeValues(userName, password, outputFormat, codesetId, deleteMode);
    }

    /**
     * Only the codeset id is forwarded, to getLogicallyDeletedCodeValues.
     */
    @WebMethod(operationName = "getLogicallyDeletedCodeValues")
    public String getLogicallyDeletedCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getLogicallyDeletedCodeValues(userName, password, outputFormat, codesetId);
    }

    /**
     * The import target is a category id, and the ImportHelper content is one string passed along
     * unread.
     */
    @WebMethod(operationName = "importCodesets")
    public String importCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "ImportHelper") String importHelper) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.importCodesets(userName, password, outputFormat, categoryId, importHelper);
    }

    /**
     * Like importCodesets, but the target is a codeset id.
     */
    @WebMethod(operationName = "importCodeValues")
    public String importCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId, @XmlElement(required = true) @WebParam(name = "ImportHelper") String importHelper) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.importCodeValues(userName, password, outputFormat, codesetId, importHelper);
    }

    /**
     * Export scoped to one codeset by id.
     */
    @WebMethod(operationName = "exportCodeValues")
    public String exportCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.exportCodeValues(userName, password, outputFormat, codesetId);
    }

    /**
     * IncludeSubCategories is a required primitive boolean that is forwarded unchanged alongside
     * the category id.
     */
    @WebMethod(operationName = "exportCodesets")
    public String exportCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId, @XmlElement(required = true) @WebParam(name = "IncludeSubCategories") boolean includeSubCategories) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.exportCodesets(userName, password, outputFormat, categoryId, includeSubCategories);
    }

    /**
     * The operation name differs from the delegate method exportAll, which receives only the
     * credentials and the format.
     */
    @WebMethod(operationName = "exportAllCodesets")
    public String exportAllCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.exportAll(userName, password, outputFormat);
    }

    /**
     * All ids travel in one CodeValueIds string, which is forwarded without parsing.
     */
    @WebMethod(operationName = "restoreCodeValues")
    public String restoreCodeValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "CodeValueIds") String codeValueIds) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.restoreCodeValues(userName, password, outputFormat, codeValueIds);
    }

    /**
     * Like getRetiredCodesets, but with no category argument.
     */
    @WebMethod(operationName = "getAllRetiredCodesets")
    public String getAllRetiredCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getAllRetiredCodesets(userName, password, outputFormat);
    }

    /**
     * A node is identified by a NodeType string plus a NodeId int, and the codeset is sent
     * serialized.
     */
    @WebMethod(operationName = "assignCodeset")
    public String assignCodeset(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "NodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "NodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.assignCodeset(userName, password, outputFormat, nodeType, nodeId, codeset);
    }

    /**
     * Unlike assignCodeset, this takes codeset ids. UnassignExisting is a required boolean handed
     * to the delegate unchanged.
     */
    @WebMethod(operationName = "assignCodesets")
    public String assignCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "NodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "NodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds, @XmlElement(required = true) @WebParam(name = "UnassignExisting") boolean unassignExisting) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.assignCodesets(userName, password, outputFormat, nodeType, nodeId, codesetIds, unassignExisting);
    }

    /**
     * Takes only the node type and id, with no codeset argument.
     */
    @WebMethod(operationName = "unassignExistingCodesets")
    public String unassignExistingCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "NodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "NodeId") int nodeId) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.unassignExistingCodesets(userName, password, outputFormat, nodeType, nodeId);
    }

    /**
     * Same node pair as assignCodeset, plus a FillOptions int forwarded as is.
     */
    @WebMethod(operationName = "getAssignedCodesets")
    public String getAssignedCodesets(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "NodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "NodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getAssignedCodesets(userName, password, outputFormat, nodeType, nodeId, fillOptions);
    }

    /**
     * Same node type, node id and fill arguments as getAssignedCodesets, but it calls
     * getValidValues.
     */
    @WebMethod(operationName = "getValidValues")
    public String getValidValues(@WebParam(name = "UserName", header = true) String userName, @WebParam(name = "Password", header = true) String password, @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "NodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "NodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
        CodesetWebService codesetWebService = new CodesetWebService(wsctx);
        return codesetWebService.getValidValues(userName, password, outputFormat, nodeType, nodeId, fillOptions);
    }
}
