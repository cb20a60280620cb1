package com.ads.api.util;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.DeleteMode;
import com.ads.api.beans.common.APIConstants.VersionMode;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.Category.Type;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BusinessGlossaryService;
import com.security.CodesetService;
import com.security.SystemManagerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the codeset manager operations. Each method builds a new CodesetService bound to
 * this util, so the service runs under the credentials given to the constructor, and no service
 * state is kept between calls. The "As" variants take and return text in the requested
 * responseFormat instead of bean objects.
 */
public class CodesetManagerUtil extends BaseUtil
{

	/**
	 * Authenticates with an existing access token; the handling is left to BaseUtil.
	 */
	public CodesetManagerUtil(String accessToken) {
		super(accessToken);
	}

	/**
	 * Authenticates with a user name and access key; the handling is left to BaseUtil.
	 */
	public CodesetManagerUtil(String userName, String accessKey)
	{
		super(userName, accessKey);
	}

	/**
	 * Updates code value object
	 * @param codeValue
	 * @return
	 */
	public RequestStatus updateCodeValue(CodeValue codeValue ) {		
		return new CodesetService(this).updateCodeValue(codeValue);
	}

	/**
	 * Updates list of code value objects
	 * @param codeValues
	 * @return
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues ) {		
		return new CodesetService(this).updateCodeValues(codeValues);
	}	

	/**
	 * @param codeValue
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus updateCodeValue(CodeValue codeValue, boolean saveExtendedProperties ) {		
		return new CodesetService(this).updateCodeValueWithProperties(codeValue, saveExtendedProperties);
	}

	/**
	 * Updates list of code value objects
	 * @param codeValues
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean saveExtendedProperties) {		
		return new CodesetService(this).updateCodeValuesWithProperties(codeValues, saveExtendedProperties);
	}	

	/**
	 * Updates code value object in the given response format
	 * @param codeValueObj
	 * @return
	 */
	public String updateCodeValueAs(String codeValueObj,boolean saveExtendedProperties, String responseFormat) {		
		return new CodesetService(this).updateCodeValueAsJson(codeValueObj, saveExtendedProperties, responseFormat);
	}

	/**
	 * Updates list of code value objects in the given response format
	 * @param codeValuesObj
	 * @return
	 */
	public String updateCodeValuesAs(String codeValuesObj, boolean saveExtendedProperties, String responseFormat) {		
		return new CodesetService(this).updateCodeValuesAsJson(codeValuesObj, saveExtendedProperties, responseFormat);
	}

	/**
	 * Creates the category object
	 * @param category
	 * @return
	 */
	public RequestStatus createCategory(Category category) {		
		return new CodesetService(this).addCategory(category);
	}	

	/**
	 * Creates the category with minimum set of attributes
	 * @param parentCategoryId
	 * @param categoryType
	 * @param categoryName
	 * @return
	 */
	public RequestStatus createCategory(int parentCategoryId, Type categoryType, String categoryName) {		
		return new CodesetService(this).createCategory(categoryType, parentCategoryId, categoryName);
	}	

	/**
	 * Creates list of category objects
	 * @param categories
	 * @return
	 */
	public RequestStatus createCategories(List<Category> categories ) {		
		return new CodesetService(this).addCategories(categories);
	}	

	/**
	 * Updates the category object
	 * @param category
	 * @return
	 */
	public RequestStatus updateCategory(Category category ) {		
		return new CodesetService(this).updateCategory(category);
	}	

	/**
	 * Updates list of category objects
	 * @param categories
	 * @return
	 */
	public RequestStatus updateCategories(List<Category> categories ) {		
		return new CodesetService(this).updateCategories(categories);
	}	

	/**
	 * Deletes the category by category type and id
	 * @param categoryId
	 * @param categoryType
	 * @return
	 */
	public RequestStatus deleteCategory(int categoryId, Type categoryType ) {		
		return new CodesetService(this).deleteCategory(categoryType, categoryId);
	}	

	/**
	 * Deletes the category
	 * @param category
	 * @return
	 */
	public RequestStatus deleteCategory(Category category) {		
		// Reads the type and id from the given category, so a null category throws
		// NullPointerException before the service is reached.
		return new CodesetService(this).deleteCategory(category.getCategoryType(), category.getId());
	}

	/**
	 * Deletes the category object
	 * @param parentCategoryId
	 * @param categoryType
	 * @param categoryName
	 * @return
	 */
	public RequestStatus deleteCategory(int parentCategoryId, Type categoryType, String categoryName) {		
		return new CodesetService(this).deleteCategoryByName(categoryType, parentCategoryId, categoryName);
	}	

	/**
	 * Deletes list of category objects
	 * @param categoryIds
	 * @param categoryType
	 * @return
	 */
	public RequestStatus deleteCategories(List<Integer> categoryIds, Type categoryType) {		
		return new CodesetService(this).deleteCategories(categoryType, categoryIds);
	}

	/**
	 * Gets the specified category by category id and category type 
	 * @param categoryId
	 * @return
	 */
	public Category getCategory(int categoryId, Type categoryType) {		
		// A fill option of 0 is used when none is given; the same default applies to every
		// overload below that omits fillOptions.
		return getCategory(categoryId, categoryType, 0);
	}

	/**
	 * Gets the specified category with the given fill options
	 * @param categoryId
	 * @param categoryType
	 * @param fillOptions
	 * @return
	 */
	public Category getCategory(int categoryId, Type categoryType, int fillOptions) {		
		return new CodesetService(this).getCategory(categoryType , categoryId, fillOptions);
	}

