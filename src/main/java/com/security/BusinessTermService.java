/*
 * Manages business glossary terms by translating between master-data display names and numeric ids
 * and handing each request to BusinessTermDao. Writes first resolve names such as classification,
 * status or data steward into ids. They then persist, and on success they record audit history,
 * fire workflows and, for batches, recompute data value scores. Reads go the other way, turning
 * stored ids back into names and building JSON form descriptions (fields, combo options, audit
 * rows, governance) for the UI. The userDetails field supplies the current user's id and language
 * to history rows, workflow triggers and labels, so it must be set before any instance method that
 * uses it. Most static methods are one-call delegates to the DAO.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.web.csrf.CsrfToken;

/**
 * Business logic for Business Term Module
 */
public class BusinessTermService {

    /**
     * Shared by instance and static methods; most catch blocks in this class log here and return a
     * fallback value instead of rethrowing.
     */
    static final Logger logger = LogManager.getLogger(BusinessTermService.class.getName());
	/**
	 * Public and mutable; instance methods read getUserId() for history and workflow triggers and
	 * getLanguage() for labels, so a null value makes those paths throw NullPointerException.
	 */
	public UserDetails userDetails;
	private final static Float threshold = Float.parseFloat("10.0");


	/**
	 * Leaves userDetails null; the caller must assign it before calling any method that records
	 * history, triggers workflows or reads the user's language.
	 */
	public BusinessTermService() {
		super();
	}

	/**
	 * Binds the acting user whose id and language are used by the create, update and form-building
	 * methods.
	 */
	public BusinessTermService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Interface to Create Business Term
	 *
	 * @param businessTermForm
	 * @return RequestStatus
	 */
	public final RequestStatus createBusinessTerm(BusinessTermForm businessTermForm ) {
		// resolveFormIds changes the given form in place and returns the same object, so the DAO
		// receives numeric master ids rather than the display names the caller filled in.
		businessTermForm = resolveFormIds( businessTermForm );
		return saveBusinessTerm( businessTermForm );
	}

	/**
	 * Method to Create Business Terms
	 *
	 * @param dataClassificationForm
	 * @return RequestStatus
	 */
	public final RequestStatus createBusinessTerms(List<BusinessTermForm> dataClassificationForm, boolean isAssetAudit) {
		// Reassigning the loop variable does not touch the list, but resolveFormIds changes each
		// form in place, so every list element carries resolved ids by the time saveBusinessTerms
		// runs.
		for ( BusinessTermForm BusinessTermForm : dataClassificationForm ) {
			BusinessTermForm = resolveFormIds( BusinessTermForm );
		}
		return saveBusinessTerms( dataClassificationForm, isAssetAudit );
	}

