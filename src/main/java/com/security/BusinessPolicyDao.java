/*
 * Reads and writes business policy rows and their side data, such as SDI associations, key values,
 * workflow status, tags and audit history, through named SQL texts loaded by SqlQueryLoader. Rows
 * are mapped into BusinessPolicyForm objects, or BusinessPolicy beans for the API reader. The
 * listing path runs getBusinessPoliciesPaged or getBusinessPolicies into
 * buildBusinessPolicyStatement. That builder joins the output of getStaticQueryPredicate,
 * getFilterQueryPredicate and getExtendedQueryPredicate, and binds their parameter lists in the
 * same order as their placeholders. Batch methods either borrow the caller's connection when
 * useExistingConnection is true or take and release their own. Instance methods also read isOracle
 * and the inherited userDetails, which only the UserDetails constructor passes to BaseDao.
 */
package com.security;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.beans.wfm.WorkflowNode.ActionPerformed;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPolicyDao extends BaseDao {
	
	private static final Logger logger           = LogManager.getLogger(BusinessPolicyDao.class);
	/**
	 * Set once by both constructors from the pool's database type. Only getFilterQueryPredicate
	 * and getBusinessPolicyQuery read it; the other builders ask ADSConnectionPool again on each
	 * call, so both sources must agree for one query to use one dialect.
	 */
	private boolean             isOracle         = false;
	
	public BusinessPolicyDao() {
		isOracle = (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE);
	}

	/**
	 * Use this constructor when calling methods that read userDetails, such as
	 * buildBusinessPolicyStatement (permission flag and user id binds), exportBusinessPolicies
	 * (language lookups) or the workflow and association services.
	 */
	public BusinessPolicyDao(UserDetails userDetails) {
		super(userDetails);
		isOracle = (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE);
	}

	/**
	 * Inserts one policy on its own pooled connection and returns a RequestStatus. On success the
	 * status carries the generated id in its user object, and the same id is written back into the
	 * form. SDI associations are saved on the same connection after the row is in. Any exception
	 * becomes a failure status and a log entry instead of propagating.
	 */
	public static RequestStatus insertBusinessPolicy(BusinessPolicyForm businesspolicy) {
        Connection 	   conn   			  = null;
        PreparedStatement pstmt 		  = null;
        ResultSet resultSet				  = null;
        RequestStatus requestStatus 	  = new RequestStatus();
        try {
            conn 		        = ADSConnectionPool.getConnection();
            // The key column array {"ID"} makes getGeneratedKeys return the new row's ID column,
            // which is read after the update count is checked.
            pstmt 			    = SqlQueryLoader.prepareStatementWithKeys(conn,"com.ads.businessglossary.dao.businesspolicydao.savebusinesspolicy",new String[] {"ID"});
            pstmt.setInt(1, businesspolicy.getCatalogId());
            // The name is HTML-escaped, while definition and description are HTML-unescaped before
            // storage. isBusinessPolicyExists escapes the same way, so a stored name and a
            // looked-up name compare in the same form.
            pstmt.setString(2, ApplicationUtil.escapeHtmlChars(businesspolicy.getName()));
            pstmt.setString(3, StringEscapeUtils.unescapeHtml4(businesspolicy.getDefinition()));
            pstmt.setString(4, StringEscapeUtils.unescapeHtml4(businesspolicy.getDescription()));
            pstmt.setString(5, businesspolicy.getNotes());
            pstmt.setString(6, businesspolicy.getUserDefinedField_1());
            pstmt.setString(7, businesspolicy.getUserDefinedField_2());
            pstmt.setString(8, businesspolicy.getUserDefinedField_3());
            pstmt.setString(9, businesspolicy.getUserDefinedField_4());
            pstmt.setString(10, businesspolicy.getUserDefinedField_5());
            pstmt.setString(11, businesspolicy.getUserDefinedField_6());
            pstmt.setString(12, businesspolicy.getUserDefinedField_7());
            pstmt.setString(13, businesspolicy.getUserDefinedField_8());
            pstmt.setString(14, businesspolicy.getUserDefinedField_9());
            pstmt.setString(15, businesspolicy.getUserDefinedField_10());
            java.sql.Timestamp policyStartDate = null;
            // A null or empty start date binds SQL NULL instead of being parsed, so an empty date
            // field from a form does not reach DateFormatUtil.
            if (businesspolicy.getPolicyStartDate() != null && !"".equals(businesspolicy.getPolicyStartDate())) {
            	policyStartDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyStartDate());
            }
            pstmt.setTimestamp(16, policyStartDate);
            java.sql.Timestamp policyEndDate = null;
            // The end date is dropped to NULL when validity is the literal "No Expiry", even if an
            // end date was supplied. Any other validity value keeps a non-empty end date.
            if (businesspolicy.getPolicyEndDate() != null && !"".equals(businesspolicy.getPolicyEndDate()) && !"No Expiry".equals(businesspolicy.getPolicyValidity())) {
            	policyEndDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyEndDate());
            }
            pstmt.setTimestamp(17, policyEndDate);
            pstmt.setString(18, businesspolicy.getPolicyValidity());
            // The flag column becomes "Y" only when SDI is enabled and the list has at least one
            // entry. The && short-circuits, so the list is not touched when SDI is off. With SDI
            // on and a null list, size() throws, and the catch turns that into the failure status.
            boolean isSdiFlag = businesspolicy.isSDIenabled() && businesspolicy.getSdiAssociationsList().size() > 0;
            pstmt.setString(19, isSdiFlag ? "Y" : "N");
            int intResult = pstmt.executeUpdate();
            // A positive update count marks success before the key is read, so a driver that
            // returns no generated key leaves success true but no id in the status.
            if (intResult > 0) {            	
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Policy Added Successfully");
                resultSet = pstmt.getGeneratedKeys();
                if(resultSet.next()) {
                	int businessPolicyId = resultSet.getInt(1);
                	requestStatus.setRequestSuccess(true);
                	businesspolicy.setId(businessPolicyId);
                	requestStatus.setUserObject(businessPolicyId);
                	// Associations are saved whenever SDI is enabled, including with an empty
                	// list. The open connection and true are passed, so the save runs in the same
                	// connection as the insert.
                	if (businesspolicy.isSDIenabled()) {
    					SdiAssociationDao studio = new SdiAssociationDao();
    					studio.saveAssociations(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), businesspolicy.getSdiAssociationsList(), conn, true);
    				}
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add Business Policy");
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add Business Policy");
            logger.error("Exception occurred in saveBusinessPolicy", e);
        } finally {
            // Releases the result set, statement and connection together. The result set is still
            // null when the update count was zero.
            ADSConnectionPool.release(resultSet, pstmt, conn);
        }
        return requestStatus;
    }
	
	/**
	 * Batch-inserts policies and then back-fills each inserted form's id through
	 * finishBatchInsert. Names are compared case-insensitively within a catalog: for two forms
	 * named "Privacy" and "PRIVACY" in catalog 7, only the first is batched, and only that form is
	 * in the map that receives an id. Unlike insertBusinessPolicy, the name is stored without HTML
	 * escaping, and the column order differs (validity at 6, dates at 7 and 8).
	 */
	public final RequestStatus insertBusinessPolicies(List<BusinessPolicyForm> businessPolicyforms, Connection conn, boolean useExistingConnection) {
        Connection         localConn       = null;
		PreparedStatement pstmt            = null;
        RequestStatus     requestStatus    = new RequestStatus();
        int[]             result           = null;        
        // catalogId -> (upper-case name -> form). Built here and handed to finishBatchInsert,
        // which uses the same keys to match reloaded rows back to the caller's forms.
        HashMap<Integer, HashMap<String, BusinessPolicyForm>> catalogToNameMap = new HashMap<>();
		
        try {
        	// The method borrows conn only when the caller asked for it and actually passed one.
        	// Otherwise it resets the flag to false, so the finally block knows it owns localConn
        	// and must release it.
        	if(!useExistingConnection || conn == null) {
        		useExistingConnection = false;
                localConn = ADSConnectionPool.getConnection();
        	} else {
        		localConn = conn;
        	}

            pstmt = SqlQueryLoader.prepareStatement(localConn, "com.ads.businessglossary.dao.businesspolicydao.savebusinesspolicies");
            
            for (BusinessPolicyForm businesspolicyform : businessPolicyforms) {
            	// The inner map is created lazily and put into catalogToNameMap only when a new
            	// name is added. A catalog whose forms were all duplicates therefore does not
            	// create an entry.
            	HashMap<String, BusinessPolicyForm> uniquePolicyMap = catalogToNameMap.get(businesspolicyform.getCatalogId());
            	if(uniquePolicyMap == null) {
            		uniquePolicyMap = new HashMap<>();
            	}
            	// toUpperCase on a null name throws, which the generic catch below logs. Result
            	// stays null, so finishBatchInsert reports failure.
            	if(!uniquePolicyMap.containsKey(businesspolicyform.getName().toUpperCase())) {
            		uniquePolicyMap.put(businesspolicyform.getName().toUpperCase(), businesspolicyform);
            		catalogToNameMap.put(businesspolicyform.getCatalogId(), uniquePolicyMap);
            		
                    pstmt.setInt(1, businesspolicyform.getCatalogId());
                    pstmt.setString(2, businesspolicyform.getName());
                    pstmt.setString(3, StringEscapeUtils.unescapeHtml4(businesspolicyform.getDefinition()));
                    pstmt.setString(4, StringEscapeUtils.unescapeHtml4(businesspolicyform.getDescription()));
                    pstmt.setString(5, businesspolicyform.getNotes());
                    java.sql.Timestamp policyStartDate = null;
                    if(businesspolicyform.getPolicyStartDate() != null && !"".equals(businesspolicyform.getPolicyStartDate())){
                    	policyStartDate = DateFormatUtil.getTimeStamp(businesspolicyform.getPolicyStartDate());
                    }
                    java.sql.Timestamp policyEndDate = null;    
                    if(businesspolicyform.getPolicyEndDate() != null && !"".equals(businesspolicyform.getPolicyEndDate())  && !"No Expiry".equals(businesspolicyform.getPolicyValidity())) {
                    	policyEndDate = DateFormatUtil.getTimeStamp(businesspolicyform.getPolicyEndDate());
                    }  
                    pstmt.setString(6, businesspolicyform.getPolicyValidity());
                    pstmt.setTimestamp(7, policyStartDate);
                    pstmt.setTimestamp(8, policyEndDate);
                    pstmt.setString(9, businesspolicyform.getUserDefinedField_1());
                    pstmt.setString(10, businesspolicyform.getUserDefinedField_2());
                    pstmt.setString(11, businesspolicyform.getUserDefinedField_3());
                    pstmt.setString(12, businesspolicyform.getUserDefinedField_4());
                    pstmt.setString(13, businesspolicyform.getUserDefinedField_5());
                    pstmt.setString(14, businesspolicyform.getUserDefinedField_6());
                    pstmt.setString(15, businesspolicyform.getUserDefinedField_7());
                    pstmt.setString(16, businesspolicyform.getUserDefinedField_8());
                    pstmt.setString(17, businesspolicyform.getUserDefinedField_9());
                    pstmt.setString(18, businesspolicyform.getUserDefinedField_10());
                    // The size check runs first, so a null SDI list throws even when the form's
                    // flag is off. The column value comes from isSdiFlag() here, not from
                    // isSDIenabled() as in the single insert.
                    boolean isSdiFlag = businesspolicyform.getSdiAssociationsList().size() > 0 && businesspolicyform.isSdiFlag();
                    pstmt.setString(19, isSdiFlag ? "Y" : "N");
                    pstmt.addBatch();
            	}
            }
            // Only the length of the returned array is used downstream, as the number of executed
            // statements.
            result = pstmt.executeBatch();          
        } catch (BatchUpdateException bue){
        	int totSuccessCnt = 0;
			int[] inserts = bue.getUpdateCounts();
			for (int i = 0; i < bue.getUpdateCounts().length; i++) {
				if (inserts[i] > 0) {
					++totSuccessCnt;
				}
			}
			result = new int[totSuccessCnt];
			logger.error("Batch update exception occurred: " +bue.getMessage());
         } catch (Exception e) {
            logger.error("Exception occurred in saveBusinessPolicies", e);
        } finally {
            // Runs finishBatchInsert inside finally, so its status replaces requestStatus on every
            // path, including both catch paths. The ownership flag is passed on: with false, the
            // id lookup in getHierarchyBusinessPoliciesByCatalogIds takes its own pooled
            // connection rather than using localConn.
            ADSConnectionPool.release(pstmt);
            if(!useExistingConnection) {
            	ADSConnectionPool.release(localConn);
            }
            requestStatus = finishBatchInsert((result != null)?result.length:0, catalogToNameMap, localConn, useExistingConnection);
        }
        return requestStatus;
    }
	
	/**
	 * Turns an insert count into a status and writes database ids back into the caller's forms. It
	 * reloads every policy in the touched catalogs and matches on catalog id plus upper-cased
	 * name. Worked example: map {7: {"PRIVACY": form}} and a reloaded row (catalog 7, name
	 * "Privacy", id 42) sets form's id to 42. Success is reported when at least one row was
	 * inserted, even if others in the batch failed.
	 */
	private RequestStatus finishBatchInsert(int noOfInserts, HashMap<Integer, HashMap<String, BusinessPolicyForm>> catalogToNameMap, Connection connection, boolean useExistingConnection) {
		RequestStatus requestStatus    = new RequestStatus();
        if (noOfInserts > 0) {            	
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Business Policies Added Successfully");
            List<Integer> catalogIds = new ArrayList<>(catalogToNameMap.keySet());
            // The reload covers whole catalogs. A policy that already existed with the same name
            // in the same catalog also matches, and its id is what the form receives.
            List<BusinessPolicyForm> insertedPolicies = getHierarchyBusinessPoliciesByCatalogIds(catalogIds, connection, useExistingConnection);
            for(BusinessPolicyForm policy: insertedPolicies) {
            	HashMap<String, BusinessPolicyForm> uniquePolicyMap = catalogToNameMap.get(policy.getCatalogId());
            	if(uniquePolicyMap != null) {
            		BusinessPolicyForm businesspolicyform = uniquePolicyMap.get(policy.getName().toUpperCase());
                	if(businesspolicyform != null) {
                		businesspolicyform.setId(policy.getId());
                	}
            	}
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add Business Policies");
        }
        return requestStatus;
	}
	
	/**
	 * Lists policies for one page and then enriches them in bulk passes keyed by id. Option
	 * defaults are compact view off, workflow off, key values on, associations off, tags off, SDI
	 * on, audit off and object scope 1. The connection is taken from the pool before the try and
	 * released in its finally. An exception anywhere after the query is logged, and the policies
	 * mapped so far are still returned.
	 */
	public final List<BusinessPolicyForm> getBusinessPolicies(Integer catalogObjectScope, int objectId, int pageSize, long startRow, JSONObject criteria, JSONObject options) {
		Connection 	           conn   	    = ADSConnectionPool.getConnection();
		ResultSet 		       rs 		    = null;
		
		boolean                compactView              = false;
		boolean                loadWorkflowStatus       = false;
		boolean                loadKeyValues            = true;
		boolean				   loadAssociations         = false;
		boolean 			   loadTags              	= false;
		boolean				   loadSDI                  = true;
		boolean                retrieveAssetAudit       = false;
		int                    objectScope              = 1;
		String                 selectedLetter           = null;
		String 			       objectTypeId			    = null;		
		
		if(options != null) {
			if(options.has("compactview")) {
				compactView = options.getBoolean("compactview");
			}
			if(options.has("loadWorkflowStatus")) {
				loadWorkflowStatus = options.getBoolean("loadWorkflowStatus");
			}
			if(options.has("loadKeyValues")) {
				loadKeyValues = options.getBoolean("loadKeyValues");
			}
			if(options.has("loadCatalogOwnObjects")) {
				// loadCatalogOwnObjects is read as an int, not a boolean. It is bound as
				// objectScope in buildBusinessPolicyStatement, only when a concrete catalog id is
				// queried.
				objectScope = options.getInt("loadCatalogOwnObjects");
			}
			if (options.has("loadAssociationsObjects")) {
				loadAssociations = options.getBoolean("loadAssociationsObjects");
			}
			if (options.has("loadTags")) {
				loadTags = options.getBoolean("loadTags");
			}
			if (options.has("loadSDI")) {
				loadSDI = options.getBoolean("loadSDI");
			}
			if (options.has("useAssetAudit")) {
				retrieveAssetAudit = options.getBoolean("useAssetAudit");
			}
		}

		if (criteria != null) {
			if (criteria.has("SelectedLetter")) {
				selectedLetter = String.valueOf(criteria.get("SelectedLetter"));
			}
			if (criteria.has("catalogTypeId")) {
				objectTypeId = String.valueOf(criteria.get("catalogTypeId"));
			}	
		}
        List<BusinessPolicyForm> policies = new ArrayList<>();
        // The statement is built outside the try. The builder catches its own exceptions and can
        // return null, in which case executeQuery throws, the catch logs it, and an empty list is
        // returned. The builder may also remove "dgGroupId" from the caller's criteria.
        PreparedStatement pstmt = buildBusinessPolicyStatement(catalogObjectScope, objectId, pageSize, startRow, criteria, compactView, selectedLetter, conn, false, objectScope);
        try {
			rs = pstmt.executeQuery();
			BusinessPolicyForm businessPolicyForm = null;
			KeyValueManager keyValueManager = new KeyValueManager();
			TagService2 tagService = new TagService2();
			WorkflowStatusService workflowService = new WorkflowStatusService(userDetails);
			while (rs.next()) {								
				businessPolicyForm = new BusinessPolicyForm();				
				businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));	
				// SLNO is the row number produced by the listing query. On Oracle the paging
				// bounds in buildBusinessPolicyStatement are compared against it.
				businessPolicyForm.setRowCount(rs.getInt("SLNO"));
				businessPolicyForm.setId(rs.getInt("ID"));
				businessPolicyForm.setName(rs.getString("NAME"));
				businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
				businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
				businessPolicyForm.setNotes(rs.getString("NOTES"));	
				businessPolicyForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				if(loadSDI) {
					// SDI associations come from the row's SDI_CLASS_NAME and SDI_DESCRIPTION
					// columns. This saves one query per policy compared with
					// getBusinessPolicyById, which loads them through SdiAssociationDao.
					List<SDIAssociation> sdiAssocList = ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION"));
					businessPolicyForm.setSdiAssociationsList(sdiAssocList);
				}
				// The stored STATUS_ID is translated to its display name through MastersBag.
				// getBusinessPolicyById keeps the raw id instead.
				businessPolicyForm.setStatus(MastersBag.getName(MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
				businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));				
				businessPolicyForm.setPolicyHierarchy(rs.getString("PARENT_PATH"));
                if(rs.getString("POLICY_START_DATE")!= null) {
                	// The database string is parsed with the default DB pattern without
                	// milliseconds and re-rendered in the configured Java display format. A null
                	// column leaves the form's date unset.
                	businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), DateFormatUtil.getDefaultDBDateformatWithoutMillisec()), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
                }
                if(rs.getString("POLICY_END_DATE")!= null) {
                	businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), DateFormatUtil.getDefaultDBDateformatWithoutMillisec()), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
                }
                // Null user-defined columns become empty strings, so callers and the Excel export
                // do not receive null for these fields.
                businessPolicyForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicyForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicyForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicyForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicyForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicyForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicyForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicyForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicyForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicyForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				// With DI ratings enabled, a null RATING becomes 0.0 and any other value is parsed
				// as a double. With ratings disabled, -1.0 is stored and the column is not read,
				// because the builder only selects it when the flag is on.
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					businessPolicyForm.setRating((rs.getString("RATING") == null) ? 0.0 : Double.parseDouble(rs.getString("RATING")));
				}else {
					businessPolicyForm.setRating(-1.0);
				}

				policies.add(businessPolicyForm);
				
			}
            // Ids in result-set order. Each enrichment pass below sends this one list in a single
            // bulk call rather than querying per policy.
            List<Integer> policyids = policies.stream().map(BusinessPolicyForm::getId).collect(Collectors.toList());
			if (loadWorkflowStatus) {
				WorkflowDao workflowDao = new WorkflowDao();
				// Statuses are requested by string id. The result is filtered to the policy object
				// type before being mapped, since the service receives only ids and a type string.
				List<WorkflowNode> workflowNodeList = workflowDao.getMetadataWorkflowStatuses(-1, AMMObjectTypes.BGM_POLICY_ID, policyids.stream().map(String::valueOf).collect(Collectors.toList()));				
				Map<Integer, String> workflowNodesMap = workflowNodeList.stream().filter(node -> {
					if(node.getObjectTypeId() == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
						return true;
					}						
					return false;
				}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
				if (workflowNodesMap != null && !workflowNodesMap.isEmpty()) {	
					for(BusinessPolicyForm policy : policies) {
						if(workflowNodesMap.get(policy.getId()) != null)
							policy.setWorkflowStatus(workflowNodesMap.get(policy.getId()));
					}
				}				
				
			}
			
			// Key values and the extended-property maps derived from them are loaded only outside
			// compact view. Policies with no entry keep whatever key values the new form starts
			// with.
			if (!compactView && loadKeyValues) {
				HashMap<Integer, List<KeyValue>> keyValuesMap = keyValueManager.exportBgmKeyValues(conn,Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),policyids);
				if (keyValuesMap != null && !keyValuesMap.isEmpty()) {	
					for(BusinessPolicyForm terms : policies) {
						if(keyValuesMap.get(terms.getId()) != null) {
							terms.setKeyValues(keyValuesMap.get(terms.getId()));	
							terms.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(terms.getKeyValues()));
						}
					}
				}								
			}
			// Tags are stored as a JSON array string, and a policy with no assigned tags gets the
			// literal "[]" rather than null.
			if (loadTags) {
				HashMap<Integer, JSONArray> tagsMap = tagService.getAssignedTagsByObjectId(policyids, AMMObjectTypes.BGM_POLICY_ID, conn, true);
				policies.stream().forEach(term->{
					if(tagsMap.containsKey(term.getId())) {
						term.setPolicyTags(tagsMap.get(term.getId()).toString());
					}else {
						term.setPolicyTags("[]");
					}
				});
			}
			
			// Compact view trades key values for per-policy association counts. Policies missing
			// from the count map keep their default count.
			if (compactView) {
				HashMap<Integer, Integer> counts = getSubCatalogIdsAssociationCounts(policyids, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), conn, true);
				policies.stream().forEach(term->{
					if(counts.containsKey(term.getId())) {
						term.setAssociationCount(counts.get(term.getId()));
					}
				});
			}

			// Associations are fetched by objectId and the raw options rather than by the policy
			// id list, then attached by policy id.
			if (loadAssociations) {
				AssociationService associationService = new AssociationService(userDetails);
				HashMap<Integer, List> associationsMap = associationService.mapAssociationsByJson(AMMObjectTypes.BGM_POLICY_ID, objectId, options);
				policies.stream().forEach(term->{
					if(associationsMap.containsKey(term.getId())) {
						term.setAssociations(associationsMap.get(term.getId()));
					}
				});
			}
			
			// Audit history is attached only when the loader returns a non-empty map. Policies
			// without an entry keep no audit history.
			if(retrieveAssetAudit) {
				HashMap<Integer, AuditHistory> auditMap = AuditHistoryDao.loadAuditHistory(policyids, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				if(!auditMap.isEmpty()) {
					policies.stream().forEach(term->{
						if(auditMap.containsKey(term.getId())) {
							term.setAuditHistory(auditMap.get(term.getId()));
						}
					});
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessPolicys ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt,conn);
		}
        return policies;
	}
	
	/**
	 * Loads every policy under one catalog hierarchy on its own connection. Each row gets display
	 * dates, its status name and a workflow status title through one
	 * WorkflowStatusService.getStatusJson call per row. Key values are then added in one bulk
	 * call. Exceptions are logged and the list built so far is returned.
	 */
	public final List<BusinessPolicyForm> getAllHierarchyBusinessPolicies2(int catalogId) {
		Connection 		  conn 			     = null;
        PreparedStatement pstmt 		     = null;
        ResultSet 		  rs 				 = null;        
        List<BusinessPolicyForm> policies    = new ArrayList<>();
        try{
        	conn   = ADSConnectionPool.getConnection();
        	pstmt  = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspolicies");
        	// The named query takes the catalog id followed by three object type ids: policy,
        	// column and rule. RULES_COUNT and METADATA_COUNT are read from its result.
        	pstmt.setInt(1, catalogId);
        	pstmt.setString(2, AMMObjectTypes.BGM_POLICY_ID);
        	pstmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
        	pstmt.setString(4, AMMObjectTypes.BGM_RULE_ID);
            rs = pstmt.executeQuery();
            BusinessPolicyForm businessPolicyForm = null;
            KeyValueManager keyValueManager = new KeyValueManager();
            WorkflowStatusService workflowService = new WorkflowStatusService(userDetails);
            while (rs.next()) {                
                businessPolicyForm = new BusinessPolicyForm();
                businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
                businessPolicyForm.setId(rs.getInt("ID"));
                businessPolicyForm.setName(rs.getString("NAME"));
                businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
                businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
                businessPolicyForm.setNotes(rs.getString("NOTES"));
                businessPolicyForm.setStatus(MastersBag.getName(MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
                businessPolicyForm.setAssociatedBusinessRulesCount(rs.getString("RULES_COUNT"));
                businessPolicyForm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));                
                businessPolicyForm.setPolicyHierarchy(rs.getString("PARENT_PATH"));
                if(rs.getString("POLICY_START_DATE")!= null) {
                	// The database text is expected as "yyyy-MM-dd HH:mm:ss" and is re-rendered as
                	// "MM/dd/yyyy HH:mm", which drops the seconds.
                	businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                if(rs.getString("POLICY_END_DATE")!= null) {
                	businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                String showStatusTitle = "";
				// A JSON failure for one row's status is caught here, so that row is still added
				// with an empty status title instead of aborting the loop.
				try {
					JSONObject statusJson = WorkflowStatusService.getStatusJson(""+rs.getInt("ID"), AMMObjectTypes.BGM_POLICY_ID);
					if (statusJson.has("statusTitle"))
						showStatusTitle = String.valueOf(statusJson.get("statusTitle"));
				} catch (JSONException e) {
					logger.error("Exception occured in getAllHierarchyBusinessPolicies() method: " + e.getMessage(), e);
				}
				businessPolicyForm.setWorkflowStatus(showStatusTitle);
                policies.add(businessPolicyForm);
            }
            List<Integer> policyids = policies.stream().map(BusinessPolicyForm::getId).collect(Collectors.toList());
            HashMap<Integer, List<KeyValue>> keyValuesMap = keyValueManager.exportBgmKeyValues(conn, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), policyids);
            
        	if (keyValuesMap != null && !keyValuesMap.isEmpty()) {	
				for(BusinessPolicyForm term : policies) {
					if(keyValuesMap.get(term.getId()) != null) {
						term.setKeyValues(keyValuesMap.get(term.getId()));	
						term.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(term.getKeyValues()));	
					}
				}
			}				
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessPolicys ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return policies;		
	}
	
	/**
	 * Runs the same hierarchy query as getAllHierarchyBusinessPolicies2 but keeps only the ID
	 * column. The returned forms have nothing set except their id.
	 */
	public static List<BusinessPolicyForm> getHierarchyBusinessPolicyIds(int catalogId) {
		Connection 		  conn 			     = null;
        PreparedStatement pstmt 		     = null;
        ResultSet 		  rs 				 = null;        
        List<BusinessPolicyForm> policies    = new ArrayList<>();
        try{
        	conn   = ADSConnectionPool.getConnection();
        	pstmt  = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspolicies");
        	pstmt.setInt(1, catalogId);
        	pstmt.setString(2, AMMObjectTypes.BGM_POLICY_ID);
        	pstmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
        	pstmt.setString(4, AMMObjectTypes.BGM_RULE_ID);
            rs     = pstmt.executeQuery();
            BusinessPolicyForm businessPolicyForm = null;
            while (rs.next()) {                
                businessPolicyForm = new BusinessPolicyForm();
                businessPolicyForm.setId(rs.getInt("ID"));
                policies.add(businessPolicyForm);
            }           
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessPolicys ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return policies;        
	}
	
	/**
	 * Reloads policies for several catalogs so finishBatchInsert can match names to new ids. The
	 * connection is borrowed only when asked and non-null; otherwise a pooled one is taken and
	 * released here. The workflow status is set to "" without a lookup.
	 */
	private static List<BusinessPolicyForm> getHierarchyBusinessPoliciesByCatalogIds(List<Integer> catalogIds, Connection connection, boolean useExistingConnection) {
		Connection 		  conn 			     = null;
        PreparedStatement pstmt 		     = null;
        ResultSet 		  rs 				 = null;        
        List<BusinessPolicyForm> policies    = new ArrayList<>();
        try{
        	if(!useExistingConnection || connection == null) {
        		useExistingConnection = false;
                conn = ADSConnectionPool.getConnection();
        	} else {
        		conn = connection;
        	}

        	pstmt  = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.getallhierarchybusinesspoliciesbycatlogids");
        	// List.toString with brackets and spaces stripped gives one comma list bound as a
        	// single string: [3, 7, 12] becomes "3,7,12". An empty list binds "".
        	pstmt.setString(1, catalogIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
        	pstmt.setString(2, AMMObjectTypes.BGM_POLICY_ID);
        	pstmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
        	pstmt.setString(4, AMMObjectTypes.BGM_RULE_ID);
            rs = pstmt.executeQuery();
            BusinessPolicyForm businessPolicyForm = null;
            while (rs.next()) {                
            	businessPolicyForm = new BusinessPolicyForm();
            	businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
            	businessPolicyForm.setId(rs.getInt("ID"));
            	businessPolicyForm.setName(rs.getString("NAME"));
            	businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
            	businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
            	businessPolicyForm.setNotes(rs.getString("NOTES"));
            	businessPolicyForm.setStatus(MastersBag.getName(MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
            	businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
            	businessPolicyForm.setAssociatedBusinessRulesCount(rs.getString("RULES_COUNT"));
            	businessPolicyForm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));      
            	businessPolicyForm.setPolicyHierarchy(rs.getString("PARENT_PATH"));
            	if(rs.getString("POLICY_START_DATE")!= null) {
            		businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
            	}
            	if(rs.getString("POLICY_END_DATE")!= null){
            		businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
            	businessPolicyForm.setWorkflowStatus("");
                policies.add(businessPolicyForm);                
            }            
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessPolicys ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            if(!useExistingConnection) {
				ADSConnectionPool.release(conn);
            }
        }
        return policies;        
	}
	
	/**
	 * Pulls paging keys out of criteria before delegating. Worked example:
	 * {"rowCount":40,"pageSize":20,"name":"acc"} leaves {"name":"acc"} in the caller's object and
	 * passes startRow 40, pageSize 20. A missing pageSize stays 0, which means no paging clause. A
	 * null catalog scope skips the hierarchy predicate. Any exception, including a null criteria,
	 * yields an empty list.
	 */
	public final List<BusinessPolicyForm> getBusinessPoliciesPaged(int objectTyeId, JSONObject criteria, JSONObject options) {
		long startRow = 0L;
		int pageSize = 0;
		
		try {
			if(criteria.has("rowCount")) {
				startRow = criteria.getLong("rowCount");
				criteria.remove("rowCount");
			}
			
			if(criteria.has("pageSize")) {
				pageSize = criteria.getInt("pageSize");
				criteria.remove("pageSize");
			}
			
			return getBusinessPolicies(null, objectTyeId, pageSize, startRow, criteria, options);			
		}catch(Exception e) {
			// any failure yields an empty result
		}
		return new ArrayList<BusinessPolicyForm>();
	}
	
	/**
	 * Loads one policy by id, filling the form from the last matching row. When no row matches,
	 * the new form is returned with none of its fields set from the database. The status keeps the
	 * raw STATUS_ID, and SDI associations are loaded through SdiAssociationDao rather than from
	 * row columns.
	 */
	public final BusinessPolicyForm getBusinessPolicyById(int businessPolicyId ) {
		Connection 		  conn 			          = null;
		PreparedStatement pstmt 		          = null;
		ResultSet 		  rs 				      = null;
		BusinessPolicyForm businessPolicyform     = new BusinessPolicyForm();
		SdiAssociationDao sdiassociatedao         = null;
        try{
            conn       = ADSConnectionPool.getConnection();
            String qry = "com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicybyid";
            qry        = SqlQueryLoader.getQuery(qry);
            // The loaded SQL has two placeholders filled by text. With DI ratings enabled they
            // become "BR.RATING," and a LEFT JOIN with one '?'. So parameter 1 is the policy type
            // id and parameter 2 the policy id. With ratings disabled both become empty and the
            // policy id is parameter 1.
            String buRatingTable=(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BR.RATING," : "");          
            String buRatingPredicate=(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN  di_ratings BR on BR.OBJECT_ID = bg_policies.ID AND BR.OBJECT_TYPE_ID = ?": "");
            qry = qry.replace("%BUPRATINGPREDICATE%", buRatingTable);
            qry = qry.replace("%BUPRATINGJOINPREDICATE%", buRatingPredicate);
            pstmt = conn.prepareStatement(qry);
            int index = 0;
            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstmt.setInt(++index, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			}
            pstmt.setInt(++index, businessPolicyId);
            rs    = pstmt.executeQuery();
            WorkflowStatusService workflowService = new WorkflowStatusService(userDetails);
            sdiassociatedao = new SdiAssociationDao();
            while(rs.next()) {
            	businessPolicyform.setCatalogId(rs.getInt("CATALOG_ID"));
            	businessPolicyform.setId(rs.getInt("ID"));
            	businessPolicyform.setName(rs.getString("NAME"));
            	businessPolicyform.setDescription(rs.getString("DESCRIPTION"));
            	businessPolicyform.setDefinition(rs.getString("DEFINITION"));
            	businessPolicyform.setNotes(rs.getString("NOTES"));
            	businessPolicyform.setStatus(rs.getString("STATUS_ID"));
				businessPolicyform.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicyform.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicyform.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicyform.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicyform.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicyform.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicyform.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicyform.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicyform.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicyform.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicyform.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));		
				businessPolicyform.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));	
				businessPolicyform.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
				businessPolicyform.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
				// The association lookup passes null and false for the connection arguments, so it
				// does not share this method's connection.
				List<SDIAssociation> sdiList = sdiassociatedao.getSdiAssociations(businessPolicyform.getId(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				businessPolicyform.setSdiAssociationsList(sdiList);
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					businessPolicyform.setRating((rs.getString("RATING") == null) ? 0.0
						: Double.parseDouble(rs.getString("RATING")));
				}else {
					businessPolicyform.setRating(-1.0);
				}
               
                if(rs.getString("POLICY_START_DATE") != null) {
                	businessPolicyform.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), 
                			"MM/dd/yyyy HH:mm"));
                }
                if(rs.getString("POLICY_END_DATE") != null) {
                	businessPolicyform.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), 
                			"MM/dd/yyyy HH:mm"));
                }
                businessPolicyform.setPolicyHierarchy(rs.getString("PARENT_PATH"));
                businessPolicyform.setPolicyIdHierarchy(rs.getString("ID_PATH"));
                String showStatusTitle = "";
				try {
					JSONObject statusJson = WorkflowStatusService.getStatusJson(""+rs.getInt("ID"), AMMObjectTypes.BGM_POLICY_ID);
					if (statusJson.has("statusTitle"))
						showStatusTitle = String.valueOf(statusJson.get("statusTitle"));
				} catch (JSONException e) {
					logger.error("Exception occured in getBusinessPolicy() method: "+e.getMessage(), e);
				}
				businessPolicyform.setWorkflowStatus(showStatusTitle);
            }            
        }catch(Exception e) {
        	logger.error("Exception occurred in getBusinessPolicy",e);
        }finally {
        	ADSConnectionPool.release(rs,pstmt,conn);
        }
        return businessPolicyform;
	}	
	
	/**
	 * Builds API beans for the given catalog ids. A negative rowCount or a non-positive pageSize
	 * selects the unpaged query; otherwise rowCount and pageSize are bound as parameters 2 and 3.
	 * Each row triggers separate calls for audit history, workflow status, data value score,
	 * maturity level and SDI associations, so the cost grows per row.
	 */
	public final List<BusinessPolicy> getBusinessPoliciesByCatalogIds(List<Integer> categoryIds, int rowCount, int pageSize) {
		Connection 		  conn 			     = null;
        PreparedStatement pstmt 		     = null;
        ResultSet 		  rs 				 = null;
        AssetMaturityCertificationService maturityService = new AssetMaturityCertificationService();
		DataValueScoreService dataValueScoreService = new DataValueScoreService();
        List<BusinessPolicy> policies        = new ArrayList<>();
        try{
        	conn   = ADSConnectionPool.getConnection();
        	if (rowCount < 0 || pageSize <= 0) {
        		pstmt  = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getbusinesspolicysbycatalogid");
        		// Catalog ids are joined with commas into one string parameter: [4, 9] becomes
        		// "4,9".
        		pstmt.setString(1, StringUtils.join(categoryIds, ","));
        	} else {
        		pstmt  = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.paginationgetbusinesspolicysbycatalogid");
        		pstmt.setString(1, StringUtils.join(categoryIds, ","));
        		pstmt.setInt(2, rowCount);
        		pstmt.setInt(3, pageSize);        		
        	}
            rs = pstmt.executeQuery();
            BusinessPolicy businessPolicyForm = null;
            SdiAssociationDao sdiDao = new SdiAssociationDao();
            WorkflowStatusService workflowService = new WorkflowStatusService(userDetails);
            while (rs.next()) {                
                businessPolicyForm = new BusinessPolicy();
                businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
                businessPolicyForm.setId(rs.getInt("ID"));
                businessPolicyForm.setName(rs.getString("NAME"));
                businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
                businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
                businessPolicyForm.setNotes(rs.getString("NOTES"));
				businessPolicyForm.setStatus(rs.getString("STATUS_ID"));
				// The stored validity text is mapped to the API's expiry type enum, where the form
				// readers keep the raw string.
				businessPolicyForm.setExpiryType(APIConstants.ExpiryType.getExpiryType(rs.getString("POLICY_VALIDITY")));
				businessPolicyForm.setPublish(rs.getString("PUBLISH"));
				businessPolicyForm.setUserDefinedField1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessPolicyForm.setUserDefinedField2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessPolicyForm.setUserDefinedField3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessPolicyForm.setUserDefinedField4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessPolicyForm.setUserDefinedField5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessPolicyForm.setUserDefinedField6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessPolicyForm.setUserDefinedField7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessPolicyForm.setUserDefinedField8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessPolicyForm.setUserDefinedField9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessPolicyForm.setUserDefinedField10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				businessPolicyForm.setAuditHistory(AuditHistoryService.getBusinessObjectAuditHistory(rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
				if(rs.getString("POLICY_START_DATE")!= null) {
                	businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                if(rs.getString("POLICY_END_DATE")!= null) {
                	businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                String showStatusTitle = "";
				try {
					JSONObject statusJson = WorkflowStatusService.getStatusJson(""+rs.getInt("ID"), AMMObjectTypes.BGM_POLICY_ID);
					if (statusJson.has("statusTitle"))
						showStatusTitle = String.valueOf(statusJson.get("statusTitle"));
				} catch (JSONException e) {
					logger.error("Exception occurred in getBusinessPolicys", e);
				}
				businessPolicyForm.setWorkflowStatus(showStatusTitle);
				businessPolicyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				businessPolicyForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessPolicyForm.setScoreConfig(dataValueScoreService.getDataValueScoreJsonForApi(rs.getString("DATA_VALUE_SCORE"), AMMObjectTypes.BGM_POLICY_ID));
				businessPolicyForm.setMaturityLevel(maturityService.formatAssetMaturityJsonForApi(rs.getString("MATURITY_LEVEL"), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
				List<SDIAssociation> sdiList = sdiDao.getSdiAssociations(businessPolicyForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
				businessPolicyForm.setSDIClassifications(BusinessGlossaryService.toSdiClassifications(sdiList));

                policies.add(businessPolicyForm);                
            }            
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessPolicys", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return policies;        
	}
	
	/**
	 * Deletes the business policy with the given id together with its SDI associations.
	 * @param businessPolicyId
	 */
	public static RequestStatus deleteBusinessPolicy(int businessPolicyId) {
		 Connection 	   conn   			  = null;
		 PreparedStatement pstmt 			  = null;
		 RequestStatus 	   requestStatus 	  = new RequestStatus();
	     try {
	            conn 		      = ADSConnectionPool.getConnection();
	            pstmt 			  = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesspolicydao.deletebusinesspolicybyid");
	            pstmt.setInt(1, businessPolicyId);	           
	            int intResult = pstmt.executeUpdate();
	            if (intResult > 0) {
	            	// SDI associations are removed only after the policy delete reports at least
	            	// one row. The null and false arguments mean that removal does not run on this
	            	// method's connection.
	            	SdiAssociationDao sdiDao = new SdiAssociationDao();
					sdiDao.deleteAssociations(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);
	                requestStatus.setRequestSuccess(true);
	                requestStatus.setStatusMessage("Business Policy Deleted Successfully");
	            } else {
	            	requestStatus.setRequestSuccess(true);
	                requestStatus.setStatusMessage("Failed to delete Business Policy ");
	            }
	        } catch (Exception e) {
	            logger.error("Exception occurred in deleteBusinessPolicy ", e);
	        } finally {
	            ADSConnectionPool.release(null, pstmt, conn);
	        }
	        return requestStatus;
	 }
	
	/**
	 * Updates the business policy with the form's id and saves its SDI associations.
	 * @param businesspolicy the policy form
	 * @param insertViaAPI saves the SDI associations as one map when true
	 */
	public static RequestStatus updateBusinessPolicy(BusinessPolicyForm businesspolicy, boolean insertViaAPI) {
        Connection        conn          = null;
        PreparedStatement pstmt         = null;
        RequestStatus     requestStatus = new RequestStatus();
        try {
        	int businessPolicyId = businesspolicy.getId();
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.updatebusinesspolicybyid");
            pstmt.setInt(1, businesspolicy.getCatalogId());
            pstmt.setString(2, ApplicationUtil.escapeHtmlChars(businesspolicy.getName()));
            pstmt.setString(3, StringEscapeUtils.unescapeHtml4(businesspolicy.getDescription()));
            pstmt.setString(4, StringEscapeUtils.unescapeHtml4(businesspolicy.getDefinition()));
            pstmt.setString(5, businesspolicy.getNotes());
            java.sql.Timestamp policyStartDate = null;
            if(businesspolicy.getPolicyStartDate() != null && !"".equals(businesspolicy.getPolicyStartDate())){
            	policyStartDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyStartDate());
            }
            pstmt.setTimestamp(6, policyStartDate);
            java.sql.Timestamp policyEndDate = null;
            if(businesspolicy.getPolicyEndDate() != null && !"".equals(businesspolicy.getPolicyEndDate())  && !"No Expiry".equals(businesspolicy.getPolicyValidity())){
            	policyEndDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyEndDate());
            }
            pstmt.setTimestamp(7, policyEndDate);
            pstmt.setString(8, businesspolicy.getPolicyValidity());
            pstmt.setString(9, businesspolicy.getStatus());
            boolean isSdiFlag = businesspolicy.isSDIenabled() && businesspolicy.getSdiAssociationsList().size() > 0;
			pstmt.setString(10, isSdiFlag ? "Y" : "N");
			// Publish is normalised to "Y" for any case of "y" and to "N" for everything else,
			// including null.
			pstmt.setString(11, "Y".equalsIgnoreCase(businesspolicy.getPublish()) ? "Y" : "N");
            pstmt.setInt(12, businessPolicyId);           
            int intResult = pstmt.executeUpdate();
            if (intResult > 0) {
                requestStatus.setStatusMessage("Business Policy updated Successfully");
                requestStatus.setRequestSuccess(true);	
                requestStatus.setUserObject(businesspolicy.getId());
                requestStatus.setUserObject(businessPolicyId);
				if (businesspolicy.isSDIenabled()) {					
					// The API path saves through saveAssociationsMap keyed by policy id and skips
					// the call when the list is empty. The other path always calls
					// saveAssociations with the list as it is, so an empty list is still passed
					// on.
					if(insertViaAPI) {
						Map<Integer, List<SDIAssociation>> allSdiAssociationsMap = new HashMap<>();
		    	  		if(!businesspolicy.getSdiAssociationsList().isEmpty()) {
		    	  			List<SDIAssociation> sdiAssociations = businesspolicy.getSdiAssociationsList();    	  		
		                  	allSdiAssociationsMap.put(businesspolicy.getId(), sdiAssociations);
		         	    }
		    	  		if(!allSdiAssociationsMap.isEmpty()) {
		    	  			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
		    	  			sdiAssociationDao.saveAssociationsMap(allSdiAssociationsMap, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), conn, true);
		    	  		}
					} else {
						SdiAssociationDao studio = new SdiAssociationDao();
						studio.saveAssociations(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), businesspolicy.getSdiAssociationsList(), conn, true);
					}
				}
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Business Policy");
            }
        } catch (Exception e) {
        	requestStatus.setRequestSuccess(false);
        	requestStatus.setStatusMessage("Failed to update Business Policy");
            logger.error("Exception occurred in updateBusinessPolicy", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, conn);
        }
        return requestStatus;
	}
	
	/**
	 * Batch-updates policies, borrowing conn only when asked and non-null, then saves SDI
	 * associations on that same connection. The name is stored as given, without the escaping
	 * updateBusinessPolicy applies, and the SDI column comes from isSdiFlag() alone. Any exception
	 * becomes a failure status; the connection is released only when this method took it.
	 */
	public static RequestStatus updateBusinessPolicies(List<BusinessPolicyForm> businesspolicyList, Connection conn, boolean useExistingConnection, boolean insertViaAPI) {
        PreparedStatement pstmt         = null;
        RequestStatus     requestStatus = new RequestStatus();
        SdiAssociationDao studio        = new SdiAssociationDao();
        try {
        	// The parameter is reused for the owned connection, and the flag is reset to false so
        	// the finally block releases it.
        	if(!useExistingConnection || conn == null) {
        		useExistingConnection = false;
                conn = ADSConnectionPool.getConnection();
        	}
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.updatebusinesspoliciesbyid");
            
            for (BusinessPolicyForm businesspolicy: businesspolicyList) {
                pstmt.setInt(1, businesspolicy.getCatalogId());
                pstmt.setString(2, businesspolicy.getName());
                pstmt.setString(3, StringEscapeUtils.unescapeHtml4(businesspolicy.getDescription()));
                pstmt.setString(4, StringEscapeUtils.unescapeHtml4(businesspolicy.getDefinition()));
                pstmt.setString(5, businesspolicy.getNotes());
                java.sql.Timestamp policyStartDate = null;
                if (businesspolicy.getPolicyStartDate() != null && !"".equals(businesspolicy.getPolicyStartDate())) {
                	policyStartDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyStartDate());
                }
                java.sql.Timestamp policyEndDate = null;
                if (businesspolicy.getPolicyEndDate() != null && !"".equals(businesspolicy.getPolicyEndDate()) && !"No Expiry".equals(businesspolicy.getPolicyValidity())) {
                	policyEndDate = DateFormatUtil.getTimeStamp(businesspolicy.getPolicyEndDate());
                }
                pstmt.setString(6, businesspolicy.getPolicyValidity());
                pstmt.setTimestamp(7, policyStartDate);
                pstmt.setTimestamp(8, policyEndDate);                
                pstmt.setString(9, businesspolicy.getUserDefinedField_1());
                pstmt.setString(10, businesspolicy.getUserDefinedField_2());
                pstmt.setString(11, businesspolicy.getUserDefinedField_3());
                pstmt.setString(12, businesspolicy.getUserDefinedField_4());
                pstmt.setString(13, businesspolicy.getUserDefinedField_5());
                pstmt.setString(14, businesspolicy.getUserDefinedField_6());
                pstmt.setString(15, businesspolicy.getUserDefinedField_7());
                pstmt.setString(16, businesspolicy.getUserDefinedField_8());
                pstmt.setString(17, businesspolicy.getUserDefinedField_9());
                pstmt.setString(18, businesspolicy.getUserDefinedField_10());	
                pstmt.setString(19, businesspolicy.isSdiFlag() ? "Y" : "N");				
                pstmt.setInt(20, businesspolicy.getId());           
                pstmt.addBatch();
            }
            int[] intResult = pstmt.executeBatch();
            // An empty input list gives a zero-length result array and so a failure status. Any
            // executed batch counts as success, whatever its individual update counts are.
            if (intResult.length > 0) {
                requestStatus.setStatusMessage("Business Policies updated Successfully");
                requestStatus.setRequestSuccess(true);
				
				// The API path calls isEmpty on each SDI list without a null check, so a null list
				// throws, and the catch turns that into the failure status. The non-API path skips
				// null and empty lists.
				if(insertViaAPI) {
					Map<Integer, List<SDIAssociation>> allSdiAssociationsMap = new HashMap<>();
					for(BusinessPolicyForm businesspolicy: businesspolicyList) {
						if(!businesspolicy.getSdiAssociationsList().isEmpty()) {
							List<SDIAssociation> sdiAssociations = businesspolicy.getSdiAssociationsList();    	  		
		                  	allSdiAssociationsMap.put(businesspolicy.getId(), sdiAssociations);
		         	    }
					}
				
	    	  		if(!allSdiAssociationsMap.isEmpty()) {
	    	  			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
	    	  			sdiAssociationDao.saveAssociationsMap(allSdiAssociationsMap, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), conn, true);
	    	  		}
				} else {
					for (BusinessPolicyForm businesspolicy: businesspolicyList) {
						if(businesspolicy.getSdiAssociationsList() != null && !businesspolicy.getSdiAssociationsList().isEmpty()) {
							studio.saveAssociations(businesspolicy.getId(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), businesspolicy.getSdiAssociationsList(), conn, true);
						}
					}
				}
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Business Policies");
            }
        } catch (Exception e) {
        	requestStatus.setRequestSuccess(false);
        	requestStatus.setStatusMessage("Failed to update Business Policies");
            logger.error("Exception occurred in updateBusinessPolicies", e);
        } finally {
            ADSConnectionPool.release(pstmt);
            if(!useExistingConnection) {
            	ADSConnectionPool.release(conn);
            }
        }
        return requestStatus;
	}
	
	/**
	 * Returns Category_Count, Policies_Count and Publish_Count, plus score fields, in insertion
	 * order. A catalog id of zero or more uses the by-ids query over that catalog's sub-catalogs.
	 * A negative id uses the global query, scoped by the master permission flag and the user. An
	 * exception is logged and the map is returned as filled so far.
	 */
	public final Map<String, String> getBusinessPolicyStatistics(int catalogId ) {
		Connection				  conn 						   = null;
        PreparedStatement		  pstmt 					   = null;
        ResultSet				  rs		 				   = null;
        Map<String, String>		  businessPoliciesStatistics   = null;
        ArrayList <Integer>		  catList  					   = new ArrayList<Integer>();
        ScoreConfiguration score = null;
        
        if(catalogId >= 0) {
        	catList = getSubCatalogIds(catalogId);
        }
        
        try {
        	businessPoliciesStatistics = new LinkedHashMap<String, String>();
        	conn = ADSConnectionPool.getConnection();
        	// Ids are joined with a leading comma that is then cut off: [3, 7] gives ",3,7" and
        	// then "3,7". If getSubCatalogIds failed and returned an empty list, substring(1) on
        	// "" throws, and the catch returns an empty map.
        	if (catalogId >= 0) { 
        		StringBuilder idCollection = new StringBuilder();
    			for (Object objId : catList)
    			    idCollection.append(',').append(objId);
    			String catIds = idCollection.toString();
    			catIds =  catIds.substring(1, catIds.length());
        		pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.loadbgmpolicystatisticsbyids");	
        		pstmt.setString(1, catIds);
        		pstmt.setString(2, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
        		pstmt.setString(3, catIds);
        		pstmt.setInt(4, catalogId);
        		pstmt.setInt(5, catalogId);
        	} else {
        		pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.loadbgmpolicystatistics");	
    			pstmt.setString(1, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
    			// The string "1" or "0" says whether the user holds the com.ads.master permission,
    			// and it is bound alongside the user's id twice, once per security object type.
    			pstmt.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master",userDetails)?1:0));
    			pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
    			pstmt.setString(4, userDetails.getUserId());
    			pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
    			pstmt.setString(6, userDetails.getUserId());
        	}
        	rs = pstmt.executeQuery();
        	while(rs.next()) {
        		businessPoliciesStatistics.put("Category_Count", rs.getString("Category_Count"));
        		businessPoliciesStatistics.put("Policies_Count", rs.getString("Policies_Count"));
        		businessPoliciesStatistics.put("Publish_Count", rs.getString("Publish_Count"));
				// Score fields are added only for a positive catalog id with scoring enabled. A
				// catalog id of 0 uses the by-ids query but gets no score. The assignment inside
				// the condition loads the configuration once per row.
				if (catalogId > 0 && (score = DataValueScoreService.getScoreConfiguration(AMMObjectTypes.BGM_POLICY_ID)).isScoreEnabled() ) {
					businessPoliciesStatistics.put("SCORE_NAME", score.getScoreName());						
					businessPoliciesStatistics.put("DATA_VALUE_SCORE", rs.getString("DATA_VALUE_SCORE"));							
				}            		
        	}
        } catch(Exception e) {
        	logger.error("Exception Occured during Method loadBGMPolicyStatistics "+e.getMessage(), e);
        } finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
        return businessPoliciesStatistics;
	}
	
/**
 * Returns the sub-category ids of a catalog as strings from CATEGORY_ID. When the query finds
 * none, the list holds the catalog id itself as an Integer, so callers get at least one id unless
 * the query fails. On an exception the list is returned empty.
 */
private static ArrayList getSubCatalogIds(int catalogID) {
		
		ResultSet 				rs 				= null;
		Connection 				conn 			= null;
		PreparedStatement 		pstmt 			= null;
		ArrayList 				catalogIdList	= new ArrayList();
		try{
			conn 	    			= ADSConnectionPool.getConnection();
			String subcatelogIDs = "com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid";			
			pstmt 					= SqlQueryLoader.prepareStatement(conn,subcatelogIDs);
			pstmt.setInt(1, catalogID);
			rs 						= pstmt.executeQuery();
			
			while(rs.next()){				
				catalogIdList.add(rs.getString("CATEGORY_ID"));
			}
			if (catalogIdList.size() <= 0){
				catalogIdList.add(catalogID);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getSubCatalogsByCatalog method :",e);
		}finally{
			ADSConnectionPool.release(rs,pstmt,conn);
		}
		return catalogIdList;		
	}
	
	/**
	 * Builds and binds the listing or count statement. It loads a named SQL text, fills its %...%
	 * placeholders with joins and WHERE text from the predicate helpers, then binds parameters in
	 * the order their '?' appear. Callers must close the returned statement. Exceptions are logged
	 * and the statement is returned as far as it got, which can be null or partly bound.
	 */
	private PreparedStatement buildBusinessPolicyStatement(Integer catalogOptionId,int catalogId,int pageSize, 
			long startRow,JSONObject criteria,boolean compactView,String selectedLetter, Connection conn, boolean getCount, int objectScope) {
		
		PreparedStatement 	   pstmt 			= null;
		int 				 	adminFlag 		= 0;
		String 					objectTypeId	= null;
		String 					customTypeId    = null;
		boolean                 oracleFlag      = ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
		if(criteria != null) {
			if (criteria.has("objectTypeId")) {
				objectTypeId = String.valueOf(criteria.get("objectTypeId"));
			}
			
			// dgGroupId is removed from the caller's criteria before getStaticQueryPredicate runs,
			// so it becomes a role-group join below rather than a LIKE filter on a column of that
			// name.
			if (criteria.has("dgGroupId")) {
				customTypeId = String.valueOf(criteria.get("dgGroupId"));
				criteria.remove("dgGroupId");
			}
		}
		
		CatalogHierarchyFinder captureHelper = null;
		Pair<String, List<Object>> catalogPredicate = null;
		// A hierarchy predicate is built only for a real catalog option. Null and -1 both mean no
		// catalog restriction.
		if(catalogOptionId != null && catalogOptionId != -1) {
			captureHelper = new CatalogHierarchyFinder(userDetails);
			catalogPredicate = captureHelper.getHierarchyPredicate(catalogOptionId);
		}
		
        
		Pair<String, List<Object>> queryCriteria = getStaticQueryPredicate(criteria, compactView);
        Pair<String, List<Object>> attributesCriteria = getExtendedQueryPredicate(criteria, compactView);        
        Pair<String, List<Object>> catalogIdCriteria = Pair.of("", new ArrayList<>());
        if (catalogPredicate != null) {
        	// The hierarchy predicate is wrapped into a DISTINCT id subquery over policies joined
        	// to their SDI classes. An empty predicate becomes "BG_POLICIES.ID = -1". On Oracle
        	// the id is selected through TO_CHAR.
        	catalogIdCriteria = Pair.of("SELECT DISTINCT " + (oracleFlag ? "TO_CHAR(ID) ID" : "ID") + "  FROM BG_POLICIES BG_POLICIES "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA " + "ON SA.OBJECT_ID = BG_POLICIES.ID " + "AND SA.OBJECT_TYPE_ID = "
					+ AMMObjectTypes.BGM_POLICY_ID + " " + "LEFT JOIN SM_CLASSIFICATION_SDI SDI "
					+ "ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID " + "WHERE "
					+ (catalogPredicate.getLeft().isEmpty() ? "BG_POLICIES.ID = -1" : catalogPredicate.getLeft()),
					catalogPredicate.getRight());
        }
    
        // INTERSECT keeps only ids matching both the catalog and the extended-attribute
        // subqueries. With only one present, that one is used alone; with neither, the text is
        // empty and no MATCHEDIDS join is added.
        StringJoiner intersectPredicate = new StringJoiner(" INTERSECT ");
        if (!catalogIdCriteria.getLeft().isEmpty()) {
        	intersectPredicate.add(catalogIdCriteria.getLeft());
        }
        if (!attributesCriteria.getLeft().isEmpty()) {
        	intersectPredicate.add(attributesCriteria.getLeft());
        }
        
       
        List<Object> listOfParams = new ArrayList<>();
        // The list is the catalog pair's own list, so attribute parameters are appended after the
        // catalog ones in place. This matches the order of the two subqueries in the INTERSECT
        // text.
        listOfParams = catalogIdCriteria.getRight();
        listOfParams.addAll(attributesCriteria.getRight());
        catalogIdCriteria = Pair.of(intersectPredicate.toString(), listOfParams);
		
        try{
			if (AppSecurity.isPermitted("com.ads.master",userDetails)){
				adminFlag=1;
			}
        	int i=0;            	
        	String querytoExecute = "";
        	// A catalog id of -1 picks the all-catalog list or count query. Any other id picks a
        	// catalog-scoped query, with a parent-path variant when criteria has "PATH". Criteria
        	// must then be non-null, or has() throws and the method returns a null statement.
        	if (catalogId == -1 ) {
        		querytoExecute= getCount ? "com.ads.businessglossary.dao.businesspolicydao.getbusinesspoliciescount" :"com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicies";
        	} else {
        		querytoExecute=criteria.has("PATH") ? "com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicieswithcatalogid.parentpath" :"com.ads.businessglossary.dao.businesspolicydao.getbusinesspolicieswithcatalogid";
        	}
        	
            String joinPredicate = SqlQueryLoader.getQuery(querytoExecute);
            
            String rangePredicate = "";
            // The range join carries four '?'. They are bound further down as policy type id,
            // history type id, start-of-day of the first date and start of the day after the
            // second date.
            String rangeWithKVPredicate = " INNER JOIN RM_HISTORY RH on BP.ID=RH.OBJECTID AND RH.OBJECTTYPEID = ? AND RH.HISTORYTYPEID= ? AND RH.HISTORYDATESTAMP between ? and ?  ";
            if (criteria != null && criteria.has("range")) {
            	rangePredicate = rangeWithKVPredicate + rangePredicate;
            }
            rangePredicate+=(catalogIdCriteria.getLeft().isEmpty() ? "" : "INNER JOIN (" + catalogIdCriteria.getLeft() + ") MATCHEDIDS ON MATCHEDIDS.ID = BP.ID");                    
            joinPredicate = joinPredicate.replace("%JOINPREDICATE%",  rangePredicate);
            String buRating="";
            String buRatingPredicate="";
            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				buRating += ",BR.RATING";
				buRatingPredicate += "LEFT JOIN  di_ratings BR on BR.OBJECT_ID = bp.ID AND BR.OBJECT_TYPE_ID = ?";
			}
            joinPredicate = joinPredicate.replace("%BUPRATINGPREDICATE%", buRating);
            joinPredicate = joinPredicate.replace("%BUPRATINGJOINPREDICATE%", buRatingPredicate);
            
            StringJoiner whereClause = new StringJoiner(" ");
            // Null, "All" or "Top" add only the column criteria. "Num" matches names containing a
            // digit, '-' or '_', through REGEXP_LIKE on Oracle or bracket LIKE patterns elsewhere.
            // Any other letter matches names starting with it, case-insensitively, through UPPER
            // on Oracle or a case-insensitive collation elsewhere.
            if (selectedLetter == null || "All".equalsIgnoreCase(selectedLetter) || "Top".equalsIgnoreCase(selectedLetter)) {
            	if (!queryCriteria.getLeft().isEmpty()) {
            		whereClause.add("WHERE " + queryCriteria.getLeft());
            	}
            } else if ("Num".equalsIgnoreCase(selectedLetter)) {
            	if(ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
                	whereClause.add("WHERE REGEXP_LIKE (bp.NAME, '([0-9])') or REGEXP_LIKE (bp.NAME, '([-])') or REGEXP_LIKE (bp.NAME, '([_])')");
                	if (!queryCriteria.getLeft().isEmpty()) {
                		whereClause.add("AND " + queryCriteria.getLeft());
                	}
                } else {
                	whereClause.add("WHERE bp.NAME LIKE '%[0-9]%' OR bp.NAME LIKE '%[-]%' OR bp.NAME LIKE '%[_]%'");
                	if (!queryCriteria.getLeft().isEmpty()) {
                		whereClause.add("AND " + queryCriteria.getLeft());
                	}
            	} 
            }else {
            	// The letter is inlined into the SQL text. It is upper-cased and apostrophes are
            	// doubled, so "o'" becomes LIKE N'O''%' and the quote stays inside the literal.
            	whereClause.add("WHERE " + (oracleFlag ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + " LIKE N'" + selectedLetter.toUpperCase().replace("'", "''") + "%'");
            	if (!queryCriteria.getLeft().isEmpty()) {
            		whereClause.add("AND " + queryCriteria.getLeft());
            	}
        	}
            
            String rgPredicate="";

			// Adds a role-group membership join when dgGroupId is set and is not "0". The user id
			// is written into the text unless it is "Administrator", in which case no user filter
			// applies. "-2" matches any role group; other values are parsed as an integer RG_ID,
			// and a non-number throws into the catch.
			if(customTypeId!=null && !customTypeId.isEmpty() && !"0".equalsIgnoreCase(customTypeId)) {
				rgPredicate+=" INNER JOIN (SELECT ID ID FROM BG_POLICIES BG_POLICIES WHERE ID IN (SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID WHERE ORGU.OBJECT_TYPE_ID = "+AMMObjectTypes.BGM_POLICY_ID+(("Administrator".equals(userDetails.getUserId()))?("")
                :(" AND U.USER_ID ="+(oracleFlag?'\'':"N'")+userDetails.getUserId()+"'"))+"";

				if("-2".equalsIgnoreCase(customTypeId)){
					rgPredicate+= " )) MATCHIDS ON MATCHIDS.ID = BP.ID  ";
				}else{
					rgPredicate+= " and RG.RG_ID="+Integer.parseInt(customTypeId.trim())+" )) MATCHIDS ON MATCHIDS.ID = BP.ID  ";
				}	
			}

			joinPredicate=joinPredicate.replace("%ROLEGRPPREDICATE%", rgPredicate);
			
			// The two CTE placeholders are filled only when the hierarchy predicate refers to that
			// CTE by name. Otherwise they are blanked, so no %...% token reaches the database.
			if(catalogOptionId != null && catalogOptionId != -1 && catalogPredicate != null) {
				if(catalogPredicate.getKey().contains("RG_CRITERIA_CTE")) {
					String rgCTE = ",  RG_CRITERIA_CTE AS"
	    					+ " (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, U.USER_ID USER_ID"
	    					+ " FROM OBJECT_ROLE_GROUP_USERS ORGU"
	    					+ " INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID "
	    					+ " INNER JOIN USERS U ON U.ID = ORGU.USER_ID)";
					joinPredicate = joinPredicate.replace("%RG_CRITERIA_CTE%", rgCTE);
				} else {
					joinPredicate = joinPredicate.replace("%RG_CRITERIA_CTE%", "");
				}
				if (catalogPredicate.getKey().contains("TAGS_CRITERIA_CTE")) {
					String tagsCTE = ",  TAGS_CRITERIA_CTE AS"
							+ " (SELECT BG_POLICIES.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME"
							+ " FROM BG_POLICIES INNER JOIN ADS_ASSOCIATIONS ON BG_POLICIES.ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID"
							+ " INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE"
							+ " ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID
							+ " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_POLICY_ID
							+ " AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1"
							+ " AND ID IN (SELECT OBJECT_ID "
							+ " FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID
							+ " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_POLICY_ID + ")) ))";
					joinPredicate = joinPredicate.replace("%TAGS_CRITERIA_CTE%", tagsCTE);
				} else {
					joinPredicate = joinPredicate.replace("%TAGS_CRITERIA_CTE%", "");
				}
			} else {
				joinPredicate = joinPredicate.replace("%RG_CRITERIA_CTE%", "");
				joinPredicate = joinPredicate.replace("%TAGS_CRITERIA_CTE%", "");
			}
            
            if (catalogId == -1) {
            	joinPredicate = joinPredicate.replace("%QUERYPREDICATE%", StringUtils.isEmpty(whereClause.toString()) ? "" : whereClause.toString());
            } else {	
            	// Catalog-scoped queries expose the path as PARENT_PATH, so "PATH" in the WHERE
            	// text is rewritten to that name.
            	joinPredicate = joinPredicate.replace("%QUERYPREDICATE%", StringUtils.isEmpty(whereClause.toString()) ? "" : whereClause.toString().replace("PATH", "PARENT_PATH"));
            }
            
            // Oracle pages on the SLNO range, other databases with OFFSET/FETCH
            if(oracleFlag){
	            // A pageSize of 0 removes the paging text, and the paging binds at the end are
	            // skipped for the same condition, so placeholders and binds stay in step.
	            joinPredicate = joinPredicate.replace("%WHERECONDITION%", (pageSize == 0) ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            }else{	
            	joinPredicate = joinPredicate.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }
            pstmt = conn.prepareStatement(joinPredicate);
            
            // All-catalog queries bind, in order, the catalog type id, the admin flag, then user
            // type and user id, then role type and user id. These six must match the named query's
            // leading '?'.
            if ( catalogId == -1 ) {
            	pstmt.setString(++i, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
				pstmt.setString(++i, String.valueOf(adminFlag == 1 ? 1 : 0));
				pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(++i,userDetails.getUserId());
				pstmt.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(++i,userDetails.getUserId());
            }
            // Both dialects bind the catalog id and then objectScope for catalog-scoped queries.
            if(catalogId != -1 && !oracleFlag){
            	pstmt.setInt(++i, catalogId);
				pstmt.setInt(++i, objectScope);
            }
            if (catalogId != -1 && oracleFlag) {
            	pstmt.setInt(++i, catalogId);
            	pstmt.setInt(++i, objectScope);
            }
			// The policy type id is bound once for count queries and twice for list queries, then
			// once more when the ratings join is present.
			pstmt.setInt(++i, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			if(!getCount) {
				pstmt.setInt(++i, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			}
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstmt.setInt(++i, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			}
			// The range value is "start,end". The end is bound as the start of the following day,
			// so rows stamped at any time on the end day fall inside BETWEEN.
			if (criteria.has("range")) {
				pstmt.setInt(++i, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				pstmt.setInt(++i, DatabaseUtil.HISTORY_TYPE_ID);
	            pstmt.setTimestamp(++i,DateFormatUtil.getTimeStampWithoutTime( criteria.getString("range").split(",")[0]));
	            pstmt.setTimestamp(++i,DateFormatUtil.getNextDayTimeStampWithoutTime( criteria.getString("range").split(",")[1]));
			}
			
			// Catalog and attribute parameters: Integers bind as ints. A string holding a backtick
			// is a "groupName`userId" pair, and both parts are bound only when DatabaseUtilDAO
			// reports the role group as existing and enabled; otherwise neither is bound. Other
			// strings bind as they are.
			if (!catalogIdCriteria.getRight().isEmpty()) {
				List<Object> objectList = catalogIdCriteria.getRight();
				for (int objectIndex = 0; objectIndex < objectList.size(); objectIndex++) {
					Object bindValue = objectList.get(objectIndex);
					if (bindValue instanceof Integer) {
						pstmt.setInt(++i, (int) bindValue);
					} else {
						// role group parameters come as "groupName`userId"
						String objectString[] = String.valueOf(bindValue).split("`");
						if (objectString.length > 1) {
							if(DatabaseUtilDAO.isRoleGroupExistsAndEnabled(objectString[0])) {
								pstmt.setString(++i,objectString[0]);
								pstmt.setString(++i, objectString[objectString.length-1]);
							}						
						} else {
							pstmt.setString(++i, String.valueOf(bindValue));
						}						
					}					
				}
			}
			
			// Column-criteria parameters from getStaticQueryPredicate come last before paging,
			// matching their place in the WHERE text.
			if (!queryCriteria.getRight().isEmpty()) {
				List<Object> objectList = queryCriteria.getRight();
				for (int objectIndex = 0; objectIndex < objectList.size(); objectIndex++) {
					Object bindValue = objectList.get(objectIndex);
					if (bindValue instanceof Integer) {
						pstmt.setInt(++i, (int) bindValue);
					} else {
						pstmt.setString(++i, String.valueOf(bindValue));
					}
				}
			}
			
			// Oracle pages on SLNO with BETWEEN. A positive startRow is shifted up by one and the
			// upper bound is gtSlno + pageSize - 1: startRow 20, pageSize 20 gives 21..40. With
			// startRow 0 it gives 0..20. Other databases bind OFFSET startRow and FETCH pageSize
			// directly: 20 and 20.
			if (pageSize != 0) {
				long gtSlno = startRow;
				if (oracleFlag) {
					gtSlno = (gtSlno == 0 ? gtSlno : (gtSlno < 0 ? gtSlno - 1 : gtSlno + 1));
				}
				pstmt.setLong(++i, gtSlno);
				if (oracleFlag) {
					long ltSlno = (startRow == 0 ? gtSlno + pageSize : gtSlno + pageSize - 1);
					pstmt.setLong(++i, ltSlno);
				} else {
					pstmt.setLong(++i, pageSize);
				}
			}
			
        }catch(Exception e) {
            logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
        } 
		return pstmt;
	}	
	
	/**
	 * Counts policies across all catalogs, optionally limited by the catalog option and the
	 * selected letter. It reuses the list builder with catalog id -1, no paging, empty criteria,
	 * the count flag and scope 1. Errors, including a null statement, are logged and give 0. The
	 * connection is released only when this method took it.
	 */
	private int countBusinessPolicies(Connection conn, boolean useExistingConnection, Integer catalogOptionId, String selectedLetter) {
		int result = 0;
        PreparedStatement     pstmt = null;
        ResultSet 			  rs    = null;
		try {
			if(conn == null || !useExistingConnection){
				useExistingConnection = false;
				conn=ADSConnectionPool.getConnection();
			}
			pstmt = buildBusinessPolicyStatement(catalogOptionId,-1, 0, 0,new JSONObject(),false,selectedLetter, conn, true, 1);
			if(pstmt == null){
				throw new RuntimeException("Invalid pstm");
			}
			rs = pstmt.executeQuery();
			if(rs.next()) {
				result = rs.getInt("policies_count");
			}
			
		}catch(Exception e) {
            logger.error("Exception Occured in getAllHeirarchyBusinessPoliciesCount method", e);
        }finally{
        	ADSConnectionPool.release(rs,pstmt,((!useExistingConnection)?conn:null));
        }		
		return result;
	}	
	
	/**
	 * Only the selected letter is taken from criteria; the other criteria keys and options do not
	 * affect the count. An IllegalArgumentException gives 0. A null criteria throws
	 * NullPointerException, which neither catch handles, so it reaches the caller.
	 */
	public final int getBusinessPolicyCountWithCriteria(Connection conn, boolean useExistingConnection, Integer catalogOptionId, JSONObject criteria, JSONObject options) {		
        int result = 0;
        String selectedLetter="";
		try {
			if (criteria.has("SelectedLetter")) {
				selectedLetter = String.valueOf(criteria.get("SelectedLetter"));
			}
			result = countBusinessPolicies(conn, useExistingConnection, catalogOptionId, selectedLetter);
		}catch(IllegalArgumentException iaex) {
			return 0;
		}  catch (JSONException e) {
			logger.error("Exception occurred in getAllHeirarchyBusinessPoliciesCountWithCriteria",e);
		}
		return result;
	}
	
	/*This method is used to update the UserDefined fields of a BusinessPolicy*/
	public static RequestStatus updateMiscellaneousFields(BusinessPolicyForm businesspolicy) {
		Connection        conn          = null;
        PreparedStatement pstmt         = null;
        RequestStatus     requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.updatemiscellaneousfieldsbyid");
            pstmt.setString(1, businesspolicy.getUserDefinedField_1());
            pstmt.setString(2, businesspolicy.getUserDefinedField_2());
            pstmt.setString(3, businesspolicy.getUserDefinedField_3());
            pstmt.setString(4, businesspolicy.getUserDefinedField_4());
            pstmt.setString(5, businesspolicy.getUserDefinedField_5());
            pstmt.setString(6, businesspolicy.getUserDefinedField_6());
            pstmt.setString(7, businesspolicy.getUserDefinedField_7());
            pstmt.setString(8, businesspolicy.getUserDefinedField_8());
            pstmt.setString(9, businesspolicy.getUserDefinedField_9());
            pstmt.setString(10, businesspolicy.getUserDefinedField_10());
            pstmt.setInt(11, businesspolicy.getId());
            int intResult = pstmt.executeUpdate();
            if (intResult > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Userdefined Fields updated Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Userdefined Fields");
            }
        } catch (Exception e) {
            logger.error("Exception occurred in updateMiscellaneous", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, conn);
        }
        return requestStatus;
	}
	
	/**
	 * Deletes policies and their dependent data in one transaction. Large lists are split into
	 * chunks (200 on Oracle, 1000 elsewhere) and deleted recursively on the same connection, with
	 * commit requested only for the last chunk: 450 ids on Oracle run as 200, 200 and 50. Success
	 * requires the deleted row count to equal the number of ids; otherwise nothing is committed.
	 * With a borrowed connection and commit false, the caller owns the commit and the release.
	 */
	public final RequestStatus deleteBusinessPolicies2(List<Integer> businessPolicyIds, Connection conn, boolean useExistingConnection, boolean commit) {
		PreparedStatement 	  pstmt2 		  = null;
		RequestStatus 		  requestStatus   = new RequestStatus();
		PreparedStatement 	  pstmt 		  = null;
		ResultSet         	  resultSet 	  = null;
		int 				  counter		  = 0;
		try {
			// Taking its own connection means this call owns the transaction. Auto-commit is
			// switched off and commit forced on, so the commit and release below happen here.
			if(conn == null || !useExistingConnection){
				conn = ADSConnectionPool.getConnection();
				conn.setAutoCommit(false);
				commit = true;
			}
			if(ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE ) 	{
				if(businessPolicyIds.size() > 200) {
					List<List<Integer>> batchList = Lists.partition(businessPolicyIds, 200);
					int idx = 0;
					for (List<Integer> list : batchList) {
						++idx;
						// Chunks stop at the first failed status, and that status is returned.
						// Earlier chunks are not committed, because only the last chunk is allowed
						// to commit.
						requestStatus = deleteBusinessPolicies2(list, conn, true, commit && (batchList.size() == idx));
						if(! requestStatus.isRequestSuccess()) {
							break;
						}							
					}
					return requestStatus;
				}
			} else {
				if(businessPolicyIds.size() > 1000) {
					List<List<Integer>> batchList = Lists.partition(businessPolicyIds, 1000);
					int idx = 0;					
					for (List<Integer> list : batchList) {
						++idx;
						requestStatus = deleteBusinessPolicies2(list, conn, true, commit && (batchList.size() == idx));
						if(! requestStatus.isRequestSuccess()) {
							break;
						}							
					}
					return requestStatus;
				}
			}
			
			// [5, 9] becomes "5,9", bound as one string in each query below.
			String policyIdsList2 = businessPolicyIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ", "");
			pstmt = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesspolicydao.deletebusinesspolicies");
			// First collects the ids of association rows where the policies appear, so the key
			// values attached to those relationships can be deleted before the associations
			// themselves.
			pstmt2 = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");
			pstmt2.setString(1, policyIdsList2);
			pstmt2.setString(2, AMMObjectTypes.BGM_POLICY_ID);
			pstmt2.setString(3, policyIdsList2);
			pstmt2.setString(4, AMMObjectTypes.BGM_POLICY_ID);
			resultSet = pstmt2.executeQuery();
			List<Integer> kvObjectIds = new ArrayList<>();
			while(resultSet.next()) {
				kvObjectIds.add(resultSet.getInt("ID"));
			}
			String[] policyIds = policyIdsList2.split(",");
			// Association cleanup runs once per policy id on the shared connection, before any
			// rows are deleted.
			for (String policyIdStr : policyIds) {
				AssociationCleaner obj = new AssociationCleaner();
				obj.cleanAssociations(policyIdStr, AMMObjectTypes.BGM_POLICY_ID, conn);
			}
			

			// delete the key values of the relationships
			KeyValueManager keyValueManager = new KeyValueManager();			
			RequestStatus status = keyValueManager.deleteKeyValues(kvObjectIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, conn, true);
			// The first result set and statement are released here because pstmt2 is reassigned to
			// the association delete just below.
			ADSConnectionPool.release(resultSet, pstmt2);
			if(status != null && status.isRequestSuccess()) {
				pstmt2 = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations");
				pstmt2.setString(1, policyIdsList2);
				pstmt2.setString(2, AMMObjectTypes.BGM_POLICY_ID);
				pstmt2.setString(3, policyIdsList2);
				pstmt2.setString(4, AMMObjectTypes.BGM_POLICY_ID);
				int result2 = pstmt2.executeUpdate();
				
				// Zero deleted associations still counts as progress; only a negative count stops
				// the policy delete.
				if(result2 >= 0) {
					pstmt.setString(1, policyIdsList2);
					int result3 = pstmt.executeUpdate();
					
					// Follow-up cleanup (workflow DELETED action, key values, audit history, asset
					// and SDI associations) runs only when at least one policy row was deleted,
					// and on the same connection so it shares the transaction.
					if (result3 > 0) {
						counter+=result3;

						WorkflowNodeService workflowService = new WorkflowNodeService();
						workflowService.performAction(businessPolicyIds, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), ActionPerformed.DELETED, conn, true);

						//delete keyValues
						KeyValueManager kvManager = new KeyValueManager();
						kvManager.deleteKeyValues(businessPolicyIds, AMMObjectTypes.BGM_POLICY_ID, conn, true);
						
						AuditHistoryDao.deleteAuditHistory(businessPolicyIds.toString(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), conn, true);
						
						List<String> policyIdsList = businessPolicyIds.stream().map(numString -> String.valueOf(numString)).collect(Collectors.toList());
						AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
						assetAssociationDao.deleteAssociations(policyIdsList, AMMObjectTypes.BGM_POLICY_ID, conn, true);
						SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
						sdiAssociationDao.deleteAssociationsForIds(businessPolicyIds, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), conn, true);
					}
				}
			}
			
			if (counter == businessPolicyIds.size()) {
				if(commit) {
					conn.commit();
				}		
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Policies deleted successfully");
			}
		}catch(Exception e) {
			// Any failure rolls back the whole connection, including work from earlier chunks of
			// the same call tree.
			try {
				conn.rollback();
			} catch (SQLException e1) {
				logger.error("Exception occured in deleteBusinessPolicies() method: "+e1.getMessage(), e1);
			}
			requestStatus.setRequestSuccess(false); 
			requestStatus.setStatusMessage("Failed to delete Business Policies");
			logger.error("Exception occurred in deleteBusinessPolicies",e);
		}finally{
			ADSConnectionPool.release(resultSet,pstmt2);
			ADSConnectionPool.release(pstmt);
			// The connection is released only when commit is true, that is when this call took the
			// connection or handles the last chunk.
			if(commit) {
				ADSConnectionPool.release(conn);
			}
		}		
		return requestStatus;
	}
	
	/**
	 * Reports whether the catalog already has a policy with this name; the name is escaped the
	 * same way the insert and update store it. With excludeId set, a match on that same id does
	 * not count, which lets a rename keep its own name. Only the first matching row is checked.
	 * Errors are logged and return false.
	 */
	public static boolean isBusinessPolicyExists(String categoryId, String termName, String excludeId) {
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs =null;
		boolean isPolicyExists = false;
		try {
			conn=ADSConnectionPool.getConnection();
			pstmt=SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.isbusinesspolicyxists");
			pstmt.setString(1, categoryId);
			pstmt.setString(2, ApplicationUtil.escapeHtmlChars(termName));
			rs=pstmt.executeQuery();
			if (rs.next()) {
				if(excludeId != null) {
					isPolicyExists = !rs.getString("ID").equalsIgnoreCase(excludeId);
				} else {
					isPolicyExists = true;
				}				
			}	
		} catch (Exception e) {
			logger.error("Exception Occured in isBusinessPolicyExists",e);
		} finally {
			ADSConnectionPool.release(rs,pstmt,conn);
		}
		return isPolicyExists;
	}
	
	/**
	 * Looks up a policy id by catalog and name, with the name bound exactly as given, unescaped.
	 * When no row matches, the checked Exception is rethrown through sneakyThrow. Only
	 * SQLException is caught, so it reaches the caller after the finally releases the connection.
	 */
	public static int getBusinessPolicyId(String categoryId, String orginalTermName) {
		//Must be called only if the term exists
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs =null;
		int businessRuleId = 0;
		try {
			conn=ADSConnectionPool.getConnection();
			pstmt=SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.isbusinesspolicyxists");
			pstmt.setString(1, categoryId);
			pstmt.setString(2, orginalTermName);
			rs=pstmt.executeQuery();
			if(rs.next()){
				businessRuleId = rs.getInt("ID");
			} else {
				throw sneakyThrow(new Exception("Invalid Combination of categoryId and name"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBusinessObjectId",e);
		} finally {
			ADSConnectionPool.release(rs,pstmt,conn);
		}
		return businessRuleId;
	}
	
	/**
	 * Writes a summary sheet with one row per policy, then relationship sheets, an optional SDI
	 * sheet, and a catalog sheet. The fixed columns 0-17 run from hierarchy through the ten
	 * user-defined fields to the asset URL. Extended attribute columns follow, taken from the
	 * first policy's key values. The casts to XSSF types mean the workbook must be an
	 * XSSFWorkbook, or a ClassCastException is thrown.
	 */
	public final Workbook exportBusinessPolicies( Workbook wb, final List<BusinessPolicyForm> policies, String startDate, String endDate) {
		int objectTypeId           = Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID);
		CustomTypeManager customTypeManager = new CustomTypeManager();
		CustomTypeForm dgGroup     = customTypeManager.fetchCustomType(objectTypeId);
		boolean isSdiEnabled       = dgGroup.isSdiEnabled();
		Sheet sheet                = wb.createSheet("Summary of Glossary Policies");
		CellStyle cellStyle        = wb.createCellStyle();
        cellStyle.setWrapText(true);
        XSSFCellStyle cellStyleOne = (XSSFCellStyle) wb.createCellStyle();
        CreationHelper createHelper = wb.getCreationHelper();
        cellStyleOne.setWrapText(true);
        cellStyleOne.setLocked(true);
        cellStyleOne.setFillForegroundColor(new XSSFColor(new byte[] {39,(byte) 170,(byte) 225}));
        cellStyleOne.setAlignment(HorizontalAlignment.CENTER);
        cellStyleOne.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        cellStyleOne.setFont(font);
        CellStyle greenStyle = wb.createCellStyle();
        Font greenFont = wb.createFont();
        greenFont.setColor(IndexedColors.GREEN.getIndex());
        greenStyle.setFont(greenFont);
        CellStyle redStyle = wb.createCellStyle();
        Font redFont = wb.createFont();
        redFont.setColor(IndexedColors.RED.getIndex());
        redStyle.setFont(redFont);
        Row nrow                   = null;
        sheet.setDefaultColumnWidth(30);
        nrow                       = sheet.createRow(0);
        int columnPosition         = 0;
        LinkedHashMap<String, Integer> headers = new LinkedHashMap<String, Integer>();
        headers.put("Catalog Hierarchy", columnPosition++);
        headers.put("Catalog Name", columnPosition++);
        headers.put("Policy Name", columnPosition++);
        headers.put("Definition", columnPosition++);
        headers.put("Description", columnPosition++);
        headers.put("Notes", columnPosition++);
        headers.put("Workflow Status", columnPosition++);
        // Headers for the ten user-defined fields come from the language properties of the user's
        // language. A label equal to an earlier header replaces that entry's column position.
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field1"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field2"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field3"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field4"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field5"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field6"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field7"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field8"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field9"), columnPosition++);
        headers.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.bgppolicyflexfields.field10"), columnPosition++);
        
        headers.put("ASSET URL",columnPosition++);
        
        LinkedList<String> attributeList = new LinkedList<>();
        
        List<KeyValue> allAttributes = null;
        if(policies!= null && !policies.isEmpty()) {
        	BusinessPolicyForm firstForm = policies.get(0);
        	allAttributes = firstForm.getKeyValues();
        }
        // Extended attribute columns are taken from the first policy only, skipping LABEL types
        // and names already used as headers. Attributes that appear only on later policies get no
        // column and are not written.
        if(allAttributes != null) {
			for(KeyValue clob : allAttributes) {
				if(!clob.getUIType().name().equals(UIType.LABEL.name()) && !headers.containsKey(clob.getKey())) {				
					headers.put(clob.getKey(), columnPosition++);
					attributeList.add(clob.getKey());
				}
			}
		}
        
        for (Map.Entry<String, Integer> entry : headers.entrySet()) {
        	Cell cell    = nrow.createCell(entry.getValue());
        	cell.setCellType(CellType.STRING);
            cell.setCellStyle(cellStyleOne);
            cell.setCellValue(entry.getKey());
        }
        
        List<Integer> hierachIds               = new ArrayList<>();
        List<BGMCategoryForm> xforms           = new LinkedList<>(); 
        int rowPos                             = 0;
        int catalogTypeId                      = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
        if(policies!= null && policies.size() > 0){
        	for(int rowPos1 =0; rowPos1 < policies.size(); rowPos1++) {        		
        		nrow             = sheet.createRow(++rowPos);        		
        		BusinessPolicyForm policy = policies.get(rowPos1);
        		String hierarchy = policy.getPolicyHierarchy();
            	// The catalog name is the text after the last '/': "Finance/Risk/Controls" gives
            	// "Controls", and a path without '/' is used whole. A null hierarchy makes
            	// contains() throw, which is not caught here.
            	String categoryName = (hierarchy.contains("/"))? hierarchy.substring(hierarchy.lastIndexOf('/') + 1, policy.getPolicyHierarchy().length()) : hierarchy;
            	String parentHierarchy = (hierarchy.contains("/"))? hierarchy.substring(0, hierarchy.lastIndexOf('/')) : "";
            	// Each distinct catalog id is recorded once as a BGMCategoryForm, in first-seen
            	// order, for the catalog sheet written at the end.
            	if(!hierachIds.contains(policy.getCatalogId())) {
            		hierachIds.add(policy.getCatalogId());
            		BGMCategoryForm catalogForm = new BGMCategoryForm();
            		catalogForm.setCatalogTypeId(catalogTypeId);
            		catalogForm.setCategoryId(policy.getCatalogId());
            		catalogForm.setCategoryName(categoryName);            	
            		catalogForm.setTermHierarchy(hierarchy);
            		xforms.add(catalogForm);
            	}        		
        		Cell pathcell = nrow.createCell(0);
        		pathcell.setCellType(CellType.STRING);
        		pathcell.setCellValue(policy.getPolicyHierarchy());
        		Cell categoryNameCell = nrow.createCell(1);
        		categoryNameCell.setCellType(CellType.STRING);
        		categoryNameCell.setCellValue(categoryName);
        		Cell bname     = nrow.createCell(2);
                bname.setCellType(CellType.STRING);
                bname.setCellValue(policy.getName());
                Cell bdefn     = nrow.createCell(3);
                bdefn.setCellType(CellType.STRING);
                bdefn.setCellValue(policy.getDefinition());
                Cell bdesc     = nrow.createCell(4);
                bdesc.setCellType(CellType.STRING);
                bdesc.setCellValue(policy.getDescription());
                Cell notCell   = nrow.createCell(5);
                notCell.setCellType(CellType.STRING);
                notCell.setCellValue(policy.getNotes());
                Cell workflowStatusCell = nrow.createCell(6);
                workflowStatusCell.setCellType(CellType.STRING);
                workflowStatusCell.setCellValue(policy.getWorkflowStatus());
                
                Cell udf1Cell = nrow.createCell(7);
                udf1Cell.setCellType(CellType.STRING);
                udf1Cell.setCellValue(policy.getUserDefinedField_1());
                
                Cell udf2Cell = nrow.createCell(8);
                udf2Cell.setCellType(CellType.STRING);
                udf2Cell.setCellValue(policy.getUserDefinedField_2());
                
                Cell udf3Cell = nrow.createCell(9);
                udf3Cell.setCellType(CellType.STRING);
                udf3Cell.setCellValue(policy.getUserDefinedField_3());
                
                Cell udf4Cell = nrow.createCell(10);
                udf4Cell.setCellType(CellType.STRING);
                udf4Cell.setCellValue(policy.getUserDefinedField_4());
                
                Cell udf5Cell = nrow.createCell(11);
                udf5Cell.setCellType(CellType.STRING);
                udf5Cell.setCellValue(policy.getUserDefinedField_5());
                
                Cell udf6Cell = nrow.createCell(12);
                udf6Cell.setCellType(CellType.STRING);
                udf6Cell.setCellValue(policy.getUserDefinedField_6());
                
                Cell udf7Cell = nrow.createCell(13);
                udf7Cell.setCellType(CellType.STRING);
                udf7Cell.setCellValue(policy.getUserDefinedField_7());
                
                Cell udf8Cell = nrow.createCell(14);
                udf8Cell.setCellType(CellType.STRING);
                udf8Cell.setCellValue(policy.getUserDefinedField_8());
                
                Cell udf9Cell = nrow.createCell(15);
                udf9Cell.setCellType(CellType.STRING);
                udf9Cell.setCellValue(policy.getUserDefinedField_9());
                
                Cell udf10Cell = nrow.createCell(16);
                udf10Cell.setCellType(CellType.STRING);
                udf10Cell.setCellValue(policy.getUserDefinedField_10());
                
                // The share link is written both as cell text and as a URL hyperlink on column 17,
                // with an underlined link font.
                String assetUrl = ApplicationUtil.getBusinessObjectShareLink(String.valueOf(AMMObjectTypes.BGM_POLICY_ID), String.valueOf(policy.getId()));
                
                XSSFCellStyle urlStyle = (XSSFCellStyle) wb.createCellStyle();
    	        Font hlinkFont = wb.createFont();
    	        hlinkFont.setUnderline(Font.U_SINGLE);
    	        hlinkFont.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());
    	        urlStyle.setFont(hlinkFont);
    	        
                Cell urlCell = nrow.createCell(17);
                urlCell.setCellValue(assetUrl);
                XSSFHyperlink urlLink = (XSSFHyperlink)createHelper.createHyperlink(HyperlinkType.URL);
                urlLink.setAddress(assetUrl);
                urlCell.setHyperlink(urlLink);  
                urlCell.setCellStyle(urlStyle);
                
                
                for(KeyValue clob : policy.getKeyValues()) {
       				if(attributeList.contains(clob.getKey())) {
       					Cell cell = nrow.createCell(headers.get(clob.getKey()));
       					cell.setCellType(CellType.STRING);
       					String type = clob.getUIType().name();
       	                String custAttrValue = clob.getValue();
       	                // Boolean and checkbox values are normalised to "1" or "0": "1" stays "1",
       	                // and any other value, including "true", becomes "0".
       	                if("BOOLEAN".equalsIgnoreCase(type) || "CHECKBOX".equalsIgnoreCase(type)) {
       	                	if("1".equals(clob.getValue())) {
       	                		custAttrValue = "1";
       	                	}else
       	                	{
       	                		custAttrValue = "0";
       	                	}
       	 				}
       	                cell.setCellValue(custAttrValue);
       				}
       			}
        	}
        	
        	// Relationship sheets are written for the same policies and date range, reusing the
        	// header style so they match the summary sheet.
        	RelationshipExporter target  = new RelationshipExporter(userDetails,(XSSFWorkbook)wb,cellStyleOne);
        	target.writeRelationshipSheets( policies, AMMObjectTypes.BGM_POLICY_ID, startDate, endDate);
        	
        	// The SDI sheet is created only when the policy custom type has SDI enabled. It writes
        	// one row per association, repeating the policy's path, catalog name and name.
        	if(isSdiEnabled) {
        		sheet = wb.createSheet("Sensitive Data Indicator");
        		sheet.setDefaultColumnWidth(30);
        		columnPosition = 0;
                nrow = sheet.createRow(0);            
                
                for(String ch: ApplicationConstants.OPTIONAL_SDI_FIELDS_BP) {
                	Cell pathcell = nrow.createCell(columnPosition++);
                	pathcell.setCellType(CellType.STRING);
                    pathcell.setCellStyle(cellStyleOne);
                    pathcell.setCellValue(ch);
                }
                
                rowPos = 1;
                for(BusinessPolicyForm businessPolicy:policies) {
      				if(businessPolicy.getSdiAssociationsList() != null && !businessPolicy.getSdiAssociationsList().isEmpty()) {
      					for(int count=0; count< businessPolicy.getSdiAssociationsList().size(); count++) {
	      					SDIAssociation sdiAssoc = businessPolicy.getSdiAssociationsList().get(count);
	      					String hierarchy = businessPolicy.getPolicyHierarchy();
	                    	String categoryName = (hierarchy.contains("/"))? hierarchy.substring(hierarchy.lastIndexOf('/') + 1, businessPolicy.getPolicyHierarchy().length()) : hierarchy;
	      					nrow = sheet.createRow(rowPos++);
	      					Cell pathcell = nrow.createCell(0);
	                		pathcell.setCellType(CellType.STRING);
	                		pathcell.setCellValue(businessPolicy.getPolicyHierarchy());	                		
	                		Cell categoryNameCell = nrow.createCell(1);
	                		categoryNameCell.setCellType(CellType.STRING);
	                		categoryNameCell.setCellValue(categoryName);
	                		Cell bname     = nrow.createCell(2);
	                        bname.setCellType(CellType.STRING);
	                        bname.setCellValue(businessPolicy.getName());
	                        Cell cell12 = nrow.createCell(3);
	    					cell12.setCellType(CellType.STRING);
	    					cell12.setCellValue(sdiAssoc.getSdiClassName());
	    					Cell cell13 = nrow.createCell(4);
	    					cell13.setCellType(CellType.STRING);
	    					cell13.setCellValue(sdiAssoc.getSdiDescription());
      					}
      				}
                }
			}
		} else {
			// With no policies, row 1 gets a merged cell across columns A-F holding the localised
			// "no records" text. The catalog sheet below is still written, with an empty list.
			nrow = sheet.createRow(1);
			Cell cell = nrow.createCell(0);
			sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
			XSSFCellStyle noRecordsStyle = (XSSFCellStyle) wb.createCellStyle();		
			noRecordsStyle.setAlignment(HorizontalAlignment.CENTER);
	        Font font1 = wb.createFont();
	        font1.setBold(true);
	        font1.setColor(IndexedColors.RED.getIndex());
	        noRecordsStyle.setFont(font1);
	        cell.setCellType(CellType.STRING);
	        cell.setCellStyle(noRecordsStyle);
			cell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.validvalues.norecordsfound"));
			
		}
        ExcelSheetWriter excelSheetWriter	=	new ExcelSheetWriter();
        wb = excelSheetWriter.writeCatalogSheet(wb, "Catalog Extended Properties", xforms);
		return wb;
	}
	
	/**
	 * Builds the extended-attribute predicate helper for policies. Extended attributes are left
	 * out when matchAll is set and SelectedLetter is missing or "all"; advanced search with
	 * SelectedLetter "B" keeps them. A JSON failure is logged and leaves them included.
	 */
	private static BusinessTermPredicate getQueryPredicate(JSONObject criteria, boolean filterQueryWithMatchAll) {
		String termCatalogTypeId = AMMObjectTypes.BGM_POLICY_CATALOGS_ID;
		String objectId = AMMObjectTypes.BGM_POLICY_ID;
		boolean includeExtendedPropsQuery = true; 
		try {
			if(filterQueryWithMatchAll && 
					((criteria.has("SelectedLetter") && "all".equals(String.valueOf(criteria.get("SelectedLetter")).toLowerCase())) 
					|| !criteria.has("SelectedLetter")))
			{
				includeExtendedPropsQuery = false;
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", e);
		}
		
		return new BusinessTermPredicate(objectId, 
				termCatalogTypeId, "BGM_POLICY", includeExtendedPropsQuery);
	}
	
	/**
	 * Loads the given ids, paged when rowCount >= 0 and pageSize > 0; otherwise all of them.
	 * User-defined fields are kept as stored, so nulls stay null here, unlike the other readers.
	 * SDI associations and workflow status are looked up once per row.
	 */
	public final List<BusinessPolicyForm> getBusinessPoliciesByIds(List<String> policyIds, int rowCount, int pageSize) {
		Connection 			  conn 	   = null;
        PreparedStatement     pstmt    = null;
        ResultSet 			  rs 	   = null;        
        List<BusinessPolicyForm> policies = new ArrayList<>();
        try{
        	conn = ADSConnectionPool.getConnection();
        	// ["12", "15"] becomes "12,15", bound as parameter 1 of either query.
        	String ids = policyIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        	if (rowCount < 0 || pageSize <= 0) {
        		pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.getallbusinesspoliciesbyids");	
        	} else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.pagedgetallbusinesspoliciesbyids");        		
        	}
            pstmt.setString(1, ids);
            if (rowCount >= 0 && pageSize > 0) {
        		pstmt.setInt(2, rowCount);
        		pstmt.setInt(3, pageSize);
        	}
            rs = pstmt.executeQuery();
            BusinessPolicyForm businessPolicyForm = null;
            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            WorkflowStatusService workflowService = new WorkflowStatusService(userDetails);
            while (rs.next()) {      
            	businessPolicyForm = new BusinessPolicyForm();
            	businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
            	businessPolicyForm.setId(rs.getInt("ID"));
                businessPolicyForm.setName(rs.getString("NAME"));
                businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
                businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
                businessPolicyForm.setNotes(rs.getString("NOTES"));			
                businessPolicyForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                businessPolicyForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                businessPolicyForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                businessPolicyForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                businessPolicyForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                businessPolicyForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                businessPolicyForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                businessPolicyForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                businessPolicyForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                businessPolicyForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                businessPolicyForm.setStatus(MastersBag.getName(MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
                businessPolicyForm.setPolicyHierarchy(rs.getString("PARENT_PATH"));
                businessPolicyForm.setPolicyIdHierarchy(rs.getString("ID_PATH"));
                businessPolicyForm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                if(rs.getString("POLICY_START_DATE")!= null) {
                	businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), 
            			"yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                if(rs.getString("POLICY_END_DATE")!= null) {
                	businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), 
            			"yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
                }
                businessPolicyForm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
                businessPolicyForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                List<SDIAssociation> sdiAssociationList = sdiAssociationDao.getSdiAssociations(businessPolicyForm.getId(), 
            			Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, false);			
				businessPolicyForm.setSdiAssociationsList(sdiAssociationList);
				String showStatusTitle = "";
				try {
					JSONObject statusJson = WorkflowStatusService.getStatusJson(""+rs.getInt("ID"), AMMObjectTypes.BGM_POLICY_ID);
					if (statusJson.has("statusTitle"))
						showStatusTitle = String.valueOf(statusJson.get("statusTitle"));
				} catch (JSONException e) {
					logger.error("Exception occured in getAllBusinessPoliciesByIds() method: "+e.getMessage(), e);
				}
				businessPolicyForm.setWorkflowStatus(showStatusTitle);
                policies.add(businessPolicyForm);                
            }            
        } catch (Exception e) {
            logger.error("Exception occurred in getAllBusinessPoliciesByIds ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return policies;
	}

	/**
	 * Loads the policies of one data steward, translating the steward and status ids into display
	 * names through MastersBag. Errors are logged and the rows read so far are returned.
	 */
	public static List<BusinessPolicyForm> getBusinessPoliciesByStewardId(int dataStewardId){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<BusinessPolicyForm> policies = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.getallbusinesspoliciesbystewardid");
			pstmt.setInt(1, dataStewardId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();
				businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
				businessPolicyForm.setId(rs.getInt("ID"));
				businessPolicyForm.setName(rs.getString("NAME"));
				businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
				businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
				businessPolicyForm.setNotes(rs.getString("NOTES"));
				businessPolicyForm.setDataSteward(MastersBag.getName(MasterTypes.DATA_STEWARDS, rs.getString("DATA_STEWARD_ID")));
				businessPolicyForm.setStatus(MastersBag.getName(MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
				businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicyForm.setPolicyHierarchy(rs.getString("PARENT_PATH"));
				businessPolicyForm.setPolicyIdHierarchy(rs.getString("ID_PATH"));
				if (rs.getString("POLICY_START_DATE") != null) {
					businessPolicyForm.setPolicyStartDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"),
							"yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
				}
				if (rs.getString("POLICY_END_DATE") != null) {
					businessPolicyForm.setPolicyEndDate(ApplicationUtil.convertDateToString(ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"),
							"yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm"));
				}
				policies.add(businessPolicyForm);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAllBusinessPoliciesByIds ",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return policies;
	}

	/**
	 * Returns one JSON object per profiling rule linked to the policy. The key names are the
	 * contract with whatever reads this array: "sctmId" is filled from the STCM_ID column. Errors
	 * are logged and the array is returned as filled.
	 */
	public static JSONArray getDataProfilingRules(int policyId){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONArray dataProfileRules = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspolicydao.loaddataprofiling");
			pstmt.setInt(1, policyId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				JSONObject ruleJson = new JSONObject();
				ruleJson.put("busTermId", rs.getInt("BUS_TERM_ID"));
				ruleJson.put("ruleDefination", rs.getString("DEFINITION"));
				ruleJson.put("systemName", rs.getString("SYSTEM_NAME"));
				ruleJson.put("systemEnvName", rs.getString("SYSTEM_ENV_NAME"));
				ruleJson.put("termName", rs.getString("TERM_NAME"));
				ruleJson.put("policyName", rs.getString("POLICY_NAME"));
				ruleJson.put("ruleName", rs.getString("RULE_NAME"));
				ruleJson.put("tableName", rs.getString("TABLE_NAME"));
				ruleJson.put("sctmId", rs.getInt("STCM_ID"));
				ruleJson.put("columnName", rs.getString("COLUMN_NAME"));
				dataProfileRules.put(ruleJson);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getAllBusinessPoliciesByIds ",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return dataProfileRules;
	}

	/**
	 * Sets the publish value of each form by id in one batch. Success is set only when the driver
	 * returns one count per form. A SQLException puts its message into the status; other
	 * exceptions, such as a null list, propagate after the connection is released.
	 */
	public static RequestStatus updatePublishStatus(List<BusinessPolicyForm> policyFormList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesspoliciesdao.updatepolicypublishstatus");
			for(int count = 0; count < policyFormList.size(); count++){
				pstmt.setString(1, policyFormList.get(count).getPublish());
				pstmt.setInt(2, policyFormList.get(count).getId());
				pstmt.addBatch();
			}
			int[] res = pstmt.executeBatch();
			if(res.length == policyFormList.size()){
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method updatePublishStatus", e);
				requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Copies the top-level keys of criteria and removes seven control keys, so later filters do
	 * not treat them as columns. The copy is shallow: nested JSON objects are shared with the
	 * original. Null criteria, or criteria without keys, yield an empty object, so callers get
	 * back a non-null value.
	 */
	private JSONObject copyWithoutPagingKeys(JSONObject criteria) {
		JSONObject copiedCriteria;
		if (Objects.nonNull(criteria) && JSONObject.getNames(criteria) != null) {
			JSONObject strippedCriteria = new JSONObject();
			for (String key : JSONObject.getNames(criteria)) {
				if (criteria.has(key)) {
					strippedCriteria.put(key, criteria.get(key));
				}
			}
			copiedCriteria = strippedCriteria;
		} else {
			copiedCriteria = new JSONObject();
		}
		if (copiedCriteria.has("loadKeyValues"))
			copiedCriteria.remove("loadKeyValues");
		if (copiedCriteria.has("loadAssociations"))
			copiedCriteria.remove("loadAssociations");
		if (copiedCriteria.has("loadWorkflowStatus"))
			copiedCriteria.remove("loadWorkflowStatus");
		if (copiedCriteria.has("rowCount"))
			copiedCriteria.remove("rowCount");
		if (copiedCriteria.has("pageSize"))
			copiedCriteria.remove("pageSize");
		if(copiedCriteria.has("viewId"))
			copiedCriteria.remove("viewId");
		if (copiedCriteria.has("catalogTypeId"))
			copiedCriteria.remove("catalogTypeId");
		
		return copiedCriteria;
	}
	
	/**
	 * Turns plain criteria keys into LIKE conditions with a parameter list. Each value is a
	 * scalar, or an object with "data" and "additional.isExtendedProp". Extended properties are
	 * left to getExtendedQueryPredicate. In advanced search, when tags, sdi, dgusers or published
	 * are present, the result is passed through getFilterQueryPredicate.
	 * buildBusinessPolicyStatement passes its compactView flag as isAdvancedSearch.
	 */
	private Pair<String, List<Object>> getStaticQueryPredicate(JSONObject criteria, boolean isAdvancedSearch) {
		String finalQryCriteria = "";
        criteria = copyWithoutPagingKeys(criteria);
        boolean oracleFlag      = ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
        if(criteria == null) {		
			return Pair.of(finalQryCriteria, new ArrayList<>());
		}
        List<Object> listOfParams = new ArrayList<>();
        Iterator<String> keys = criteria.keys();
        // Keys in this list get no trailing connector. Every key skipped by the first case group
        // of the switch must also be listed here, or a dangling AND would be left in the text.
        List<String> updateCriteria = Arrays.asList("tags", "sdi","dgusers","published", "objecttypeid", "catalogtypeid", "catalogstypeid","selectedletter","range");
		
		while(keys.hasNext()) {
			try {
				boolean isExtendedProp = false;
				String criteriaValue = "";
				String key = keys.next();
				Object jsonEle = criteria.get(key);
				if (jsonEle instanceof Integer || jsonEle instanceof String) {
					criteriaValue = String.valueOf(criteria.get(key));					
				} else {
					JSONObject value = criteria.getJSONObject(key);
					if(value.has("data")) {
						criteriaValue = String.valueOf(value.get("data"));
						JSONObject additional = value.getJSONObject("additional");
						isExtendedProp = additional.getBoolean("isExtendedProp");						
					}
				}
				
				// The key is written into SQL text as a column name, so only keys passing
				// isColumnIdentifier are used: "notes" passes, "notes desc" does not and is
				// dropped.
				if(!isExtendedProp && !"".equalsIgnoreCase(criteriaValue) && isColumnIdentifier(key)) {
					switch(key) {
						case "SelectedLetter":							
						case "objectTypeId":
						case "catalogTypeId":
						case "catalogsTypeId":
						case "tags":
						case "sdi":
						case "dgusers":
						case "published":
						case "range":
							break;
							
						case "category_name":
							StringJoiner catNameCriteria = new StringJoiner(" "); 
							StringBuilder queryBuilder2 = new StringBuilder();
							if(oracleFlag){
								catNameCriteria.add("UPPER((SELECT category_name FROM cte WHERE bp.CATALOG_ID = cte.category_id))");
							}else{
								catNameCriteria.add("(SELECT category_name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS FROM cte WHERE bp.CATALOG_ID = cte.category_id)");
							}
							
							// A lone "_" or "%" is inlined as an escaped literal with no
							// parameter, so it matches the character itself rather than acting as
							// a wildcard.
							if ("_".equals(criteriaValue) || "%".equals(criteriaValue)) {
								if (oracleFlag) {
									queryBuilder2.append(finalQryCriteria).append(catNameCriteria);
									queryBuilder2.append(" LIKE UPPER('%\\").append(criteriaValue).append("%') escape '\\' ");
									finalQryCriteria = queryBuilder2.toString();
								} else {
									queryBuilder2.append(finalQryCriteria).append(catNameCriteria);
									queryBuilder2.append(" LIKE '%\\").append(criteriaValue).append("%' escape '\\' ");
									finalQryCriteria = queryBuilder2.toString();
								}
							} else {
								if (oracleFlag) {
									queryBuilder2.append(finalQryCriteria).append(catNameCriteria);
									queryBuilder2.append(" LIKE UPPER(?) ");
									finalQryCriteria = queryBuilder2.toString();
								} else {
									queryBuilder2.append(finalQryCriteria).append(catNameCriteria);
									queryBuilder2.append(" LIKE ? ");
									finalQryCriteria = queryBuilder2.toString();
								}
								listOfParams.add("%" + criteriaValue + "%");
							}						
							break;							
						default:
							if (!"_".equals(criteriaValue) && !"%".equals(criteriaValue)) {
								if(oracleFlag){
									finalQryCriteria += "UPPER(" + key + ") LIKE UPPER(?) ";
								}else{
									finalQryCriteria += "(" + key + "" + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS" + ") LIKE ? ";
								}
								
							    // On SQL Server, '[' is escaped with a backslash plus an ESCAPE
							    // clause, and '_' and '%' are wrapped in brackets. The value "a_b"
							    // becomes the parameter "%a[_]b%", a literal underscore match.
							    if (!oracleFlag && criteriaValue.contains("[")) {
									criteriaValue = criteriaValue.replaceAll("\\[", "\\\\[");
									finalQryCriteria += " ESCAPE '\\'";		
								}
							    
							    if (!oracleFlag && (criteriaValue.contains("_") || criteriaValue.contains("%"))) {
							    	criteriaValue = criteriaValue.replaceAll("_", "[_]").replaceAll("%", "[%]");
								}
							    listOfParams.add("%"+criteriaValue+"%");
							} else {
								if(oracleFlag){
									finalQryCriteria += "UPPER(" + key + ") LIKE UPPER('%\\" + criteriaValue + "%') escape '\\' ";
								}else{
									finalQryCriteria += "(" + key + "" + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS" + ") LIKE '%\\" + criteriaValue + "%' escape '\\' ";
								}								
							}
							break;
					}
					
					// In advanced search, path, name and definition are joined with OR; every
					// other key is joined with AND.
					if (!updateCriteria.contains(key.toLowerCase())) {
						if (isAdvancedSearch && ("path".equalsIgnoreCase(key) || "name".equalsIgnoreCase(key) || "definition".equalsIgnoreCase(key))) {
							finalQryCriteria += " " + " OR ";
						} else {
							finalQryCriteria += " AND ";
						}						
					}					
				}			
			} catch (JSONException e) {
				logger.error("Exception Occured in getStaticQueryPredicate method ", e);
			}
		}
		
		// the trailing connector is cut off before returning
		if(isAdvancedSearch && (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers") || criteria.has("published"))) {	
			// The last four characters of the trailing connector are cut: "... LIKE ?  AND " ends
			// as "... LIKE ?  ", and " " + " OR " cuts the same way. Empty criteria stay "".
			Pair<String, List<Object>> uniquePredicate = Pair.of(("".equalsIgnoreCase(finalQryCriteria))?finalQryCriteria:finalQryCriteria.substring(0, finalQryCriteria.length() - 4) , listOfParams);
			return getFilterQueryPredicate(criteria, uniquePredicate);	
		} else {
			return Pair.of(("".equalsIgnoreCase(finalQryCriteria))?finalQryCriteria:finalQryCriteria.substring(0, finalQryCriteria.length() - 4) , listOfParams);
		}
	}

	/**
	 * Allows a letter or underscore followed by letters, digits, underscores or dots: "bp.NAME"
	 * and "_x1" pass, while "1abc", "" and null do not.
	 */
	static boolean isColumnIdentifier(String key) {
		return key != null && key.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	/**
	 * Appends tag, SDI, role-group user and publish filters to the static predicate. The predicate
	 * is wrapped in parentheses, or "(1=1)" when empty, so each appended "AND ..." has a left
	 * operand. Parameters are appended in place to the incoming pair's list, after the static
	 * ones, in text order. Values other than a string, Integer or JSON object make getJSONObject
	 * throw, and that key is skipped.
	 */
	private Pair<String, List<Object>> getFilterQueryPredicate(JSONObject criteria, Pair<String, List<Object>> queryUniquePredicate) {
		String duplicateFinalCriteria = "".equalsIgnoreCase(queryUniquePredicate.getLeft())? " (1=1) " : ( " ( " + queryUniquePredicate.getLeft() + " ) " );
		criteria = copyWithoutPagingKeys(criteria);
		List<Object> listOfParams = queryUniquePredicate.getRight();
		Iterator<String> keys = criteria.keys();
		// One '?' receives a comma list that a split function expands into rows: split_String
		// through TABLE() on Oracle, DBO.SPLIT on other databases.
		String uniqueId           = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))" : "(SELECT VALUE FROM DBO.SPLIT(',',?))";
		
		while(keys.hasNext()) {
			try {
				String criteriaValue = "";
				StringBuilder queryBuilder2 = new StringBuilder();
				String key = keys.next();
				Object jsonEle = criteria.get(key);
				
				if (jsonEle instanceof Integer || jsonEle instanceof String) {
					criteriaValue = String.valueOf(criteria.get(key));					
				} else {
					JSONObject value = criteria.getJSONObject(key);								
					// dgusers maps a role group id to a comma list of user ids. Each entry adds a
					// membership condition with three parameters: policy type id, group id and
					// user list.
					if("dgusers".equalsIgnoreCase(key)) {
						Iterator<String> usergroupKey = value.keys();
						String dgUsersCriteria = "AND bp.ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ?";
						while (usergroupKey.hasNext()) {
							String groupId = usergroupKey.next();
							String selUserId = String.valueOf(value.get(groupId));
							queryBuilder2.append(criteriaValue).append(dgUsersCriteria).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(uniqueId).append(") )");						
							listOfParams.add(AMMObjectTypes.BGM_POLICY_ID);
							listOfParams.add(groupId);
							listOfParams.add(selUserId);
						}					 
						criteriaValue = queryBuilder2.toString();
					} else {						
						// For object values other than dgusers, only "selected" is used; an object
						// without it leaves the value empty, and the key is ignored.
						if(value.has("selected")) {
							criteriaValue = String.valueOf(value.get("selected"));
						}
					}
				}
				
				if(!"".equalsIgnoreCase(criteriaValue)) {
					switch(key) {
					
						case "tags":
							String tagCriteria = " AND bp.ID IN (select assoc.SOURCE_OBJECT_ID  from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') AND assoc.TARGET_OBJECT_ID IN "+uniqueId+")";
							duplicateFinalCriteria = duplicateFinalCriteria + tagCriteria;							
							listOfParams.add(AMMObjectTypes.BGM_POLICY_ID);
							listOfParams.add(criteriaValue);
							break;						
						case "dgusers":
							duplicateFinalCriteria = duplicateFinalCriteria + criteriaValue;	
							break;
						case "sdi":
							// "true" filters on the SDI flag. Any other value is looked up as a
							// classification, and its key is matched whole or as a comma-separated
							// element: key K gives "%K%", "K", "%,K", "K,%" and "%,K,%".
							if ("true".equalsIgnoreCase(criteriaValue)) {
								duplicateFinalCriteria = duplicateFinalCriteria + "AND bp.SDI_FLAG = ? ";
								listOfParams.add("Y");
							} else {
								SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
								Map<String, String> sdiClassificationsMap = sdiClassificationDao.getSdiClassificationsMap();
								String SdiClassificationKey = sdiClassificationsMap.get(criteriaValue);
								duplicateFinalCriteria += "AND SDI_CLASS_NAME LIKE ? " + "AND (" + "SDI_CLASS_NAME LIKE ? " + "OR SDI_CLASS_NAME LIKE ? "  + "OR SDI_CLASS_NAME LIKE ? " + "OR SDI_CLASS_NAME LIKE ?)";
								listOfParams.add("%"+SdiClassificationKey+"%");
								listOfParams.add(SdiClassificationKey);
								listOfParams.add("%," + SdiClassificationKey);
								listOfParams.add(SdiClassificationKey + ",%");
								listOfParams.add("%," + SdiClassificationKey + ",%");
								
							}
							break;						
						case "published":
							duplicateFinalCriteria = duplicateFinalCriteria + ("true".equalsIgnoreCase(criteriaValue) ? "AND bp.PUBLISH = 'Y' " : "AND bp.PUBLISH = 'N' ");
							break;
					}
				}				
				
			} catch (JSONException e) {
				logger.error("Exception Occured in getFilterQueryPredicate method ", e);
			}
		}		
		return Pair.of(duplicateFinalCriteria, listOfParams);
	}

	/**
	 * Builds one subquery per extended-property criterion through BusinessTermPredicate and joins
	 * them with INTERSECT: "(q1) INTERSECT (q2)" keeps ids matching both. The helper's parameters
	 * field is read right after each build call and appended in the same order. Scalar values and
	 * objects without "data" are skipped.
	 */
	private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject criteria, boolean isAdvancedSearch) {
		String finalQryCriteria = "";		
		criteria = copyWithoutPagingKeys(criteria);
	
		if(criteria == null) {		
			return Pair.of(finalQryCriteria, new ArrayList<>());
		}	
		
		BusinessTermPredicate predicateObj = getQueryPredicate(criteria, isAdvancedSearch);
        List<Object> listOfParams = new ArrayList<>();
        Iterator<String> keys = criteria.keys();
        StringBuilder customAttribsCriteria = new StringBuilder();
        while(keys.hasNext()) {
			try {
				boolean isExtendedProp = false;
				String criteriaValue = null;
				String key = keys.next();				
				Object jsonEle = criteria.get(key);								
				if (!(jsonEle instanceof Integer || jsonEle instanceof String)) {
					JSONObject value = criteria.getJSONObject(key);
					if(value.has("data")) {
						criteriaValue = String.valueOf(value.get("data"));
						JSONObject additional = value.getJSONObject("additional");
						isExtendedProp = additional.getBoolean("isExtendedProp");						
					}
				}
				
				if(isExtendedProp && !"".equalsIgnoreCase(criteriaValue)) {
					if (customAttribsCriteria.length() != 0) {
						customAttribsCriteria.append(" INTERSECT ");
					}
					String criteriaQry = predicateObj.buildExtendedPredicate(key, criteriaValue);
					customAttribsCriteria.append("(").append(criteriaQry).append(")");						
					listOfParams.addAll(predicateObj.parameters);
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
			}
        }	
        return Pair.of(customAttribsCriteria.toString(), listOfParams);

	}
	
	/**
	 * Returns the text and parameters of an id-only query matching the criteria, as "QUERY" and
	 * "PARAMS", without preparing or running it. Unlike buildBusinessPolicyStatement, it applies
	 * the hierarchy only for catalogId > 0, adds no scope, user, range or paging parameters, and
	 * never applies the tag, SDI, user or publish filters, because the static predicate is built
	 * with advanced search off. A null criteria throws.
	 */
	public final Map<String, Object> getBusinessPolicyQuery(int catalogId, JSONObject criteria) {
		Map<String, Object> results = new HashMap<>();
	
		String selectedLetter = null;
		String objectTypeId = null;

		if (criteria.has("SelectedLetter")) {
			selectedLetter = String.valueOf(criteria.get("SelectedLetter"));
		}
		if (criteria.has("objectTypeId")) {
			objectTypeId = String.valueOf(criteria.get("objectTypeId"));
		}

		CatalogHierarchyFinder hierarchyFinder = null;
		Pair<String, List<Object>> hierarchyPredicate = null;
		if (catalogId > 0) {
			hierarchyFinder = new CatalogHierarchyFinder(userDetails);
			hierarchyPredicate = hierarchyFinder.getHierarchyPredicate(catalogId);
		}
		
		Pair<String, List<Object>> queryCriteria = getStaticQueryPredicate(criteria, false);
        Pair<String, List<Object>> attributesCriteria = getExtendedQueryPredicate(criteria, false);
        Pair<String, List<Object>> catalogIdCriteria = Pair.of("", new ArrayList<>());
        if (hierarchyPredicate != null) {
			catalogIdCriteria = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + " FROM BG_POLICIES BG_POLICIES "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA " + "ON SA.OBJECT_ID = BG_POLICIES.ID " + "AND SA.OBJECT_TYPE_ID = "
					+ AMMObjectTypes.BGM_POLICY_ID + " " + "LEFT JOIN SM_CLASSIFICATION_SDI SDI "
					+ "ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID " + "WHERE " + hierarchyPredicate.getLeft(),
					hierarchyPredicate.getRight());
		}
    
        StringJoiner intersectPredicate = new StringJoiner(" INTERSECT ");
        if (!catalogIdCriteria.getLeft().isEmpty()) {
        	intersectPredicate.add(catalogIdCriteria.getLeft());
        }
        if (!attributesCriteria.getLeft().isEmpty()) {
        	intersectPredicate.add(attributesCriteria.getLeft());
        }
        
        List<Object> listOfParams = new ArrayList<>();
        listOfParams = catalogIdCriteria.getRight();
        listOfParams.addAll(attributesCriteria.getRight());
        catalogIdCriteria = Pair.of(intersectPredicate.toString(), listOfParams); 

		String queryTextToLoad = "SELECT BP.ID FROM BG_POLICIES BP LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BP.ID AND SA.OBJECT_TYPE_ID = "
				+ AMMObjectTypes.BGM_POLICY_ID + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID ";
		// With matched ids, the WHERE text follows the INNER JOIN. Without them, %QUERYPREDICATE%
		// follows the base joins directly; either way one replace below fills it.
		String matchAllPredicate = catalogIdCriteria.getLeft().isEmpty() ? "" : "INNER JOIN (" + catalogIdCriteria.getLeft() + " ) MATCHIDS ON MATCHIDS.ID = BP.ID  %QUERYPREDICATE%";
		
		queryTextToLoad = catalogIdCriteria.getLeft().isEmpty() ? queryTextToLoad + " %QUERYPREDICATE% " : queryTextToLoad + matchAllPredicate;
		
		StringJoiner factoredPredicate = new StringJoiner(" ");

		if (selectedLetter == null || "All".equalsIgnoreCase(selectedLetter) || "Top".equalsIgnoreCase(selectedLetter)) {
			if (!queryCriteria.getLeft().isEmpty()) {
				factoredPredicate.add("WHERE " + queryCriteria.getLeft());
			}
		} else if ("Num".equalsIgnoreCase(selectedLetter)) {
			if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
				factoredPredicate.add("WHERE REGEXP_LIKE (bp.NAME, '([0-9])') or REGEXP_LIKE (bp.NAME, '([-])') or REGEXP_LIKE (bp.NAME, '([_])')");
				if (!queryCriteria.getLeft().isEmpty()) {
					factoredPredicate.add("AND " + queryCriteria.getLeft());
				}
			} else {
				factoredPredicate.add("WHERE bp.NAME LIKE '%[0-9]%' OR bp.NAME LIKE '%[-]%' OR bp.NAME LIKE '%[_]%'");
				if (!queryCriteria.getLeft().isEmpty()) {
					factoredPredicate.add("AND " + queryCriteria.getLeft());
				}
			}
		} else {
			// Unlike the builder, Oracle here gets a plain quote literal and other databases an
			// N'' literal. Apostrophes are doubled the same way.
			factoredPredicate.add("WHERE " + (isOracle ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + (isOracle?" LIKE '":" LIKE N'") + selectedLetter.toUpperCase().replace("'", "''") + "%'");
			if (!queryCriteria.getLeft().isEmpty()) {
				factoredPredicate.add("AND " + queryCriteria.getLeft());
			}
		}
		String queryText = queryTextToLoad.replace("%QUERYPREDICATE%", factoredPredicate.toString()); 
		queryText = queryText.replace("%WHERECONDITION%", "");
		
		// Parameters run in text order: catalog and attribute subquery values first, then static
		// column values.
		List<Object> parameters = new ArrayList<>();
		if(!catalogIdCriteria.getRight().isEmpty()) {
			List<Object> rightObjects = catalogIdCriteria.getRight();
			for(int index = 0; index < rightObjects.size(); index++) {
				parameters.add(rightObjects.get(index));
			}
		}
		if(!queryCriteria.getRight().isEmpty()) {
			List<Object> rightObjects = queryCriteria.getRight();
			for(int index = 0; index < rightObjects.size(); index++) {
				parameters.add(rightObjects.get(index));
			}
		}
		
		results.put("QUERY", queryText);
		results.put("PARAMS", parameters);

		return results;

	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked, so the checked exception leaves without a
		// throws clause. The RuntimeException return type lets callers write "throw
		// sneakyThrow(...)", so the compiler knows that path ends.
		throw (T) thrown;
	}
}