	/**
	 * Gets the specified category by category type 
	 * @param parentId
	 * @param categoryName
	 * @param categoryType
	 * @return
	 */
	public Category getCategory(int parentId, Type categoryType, String categoryName) {		
		return new CodesetService(this).getCategoryByName(categoryType, parentId, categoryName);
	}	
	
	/**
	 * Gets the specified list of categories by the given category ids and category type
	 * @param categoryIds
	 * @param categoryType
	 * @return
	 */
	public List<Category> getCategories(List<Integer> categoryIds, Type categoryType) {		
		// Sends fill option 0, the same default as the single-category overload.
		return new CodesetService(this).getCategories(categoryType, categoryIds, 0);
	}

	/**
	 * Gets the specified list of categories by the given category ids and category type with the given fill options
	 * @param categoryIds
	 * @param categoryType
	 * @param fillOptions
	 * @return
	 */
	public List<Category> getCategories(List<Integer> categoryIds, Type categoryType, int fillOptions) {		
		return new CodesetService(this).getCategories(categoryType, categoryIds, fillOptions);
	}
	
	/**
	 * Gets the specified category's id by name
	 * @param parentId
	 * @param categoryName
	 * @param categoryType
	 * @return
	 */
	public int getCategoryId(int parentId, Type categoryType, String categoryName) {		
		return new CodesetService(this).getCategoryId(categoryType, parentId, categoryName);
	}

	/**
	 * Creates the codeset
	 * @param codeset
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus createCodeset(Codeset codeset, boolean saveExtendedProperties ) {		
		return new CodesetService(this).addCodeset(codeset, saveExtendedProperties);
	}

	/**
	 * Creates the codeset with the given category 
	 * @param categoryId
	 * @param codeset
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus createCodeset(int categoryId, Codeset codeset, boolean saveExtendedProperties ) {		
		// Changes the caller's codeset object in place; any category id it already held is
		// replaced.
		codeset.setCategoryId(categoryId);
		return new CodesetService(this).addCodeset(codeset, saveExtendedProperties);
	}

	/**
	 * Creates the codeset list
	 * @param codesets
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus createCodesets(List<Codeset> codesets, boolean saveExtendedProperties ) {		
		return new CodesetService(this).addCodesets(codesets, saveExtendedProperties);
	}
		
	/**
	 * Creates the codeset list with the given category 
	 * @param categoryId
	 * @param codesets
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus createCodesets(int categoryId, List<Codeset> codesets, boolean saveExtendedProperties ) {		
		// Overwrites the category id on every codeset in the caller's list before saving, so the
		// caller's objects are changed even if the save fails. A null list throws
		// NullPointerException here, before the service is called.
		codesets.stream().forEach(codeset -> codeset.setCategoryId(categoryId));
		return new CodesetService(this).addCodesets(codesets, saveExtendedProperties);
	}	

	/**
	 * Updates the codeset
	 * @param codeset
	 * @return
	 */
	public RequestStatus updateCodeset(Codeset codeset) {		
		return new CodesetService(this).updateCodeset(codeset);
	}	

	/**
	 * Updates list of code sets
	 * @param codesets
	 * @return
	 */
	public RequestStatus updateCodesets(List<Codeset> codesets) {		
		return new CodesetService(this).updateCodesets(codesets);
	}	
	
	/**
	 * Deletes the codeset
	 * @param codesetId
	 * @return
	 */
	public RequestStatus deleteCodeset(int codesetId ) {		
		// With no version mode given, CURRENT_VERSION is the default.
		return deleteCodeset(codesetId, VersionMode.CURRENT_VERSION);
	}

	/**
	 * Deletes the codeset
	 * @param codeset
	 * @return
	 */
	public RequestStatus deleteCodeset(Codeset codeset) {		
		// Delegates with the codeset's id, so the current version is deleted. A null codeset
		// throws NullPointerException.
		return deleteCodeset(codeset.getId());
	}	

	/**
	 * Deletes specified version of the codeset
	 * @param codesetId
	 * @param versionMode
	 * @return
	 */
	public RequestStatus deleteCodeset(int codesetId , VersionMode versionMode ) {		
		return new CodesetService(this).deleteCodeset(codesetId, versionMode);
	}
	
	/**
	 * Deletes list of codesets
	 * @param codesetIds
	 * @return
	 */
	public RequestStatus deleteCodesets(List<Integer> codesetIds) {	
		// With no version mode given, CURRENT_VERSION is the default for every id in the list.
		return deleteCodesets(codesetIds, VersionMode.CURRENT_VERSION);
	}

	/**
	 * Deletes specified version of codesets
	 * @param codesetIds
	 * @param versionMode
	 * @return
	 */
	public RequestStatus deleteCodesets(List<Integer> codesetIds , VersionMode versionMode ) {		
		return new CodesetService(this).deleteCodesets(codesetIds, versionMode);
	}
	
	/**
	 * Deletes the codesets in the category
	 * @param categoryId
	 * @return
	 */
	public RequestStatus deleteCodesets(int categoryId ) {		
		// Int overload: the argument is a category id, not a codeset id, and CURRENT_VERSION is
		// the default mode.
		return deleteCodesets(categoryId, VersionMode.CURRENT_VERSION);
	}

	/**
	 * Deletes specified version of codesets in the category
	 * @param categoryId
	 * @param versionMode
	 * @return
	 */
	public RequestStatus deleteCodesets(int categoryId , VersionMode versionMode ) {		
		// Deletes every codeset in the category, not one codeset, even though the int parameter
		// matches the single-codeset overload.
		return new CodesetService(this).deleteCategoryCodesets(categoryId, versionMode);
	}	
	
