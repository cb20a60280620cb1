/*
 * Acts as a service facade over CodesetDao and a few other DAOs for codeset work: creating,
 * listing, versioning, publishing, retiring, deleting, assigning to nodes, duplicate checks and
 * Excel export. Most methods build a fresh DAO, make one call, log any DAO exception, and return a
 * fallback such as an empty list, an empty workbook or a failure RequestStatus, so callers seldom
 * see checked exceptions. A few return null on failure instead. The only shared state is
 * userDetails, which some DAO constructors receive and the export code reads for the user's
 * language. Some methods build on others: the validation checks reuse getAllCodesets or
 * getpassiveCodesets, deleteMultiCodesets ends by calling makeLatestCodesetsToActive, and
 * assignCodesets loads codesets through getCodesets before writing.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.CodesetManagerForm;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.CodesetValidator;
import com.security.CodeValueCreator;
import com.security.CodesetDao;
import com.security.DbConnectionHelper;
import com.security.SystemEnvironmentDao;
import com.security.SqlQueryLoader;
import com.security.FieldValueSaver;
import com.security.IndexDao;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesetHelper {

	private static Logger logger = LogManager.getLogger(CodesetHelper.class);
	/**
	 * The requesting user. It is handed to the CodesetDao, CodeHelper and DbConnectionHelper
	 * constructors in the user-scoped queries, and its language picks the export header titles and
	 * the no-records message. The no-arg constructor leaves it null, so setUserDetails must be
	 * called before getValidValuesExportHeaderTitles or exportValidValues, because both call
	 * userDetails.getLanguage().
	 */
	private UserDetails userDetails = null;

	/**
	 * @param userDetails the userDetails to set
	 */
	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CodesetHelper(UserDetails userDetails) {

		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null; only the methods that never read it are usable until setUserDetails
	 * is called.
	 */
	public CodesetHelper() {
	}


	/**
	 * Only DaoException is caught and turned into a generic "Operation Failed" status, which hides
	 * the DAO's message. Runtime exceptions from the DAO reach the caller.
	 */
	public RequestStatus addCodeset(CodesetVo codesetDetails, String category_id) {
		CodesetDao searchDAO = new CodesetDao();
		RequestStatus requestStatus = null;
		try {
			requestStatus = searchDAO.createCodeset(codesetDetails, category_id);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus(false, "Operation Failed");
		}
		return requestStatus;
	}




	/**
	 * Lists the codesets visible to the stored user, because the DAO is built with userDetails. It
	 * returns a raw List of CodesetVo, and an empty list when the DAO fails.
	 * getCodesetsAndEnvironments casts each element back to CodesetVo.
	 */
	public List getAllCodesets() {
		CodesetDao searchDAO = new CodesetDao(userDetails);
		List resultList = null;
		try {
			resultList = searchDAO.listCodesetsForUser();
		} catch (DaoException e) {
			logger.error(e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;

	}

	/**
	 * Passes the flag straight through to the DAO. validateCodeset and isCategoryEligibleForDelete
	 * both call this with "validation" to get the codesets of a category that count for name
	 * clashes and for deletion checks.
	 */
	public List<CodesetVo> getAllCodesets(String categoryId, String flag) {
		List<CodesetVo> codesetList = null;
		CodesetDao searchDAO = new CodesetDao();
		try {
			codesetList = searchDAO.getCodesetsByFlag(categoryId, flag);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			codesetList = new ArrayList<CodesetVo>();
		}
		return codesetList;

	}
	
	/**
	 * On a DaoException the returned status carries the exception's own message, whereas
	 * addCodeset returns a fixed one.
	 */
	public RequestStatus editCodeset(CodesetVo codesetVo) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = null;
		try {
			requestStatus = codesetDao.editCodeset(codesetVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus(false, e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Starts from an empty string and keeps it when the DAO throws, so a caller cannot tell a
	 * failure from a codeset that has no details.
	 */
	public String getCodesetDetails(String codesetId) {

		String details = "";
		CodesetDao searchDAO = new CodesetDao();
		try {
			details = searchDAO.getCodesetDetails(codesetId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return details;
	}

	/**
	 * Any exception, not only DaoException, is logged. The method then returns a new XSSFWorkbook
	 * with no sheets, so the caller gets a workbook it can write out rather than null.
	 */
	@SuppressWarnings("resource")
	public Workbook exportCodeSetsToExcel(String categoryname) {
		CodesetDao codesetDao = new CodesetDao();
		try {
		
			return codesetDao.exportCodesetsToExcel(categoryname);

			
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
		}
		Workbook workbookdemo = new XSSFWorkbook();
		return workbookdemo;
	}

	/**
	 * Same fallback as exportCodeSetsToExcel: an empty XSSFWorkbook whenever the category export
	 * throws.
	 */
	public Workbook exportCategoryCodeSetsToExcel(String categoryname) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.exportCategoryCodesetsToExcel(categoryname);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Returns the DAO's mapping list for the codeset id, or a new empty LinkedList if anything
	 * throws.
	 */
	public LinkedList mappingSpec(String id) {
		LinkedList mappingSpec = null;
		CodesetDao codesetDAO = new CodesetDao();
		try {
			mappingSpec = codesetDAO.getCodesetMappings(id);
		} catch (Exception e) {
			logger.error("Error in method mappingSpec", e);
			mappingSpec = new LinkedList();
		}

		return mappingSpec;
	}

	/**
	 * Catches every Exception, not just DaoException, and answers with an empty list so callers
	 * can iterate the result without a null check.
	 */
	public List<CodesetVo> getAllCodesets(String categeryId) {
		List<CodesetVo> resultList = null;
		CodesetDao searchDAO = new CodesetDao();
		try {
			resultList = searchDAO.getCodesetsByCategory(categeryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;

	}
	
	/**
	 * Passes the category and search text to the DAO unchanged, and returns an empty list on any
	 * exception.
	 */
	public List<CodesetVo> getAllSearchCodesets(String categoryId,String searchName) {
		List<CodesetVo> resultList = null;
		CodesetDao searchDAO = new CodesetDao();
		try {
			resultList = searchDAO.searchCodesets(categoryId,searchName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;

	}

	/**
	 * Lighter variant that asks the DAO only for codeset names by category. The log text names
	 * getAllCodesets, but the call is getCodesetNamesByCategory.
	 */
	public List<CodesetVo> getCodesets(String categoryId) {
		List<CodesetVo> resultList = null;
		CodesetDao codesetDAO = new CodesetDao();
		try {
			resultList = codesetDAO.getCodesetNamesByCategory(categoryId);
		} catch (Exception e) {
			logger.error("Exception Occured during getAllCodesets(String categoryId) - {}", e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;
	}
	/**
	 * When the DAO fails it returns a blank CodesetVo rather than null, so getters on the result
	 * return their defaults instead of throwing.
	 */
	public CodesetVo getCodeset(String codesetId) {
		CodesetDao codesetDao = new CodesetDao();
		CodesetVo codesetVo = null;
		try {
			codesetVo = codesetDao.getCodeset(codesetId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			codesetVo = new CodesetVo();
		}
		return codesetVo;
	}
	
	/**
	 * Checks whether a codeset name is free in a category. Names are compared trimmed and
	 * upper-cased, so " abc " clashes with an existing "Abc". For "show" any match returns false.
	 * For "edit" a match returns false only when it differs from oldName, so a codeset may keep
	 * its own name. Any other action returns true without comparing.
	 */
	public boolean validateCodeset(String name, String categoryId, String action, String oldName){
		boolean isValid=true;
		String MainNameFromGrid="";
		List<CodesetVo> codesetVos= getAllCodesets(categoryId, "validation");
		// Null and empty names are both turned into "" so the equals calls below never see null.
		// An empty name therefore matches any stored codeset whose name is null or blank.
		if(name!=null && !name.isEmpty()){
			name=name.trim().toUpperCase();
		}else{
			name="";
		}
		if(oldName!=null && !oldName.isEmpty()){
			oldName=oldName.trim().toUpperCase();
		}else{
			oldName="";
		}
		// Create check: the first stored name equal to the normalized input ends the loop with
		// false.
		if("show".equalsIgnoreCase(action)){
		for (CodesetVo codeset : codesetVos) {
			MainNameFromGrid=codeset.getCodesetName();
			 MainNameFromGrid=MainNameFromGrid!=null?MainNameFromGrid.trim().toUpperCase():"";
			 if(name.equals(MainNameFromGrid)){
				 return false;
			 }
			
		}
		}
		else if("edit".equalsIgnoreCase(action)){
			// Edit check: renaming "abc" to "ABC" passes because the match equals the normalized
			// oldName. Renaming it to another codeset's name fails.
			for (CodesetVo codeset : codesetVos) {
				MainNameFromGrid=codeset.getCodesetName();
				 MainNameFromGrid=MainNameFromGrid!=null?MainNameFromGrid.trim().toUpperCase():"";
				 if(name.equals(MainNameFromGrid) && !oldName.equals(MainNameFromGrid)){
					 return false;
				 }
				
			}
		}
		return isValid;
	}
	/**
	 * True only when the category has no codesets, as listed with the "validation" flag, and
	 * CategoryHelper reports no subcategories. Either one being non-empty blocks deletion.
	 */
	public boolean isCategoryEligibleForDelete(String categoryId) {
		List<CodesetVo> codesetVos = getAllCodesets(categoryId, "validation");
		CategoryHelper categoryHelper = new CategoryHelper();
		List categoryVos = categoryHelper.getSubCategories(categoryId,false);
		if(codesetVos.isEmpty() && categoryVos.isEmpty()) {
			return true;
		}
		return false;
	}
	/**
	 * Asks the DAO whether a single codeset version can be deleted. A DaoException is logged at
	 * debug level and the result stays false, so an error reads as "not eligible".
	 */
	public boolean isCodesetEligibleForDeletion(String codesetId) {
		CodesetDao codesetDao = new CodesetDao();
		boolean isEligibleForDeletion = false;
		try {
			isEligibleForDeletion = codesetDao.isCodesetEligibleForDeletion2(codesetId);
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return isEligibleForDeletion;
	}
	/**
	 * Builds a two-element list for the environment and codeset pickers. Element 0 holds
	 * "id:name:category" strings for the user's codesets. Element 1 holds environment labels built
	 * from CodeHelper.getAllSystemEnvs, where each map key is "system:environment" and each value
	 * lists sub-environments.
	 */
	public List getCodesetsAndEnvironments() {

		List resultMaps = new ArrayList();

		try {

			List environments = new ArrayList();
			CodeHelper codeHelper = new CodeHelper(userDetails);
			Map environmentMap = codeHelper.getAllSystemEnvs();
			for (Iterator mapIterator = environmentMap.entrySet().iterator(); mapIterator.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) mapIterator.next();
				String environment = ((String) mapEntry.getKey());
				// Takes the first two colon-separated parts of the key. For "SYS1:DEV", systemName
				// is "SYS1" and environName is "DEV". A key without a colon makes split(":")[1]
				// throw, which the outer catch logs.
				String systemName=environment.split(":")[0];
				String environName=environment.split(":")[1];

				ArrayList subenvironments = (ArrayList) mapEntry.getValue();
                // Entries with a null sub-environment list are skipped. An empty list adds only
                // "DEV::SYS1". A list ["A","B"] adds "DEV::SYS1", "DEV:A:SYS1" and "DEV:B:SYS1",
                // and the contains checks keep each label once.
                if(subenvironments!=null){
				if (subenvironments.size() == 0) {					
					environments.add(environName+"::"+systemName);
				} else {
					if (!environments.contains(environName+"::"+systemName)) {
						environments.add(environName+"::"+systemName);
					}

					for (int i = 0; i < subenvironments.size(); i++) {
						if (!environments.contains(environName + ":" + (String) subenvironments.get(i)+":"+systemName)) {
							environments.add(environName + ":" + (String) subenvironments.get(i)+":"+systemName);
						}
					}
				}
				}
			}
			// The list comes from the user-scoped getAllCodesets, so only that user's codesets
			// appear. It is formatted as "codesetId:codesetName:categoryName".
			List codesetsList = this.getAllCodesets();
			List codesets = new ArrayList(codesetsList.size());
			for (int j = 0; j < codesetsList.size(); j++) {
				CodesetVo codesetvo = (CodesetVo) codesetsList.get(j);
				codesets.add(codesetvo.getCodesetId() + ":" + codesetvo.getCodesetName()+":"+codesetvo.getCategoryName());
			}
			// Codesets are added first and environments second, and callers depend on that order.
			// Both adds come after all the building, so an exception anywhere above leaves
			// resultMaps empty rather than half filled.
			resultMaps.add(codesets);
			resultMaps.add(environments);
		} catch (Exception e) {
			logger.error("Exception Occured in getCodesetsAndEnvironments method", e);
		}

		return resultMaps;
	}

	/**
	 * Reads the user's saved paging sizes under the preference key "CSM_PAGING_SIZES_CV_CM_CMD".
	 * insertPageSizeSettings writes to the same key.
	 */
	public String getPageSizes(String myuserId) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String dropDownList = databaseUtilDAO.getUserPreference(myuserId,
				"CSM_PAGING_SIZES_CV_CM_CMD");
		return dropDownList;
	}

	/**
	 * Inserts or overwrites the user's paging-size preference under the same key that getPageSizes
	 * reads.
	 */
	public void insertPageSizeSettings(String myUserId, String pageSizes) {

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(myUserId, "CSM_PAGING_SIZES_CV_CM_CMD", pageSizes);

	}

	/**
	 * Returns name, next version, current version, description and version label,
	 * separated by backticks.
	 */
	public String getCodesetDetailsforversion(String codesetId) {
		// The version is parsed as a double. If the DAO throws, codesetVo remains the blank
		// instance created here and nextVersion stays null, so the joined string contains "null"
		// in the next-version slot. Only DaoException is caught, so a version string that cannot
		// be parsed raises NumberFormatException to the caller.
		CodesetDao codesetDao = new CodesetDao();
		CodesetVo codesetVo=new CodesetVo();
		String nextVersion=null;
		try {
			codesetVo = codesetDao.getCodesetVersionDetails(codesetId);
			double number=Double.parseDouble(codesetVo.getCodesetversion());
			double dnewcolver=number;
			dnewcolver+=0.01;
			// Math.pow(100,2) is 10000, so the sum is rounded to four decimals to remove double
			// noise. For "1.05", 1.05+0.01 gives about 1.0600000000000001, and
			// round(10600.000000000002)/10000 gives 1.06, so nextVersion is "1.06".
			double val=Math.round(dnewcolver * Math.pow(100,2))/Math.pow(100,2);
			nextVersion=""+val;
			
		} catch (DaoException e) {
			logger.error("Exception Occured in getCodesetDetailsforversion", e);
		}
		// The fields are joined with backticks in a fixed order, and the caller splits on that
		// character. Fields that are null appear as the text "null".
		return codesetVo.getCodesetName()+"`"+nextVersion+"`"+codesetVo.getCodesetversion()+"`"+codesetVo.getDescription()+"`"+codesetVo.getCodesetversionlabel();
	}

	/**
	 * Saves the codeset version details.
	 */
	public RequestStatus saveCodesetVersionDetails(CodesetManagerForm formObj) {
		RequestStatus requestStatus = null;
		CodesetDao codesetDao = new CodesetDao();
		try {
			requestStatus = codesetDao.insertCodesetVersion(formObj,userDetails);
		} catch (DaoException e) {
			logger.error("Exception Occured in saveCodesetVersionDetails", e);
			// A DAO failure returns the RequestStatus.FAILURE constant rather than building a new
			// status.
			requestStatus = RequestStatus.FAILURE;
		}
		return requestStatus;
	}

	/**
	 * retiredCSTree is passed to the DAO to choose between the retired and the live codeset tree.
	 * Any exception gives an empty list.
	 */
	public List<CodesetVo> getCodesetsForVersion(String categoryId, boolean retiredCSTree) {
		List<CodesetVo> resultList = null;
		CodesetDao codesetDAO = new CodesetDao();
		try {
			resultList = codesetDAO.getCodesetsForVersion(categoryId,retiredCSTree);
		} catch (Exception e) {
			logger.error("Exception Occured during getCodesetsForVersion - {}", e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;
	}

	/**
	 * Returns the versions related to codesetId within the category; the boolean is passed through
	 * to the DAO. checkForPublishedCodesets and isCodesetEligibleForDeletionAllVer call it with
	 * false and loop over every entry returned.
	 */
	public List<CodesetVo> getpassiveCodesets(String categoryId,String codesetId, boolean retiredTree) {
		List<CodesetVo> resultList = null;
		CodesetDao codesetDAO = new CodesetDao();
		try {
			resultList = codesetDAO.getPassiveCodesets(categoryId,codesetId,retiredTree);
		} catch (Exception e) {
			logger.error("Exception Occured during getpassiveCodesets - {}", e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;
	}

	/**
	 * On a DaoException the result is a freshly constructed RequestStatus with its default values,
	 * not an explicit failure with a message.
	 */
	public RequestStatus retireCodesets(CodesetManagerForm form) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = new RequestStatus();
		 try {
			requestStatus = codesetDao.retireCodeset(form);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus();
		}
		return requestStatus;
	}


	/**
	 * Any exception becomes a failure status with the generic "Operation Failed" message. The
	 * detail goes only to the log.
	 */
	public RequestStatus addPublisheEnvironment(CodesetManagerForm form) {
		
		CodesetDao codesetDAO = new CodesetDao();
		RequestStatus requestStatus = null;
		
		try {
			
			requestStatus = codesetDAO.insertPublishEnvironment(form);
			
		} catch (Exception e) {
			logger.error("Exception Occured during addPublisheEnvironment - {}", e.getMessage());
			requestStatus = new RequestStatus(false, "Operation Failed");
		}
		return requestStatus;
	}

	/**
	 * True only when the DAO returns at least one code value for the codeset. An exception leaves
	 * the answer false, so a codeset cannot be published when the lookup fails.
	 */
	public boolean canCodesetPublish(String codesetId) {
		CodesetDao codesetDAO = new CodesetDao();
		
		boolean flag=false;
		try {
			List codevalueList = codesetDAO.getCodeValuesByCodeset(codesetId);
			if(codevalueList.size()>0){
				flag=true;
			}else{
				flag=false;
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured during canCodesetPublish - {}", e.getMessage());
			
		}
		return flag;
	}
	
	/**
	 * Starts with an empty list, so the caller gets an empty list rather than null when the DAO
	 * throws.
	 */
	public List <CsmPublishEnvironments> getAllAvailablePublishEnvironmnets() {
		CodesetDao codesetDao = new CodesetDao();
		List <CsmPublishEnvironments> availableEnvironments = new ArrayList<CsmPublishEnvironments>();		
		try {
			availableEnvironments = codesetDao.getPublishEnvironments();
		} catch (DaoException e) {
			logger.error("Exception Occured in getAllAvailablePublishEnvironmnets", e);
		}
		return availableEnvironments;
		
	}
	
	/**
	 * Publishes a codeset version. The form is copied into a CodesetVo for validation, and the DAO
	 * publishes only when validation passes. The DAO receives the original form together with
	 * userDetails.
	 */
	public RequestStatus savePublishedCodeset(CodesetManagerForm formObj, String publishedVer) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = null;
		CodesetValidator codesetValidator = new CodesetValidator();
		CodesetVo codesetVo=new CodesetVo();
		try {
			// BeanUtils copies the properties whose names match between the form and the VO.
			// createdBy is set explicitly because the VO's setter is named setCreateBy, so the
			// copy does not fill it. Copy errors are logged at debug and validation still runs on
			// whatever was copied.
			BeanUtils.copyProperties(codesetVo, formObj);
			codesetVo.setCreateBy(formObj.getCreatedBy());
			formObj.setLastModifiedBy(formObj.getLastModifiedBy());
		} catch (IllegalAccessException | InvocationTargetException e1) {
			logger.debug("Exception Occured ",e1);
		}
		boolean validationStatus=false;
		try {
			List errVo = CodesetValidator.validate(codesetVo);
			// Publishing goes ahead with no errors, or when CodesetValidator.canProceedWithErrors
			// accepts the errors found.
			if (errVo.isEmpty() || CodesetValidator.canProceedWithErrors(errVo)) {
				validationStatus = true;
			}
			// When validation does not pass, requestStatus is never assigned and the method
			// returns null, so callers must allow for a null status.
			if(validationStatus){
				requestStatus = codesetDao.publishCodeset(formObj, publishedVer,userDetails);
				requestStatus.isRequestSuccess();
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in savePublishedCodeset", e);
			requestStatus = new RequestStatus(false, "Operation Failed");
		}
		return requestStatus;
	}
	
	/**
	 * Builds the DAO with userDetails, so the active published codesets for the environment id
	 * come from the user-scoped DAO. The result is an empty list on DaoException.
	 */
	public List<CodesetVo> getActivePublishedCodesets(int environmentId) {
		CodesetDao codesetDao = new CodesetDao(userDetails);
		List<CodesetVo> activePublishedCodesets = new ArrayList<CodesetVo>();		
		try {
			activePublishedCodesets = codesetDao.getActivePublishedCodesetsByEnv(environmentId);
		} catch (DaoException e) {
			logger.error("Exception Occured in getActivePublishedCodesets", e);
		}
		return activePublishedCodesets;
		
	}
	
	/**
	 * Gets the archived published versions filtered by environment, category and codeset ids. The
	 * result is an empty list when the DAO throws.
	 */
	public List<CodesetVo> getPublishedArchiveCodesets(int envId,int catId,int codesetId){
		CodesetDao codesetDao = new CodesetDao();
		List<CodesetVo> activeArcivedCodesets = new ArrayList<CodesetVo>();		
		try {
			activeArcivedCodesets = codesetDao.getArchivedPublishedCodesetsByEnv(envId,catId,codesetId);
		} catch (DaoException e) {
			logger.error("Exception Occured in getPublishedArchiveCodesets", e);
		}
		return activeArcivedCodesets;	
	}
	
	
	/**
	 * Unlike the CodesetVo variants, this starts from null and returns null when the DAO throws.
	 */
	public List<Codeset> getPublishedCodesets(int environmentId) {
		CodesetDao codesetDao = new CodesetDao();
		List<Codeset> activePublishedCodesets = null;		
		try {
			activePublishedCodesets = codesetDao.getPublishedCodesetsByEnv(environmentId);
		} catch (DaoException e) {
			logger.error("Exception Occured during getPublishedCodesets method "
					+ e.getMessage(), e);	
		}		
		return activePublishedCodesets;
		
	}
	/**
	 * The DAO call passes userDetails along with the target codeset id. A DaoException becomes the
	 * generic failure status.
	 */
	public RequestStatus pasteCodeset(CodesetVo codesetVo, String codesetId) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = null;

		try {
			requestStatus = codesetDao.pasteCodeset2(codesetVo, codesetId,userDetails);
		} catch (DaoException e) {
			logger.error("Exception Occured in pasteCodeset", e);
			requestStatus = new RequestStatus(false, "Operation Failed");
		}
		return requestStatus;
	}
	/**
	 * Same as pasteCodeset, but the DAO also creates a version from the form data.
	 */
	public RequestStatus pasteCodesetandCreateVersion(CodesetManagerForm formObj, String codesetId) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = null;

		try {
			requestStatus = codesetDao.pasteCodesetAndCreateVersion(formObj, codesetId,userDetails);
		} catch (DaoException e) {
			logger.error("Exception Occured in pasteCodesetandCreateVersion", e);
			requestStatus = new RequestStatus(false, "Operation Failed");
		}
		return requestStatus;
	}

	/**
	 * Same normalization and show/edit rules as validateCodeset, but checked against the
	 * category's active codesets and reported through a RequestStatus. On a "show" clash the
	 * status also carries the id of the clashing codeset.
	 */
	public RequestStatus checkForDuplicates(String name, String categoryId,String action,String oldName) {
		CodesetDao codesetDao = new CodesetDao();
		List<CodesetVo> resultList = new ArrayList<CodesetVo>();
		RequestStatus requestStatus = new RequestStatus();
		String MainNameFromGrid="";
		try {
			// categoryId must be numeric, because Integer.parseInt throws NumberFormatException
			// and that is not caught here. If the DAO fails, the list stays empty and the check
			// reports success.
			resultList = codesetDao.getActiveCodesetsByCategory(Integer.parseInt(categoryId));
		} catch (DaoException e) {
			logger.error("Exeption Occured in checkForDuplicates() method : ",e);
		}
		
		if(name!=null && !name.isEmpty()){
			name=name.trim().toUpperCase();
		}else{
			name="";
		}
		if(oldName!=null && !oldName.isEmpty()){
			oldName=oldName.trim().toUpperCase();
		}else{
			oldName="";
		}
		if("show".equalsIgnoreCase(action)){
			for (CodesetVo codeset : resultList) {
				MainNameFromGrid=codeset.getCodesetName();
				 CodesetVo ccvo=codeset;
				 MainNameFromGrid=MainNameFromGrid!=null?MainNameFromGrid.trim().toUpperCase():"";
				 if(name.equals(MainNameFromGrid)){
					 // The clashing codeset's id is put in the status so the caller can identify
					 // the existing codeset.
					 requestStatus.setId(ccvo.getCodesetId());
					 requestStatus.setRequestSuccess(false);
					 return requestStatus;
				 }
				
			}
			}
			else if("edit".equalsIgnoreCase(action)){
				for (CodesetVo codeset : resultList) {
					MainNameFromGrid=codeset.getCodesetName();
					 MainNameFromGrid=MainNameFromGrid!=null?MainNameFromGrid.trim().toUpperCase():"";
					 if(name.equals(MainNameFromGrid) && !oldName.equals(MainNameFromGrid)){
						 requestStatus.setRequestSuccess(false);
						 return requestStatus;
					 }
					
				}
			}
			// Reached when no clash was found, and also for an action other than "show" or "edit".
			requestStatus.setRequestSuccess(true);
		return requestStatus;
	}


	/**
	 * Returns the text "false" when a publish environment with the same name exists, compared
	 * case-insensitively, and "true" otherwise. It also returns "true" when the lookup throws.
	 */
	public String chekForDuplicateEnv(String envName) {
		
		CodesetDao codesetDAO = new CodesetDao();
		List<CsmPublishEnvironments> codesetEnvs=null;
		String status="true";
		
		try {
			 codesetEnvs = codesetDAO.getPublishEnvironments();
			 
			 for(int i=0;i<codesetEnvs.size();i++){
				 if(envName.equalsIgnoreCase(codesetEnvs.get(i).getEnvironmentName())){
					 status="false";
					 return status;
				 }
			 }
			 
		} catch (Exception e) {
			logger.error("Exception Occured during addPublisheEnvironment - {}", e.getMessage());
			
			status = "true";
		}
		return status;
		
	
	}
	
	/**
	 * Uses the user-scoped DAO. A DaoException gives an empty list without logging.
	 */
	public List<CodesetVo> getCodeSetSearchResults(CodesetVo vo) {
		List<CodesetVo> resultList = null;
		CodesetDao codesetDao = new CodesetDao(userDetails);
		try {
			resultList = codesetDao.searchCategoryCodesets(vo);
		} catch (DaoException e) {
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;
	}

	/**
	 * Returns false as soon as any related version has its publish flag set to "y", compared
	 * case-insensitively. It returns true when none does, including when the version list is
	 * empty.
	 */
	public boolean checkForPublishedCodesets(String categoryId, String codesetId) {
		List<CodesetVo> resultList = this.getpassiveCodesets(categoryId, codesetId, false);
		for (int i = 0; i < resultList.size(); i++) {
			CodesetVo codesetwithPublish = resultList.get(i);
			if("y".equalsIgnoreCase(codesetwithPublish.getCodesetpublishflag())){
				return false;
			}
		}
		return true;
	}


	/**
	 * Passes the lock change to the DAO. A DaoException gives false with nothing logged.
	 */
	public boolean updateCodesetLock(CodesetVo codesetObj) {
		CodesetDao codesetDao = new CodesetDao();
		boolean flag= false;
		try {
			flag = codesetDao.updateCodesetLock(codesetObj);
		} catch (DaoException e) {
			flag = false;
		}
		
		return flag;
	}


	/**
	 * Returns the DAO's lock flag, or "" on a DaoException, so an empty string can mean either no
	 * flag or a failed lookup.
	 */
	public String getLockStatus(String codesetId) {
		CodesetDao codesetDao = new CodesetDao();
		String lockFlag="";
		try {
			lockFlag = codesetDao.getLockDetails(codesetId);
		} catch (DaoException e) {
			lockFlag="";
		}
		return lockFlag;
	}

	/**
	 * Loops over every related version and returns true at the first version that the codeset
	 * check marks eligible, or whose mapping property from MappingHelper is not the text "0". It
	 * returns false only when all versions fail both tests, and when there are no versions.
	 */
	public boolean isCodesetEligibleForDeletionAllVer(String categoryId, String codesetId)  {
		List<CodesetVo> resultList = this.getpassiveCodesets(categoryId, codesetId, false);
		MappingHelper mappingHelper = new MappingHelper();
		for (int i = 0; i < resultList.size(); i++) {
			CodesetVo codesetObjFromList = resultList.get(i);
			String codesetVersionId=codesetObjFromList.getCodesetId();
			boolean eligiblity = isCodesetEligibleForDeletion(codesetObjFromList.getCodesetId());//CS validation
			String codeMapDetails = mappingHelper.getMapProperty(codesetVersionId,"CS");//Mapping validation
			// For example, a version with eligibility false and mapping property "3" still returns
			// true. A version with false and "0" moves on to the next version.
			if(eligiblity || !("0").equals(codeMapDetails)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts from new RequestStatus(false), so any exception from the DAO leaves a failure status.
	 */
	public RequestStatus unPublishCodeSet(CodesetVo codesetVo) {		 
		 CodesetDao codesetDao = new CodesetDao();
		 RequestStatus requestStatus = new RequestStatus(false);
			try {
				requestStatus = codesetDao.unpublishCodeset(codesetVo);
			} catch (Exception e) {
				logger.error("Exception Occured in unPublishCodeSet method - {}", e.getMessage());
			}
			return requestStatus;		 
		}

	/**
	 * Passes the object id and object type to the DAO, and returns an empty list on any exception.
	 */
	public List getPublishedCodesets(String objectId, String objectType) {
		List<CodesetVo> resultList = null;
		CodesetDao codesetDAO = new CodesetDao();
		try {
			resultList = codesetDAO.getPublishedCodesets(objectId,objectType);
		} catch (Exception e) {
			logger.error("Exception Occured during getPublishedCodesets - {}", e.getMessage());
			resultList = new ArrayList<CodesetVo>();
		}
		return resultList;
	}

	/**
	 * Any exception is reported as false, the same answer as having no published codesets.
	 */
	public boolean hasPublishedCodsets() {
		CodesetDao codesetDAO = new CodesetDao();
		boolean hasPublishedCodsets;
		try {
			hasPublishedCodsets = codesetDAO.hasPublishedCodesets();
		} catch (Exception e) {
			logger.error("Exception Occured during hasPublishedCodsets - {}", e.getMessage());
			hasPublishedCodsets = false;
		}
		return hasPublishedCodsets;
	}

	/**
	 * Returns the categories from DbConnectionHelper, built with userDetails, with their code
	 * value counts. It returns an empty list on DaoException.
	 */
	public List<CodesetVo> loadCategoriesWithCodevalueCount() {
		List<CodesetVo> categoriesList = null;
		DbConnectionHelper databaseUtilDAO = new DbConnectionHelper(userDetails);
		try {
			categoriesList = databaseUtilDAO.getCategoriesWithCodevalueCount();
		} catch (DaoException e) {
			categoriesList = new ArrayList<CodesetVo>();
		}
		return categoriesList;
	}

	/**
	 * No catch here, so any exception from getDeletableCodesets reaches the caller.
	 */
	public List<CodesetVo> getCodesetsByCategoryId(String categoryId) {
		CodesetDao codesetDAO = new CodesetDao();
		return codesetDAO.getDeletableCodesets(categoryId);
	}

	/**
	 * Both arguments are JSON objects that map a category id to an array of codeset names. The
	 * first lists codesets to delete in every version. The second lists codesets whose Active
	 * version alone is deleted, after which the newest remaining version of each name is made
	 * Active. For each group, the code values are deleted before the codesets.
	 */
	public RequestStatus deleteMultiCodesets(String versionsCodesetNames,
			String codesetNames) {
		RequestStatus requestStatus = new RequestStatus();
		StringBuilder deleteQueryForAllVersions = new StringBuilder();  
		StringBuilder deleteQueryForCurrentVersion = new StringBuilder();  
		String whereConditionWithCategoryForAllVersions = "";
		String whereConditionWithCategoryForCurrentVersion = "";
		try {
			// Expected input looks like {"12":["A","B"]}. That would yield "SELECT CODESET_ID FROM
			// CSM_CODESET WHERE (CATEGORY_ID = 12 AND CODESET_NAME in( 'A','B' ))". Only
			// JSONException is caught, so other runtime errors reach the caller.
			JSONObject versionJSONObj = new JSONObject(versionsCodesetNames);
			JSONObject codesetNameJSONObj = new JSONObject(codesetNames);
			if(versionJSONObj.length()>0) {
				Iterator<String> keys = versionJSONObj.keys();
				deleteQueryForAllVersions.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
				while(keys.hasNext()) {
					String categoryId = keys.next();
					JSONArray versionJsonObj = versionJSONObj.getJSONArray(categoryId);
					// the category id goes into the SQL text, so only its digits are kept
					String numericCategoryId = categoryId.replaceAll("\\D", "");
					StringBuilder codesetNameStrBuilder = new StringBuilder();
					for(int i=0; i<versionJsonObj.length();i++) {

						// On Oracle the names are plain quoted literals. On other databases they
						// get the N prefix for national-character literals. In both cases embedded
						// single quotes are doubled so "O'Neil" becomes 'O''Neil'.
						if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
							codesetNameStrBuilder.append(",").append("'").append(versionJsonObj.get(i).toString().replaceAll("'", "''")).append('\'');
						}else{
							codesetNameStrBuilder.append(",").append("N'").append(versionJsonObj.get(i).toString().replaceAll("'", "''")).append('\'');
						}
					}
					// Drops the leading comma that the loop puts before every name. ",'A','B'"
					// becomes "'A','B'".
					String inQueryCondition = codesetNameStrBuilder.toString().substring(1, codesetNameStrBuilder.toString().length());
					deleteQueryForAllVersions.append("(CATEGORY_ID = ").append(numericCategoryId).append(" AND CODESET_NAME in( ").append(inQueryCondition).append(" )) OR");
				}
				// Each category group ends with " OR", so cutting at the last "OR" removes the
				// dangling connector. The result keeps "SELECT ... WHERE" as well, and
				// getCodesetIds takes the whole string.
				whereConditionWithCategoryForAllVersions = deleteQueryForAllVersions.substring(0, deleteQueryForAllVersions.lastIndexOf("OR"));
				
			}
			if(codesetNameJSONObj.length()>0) {
				Iterator<String> keys = codesetNameJSONObj.keys();
				deleteQueryForCurrentVersion.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
				while(keys.hasNext()) {
					String categoryId = keys.next();
					JSONArray codesList = codesetNameJSONObj.getJSONArray(categoryId);
					// the category id goes into the SQL text, so only its digits are kept
					String numericCategoryId = categoryId.replaceAll("\\D", "");
					StringBuilder codesetNameStrBuilder = new StringBuilder();
					for(int i=0; i<codesList.length();i++) {
						if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
							codesetNameStrBuilder.append(",").append("'").append(codesList.get(i).toString().replaceAll("'", "''")).append('\'');
						}else{
							codesetNameStrBuilder.append(",").append("N'").append(codesList.get(i).toString().replaceAll("'", "''")).append('\'');
						}
					}
					String inQueryCondition = codesetNameStrBuilder.toString().substring(1, codesetNameStrBuilder.toString().length());
					// Same shape as the all-versions clause, but limited to rows with
					// CODESET_STATUS = 'Active', so only the current version of each name is
					// matched.
					deleteQueryForCurrentVersion.append("(CATEGORY_ID = ").append(numericCategoryId).append(" AND CODESET_NAME in ( ").append(inQueryCondition).append(") AND CODESET_STATUS = 'Active') OR");
				}
				whereConditionWithCategoryForCurrentVersion = deleteQueryForCurrentVersion.substring(0, deleteQueryForCurrentVersion.lastIndexOf("OR"));
			}
			CodesetDao codesetDao = new CodesetDao();
			CodeValueCreator codeValueCreator = new CodeValueCreator();
			List<Integer> codesetIdsListForAllVersions = new ArrayList<>();
			List<Integer> codesetIdsListForCurrentVersion = new ArrayList<>();
			// An empty where string means the input object had no keys, so no query runs. When the
			// query finds no ids, nothing is deleted and the status from that branch keeps its
			// initial value.
			if(!"".equals(whereConditionWithCategoryForAllVersions)) {
				codesetIdsListForAllVersions = codesetDao.getCodesetIds(whereConditionWithCategoryForAllVersions);
				if(!codesetIdsListForAllVersions.isEmpty()) {
					List<String> codeValueIds = codesetDao.getAllCodeValueIds(codesetIdsListForAllVersions);
					codeValueCreator.deleteCodeValues(codeValueIds);
					requestStatus = codesetDao.deleteCodesets(codesetIdsListForAllVersions);					
				}
			}
			
			if(!"".equals(whereConditionWithCategoryForCurrentVersion)) {
				codesetIdsListForCurrentVersion = codesetDao.getCodesetIds(whereConditionWithCategoryForCurrentVersion);
				if(!codesetIdsListForCurrentVersion.isEmpty()) {
					List<String> codeValueIds = codesetDao.getAllCodeValueIds(codesetIdsListForCurrentVersion);
					codeValueCreator.deleteCodeValues(codeValueIds);
					requestStatus = codesetDao.deleteCodesets(codesetIdsListForCurrentVersion);
					// The delete status is replaced by the status of the reactivation step, so the
					// caller sees whether the latest surviving versions were made Active.
					requestStatus = makeLatestCodesetsToActive(codesetNameJSONObj);
				}
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in generateQueries method - {}",e.getMessage());
		}
		return requestStatus;
	
	}


	/**
	 * For each category and name in the JSON, selects the row whose CODESET_VERSION equals the
	 * highest version left for that name, then sets those rows to Active in one UPDATE. With
	 * versions 1.0 and 1.01 left for "A", row 1.01 is chosen. An empty JSON object returns the
	 * default RequestStatus without any query.
	 */
	public RequestStatus makeLatestCodesetsToActive(JSONObject codesetNameJSONObj) {
		StringBuilder updateQueryForCurrentVersion = new StringBuilder();
		RequestStatus requestStatus = new RequestStatus();
		if(codesetNameJSONObj.length()>0) {
			Iterator<String> keys = codesetNameJSONObj.keys();
			updateQueryForCurrentVersion.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
			while(keys.hasNext()) {
				String categoryId = keys.next();
				JSONArray codesList = codesetNameJSONObj.getJSONArray(categoryId);
				// the category id goes into the SQL text, so only its digits are kept
				String numericCategoryId = categoryId.replaceAll("\\D", "");
				for(int i=0; i<codesList.length(); i++) {
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
					// The correlated MAX(CODESET_VERSION) subquery uses the same category and name
					// as the outer condition. The Oracle and non-Oracle forms differ only in the N
					// prefix on the name literals.
					updateQueryForCurrentVersion.append("(CATEGORY_ID = ").append(numericCategoryId)
							.append(" AND CODESET_NAME = '").append(codesList.get(i).toString().replaceAll("'", "''"))
							.append("' AND CODESET_VERSION = (select MAX(CODESET_VERSION) from CSM_CODESET where CATEGORY_ID = ").append(numericCategoryId).append(" AND CODESET_NAME = '")
									.append(codesList.get(i).toString().replaceAll("'", "''")).append("')) OR");
					}else{
						updateQueryForCurrentVersion.append("(CATEGORY_ID = ").append(numericCategoryId)
						.append(" AND CODESET_NAME = N'").append(codesList.get(i).toString().replaceAll("'", "''"))
						.append("' AND CODESET_VERSION = (select MAX(CODESET_VERSION) from CSM_CODESET where CATEGORY_ID = ").append(numericCategoryId).append(" AND CODESET_NAME = N'")
						.append(codesList.get(i).toString().replaceAll("'", "''")).append("')) OR");
					}
				}
			}
			// Removes the final " OR", the same way deleteMultiCodesets trims its clauses.
			String updateWhereCondition = updateQueryForCurrentVersion.substring(0, updateQueryForCurrentVersion.lastIndexOf("OR"));
			if(!"".equals(updateWhereCondition)) {
				CodesetDao codesetDao = new CodesetDao();
				List<Integer> codesetIdsList = codesetDao.getCodesetIds(updateWhereCondition);
				if(!codesetIdsList.isEmpty()) {
					// List.toString gives "[3, 7]". Removing the brackets and spaces leaves "3,7"
					// for the IN list.
					String updateQuery = "UPDATE CSM_CODESET SET CODESET_STATUS='Active' WHERE CODESET_ID IN ("+codesetIdsList.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ","")+")";
					requestStatus = codesetDao.updateCodesetsToActive(updateQuery);
				}else {
					// Success is also reported when no surviving version is found, for example
					// when every version of the name was deleted.
					requestStatus.setRequestSuccess(true);
				}
			}
		}
		return requestStatus;
	}

	/**
	 * No catch, so exceptions from the DAO propagate to the caller.
	 */
	public List<CodeVo> loadValidValues(String objectId, String objectTypeId) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getValidCodeValues(objectId, objectTypeId);
	}

	/**
	 * Returns the retired category summary from DbConnectionHelper, built with userDetails. It
	 * returns an empty list on DaoException.
	 */
	public List<CodesetVo> loadRetiredCategorySummaryGrid() {
		List<CodesetVo> categoriesList = null;
		DbConnectionHelper databaseUtilDAO = new DbConnectionHelper(userDetails);
		try {
			categoriesList = databaseUtilDAO.getRetiredCategorySummary();
		} catch (DaoException e) {
			categoriesList = new ArrayList<CodesetVo>();
		}
		return categoriesList;
	}

	/**
	 * Passes the selected ids and the action to the DAO. A DaoException gives a default
	 * RequestStatus.
	 */
	public RequestStatus isExistinRetireCodesets(List<Integer> selectedCodesets,String action) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			requestStatus = codesetDao.checkCodesetsRetired(selectedCodesets,action);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus();
		}
		return requestStatus;
	}

	
	
	/**
	 * The connection and useConnection flag go straight to the DAO, which decides whether to work
	 * on the caller's connection. A DaoException gives an empty list.
	 */
	public List<CodesetVo> getCodeSets(String categoryIds,
			boolean fillCodevos, Connection con, boolean useConnection) {
		CodesetDao searchDAO = new CodesetDao();
		List<CodesetVo> codesetVos = null;
		try {
			codesetVos = searchDAO.getCodesetsWithCodeValues(categoryIds, fillCodevos,
					con, useConnection);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			codesetVos = new ArrayList<CodesetVo>();
		}
		return codesetVos;

	}

	/**
	 * Batch insert through the DAO, using the caller's connection according to useConnection. A
	 * DaoException gives a default RequestStatus.
	 */
	public RequestStatus addCodeSets(List<CodesetVo> codeSetsNeedToCreate,
			Connection con, boolean useConnection) {
		CodesetDao searchDAO = new CodesetDao();
		RequestStatus requestStatus = null;
		try {
			requestStatus = searchDAO.addCodesetsBatch(codeSetsNeedToCreate,
					con, useConnection);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus();
		}
		return requestStatus;

	}
	
	
	
	/**
	 * Adds a sheet named sheetName to the caller's workbook and returns that same workbook. Row 0
	 * holds the localized column titles. Each following row is one valid value from the DAO, with
	 * columns taken in headerKeys order. The heading parameter is not used.
	 */
	@SuppressWarnings("resource")
	public Workbook exportValidValues(String heading, String sheetName, String objectId, String objectType, Workbook book) {
		Sheet sheet1 = book.createSheet(sheetName);
		sheet1.setDefaultColumnWidth(30);
		// These 24 keys fix the column order. They must match the keys in
		// getValidValuesExportHeaderTitles and in the maps the DAO returns, including their case,
		// such as "createdate" and "modifiedby".
		String headerKey = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
		String[] headerKeys = headerKey.split(",");
		Map<String, String> headerTitles = getValidValuesExportHeaderTitles();		
		Row headerRow = sheet1.createRow(0);
		int col = 0;
		while (col < headerKeys.length) {
			Cell headerCell = headerRow.createCell((short) col);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(headerTitles.get(headerKeys[col]));
			col++;
		}	
		CodesetDao codesetDao = new CodesetDao();
		List<?> exportData = codesetDao.getValidValuesForColumn(objectType, objectId);		
		// With no data, row 1 gets a single bold, red, centred "no records found" message in the
		// user's language.
		if (0 == exportData.size()) {			
			Row row = sheet1.createRow(1);
			Cell headerCell = row.createCell(0);
			headerCell.setCellType(CellType.STRING);
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) book.createCellStyle();
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);	
			Font font = book.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.RED.getIndex());
			headerCellStyle.setFont(font);
			headerCell.setCellStyle(headerCellStyle);		
			headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.norecordsfound"));		
			// Merges columns 0 to 6 of row 1 so the message spans the first seven columns instead
			// of only the first cell.
			sheet1.addMergedRegion(new CellRangeAddress(1, 1, 0, 6));
			return book;
		}
		int rowNum = 1;
		Iterator<?> iterator = exportData.iterator();
		while (iterator.hasNext()) {
			// Each element is a map keyed by the same header keys, and each value is cast to
			// String. A missing key gives a null cell value.
			Map<?, ?> data = (Map<?, ?>) iterator.next();
			Row row = sheet1.createRow(rowNum++);
			col = 0;
			while (col < headerKeys.length) {
				Cell cell = row.createCell((short) col);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) data.get(headerKeys[col]));				
				col++;
			}
		}	
		return book;
	}
	
	/**
	 * Maps each export key to its title in the user's language. There are 24 entries, under the
	 * expected size of 30, so the map does not resize. Needs userDetails to be set.
	 */
	public Map<String, String> getValidValuesExportHeaderTitles() {
		Map<String, String> headerMap = Maps.newHashMapWithExpectedSize(30);
		headerMap.put("codeName", LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.codename"));
		headerMap.put("codeValue",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.codevalue"));
		headerMap.put("codeDesc",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.codedescription"));
		headerMap.put("systemEnvName", LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.systemname/environment"));
		headerMap.put("codesetName",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.codesetname"));
		headerMap.put("codesetVersion",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.version"));
		headerMap.put("codesetPublished",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.publishedflag"));
		headerMap.put("categoryHierarchy",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.categoryhierarchy"));
		headerMap.put("startDate",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.startdate"));
		headerMap.put("endDate",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.enddate"));		
		headerMap.put("userDefinedField1",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield1"));
		headerMap.put("userDefinedField2",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield2"));
		headerMap.put("userDefinedField3",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield3"));		
		headerMap.put("userDefinedField4",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield4"));
		headerMap.put("userDefinedField5",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield5"));
		headerMap.put("userDefinedField6",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield6"));		
		headerMap.put("userDefinedField7",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield7"));
		headerMap.put("userDefinedField8",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield8"));
		headerMap.put("userDefinedField9",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield9"));		
		headerMap.put("userDefinedField10",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.cm.userdefinedfield10"));
		headerMap.put("createdBy",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.createdby"));
		headerMap.put("createdate",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.createddate"));
		headerMap.put("modifiedby",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.lastmodifiedby"));		
		headerMap.put("modifieddate",LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.modifieddate"));		
		return headerMap;
	}

	/**
	 * Only BGM_TERM and SM_COLUMN map to object type ids. Any other node type sends an empty
	 * object type to the DAO. A DaoException gives an empty list.
	 */
	public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			String objectType = "";
			if (nodeType == Node.NodeType.BGM_TERM) {
				objectType = AMMObjectTypes.BGM_TERM_ID;
			} else if (nodeType == Node.NodeType.SM_COLUMN) {
				objectType =  AMMObjectTypes.SM_COLUMN_ID;
			}
			List<Integer> objects = new ArrayList<Integer>();
			objects.add(nodeId);
			return codesetDao.getAssignedCodesetsByObjType(objectType, objects);
		} catch (DaoException e) {
			logger.error("Exception Occured during getAssignedCodesets method " + e.getMessage(), e);
		}
		return new ArrayList<Codeset>();
	}

	/**
	 * Validates and assigns codesets to a BGM term or SM column. Retired codesets, and passive
	 * codesets that are not published, are rejected. A BGM term also rejects any unpublished
	 * codeset. The rest are checked for existence in batches and then assigned. Rejected ids are
	 * reported under "FAILED_IDS" even when others succeed.
	 */
	public RequestStatus assignCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean unassignExisting) {
		RequestStatus requestStatus = null;
		if (codesetIds != null && !codesetIds.isEmpty()) {
			requestStatus = new RequestStatus();
			List<Codeset> codesets = getCodesets(codesetIds, false, false);
			List<Object> failedIds = new ArrayList<>();			
			List<Integer> codesetIdsList = new ArrayList<Integer>(codesets.size());
			Iterator<Codeset> iter = codesets.iterator();
			while (iter.hasNext()) {
				Codeset codeset = iter.next();
				// A retired codeset is rejected with its reason and skipped at once, so it never
				// reaches the passive or published checks.
				if (codeset.getStatus() == APIConstants.Status.RETIRE) {
					failedIds.add(codeset.getId() + "--You cannot assign the given codeset(s) as some of them are retired");
					continue;
				}
				// A passive codeset is allowed only if it is published. An active one is allowed
				// for SM_COLUMN whether or not it is published, but for BGM_TERM it must be
				// published.
				if (codeset.getStatus() == APIConstants.Status.PASSIVE && !codeset.isPublished()) {
					failedIds.add(codeset.getId() + "--You cannot assign the given codeset(s) as some of them are passive codesets");
				} else {
					if (nodeType == Node.NodeType.BGM_TERM && !codeset.isPublished()) {						
						failedIds.add(codeset.getId() + "--You cannot assign the given codeset(s) as some of them are active");
						continue;
					} else {
						codesetIdsList.add(codeset.getId());
					}
				}				
			}
			if (!codesetIdsList.isEmpty()) {
				String sql = SqlQueryLoader.getQuery("com.ads.codesetmanager.dao.codesetdao.getcodesetids");
				StringBuilder ids = new StringBuilder();
				// The ids are split into groups of at most 999 to keep each IN list within
				// Oracle's limit of 1000 expressions. For example, 2000 ids give groups of 999,
				// 999 and 2.
				List<List<Integer>> partitions = Lists.partition(codesetIdsList, 999);
				int i = 0;
				for (List<Integer> partition : partitions) {
					if (i == 0) {
						// The first group goes in bare, without its own "CODESET_ID in (" wrapper,
						// while later groups are added as extra OR CODESET_ID in (...) clauses.
						ids.append(' ').append(partition.toString().replace("[", "").replace("]", ""));
					} else {
						ids.append(" OR CODESET_ID in (").append(partition.toString().replace("[", "").replace("]", "")).append(')');
					}
					i++;
				}
				sql = sql.replace("%CODESETIDS%", ids.toString());
				CodesetDao codesetDao = new CodesetDao();
				try {
					List<Integer> codesetList = codesetDao.getCodesetIds(sql);
					// If the database returns fewer ids than were requested, at least one id does
					// not exist, and the whole request fails before anything is assigned.
					if (codesetList.isEmpty() || codesetList.size() < codesetIdsList.size()) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("You cannot assign the given codeset(s) as some of them are invalid codesetId(s)");
						return requestStatus;
					} 
				} catch (DaoException e) {
					// A DaoException during the existence check is only logged, and the assignment
					// below still runs.
					logger.error("Exception Occured: {}", e.getMessage());
				}
				String objectType = "";
				if (nodeType == Node.NodeType.BGM_TERM) {
					objectType = AMMObjectTypes.BGM_TERM_ID;
				} else if (nodeType == Node.NodeType.SM_COLUMN) {
					objectType = AMMObjectTypes.SM_COLUMN_ID;
				}
				// unassignExisting is passed through to the DAO with the accepted ids. Only
				// BGM_TERM and SM_COLUMN map to an object type, and any other node type sends "".
				requestStatus = codesetDao.assignCodesets(nodeId, objectType, codesetIdsList, unassignExisting);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to save codeset(s)");
			}
			// Rejected ids and their reasons are attached as the status's user object, so a
			// partial success still reports which codesets were skipped.
			if (!failedIds.isEmpty()) {
				Map<String, Object> failedMap = new HashMap<>();
				failedMap.put("FAILED_IDS", failedIds);
				requestStatus.setUserObject(failedMap);
			}
		} else {
			requestStatus = new RequestStatus(false, "Codeset Id's List cannot be empty or null");
		}
		return requestStatus;
	}

	/**
	 * Checks the node before removing its codeset assignments. For SM_COLUMN the IndexDao lookup
	 * must return at least one key. For SM_TABLE the table must exist. BGM_TERM needs no check.
	 * Any other node type fails at once with "Invalid Node Type".
	 */
	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetList) {
		RequestStatus requestStatus = new RequestStatus();
		if(nodeType == Node.NodeType.SM_COLUMN) {
			try {
				List<Integer> tableIdList = new ArrayList<Integer>();
				tableIdList.add(nodeId);
				HashMap<Integer, List<Integer>> validColumnMap = IndexDao.getTableColumnIds(tableIdList, null, false);
				if(validColumnMap.keySet().isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return requestStatus;
				}
			} catch(Exception exception) {
				// An exception during the column lookup is only logged, and execution continues to
				// the unassign call below.
				logger.error("Exception Occured in class CodesetHelper, method unassignExistingCodesets", exception);
			}
			
		} else if(nodeType == Node.NodeType.SM_TABLE) {
			SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
			boolean isTableExists = false;
			try {
				isTableExists = systemEnvDao.isTableExists(nodeId+"");
			} catch (Exception e) {
				logger.error("Exception Occured during deleteIndexes by nodeType and nodeId method" + e.getMessage(), e);
			}
			if(!isTableExists) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Node Id or Passive Node Id");
				return requestStatus;
			}
		} else if (nodeType == Node.NodeType.BGM_TERM) {
			
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Node Type");
			return requestStatus;
		}
		// Reached by BGM_TERM with no check, and by SM_COLUMN or SM_TABLE once their checks pass.
		// The DAO's status is returned unchanged.
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.unassignExistingCodesets(nodeType, nodeId, codesetList);
	}

	/**
	 * Fetches the assignments for one node, optionally limited to codesetIds and filled with code
	 * values and extended properties. It returns the map's entry for nodeId, which is null if the
	 * DAO left that key out. A DaoException gives an empty list.
	 */
	public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) {
		String objectType = "";
		if (nodeType == Node.NodeType.BGM_TERM) {
			objectType = AMMObjectTypes.BGM_TERM_ID;
		} else if (nodeType == Node.NodeType.SM_COLUMN) {
			objectType =  AMMObjectTypes.SM_COLUMN_ID;
		}
		List<Integer> objects = new ArrayList<Integer>();
		objects.add(nodeId);
		CodesetDao codesetDao = new CodesetDao();
		try {
			Map<Integer, List<Codeset>> assignedCodesetsObjectTypeMap = codesetDao.getAssignedCodesetsByObjects(objectType, objects, codesetIds, fillCodeValues, fillExtendedProps);
			return assignedCodesetsObjectTypeMap.get(nodeId);
		} catch (DaoException e) {
			logger.error("Exception Occured during getAssignedCodesets method " + e.getMessage(), e);
		}
		return new ArrayList<Codeset>();
	}

	/**
	 * Returns null, not an empty list, when the DAO throws. assignCodesets calls this and uses the
	 * result directly.
	 */
	public List<Codeset> getCodesets(List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		List<Codeset> codesets = null;
		try {
			codesets = codesetDao.getCodesetsByIds(codesetIds, fillCodeValues, fillExtendedProps);
		} catch (DaoException e) {
			logger.error("Exception Occured during getCodesets method " + e.getMessage(), e);
		}
		return codesets;
	}

	/**
	 * No catch, so exceptions from the DAO reach the caller.
	 */
	public Codeset getCodesets(int categoryId, String codesetName, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getCodesetByCategoryAndName(categoryId, codesetName, fillCodeValues, fillExtendedProps);
	}

	/**
	 * No catch. Looks up a codeset by category, name and version, and passes the two fill flags to
	 * the DAO.
	 */
	public Codeset getCodeset(int categoryId, String codesetName, float version, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getCodesetByNameAndVersion(categoryId, codesetName, version, fillCodeValues, fillExtendedProps);
		
	}

	/**
	 * A DaoException gives a default RequestStatus rather than an explicit failure.
	 */
	public RequestStatus retireCodesets(List<Integer> codeSetsToRetire) {
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = null;
		try {
			requestStatus = codesetDao.retireCodesets(codeSetsToRetire);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			requestStatus = new RequestStatus();
		}
		return requestStatus;
	}

	/**
	 * Returns null when the DAO throws.
	 */
	public List<Codeset> getRetireCodesets(int categoryId) {
		CodesetDao codesetDao = new CodesetDao();
		List<Codeset> retiredCodesets = null;
		try {
			retiredCodesets = codesetDao.getRetiredCodesetsByCategory(categoryId);
		} catch (DaoException e) {
			logger.error("Exception Occured during getRetireCodesets method " + e.getMessage(), e);
		}
		return retiredCodesets;
	}

	/**
	 * Starts from new RequestStatus(false), so any exception leaves a failure status.
	 */
	public RequestStatus unPublishCodesets(List<Integer> codeSetIds) {		 
		CodesetDao codesetDao = new CodesetDao();
		RequestStatus requestStatus = new RequestStatus(false);
			try {
				requestStatus = codesetDao.unpublishCodesets(codeSetIds);
			} catch (Exception e) {
				logger.error("Exception Occured in unPublishCodeSet method", e);
			}
		return requestStatus;		 
	}	
	
	/**
	 * A DaoException gives a failure status carrying the exception's message.
	 */
	public RequestStatus updateCodesets(List<CodesetVo> codeSets) {
		RequestStatus requestStatus = null;
		CodesetDao codesetDao = new CodesetDao();
		try {
			requestStatus = codesetDao.updateCodesets(codeSets);
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetHelper, method updateCodesets - {}", e.getMessage());
			requestStatus = new RequestStatus(false, e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Returns the DAO's map of inserted codeset ids, or an empty HashMap when the DAO throws.
	 */
	public Map<String, Integer> getCodesetIdsMap(List<Codeset> codeSets) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.getInsertedCodesetIds(codeSets);
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetHelper, method getCodesetIdsMap - {}", e.getMessage());
		}
		return new HashMap<>();
	}

	/**
	 * Loads the codesets grouped by category and, if fillCodeValues is set, fills in their code
	 * values, with extended properties if fillExtendedProps is also set. It returns null if the
	 * first DAO call throws.
	 */
	public HashMap<Integer, List<Codeset>> getCodesetsByCategoryIds(List<Integer> categoryIds, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		HashMap<Integer, List<Codeset>> codesetsByCategories = null;
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		List<Codeset> codesets = new ArrayList<>();
		try {
			codesetsByCategories =  codesetDao.getCodesetsByCategoryIds(categoryIds);
			// Collects every codeset from every category into one flat list. The list holds the
			// same objects as the map, so the code values set on them later show up in the
			// returned map.
			codesetsByCategories.entrySet().stream().forEach(entry -> {
				List<Codeset> codesetList = entry.getValue(); 
				codesetList.forEach(codeset -> {
					codesets.add(codeset);
				});
			});
			if(fillCodeValues) {
				codesets.forEach(codeset -> {
					try {
						// Each codeset's values are loaded by its id as a string. A DaoException
						// for one codeset is logged, and that codeset is left without values while
						// the rest carry on.
						List<CodeVo> codeValueVos = codeValueCreator.getCodeValues(codeset.getId()+"", true);
						List<CodeValue> codeValues = new ArrayList<>();
						codeValueVos.stream().forEach(codeValue -> {
							// Extended properties are read for each code value with
							// setFromParent(false). That is one FieldValueSaver query per value,
							// so cost grows with the number of code values.
							if(fillExtendedProps){
								KeyValue keyValue = new KeyValue();
								keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								FieldValueSaver  fieldValueSaver = new FieldValueSaver ();
								keyValue.setObjectId(codeValue.getCodeId());
								keyValue.setFromParent(false);
								List<KeyValue> allKeyValues = fieldValueSaver.getAllKeyValues(keyValue);
								codeValue.setExtendedProperties(allKeyValues);
							}
							// Converts each CodeVo into a new CodeValue, and the resulting list
							// replaces the codeset's code values.
							CodeValue duplicate = CodeHelper.copyCodeVoToCodeValue(codeValue, new CodeValue(), fillExtendedProps);
							codeValues.add(duplicate);
						});
						codeset.setCodeValues( codeValues);
					} catch (DaoException e) {
						logger.error("Exception Occured during getCodesetsByCategoryIds method " + e.getMessage(), e);
					} 
				});
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getCodesetsByCategoryIds method " + e.getMessage(), e);
		}
		return codesetsByCategories;
	}
	
	/**
	 * No catch here. The map id and the isArchivedMap flag go straight to the DAO.
	 */
	public List<CodesetMappingSpecVo> getValidationSpecs(int mapId, String isArchivedMap) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getValidationSpecs(mapId, isArchivedMap);
	}
	
	public List<CodesetMappingSpecVo> getCodesetMappings(int mapId,Boolean isPublishOrArchieve) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getCodesetMappingSpecs(mapId,isPublishOrArchieve);
	}
	
	/**
	 * No catch here. Returns whatever list the DAO's logicalDeleteMappings gives for the map id.
	 */
	public List<CodesetMappingSpecVo> logicalDeleteMappings(int mapId) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.logicalDeleteMappings(mapId);
	}
	
	public List<Map<String,String>> codeMapExtendedGrid(int mapId, Boolean isPublishOrArchieve){
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.getExtendedMappingGrid(mapId, isPublishOrArchieve);
	}
	
	/**
	 * Passes the column ids to the DAO's deleteCodesetsByTable. There is no validation or catch
	 * here.
	 */
	public RequestStatus unassignExistingCodesetsByColumnIds(List<Integer> columnIds) {
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.deleteCodesetsByTable(columnIds);
	}
}
