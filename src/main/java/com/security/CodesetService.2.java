package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business service class for the codeset manager APIs
 *
 */
public class CodesetService {
    private static final Logger logger = LogManager.getLogger(CodesetService.class);

    public CodesetManagerUtil codesetManagerUtil;

    private ObjectMapper objectMapper;

    /**
     * Checks run in a fixed order and the first failure is returned, so a caller only ever sees
     * one message. Name and value are null-checked first; the later length checks call trim() on
     * every other field, so those fields are expected to be non-null.
     */
    private static RequestStatus validateCodeValue(CodeValue value) {
        RequestStatus<CodeValue> requestStatus = new RequestStatus<>(true);
        if (value.getName() == null || "".equals(value.getName().trim())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code name is mandatory");
            return requestStatus;
        }

        if (value.getValue() == null || "".equals(value.getValue().trim())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code value is mandatory");
            return requestStatus;
        }

        // Limits are measured after trimming, so a 256-character name with surrounding spaces that
        // trims to 255 characters passes.
        if (value.getName().trim().length() > 255) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Name does not allow more than 255 characters");
            return requestStatus;
        }

        if (value.getDescription().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Description does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getValue().trim().length() > 255) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Value does not allow more than 255 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField1().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 1 does not allow more than 4000 characters");
            return requestStatus;
        }
        if (value.getUserDefinedField2().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 2 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField3().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 3 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField4().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 4 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField5().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 5 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField6().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 6 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField7().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 7 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField8().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 8 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField9().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 9 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField10().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 10 does not allow more than 4000 characters");
            return requestStatus;
        }

        // The tilde check is applied only to name, value and description, not to the user defined
        // fields.
        Pattern  p        = Pattern.compile("[~]");
        Matcher  m        = p.matcher(value.getName());
        boolean containscodename = m.find();
        if (containscodename) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Name should not contain Tilde(~)");
            return requestStatus;
        }
        m = p.matcher(value.getValue());
        boolean containscodevalue = m.find();
        if (containscodevalue) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Value should not contain Tilde(~)");
            return requestStatus;
        }
        m = p.matcher(value.getDescription());
        boolean containsdescription = m.find();
        if (containsdescription) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Description should not contain Tilde(~)");
            return requestStatus;
        }

        // An end date needs a start date, but a start date alone is allowed. The before() test is
        // strict, so an end date equal to the start date passes.
        if (value.getStartDate() == null && value.getEndDate() != null) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Start Date cannot be empty");
            return requestStatus;
        } else if (value.getStartDate() != null && value.getEndDate() != null && value.getEndDate().before(value.getStartDate())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("End Date should not be less than Start Date");
            return requestStatus;
        }
        new CodeValueCreator();
        try {
            CodeVo codeVo;
            // The id is looked up as a string. A missing record or an empty codeset id is treated
            // as a new code value, so it passes without the lock checks below.
            codeVo = CodeValueCreator.getCodeValueDetails("" + value.getId());
            if (codeVo == null || "".equals(codeVo.getCodesetId())) {
                return requestStatus;
            } else {
                // The delete flag comparison ignores case, so both "y" and "Y" mark the value as
                // logically deleted.
                if ("y".equalsIgnoreCase(codeVo.getDeleteFlag())) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are logically deleted");
                    return requestStatus;
                }
            }
            ArrayList<Integer> codesetIdsList = new ArrayList<Integer>();
            codesetIdsList.add(Integer.valueOf(codeVo.getCodesetId()));
            RequestStatus status;
            // a successful status means the codeset is retired, archived or published
            status = CodeValueCreator.findLockedCodesets(codesetIdsList);
            if (!status.isRequestSuccess()) {
                return requestStatus;
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are retired/archived/published");
                return requestStatus;
            }
        } catch (DaoException e) {
            logger.error("Exception Occured validateCodeValue method: {}", e.getMessage());
            return requestStatus;
        }
    }

    // ***************************** Category APIs *****************************//

    /**
     * This method used to create Category
     */
    public final RequestStatus addCategory3(Category category) {
        Category.Type          categoryType = category.getCategoryType();
        RequestStatus status;
        status = new RequestStatus<>();
        if (category.getParentId() < 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid parent category id");
            return status;
        }
        String primaryPermission;
        // The permission key depends on both the category type and whether this is a subcategory.
        // Every type other than ENTERPRISE_CODESETS falls through to the codemap keys.
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            primaryPermission = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.entcds.cats.subcat" : "com.ads.mm.permission.cm.entcds.cats.add";
        } else {
            primaryPermission = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.codemaps.cats.subcat" : "com.ads.mm.permission.cm.codemaps.cats.add";
        }

        String objectTypeId;
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            objectTypeId = AMMObjectTypes.CSM_CODESET_CATEGORY_ID;
        } else {
            objectTypeId = AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        }
        String objectTable;
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            objectTable = "CSM_CODESET_CATEGORY";
        } else {
            objectTable = "CSM_CODEMAP_CATEGORY";
        }
        // A top-level category has no root yet, so 0 is used and the object-level check below is
        // skipped.
        int rootCategoryId = (category.getParentId() == 0) ? 0 : getRootCategoryId(category.getParentId(), objectTypeId);

        // && binds tighter than ||. The object permission on the root category applies only to
        // subcategories, while the functional permission is checked in every case.
        if (category.getParentId() != 0 && !PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, primaryPermission)) {
            return codesetManagerUtil.permissionDeniedStatus(primaryPermission);
        }

        // Validation runs only after the permission checks, so a caller without rights gets a
        // permission message even for invalid input.
        status = validateCategory2(category);
        if (!status.isRequestSuccess()) {
            return status;
        }

        String             msg;
        CategoryVo         catVo;
        CodeMappingCategory mappingCategory;
        // Each type goes to its own helper and value object. Any other type leaves the validation
        // status as it is.
        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            catVo               = new CategoryVo();
            CategoryHelper chprErs = new CategoryHelper(this.codesetManagerUtil.getUserDetails());
            catVo  = toCategoryVo(category, catVo);
            status = chprErs.addCategory(catVo);
            if (status.isRequestSuccess()) {
                msg = "Category added successfully";
                status.setStatusMessage(msg);
            }
            break;
        case CODESET_MAPPINGS:
            mappingCategory     = new CodeMappingCategory();
            CategoryUserHelper userHelper = new CategoryUserHelper(this.codesetManagerUtil.getUserDetails());
            mappingCategory = toCodeMappingCategory(category, mappingCategory);
            status          = userHelper.addCategory(mappingCategory);
            if (status.isRequestSuccess()) {
                msg = "Category added successfully";
                status.setStatusMessage(msg);
            }
            break;
        default:
            break;
        }
        return status;
    }

    /**
     * This method used to create Category if category name and parent category ID are provided
     */
    public final RequestStatus createCategory(Category.Type categoryType, int parentId, String name) {
        Category category = new Category();
        category.setParentId(parentId);
        category.setName(name);
        category.setCategoryType(categoryType);
        category.setDescription("");
        return addCategory3(category);
    }

    /**
     * This method used to create multiple Categories
     */
    public final RequestStatus addCategories(List<Category> categories) {
        RequestStatus status = new RequestStatus<>();

        String loggedInUser        = this.codesetManagerUtil.getUserDetails().getUserId();

        // Audit fields are stamped on every input category before validation, including ones that
        // are later rejected.
        categories.stream().forEach(category -> {
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(loggedInUser);
            auditHistory.setLastModifiedBy(loggedInUser);
            category.setAuditHistory(auditHistory);
        });
        List<Category> validIds         = new ArrayList<>();
        List<String>        invalidIds       = new ArrayList<>();

        // The key is name plus ":" plus parent id, so the same name under different parents is not
        // a duplicate. For example, "A:3" and "A:4" are both allowed.
        ArrayList<String>   categoryNameList = new ArrayList<>();
        categories.forEach(category -> {
            categoryNameList.add(category.getName() + ":" + category.getParentId());
        });

        for (Category category : categories) {
            String objectTypeId;
            objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                                   : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;

            String objectTable;
            objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                                  : "CSM_CODEMAP_CATEGORY";
            int rootCategoryId;
            rootCategoryId = (category.getParentId() == 0) ? 0 : getRootCategoryId(category.getParentId(), objectTypeId);

            String add_or_subcat;
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                add_or_subcat = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.entcds.cats.subcat"
                                                                            : "com.ads.mm.permission.cm.entcds.cats.add";
            } else {
                add_or_subcat = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.codemaps.cats.subcat"
                                                                                    : "com.ads.mm.permission.cm.codemaps.cats.add";
            }
            String visibility_input = add_or_subcat;

            // Same precedence as in addCategory3: object permission only for subcategories,
            // functional permission always.
            if (category.getParentId() != 0 && !PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                                                       codesetManagerUtil.getUserDetails().getUserId())
                    || !PermissionChecker.hasPermission(codesetManagerUtil, visibility_input)) {
                status = codesetManagerUtil.permissionDeniedStatus(visibility_input);
                invalidIds.add(category.getName() + "--" + status.getStatusMessage());
                continue;
            }
            status = validateCategory2(category);

            if (status.isRequestSuccess()) {
                validIds.add(category);
            } else {
                invalidIds.add(category.getName() + "--" + status.getStatusMessage());
            }

            // frequency() counts over the whole input list, so every copy of a duplicated
            // name:parent pair is rejected, not only the later ones. A category that also failed
            // validation is listed twice.
            if (!ApplicationUtil.isNullOrEmpty(category.getName()) && Collections.frequency(categoryNameList,
                                                                                           category.getName() + ":" + category.getParentId()) > 1) {
                invalidIds.add(category.getName() + "--" + "same category name found in the list");
                // remove() drops the first element equal to this category. If validation already
                // failed, nothing is removed.
                validIds.remove(category);
            }
        }

        List<Category> userCategories         = validIds.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.CODESET_MAPPINGS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        List<Category> enterpriseCodesetList = validIds.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Whatever status the loop left behind is forced to failure, so the result is "Failed"
        // unless one of the helper calls below succeeds.
        status.setRequestSuccess(false);
        if (enterpriseCodesetList != null && !enterpriseCodesetList.isEmpty()) {
            CategoryHelper helper = new CategoryHelper(codesetManagerUtil.getUserDetails());

            List<CategoryVo> categoryVoList = new ArrayList<>();

            List<Category>   enterpriseCopy = enterpriseCodesetList;

            // Each value object is built with the parent id as a string, then passed through
            // processCategoryVo16 and then processCategoryVo15, in that order.
            enterpriseCopy.stream().map(category -> {
                CategoryVo vo;
                vo = new CategoryVo();
                vo.setCategoryName(category.getName());
                vo.setDescription(category.getDescription());
                vo.setParentCategoryId(category.getParentId() + "");
                return vo;
            }).map(vo -> {
                vo = processCategoryVo16(vo);
                return vo;
            }).map(vo -> {
                vo = processCategoryVo15(vo);
                return vo;
            }).forEach(vo -> {
                categoryVoList.add(vo);
            });

            status = helper.addCategories(categoryVoList, null, false);
        }
        // If both types are present, this status replaces the enterprise result, so the reported
        // success reflects only the codemap batch.
        if (userCategories != null && !userCategories.isEmpty()) {
            new CategoryUserHelper();
            status = CategoryUserHelper.addCategories(userCategories, null, false);
        }
        // The invalid list is attached to whatever status is final, whether it succeeded or
        // failed.
        if (!invalidIds.isEmpty()) {
            HashMap<String, List<String>> invalidIdMap = new HashMap<>();
            invalidIdMap.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidIdMap);
        }
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Categories added successfully");
        } else {
            status.setStatusMessage("Failed to add categories");
        }
        return status;
    }

    /**
     * This method used to update Category
     */
    public final RequestStatus updateCategory(Category category) {
        RequestStatus status;
        status = new RequestStatus<>();

        if (category.getId() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Category id is mandatory");
            return status;
        }
        if (category.getParentId() < 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid parent category id");
            return status;
        }

        String objectTypeId;
        objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                               : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        String objectTable;
        objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                              : "CSM_CODEMAP_CATEGORY";
        int rootCategoryId;
        // With parent 0 the category is its own root. Otherwise the root is resolved from the
        // category's own id, not from the parent id.
        rootCategoryId = (category.getParentId() == 0) ? category.getId() : getRootCategoryId(category.getId(), objectTypeId);

        String edit_cats_input;
        edit_cats_input = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.edit"
                                                                                                  : "com.ads.mm.permission.cm.codemaps.cats.edit";

        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, edit_cats_input)) {
            return codesetManagerUtil.permissionDeniedStatus(edit_cats_input);
        }

        status = validateCategory2(category);
        if (!status.isRequestSuccess()) {
            return status;
        }

        // Uniqueness is checked only when the name changes, ignoring case. A rename that changes
        // case alone skips the availability check.
        CategoryHelper categoryHelper = new CategoryHelper();
        CategoryVo existingCategory = categoryHelper.getCategoryDetails("" + category.getId());
        if (!existingCategory.getCategoryName().equalsIgnoreCase(category.getName())) {
            CategoryHelper subCategoryHelper       = new CategoryHelper();
            // The check is scoped to the target parent id, so moving a category under a parent
            // that already holds the name is rejected.
            boolean             isNameAvailable = subCategoryHelper.validateCategory(category.getName(), "show", null, category.getParentId());

            if (!isNameAvailable) {
                return new RequestStatus<>(false, category.getName() + " already exists");
            }
        }

        String msg;
        boolean isUpdated;

        Category.Type categoryType = category.getCategoryType();

        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            CategoryHelper helper = new CategoryHelper();
            isUpdated = helper.editCategory(toCategoryVo(category, new CategoryVo()));
            if (isUpdated) {

                msg = "Category updated successfully";
                status.setRequestSuccess(true);
                status.setStatusMessage(msg);
            } else {
                status.setRequestSuccess(false);
            }
            break;
        case CODESET_MAPPINGS:
            new CategoryUserHelper();
            status = CategoryUserHelper.updateCategory(toCodeMappingCategory(category, new CodeMappingCategory()));
            if (status.isRequestSuccess()) {
                msg = "Category updated successfully";
                status.setStatusMessage(msg);
            }
            break;
        default:
            break;
        }
        // Any failure, including an unknown type, replaces the message with the generic one.
        if (!status.isRequestSuccess()) {
            status.setStatusMessage("Failed to update category");
        }
        return status;
    }

    /**
     * Used to update multiple categories
     */
    public final RequestStatus updateCategories(List<Category> categories) {
        RequestStatus status;
        status = new RequestStatus<>();

        String                       loggedInUser = this.codesetManagerUtil.getUserDetails().getUserId();

        categories.stream().forEach(category -> {
            AuditHistory auditHistory2 = new AuditHistory();
            auditHistory2.setLastModifiedBy(loggedInUser);
            category.setAuditHistory(auditHistory2);
        });
        List<Category> validCategories = new ArrayList<>();
        List<String>   invalidIds      = new ArrayList<>();
        List<String>   categoryNames   = new ArrayList<>();
        CategoryHelper helper          = new CategoryHelper();

        for (Category category : categories) {
            String objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                                          : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
            String objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                                         : "CSM_CODEMAP_CATEGORY";
            // The root is resolved from the category's id here too. This lookup and the permission
            // check run before the id <= 0 check below.
            int rootCategoryId = (category.getParentId() == 0) ? category.getId() : getRootCategoryId(category.getId(), objectTypeId);

            String edit_cats_input = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.edit"
                                                                                                             : "com.ads.mm.permission.cm.codemaps.cats.edit";

            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                       codesetManagerUtil.getUserDetails().getUserId())
                    || !PermissionChecker.hasPermission(codesetManagerUtil, edit_cats_input)) {
                status = codesetManagerUtil.permissionDeniedStatus(edit_cats_input);
                invalidIds.add(category.getId() + "--" + status.getStatusMessage());
                continue;
            }
            if (category.getId() <= 0) {
                invalidIds.add(category.getName() + "--" + "Category id is mandatory");
                continue;
            }
            status = validateCategory2(category);

            if (!status.isRequestSuccess()) {
                invalidIds.add(category.getId() + "--" + status.getStatusMessage());
                continue;
            }
            // Unlike addCategories, the first occurrence of a name:parent pair is kept and only
            // the later copies are rejected.
            if (categoryNames.contains(category.getName() + ":" + category.getParentId())) {
                invalidIds.add(category.getName() + "--" + "same category name found in the given list");
                continue;
            }
            categoryNames.add(category.getName() + ":" + category.getParentId());
            validCategories.add(category);
        }

        List<Category> userCategories         = validCategories.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.CODESET_MAPPINGS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        List<Category> enterpriseCodesetList = validCategories.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Forced to failure so that an empty batch reports "Failed to update categories".
        status.setRequestSuccess(false);
        if (enterpriseCodesetList != null && !enterpriseCodesetList.isEmpty()) {
            status = helper.updateCategories(enterpriseCodesetList, null, false);
        }

        // When both types are present, this result overwrites the enterprise result.
        if (userCategories != null && !userCategories.isEmpty()) {
            new CategoryUserHelper();
            status = CategoryUserHelper.updateCategories(userCategories, null, false);
            if (status.isRequestSuccess()) {
                status.setStatusMessage("Categories updated successfully");
            }
        }

        if (!invalidIds.isEmpty()) {
            HashMap<String, List<String>> invalidIdMap = new HashMap<>();
            invalidIdMap.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidIdMap);
        }
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Categories updated successfully");
        }
        if (!status.isRequestSuccess()) {
            status.setStatusMessage("Failed to update categories");
        }
        return status;
    }

    /**
     * This method used to delete Category
     */
    public final RequestStatus deleteCategory4(Category.Type categoryType, int categoryId) {
        boolean status;
        String success;
        String failed;
        RequestStatus<?> requestStatus = new RequestStatus<>();
        int              rootCategoryId;

        String objectTypeId;
        objectTypeId = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
            : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;

        String objectTable;
        objectTable      = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
        rootCategoryId   = 0;
        if (categoryId != 0) {
            CategoryHelper helper   = new CategoryHelper();
            CategoryVo     vo       = helper.getCategoryDetails("" + categoryId);
            if (ApplicationUtil.isNullOrEmpty(vo.getCategoryName())) {
                return new RequestStatus<>(false, "Invalid category id");
            }
            rootCategoryId = getRootCategoryId(categoryId, objectTypeId);
        }

        String          delete_cats_input;
        delete_cats_input = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.delete"
                                                                                    : "com.ads.mm.permission.cm.codemaps.cats.delete";
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, delete_cats_input)) {

            return codesetManagerUtil.permissionDeniedStatus(delete_cats_input);
        }

        CodesetHelper codesetHelper;
        boolean       isEligibleForDelete;
        // Deletion is refused while the category still holds codesets, codemaps or subcategories,
        // and the eligibility check always runs before the delete.
        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            codesetHelper = new CodesetHelper();
            isEligibleForDelete = codesetHelper.isCategoryEligibleForDelete("" + categoryId);

            if (!isEligibleForDelete) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category cannot be deleted as it contains codesets or subcategories");
                return requestStatus;
            }
            CategoryHelper chelper = new CategoryHelper();
            status = chelper.deleteCategory("" + categoryId);

            if (status) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Category deleted successfully");
                return requestStatus;
            }
            requestStatus.setRequestSuccess(false);
            break;
        case CODESET_MAPPINGS:
            CodesetMapHelper     mapHelper = new CodesetMapHelper();
            isEligibleForDelete = mapHelper.isCategoryEligibleForDelete("" + categoryId);
            if (!isEligibleForDelete) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category cannot be deleted as it contains codemaps or subcategories");
                return requestStatus;
            }
            new CategoryUserHelper();
            CodeMappingCategory    vo         = new CodeMappingCategory();
            vo.setCategoryId(categoryId);
            requestStatus = CategoryUserHelper.deleteCategory(vo);
            if (requestStatus.isRequestSuccess()) {
                success = "Category deleted successfully";
                requestStatus.setStatusMessage(success);
                return requestStatus;
            }
            break;
        // Any other type returns the initial status with no message set.
        default:
            return requestStatus;
        }
        // Both branches reach this point only when the helper delete fails.
        failed = "Failed to delete category";
        requestStatus.setStatusMessage(failed);
        return requestStatus;
    }

}