	/**
	 * Deletes the list of codesets with name in the category
	 * @param categoryId
	 * @param codesetNames
	 * @return
	 */
	public RequestStatus deleteCodesets(int categoryId, List<String> codesetNames, VersionMode versionMode) {		
		return new CodesetService(this).deleteCodesetsByNames(categoryId, codesetNames, versionMode);
	}	

	/**
	 * Gets the codeset object
	 * @param codesetId
	 * @return
	 */
	public Codeset getCodeset(int codesetId) {		
		// Fill option 0 is the default here too.
		return getCodeset(codesetId, 0);
	}
		
	/**
	 * Gets the codeset object based on the selected options
	 * @param codesetId
	 * @param fillOptions
	 * @return
	 */
	public Codeset getCodeset(int codesetId, int fillOptions) {		
		return new CodesetService(this).getCodeset(codesetId, fillOptions);
	}

	/**
	 * Gets the codeset object by category
	 * @param categoryId
	 * @param codesetName
	 * @return
	 */
	public Codeset getCodeset(int categoryId, String codesetName ) {		
		// Name lookup within the category, with fill option 0.
		return getCodeset(categoryId, codesetName, 0);
	}

	/**
	 * Gets the codeset object by category and based on the selected options  
	 * @param categoryId
	 * @param codesetName
	 * @param fillOptions
	 * @return
	 */
	public Codeset getCodeset(int categoryId, String codesetName, int fillOptions) {		
		return new CodesetService(this).getCodesetByCategory(categoryId, codesetName, fillOptions);
	}

	/**
	 * Gets the codeset object by category and version  
	 * @param categoryId
	 * @param codesetName
	 * @param codesetVersion
	 * @return
	 */
	public Codeset getCodeset(int categoryId, String codesetName, float codesetVersion) {		
		// The version is a float, so the lookup depends on the exact float value the caller
		// passes. Fill option 0 is the default.
		return getCodeset(categoryId, codesetName, codesetVersion, 0);
	}

	/**
	 * Gets the codeset object by category and version and based on the selected options
	 * @param categoryId
	 * @param codesetName
	 * @param codesetVersion
	 * @param fillOptions
	 * @return
	 */
	public Codeset getCodeset(int categoryId, String codesetName, float codesetVersion, int fillOptions ) {		
		return new CodesetService(this).getCodesetByVersion(categoryId, codesetName, codesetVersion, fillOptions);
	}

	/**
	 * Gets the codeset id by category
	 * @param categoryId
	 * @param codesetName
	 * @return
	 */
	public int getCodesetId(int categoryId, String codesetName ) {		
		return new CodesetService(this).getCodesetIdByCategory(categoryId, codesetName);
	}

	/**
	 * Gets the codesets in the category
	 * @param categoryId
	 * @return
	 */
	public List<Codeset> getCodesets(int categoryId) {		
		// Here the int is a category id; getCodeValues(int) takes a codeset id instead.
		return getCodesets(categoryId, 0);
	}

	/**
	 * Gets the codesets in the category based on the selected options
	 * @param categoryId
	 * @param fillOptions
	 * @return
	 */
	public List<Codeset> getCodesets(int categoryId, int fillOptions) {		
		return new CodesetService(this).getCodesetsByCategoryId(categoryId, fillOptions);
	}

	/**
	 * Gets the codesets for the list of code sets
	 * @param codesetIds
	 * @return
	 */
	public List<Codeset> getCodesets(List<Integer> codesetIds) {		
		// Fill option 0 is the default for the id list.
		return getCodesets(codesetIds, 0);
	}
	
	/**
	 * Gets the codesets for the list of code sets based on the selected options
	 * @param codesetIds
	 * @param fillOptions
	 * @return
	 */
	public List<Codeset> getCodesets(List<Integer> codesetIds, int fillOptions) {		
		return new CodesetService(this).getCodesetsByIds(codesetIds, fillOptions);
	}

	/**
	 * Gets the published codesets for the environment
	 * @param environmentId
	 * @return
	 */
	public List<Codeset> getPublishedCodesets(int environmentId) {		
		return new CodesetService(this).getPublishedCodesets(environmentId);
	}

	/**
	 * Gets the retired codesets for the category
	 * @param categoryId
	 * @return
	 */
	public List<Codeset> getRetiredCodesets(int categoryId) {		
		return new CodesetService(this).getRetiredCodesets(categoryId);
	}

	/**
	 * Gets the all retired codesets
	 * @return
	 */
	public List<Codeset> getAllRetiredCodesets() {		
		return new CodesetService(this).getAccessibleCodesets();
	}

	/**
	 * Publishes the codest to a environment
	 * @param codeset
	 * @return
	 */
	public RequestStatus publishCodeset(Codeset codeset) {		
		return new CodesetService(this).publishCodeset(codeset);
	}

	/**
	 * Publishes list of codesets to a environment
	 * @param codesets
	 * @return
	 */
	public RequestStatus publishCodesets(List<Codeset> codesets) {		
		return new CodesetService(this).publishCodesets(codesets);
	}

	/**
	 * Unpublishes the codest 
	 * @param codesetId
	 * @return
	 */
	public RequestStatus unpublishCodeset(int codesetId) {		
		return new CodesetService(this).unpublishCodeset(codesetId);
	}
	
	/**
	 * Unpublishes the list of code sets
	 * @param codesetIds
	 * @return
	 */
	public RequestStatus unpublishCodesets(List<Integer> codesetIds) {		
		return new CodesetService(this).unpublishCodesets(codesetIds);
	}

	/**
	 * Retires the code set 
	 * @param codesetId
	 * @return
	 */
	public RequestStatus retireCodeset(int codesetId) {		
		return new CodesetService(this).retireCodeset(codesetId);
	}
	
