package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.Category.Type;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);

	public CodesetManagerUtil codesetManagerUtil;

	private ObjectMapper objectMapper;

	private SimpleDateFormat dateFormat;

	/**
	 * Deletes the category found by name under the given parent, if the user may delete it and it holds
	 * no codesets, codemaps or subcategories.
	 */
	public final RequestStatus deleteCategory(Type categoryType, int parentCategoryId, String categoryName) {
		RequestStatus response = new RequestStatus<>();
		if (ApplicationUtil.isNullOrEmpty(categoryName)) {
			response.setRequestSuccess(false);
			response.setStatusMessage("Category name cannot be empty");
			return response;
		} else if (parentCategoryId < 0) {
			response.setRequestSuccess(false);
			response.setStatusMessage("Invalid parentCategoryId");
			return response;
		}
		int categoryId = 0;
		int rootCategoryId;
		String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
				: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
				: "CSM_CODEMAP_CATEGORY";
		CategoryHelper categoryHelper = new CategoryHelper();
		// The id is looked up with CategoryHelper for both types; the codemap branch repeats the
		// lookup with CategoryUserHelper and overwrites it. A zero id here reaches the permission
		// check before the "Invalid parentCategoryId or categoryName" result.
		categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
		// The permission check is made against the root of the category's tree, not the category
		// itself, so access granted on a root covers every category beneath it.
		rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
		String deleteCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
				? "com.ads.mm.permission.cm.entcds.cats.delete"
				: "com.ads.mm.permission.cm.codemaps.cats.delete";
		// Both checks must pass: object permission on the root category for this user, and the
		// global delete permission. Failing either returns the permission-denied status before any
		// lookup of contents or deletion.
		if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
				codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(codesetManagerUtil, deleteCategoryPermission)) {
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				if (categoryId > 0) {

					CodesetHelper helper = new CodesetHelper();
					boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
					if (!isCodesetEligibleForDelete) {
						response.setRequestSuccess(false);
						response.setStatusMessage(
								"Category cannot be deleted as it contains codesets or subcategories");
						return response;
					}
					boolean isDeleteSuccess = categoryHelper.deleteCategory(categoryId + "");
					if (isDeleteSuccess) {
						response.setRequestSuccess(true);
						response.setStatusMessage("Category deleted successfully");
					} else {
						response.setRequestSuccess(false);
						response.setStatusMessage("Failed to delete category");
					}
				} else {
					response.setRequestSuccess(false);
					response.setStatusMessage("Invalid parentCategoryId or categoryName");
					return response;
				}
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper = new CategoryUserHelper();
				// This lookup replaces the id found earlier, so the eligibility check and the
				// delete below use the codemap category's id.
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
				if (categoryId > 0) {
					CodesetMapHelper helper = new CodesetMapHelper();
					boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
					if (!isCodesetEligibleForDelete) {
						response.setRequestSuccess(false);
						response.setStatusMessage(
								"Category cannot be deleted as it contains codemaps or subcategories");
						return response;
					}
					CodeMappingCategory categoryVo = new CodeMappingCategory();
					categoryVo.setCategoryId(categoryId);
					// The helper's status replaces the response built so far; only its message is
					// rewritten below, and its success flag is kept as returned.
					response = userHelper.deleteCategory(categoryVo);
					if (response.isRequestSuccess())
						response.setStatusMessage("Category deleted successfully");
					else {
						response.setStatusMessage("Failed to delete category");
					}

				} else {
					response.setRequestSuccess(false);
					response.setStatusMessage("Invalid parentCategoryId or categoryName");
					return response;
				}
				break;
			default:

			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus(deleteCategoryPermission);
		}
		return response;
	}

	/**
	 * Deletes the given categories; ids the user may not delete or that cannot be deleted are reported in
	 * the user object under INVALID_IDS and FAILED_IDS.
	 */
	public final RequestStatus deleteCategories(Type categoryType, List<Integer> categoryIds) {
		RequestStatus response = new RequestStatus<>();
		if (ApplicationUtil.isNullOrEmpty(categoryType)) {
			response.setRequestSuccess(false);
			response.setStatusMessage("categoryType is mandatory");
			return response;
		} else {
			List<Integer> categoryIdList = new ArrayList<>();
			List<Integer> successDeleteIds = new ArrayList<>();
			List<String> invalidIds = new ArrayList<>();
			List<String> deleteFailedIds = new ArrayList<>();

			// Zero ids are dropped silently and reported nowhere. Each remaining id gets its own
			// permission check, so one request may mix allowed and refused ids.
			categoryIds.stream().filter(id -> id != 0).forEachOrdered((categoryId) -> {
				int rootCategoryId;
				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
				String deleteCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.delete"
						: "com.ads.mm.permission.cm.codemaps.cats.delete";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, deleteCategoryPermission)) {

					CategoryHelper veryCategoryHelper = new CategoryHelper();
					CategoryVo categoryDetails = veryCategoryHelper.getCategoryDetails(categoryId + "");
					// A category whose details come back with no name is treated as not existing
					// and reported under INVALID_IDS.
					if (!ApplicationUtil.isNullOrEmpty(categoryDetails.getCategoryName())) {
						categoryIdList.add(categoryId);
					} else {
						invalidIds.add(categoryId + "--" + "Please Provide valid Id");
					}
				} else {
					invalidIds.add(categoryId + "--" + "Don't have permission to delete");
				}
			});

			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				if (categoryIdList.size() > 0) {
					CategoryHelper categoryHelper = new CategoryHelper();
					CodesetHelper helper = new CodesetHelper();
					for (int categoryId : categoryIdList) {
						boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
						if (isCodesetEligibleForDelete) {
							successDeleteIds.add(categoryId);
						} else {
							deleteFailedIds
									.add(categoryId + "--" + "Category cannot be deleted either it contains"
											+ " code values or sub categories");
						}
					}
					// Only the ids that passed both the permission and eligibility checks are
					// deleted. When no id passed, the response stays the fresh status created
					// above, and the message below reports the result from that status.
					response = categoryHelper.deleteCategories(successDeleteIds);
				}
				break;
			case CODESET_MAPPINGS:
				if (categoryIdList.size() > 0) {
					CategoryUserHelper userHelper = new CategoryUserHelper();
					CodesetMapHelper helper = new CodesetMapHelper();
					for (int categoryId : categoryIdList) {
						boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
						if (isCodesetEligibleForDelete) {
							successDeleteIds.add(categoryId);
						} else {
							deleteFailedIds
									.add(categoryId + "--" + "Category cannot be deleted either it contains"
											+ " code maps or sub categories");
						}
					}
					response = userHelper.deleteCategories(successDeleteIds);

				}
				break;
			default:
				break;
			}

			// The user object is set only when some id was refused or failed. Both keys are always
			// present then, even if one list is empty, e.g. three ids with one refused gives
			// INVALID_IDS of size 1 and FAILED_IDS of size 0.
			if (!invalidIds.isEmpty() || !deleteFailedIds.isEmpty()) {
				Map<String, List<String>> userObjMap = new HashMap<>();
				userObjMap.put("INVALID_IDS", invalidIds);
				userObjMap.put("FAILED_IDS", deleteFailedIds);
				response.setUserObject(userObjMap);
			}

			// The message follows only the delete call's success flag, so a partly refused request
			// can still read "Categories deleted successfully" while the user object lists the
			// refused ids.
			if (response.isRequestSuccess()) {
				response.setStatusMessage("Categories deleted successfully");
			} else {
				response.setStatusMessage("Failed to delete categories");
			}
		}
		return response;
	}

	/**
	 * Returns the category with the given id, with its codesets when the fill options ask for them.
	 */
	public final Category getCategory(Type categoryType, int categoryId, int fillOptions) throws Exception {
		if (categoryId > 0) {
			Category category = null;
			CategoryHelper categoryHelper;
			int rootCategoryId;
			String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
					? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
					: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
					: "CSM_CODEMAP_CATEGORY";
			rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
			// A root id of zero or less means the category was not found in the tree for this
			// object type, and is reported as an invalid id rather than as a permission failure.
			if (rootCategoryId > 0) {
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					CategoryUserHelper userHelper;
					CodeMappingCategory categoryVo;
					switch (categoryType) {
					case ENTERPRISE_CODESETS:
						categoryHelper = new CategoryHelper();
						CategoryVo categoryFullVo = categoryHelper.getCategoryDetails(categoryId + "");
						category = copyCategoryVoToCategory(new Category(), categoryFullVo);
						// Codesets are added only for enterprise codesets and only when the
						// CODE_SETS bit is set in fillOptions; the codemap branch ignores
						// fillOptions.
						boolean isCodeSetFillOptions = APIConstants.isTypeFound(fillOptions,
								APIConstants.CSMFillOptions.CODE_SETS.toInt());
						if (isCodeSetFillOptions) {
							List<Codeset> codesets = getCodesetsByCategoryId(categoryId, fillOptions);
							category.setCodesets(codesets);
						}
						break;
					case CODESET_MAPPINGS:
						userHelper = new CategoryUserHelper();

						categoryVo = new CodeMappingCategory();
						categoryVo.setCategoryId(categoryId);

						categoryVo = userHelper.getCategoryDetails(categoryVo);

						category = copyCodeMappingCategoryToCategory(new Category(), categoryVo);
						break;
					default:
						break;
					}
				} else {
					// Permission failures are thrown as plain exceptions carrying the
					// permission-denied message, unlike the delete methods, which return a status.
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}
			} else {
				throw new Exception("Invalid Category Id");
			}
			return category;
		} else {
			throw new Exception("Category id is mandatory");
		}
	}

	/**
	 * Returns the category found by name under the given parent.
	 */
	public final Category getCategoryByName(Type categoryType, int parentCategoryId, String categoryName)
			throws Exception {

		if (!ApplicationUtil.isNullOrEmpty(categoryName)) {
			int categoryId = 0;
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper0 = new CategoryHelper();
				categoryId = categoryHelper0.getCategoryId(parentCategoryId, categoryName);
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper0 = new CategoryUserHelper();
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
				break;
			default:
				break;
			}
			// A zero id means no category has this name under the parent; negative values are not
			// caught here and go on to the permission check.
			if (categoryId != 0) {
				Category category = null;
				CategoryHelper categoryHelper;
				int rootCategoryId;

				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);

				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";

				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {

					CategoryUserHelper userHelper;
					CodeMappingCategory categoryVo;
					switch (categoryType) {
					case ENTERPRISE_CODESETS:
						categoryHelper = new CategoryHelper();
						CategoryVo categoryFullVo = categoryHelper.getCategoryDetails(categoryId + "");
						category = copyCategoryVoToCategory(new Category(), categoryFullVo);
						break;
					case CODESET_MAPPINGS:
						userHelper = new CategoryUserHelper();
						// The id is looked up again with the same arguments as above; the category
						// details are read by this id.
						categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
						categoryVo = new CodeMappingCategory();
						categoryVo.setCategoryId(categoryId);
						categoryVo = userHelper.getCategoryDetails(categoryVo);
						category = copyCodeMappingCategoryToCategory(new Category(), categoryVo);
						break;
					default:
						break;
					}
				} else {
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}

				return category;
			} else {
				throw new Exception("Invalid ParentId or Category Name");
			}
		} else {
			throw new Exception("Category name is mandatory");
		}

	}

	/**
	 * Returns the categories the user may view among the given ids, with their codesets when the fill
	 * options ask for them.
	 */
	public final List<Category> getCategories(Type categoryType, List<Integer> categoryIds, int fillOptions)
			throws Exception {
		List<Category> categories = null;
		List<Integer> categoryIdList = new ArrayList<>();
		// Ids the user may not view, or whose root cannot be found, are dropped without being
		// reported. The caller learns of them only when none remain, through the exception below.
		categoryIds.forEach(categoryId -> {
			int rootCategoryId;
			String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
					? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
					: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
					: "CSM_CODEMAP_CATEGORY";
			rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
			if (rootCategoryId > 0) {
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					categoryIdList.add(categoryId);
				}
			}
		});
		if (categoryIdList.isEmpty()) {
			throw new Exception("Given categoryIds don't have permission or invalid.");
		}
		switch (categoryType) {
		case ENTERPRISE_CODESETS:
			CategoryHelper categoryHelper = new CategoryHelper();
			categories = categoryHelper.getCategories(categoryIdList);
			boolean isCodeSetFillOptions = APIConstants.isTypeFound(fillOptions,
					APIConstants.CSMFillOptions.CODE_SETS.toInt());
			if (categories != null && !categories.isEmpty() && isCodeSetFillOptions) {
				boolean isValueFillOptions = APIConstants.isTypeFound(fillOptions,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				boolean isValueExtFillOptions = APIConstants.isTypeFound(fillOptions,
						APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
				// Code values are filled only when the caller asks for them and also holds the
				// code view permission; otherwise codesets come back without values and no error
				// is raised.
				if (isValueFillOptions && !PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
					isValueFillOptions = false;
				}
				CodesetHelper helper = new CodesetHelper();
				HashMap<Integer, List<Codeset>> codesetsByCategoryIds = helper.getCodesetsByCategoryIds(
						(ArrayList<Integer>) categoryIdList, isValueFillOptions, isValueExtFillOptions);
				if (codesetsByCategoryIds != null && !codesetsByCategoryIds.isEmpty()) {
					categories.stream().forEach(c -> {
						// Categories with no entry in the map keep whatever codesets the helper
						// set, so a category with no codesets is left untouched rather than given
						// an empty list.
						List<Codeset> codesets = codesetsByCategoryIds.get(c.getId());
						if (codesets != null && !codesets.isEmpty()) {
							c.setCodesets(codesets);
						}
					});
				}
			}
			break;
		case CODESET_MAPPINGS:
			CategoryUserHelper userHelper = new CategoryUserHelper();
			categories = CategoryUserHelper.getCategories(categoryIdList);
			break;
		}

		// A null result passes through; only an empty list is treated as all ids invalid.
		if (categories != null && categories.isEmpty()) {
			throw new Exception("Given category ids are invalid.");
		}
		return categories;
	}

	/**
	 * Returns the id of the category found by name under the given parent, if the user may view it.
	 */
	public final int getCategoryId(Type categoryType, int parentCategoryId, String categoryName) throws Exception {
		int categoryId = 0;
		if (!ApplicationUtil.isNullOrEmpty(categoryName)) {
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper();
				categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper = new CategoryUserHelper();
				// There is no break after this case, so it falls into default, which only breaks;
				// the result is the same as with a break.
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
			default:
				break;
			}
			// A zero id is reported as a bad parent or name before any permission check, so a
			// caller without view rights can still tell which names exist.
			if (categoryId != 0) {
				int rootCategoryId;
				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					return categoryId;
				} else {
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}
			} else {
				throw new Exception("Invalid ParentId or Category Name");
			}
		} else {
			throw new Exception("Category name is mandatory");
		}
	}

	/**
	 * Adds the codeset to its category and, when asked, its code values as well.
	 */
	public final RequestStatus addCodeset(Codeset codeset, boolean isCodeset) {
		// Validation runs first so that a missing or bad category id is rejected before the root
		// lookup below.
		RequestStatus requestStatus = validateCodeset(codeset, "ADD");
		if (!requestStatus.isRequestSuccess())
			return requestStatus;
		int rootCategoryId = getRootCategoryId(codeset.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		// A root id of zero means the category could not be placed in the codeset tree and is
		// reported as not existing.
		if (rootCategoryId == 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Category id " + codeset.getCategoryId() + " does not exist's");
			return requestStatus;
		}
		String permissionKey = "CSM_CODESET_CATEGORY";

		if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
				codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
			// The name is trimmed before the duplicate check so that names that differ only by
			// surrounding spaces count as duplicates.
			codeset.setName(codeset.getName().trim());
			CodesetVo codesetVo = toCodesetVo(codeset, new CodesetVo(), true);
			CodesetHelper codesetHelper = new CodesetHelper();
			// A failed duplicate check is reported as an existing name, whatever the helper's own
			// message was.
			requestStatus = codesetHelper.checkForDuplicates(codesetVo.getCodesetName(), codesetVo.getCategoryId(),
					"show", "");
			if (requestStatus.isRequestSuccess()) {
				requestStatus = codesetHelper.addCodeset(codesetVo, codeset.getCategoryId() + "");
				if (requestStatus.isRequestSuccess() && isCodeset) {
					List<CodeValue> codeValues = codeset.getCodeValues();
					if (codeValues != null && !codeValues.isEmpty()) {
						// After a successful add, the helper's user object is expected to hold the
						// new codeset id as a numeric string; a null or non-numeric value makes
						// parseInt throw here.
						String codesetId = (String) requestStatus.getUserObject();
						codeValues.forEach((c) -> {
							c.setCodesetId(Integer.parseInt(codesetId));
						});
						// Code values are added only when isCodeset is true and the list is not
						// empty. Their result replaces the user object and message, but the
						// success flag stays that of the codeset add, so a codeset can be reported
						// as added while its values failed.
						RequestStatus<?> addCodeValuesResponse = addCodeValues(codeValues, false);
						if (addCodeValuesResponse.isRequestSuccess()) {
							requestStatus.setStatusMessage("Codeset and codevalue added successfully");
							requestStatus.setUserObject(addCodeValuesResponse.getUserObject());
						} else {
							requestStatus.setStatusMessage("Codeset added successfully and Failed to add codevalue");
							requestStatus.setUserObject(addCodeValuesResponse.getUserObject());
						}
						return requestStatus;
					}
				}
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Codeset added successfully");
				} else {
					requestStatus.setStatusMessage("Failed to add the codeset");
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codeset name already exists in the current category");
			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.create");
		}
		return requestStatus;
	}

}
