package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetService {
	private static final Logger logger = LogManager.getLogger(CodesetService.class);
	private ObjectMapper objectMapper;

	public CodesetManagerUtil codesetManagerUtil;




	/**
	 * This function takes list of code value ids and restore them.
	 */
	public final RequestStatus restoreCodeValues(List<Integer> codeValueIds)
	{
		// Restores logically deleted code values, grouped by codeset, after status and permission
		// checks. Per-value problems are returned in the user object rather than failing the whole
		// call.
		RequestStatus requestStatus;
		requestStatus = new RequestStatus<>();
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		List<String> errorList;
		errorList = new ArrayList<>();
		boolean restoreStatus = false;
		try
		{
			if (codeValueIds == null || codeValueIds.isEmpty())
			{
				// This early return leaves the errorList block below unreached, so no INVALID_IDS
				// map is attached.
				return new RequestStatus<>(false ,"CodevalueIds cannot be empty or null");
			}
			List<String> codeValuesID = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			List<CodeVo> codeVos = CodeValueCreator.getCodeValues(codeValuesID);
			if (codeVos.isEmpty())
			{
				// This is caught by the method's own catch, so its message becomes the status
				// message.
				throw new Exception("Given codeValueIds are invalid");
			}
			// Items are grouped by codeset id so that permission is checked once per codeset and
			// each codeset's values are restored in a single call.
			Map<Integer, List<String>> newMap = new HashMap<>();
			List<Integer> codesetids = codeVos.stream().map(codevalue -> Integer.valueOf(codevalue.getCodesetId())).collect(Collectors.toList());
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = codesetHelper.getCodesets(codesetids, false, false);
			// The user id is read once and passed to every restore call.
			String userId = codesetManagerUtil.getUserDetails().getUserId();
			for (CodeVo codevalue : codeVos)
			{
				int codesetId = Integer.parseInt(codevalue.getCodesetId());
				// The codeset is matched to the value by numeric id from the batch loaded above.
				Optional<Codeset> selectedcodeset = codesets.stream().filter(Codeset -> Codeset.getId() == codesetId ? true : false).findFirst();
				// Values can be restored only when their codeset is neither passive, retired nor
				// published. Values in any other codeset are reported in errorList instead.
				if (selectedcodeset.get().getStatus() != APIConstants.Status.PASSIVE
						&& selectedcodeset.get().getStatus() != APIConstants.Status.RETIRE
						&& !selectedcodeset.get().isPublished())
				{
					// Only values that are logically deleted (delete flag "Y", case-insensitive)
					// are restorable. All others are reported as errors.
					if ("Y".equalsIgnoreCase(codevalue.getDeleteFlag()))
					{
						// Each restore item has the form
						// codeId`systemName:envName:systemId`activeBit, with activeBit 1 for an
						// active value and 0 otherwise. For example, code 12 in system "S",
						// environment "E", system id 3, active "Y" gives "12`S:E:3`1".
						String item = codevalue.getCodeId() + "`" + codevalue.getSystemName() + ":" + codevalue.getSystemEnvName() + ":" + codevalue.getSystemId()
								+ "`" + ("Y".equalsIgnoreCase(codevalue.getActiveFlag()) ? "1" : "0");
						if (newMap.containsKey(codesetId))
						{
							List<String> addToList = newMap.get(codesetId);
							addToList.add(item);
							newMap.put(codesetId, addToList);
						}
						else
						{
							List<String> addToList = new ArrayList<>();
							addToList.add(item);
							newMap.put(codesetId, addToList);
						}
					}
					else
					{
						errorList.add(codevalue.getCodeId() + " - given codevalue id are not logically deleted");
					}
				}
				else
				{
					errorList.add(codevalue.getCodeId() + " - some of given codevalue ids are passive or retire or publish ");

				}
			}

			if (!newMap.isEmpty())
			{
				for (Map.Entry<Integer, List<String>> entry : newMap.entrySet())
				{
					// Permission is resolved through the codeset's category. A denial only adds a
					// message, and the remaining codesets are still processed.
					int categoryId = getCodesetsByCategoryId2(entry.getKey(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", codesetManagerUtil.getUserDetails().getUserId())
							&& PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"))
					{
						// restoreStatus is reassigned on every permitted codeset, so the final
						// success message reflects the last restore call that ran, not all of
						// them.
						restoreStatus = CodeValueCreator.restoreCodeValues(entry.getValue(), entry.getKey().toString(), userId);
					}
					else
					{
						errorList.add(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					}
				}
			}

			if (restoreStatus)
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codevalues restored successfully");
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to restore codevalues");
			}
		}
		catch (Exception e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in restoreCodeValues method: {}", e.getMessage());
		}
		// Collected errors are attached under "INVALID_IDS" whether the request succeeded, failed,
		// or ended in an exception.
		if (!errorList.isEmpty())
		{
			Map<String, List<String>> errorMap = new HashMap<>();
			errorMap.put("INVALID_IDS", errorList);
			requestStatus.setUserObject(errorMap);
		}
		return requestStatus;
	}


	private CodesetVo toCodesetVo(Codeset codeset, CodesetVo codesetVo, boolean isPublish)
	{
		codesetVo.setCodesetName(codeset.getName());
		codesetVo.setDescription(codeset.getDescription());
		codesetVo.setCategoryId(String.valueOf(codeset.getCategoryId()));
		codesetVo.setCodesetId(String.valueOf(codeset.getId()));
		codesetVo.setCodesetchangeddesc(codeset.getChangedDescription());
		codesetVo.setCodesetversionlabel(codeset.getVersionLabel());
		new CommonDao();
		// The created and last-modified fields share one timestamp and the current user, so the VO
		// always looks newly created.
		String createDate = CommonDao.formatDateTime(CommonDao.getDateTime());
		codesetVo.setCreateBy(codesetManagerUtil.getUserDetails().getUserId());
		codesetVo.setCreatedDate(createDate);
		codesetVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		codesetVo.setLastModifiedDate(createDate);
		return codesetVo;
	}

	private CategoryVo toCategoryVo(Category category, CategoryVo categoryVo)
	{
		categoryVo.setCategoryId(category.getId() + "");
		categoryVo.setCategoryName(category.getName());
		categoryVo.setDescription(category.getDescription());
		categoryVo.setParentCategoryId(category.getParentId() + "");
		categoryVo.setCreateBy(codesetManagerUtil.getUserDetails().getUserId());
		categoryVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}

	private RequestStatus validateCategory2(Category category)
	{
		// Allowed characters are letters, combining marks, digits, space, underscore and hyphen.
		// An empty name would match, but the mandatory check above rejects it first.
		final String categoryValidGroovyExpression = "^[\\p{L}\\p{M}\\p{N} _-]*$";
		CategoryHelper categoryHelper = new CategoryHelper();
		CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
		// A parent id of 0 means a top-level category and skips the parent lookup below. Negative
		// ids are rejected.
		if(category.getParentId() < 0)
		{
			return new RequestStatus<>(false, "Invalid parent category id");
		}
		if (ApplicationUtil.isNullOrEmpty(category.getName()))
		{
			return new RequestStatus<>(false, "Category name is mandatory.");
		}
		if (!category.getName().matches(categoryValidGroovyExpression))
		{
			return new RequestStatus<>(false, "Category name does not allow special characters except hyphen(-) and underscore(_).");
		}
		// The length limit applies to the trimmed name, while the character check above runs on
		// the untrimmed name.
		if (category.getName().trim().length() > 255)
		{
			return new RequestStatus<>(false, "Category name cannot be more than 255 characters");
		}
		if (!ApplicationUtil.isNullOrEmpty(category.getDescription()) && category.getDescription().trim().length() > 4000)
		{
			return new RequestStatus<>(false, "Category description cannot be more than 4000 characters");
		}

		if (category.getParentId() > 0)
		{
			if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS)
			{
				CategoryVo categoryVo1 = categoryHelper.getCategoryDetails(category.getParentId() + "");
				if (ApplicationUtil.isNullOrEmpty(categoryVo1.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid parent category id.");
				}
			}
			else
			{
				CodeMappingCategory codeMappingCategory1 = new CodeMappingCategory();
				codeMappingCategory1.setCategoryId(category.getParentId());
				codeMappingCategory1 = categoryUserHelper.getCategoryDetails(codeMappingCategory1);
				if (ApplicationUtil.isNullOrEmpty(codeMappingCategory1.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid parent category id.");
				}
			}
		}

		// Note the opposite polarity: categoryHelper.validateCategory returns true when the name
		// is free, while isCategoryExists below returns true when it is taken.
		if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS && category.getId() <= 0)
		{
			// This runs for new enterprise categories only (id <= 0). Edits are checked with the
			// "edit" mode further down.
			boolean isCategoryExist = categoryHelper.validateCategory(category.getName(), "show", null, category.getParentId());
			if (!isCategoryExist)
			{
				return new RequestStatus<>(false, category.getName() + " already exists");
			}
		}
		else if(category.getCategoryType() == Category.Type.CODESET_MAPPINGS)
		{
			CodeMappingCategory codeMappingCategory =
					toCodeMappingCategory(category, new CodeMappingCategory());
			boolean isCategoryExist = categoryUserHelper.isCategoryExists(codeMappingCategory, "");
			if (isCategoryExist)
			{
				return new RequestStatus<>(false, category.getName() + " already exists");
			}
		}
		// For edits, the category must already exist. Enterprise categories are then re-checked
		// for a duplicate name using the stored name and parent.
		if (category.getId() > 0)
		{
			if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS)
			{
				CategoryVo categoryVo1 = categoryHelper.getCategoryDetails(category.getId() + "");
				if (ApplicationUtil.isNullOrEmpty(categoryVo1.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid category id.");
				}
				else
				{
					boolean isCategoryExist = categoryHelper.validateCategory(category.getName(), "edit",
							categoryVo1.getCategoryName(), Integer.parseInt(categoryVo1.getParentCategoryId()));
					if (!isCategoryExist)
					{
						return new RequestStatus<>(false, category.getName() + " already exists");
					}
				}
			}
			else
			{
				CodeMappingCategory codeMappingCategory1 = new CodeMappingCategory();
				codeMappingCategory1.setCategoryId(category.getId());
				codeMappingCategory1 = categoryUserHelper.getCategoryDetails(codeMappingCategory1);
				if (ApplicationUtil.isNullOrEmpty(codeMappingCategory1.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid category id.");
				}
			}
		}
		return new RequestStatus<>(true);
	}

	private static Category copyCategoryVoToCategory2(Category category, CategoryVo categoryVo)
	{
		try
		{
			category.setName(categoryVo.getCategoryName());
			category.setDescription(categoryVo.getDescription());
			category.setId(Integer.parseInt(categoryVo.getCategoryId()));
			category.setParentId(Integer.parseInt(categoryVo.getParentCategoryId()));
			category.setCategoryType(Category.Type.ENTERPRISE_CODESETS);

			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(categoryVo.getCreateBy());
			auditHistory.setLastModifiedBy(categoryVo.getLastModifiedBy());

			// On a ParseException, the fields set before the failure are kept but the audit
			// history is not attached. The partly filled category is still returned.
			auditHistory.setCreatedDate(new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(categoryVo.getCreatedDate()));
			auditHistory.setLastModifiedDate(new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(categoryVo.getLastModifiedDate()));
			category.setAuditHistory(auditHistory);
		}
		catch (ParseException e)
		{
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCategoryVoToCategory() method: " + e.getMessage(), e);
		}
		return category;
	}

	private CodeMappingCategory toCodeMappingCategory(Category category, CodeMappingCategory codeMappingCategory)
	{
		codeMappingCategory.setCategoryName(category.getName());
		codeMappingCategory.setDescription(category.getDescription());
		codeMappingCategory.setParentCategoryId(category.getParentId());
		codeMappingCategory.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
		codeMappingCategory.setModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return codeMappingCategory;
	}

	private static Category copyCodeMappingCategoryToCategory2(Category category, CodeMappingCategory codeMappingCategory)
	{
		try
		{
			category.setName(codeMappingCategory.getCategoryName());
			category.setDescription(codeMappingCategory.getDescription());
			category.setId(codeMappingCategory.getCategoryId());
			category.setParentId(codeMappingCategory.getParentCategoryId());
			category.setCategoryType(Category.Type.CODESET_MAPPINGS);

			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(codeMappingCategory.getCreatedBy());
			auditHistory.setLastModifiedBy(codeMappingCategory.getModifiedBy());

			// Both dates must parse for the audit history to be attached. A failure is logged and
			// the category is returned without it.
			auditHistory.setCreatedDate(
					new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(codeMappingCategory.getCreatedDate()));
			auditHistory.setLastModifiedDate(
					new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).parse(codeMappingCategory.getModifiedDate()));
			category.setAuditHistory(auditHistory);
		}
		catch (ParseException e)
		{
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCodeMappingCategoryToCategory() method: " + e.getMessage(), e);
		}
		return category;
	}

	private Codeset copyCodesetVoToCodeset2(CodesetVo codesetVo, Codeset codeset)
	{
		try
		{
			codeset.setId(Integer.parseInt(codesetVo.getCodesetId()));
			codeset.setCategoryId(Integer.parseInt(codesetVo.getCategoryId()));
			codeset.setName(codesetVo.getCodesetName());
			codeset.setDescription(codesetVo.getDescription());
			codeset.setStatus(APIConstants.Status.getStatus(codesetVo.getCodesetstatus()));
			codeset.setVersion(Float.parseFloat(codesetVo.getCodesetversion()));
			codeset.setVersionLabel(codesetVo.getCodesetversionlabel());
			codeset.setChangedDescription(codesetVo.getCodesetchangeddesc());
			codeset.setPublished(ApplicationUtil.parseBoolean(codesetVo.getCodesetpublishflag()));
			codeset.setLocked("Y".equalsIgnoreCase(codesetVo.getCodesetLockStatus()));
			codeset.setLockedBy(codesetVo.getCodesetLockedBy());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
			AuditHistory auditHistory = new AuditHistory();
			String createdDate = codesetVo.getCreatedDate();
			// A null or blank date leaves that audit date unset instead of failing the parse.
			if(createdDate != null && !"".equals(createdDate.trim()))
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(codesetVo.getCreatedDate()));
			}
			String lastModDate = codesetVo.getLastModifiedDate();
			if(lastModDate != null && !"".equals(lastModDate.trim()))
			{
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(codesetVo.getLastModifiedDate()));
			}
			auditHistory.setCreatedBy(codesetVo.getCreateBy());
			auditHistory.setLastModifiedBy(codesetVo.getLastModifiedBy());
			codeset.setAuditHistory(auditHistory);
			List<CodeVo> codeVos = codesetVo.getCodeVos();
			List<CodeValue> codeValues = new ArrayList<>();
			// The VO's code list must not be null. Each entry is converted with the same rules as
			// copyCodeVoToCodeValue2.
			codeVos.forEach(codeVo ->
					{
						CodeValue codeValue = copyCodeVoToCodeValue2(codeVo);
						codeValues.add(codeValue);
					});
			codeset.addCodeValues(codeValues);
		}
		catch (ParseException e)
		{
			// On a ParseException, the code values are not added to the codeset, because the
			// failure happens before that step.
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCodesetVoToCodeset() method: " + e.getMessage(), e);
		}
		return codeset;
	}

	private static RequestStatus validateCodeset(Codeset codeset, String action)
	{
		RequestStatus validationStatus = new RequestStatus<>(true);
		// Category id is mandatory only for the "add" action. Other actions accept a missing
		// category.
		if (codeset.getCategoryId() <= 0 )
		{
			if("add".equalsIgnoreCase(action))
			{
				return new RequestStatus<>(false, "Category id is mandatory");
			}
		}
		if (ApplicationUtil.isNullOrEmpty(codeset.getName()))
		{
			return new RequestStatus<>(false, "Codeset name is mandatory");
		}
		if (!codeset.getName().matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)"))
		{
			return new RequestStatus<>(false,
					"Codeset name will not allow special characters except hyphen(-) and underscore(_)");
		}
		// The codeset name limit (100) is checked untrimmed, unlike the category name limit (255),
		// which is checked trimmed.
		if (codeset.getName().length() > 100)
		{
			return new RequestStatus<>(false, "Codeset name will not allow more than 100 characters");
		}
		if (codeset.getDescription() != null && codeset.getDescription().length() > 255)
		{
			return new RequestStatus<>(false, "Description will not allow more than 255 characters");
		}
		return validationStatus;
	}

	private List<Codeset> toCodesets(List<CodesetVo> codesetVo)
	{
		List<Codeset> codesets = new ArrayList<>();
		codesetVo.forEach(item->
		{
			Codeset codeset = copyCodesetVoToCodeset2(item, new Codeset());
			codesets.add(codeset);
		});
		return codesets;
	}

	private static CodeVo toCodeVo(CodeValue codeValue)
	{
		CodeVo codeVo = new CodeVo();
		codeVo.setCodeId(String.valueOf(codeValue.getId()));
		codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
		codeVo.setCodeName(codeValue.getName());
		codeVo.setCodeValue(codeValue.getValue());
		codeVo.setDescription(codeValue.getDescription());
		codeVo.setSystemName(codeValue.getSystemName());
		codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
		codeVo.setActiveFlag(codeValue.isActive()?"Y":"N");
		codeVo.setDeleteFlag(codeValue.isDeleteFlag()?"Y":"N");
		codeVo.setSystemId(String.valueOf(codeValue.getSystemId()));
		// Start and end dates are formatted date-only, so any time component is dropped. Null
		// dates become empty strings.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		codeVo.setStartDate(codeValue.getStartDate() != null ? simpleDateFormat.format(codeValue.getStartDate()) : "");
		codeVo.setEndDate(codeValue.getEndDate() != null ? simpleDateFormat.format(codeValue.getEndDate()) : "");
		codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
		codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
		codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
		codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
		codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
		codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
		codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
		codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
		codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
		codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
		if (codeValue.getAuditHistory() != null)
		{
			codeVo.setCreatedBy(codeValue.getAuditHistory().getCreatedBy() == null ? "" : codeValue.getAuditHistory().getCreatedBy());
			codeVo.setLastModifiedBy(codeValue.getAuditHistory().getLastModifiedBy() == null ? ""
					: codeValue.getAuditHistory().getLastModifiedBy());
			codeVo.setCreatedDate(codeValue.getAuditHistory().getCreatedDate() == null ? ""
					: codeValue.getAuditHistory().getCreatedDate());
			codeVo.setLastModifiedDate(codeValue.getAuditHistory().getLastModifiedDate() == null ? ""
					: codeValue.getAuditHistory().getLastModifiedDate());
		}
		return codeVo;
	}

	public static CodeValue copyCodeVoToCodeValue2(CodeVo codeVo)
	{
		CodeValue codeValue = new CodeValue();
		// Code id, codeset id and system id must be numeric strings. NumberFormatException is not
		// caught here.
		codeValue.setId(Integer.parseInt(codeVo.getCodeId()));
		codeValue.setName(codeVo.getCodeName());
		codeValue.setCodesetId(Integer.parseInt(codeVo.getCodesetId()));
		codeValue.setValue(codeVo.getCodeValue());
		codeValue.setDescription(codeVo.getDescription());
		codeValue.setSystemName(codeVo.getSystemName());
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codeVo.getCreatedBy());
		auditHistory.setLastModifiedBy(codeVo.getLastModifiedBy());
		// The date-only format is used for both the validity dates and the audit dates here.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		String startDate = codeVo.getStartDate();
		String endDate = codeVo.getEndDate();
		String createdDate = codeVo.getCreatedDate();
		String lastModifiedDate = codeVo.getLastModifiedDate();
		try
		{
			// Dates are applied only in pairs. If either one of a pair is null, neither is set.
			if (startDate != null && endDate != null)
			{
				codeValue.setStartDate(simpleDateFormat.parse(startDate));
				codeValue.setEndDate(simpleDateFormat.parse(endDate));
			}
			if (createdDate != null && lastModifiedDate != null)
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(createdDate));
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(lastModifiedDate));
			}
		}
		catch (ParseException e)
		{
			// A parse failure is only logged. The remaining non-date fields are still copied
			// below.
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCodeVoToCodeValue() method: " + e.getMessage(), e);
		}
		codeValue.setAuditHistory(auditHistory);
		codeValue.setSystemEnvironmentName(codeVo.getSystemEnvName());
		codeValue.setSystemId(Integer.parseInt(codeVo.getSystemId()));
		codeValue.setUserDefinedField1(codeVo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codeVo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codeVo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codeVo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codeVo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codeVo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codeVo.getUserDefinedField7());
		codeValue.setUserDefinedField8(codeVo.getUserDefinedField8());
		codeValue.setUserDefinedField9(codeVo.getUserDefinedField9());
		codeValue.setUserDefinedField10(codeVo.getUserDefinedField10());
		return codeValue;
	}

	private List<CSMEnvironment> toCsmEnvironments(List<CsmPublishEnvironments> csmPublishEnvironments)
	{
		List<CSMEnvironment> codesets = new ArrayList<>();
		csmPublishEnvironments.forEach(item->
		{
			CSMEnvironment csmEnvironment = copyCsmPublishEnvironmentsToEnvironment2(item, new CSMEnvironment());
			codesets.add(csmEnvironment);
		});
		return codesets;
	}


	private static CSMEnvironment copyCsmPublishEnvironmentsToEnvironment2(
			CsmPublishEnvironments csmPublishEnvironments, CSMEnvironment csmEnvironment)
	{
		try
		{
			csmEnvironment.setId(csmPublishEnvironments.getEnvironmentId());
			csmEnvironment.setName(csmPublishEnvironments.getEnvironmentName());
			AuditHistory auditHistory = new AuditHistory();
			// Blank created or modified dates are skipped. A parse failure leaves the audit
			// history unattached.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
			String createdDate = csmPublishEnvironments.getCreatedDate();
			if(createdDate != null && !"".equals(createdDate.trim()))
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(csmPublishEnvironments.getCreatedDate()));
			}
			String lastModDate = csmPublishEnvironments.getModifiedDate();
			if(lastModDate != null && !"".equals(lastModDate.trim()))
			{
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(csmPublishEnvironments.getModifiedDate()));
			}
			auditHistory.setCreatedBy(csmPublishEnvironments.getCreatedBy());
			auditHistory.setLastModifiedBy(csmPublishEnvironments.getModifiedBy());
			csmEnvironment.setAuditHistory(auditHistory);
		}
		catch (ParseException e)
		{
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCsmPublishEnvironmentsToEnvironment() method: " + e.getMessage(), e);
		}
		return csmEnvironment;
	}
}