	/**
	 * Retires list of code sets
	 * @param codesetIds
	 * @return
	 */
	public RequestStatus retireCodesets(List<Integer> codesetIds) {		
		return new CodesetService(this).retireCodesets(codesetIds);
	}

	/**
	 * Versions the codeset and creates a new version 
	 * @param codeset
	 * @return
	 */
	public RequestStatus versionCodeset(Codeset codeset) {		
		return new CodesetService(this).versionCodeset(codeset);
	}
	
	/**
	 * Versions the codeset list and creates new versions 
	 * @param codesets
	 * @return
	 */
	public RequestStatus versionCodesets(List<Codeset> codesets) {		
		return new CodesetService(this).versionCodesets(codesets);
	}

	/**
	 * Clones the source code set to target category
	 * @param srcCodesetId
	 * @param tgtCategoryId
	 * @param versionCheck
	 * @return
	 */
	public RequestStatus cloneCodeset(int srcCodesetId, int tgtCategoryId, boolean versionCheck) {		
		// The argument order differs from the service's: versionCheck is passed ahead of
		// tgtCategoryId.
		return new CodesetService(this).cloneCodeset(srcCodesetId, versionCheck, tgtCategoryId);
	}
	
	/**
	 * Creates the environment
	 * @param csmEnvironment
	 * @return
	 */
	public RequestStatus createEnvironment(CSMEnvironment csmEnvironment) {		
		return new CodesetService(this).addEnvironment(csmEnvironment);
	}
	
	/**
	 * Creates the list of environments
	 * @param csmEnvironments
	 * @return
	 */
	public RequestStatus createEnvironments(List<CSMEnvironment> csmEnvironments) {		
		return new CodesetService(this).addEnvironments(csmEnvironments);
	}

	/**
	 * Updates the environment record
	 * @param csmEnvironment
	 * @return
	 */
	public RequestStatus updateEnvironment(CSMEnvironment csmEnvironment) {		
		return new CodesetService(this).updateEnvironment(csmEnvironment);
	}
	
	/**
	 * Gets the environment id by name
	 * @param environmentName
	 * @return
	 */
	public int getEnvironmentId(String environmentName) {		
		return new CodesetService(this).getEnvironmentIdByName(environmentName);
	}

	/**
	 * Gets the environment name by id
	 * @param environmentId
	 * @return
	 */
	public String getEnvironmentName(int environmentId) {		
		return new CodesetService(this).getEnvironmentName(environmentId);
	}

	/**
	 * Gets the environment by id
	 * @param environmentId
	 * @return
	 */
	public CSMEnvironment getEnvironment(int environmentId) {		
		return new CodesetService(this).getEnvironment(environmentId);
	}

	/**
	 * Gets the list of environments
	 * @return
	 */
	public List<CSMEnvironment> getEnvironments() {		
		return new CodesetService(this).getEnvironments();
	}

	/**
	 * Deletes the environment by id
	 * @param environmentId
	 * @return
	 */
	public RequestStatus deleteEnvironment(int environmentId) {		
		return new CodesetService(this).deleteEnvironment(environmentId);
	}

	/**
	 * Deletes the environment
	 * @param csmEnvironment
	 * @return
	 */
	public RequestStatus deleteEnvironment(CSMEnvironment csmEnvironment) {		
		// Only the id of the environment object is used; a null argument throws
		// NullPointerException.
		return new CodesetService(this).deleteEnvironment(csmEnvironment.getId());
	}	

	/**
	 * Deletes the environment by name
	 * @param environmentNames
	 * @return
	 */
	public RequestStatus deleteEnvironment(String environmentNames) {		
		return new CodesetService(this).deleteEnvironmentByName(environmentNames);
	}

	/**
	 * Deletes the list of environments
	 * @param environmentIds
	 * @return
	 */
	public RequestStatus deleteEnvironments(List<Integer> environmentIds) {		
		return new CodesetService(this).deleteEnvironments(environmentIds);
	}
	
	/**
	 * Creates the code value record
	 * @param codeValue
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus addCodeValue(CodeValue codeValue, boolean saveExtendedProperties) {		
		return new CodesetService(this).addCodeValue(codeValue, saveExtendedProperties);
	}

	/**
	 * Creates the code value record in the given code set 
	 * @param codesetId
	 * @param codeValue
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus addCodeValue(int codesetId, CodeValue codeValue, boolean saveExtendedProperties) {		
		// Changes the caller's code value in place; any codeset id it already held is replaced.
		codeValue.setCodesetId(codesetId);
		return new CodesetService(this).addCodeValue(codeValue, saveExtendedProperties);
	}	

	/**
	 * Creates the list of code value records
	 * @param codeValues
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus addCodeValues(List<CodeValue> codeValues, boolean saveExtendedProperties) {		
		return new CodesetService(this).addCodeValues(codeValues, saveExtendedProperties);
	}

	/**
	 * Creates the list of code value records in the given code set 
	 * @param codesetId
	 * @param codeValues
	 * @param saveExtendedProperties
	 * @return
	 */
	public RequestStatus addCodeValues(int codesetId, List<CodeValue> codeValues, boolean saveExtendedProperties) {		
		// Stamps every code value in the list with codesetId before saving, changing the caller's
		// objects. A null list throws NullPointerException before any service call.
		codeValues.stream().forEach(codeValue -> codeValue.setCodesetId(codesetId));
		return new CodesetService(this).addCodeValues(codeValues, saveExtendedProperties);
	}	

	/**
	 * Gets list of code values in the code set 
	 * @param categoryId
	 * @param codesetName
	 * @return
	 */
	public List<CodeValue> getCodeValues(int categoryId, String codesetName) {		
		// Finds the codeset by its name within the category, with fill option 0.
		return getCodeValues(categoryId, codesetName, 0);
	}
	