	/**
	 * This method sets meta masters id.
	 *
	 * @param dataClassificationForm
	 * @return dataClassificationForm
	 */
	private static BusinessTermForm resolveFormIds(BusinessTermForm dataClassificationForm) {
		// Each lookup turns a display name into its master id string; a null result is stored as
		// -1 further down, so an unknown name does not stop the save.
		String dco = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, dataClassificationForm.getDataCollectionType() );
		String dc = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, dataClassificationForm.getDataClassificationType() );
		String dob = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, dataClassificationForm.getDataObjectType() );
		String mc = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, dataClassificationForm.getMeaningCategoryType() );
		String status = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_STATUS, dataClassificationForm.getStatus() );
		// The first steward lookup is exact; the block below retries it ignoring case when this
		// fails.
		String dataStewardID = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS,dataClassificationForm.getDataStewardName());
		LinkedHashMap<String,String> mapStewards = null;
		String value = null;
		// fall back to a case-insensitive lookup of the steward name
		if(dataStewardID == null || "-1".equals(dataStewardID)) {
			mapStewards = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");

			for (Map.Entry<String,String> entry : mapStewards.entrySet()) {
				String name = entry.getKey();
				if(name.equalsIgnoreCase(dataClassificationForm.getDataStewardName()))
				{
					value =  mapStewards.get(name);
					dataStewardID = value;
					break;
				}
			}
		}
		// A null id becomes "-1" before parsing; a non-numeric id string would throw
		// NumberFormatException, which leaves this method because it has no catch.
		dataClassificationForm.setDataCollectionTypeId(Integer.parseInt(dco == null ? "-1" : dco));
		dataClassificationForm.setDataClassificationTypeId(Integer.parseInt(dc == null ? "-1" : dc));
		dataClassificationForm.setDataObjectTypeId(Integer.parseInt(dob == null ? "-1" : dob));
		dataClassificationForm.setMeaningCategoryTypeId(Integer.parseInt(mc == null ? "-1" : mc));
		dataClassificationForm.setStatusId(Integer.parseInt(status == null ? "-1" : status));
		dataClassificationForm.setDataStewardId(Integer.parseInt(dataStewardID == null ? "-1" : dataStewardID));
		// Normalises the acronym flag: "1" or "Y" in any case gives "Y", and anything else gives
		// "N", including null, "true" and "yes". For example "y" becomes "Y" and "0" becomes "N".
		dataClassificationForm.setAcronym(!("1".equalsIgnoreCase(dataClassificationForm.getAcronym()) || "Y".equalsIgnoreCase(dataClassificationForm.getAcronym())) ? "N" : "Y" );
		// Same two-value normalisation as the acronym flag, so the DAO only ever sees "Y" or "N"
		// for publish.
		dataClassificationForm.setPublish(!( "1".equalsIgnoreCase(dataClassificationForm.getPublish()) || "Y".equalsIgnoreCase(dataClassificationForm.getPublish()) ) ? "N" : "Y");
		// Null user-defined fields become empty strings, so the form's toString, which feeds the
		// history text, and the insert get "" instead of null.
		dataClassificationForm.setUserDefinedField_1((dataClassificationForm.getUserDefinedField_1()==null ? "" : dataClassificationForm.getUserDefinedField_1()));
		dataClassificationForm.setUserDefinedField_2((dataClassificationForm.getUserDefinedField_2()==null ? "" : dataClassificationForm.getUserDefinedField_2()));
		dataClassificationForm.setUserDefinedField_3((dataClassificationForm.getUserDefinedField_3()==null ? "" : dataClassificationForm.getUserDefinedField_3()));
		dataClassificationForm.setUserDefinedField_4((dataClassificationForm.getUserDefinedField_4()==null ? "" : dataClassificationForm.getUserDefinedField_4()));
		dataClassificationForm.setUserDefinedField_5((dataClassificationForm.getUserDefinedField_5()==null ? "" : dataClassificationForm.getUserDefinedField_5()));
		dataClassificationForm.setUserDefinedField_6((dataClassificationForm.getUserDefinedField_6()==null ? "" : dataClassificationForm.getUserDefinedField_6()));
		dataClassificationForm.setUserDefinedField_7((dataClassificationForm.getUserDefinedField_7()==null ? "" : dataClassificationForm.getUserDefinedField_7()));
		dataClassificationForm.setUserDefinedField_8((dataClassificationForm.getUserDefinedField_8()==null ? "" : dataClassificationForm.getUserDefinedField_8()));
		dataClassificationForm.setUserDefinedField_9((dataClassificationForm.getUserDefinedField_9()==null ? "" : dataClassificationForm.getUserDefinedField_9()));
		dataClassificationForm.setUserDefinedField_10((dataClassificationForm.getUserDefinedField_10()==null ? "" : dataClassificationForm.getUserDefinedField_10()));
		return dataClassificationForm;
	}
	/**
	 * @param businessTermForm
	 * @return RequestStatus
	 */
	private RequestStatus saveBusinessTerm(BusinessTermForm businessTermForm) {
		RequestStatus status = new RequestStatus<>();
		try {
			BusinessTermDao businessTermDao = new BusinessTermDao();
			// On success the status's user object holds the new term's id; it is unboxed to int
			// and used as the object id of the history row.
			status=BusinessTermDao.insertBusinessTerm(businessTermForm);
			if(status.isRequestSuccess()) {
				// The history text is the form's toString with every occurrence of the text null
				// removed, even inside words, so "nullable" becomes "able".
				AuditHistoryDao.insertHistory( DatabaseUtil.HISTORY_TYPE_CREATE, businessTermForm.toString().replaceAll("null", ""), (int) status.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),userDetails.getUserId() );
				// ON_CREATE workflows run on the calling thread; if this throws, the catch below
				// turns the result into a failure even though the insert already succeeded.
				WorkflowTrigger.triggerWorkflow(businessTermForm.getBusinessTermId(), ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
			}
			
		} catch (Exception e) {
			// Any exception becomes a failed status carrying the message and the stack trace as
			// text; nothing is rethrown, so callers must check isRequestSuccess.
			logger.error("Exception Occured: ", e);
			status.setRequestSuccess(false); 
    		status.setStatusMessage(e.getMessage()); 
    		status.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace())); 
		}
		finally{
		}
		return status;
	}

	/**
	 *
	 * @param dataClassificationForm
	 * @param isAssetAudit
	 * @return RequestStatus
	 */
	private RequestStatus saveBusinessTerms(List<BusinessTermForm> dataClassificationForm, boolean isAssetAudit) {
		RequestStatus status = new RequestStatus<>();
		
		try {
			BusinessTermDao businessTermDao = new BusinessTermDao();
			boolean isAssociated = false;
			// One batch insert for all forms; nothing after it runs unless it reports success.
			status=businessTermDao.insertBusinessTerms(dataClassificationForm);
			if( status.isRequestSuccess() ) {
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				for ( BusinessTermForm businessTermform : dataClassificationForm ) {
					// Only forms with associations reach the SDI DAO; getSdiAssociationList must
					// not return null, or the isEmpty call throws and the whole call reports
					// failure.
					if( !businessTermform.getSdiAssociationList().isEmpty() ) {
						sdiAssociationDao.saveSdiAssociations(businessTermform.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermform.getSdiAssociationList(),  null, false );
					}
				}
				
				// Builds one CREATE history row per term and sends them in a single batch instead
				// of one insert per term.
				List<HistoryForm> historyForms = new ArrayList<>( dataClassificationForm.size() );
				for ( BusinessTermForm businessTermform : dataClassificationForm ) {
					HistoryForm histform = new HistoryForm();
					histform.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_CREATE);
					histform.setHistoryDescription( businessTermform.toString().replaceAll("null", "") );
					histform.setObjectId(businessTermform.getBusinessTermId());
					histform.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					// ApplicationUtil picks the user fields for the row from isAssetAudit, the
					// term's own audit history and the current user id.
					ApplicationUtil.setUserIdUsingAssetAudit( isAssetAudit, histform, businessTermform.getAuditHistory(), userDetails.getUserId(), false );
					historyForms.add( histform );
				}
				// isAssociated simply mirrors isAssetAudit and is passed on to the batch history
				// insert.
				if ( isAssetAudit ) {
					isAssociated = true;
				}
				AuditHistoryDao.insertHistories( historyForms, null, false, isAssociated );

				// Distinct term ids drive scoring and workflows, e.g. forms with ids 5, 5 and 7
				// give [5, 7], so each term is scored and triggered once.
				List<Integer> termIds = dataClassificationForm.stream().map(BusinessTermForm::getBusinessTermId).distinct().collect(Collectors.toList());
				// Scores are recomputed on the calling thread, so they are done before this method
				// returns; the workflows below are not.
				DataValueScoreService.computeAndUpdateDataValueScores(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), null, false);
				
				// Workflows run on a new thread that the method does not wait for; the returned
				// status cannot reflect their failures, which are only logged. The Runnable
				// captures termIds and this.userDetails.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							WorkflowTrigger.triggerWorkflows(termIds, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
						} catch (Exception e) {
							logger.error(ApplicationUtil.escapeJava("Exception occured in while triggering on create method: "+ e.getMessage()),e);
						}
					}
				});
				thread.start();
			}
		} catch (Exception e) {
			// An exception from the SDI save, history, scoring or thread start also yields a
			// failed status, even though insertBusinessTerms had already reported success.
			logger.error("Exception Occured: ", e);
			status.setRequestSuccess(false); 
    		status.setStatusMessage(e.getMessage()); 
    		status.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace())); 
		}
		finally{
		}
		return status;
	}

	/**
	 *
	 * @param businessTermVo
	 * @param isAssetAudit
	 * @return RequestStatus
	 */
	public final RequestStatus updateBusinessTerm(BusinessTermVo businessTermVo, boolean isAssetAudit) {
		BusinessTermDao businessTermDao = new BusinessTermDao();
		RequestStatus status = new RequestStatus<>();
		String businessTermDataClassificationType=null;
		String businessTermDataCollectionType=null;
		String businessTermDataObjectType=null;
		String businessTermMeaningCategoryType=null;
		String status1=null;

		// Loads the stored term first; for an unknown id getBusinessTerm throws DAOException, so
		// the update stops with an exception rather than a failed status.
		BusinessTermVo result = getBusinessTerm( businessTermVo.getBusinessTermId() );

		// A null or empty incoming image means "unchanged", so the stored image is kept.
		if ( businessTermVo.getTermImage() == null || "".equals(businessTermVo.getTermImage()) ) {
			businessTermVo.setTermImage(result.getTermImage());
		}

		// For each of the four category fields, the enabled flag decides whether the incoming name
		// or the stored name is resolved. With classification disabled and a stored name of
		// "Internal", the id of "Internal" is written whatever the incoming value holds.
		if( businessTermVo.getIsDataClassificationTypeEnabled() ) {
			businessTermDataClassificationType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermVo.getDataClassificationType() );
		} else {
			businessTermDataClassificationType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, result.getDataClassificationType() );
		}
		if( businessTermVo.getIsDataCollectionTypeEnabled() ) {
			businessTermDataCollectionType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermVo.getDataCollectionType() );
		} else {
			businessTermDataCollectionType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, result.getDataCollectionType() );
		}
		if( businessTermVo.getIsDataObjectTypeEnabled() ) {
			businessTermDataObjectType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermVo.getDataObjectType() );
		} else {
			businessTermDataObjectType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, result.getDataObjectType() );
		}
		if( businessTermVo.getIsMeaningCategoryTypeEnabled() ){
			businessTermMeaningCategoryType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermVo.getMeaningCategoryType() );
		} else {
			businessTermMeaningCategoryType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, result.getMeaningCategoryType() );
		}
		// Status has no enabled flag or stored fallback; it always comes from the incoming value,
		// and a name that is not found becomes -1.
		status1=MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermVo.getStatus() );

        // The ten user-defined fields are always replaced with the stored values, so this method
        // never changes them; updateUserDefinedFields is the path that does.
        businessTermVo.setUserDefinedField_1(result.getUserDefinedField_1());
        businessTermVo.setUserDefinedField_2(result.getUserDefinedField_2());
        businessTermVo.setUserDefinedField_3(result.getUserDefinedField_3());
        businessTermVo.setUserDefinedField_4(result.getUserDefinedField_4());
        businessTermVo.setUserDefinedField_5(result.getUserDefinedField_5());
        businessTermVo.setUserDefinedField_6(result.getUserDefinedField_6());
        businessTermVo.setUserDefinedField_7(result.getUserDefinedField_7());
        businessTermVo.setUserDefinedField_8(result.getUserDefinedField_8());
        businessTermVo.setUserDefinedField_9(result.getUserDefinedField_9());
        businessTermVo.setUserDefinedField_10(result.getUserDefinedField_10());

        // Null master ids become -1, as in resolveFormIds.
        businessTermVo.setDataCollectionTypeId(Integer.parseInt(businessTermDataCollectionType == null ? "-1" : businessTermDataCollectionType));
        businessTermVo.setDataClassificationTypeId(Integer.parseInt(businessTermDataClassificationType == null ? "-1" : businessTermDataClassificationType));
        businessTermVo.setDataObjectTypeId(Integer.parseInt(businessTermDataObjectType == null ? "-1" : businessTermDataObjectType));
        businessTermVo.setMeaningCategoryTypeId(Integer.parseInt(businessTermMeaningCategoryType == null ? "-1" : businessTermMeaningCategoryType));
        businessTermVo.setStatusId(Integer.parseInt(status1 == null ? "-1" : status1));
        // A catalog id of zero or below counts as not supplied, and the stored catalog is kept.
        if(businessTermVo.getCatalogId()<=0) {
        	businessTermVo.setCatalogId(result.getCatalogId());
        }
		// isAssetAudit is passed through to the DAO; on success the status's user object is used
		// as the history object id.
		status=BusinessTermDao.updateBusinessTerm(businessTermVo, isAssetAudit);
		if(status.isRequestSuccess()) {
			// Unlike the save methods there is no try/catch here, so exceptions from lookups, the
			// DAO or history reach the caller.
			AuditHistoryDao.insertHistory( DatabaseUtil.HISTORY_TYPE_UPDATE, businessTermVo.toString().replaceAll("null", ""), (int) status.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),userDetails.getUserId() );
		}
		return status;
	}

	/**
	 * Method to getBusinessTerm
	 *
	 * @param businessTermId
	 * @return BusinessTermVo
	 * @throws DAOException if no business term exists for the id
	 */
	@SneakyThrows
	public final BusinessTermVo getBusinessTerm( int businessTermId ) {
		// Reads the raw term, then replaces each stored id with its master display name so callers
		// see names, not ids.
		BusinessTermDao businessTermDao= new BusinessTermDao();
		BusinessTermVo businessTermVo = businessTermDao.getBusinessTerm(businessTermId);
		if(businessTermVo!=null) {
			// Ids become string keys by concatenation with "", which matches how the master maps
			// are keyed elsewhere in this class.
			String dataCollectionType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "" + businessTermVo.getDataCollectionTypeId() );
			String dataClassificationType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "" + businessTermVo.getDataClassificationTypeId() );
			String dataObjectType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "" + businessTermVo.getDataObjectTypeId() );
			String meaningCategoryType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "" + businessTermVo.getMeaningCategoryTypeId());
			String status = MastersBag.getName( MastersBag.MasterTypes.BGM_TERM_STATUS, "" + businessTermVo.getStatusId());
			// Workflow status comes from WorkflowStatusService; a missing statusTitle leaves it as
			// an empty string.
			WorkflowStatusService wfService=new WorkflowStatusService(userDetails) ;
			JSONObject workflowStatusForObject=wfService.getWorkflowStatus(businessTermId+ "", AMMObjectTypes.BGM_TERM_ID);
			String workflowStatus="";
			try {
				// A JSONException while reading the title is logged and the workflow status stays
				// "", so the term is still returned.
				if(workflowStatusForObject.has("statusTitle")) {
				workflowStatus=String.valueOf(workflowStatusForObject.get("statusTitle"));
				}
			} catch (JSONException e) {
				LogManager.getLogger(BusinessTermService.class.getName()).error("Exception Occured: ", e);
			}
			businessTermVo.setDataCollectionType(dataCollectionType);
			businessTermVo.setDataClassificationType(dataClassificationType);
			businessTermVo.setDataObjectType(dataObjectType);
			businessTermVo.setMeaningCategoryType(meaningCategoryType);
			businessTermVo.setStatus(status);
			businessTermVo.setWorkflowStatus(workflowStatus);
		} else {
			// @SneakyThrows lets this checked DAOException leave a method that declares no throws
			// clause; callers such as updateBusinessTerm get it unchecked.
			throw new DAOException("Invalid Business Term Id");
		}

		return businessTermVo;
	}

	/**
	 * Method to build form For Add Business Term
	 *
	 * @param userRequest, sdiStatus, userId, userDetails, req
	 * @return JSONObject
	 */
	public final JSONObject buildCreateForm(JSONObject userRequest, String sdiStatus, int userId, UserDetails userDetails, HttpServletRequest req) {
		// Returns a JSON object for a blank create form with the keys BTProperties,
		// dataGovernance, MiscellaneousProperties, MiscellaneousData and
		// sensitiveDataClassificationobject. Those keys are put only at the end, so an exception
		// midway is logged and a partly filled or empty object is returned.
		JSONObject result = new JSONObject();
		try {
			JSONArray businessTermsJsonArray = new JSONArray();
			// Maximum length applied to every rich-editor field in this form.
			final int dynamicFieldLength=ApplicationUtil.getDynamicFieldLength();
			// Field labels use the language of the userDetails parameter, while the combo labels
			// further down use this.userDetails; both must be non-null.
			businessTermsJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), ("com.ads.bgm.bgmmanager.businessterms.businessterm.businessterm")  )).put("value", "").put("name", "businessTermName"));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), ("com.ads.bgm.bgmmanager.businessterm.definition"))).put("value", "").put("name", "definition").put("maxLength", dynamicFieldLength));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), ("com.ads.bgm.bgmmanager.businessterm.description"))).put("value", "").put("name", "description").put("maxLength", dynamicFieldLength));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), ("com.ads.bgm.bgmmanager.businessterm.notes"))).put("value", "").put("name", "notes").put("maxLength", dynamicFieldLength));
		    // The Spring Security CSRF token from the request's "_csrf" attribute is appended to
		    // the upload URL as parameterName=token, so the image upload request carries it. If
		    // the attribute is missing, the dereference throws and the catch returns an incomplete
		    // result.
		    CsrfToken token = (CsrfToken) req.getAttribute("_csrf");
			businessTermsJsonArray.put(new JSONObject().put("type", "app-uploader").put("name", "termImage").
			put("url", "DocumentUploadHelper.app?documentModule=TERM_IMAGE&" + token.getParameterName() + "="+ token.getToken())			
			.put("maxfiles", "1")
			.put("accept", ".gif, .png, .jpeg, .tiff, .jpg"));

			// Master maps keyed by ID (id to display name) in insertion order; each becomes the
			// option list of one combo box.
			LinkedHashMap<String, String> businessTerms_bgmtermsdatacollectiontype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_bgmtermsdataclassificationtype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_bgmtermdataobjecttype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_meaningcategorytype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
			// The flags map says which optional category fields are enabled, with values like
			// "true" under keys such as BGM_DATA_CLASSIFICATION_TYPE.
			final Map<String, String> map=parseFlags(userRequest);

			JSONArray miscellaneousJsonArray = new JSONArray();

			// A combo is added only when its flag is exactly "true" and its master map is
			// non-null. Each entry becomes an option whose value is the parsed key, e.g. "3"
			// mapped to "Confidential" gives {text: "Confidential", value: 3}.
			if("true".equals( map.get("BGM_DATA_CLASSIFICATION_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box") .put("label", (ApplicationUtil.escapeHtmlChars((LanguageUtil.getLangProperty(this.userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.dataclassification"))))).put("name", "dataClassificationType").put("value", "");
				JSONArray optionsArray = new JSONArray();
				if(businessTerms_bgmtermsdataclassificationtype!=null) {
					for ( Map.Entry<String, String> entry : businessTerms_bgmtermsdataclassificationtype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", entry.getValue());
						optionJSONObject.put("value", Integer.parseInt( entry.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if("true".equals( map.get("BGM_DATA_COLLECTION_TYPE") ) ) {
				// In the create form only the data collection combo is marked required.
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box").put("label", (ApplicationUtil.escapeHtmlChars((LanguageUtil.getLangProperty(this.userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.datacollectiontype"))))).put("name", "dataCollectionType") .put("value", "").put("required", "true");
				JSONArray optionsArray = new JSONArray();
				if(businessTerms_bgmtermsdatacollectiontype!=null) {
					for ( Map.Entry<String, String> entry : businessTerms_bgmtermsdatacollectiontype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", entry.getValue());
						optionJSONObject.put("value", Integer.parseInt( entry.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if("true".equals( map.get("BGM_DATA_OBJECT_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box") .put("label", (ApplicationUtil.escapeHtmlChars((LanguageUtil.getLangProperty(this.userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.dataobjecttype"))))).put("name", "dataObjectType").put("value", "");
				JSONArray optionsArray = new JSONArray();
				if(businessTerms_bgmtermdataobjecttype!=null) {
					for ( Map.Entry<String, String> entry : businessTerms_bgmtermdataobjecttype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", entry.getValue());
						optionJSONObject.put("value", Integer.parseInt( entry.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if("true".equals( map.get("BGM_MEANING_CATEGORY_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box") .put("label", ( ApplicationUtil.escapeHtmlChars((LanguageUtil.getLangProperty(this.userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.meaningcatogorytype") )))).put("name", "meaningCategoryType").put("value", "");
				JSONArray optionsArray = new JSONArray();
				if(businessTerms_meaningcategorytype!=null) {
					for ( Map.Entry<String, String> entry : businessTerms_meaningcategorytype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", entry.getValue());
						optionJSONObject.put("value", Integer.parseInt( entry.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			// Sensitive-data options are built only when sdiStatus is "true" ignoring case;
			// otherwise the key holds an empty string, so it is always present.
			if ( "true".equalsIgnoreCase( sdiStatus )) {
				SensitiveDataIndicatorUpdater sensData = new SensitiveDataIndicatorUpdater(this.userDetails);
				result.put("sensitiveDataClassificationobject", sensData.buildSdiOptions(null, null, false));
			} else {
				result.put("sensitiveDataClassificationobject","");
			}
			
			DataGovernanceService dgService=new DataGovernanceService();
			// Governance entries for the term catalog and the given user; the raw List is passed
			// straight to getDataGovernanceJson, with false meaning not view mode.
			List li=dgService.getDataGovernanceList(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), userId);
			
			JSONArray requestJsonArray = dgService.getDataGovernanceJson(li,false);

			JSONArray formdetailjsonarray = new JSONArray();
			// The workflow status label always uses the English_en_US bundle, whatever the user's
			// language.
			formdetailjsonarray.put(new JSONObject().put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterms.businessterm.workflowstatus")).put("name", "workflowStatus").put("value", ""));

			// The result keys are put only after every part has been built, so a failure earlier
			// leaves them all out.
			result.put("BTProperties", businessTermsJsonArray);
			result.put("dataGovernance", requestJsonArray);
			result.put("MiscellaneousProperties", miscellaneousJsonArray);
			result.put("MiscellaneousData", formdetailjsonarray);


		} catch (Exception e) {
			logger.error("Exception Occured: ", e);
		}
		finally {
		}

		return result;
	}

	/**
	 * Method to build form For Update Business Term
	 *
	 * @param businessTermId, flagsMap, actionTag, userDetails, req
	 * @return JSONObject
	 */
	public final JSONObject buildViewForm(int businessTermId, Map<String, String> flagsMap, String actionTag, UserDetails userDetails,  HttpServletRequest req) {
		// Returns the edit or view form for an existing term. The rating and the catalog hierarchy
		// are wrapped in their own small objects before being added to the result.
		JSONObject ratingJsonObject = new JSONObject();
		JSONObject catalogHierarchy = new JSONObject();
		JSONObject result = new JSONObject();
		
		try {
			
			BusinessTermDao businessTermDao= new BusinessTermDao();
			// Reads the DAO directly, without getBusinessTerm's null check; for an id with no term
			// the first dereference throws, and the catch below returns an empty JSON object.
			BusinessTermVo businessTermVo = businessTermDao.getBusinessTerm(businessTermId);

			// "view" in any case makes every editable field and combo read-only; any other
			// actionTag, including null, gives an editable form.
			final boolean isViewMode = "view".equalsIgnoreCase(actionTag);
			ratingJsonObject.put("rating", businessTermVo.getRating());
			catalogHierarchy.put("CatalogHierarchy",businessTermVo.getTermHierarchy());
			// Turns stored ids into display names, the same way getBusinessTerm does.
			String dataCollectionType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "" + businessTermVo.getDataCollectionTypeId() );
			String dataClassificationType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "" + businessTermVo.getDataClassificationTypeId() );
			String dataObjectType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "" + businessTermVo.getDataObjectTypeId() );
			String meaningCategoryType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "" + businessTermVo.getMeaningCategoryTypeId());
			String status = MastersBag.getName( MastersBag.MasterTypes.BGM_TERM_STATUS, "" + businessTermVo.getStatusId());
			businessTermVo.setDataCollectionType(dataCollectionType);
			businessTermVo.setDataClassificationType(dataClassificationType);
			businessTermVo.setDataObjectType(dataObjectType);
			businessTermVo.setMeaningCategoryType(meaningCategoryType);
			businessTermVo.setStatus(status);
			
			WorkflowStatusService wfService=new WorkflowStatusService(this.userDetails) ;
			JSONObject workflowStatusForObject=wfService.getWorkflowStatus(businessTermId+ "", AMMObjectTypes.BGM_TERM_ID);
			
			// A missing statusTitle gives an empty workflow status, shown later as "No Status".
			if(workflowStatusForObject.has("statusTitle")) {
				businessTermVo.setWorkflowStatus(String.valueOf(workflowStatusForObject.get("statusTitle")));
			} else {
				businessTermVo.setWorkflowStatus("");
			}
			
			JSONArray businessTermsJsonArray = new JSONArray();
			final int dynamicFieldLength=ApplicationUtil.getDynamicFieldLength();
			// Labels go through escapeHtmlChars here, while term values are put as stored.
			businessTermsJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", (ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterms.businessterm.businessterm")))).put("value", businessTermVo.getBusinessTermName() ).put("name", "businessTermName").put("readonly",isViewMode ).put("required", "true"));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",(ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.definition")))).put("value", (businessTermVo.getDefinition() == null ? "" : businessTermVo.getDefinition())).put("name", "definition").put("readonly",isViewMode).put("required", "true").put("maxLength", dynamicFieldLength));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",(ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.description")))).put("value", (businessTermVo.getDescription() == null ? "" : businessTermVo.getDescription())).put("name", "description").put("readonly",isViewMode).put("required", "true").put("maxLength", dynamicFieldLength));
			businessTermsJsonArray.put(new JSONObject().put("type", "rich-editor").put("label",(ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.notes")))).put("value", (businessTermVo.getNotes() == null ? "" : businessTermVo.getNotes())).put("name", "notes").put("readonly",isViewMode).put("required", "true").put("maxLength", dynamicFieldLength));
		    // The CSRF token is embedded in the upload URL as in buildCreateForm; a missing
		    // "_csrf" attribute makes the catch return an incomplete result.
		    final CsrfToken token = (CsrfToken) req.getAttribute("_csrf");
			businessTermsJsonArray.put(new JSONObject().put("type", "app-uploader").put("name", "termImage").
			put("url", "DocumentUploadHelper.app?documentModule=TERM_IMAGE&" + token.getParameterName() + "="+ token.getToken())			
			.put("maxfiles", "1")
			.put("readonly",isViewMode).put("required", "true").put("accept", ".gif, .png, .jpeg, .tiff, .jpg"));
			// value uses Boolean.parseBoolean, which is true only for "true" ignoring case, while
			// checked tests for "Y"; a stored "Y" therefore gives value false and checked true.
			businessTermsJsonArray.put( new JSONObject().put("type", "Boolean").put("label", "Acronym").put("value", Boolean.parseBoolean( businessTermVo.getAcronym() )).put("name", "acronym").put("readonly",isViewMode).put("required", "true").put("checked", ("Y".equals(businessTermVo.getAcronym()))));

			JSONArray auditHistoryJsonArray = new JSONArray();
			// Creator and last modifier ids are looked up as user names; when the lookup returns
			// null, the raw stored value is shown instead.
			final String createdByUsername = LoginDao.getUserNameById(businessTermVo.getAuditHistory().getCreatedBy());
			final String lastModifiedByUsername = LoginDao.getUserNameById(businessTermVo.getAuditHistory().getLastModifiedBy());
			final String createdByUserName = createdByUsername == null ? businessTermVo.getAuditHistory().getCreatedBy() : createdByUsername;
			final String lastModifiedByUserName = lastModifiedByUsername == null ? businessTermVo.getAuditHistory().getLastModifiedBy() : lastModifiedByUsername;

			// Both the raw audit values and the resolved user names are sent, as separate
			// read-only fields.
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", businessTermVo.getAuditHistory().getCreatedBy()).put("name", "createdBy").put("readonly", "true"));
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date").put("value", businessTermVo.getAuditHistory().getCreatedDate()).put("name", "createdDate").put("readonly", "true"));
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", businessTermVo.getAuditHistory().getLastModifiedBy() ).put("name", "lastModifiedBy").put("readonly", "true"));
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date").put("value", businessTermVo.getAuditHistory().getLastModifiedDate()).put("name", "lastModifiedDate").put("readonly", "true"));
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Created By UserName").put("value", createdByUserName).put("name", "createdByUserName").put("readonly", "true"));
			auditHistoryJsonArray.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By UserName").put("value", lastModifiedByUserName).put("name", "lastModifiedByUserName").put("readonly", "true"));

			LinkedHashMap<String, String> businessTerms_bgmtermsdataclassificationtype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_bgmtermsdatacollectiontype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_bgmtermdataobjecttype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
			LinkedHashMap<String, String> businessTerms_meaningcategorytype = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");

			JSONArray miscellaneousJsonArray = new JSONArray();
			if("true".equals( flagsMap.get("BGM_DATA_CLASSIFICATION_TYPE") ) ) {
				// In the view form the combo labels always use English_en_US, unlike
				// buildCreateForm, which uses the user's language.
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box").put("label", (LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.dataclassification"))).put("name", "dataClassificationType").put("readonly", isViewMode).put("required", "true");
				JSONArray optionsArray = new JSONArray();

				// Picks the selected value: -1 gives "", an id present in the master map gives
				// that int, and any other id gives "". For example stored id 4 missing from the
				// map preselects nothing.
				Object value = (businessTermVo.getDataClassificationTypeId() == -1) ? "" : (businessTerms_bgmtermsdataclassificationtype.containsKey(""+businessTermVo.getDataClassificationTypeId())) ? businessTermVo.getDataClassificationTypeId() : "";
				combo_field.put("value", value );
				if(businessTerms_bgmtermsdataclassificationtype!=null) {
					for ( Map.Entry<String, String> mapElement : businessTerms_bgmtermsdataclassificationtype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", mapElement.getValue());
						optionJSONObject.put("value", Integer.parseInt( mapElement.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if( "true".equals( flagsMap.get("BGM_DATA_COLLECTION_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box").put("label", (LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.datacollectiontype"))).put("name", "dataCollectionType").put("readonly", isViewMode).put("required", "true");
				JSONArray optionsArray = new JSONArray();

				Object value = businessTermVo.getDataCollectionTypeId() == -1 ? "" : (businessTerms_bgmtermsdatacollectiontype.containsKey(""+businessTermVo.getDataCollectionTypeId())) ? businessTermVo.getDataCollectionTypeId() : "";
				combo_field.put("value", value );
				if(businessTerms_bgmtermsdatacollectiontype!=null) {
					for ( Map.Entry<String, String> mapElement : businessTerms_bgmtermsdatacollectiontype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", mapElement.getValue());
						optionJSONObject.put("value", Integer.parseInt( mapElement.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if( "true".equals( flagsMap.get("BGM_DATA_OBJECT_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box").put("label", (LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.dataobjecttype"))).put("name", "dataObjectType").put("readonly", isViewMode).put("required", "true");
				JSONArray optionsArray = new JSONArray();

				Object value = ( businessTermVo.getDataObjectTypeId() == -1) ? "" : (businessTerms_bgmtermdataobjecttype.containsKey(""+businessTermVo.getDataObjectTypeId())) ? businessTermVo.getDataObjectTypeId() : "";
				combo_field.put("value", value );
				if(businessTerms_bgmtermdataobjecttype!=null) {
					for ( Map.Entry<String, String> mapElement : businessTerms_bgmtermdataobjecttype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", mapElement.getValue());
						optionJSONObject.put("value", Integer.parseInt( mapElement.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			if( "true".equals( flagsMap.get("BGM_MEANING_CATEGORY_TYPE") ) ) {
				JSONObject combo_field = new JSONObject().put("type", "Combo-Box").put("label", (LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.meaningcatogorytype"))).put("name", "meaningCategoryType").put("readonly", isViewMode).put("required", "true");
				JSONArray optionsArray = new JSONArray();

				Object value = businessTermVo.getMeaningCategoryTypeId() == -1 ? "" : (businessTerms_meaningcategorytype.containsKey(""+businessTermVo.getMeaningCategoryTypeId())) ? businessTermVo.getMeaningCategoryTypeId() : "";
				combo_field.put("value", value );
				if(businessTerms_meaningcategorytype!=null) {
					for ( Map.Entry<String, String> mapElement : businessTerms_meaningcategorytype.entrySet()) {
						JSONObject optionJSONObject = new JSONObject();
						optionJSONObject.put("text", mapElement.getValue());
						optionJSONObject.put("value", Integer.parseInt( mapElement.getKey() ));
						optionsArray.put(optionJSONObject);
					}
					combo_field.put("options", optionsArray);
					miscellaneousJsonArray.put(combo_field);
				}
			}
			// Sensitive-data options are loaded for this term only when the SDISTATUS flag is
			// "true" ignoring case; otherwise the key holds "".
			if( "true".equalsIgnoreCase( flagsMap.get("SDISTATUS") ) ) {
				SensitiveDataIndicatorUpdater sensData = new SensitiveDataIndicatorUpdater(this.userDetails);
				result.put("classificationProperties", sensData.buildSdiOptions(businessTermId, Integer.parseInt( AMMObjectTypes.BGM_TERM_ID ), isViewMode));
			} else {
				result.put("classificationProperties","");
			}
			
			DataGovernanceService dgService=new DataGovernanceService();
			// Governance rows belong to this term within the term catalog; isViewMode is passed to
			// both the list query and the JSON builder.
			List li=dgService.getObjectDataGovernanceList(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), businessTermId,Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),isViewMode);
			
			JSONArray requestJsonArray = dgService.getDataGovernanceJson(li,isViewMode);

			JSONArray formdetailjsonarray = new JSONArray();
			
			// An empty workflow status is shown as "No Status".
			formdetailjsonarray.put(new JSONObject().put("label", "Workflow Status").put("name", "workflowStatus").put("value",  ( "".equals(businessTermVo.getWorkflowStatus()) ? "No Status" : businessTermVo.getWorkflowStatus())));
			
			// Raw master ids and other hidden values go to MiscellaneousData next to the display
			// fields, so the client can send ids back on save.
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getDataObjectTypeId()).put("name", "dataObjectTypeId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getDataCollectionTypeId()).put("name", "dataCollectionTypeId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getMeaningCategoryTypeId()).put("name", "meaningCategoryTypeId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getDataClassificationTypeId()).put("name", "dataClassificationTypeId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.isValid()).put("name", "valid"));
			formdetailjsonarray.put(new JSONObject().put("type", "Image").put("label", "Term Image").put("value", businessTermVo.getTermImage() ).put("name", "dataObjectTypeId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getDataStewardId()).put("name", "dataStewardId"));
			formdetailjsonarray.put(new JSONObject().put("value", -1).put("name", "sdiClassId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getTermHierarchy()).put("name", "termHierarchy"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getSourceId()).put("name", "sourceId"));
			formdetailjsonarray.put(new JSONObject().put("value", businessTermVo.getSourceReference()).put("name", "sourceReference"));
			
			result.put("dataGovernance", requestJsonArray);
			result.put("BTProperties", businessTermsJsonArray);
			result.put("MiscellaneousData", formdetailjsonarray);
			result.put("MiscellaneousProperties", miscellaneousJsonArray);
			result.put("auditHistory", auditHistoryJsonArray);
			result.put("rating", ratingJsonObject);
			result.put("CatalogHierarchy", catalogHierarchy);
			// The stored data value score and maturity level are formatted by their own services
			// for the term object type.
			result.put("dataValueScore", DataValueScoreService.getDataValueScoreJsonforView(businessTermVo.getDataValueScore(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
			result.put("assetMaturity", AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(businessTermVo.getMaturityLevel(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));

		}
		catch (Exception e) {
			logger.error("Exception Occured: ", e);
		}
		finally {
		}
		return result;
	}

	/**
	 * Method to Get Business Terms
	 *
	 * @param userId
	 * @return List
	 */
	public final List<BusinessTermForm> searchBusinessTerms ( Connection conn, boolean conVar , int isWorkflowAccess, long userId, BusinessTermForm businessTermform, JSONObject requestJson,  JSONObject sortRequest) {
		// Any exception from the hierarchy query gives an empty list without being logged, so
		// callers cannot tell a failure from no matches.
		BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
		List<BusinessTermForm> businessTermFormList;
		try {
			businessTermFormList = businessTermDao.getHierarchyBusinessTerms( conn, conVar, isWorkflowAccess, userId, businessTermform, requestJson, sortRequest);
		} catch (Exception e) {
			businessTermFormList = new ArrayList<>();
		}
		return businessTermFormList;
	}
	/**
	 * Method to Get Business Term Count
	 *
	 * @return count
	 */
	public final int countBusinessTerms (Connection conn, boolean  conVar,  JSONObject requestJson,  JSONObject sortRequest) {
	    // Counts terms under the same filter and sort JSON as the listing; no catch, so DAO
	    // exceptions reach the caller.
	    final BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
	    return businessTermDao.getHierarchyBusinessTermsCount(conn, conVar, requestJson, sortRequest);
	}
	/**
	 * Method to Get count By searchKey
	 *
	 * @param conn, requestParam, searchKey, requestJson, sortRequest
	 * @return count
	 */
	public final int countBusinessTermsByKey (Connection conn, boolean  requestParam, String searchKey, JSONObject requestJson,  JSONObject sortRequest) {
	    int count = 0;
	    final BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
	    // Counts terms that match searchKey under the filter and sort JSON.
	    count=businessTermDao.getHierarchyBusinessTermsCountWithCriteria(conn, false, searchKey, requestJson, sortRequest);
	    return count;
	}

	/**
	 * Method to Get Business Terms sorted by name
	 *
	 * @param Connection
	 * @return List
	 */
	public final List listBusinessTerms(Connection conn, boolean  conVar, JSONObject requestJson,  JSONObject sortRequest) {
		BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
		List filteredBusinessTermFormList;
		try {
			// Loads all terms with no category, workflow access 0 and user 0; a failure is logged
			// and gives an empty list.
			filteredBusinessTermFormList = businessTermDao.getCustomObjectBusinessTerms( conn, conVar, null, 0, 0, requestJson, sortRequest);
		} catch (Exception e) {
			logger.error("Exception Occured: ", e);
			filteredBusinessTermFormList = new ArrayList();
		}
		// Sorts ignoring case by upper-casing names, e.g. "beta", "Alpha" become "Alpha", "beta".
		// Lists of zero or one item are left as they are. The raw list must hold BusinessTermForm
		// elements for the lambda's cast.
		if( filteredBusinessTermFormList.size() > 1 ) {
			Collections.sort( filteredBusinessTermFormList, (BusinessTermForm s1, BusinessTermForm s2) -> 
			s1.getBusinessTermName().toUpperCase().compareTo( s2.getBusinessTermName().toUpperCase() ));
		}
		return filteredBusinessTermFormList;
	}

	/**
	 * Modify the data steward of a business term
	 *
	 * @param businessTermform
	 * @return RequestStatus
	 */
	public final RequestStatus updateDataSteward(BusinessTermForm businessTermform) {
		// Reloads the term, replaces only the steward id, refreshes every display name from the
		// ids, then writes the whole record back and logs an UPDATE history row.
		BusinessTermDao businessTermDao=new BusinessTermDao();
		RequestStatus status=new RequestStatus<>();
		// The id is turned into a string and parsed back, giving the same int.
		BusinessTermVo businessTerm = BusinessTermDao.getBusinessTerm(Integer.parseInt( businessTermform.getBusinessTermId() + "" ));
		// The steward lookup here is exact, with no case-insensitive retry and no
		// null-to-minus-one default as in resolveFormIds; a null id makes parseInt throw
		// NumberFormatException.
		businessTerm.setDataStewardId( Integer.parseInt(MastersBag.getId( MastersBag.MasterTypes.DATA_STEWARDS, businessTermform.getDataStewardName() ) ) );
		// Names are rebuilt from the ids so the history text and the update carry names that match
		// the new ids.
		BusinessTermVo result = getBusinessTermWithNames( businessTerm );
		status=BusinessTermDao.updateBusinessTerm(result, false);
		if(status.isRequestSuccess()) {
			AuditHistoryDao.insertHistory( DatabaseUtil.HISTORY_TYPE_UPDATE, result.toString().replaceAll("null", ""), (int) status.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),userDetails.getUserId() );
		}
		return status;
	}

	/**
	 * Modify business term status
	 *
	 * @param businessTermform
	 * @return RequestStatus
	 */
	public final RequestStatus updateStatus(BusinessTermForm businessTermform) {
		// Same reload, change, refresh and update sequence as updateDataSteward, with only the
		// status id replaced.
		BusinessTermDao businessTermDao=new BusinessTermDao();
		RequestStatus status=new RequestStatus<>();
		BusinessTermVo businessTerm = BusinessTermDao.getBusinessTerm(Integer.parseInt( businessTermform.getBusinessTermId() + "" ));
		// An unknown status name returning null makes parseInt throw NumberFormatException; there
		// is no -1 default here.
		businessTerm.setStatusId( Integer.parseInt( MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermform.getStatus() ) ) );
		BusinessTermVo result = getBusinessTermWithNames( businessTerm );
		status=BusinessTermDao.updateBusinessTerm(result, false);
		if(status.isRequestSuccess()) {
			AuditHistoryDao.insertHistory( DatabaseUtil.HISTORY_TYPE_UPDATE, result.toString().replaceAll("null", ""), (int) status.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),userDetails.getUserId() );
		}
		return status;
	}

	/**
	 * Modify the user defined fields of a business term
	 *
	 * @param businessTermform
	 * @return RequestStatus
	 */
	public static RequestStatus updateUserDefinedFields(BusinessTermForm businessTermform) {
	    // Copies all ten incoming user-defined fields over the stored ones, nulls included, and
	    // writes no history row.
	    BusinessTermDao businessTermDao=new BusinessTermDao();
		BusinessTermVo result = BusinessTermDao.getBusinessTerm(Integer.parseInt( businessTermform.getBusinessTermId() + "" ));
		result.setUserDefinedField_1(businessTermform.getUserDefinedField_1());
		result.setUserDefinedField_2(businessTermform.getUserDefinedField_2());
		result.setUserDefinedField_3(businessTermform.getUserDefinedField_3());
		result.setUserDefinedField_4(businessTermform.getUserDefinedField_4());
		result.setUserDefinedField_5(businessTermform.getUserDefinedField_5());
		result.setUserDefinedField_6(businessTermform.getUserDefinedField_6());
		result.setUserDefinedField_7(businessTermform.getUserDefinedField_7());
		result.setUserDefinedField_8(businessTermform.getUserDefinedField_8());
		result.setUserDefinedField_9(businessTermform.getUserDefinedField_9());
		result.setUserDefinedField_10(businessTermform.getUserDefinedField_10());
		
		// The SDI flag can only be switched on here; a false incoming value leaves the stored
		// setting as it was.
		if(businessTermform.isSDIenabled()) {
			result.setSDIenabled(true);
		}
		
		return BusinessTermDao.updateBusinessTerm(result, false);
	}

	/**
	 * Returns the raw stored term with ids only and no null check, unlike getBusinessTerm.
	 */
	public static BusinessTermVo fetchBusinessTerm(int termId) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getBusinessTerm(termId);
	}
	/**
	 * Builds ten read-only rich-editor fields from the stored user-defined values, labelled in the
	 * caller's language; an unknown term id makes the first getter throw.
	 */
	public static JSONObject getUserDefinedFieldsJson(int termId, UserDetails userDetails) {
	    BusinessTermDao businessTermDao=new BusinessTermDao();
		JSONObject result = new JSONObject();
		JSONArray userDefinedFields= new JSONArray();
		BusinessTermVo businessTermVo=BusinessTermDao.getBusinessTerm(termId);
		final int dynamicFieldLength=ApplicationUtil.getDynamicFieldLength();
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field1")).put("value", businessTermVo.getUserDefinedField_1()).put("name", "userDefinedField_1").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field2")).put("value", businessTermVo.getUserDefinedField_2()).put("name", "userDefinedField_2").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field3")).put("value", businessTermVo.getUserDefinedField_3()).put("name", "userDefinedField_3").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field4")).put("value", businessTermVo.getUserDefinedField_4()).put("name", "userDefinedField_4").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field5")).put("value", businessTermVo.getUserDefinedField_5()).put("name", "userDefinedField_5").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field6")).put("value", businessTermVo.getUserDefinedField_6()).put("name", "userDefinedField_6").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field7")).put("value", businessTermVo.getUserDefinedField_7()).put("name", "userDefinedField_7").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field8")).put("value", businessTermVo.getUserDefinedField_8()).put("name", "userDefinedField_8").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field9")).put("value", businessTermVo.getUserDefinedField_9()).put("name", "userDefinedField_9").put("readonly",true).put("maxLength", dynamicFieldLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field10")).put("value", businessTermVo.getUserDefinedField_10()).put("name", "userDefinedField_10").put("readonly",true).put("maxLength", dynamicFieldLength));
		result.put("userDefinedFields", userDefinedFields);
		return result;
	}
	/**
	 * Method to save Documents to DB
	 *
	 * @param objectDocumentVO
	 * @return RequestStatus
	 */
	public static RequestStatus saveDocument(ObjectDocumentVO objectDocumentVO) {
	    // Any exception gives a newly constructed RequestStatus with its defaults, and the
	    // exception is not logged.
	    BusinessTermDao businessTermDao= new BusinessTermDao();
		try {
			return BusinessTermDao.saveSupportFile( objectDocumentVO );
		} catch (Exception e) {
			return new RequestStatus<>();
		}
	}

	/**
	 * Gets the list of KeyValue Objects.
	 *
	 * @param srcId
	 *            Source Id
	 * @param typeId
	 *            Type Id
	 * @return List of Key Value Objects
	 */
	public static List<KeyValue> getKeyValues(String srcId, String typeId) {
		// Returns null when the lookup fails, with only the exception message logged, so callers
		// must check for null.
		List<KeyValue> keyList = null;
		KeyValueDao2 keyValueDao= new KeyValueDao2();
		try {
			keyList = KeyValueDao2.findKeyValues(srcId, typeId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getKeyValues : {}", e.getMessage());
		}
		return keyList;
	}
	/**
	 * Asks the DAO which optional category fields are enabled; the returned map is read by
	 * buildCreateForm with values compared to "true".
	 */
	public static Map<String, String> parseFlags(JSONObject idtFile) {
	    BusinessTermDao businessTermdao=new BusinessTermDao();
		return BusinessTermDao.getBgmTermsEnableStatus(idtFile);
	}

	/**
	 * The steward name is resolved exactly to a master id, which selects the associated terms.
	 */
	public static JSONArray getStewardData(String stewardName){
	    BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getDataStewardAssocTerms(MastersBag.getId( MastersBag.MasterTypes.DATA_STEWARDS, stewardName ));
	}

	/**
	 * Delegates to the DAO's hierarchy path lookup for the given name.
	 */
	public static String getBusinessTermJson( String name ) {
	    BusinessTermDao businessTermDao=new BusinessTermDao();
	    return BusinessTermDao.getBusinessTermHierarchyPath(name);
	}
	public static List<JSONObject> getTermsByKey( String srcId, String termId) {
	    BusinessTermDao businessTermDao=new BusinessTermDao();
	    return BusinessTermDao.getStatusCountByCategory(srcId, termId);
	}
	/**
	 * Delegates to the DAO's status counts for the grid filtered by searchKey.
	 */
	public static List<JSONObject> getTermsByName( String searchKey ) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return businessTermDao.getStatusCountForFilteredGrid(searchKey);
	}
	/**
	 * Gets the list of KeyValue Objects.
	 *
	 * @param srcId
	 *            Source Id
	 * @param searchKey
	 *            search Key
	 * @return key values
	 */
	public static List<KeyValue> getKeyValuesChecked(String srcId, String searchKey) {
		// Returns null on any failure; both catch branches log the full exception.
		KeyValueDao2 keyValueDao=new KeyValueDao2();
		List<KeyValue> keyList = null;
		try {
			keyList = KeyValueDao2.findKeyValues(srcId,searchKey);
		} catch (DaoException bie) {
			logger.error("Exception Occured: ", bie);
		} catch (Exception e) {
			logger.error("Exception Occured: ", e);
		}
		return keyList;
	}
	
	/**
	 * Method to delete Business terms.
	 *
	 * @param List Business Term ids
	 * @return Request Status
	 */
	public final RequestStatus deleteBusinessTerms(Connection connection, boolean conVar, List<String> businessTermIds) {
		// Term details and associated BGM assets are loaded before the delete because scores must
		// be recomputed for their catalogs after the terms are gone. Cleanup and score updates run
		// only when the DAO reports success, and the caller receives a new status, not the DAO's.
		BusinessTermDao businessTermDao = new BusinessTermDao();
		String basePath = ApplicationUtil.getDocumentsBasePath();
		List<BusinessTermVo> businessTerms = getBusinessTermsByIds(businessTermIds, 0, 0);
		// Every id is parsed here, before any delete, so a non-numeric id throws
		// NumberFormatException and nothing is removed.
		Map<Integer, List<Integer>> bgmAssetAssociatedObjsMap = DataValueScoreService.getAssociatedBGMAssets(businessTermIds.stream().map(intId -> Integer.valueOf(intId)).collect(Collectors.toList()), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
		RequestStatus status=businessTermDao.deleteBusinessTerms( businessTermIds,connection, conVar	);
		// Each term's folder is basePath + separator + "Business_Glossary" + separator + "Terms" +
		// separator + id.
		final String filePath = ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "Terms"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		final RequestStatus requestStatus = new RequestStatus<>();
		if (status != null && status.isRequestSuccess()) {
			List<Integer> termIds= businessTermIds.stream().map(id -> Integer.parseInt(id)).collect(Collectors.toList());
			final KeyValueManager manager = new KeyValueManager();
			// Key values, workflow nodes, history and associations are removed in turn with the
			// caller's connection.
			manager.deleteKeyValues(termIds, AMMObjectTypes.BGM_TERM_ID, connection, conVar);
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			workflowNodeService.performAction(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.DELETED, connection, conVar);
			AuditHistoryDao.deleteHistoryByObjectIds(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), connection, conVar);
			AssetAssociationDao.deleteAssociations(businessTermIds, AMMObjectTypes.BGM_TERM_ID, connection, true);
			// Each term folder that exists is removed. Success is set inside the loop, so an empty
			// id list leaves requestStatus at its defaults even after a successful DAO call.
			for (int i = 0; businessTermIds.size() > i; i++) {
				// FilenameUtils.normalize collapses "." and ".." segments; on a path it cannot
				// normalise it returns null.
				final String newPath = FilenameUtils.normalize(basePath + filePath + businessTermIds.get(i));
				SaferFile file = SaferFile.getInstance(FilenameUtils.normalize(newPath));
				if (file.exists()) {
					ApplicationUtil.deleteFolder(newPath);
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("BusinessTerm deleted Successfully");
			}
			// Catalog ids are collected in a set, e.g. terms in catalogs 2, 2 and 9 give {2, 9},
			// so each catalog's score is recomputed once.
			Set<Integer> catalogIds = new HashSet<>();
        	businessTerms.stream().forEach(businessTerm ->  {
        		catalogIds.add(businessTerm.getCatalogId());
        	});
        	DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(AMMObjectTypes.BGM_TERM_CATALOG_ID, 
        			catalogIds, bgmAssetAssociatedObjsMap, 
        			null, false);
		} else {
			// A null status from the DAO is reported the same way as a failed delete.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("BusinessTermId is Invalid");
		}
		return requestStatus;
	}
	
	/**
	 * Success is set only when the term exists; otherwise the default status from the constructor
	 * is returned.
	 */
	public static RequestStatus checkBusinessTerm(String BusinessId, String tech, String meaning) {
		final BusinessTermDao BusinessTermDao = new BusinessTermDao();
		final RequestStatus status = new RequestStatus<>();
		final boolean processSuccess = BusinessTermDao.isBusinessTermExists(BusinessId, tech, meaning);
		if (processSuccess) {
			status.setRequestSuccess(processSuccess);
		}

		return status;
	}
	/**
	 * Resolves names to ids for each term the same way resolveFormIds does, including the steward
	 * retry ignoring case, but leaves acronym, publish and user-defined fields as given. The terms
	 * are changed in place and updated in one DAO call with no history rows.
	 */
	public final RequestStatus updateBusinessTerms(List<BusinessTermVo> blist, boolean conVar, boolean isAssetAudit) {
		BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
		for ( BusinessTermVo businessTerm : blist ) {
			String businessTermDataCollectionType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTerm.getDataCollectionType() );
			String businessTermDataClassificationType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTerm.getDataClassificationType() );
			String businessTermDataObjectType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTerm.getDataObjectType() );
			String businessTermMeaningCategoryType = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTerm.getMeaningCategoryType() );
			String status = MastersBag.getId( MastersBag.MasterTypes.BGM_TERM_STATUS, businessTerm.getStatus() );
			String dataStewardID = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS,businessTerm.getDataStewardName());
			LinkedHashMap<String,String> mapStewards = null;
			String value = null;
			// fall back to a case-insensitive lookup of the steward name
			if(dataStewardID == null || "-1".equals(dataStewardID)) {
				mapStewards = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");

				for (Map.Entry<String,String> entry : mapStewards.entrySet()) {
					String name = entry.getKey();
					if(name.equalsIgnoreCase(businessTerm.getDataStewardName()))
					{
						value =  mapStewards.get(name);
						dataStewardID = value;
						break;
					}
				}
			}
			businessTerm.setDataCollectionTypeId( Integer.parseInt( businessTermDataCollectionType == null ? "-1" : businessTermDataCollectionType ) );
			businessTerm.setDataClassificationTypeId( Integer.parseInt( businessTermDataClassificationType == null ? "-1" : businessTermDataClassificationType ) );
			businessTerm.setDataObjectTypeId( Integer.parseInt( businessTermDataObjectType == null ? "-1" : businessTermDataObjectType ) );
			businessTerm.setMeaningCategoryTypeId( Integer.parseInt( businessTermMeaningCategoryType == null ? "-1" : businessTermMeaningCategoryType ) );
			businessTerm.setStatusId( Integer.parseInt( status == null ? "-1" : status ) );
			businessTerm.setDataStewardId( Integer.parseInt(dataStewardID == null ? "-1" : dataStewardID));
		}
		return businessTermDao.updateBusinessTerms(blist, conVar, isAssetAudit);
	}
	public static String getTermNameById(int id) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getBusinessTermNameById(id);
	}
	public static JSONObject getTermJsonById(int id) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getStatusForBusinessTerm(id);
	}
	/**
	 * Builds one chart entry per status from the key values (key is the label, value is the
	 * colour), then a final "N/A" entry. A status gets the count of the matching termCounts row
	 * only when its id equals that row's STATUS and it is published; otherwise it stays 0.
	 */
	public final JSONArray getStatusChart(List<JSONObject> termCounts) {
		List<KeyValue> list = getKeyValuesChecked(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID,AMMObjectTypes.MT_DEFINITION_ID);
		JSONArray jsonArray= new JSONArray();
		try {
			// A null status list throws RuntimeException, which the JSONException catch does not
			// handle, so it reaches the caller.
			if(list==null) {
				throw new RuntimeException("Invalid projlist");
			} else {
				for(int i=0;i<list.size();i++) {
					JSONObject statusJSON = new JSONObject();
					statusJSON.put("Status",(list.get(i)).getKey());
					statusJSON.put("color",(list.get(i)).getValue());
					statusJSON.put("Percentage",0);
					for(int j=0;j<termCounts.size();j++) {
						// STATUS must parse as an int or NumberFormatException leaves the method.
						// For status id 1, published, and a row {STATUS:"1", COUNT:"4"},
						// Percentage becomes "4"; when several rows match, the last one wins.
						if( (list.get(i)).getId()==Integer.parseInt(termCounts.get(j).getString("STATUS")) && (list.get(i)).isPublished() ) {
							statusJSON.put("Percentage",termCounts.get(j).getString("COUNT"));
						}
					}
					jsonArray.put(statusJSON);
				}
			}
			// The closing "N/A" entry collects rows whose STATUS is "-1", e.g. {STATUS:"-1",
			// COUNT:"2"} gives Percentage "2"; with no such row it stays 0.
			JSONObject statusJSON = new JSONObject();
			statusJSON.put("Status","N/A");
			statusJSON.put("color","#dbdbdb");
			statusJSON.put("Percentage",0);
			termCounts.forEach(obj -> {
				try {
					if(("-1").equalsIgnoreCase(String.valueOf(obj.get("STATUS")))) {
						statusJSON.put("Percentage",String.valueOf(obj.get("COUNT")));
					}
				} catch (JSONException e) {
					logger.error("Error Occured during method getkeyList()",e);
				}
			});
			jsonArray.put(statusJSON);
		} catch (JSONException e1) {
			logger.error("Exception Occured: ", e1);
		}
		return jsonArray;
	}

	/**
	 * Loads audit details and reformats both date fields; if either key is missing the
	 * JSONException is logged and the JSON is returned with any date not yet formatted left as it
	 * was.
	 */
	public static String getFormattedTerm(String businessTermId) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		CommonDao commonDao= new CommonDao();
		JSONObject businessTermJson = BusinessTermDao.getAuditDetails( businessTermId ,AMMObjectTypes.BGM_TERM_ID);
		try {
			businessTermJson.put("createdDate", CommonDao.formatDate(businessTermJson.get("createdDate").toString()));
			businessTermJson.put("lastModifiedDate",CommonDao.formatDate(businessTermJson.get("lastModifiedDate").toString()));
		} catch (JSONException e) {
			 logger.error("Exception Occured: ", e);
		}
		return businessTermJson.toString();
	}
	
	public static JSONArray getTermsJson(String kvId, String byId, String businessId) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getKvIdAssignedObjects( kvId, byId );
	}

	public static RequestStatus changeTermStatus (String kvId, String name, String status) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.updateKvIdAssignedObjects(kvId, name);
	}

	/**
	 * Sets the display name for every stored id, the data steward included, on the given object
	 * and returns that same object.
	 */
	private static BusinessTermVo getBusinessTermWithNames(BusinessTermVo businessTermVo) {
		String dataCollectionType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "" + businessTermVo.getDataCollectionTypeId() );
		String dataClassificationType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "" + businessTermVo.getDataClassificationTypeId() );
		String dataObjectType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "" + businessTermVo.getDataObjectTypeId() );
		String meaningCategoryType = MastersBag.getName(  MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "" + businessTermVo.getMeaningCategoryTypeId());
		String status = MastersBag.getName( MastersBag.MasterTypes.BGM_TERM_STATUS, "" + businessTermVo.getStatusId());
		String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, "" + businessTermVo.getDataStewardId());
		businessTermVo.setDataCollectionType(dataCollectionType);
		businessTermVo.setDataClassificationType(dataClassificationType);
		businessTermVo.setDataObjectType(dataObjectType);
		businessTermVo.setMeaningCategoryType(meaningCategoryType);
		businessTermVo.setStatus(status);
		businessTermVo.setDataStewardName(dataStewardName);
		return businessTermVo;
	}
	
	public static List<BusinessTermVo> getBusinessTermsByIds(List<String> br, int num, int num1) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getAllBusinessTermsByIds(br,num, num1);
	}
	
	/**
	 * The strings from findAssociatedNames are passed as the id list; a null or empty result
	 * returns an empty list without querying terms.
	 */
	public final List<BusinessTermVo> getTermsByObjectId(int id) {
		final AssociationService service=new AssociationService();
		List<BusinessTermVo> terms = new ArrayList<>();
		List<String> results = service.findAssociatedNames( id + "", AMMObjectTypes.BGM_TERM_ID ,AMMObjectTypes.BGM_TERM_ID);
		if(results!=null && !results.isEmpty()) {
			terms = getBusinessTermsByIds(results, 0, 0);
		}
		return terms;
	}

	/**
	 * Builds minimal forms holding only id and publish flag ("Y" for true, "N" for false) for one
	 * batch update. Maturity levels are updated on another thread only when that update succeeds.
	 */
	public static RequestStatus publishBusinessTerms(List<Integer> businessTermIds, boolean status) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		List<BusinessTermForm> businessTerms =  new ArrayList<>(businessTermIds.size());
		for(int i = 0; i < businessTermIds.size(); i++) {
			BusinessTermForm dto = new BusinessTermForm();
			dto.setPublish(status ? "Y" : "N");
			dto.setBusinessTermId(businessTermIds.get(i));
			businessTerms.add( dto );
		}
		RequestStatus requestStatus =  BusinessTermDao.updatePublishStatus(businessTerms);
		if (requestStatus.isRequestSuccess()) {
			AssetMaturityCertificationService.getInstance().updateMaturityLevelOnWorkflowStatusInThread(businessTermIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) , status );
		}
		return requestStatus;
	}
	public static String getNextTermCode() {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getAllBusinessTermsJson();
	}
	public static Map<String, Integer> getStatusIdMap() {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getBusinessTermIdsByPath();
	}
	
	/**
	 * Any exception gives an empty list without being logged, as in searchBusinessTerms.
	 */
	public final List getCustomObjectTerms( Connection conn, boolean conVar, Integer categoryType, int isWorkflowAccess, long userId, JSONObject requestJson,  JSONObject sortRequest) {
		BusinessTermDao businessTermDao = new BusinessTermDao(userDetails);
		List customObjectList;
		try {
			customObjectList = businessTermDao.getCustomObjectBusinessTerms( conn, false, categoryType, isWorkflowAccess, userId, requestJson, sortRequest);
		} catch (Exception e) {
			customObjectList = new ArrayList<>();
		}
		return customObjectList;
	}
	
	/**
	 * Any failure is logged and gives an empty JSONArray, so callers always receive an array.
	 */
	public final JSONArray loadGovernanceResponsibilities(String  assignedUserRoleIds ) {
		BusinessTermDao dao;
		try {
			dao = new BusinessTermDao(userDetails);
			return dao.loadGovernanceResponsibilities( ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM , assignedUserRoleIds );
		} catch (Exception e) {
			logger.error("Exception occured in loadBusinessTermsGovernanceResponsibilities ", e);
		}
		return new JSONArray();
	}
	public static int getCountByKey(String srcId, String searchKey) {
		BusinessTermDao businessTermDao=new BusinessTermDao();
		return BusinessTermDao.getBusinessObjectId(srcId, searchKey);
	}
	
	/**
	 * Turns the ids into strings and calls the DAO delete directly with a null connection. None of
	 * the cleanup in deleteBusinessTerms runs: key values, workflow nodes, history, associations,
	 * folders and scores are left alone.
	 */
	public static RequestStatus deleteBusinessTermsById(List<Integer> ids) {
		
		List<String> businessTermIds = ids.stream().map(Object::toString).collect(Collectors.toList());
		
		return new BusinessTermDao().deleteBusinessTerms(businessTermIds, null, false);
	}
}