	/**
	 * Gets list of code values in the code set based on the selected options
	 * @param categoryId
	 * @param codesetName
	 * @param fillOptions
	 * @return
	 */
	public List<CodeValue> getCodeValues(int categoryId, String codesetName, int fillOptions) {		
		return new CodesetService(this).getCodesetCodeValues(categoryId, codesetName, fillOptions);
	}
	
	/**
	 * Gets code values for the code set 
	 * @param codesetId
	 * @return
	 */
	public List<CodeValue> getCodeValues(int codesetId) {		
		// Here the int is a codeset id, unlike getCodesets(int), which takes a category id.
		return getCodeValues(codesetId, 0);
	}

	/**
	 * Gets code values for the code set based on the selected options
	 * @param codesetId
	 * @param fillOptions
	 * @return
	 */
	public List<CodeValue> getCodeValues(int codesetId, int fillOptions) {		
		return new CodesetService(this).getCodeValues(codesetId, fillOptions);
	}
	
	/**
	 * Gets all the logically deleted code values for the codeset
	 * @param codesetId
	 * @return
	 */
	public List<CodeValue> getLogicallyDeletedCodeValues(int codesetId) {		
		return new CodesetService(this).getLogicalDeletedCodeValues(codesetId);
	}

	/**
	 * Restore the logically deleted code values for the codeset
	 * @param codeValueIds
	 * @return
	 */
	public RequestStatus restoreCodeValues(List<Integer> codeValueIds) {		
		return new CodesetService(this).restoreCodeValues(codeValueIds);
	}	

	/**
	 * Deletes the code value
	 * @param codeValueId
	 * @param deleteOption
	 * @return
	 */
	public RequestStatus deleteCodeValue(int codeValueId, DeleteMode deleteOption) {		
		return new CodesetService(this).deleteCodeValue(codeValueId, deleteOption);
	}

	/**
	 * Deletes the list of code values
	 * @param codeValueIds
	 * @param deleteOption
	 * @return
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeValueIds, DeleteMode deleteOption) {		
		return new CodesetService(this).deleteCodeValues(codeValueIds, deleteOption);
	}
	
	/**
	 * Takes a codeset id rather than code value ids and removes all of that codeset's values using
	 * the given delete mode.
	 */
	public RequestStatus deleteCodeValues(int codesetId, DeleteMode deleteMode) {		
		return new CodesetService(this).deleteAllCodeValues(codesetId, deleteMode);
	}

	public RequestStatus importCodesets(int categoryId, ImportHelper importHelper) {		
		return new CodesetService(this).importCodeSets(categoryId, importHelper);
	}

	public RequestStatus importCodeValues(int codesetId, ImportHelper importHelper) {		
		return new CodesetService(this).importCodeValues(codesetId, importHelper);
	}

	public RequestStatus exportCodeValues(int codesetId) {		
		return new CodesetService(this).exportCodeValues(codesetId);
	}

	/**
	 * Picks between two service exports. True includes codesets from nested sub-categories; false
	 * covers only those directly in the category.
	 */
	public RequestStatus exportCodesets(int categoryId, boolean includeSubCategory) {
		if(includeSubCategory) {
			return  new CodesetService(this).exportCategorySubcategoryCodesets(categoryId);
		} else {
			return  new CodesetService(this).exportCategoryCodesets(categoryId);
		}
	}

	public RequestStatus exportAll() {		
		return new CodesetService(this).exportAllCodesets();
	}
	
	public RequestStatus assignCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
		return new CodesetService(this).assignSingleCodeset(nodeType, nodeId, codeset);
	}
	
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Codeset> codesets) {
		return new CodesetService(this).assignCodesetList(nodeType, nodeId, codesets);
	}

	/**
	 * replaceAssignment is forwarded unchanged; its effect on codesets already assigned to the
	 * node is decided by the service.
	 */
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean replaceAssignment) {
		return new CodesetService(this).assignCodesetIds(nodeType, nodeId, codesetIds, replaceAssignment);
	}

	public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId) {
		return new CodesetService(this).unassignCodesets(nodeType, nodeId);
	}
	
	/**
	 * Two-argument form; it calls a different service method from the overload that takes
	 * fillOptions.
	 */
	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId) {
		return new CodesetService(this).getUserCodesets(nodeType, nodeId);
	}

	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId, int fillOptions) {
		return new CodesetService(this).getAssignedCodesetsForUser(nodeType, nodeId, fillOptions);
	}
	
	/**
	 * Resolves valid values for a node, branching on its type. Only SM_COLUMN and BGM_TERM are
	 * handled; any other type ends in an "Invalid nodeType" exception. Each Exception built here
	 * is a checked exception, and it still reaches the caller as that same exception object
	 * through sneakyThrow rather than being wrapped.
	 */
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId) {
		try {
			// This service exists only to read its access token. The token is passed into the
			// SystemManagerUtil or BusinessGlossaryUtil built below, so the other service works
			// under the same credentials.
			CodesetService codesetService = new CodesetService(this);
			switch (nodeType) {
				case SM_COLUMN:
					// Column lookups do no permission or nodeId check here. Whatever the system
					// manager service returns, null or empty included, is passed straight back.
					return new SystemManagerService(new SystemManagerUtil(codesetService.codesetManagerUtil.getAccessToken())).getColumnValidValues(nodeId);
				case BGM_TERM: {
					BusinessGlossaryService glossaryService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetService.codesetManagerUtil.getAccessToken()));
					// The permission check comes first, so a caller without the view permission
					// gets the denial message even when nodeId is invalid. The node id is turned
					// into a string because the check is keyed by object id text.
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID,
							"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view",
							glossaryService.util.getUserDetails())) {
						// Zero and negative ids are rejected before any lookup, so the glossary
						// service is only ever asked about positive ids.
						if (nodeId <= 0) {
							throw new Exception("Invalid nodeId");
						}
						BusinessObject businessObject = glossaryService.getBusinessObject(nodeType, nodeId);
						// A positive id that matches no term is reported with the same "Invalid
						// nodeId" message as a non-positive one.
						if (businessObject == null) {
							throw new Exception("Invalid nodeId");
						}
						CodeHelper codeHelper = new CodeHelper();
						// The helper takes a list of ids and returns a map keyed by id. Only this
						// single id is sent, and its entry is read back with get(nodeId).
						List<Integer> nodeIds = new ArrayList<>();
						nodeIds.add(nodeId);
						// Raw List cast: the element type is not checked here. The entries are
						// returned as CodeValue objects without conversion.
						List validValues = (List) codeHelper.getValidValues(nodeType, nodeIds).get(nodeId);
						// A null entry and an empty list are both treated as "No records found"
						// and thrown. This method therefore never returns an empty list for a
						// term.
						if (validValues != null && !validValues.isEmpty()) {
							return validValues;
						}
						throw new Exception("No records found");
					}
					throw new Exception(glossaryService.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
				}
				default:
					throw new Exception("Invalid nodeType");
			}
		} catch (Throwable t) {
			// checked exceptions are passed on unchanged without being declared
			throw sneakyThrow(t);
		}
	}

	/**
	 * Unlike the two-argument overload, this skips the local permission and id checks and leaves
	 * all handling to the service.
	 */
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int fillOptionsOption) {
		return new CodesetService(this).getValidValues(nodeType, nodeId, fillOptionsOption);
	}

	public String createCategoryAs(String category , String responseFormat) {
		return new CodesetService(this).addCategoryAs(category , responseFormat);
	}

	public String createCategoryAs(int parentId, String categoryType , String categoryName , String responseFormat) {
		return new CodesetService(this).addCategoryByType(parentId, categoryType, categoryName , responseFormat);
	}
	
	public String createCategoriesAs(String categories , String responseFormat) {
		return new CodesetService(this).addCategories(categories , responseFormat);
	}

	public String updateCategoryAs(String category , String responseFormat) {
		return new CodesetService(this).updateCategory(category, responseFormat);
	}

	public String updateCategoriesAs(String categories , String responseFormat) {
		return new CodesetService(this).updateCategories(categories, responseFormat);
	}
	
	public String deleteCategoryAs(int categoryId , String categoryType , String responseFormat) {		
		return new CodesetService(this).deleteCategoryAs(categoryId, categoryType , responseFormat);
	}

	public String deleteCategoryAs(int parentId, String categoryType , String categoryName , String responseFormat) {		
		return new CodesetService(this).deleteCategoryByType(parentId, categoryType, categoryName, responseFormat);
	}
	
	/**
	 * The ids arrive as one string and are parsed by the service, not here.
	 */
	public String deleteCategoriesAs(String categoryIds , String categoryType , String responseFormat) {		
		return new CodesetService(this).deleteCategoriesAs(categoryIds, categoryType , responseFormat);
	}

	public String getCategoryAs(int categoryId, String categoryType, String responseFormat) {		
		return new CodesetService(this).getCategoryAs(categoryId, categoryType, responseFormat);
	}

	public String getCategoryAs(int categoryId, String categoryType, int fillOption, String responseFormat) {		
		return new CodesetService(this).getCategoryVersionAs(categoryId, categoryType, fillOption, responseFormat);
	}
	
	public String getCategoryAs(int parentId, String categoryType , String categoryName , String responseFormat) {		
		return new CodesetService(this).getNamedCategoryAs(parentId, categoryType, categoryName, responseFormat);
	}

	public String getCategoriesAs(String categoryIds , String categoryType , int fillOption, String responseFormat) {		
		return new CodesetService(this).getCategoriesAs(categoryIds, categoryType, fillOption , responseFormat);
	}

	public String getCategoryIdAs(int parentId, String categoryType , String categoryName , String responseFormat) {		
		return new CodesetService(this).getCategoryIdAs(parentId, categoryType, categoryName, responseFormat);
	}
	
	public String createCodesetAs(String codeset , boolean saveExtendedProperties, String responseFormat) {
		return new CodesetService(this).addCodesetAs(codeset , saveExtendedProperties, responseFormat);
	}

	public String createCodesetsAs(String codesets, boolean saveExtendedProperties, String responseFormat) {
		return new CodesetService(this).addCodesetsAs(codesets , saveExtendedProperties, responseFormat);
	}
	
	public String updateCodesetAs(String codeset, String responseFormat) {
		return new CodesetService(this).updateCodesetAs(codeset, responseFormat);
	}

	public String updateCodesetsAs(String codesets, String responseFormat) {
		return new CodesetService(this).updateCodesetsAs(codesets, responseFormat);
	}

	public String deleteCodesetAs(int codesetId , String responseFormat) {
		return new CodesetService(this).deleteCodesetAs(codesetId, responseFormat);
	}
	
	public String deleteCodesetAs(int codesetId , String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodesetVersionAs(codesetId, deleteOption, responseFormat);
	}
	
	/**
	 * The ids arrive as one string and are parsed by the service.
	 */
	public String deleteCodesetsAs(String codesetIds , String responseFormat) {
		return new CodesetService(this).deleteCodesetsAs(codesetIds, responseFormat);
	}
	
	public String deleteCodesetsAs(String codesetIds , String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodesetsVersionAs(codesetIds, deleteOption, responseFormat);
	}
	
	public String deleteCodesetsAs(int categoryId ,  String responseFormat) {
		return new CodesetService(this).activateCodesetAs(categoryId, responseFormat);
	}
	
	/**
	 * deleteOption is passed as text and interpreted by the service.
	 */
	public String deleteCodesetsAs(int categoryId ,  String deleteOption, String responseFormat) {
		return new CodesetService(this).activateCodesetVersionAs(categoryId, deleteOption, responseFormat);
	}

	/**
	 * codesetNames is a single string here, not a list; it is parsed by the service.
	 */
	public String deleteCodesetsAs(int categoryId, String codesetNames, String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodesetsByIdAs(categoryId, codesetNames, deleteOption, responseFormat);
	}
	
	public String getCodesetAs(int codesetId , String responseFormat) {		
		return new CodesetService(this).getCodesetAs(codesetId, responseFormat);
	}

	public String getCodesetAs(int codesetId , int fillOption, String responseFormat) {		
		return new CodesetService(this).getCodesetByVersionAs(codesetId, fillOption, responseFormat);
	}
	
	public String getCodesetAs(int categoryId, String codesetName, String responseFormat) {		
		return new CodesetService(this).getCodesetWithVersionAs(categoryId, codesetName, responseFormat);
	}

	public String getCodesetAs(int categoryId, String codesetName, int fillOption, String responseFormat) {		
		return new CodesetService(this).getCodesetWithIndexAs(categoryId, codesetName, fillOption, responseFormat);
	}

	public String getCodesetAs(int categoryId, String codesetName, float codesetVersion, String responseFormat) {		
		return new CodesetService(this).getCodesetWithScoreAs(categoryId, codesetName, codesetVersion, responseFormat);
	}

	public String getCodesetAs(int categoryId, String codesetName, float codesetVersion, int fillOption, String responseFormat ) {		
		return new CodesetService(this).getCodesetWithScoreVersionAs(categoryId, codesetName, codesetVersion, fillOption, responseFormat);
	}

	public String getCodesetIdAs(int categoryId, String codesetName, String responseFormat ) {		
		return new CodesetService(this).getCodesetIdAs(categoryId, codesetName, responseFormat);
	}
	
	public String getCodesetsAs(int categoryId , String responseFormat) {		
		return new CodesetService(this).getCodesetsAs(categoryId, responseFormat);
	}

	public String getCodesetsAs(int categoryId, int fillOption, String responseFormat) {		
		return new CodesetService(this).getCodesetsByVersionAs(categoryId, fillOption, responseFormat);
	}
	
	/**
	 * The ids arrive as one string and are parsed by the service.
	 */
	public String getCodesetsAs(String codesetIds, String responseFormat) {		
		return new CodesetService(this).getCodesetsFromListAs(codesetIds, responseFormat);
	}

	public String getCodesetsAs(String codesetIds , int fillOption, String responseFormat) {		
		return new CodesetService(this).getCodesetsFromListVersionAs(codesetIds, fillOption, responseFormat);
	}
	
	public String getPublishedCodesetsAs(int environmentId , String responseFormat) {		
		return new CodesetService(this).getPublishedCodesetsAs(environmentId, responseFormat);
	}

	public String getRetiredCodesetsAs(int categoryId , String responseFormat) {		
		return new CodesetService(this).getRetiredCodesetsAs(categoryId, responseFormat);
	}
	
	public String publishCodesetAs(String codeset, String responseFormat) {
		return new CodesetService(this).publishCodesetAs(codeset, responseFormat);
	}

	public String publishCodesetsAs(String codesets, String responseFormat) {
		return new CodesetService(this).publishCodesetsAs(codesets, responseFormat);
	}
	
	public String unpublishCodesetAs(int codesetId, String responseFormat) {
		return new CodesetService(this).unPublishCodesetAs(codesetId, responseFormat);
	}

	public String unpublishCodesetsAs(String codesetIds, String responseFormat) {
		return new CodesetService(this).unPublishCodesetsAs(codesetIds, responseFormat);
	}
	
	public String retireCodesetAs(int codesetId, String responseFormat) {
		return new CodesetService(this).retireCodesetAs(codesetId, responseFormat);
	}
	
	public String retireCodesetsAs(String codesetIds, String responseFormat) {
		return new CodesetService(this).retireCodesetsAs(codesetIds, responseFormat);
	}
	
	public String versionCodesetAs(String codeset, String responseFormat) {
		return new CodesetService(this).versionCodesetAs(codeset, responseFormat);
	}
	
	public String versionCodesetsAs(String codesets, String responseFormat) {
		return new CodesetService(this).versionCodesetsAs(codesets, responseFormat);
	}
	
	/**
	 * The service takes versionCheck before tgtCategoryId, the reverse of this method's order.
	 */
	public String cloneCodesetAs(int srcCodesetId, int tgtCategoryId, boolean versionCheck, String responseFormat) {
		return new CodesetService(this).cloneCodesetAs(srcCodesetId, versionCheck, tgtCategoryId , responseFormat);
	}
	
	public String createEnvironmentAs(String environment, String responseFormat) {
		return new CodesetService(this).addEnvironmentAs(environment, responseFormat);
	}
	
	public String createEnvironmentsAs(String environments, String responseFormat) {
		return new CodesetService(this).addEnvironmentsAs(environments, responseFormat);
	}

	public String updateEnvironmentAs(String environment, String responseFormat) {
		return new CodesetService(this).updateEnvironmentAs(environment, responseFormat);
	}
	
	public String getEnvironmentIdAs(String environmentNames, String responseFormat) {
		return new CodesetService(this).getEnvironmentIdAs(environmentNames, responseFormat);
	}
		
	public String getEnvironmentNameAs(int environmentId, String responseFormat) {
		return new CodesetService(this).getEnvironmentNameAs(environmentId, responseFormat);
	}
	
	public String getEnvironmentAs(int environmentId, String responseFormat) {
		return new CodesetService(this).getEnvironmentAs(environmentId, responseFormat);
	}
	
	public String getEnvironmentsAs(String responseFormat) {
		return new CodesetService(this).getEnvironmentsAs(responseFormat);
	}
	
	public String deleteEnvironmentAs(int environmentId, String responseFormat) {
		return new CodesetService(this).deleteEnvironmentAs(environmentId, responseFormat);
	}
	
	public String deleteEnvironmentAs(String environmentName, String responseFormat) {
		return new CodesetService(this).deleteEnvironmentAs(environmentName, responseFormat);
	}
	
	public String deleteEnvironmentsAs(String environmentIds, String responseFormat) {
		return new CodesetService(this).deleteEnvironmentsAs(environmentIds, responseFormat);
	}
	
	public String addCodeValueAs(String codeValue , boolean saveExtendedProperties, String responseFormat) {
		return new CodesetService(this).addCodeValueAs(codeValue, saveExtendedProperties, responseFormat);
	}

	public String addCodeValuesAs(String codeValues, boolean saveExtendedProperties, String responseFormat) {
		return new CodesetService(this).addCodeValuesWithExtendedPropertiesAs(codeValues, saveExtendedProperties, responseFormat);
	}
	
	public String getCodeValuesAs(int categoryId, String codesetName, String responseFormat ) {		
		return new CodesetService(this).getCodeValuesAs(categoryId, codesetName, responseFormat);
	}

	public String getCodeValuesAs(int codesetId, String responseFormat ) {		
		return new CodesetService(this).getCodeValuesAs(codesetId, responseFormat);
	}

	public String deleteCodeValueAs(int codeValueId , String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodeValueAs(codeValueId, deleteOption, responseFormat);
	}
	
	public String deleteCodeValuesAs(String codeValueIds , String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodeValuesAs(codeValueIds, deleteOption, responseFormat);
	}

	public String deleteCodeValuesAs(int codesetId, String deleteOption, String responseFormat) {
		return new CodesetService(this).deleteCodeValuesAs(codesetId, deleteOption, responseFormat);
	}


	public String importCodesetsAs(int categoryId, String importHelper, String responseFormat) {
		return new CodesetService(this).importCodesetsAs(categoryId, importHelper, responseFormat);
	}
	
	public String importCodeValuesAs(int codesetId, String importHelper, String responseFormat) {
		return new CodesetService(this).importCodeValuesAs(codesetId, importHelper, responseFormat);
	}

	public String exportCodeValuesAs(int codesetId, String responseFormat) {		
		return new CodesetService(this).exportCodeValuesAs(codesetId, responseFormat);
	}
	
	public String exportCodesetsAs(int categoryId, boolean includeSubCategory, String responseFormat) {
		return new CodesetService(this).exportCodesetsAs(categoryId, includeSubCategory, responseFormat);
	}

	public String exportAllAs(String responseFormat) {		
		return new CodesetService(this).exportAllAs(responseFormat);
	}
	
	public String getLogicallyDeletedCodeValuesAs(int codesetId, String responseFormat) {
		return new CodesetService(this).getLogicallyDeletedCodeValuesAs(codesetId, responseFormat);
	}
	
	public String restoreCodeValuesAs(String codeValueIds, String responseFormat) {
		return new CodesetService(this).restoreCodeValuesAs(codeValueIds, responseFormat);
	}
	
	public String getCodeValuesAs(int categoryId, String codesetName, int fillOptions, String responseFormat) {
		return new CodesetService(this).getCodeValuesAs(categoryId, codesetName, fillOptions, responseFormat);
	}

	public String getCodeValuesAs(int codesetId, int fillOptions, String responseFormat) {
		return new CodesetService(this).getCodeValuesAs(codesetId, fillOptions, responseFormat);
	}

	public String getAllRetiredCodesetsAs(String responseFormat) {
		return new CodesetService(this).getAllRetiredCodesetsAs(responseFormat);
	}
	
	/**
	 * The service takes responseFormat first; the remaining arguments are reordered to match.
	 */
	public String assignCodesetAs(String nodeType, int nodeId, String codeset, String responseFormat) {		
		return new CodesetService(this).assignCodesetJson(responseFormat, nodeType, nodeId, codeset);
	}

	public String getAssignedCodesetsAs(String nodeType, int nodeId, int fillOption, String responseFormat) {
		return new CodesetService(this).getAssignedCodesetsJson(nodeType, nodeId, fillOption, responseFormat);
	}

	public String getValidValuesAs(String nodeType, int nodeId, int fillOption, String responseFormat) {
		return new CodesetService(this).getValidValuesJson(nodeType, nodeId, fillOption, responseFormat);
	}
	

	public String assignCodesetsAs(String nodeType, int nodeId, String codesetList, boolean replaceAssignment, String responseFormat) {
		return new CodesetService(this).assignCodesetsJson(nodeType, nodeId, codesetList, replaceAssignment, responseFormat);
	}

	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String responseFormat) {
		return new CodesetService(this).unassignCodesetsJson(nodeType, nodeId, responseFormat);
	}	

	/**
	 * Rethrows any Throwable, checked ones included, without declaring it. The unchecked cast to T
	 * is erased at runtime, so the original exception object reaches the caller unwrapped. The
	 * RuntimeException return type exists only so callers can write "throw sneakyThrow(t)" and
	 * satisfy the compiler's reachability check; the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast is never checked at runtime because T is erased, so this line cannot throw
		// ClassCastException. It simply throws the given object.
		throw (T) t;
	}

}
