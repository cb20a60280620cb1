/*
 * Reads, writes and deletes glossary catalogs (categories) and their business terms, and exports
 * terms, custom objects and catalogs to Excel workbooks. Every database call runs a named SQL
 * statement through SqlQueryLoader on a connection from ADSConnectionPool. Some methods accept a
 * caller's connection with an isShared flag; the rest borrow and release their own. Rows are
 * copied into BGMCategoryForm, Catalog or BusinessTermForm objects, often with per-row
 * audit-history and count lookups. Instance methods add user filters built from the permission
 * flag and the user and role ids. The sheet builders use Apache POI and pass their header style on
 * to RelationshipExporter and ExcelSheetWriter.
 */
package com.security;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.base.Joiner;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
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
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Static members work without a user. The instance members read userDetails for the
 * master-permission flag, the user id bound twice into the visibility filters, and the language
 * used for sheet labels.
 */
public class CategoryLoader {

    private static final Logger log = LogManager.getLogger(CategoryLoader.class);
    private UserDetails userDetails = null; // logged-in user, used for permission checks, user-specific queries and language lookups
    
    /**
     * Leaves userDetails null. Use it only for the static members; any instance method that builds
     * a user filter or reads a label would dereference the null field.
     */
    public CategoryLoader() {

	}
	/**
	 * Stores the user that every instance query and sheet label below is resolved against; nothing
	 * here replaces it later.
	 */
	public CategoryLoader(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}
    
    /**
     * Inserts one catalog row and writes the generated CATEGORY_ID back into the form and the
     * returned status. With isSharedConnection true and a non-null connection, the caller's
     * connection is used and left open; otherwise a pooled one is borrowed and released here.
     * Errors are logged and come back as an unsuccessful status carrying the exception message.
     */
    public static RequestStatus<Integer> insertCategory(Connection dbConnection, boolean isSharedConnection, BGMCategoryForm catalog) {
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
        PreparedStatement pstmt = null;
        ResultSet resultset = null;
        try {
			// A null connection forces the private path even when the caller claims sharing. The
			// flag is cleared so the finally block knows it owns the connection and must release
			// it.
			if (!isSharedConnection || dbConnection == null) {
				isSharedConnection = false;
				dbConnection = ADSConnectionPool.getConnection();
			}
			
			// Naming the key column lets the driver return the new CATEGORY_ID from
			// getGeneratedKeys after the insert.
			String[] key = {"CATEGORY_ID"};
            pstmt = SqlQueryLoader.prepareStatementWithKeys(dbConnection, "com.ads.businessglossary.dao.bgmcategorydao.insertBGMCategory", key);
            // Name and description are stored HTML-escaped, so later equality lookups by name
            // compare against the escaped text.
            pstmt.setString(1, ApplicationUtil.escapeHtmlChars(catalog.getCategoryName()));
            pstmt.setInt(2, catalog.getParentCategoryId());
            pstmt.setString(3, ApplicationUtil.escapeHtmlChars(catalog.getCategoryDescription()));
            pstmt.setInt(4, catalog.getCatalogTypeId());
            int retVal = pstmt.executeUpdate();
            // One affected row counts as success even before the key is read. If the driver
            // returns no key row, the status stays successful but has no user object and the form
            // keeps its old id.
            if (retVal > 0) {
				requestStatus = new RequestStatus<>(true, "New Catalog Added Successfully");
				resultset = pstmt.getGeneratedKeys();
				if (resultset.next()) {
					int catalogId = resultset.getInt(1);    // Get the generated catalogId
					requestStatus.setUserObject(catalogId);
					catalog.setCategoryId(catalogId);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("New Catalog Added Successfully");
				}
            } else {
                requestStatus = new RequestStatus<Integer>(false, "Failed to Add new Catalog");
            }
        } catch (Exception e) {
            // The log line runs through escapeJava, so a name containing line breaks stays on one
            // log line.
            log.error(ApplicationUtil.escapeJava("Exception Occured while adding catalog with categoryName " + catalog.getCategoryName()), e);
            requestStatus = new RequestStatus<Integer>(false, e.getMessage());
        } finally {
            // The result set and statement are always released; the connection only when this
            // method borrowed it.
            ADSConnectionPool.release(resultset, pstmt);
			if (!isSharedConnection) {
				ADSConnectionPool.release(dbConnection);
			}
		}
        return requestStatus;
    }

	/**
	 * Updates parent, name and description of the catalog identified by category.getCategoryId().
	 * The type id is never changed. On an exception, or when no row matches, the status is
	 * returned without the success flag set here and without a message.
	 */
	public static RequestStatus<Integer> updateCategory(Connection dbConnection, boolean isSharedConnection, BGMCategoryForm category) {
        RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
        PreparedStatement pstmt = null;
        try {
			if (!isSharedConnection || dbConnection == null) {
				isSharedConnection = false;
				dbConnection = ADSConnectionPool.getConnection();
			}
			pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.bgmcategorydao.updateBGMCategory");
			// The bind order parent, name, description, id must match the updateBGMCategory
			// statement; updateCatalogs binds the same statement in the same order.
			int index = 1;
			pstmt.setInt(index++, category.getParentCategoryId());
			pstmt.setString(index++, ApplicationUtil.escapeHtmlChars(category.getCategoryName()));
			pstmt.setString(index++, ApplicationUtil.escapeHtmlChars(category.getCategoryDescription()));
			pstmt.setInt(index++, category.getCategoryId());
			
            int result = pstmt.executeUpdate();
            if (result > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Catalog updated successfully");
            }
        } catch (Exception e) {
            // Failures are only logged, never rethrown. Callers learn of them only from the
            // success flag.
            log.error(ApplicationUtil.escapeJava("Exception Occured in updateBGMCategory method with BGMCategoryForm " + category), e);
        } finally {
            ADSConnectionPool.release(pstmt);
			if (!isSharedConnection) {
				ADSConnectionPool.release(dbConnection);
			}
		}
        return requestStatus;
    }

    /**
     * Loads one catalog by id into a BGMCategoryForm, optionally with its audit history. Returns
     * null when no row matches or when any step fails; the failure is logged.
     */
    public static BGMCategoryForm getCategoryForm(Connection dbConnection, boolean isSharedConnection, int catalogId, boolean setAuditHistory) {
        BGMCategoryForm businessCategory = null;
        PreparedStatement pstmt = null;
        ResultSet resultset = null;
        try {
			if (!isSharedConnection || dbConnection == null) {
				isSharedConnection = false;
				dbConnection = ADSConnectionPool.getConnection();
			}
			
            pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategorie");
            pstmt.setInt(1, catalogId);
            resultset = pstmt.executeQuery();
            if (resultset.next()) {
                businessCategory = new BGMCategoryForm();
                businessCategory.setCategoryId(resultset.getInt("CATEGORY_ID"));
                businessCategory.setCategoryName(resultset.getString("CATEGORY_NAME"));
                businessCategory.setParentCategoryId(resultset.getInt("PARENT_CATEGORY_ID"));
                businessCategory.setCategoryDescription(resultset.getString("DESCRIPTION"));
                businessCategory.setCatalogTypeId(resultset.getInt("CATALOG_TYPE_ID"));
                businessCategory.setObjectTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				// The audit lookup is a separate call keyed by the catalog id and the catalog
				// object type; skipping it saves one query per call.
				if(setAuditHistory){
                	businessCategory.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				}
			}
        } catch (Exception e) {
            log.error("Exception Occured in getBGMCategorie method with catalogId " + catalogId, e);
        } finally {
            // When the connection is shared, null goes in its place so only the statement and
            // result set are released and the caller's connection stays open.
            ADSConnectionPool.release(resultset, pstmt, !isSharedConnection ? dbConnection : null);
        }
        return businessCategory;
    }
	
	/**
	 * Loads one catalog as an API Catalog bean. The returned path comes from
	 * PARENT_CATALOG_HIERARCHY; the result is null when no row matches or on a logged error.
	 */
	public static Catalog getCatalog(Connection dbConnection, boolean isSharedConnection, int catalogId, boolean setAuditHistory) {
		Catalog catalog = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try {
			// Borrows its own connection whatever the two connection arguments hold, and releases
			// it in the finally block.
			dbConnection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.bgmcategorydao.getCategory");
			pstmt.setInt(1, catalogId);
			resultset = pstmt.executeQuery();
			if (resultset.next()) {
				catalog = new Catalog();
				catalog.setCatalogId(resultset.getInt("CATEGORY_ID"));
				catalog.setCatalogName(resultset.getString("CATEGORY_NAME"));
				catalog.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				catalog.setCatalogPath(resultset.getString("PARENT_CATALOG_HIERARCHY"));
				catalog.setDescription(resultset.getString("DESCRIPTION"));
				// The Catalog bean takes catalogTypeId from OBJECT_TYPE_ID and objectTypeId from
				// custom_object_type_id; BGMCategoryForm readers above use CATALOG_TYPE_ID
				// instead.
				catalog.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				catalog.setObjectTypeId(resultset.getInt("custom_object_type_id"));
				if(setAuditHistory){
					catalog.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				}
			}
		} catch (Exception e) {
			log.error("Exception Occured in getCatalog method with catalogId " + catalogId, e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, dbConnection);
		}
		return catalog;
	}
	
	/**
	 * Convenience overload that fetches both the per-catalog object count and the audit history.
	 */
	public final List<BGMCategoryForm> getCategories(int parentCategoryId, int catalogTypeId) {	
		return getCategories(parentCategoryId, catalogTypeId, true, true);
	}
	/**
	 * Lists the child catalogs of parentCategoryId within catalogTypeId that the current user may
	 * see. Returns null if the connection or statement fails before the list exists; a failure
	 * later returns the rows read so far. Each optional lookup costs one extra query per returned
	 * row.
	 */
	public final List<BGMCategoryForm> getCategories(int parentCategoryId, int catalogTypeId, boolean isFetchTermCount, boolean isFetchAuditHistory) {
		List<BGMCategoryForm> businessCategories = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Becomes 1 for users holding com.ads.master and 0 otherwise. It goes into the
			// statement as a string, so users with the permission presumably see every catalog.
			int isPerMaster = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;
			
			// The bind order is type, master flag, user object type with user id, role object type
			// with the same user id, then parent id.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategories");
			pstmt.setInt(1, catalogTypeId);
			pstmt.setString(2, String.valueOf(isPerMaster));
			pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(4, userDetails.getUserId());
			pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(6, userDetails.getUserId());
			pstmt.setInt(7, parentCategoryId);
			resultset = pstmt.executeQuery();
			businessCategories = new ArrayList<>();
			
			while (resultset.next()) {
				BGMCategoryForm businessCategory = new BGMCategoryForm();
				businessCategory.setCategoryId(resultset.getInt("CATEGORY_ID"));
				businessCategory.setCategoryName(resultset.getString("CATEGORY_NAME"));
				businessCategory.setParentCategoryId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCategory.setCatalogTypeId(catalogTypeId);
				businessCategory.setCategoryDescription(resultset.getString("DESCRIPTION"));
				businessCategory.setParentPathIds(resultset.getString("parentids"));
				businessCategory.setDataValueScore(resultset.getInt("data_value_score"));
				
				// Audit history is fetched per row with the catalog id and the catalog object
				// type.
				if(isFetchAuditHistory) businessCategory.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				// The count query depends on the catalog type: term catalogs count terms, policy
				// catalogs policies, rule catalogs rules, and any other type counts custom
				// objects. All four results go into the same bgmTermCount field.
				if(isFetchTermCount) {
					if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
						businessCategory.setBgmTermCount(getTermCount(resultset.getInt("CATEGORY_ID")));
					} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
						businessCategory.setBgmTermCount(getPoliciesCount(resultset.getInt("CATEGORY_ID")));
					} else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
						businessCategory.setBgmTermCount(getRulesCount(resultset.getInt("CATEGORY_ID")));
					} else {
						businessCategory.setBgmTermCount(getCustomObjectsCount(resultset.getInt("CATEGORY_ID")));
					}
				}
				// A null ParentNames column becomes an empty string so the hierarchy is never null
				// for root-level rows.
				businessCategory.setTermHierarchy(resultset.getString("ParentNames") == null ? "" : resultset.getString("ParentNames"));
				businessCategories.add(businessCategory);
			}
		} catch (Exception e) {
			log.error("Exception Occured in getBGMCategories method with parentCategoryId " + parentCategoryId, e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
		}
		return businessCategories;
	}
	
	/**
	 * The catalogs of the catalog type under the parent catalog (or the given catalogs), as
	 * getAllSubCategories reads them.
	 */
	public final List<BGMCategoryForm> loadCategories(Connection dbConnection, boolean isSharedConnection, int catalogTypeId, List<Integer> categoryIds,
			int parentCategoryId, boolean includeAuditHistory, boolean excludeMasterPermission) {
		return getAllSubCategories(dbConnection, isSharedConnection, parentCategoryId, categoryIds, catalogTypeId, includeAuditHistory,
				excludeMasterPermission);
	}

	/**
	 * Lists catalogs under parentCategoryId, or the explicitly given catalog ids, with the same
	 * user visibility filter as getCategories. Rows carry their own type from OBJECT_TYPE_ID
	 * rather than the argument. Uses the caller's connection when shared and non-null. Returns
	 * null when the failure happens before the list is created.
	 */
	public final List<BGMCategoryForm> getAllSubCategories(Connection dbConnection, boolean isSharedConnection, int parentCategoryId, List<Integer> categoryIds, int catalogTypeId, boolean includeAuditHistory, boolean excludeMasterPermission) {
		List<BGMCategoryForm> businessCategories = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try {
			if (!isSharedConnection || dbConnection == null) {
				isSharedConnection = false;
				dbConnection = ADSConnectionPool.getConnection();
			}
			
			// Turns the list into a bare comma list for a single string parameter: [3, 7, 12]
			// prints as "[3, 7, 12]" and becomes "3,7,12"; an empty list becomes "". A null list
			// throws here and the method returns null.
			String categoryIdsStr =  categoryIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""); 
			// When ids are given, the type is bound as 0, so the id list rather than the type
			// drives the selection.
			if (categoryIds.size() > 0) {
				catalogTypeId = 0;
			}
			
			// With excludeMasterPermission true the real permission decides (1 or 0); with false
			// the flag is always 1. Example: a user without com.ads.master gets 0 only when
			// excludeMasterPermission is true.
			int isPerMaster = excludeMasterPermission ? AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0 : 1;
			pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.businesstermsdao.getallsubcategoriesbycatidtypeidparentid");
			int index = 1;
			// The parent id is bound twice, first and last, and the id string and type sit between
			// them; the statement's placeholders expect exactly this order.
			pstmt.setInt(index++, parentCategoryId);
			pstmt.setString(index++, String.valueOf(isPerMaster));
			pstmt.setString(index++, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(index++, userDetails.getUserId());
			pstmt.setString(index++, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(index++, userDetails.getUserId());
			pstmt.setString(index++, categoryIdsStr);
			pstmt.setInt(index++, catalogTypeId);
			pstmt.setInt(index++, parentCategoryId);
			resultset = pstmt.executeQuery();
			businessCategories = new ArrayList<>();
			
			while (resultset.next()) {
				BGMCategoryForm businessCategory = new BGMCategoryForm();
				businessCategory.setCategoryId(resultset.getInt("CATEGORY_ID"));
				businessCategory.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				businessCategory.setCategoryName(resultset.getString("CATEGORY_NAME"));
				businessCategory.setParentCategoryId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCategory.setCategoryDescription(resultset.getString("DESCRIPTION"));
				// Audit history is optional here because it costs one lookup per row.
				if(includeAuditHistory) businessCategory.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				businessCategory.setTermHierarchy(resultset.getString("ParentNames") == null ? "" : resultset.getString("ParentNames"));
				businessCategories.add(businessCategory);
			}
		} catch (Exception e) {
			log.error("Exception Occured in getAllBGMCategories method", e);
		} finally {
			// Releases the connection only if this method borrowed it.
			ADSConnectionPool.release(resultset, pstmt, !isSharedConnection ? dbConnection : null);
		}
		return businessCategories;
	}

	/**
	 * Lists business terms for one catalog, optionally narrowed by status, with status and
	 * classification translated to display names through MastersBag. Always returns a list, which
	 * stays empty when nothing matches or a query fails.
	 */
	public static List<BusinessTermForm> getBusinessTerms(BusinessTermForm businessTerm) 
    {
        List<BusinessTermForm> businessTerms = new ArrayList<BusinessTermForm>();
        Connection dbConnection = null;
        PreparedStatement pstmt = null;     
        ResultSet resultset = null;
        
        try{
            dbConnection = ADSConnectionPool.getConnection();
            // A catalog id of -1 selects every term through a statement with no parameters.
            if(businessTerm.getCatalogId() == -1)
            {
                pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.businessglossarydao.getbusinessterms");
            }
            else
            {
                // A non-empty status adds a status filter; null or "" falls back to the
                // catalog-only query.
                if(businessTerm.getStatus() != null && ! "".equals(businessTerm.getStatus()))
                {
                    pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatus");
                	pstmt.setInt(1, businessTerm.getCatalogId());
                	pstmt.setString(2, businessTerm.getStatus());
                    
                }
                else
                { 
                pstmt = SqlQueryLoader.prepareStatement(dbConnection, "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycategoryid");
                pstmt.setInt(1, businessTerm.getCatalogId());
            }
            }
            
            resultset = pstmt.executeQuery();
            // The first next() both tests for rows and positions on the first one, so the do-while
            // must not call next() before reading.
            if(resultset.next())
            {
                businessTerms = new ArrayList<BusinessTermForm>();
                do
                {
                    BusinessTermForm term = new BusinessTermForm();
                    term.setCatalogId(resultset.getInt("CATEGORY_ID"));
                    term.setBusinessTermId(resultset.getInt("BUS_TERM_ID"));
                    term.setBusinessTermName(resultset.getString("BUS_TERM_NAME"));
                    term.setDefinition(resultset.getString("DEFINITION"));
                    term.setDescription(resultset.getString("DESCRIPTION"));
                    // The stored STATUS code is replaced by its display name; the numeric id is
                    // not kept in this method.
                    term.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, resultset.getString("STATUS")));
                    term.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, resultset.getInt("DATA_CLASSIFICATION_TYPE") + ""));
                    term.setDataClassificationTypeId(resultset.getInt("DATA_CLASSIFICATION_TYPE"));
                    term.setAcronym(resultset.getString("ACRONYM"));
                    term.setPublish(resultset.getString("PUBLISH"));
                    // Only an exact lowercase "y" counts as valid here; "Y" gives false.
                    term.setValid(("y".equals(resultset.getString("VALID"))));
                    term.setNotes(resultset.getString("NOTES"));
                    term.setTermImage(resultset.getString("TERM_IMAGE"));
                    term.setDataObjectTypeId(resultset.getInt("DATA_OBJECT_TYPE"));
                    term.setDataCollectionTypeId(resultset.getInt("DATA_COLLECTION_TYPE"));
                    term.setMeaningCategoryTypeId(resultset.getInt("MEANING_CATEGORY_TYPE"));
                    term.setDataStewardId(resultset.getInt("DATA_STEWARD_NAME"));
                    
                    term.setUserDefinedField_1(resultset.getString("USER_DEFINED_1"));
                    term.setUserDefinedField_2(resultset.getString("USER_DEFINED_2"));
                    term.setUserDefinedField_3(resultset.getString("USER_DEFINED_3"));
                    term.setUserDefinedField_4(resultset.getString("USER_DEFINED_4"));
                    term.setUserDefinedField_5(resultset.getString("USER_DEFINED_5"));
                    term.setUserDefinedField_6(resultset.getString("USER_DEFINED_6"));
                    term.setUserDefinedField_7(resultset.getString("USER_DEFINED_7"));
                    term.setUserDefinedField_8(resultset.getString("USER_DEFINED_8"));
                    term.setUserDefinedField_9(resultset.getString("USER_DEFINED_9"));
                    term.setUserDefinedField_10(resultset.getString("USER_DEFINED_10"));
                    term.setAssociatedTechnicalMetadataCount(resultset.getString("METADATA_COUNT"));
					term.setAssociatedBusinessTermsCount(resultset.getString("BUSINESS_TERMS_COUNT"));
					term.setTermSupportFilesCount(resultset.getString("TERMS_DOC_COUNT"));
					term.setTermHierarchy(resultset.getString("ParentNames"));
                    businessTerms.add(term);
                }
                while(resultset.next());
            }
        }
        catch (Exception e) {
			log.error("Exception Occured in getBusinessTerms method with categoryId " + businessTerm.getCatalogId(), e);
        } finally{
			ADSConnectionPool.release(resultset, pstmt, dbConnection);
        }
        return businessTerms;
    }

	/**
	 * Builds the whole catalog tree with terms attached. Pass one loads every catalog into a map
	 * by id, pass two adds each term to its catalog's list, pass three links children to parents.
	 * Only root catalogs are returned; nested ones are reached through subCategoriesList. On any
	 * failure the error is logged and an empty list is returned, since roots are copied only at
	 * the end.
	 */
	public static List<BGMCategoryForm> getAllCategoriesWithTerms() {
		Connection conn = null;
		PreparedStatement pstmtCategory = null;
		PreparedStatement pstmtTerm = null;
		ResultSet resultset = null;
		Map<Integer, BGMCategoryForm> tmpCategoryForms = new HashMap<>();
		Map<Integer, BGMCategoryForm> rootCategoryForms = new HashMap<>();		
		List<BGMCategoryForm> resultCategoryForms = new ArrayList<>();
		try {
			
			conn = ADSConnectionPool.getConnection();
			pstmtCategory = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getallcategories");					
			resultset = pstmtCategory.executeQuery();
			
			 // Every catalog gets fresh empty term and sub-catalog lists so the later passes can
			 // add to them without null checks.
			 while (resultset.next()){
                int categoryId = resultset.getInt("CATEGORY_ID");
                String categoryName = resultset.getString("CATEGORY_NAME");
                int parentCategoryId = resultset.getInt("PARENT_CATEGORY_ID");
                String description = resultset.getString("DESCRIPTION");
				BGMCategoryForm tmpCategoryForm = new BGMCategoryForm();
				tmpCategoryForm.setCategoryId(categoryId);
				tmpCategoryForm.setCategoryName(categoryName);
                tmpCategoryForm.setParentCategoryId(parentCategoryId);
                tmpCategoryForm.setCategoryDescription(description);
                List<BusinessTermForm> businessTerms =  new ArrayList<>();
                List<BGMCategoryForm> subCategories = new ArrayList<>();
                tmpCategoryForm.setBusinessTermsList(businessTerms);	
                tmpCategoryForm.setSubCategoriesList(subCategories);
				tmpCategoryForm.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                tmpCategoryForms.put(categoryId, tmpCategoryForm);
			}
			// The first result set and statement are released before the variable is reused for
			// the term query.
			ADSConnectionPool.release(resultset, pstmtCategory);
			
			pstmtTerm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getallcategoriesbusinessterms");
			resultset = pstmtTerm.executeQuery();
			
			while(resultset.next()) {
				BusinessTermForm tmpTerm = new BusinessTermForm();
				tmpTerm.setBusinessTermId(resultset.getInt("BUS_TERM_ID"));
                tmpTerm.setCatalogId(resultset.getInt("CATEGORY_ID"));
                tmpTerm.setBusinessTermName(resultset.getString("BUS_TERM_NAME"));
                tmpTerm.setDefinition(resultset.getString("DEFINITION"));
                tmpTerm.setDescription(resultset.getString("DESCRIPTION"));
                tmpTerm.setStatus(resultset.getString("STATUS"));
                tmpTerm.setDataClassificationTypeId(resultset.getInt("DATA_CLASSIFICATION_TYPE"));
                tmpTerm.setAcronym(resultset.getString("ACRONYM"));
                tmpTerm.setPublish(resultset.getString("PUBLISH"));
                // Unlike getBusinessTerms, VALID is compared case-insensitively, so "Y" and "y"
                // both count as valid.
                tmpTerm.setValid(("Y".equalsIgnoreCase(resultset.getString("VALID"))));
                tmpTerm.setNotes(resultset.getString("NOTES"));
                tmpTerm.setTermImage(resultset.getString("TERM_IMAGE"));
				tmpTerm.setDataObjectTypeId(resultset.getInt("DATA_OBJECT_TYPE"));
				tmpTerm.setDataCollectionTypeId(resultset.getInt("DATA_COLLECTION_TYPE"));
                tmpTerm.setMeaningCategoryTypeId(resultset.getInt("MEANING_CATEGORY_TYPE"));
                tmpTerm.setDataStewardId(resultset.getInt("DATA_STEWARD_NAME"));
                tmpTerm.setUserDefinedField_1(resultset.getString("USER_DEFINED_1"));
                tmpTerm.setUserDefinedField_2(resultset.getString("USER_DEFINED_2"));
                tmpTerm.setUserDefinedField_3(resultset.getString("USER_DEFINED_3"));
                tmpTerm.setUserDefinedField_4(resultset.getString("USER_DEFINED_4"));
                tmpTerm.setUserDefinedField_5(resultset.getString("USER_DEFINED_5"));
                tmpTerm.setUserDefinedField_6(resultset.getString("USER_DEFINED_6"));
                tmpTerm.setUserDefinedField_7(resultset.getString("USER_DEFINED_7"));
                tmpTerm.setUserDefinedField_8(resultset.getString("USER_DEFINED_8"));
                tmpTerm.setUserDefinedField_9(resultset.getString("USER_DEFINED_9"));
				tmpTerm.setUserDefinedField_10(resultset.getString("USER_DEFINED_10"));
				tmpTerm.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
				
				// A term whose CATEGORY_ID is not among the loaded catalogs makes get return null.
				// The resulting exception ends the method with the logged error and an empty
				// result.
				tmpCategoryForms.get(resultset.getInt("CATEGORY_ID")).getBusinessTermsList().add(tmpTerm);
				
			}
			
			// A parent id of -1 marks a root. Any other parent must be present in the map, or the
			// lookup yields null and the whole build fails as above.
			tmpCategoryForms.values()
							.stream()
							.forEach(obj -> { 
								if(obj.getParentCategoryId() != -1){
									BGMCategoryForm tmpCategory = tmpCategoryForms.get(obj.getParentCategoryId());
									tmpCategory.getSubCategoriesList().add(obj);
								} else {
									rootCategoryForms.put(obj.getCategoryId(), obj);
								}
							});
		// The roots come from a HashMap, so their order in the returned list follows the map's
		// iteration, not the query order.
		rootCategoryForms.values()
							.stream()
							.forEach(obj1 -> { resultCategoryForms.add(obj1); });
					
		} catch (Exception e) {
			log.error("Exception Occured in getBGMAllCategoriesBusinessTerms method ",e);								
		} finally{
			ADSConnectionPool.release(pstmtCategory);
			ADSConnectionPool.release(resultset, pstmtTerm, conn);
		}
		return resultCategoryForms;
	}

	/**
	 * Counts the terms in one catalog on its own pooled connection. The count arrives as a string
	 * and is parsed. A missing row or a failed query yields 0; a non-numeric value would throw out
	 * of the method, because parsing happens after the try block.
	 */
	private static int getTermCount(int categoryId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String bgmTermCount = null;
		try {
			
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.ads.businessglossary.dao.bgmcategorydao.getbgmtermcount");
			pstmt.setInt(1, categoryId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				bgmTermCount = rs.getString("termcount");
			}
		}catch(Exception e) {
			log.error("Exception occured in getBgmTermCount() method: " + e.getMessage(), e);
		}finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		int count = 0;
		if(bgmTermCount != null) {
			count = Integer.parseInt(bgmTermCount);
		}
		return count;
	}
	
	/**
     * Returns the number of rules in the given category.
     */
	private static int getRulesCount(int categoryId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String rulesCount = null;
		try {
			
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.ads.businessglossary.dao.bgmcategorydao.getbgmrulescount");
			pstmt.setInt(1, categoryId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Read as text and parsed below, so a null column, no row or a logged failure all
				// end as 0.
				rulesCount = rs.getString("rules_count");
			}
		}catch(Exception e) {
			log.error("Exception occured in getBgmRulesCount() method: " + e.getMessage(), e);
		}finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		int count = 0;
		if(rulesCount != null) {
			count = Integer.parseInt(rulesCount);
		}
		return count;
	}
	
	/**
     * Returns the number of policies in the given category.
     */
	private static int getPoliciesCount(int categoryId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int policiesCount = 0;
		try {
			
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.ads.businessglossary.dao.bgmcategorydao.getbgmpolicycount");
			pstmt.setInt(1, categoryId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Read directly as an int, so no row, a NULL column or a logged failure all leave
				// 0.
				policiesCount = rs.getInt("policies_count");
			}
		}catch(Exception e) {
			log.error("Exception occured in getBgmPoliciesCount() method: " + e.getMessage(), e);
		}finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		return policiesCount;
	}
	
	/**
	 * Counts custom objects in one catalog. It uses the same string-then-parse pattern as
	 * getTermCount: null gives 0, and a non-numeric value throws after the connection has been
	 * released.
	 */
	private static int getCustomObjectsCount(int categoryId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String customObjectsCount = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con,"com.ads.businessglossary.dao.bgmcategorydao.getcustomobjectscount");
			pstmt.setInt(1, categoryId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				customObjectsCount = rs.getString("customObjects_count");
			}
		}catch(Exception e) {
			log.error("Exception occured in getCustomObjectsCount() method: " + e.getMessage(), e);
		}finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		
		int count = 0;
		if(customObjectsCount != null) {
			count = Integer.parseInt(customObjectsCount);
		}
		return count;
	}
	
	@SneakyThrows
	public final List<BGMCategoryForm> searchCategories(String searchString, String searchType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;		
		List<BGMCategoryForm> searchResults = new ArrayList<>();
		
		// The permission check sits outside the try, so a failure there is not logged by this
		// method.
		int isPerMaster = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;
		try{		
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getcategorysearchresults");
			// Fetch size 1000 asks the driver to pull rows in batches of that size.
			pstmt.setFetchSize(1000);					
			
			// Escape characters
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                 // LIKE wildcards in the user's text are neutralised per database. On Oracle each
                 // "_" or "%" gets a "/" prefix, e.g. "a_b" becomes "a/_b".
                 if (searchString.contains("_")) {
                     searchString = searchString.replace("_", "/_");
                 }
                 if (searchString.contains("%")) {
                     searchString = searchString.replace("%", "/%");
                 }
            } else {
                 // Elsewhere wildcards are wrapped in brackets. "[" must be escaped first, or the
                 // brackets added for "_" and "%" would be escaped again. Example: "x[1]_%"
                 // becomes "x[[]1][_][%]".
                 if (searchString.contains("[")) {
                     searchString = searchString.replace("[", "[[]");
                 }
                 if (searchString.contains("_")) {
                     searchString = searchString.replace("_", "[_]");
                 }
                 if (searchString.contains("%")) {
                     searchString = searchString.replace("%", "[%]");
                 }

            }
			
			// "Exact" (any case) binds the escaped text as is; any other value wraps it as
			// "%text%" for a contains match. Example: "sales" becomes "%sales%".
			if("Exact".equalsIgnoreCase(searchType)){
				pstmt.setString(1, String.valueOf(isPerMaster));
				pstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(3, this.userDetails.getUserId());
				pstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(5, this.userDetails.getUserId());
				pstmt.setString(6, searchString);
			} else {
				pstmt.setString(1, String.valueOf(isPerMaster));
				pstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(3, this.userDetails.getUserId());
				pstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(5, this.userDetails.getUserId());
				pstmt.setString(6, "%"+searchString+"%");
			}
			rs = pstmt.executeQuery();			

			while (rs.next()) {
				BGMCategoryForm category = new BGMCategoryForm();
				category.setCategoryId(rs.getInt("CATEGORY_ID"));
				category.setCategoryName(rs.getString("CATEGORY_NAME"));
				category.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
				category.setCategoryDescription(rs.getString("DESCRIPTION"));
				// One audit lookup per matching catalog; large result sets mean as many extra
				// calls.
				category.setAuditHistory(AuditHistoryDao.getAuditHistory(rs.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				category.setTermHierarchy(rs.getString("ParentNames"));
				searchResults.add(category);
			}
		} catch (Exception e) {
			// The logged text goes through replaceCLRFString so the search string cannot break the
			// log line; the thrown message carries the text unchanged.
			log.error("Exception occured in method:getCategorySearchResults with search string:"+ ApplicationUtil.replaceCLRFString(searchString), e);
			throw new DaoException("Exception occured in method:getCategorySearchResults with search string:"+searchString+e.getMessage());
		} finally {					
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		
		return searchResults;
	}
	
	
	
	/**
	 * Adds a "Summary of Glossary Terms" sheet with one row per term, then relationship sheets, an
	 * optional "Sensitive Data Indicator" sheet, and finally a catalog sheet written by
	 * ExcelSheetWriter, whose result is returned. The workbook must be an XSSFWorkbook, because
	 * styles, fonts, hyperlinks and the exporter are cast to XSSF types.
	 */
	public final Workbook appendTermsSheet(Workbook workbook, List<BusinessTermForm> businessTerms, String relationshipA, String relationshipB) {
		Sheet summaryOfGlossaryTermsSheet = workbook.createSheet("Summary of Glossary Terms");
		CustomTypeManager customTypeManager = new CustomTypeManager();
		CreationHelper createHelper = workbook.getCreationHelper();

		// Fetch the business term custom type
		CustomTypeForm custObject = customTypeManager.fetchCustomType(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

		CellStyle style = workbook.createCellStyle();
		style.setWrapText(true);
		// Header cells share this style, which is also handed to RelationshipExporter so the other
		// sheets get the same headers.
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);

		// The header fill comes from these three RGB bytes rather than from an indexed palette
		// colour.
		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39;
		rgb[1] = (byte) 170;
		rgb[2] = (byte) 225;

		headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = workbook.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());

		headerCellStyle.setFont(font);

		CellStyle styleCellGreen = workbook.createCellStyle();
		Font fontCellGreen = workbook.createFont();
		fontCellGreen.setColor(IndexedColors.GREEN.getIndex());
		styleCellGreen.setFont(fontCellGreen);

		CellStyle styleCellRed = workbook.createCellStyle();
		Font fontCellRed = workbook.createFont();
		fontCellRed.setColor(IndexedColors.RED.getIndex());
		styleCellRed.setFont(fontCellRed);

		// Default width is counted in characters, so every column starts 30 characters wide.
		summaryOfGlossaryTermsSheet.setDefaultColumnWidth(30);

		int headerCellNum = 0;
		Row row = summaryOfGlossaryTermsSheet.createRow(0);
		Cell catalogPathCell;
		Cell catalogNameCell;
		Cell categoryTermNameCell;
		Cell definitionCell;
		Cell descriptionCell;
		Cell notesCell;
		Cell dataClassificationTypeCell;
		Cell workflowStatusCell;
		Cell acronymCell;
		Cell publishCell;
		Cell dataObjectTypeCell;
		Cell dataCollectionTypeCell;
		Cell meaningCategoryTypeCell;
		Cell udf1Cell;
		Cell udf2Cell;
		Cell udf3Cell;
		Cell udf4Cell;
		Cell udf5Cell;
		Cell udf6Cell;
		Cell udf7Cell;
		Cell udf8Cell;
		Cell udf9Cell;
		Cell udf10Cell;
		Cell assetURL;
		// Create a hashmap to hold labels
		LinkedHashMap<String, Integer> terminologies = new LinkedHashMap<String, Integer>();
		// Header positions follow insertion order: the fixed labels take 0 to 12, the ten flex
		// fields 13 to 22 and ASSET URL 23. The row loop writes to these same fixed indexes, so a
		// change here must be mirrored there.
		terminologies.put("Path", headerCellNum++);
		terminologies.put("Catalog Name", headerCellNum++);
		terminologies.put("Business Term", headerCellNum++);
		terminologies.put("Definition", headerCellNum++);
		terminologies.put("Description", headerCellNum++);
		terminologies.put("Notes", headerCellNum++);
		terminologies.put("Classification", headerCellNum++);
		terminologies.put("Workflow Status", headerCellNum++);
		terminologies.put("Acronym", headerCellNum++);
		terminologies.put("Publish", headerCellNum++);
		terminologies.put("Data Object Type", headerCellNum++);
		terminologies.put("Data Collection Type", headerCellNum++);
		terminologies.put("Meaning Category Type", headerCellNum++);

		// Flex-field headers are labels looked up in the user's language, so the header text
		// differs by locale while the column positions do not.
		String flexfield1 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field1");
		terminologies.put(flexfield1, headerCellNum++);

		String flexfield2 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field2");
		terminologies.put(flexfield2, headerCellNum++);

		String flexfield3 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field3");
		terminologies.put(flexfield3, headerCellNum++);
		
		String flexfield4 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field4");
		terminologies.put(flexfield4, headerCellNum++);
		
		String flexfield5 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field5");
		terminologies.put(flexfield5, headerCellNum++);
		
		String flexfield6 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field6");
		terminologies.put(flexfield6, headerCellNum++);
		
		String flexfield7 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field7");
		terminologies.put(flexfield7, headerCellNum++);
		
		String flexfield8 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field8");
		terminologies.put(flexfield8, headerCellNum++);
		
		String flexfield9 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field9");
		terminologies.put(flexfield9, headerCellNum++);
		
		String flexfield10 = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.flexfields.field10");
		terminologies.put(flexfield10, headerCellNum++);
		
		// The asset link column sits at 23, right after the ten flex fields; extended properties
		// start at 24.
		terminologies.put("ASSET URL", headerCellNum++);
			
		LinkedList<String> extendKeys = new LinkedList<>();
		
		List<KeyValue> firstFieldKeyValues = null;
		// Only the first term's key values define the extended columns. A key present only on
		// later terms never gets a column and is skipped when rows are written.
		if(businessTerms != null && !businessTerms.isEmpty()) {
			BusinessTermForm firstItem = businessTerms.get(0);
			firstFieldKeyValues = firstItem.getKeyValues();
		}
		
		if (firstFieldKeyValues != null) {
			for (KeyValue kv : firstFieldKeyValues) {
				// LABEL-type properties and keys that already name a column are left out, so an
				// extended key equal to a fixed header such as "Notes" cannot overwrite it.
				if(!(kv).getUIType().name().equals(ExtendedProperty.UIType.LABEL.name()) 
						&& !terminologies.containsKey((kv).getKey())) {
					terminologies.put((kv).getKey(), headerCellNum++);
					extendKeys.add((kv).getKey());
				}
			}
		}

		// Headers are written by index from the map, so the cell position comes from the stored
		// number, not from the iteration count.
		Iterator<Entry<String, Integer>> itr = terminologies.entrySet().iterator();

		while (itr.hasNext()) {
			Map.Entry<String, Integer> m = itr.next();
			String key = m.getKey();
			int i = terminologies.get(key);
			Cell cell = row.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerCellStyle);
			cell.setCellValue(key);
		}

		List<Integer> termCategoryIds = new ArrayList<Integer>();
		List<BGMCategoryForm> categories = new LinkedList<>();
		BGMCategoryForm category;
		int catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
		
		// Term i goes to sheet row i + 1, below the header row.
		if (businessTerms != null && !businessTerms.isEmpty()) {
			for (int i = 0; i < businessTerms.size(); i++) {

				row = summaryOfGlossaryTermsSheet.createRow(i + 1);
				BusinessTermForm businessTerm = businessTerms.get(i);
				String path = businessTerm.getTermHierarchy();
				if (path.contains("/")) {
					path = path.substring(0, path.lastIndexOf('/'));
				}

				// Collects each distinct catalog once, in order of first appearance, for the
				// catalog sheet written at the end. The first term seen supplies the catalog's
				// name and hierarchy.
				if (!termCategoryIds.contains(businessTerm.getCatalogId())) {
					termCategoryIds.add(businessTerm.getCatalogId());
					category = new BGMCategoryForm();
					category.setCatalogTypeId(catalogTypeId);
					category.setCategoryId(businessTerm.getCatalogId());
					category.setCategoryName(businessTerm.getCategoryName());
					category.setTermHierarchy(businessTerm.getTermHierarchy());
					categories.add(category);
				}

				// The Path column takes the term's full hierarchy text.
				catalogPathCell = row.createCell(0);
				catalogPathCell.setCellType(CellType.STRING);
				catalogPathCell.setCellValue(businessTerm.getTermHierarchy());

				catalogNameCell = row.createCell(1);
				catalogNameCell.setCellType(CellType.STRING);
				catalogNameCell.setCellValue(businessTerm.getCategoryName());

				categoryTermNameCell = row.createCell(2);
				categoryTermNameCell.setCellType(CellType.STRING);
				categoryTermNameCell.setCellValue(businessTerm.getBusinessTermName());

				definitionCell = row.createCell(3);
				definitionCell.setCellType(CellType.STRING);
				definitionCell.setCellValue(businessTerm.getDefinition());

				descriptionCell = row.createCell(4);
				descriptionCell.setCellType(CellType.STRING);
				descriptionCell.setCellValue(businessTerm.getDescription());

				notesCell = row.createCell(5);
				notesCell.setCellType(CellType.STRING);
				notesCell.setCellValue(businessTerm.getNotes());

				dataClassificationTypeCell = row.createCell(6);
				dataClassificationTypeCell.setCellType(CellType.STRING);
				dataClassificationTypeCell.setCellValue(businessTerm.getDataClassificationType());

				workflowStatusCell = row.createCell(7);
				workflowStatusCell.setCellType(CellType.STRING);
				workflowStatusCell.setCellValue(businessTerm.getWorkflowStatus());

				acronymCell = row.createCell(8);
				acronymCell.setCellType(CellType.STRING);
				acronymCell.setCellValue(businessTerm.getAcronym());

				publishCell = row.createCell(9);
				publishCell.setCellType(CellType.STRING);
				publishCell.setCellValue(businessTerm.getPublish());

				dataObjectTypeCell = row.createCell(10);
				dataObjectTypeCell.setCellType(CellType.STRING);
				dataObjectTypeCell.setCellValue(businessTerm.getDataObjectType());

				dataCollectionTypeCell = row.createCell(11);
				dataCollectionTypeCell.setCellType(CellType.STRING);
				dataCollectionTypeCell.setCellValue(businessTerm.getDataCollectionType());

				meaningCategoryTypeCell = row.createCell(12);
				meaningCategoryTypeCell.setCellType(CellType.STRING);
				meaningCategoryTypeCell.setCellValue(businessTerm.getMeaningCategoryType());

				udf1Cell = row.createCell(13);
				udf1Cell.setCellType(CellType.STRING);
				udf1Cell.setCellValue(businessTerm.getUserDefinedField_1());

				udf2Cell = row.createCell(14);
				udf2Cell.setCellType(CellType.STRING);
				udf2Cell.setCellValue(businessTerm.getUserDefinedField_2());

				udf3Cell = row.createCell(15);
				udf3Cell.setCellType(CellType.STRING);
				udf3Cell.setCellValue(businessTerm.getUserDefinedField_3());

				udf4Cell = row.createCell(16);
				udf4Cell.setCellType(CellType.STRING);
				udf4Cell.setCellValue(businessTerm.getUserDefinedField_4());
				
				udf5Cell = row.createCell(17);
				udf5Cell.setCellType(CellType.STRING);
				udf5Cell.setCellValue(businessTerm.getUserDefinedField_5());
				
				udf6Cell = row.createCell(18);
				udf6Cell.setCellType(CellType.STRING);
				udf6Cell.setCellValue(businessTerm.getUserDefinedField_6());

				udf7Cell = row.createCell(19);
				udf7Cell.setCellType(CellType.STRING);
				udf7Cell.setCellValue(businessTerm.getUserDefinedField_7());

				udf8Cell = row.createCell(20);
				udf8Cell.setCellType(CellType.STRING);
				udf8Cell.setCellValue(businessTerm.getUserDefinedField_8());

				udf9Cell = row.createCell(21);
				udf9Cell.setCellType(CellType.STRING);
				udf9Cell.setCellValue(businessTerm.getUserDefinedField_9());
				
				udf10Cell = row.createCell(22);
				udf10Cell.setCellType(CellType.STRING);
				udf10Cell.setCellValue(businessTerm.getUserDefinedField_10());

				// Add the URL to the dynamic link for the object
				String assetURLNameText = ApplicationUtil.getBusinessObjectShareLink(
						String.valueOf(AMMObjectTypes.BGM_TERM_ID), String.valueOf(businessTerm.getBusinessTermId()));

				// A new hyperlink style and font are created for each row and used only for that
				// row's link cell.
				XSSFCellStyle urlCellStyle = (XSSFCellStyle) workbook.createCellStyle();
				XSSFFont hlinkfont = (XSSFFont) workbook.createFont();
				hlinkfont.setUnderline(XSSFFont.U_SINGLE);
				hlinkfont.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());

				urlCellStyle.setFont(hlinkfont);

				// The link text and its target are the same share URL, built from the term object
				// type and the term id.
				assetURL = row.createCell(23);
				assetURL.setCellValue(assetURLNameText);

				XSSFHyperlink assetURLHyperlink = (XSSFHyperlink) createHelper.createHyperlink(HyperlinkType.URL);
				assetURLHyperlink.setAddress(assetURLNameText);
				assetURL.setHyperlink(assetURLHyperlink);
				assetURL.setCellStyle(urlCellStyle);

				// Populate the Value corresponding to the Label
				List<KeyValue> keyValues = businessTerm.getKeyValues();
				// Only keys chosen from the first term get cells; the column index comes from the
				// header map.
				for (KeyValue keyValue : keyValues) {
					if (extendKeys.contains(keyValue.getKey())) {
						Cell cell = row.createCell(terminologies.get(keyValue.getKey()));
						cell.setCellType(CellType.STRING);
						String uiType = keyValue.getUIType().name();
						String val = keyValue.getValue();
						// Boolean and checkbox values are normalised to "1" or "0": exactly "1"
						// stays "1", and anything else, including "true" or null, becomes "0".
						if ("BOOLEAN".equalsIgnoreCase(uiType) || "CHECKBOX".equalsIgnoreCase(uiType)) 
						{
							if("1".equalsIgnoreCase(keyValue.getValue())) val = "1"; else val = "0";
						}
						cell.setCellValue(val);
					}
				}
			}

			// Relationship sheets use the same header style; relationshipA and relationshipB are
			// passed through unchanged.
			RelationshipExporter exporter = new RelationshipExporter(userDetails, (XSSFWorkbook) workbook, headerCellStyle);
			exporter.writeRelationshipSheets(businessTerms, AMMObjectTypes.BGM_TERM_ID, relationshipA, relationshipB);
			
			// The extra sheet is added only when the term custom type has SDI enabled. It gets one
			// row per SDI association, so a term with three associations fills three rows and a
			// term with none fills none.
			if (custObject.isSdiEnabled()) {
				Sheet summarySheet = workbook.createSheet("Sensitive Data Indicator");
				summarySheet.setDefaultColumnWidth(30);
				int summarySheetCellNum = 0;
				row = summarySheet.createRow(0);
				Cell cell;
				for (String fieldName : ApplicationConstants.OPTIONAL_SDI_FIELDS_BT) {
					cell = row.createCell(summarySheetCellNum++);
					cell.setCellType(CellType.STRING);
					cell.setCellStyle(headerCellStyle);
					cell.setCellValue(fieldName);
				}
				// Rows are numbered across all terms, not per term.
				int rowNumber = 1;
				for (BusinessTermForm term : businessTerms) {
					if (term.getSdiAssociationList() != null && !term.getSdiAssociationList().isEmpty()) {
						SDIAssociation object;
						for (int i = 0; i < term.getSdiAssociationList().size(); i++) {
							object = term.getSdiAssociationList().get(i);
							row = summarySheet.createRow(rowNumber++);
							cell = row.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(term.getTermHierarchy());
							
							cell = row.createCell(1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(term.getCategoryName());
							
							cell = row.createCell(2);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(term.getBusinessTermName());
													
							cell = row.createCell(3);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(object.getSdiClassName());
							
							cell = row.createCell(4);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(object.getSdiDescription());
							
						}
					}
				}
				}
			
		} else {
			// With no terms, row 1 spans columns 0 to 5 and shows the localized "no records" text.
			// The catalog sheet is still written, from an empty catalog list.
			row = summaryOfGlossaryTermsSheet.createRow(1);
			Cell noRecordFound = row.createCell(0);
			summaryOfGlossaryTermsSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));

			XSSFCellStyle noRecordStyle = (XSSFCellStyle) workbook.createCellStyle();
			noRecordStyle.setAlignment(HorizontalAlignment.CENTER);
			Font noRecordFont = workbook.createFont();
			noRecordFont.setBold(true);
			noRecordFont.setColor(IndexedColors.RED.getIndex());
			noRecordStyle.setFont(noRecordFont);
			noRecordFound.setCellType(CellType.STRING);
			noRecordFound.setCellStyle(noRecordStyle);
			noRecordFound.setCellValue(
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.norecordsfound"));

		}

		// The returned workbook is whatever writeCatalogSheet returns after adding the catalog
		// extended-property sheet.
		ExcelSheetWriter sheetWriter = new ExcelSheetWriter();
		return sheetWriter.writeCatalogSheet(workbook, "Catalog Extended Properties", categories);
	}
	
	
	/**
	 * Creates a new workbook holding a "Summary of Glossary Catalog" sheet with a header row only.
	 * Its column names come from ExcelCatalogParser for the given catalog, in the list's order; no
	 * data rows are written.
	 */
	public static Workbook createCatalogSummaryWorkbook(int categoryId) {
		Workbook workbook = new XSSFWorkbook();
		List<String> catalogColumns = ExcelCatalogParser.getCatalogColumns(categoryId, false);

		Sheet summaryOfGlossaryCatalogSheet = workbook.createSheet("Summary of Glossary Catalog");
		CellStyle style = workbook.createCellStyle();
		style.setWrapText(true);
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);

		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39;
		rgb[1] = (byte) 170;
		rgb[2] = (byte) 225;

		headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = workbook.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());

		headerCellStyle.setFont(font);

		CellStyle styleCellGreen = workbook.createCellStyle();
		Font fontCellGreen = workbook.createFont();
		fontCellGreen.setColor(IndexedColors.GREEN.getIndex());
		styleCellGreen.setFont(fontCellGreen);

		CellStyle styleCellRed = workbook.createCellStyle();
		Font fontCellRed = workbook.createFont();
		fontCellRed.setColor(IndexedColors.RED.getIndex());
		styleCellRed.setFont(fontCellRed);

		summaryOfGlossaryCatalogSheet.setDefaultColumnWidth(30);

		int headerCellNum = 0;
		// Headers take consecutive cells from 0 in the order getCatalogColumns returns them.
		Row row = summaryOfGlossaryCatalogSheet.createRow(0);
		Iterator<String> itr = catalogColumns.iterator();
		while (itr.hasNext()) {
			String value = itr.next();
			Cell cell = row.createCell(headerCellNum++);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerCellStyle);
			cell.setCellValue(value);
		}
		return workbook;
	}
	/**
	 * Writes the catalogs into a new summary sheet of the given workbook.
	 */
	public static Workbook writeCatalogSummary(Workbook workbook, List<BGMCategoryForm> catalogs) {
		// The sheet name equals the one createCatalogSummaryWorkbook uses, so calling this on a
		// workbook that already has that sheet would try to add a duplicate name.
		Sheet summaryOfGlossaryCatalogSheet = workbook.createSheet("Summary of Glossary Catalog");

		CellStyle style = workbook.createCellStyle();
		style.setWrapText(true);
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);

		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39;
		rgb[1] = (byte) 170;
		rgb[2] = (byte) 225;

		headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = workbook.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());

		headerCellStyle.setFont(font);

		CellStyle styleCellGreen = workbook.createCellStyle();
		Font fontCellGreen = workbook.createFont();
		fontCellGreen.setColor(IndexedColors.GREEN.getIndex());
		styleCellGreen.setFont(fontCellGreen);

		CellStyle styleCellRed = workbook.createCellStyle();
		Font fontCellRed = workbook.createFont();
		fontCellRed.setColor(IndexedColors.RED.getIndex());
		styleCellRed.setFont(fontCellRed);

		summaryOfGlossaryCatalogSheet.setDefaultColumnWidth(30);

		// Seven fixed columns: path, name and description, then creator, creation date, last
		// modifier and modification date, at indexes 0 to 6.
		int headerCellNum = 0;
		Row row = summaryOfGlossaryCatalogSheet.createRow(0);
		Cell catalogPathCell = row.createCell(headerCellNum++);
		catalogPathCell.setCellType(CellType.STRING);
		catalogPathCell.setCellStyle(headerCellStyle);
		catalogPathCell.setCellValue("Path");

		Cell catalogNameCell = row.createCell(headerCellNum++);
		catalogNameCell.setCellType(CellType.STRING);
		catalogNameCell.setCellStyle(headerCellStyle);
		catalogNameCell.setCellValue("Catalog Name");

		Cell catalogDescCell = row.createCell(headerCellNum++);
		catalogDescCell.setCellType(CellType.STRING);
		catalogDescCell.setCellStyle(headerCellStyle);
		catalogDescCell.setCellValue("Description");
		
		
		Cell createdByCell = row.createCell(headerCellNum++);
		createdByCell.setCellType(CellType.STRING);
		createdByCell.setCellStyle(headerCellStyle);
		createdByCell.setCellValue("Created By");

		Cell createdDateCell = row.createCell(headerCellNum++);
		createdDateCell.setCellType(CellType.STRING);
		createdDateCell.setCellStyle(headerCellStyle);
		createdDateCell.setCellValue("Created Date");
		
		Cell modifiedByCell = row.createCell(headerCellNum++);
		modifiedByCell.setCellType(CellType.STRING);
		modifiedByCell.setCellStyle(headerCellStyle);
		modifiedByCell.setCellValue("Modified By");

		Cell modifiedDateCell = row.createCell(headerCellNum++);
		modifiedDateCell.setCellType(CellType.STRING);
		modifiedDateCell.setCellStyle(headerCellStyle);
		modifiedDateCell.setCellValue("Modified Date");
		
		// A null list leaves a header-only sheet; an empty list behaves the same.
		if (catalogs != null) {
			for (int i = 0; i < catalogs.size(); i++) {
				row = summaryOfGlossaryCatalogSheet.createRow(i + 1);
				BGMCategoryForm catalogForm = catalogs.get(i);

				catalogPathCell = row.createCell(0);
				catalogPathCell.setCellType(CellType.STRING);
				catalogPathCell.setCellValue(catalogForm.getTermHierarchy());

				catalogNameCell = row.createCell(1);
				catalogNameCell.setCellType(CellType.STRING);
				catalogNameCell.setCellValue(catalogForm.getCategoryName());

				catalogDescCell = row.createCell(2);
				catalogDescCell.setCellType(CellType.STRING);
				catalogDescCell.setCellValue(catalogForm.getCategoryDescription());
				
				createdByCell = row.createCell(3);
				createdByCell.setCellType(CellType.STRING);
				// Each catalog must carry audit history with non-null dates, because both date
				// cells call toString on them.
				createdByCell.setCellValue(catalogForm.getAuditHistory().getCreatedBy());

				createdDateCell = row.createCell(4);
				createdDateCell.setCellType(CellType.STRING);
				// The date is formatted from its toString text through CommonDao.formatDate rather
				// than written as a numeric Excel date.
				createdDateCell.setCellValue(CommonDao.formatDate(catalogForm.getAuditHistory().getCreatedDate().toString()));
				
				modifiedByCell = row.createCell(5);
				modifiedByCell.setCellType(CellType.STRING);
				modifiedByCell.setCellValue(catalogForm.getAuditHistory().getLastModifiedBy());

				modifiedDateCell = row.createCell(6);
				modifiedDateCell.setCellType(CellType.STRING);
				modifiedDateCell.setCellValue(CommonDao.formatDate(catalogForm.getAuditHistory().getLastModifiedDate().toString()));
			}
		}
		return workbook;
	}
	
	/**
	 * Searches business terms by name within term catalogs visible to the user, escaping wildcards
	 * as searchCategories does. Returns fully mapped terms with display names resolved through
	 * MastersBag. Failures are logged and rethrown as DaoException.
	 */
	@SneakyThrows
	public final List<BusinessTermForm> searchBusinessTerms(String searchString, String searchType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<BusinessTermForm> searchResults = new ArrayList<>();

		int isPerMaster = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;
		try {

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getbusinesstermssearchresults");
			pstmt.setFetchSize(1000);

			// Parameters 1 to 8 are the term catalog type, the visibility filter, and the column
			// and term object types; the search pattern is always parameter 9, bound after
			// escaping.
			pstmt.setString(1, AMMObjectTypes.BGM_TERM_CATALOG_ID);
			pstmt.setString(2, String.valueOf(isPerMaster));
			pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(4, this.userDetails.getUserId());
			pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(6, this.userDetails.getUserId());
			pstmt.setString(7, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setString(8, AMMObjectTypes.BGM_TERM_ID);

			// Escape characters

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				if (searchString.contains("_")) {
					searchString = searchString.replace("_", "/_");
				}

				if (searchString.contains("%")) {
					searchString = searchString.replace("%", "/%");
				}
			} else {
				if (searchString.contains("[")) {
					searchString = searchString.replace("[", "[[]");
				}

				if (searchString.contains("_")) {
					searchString = searchString.replace("_", "[_]");
				}

				if (searchString.contains("%")) {
					searchString = searchString.replace("%", "[%]");
				}
			}

			// "Exact" binds the escaped text as is; anything else wraps it in "%" for a contains
			// match.
			if ("Exact".equalsIgnoreCase(searchType)) {
				pstmt.setString(9, searchString);
			} else {
				pstmt.setString(9, "%" + searchString + "%");
			}

			rs = pstmt.executeQuery();

			while (rs.next()) {

				BusinessTermForm term = new BusinessTermForm();
				term.setCatalogId(rs.getInt("CATEGORY_ID"));
				term.setCategoryName(rs.getString("CATEGORY_NAME"));
				term.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				term.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
				term.setDefinition(rs.getString("DEFINITION"));
				term.setDescription(rs.getString("DESCRIPTION"));
				// The same STATUS column supplies both the display name and the numeric id.
				term.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS")));
				term.setStatusId(rs.getInt("STATUS"));
				term.setDataCollectionType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + ""));
				term.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
				term.setAcronym(rs.getString("ACRONYM"));
				term.setPublish(rs.getString("PUBLISH"));
				term.setValid(("y".equals(rs.getString("VALID"))));
				term.setNotes(rs.getString("NOTES"));
				term.setTermImage(rs.getString("TERM_IMAGE"));
				term.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
				term.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
				term.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
				term.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));
				term.setDataObjectType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + ""));
				term.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + ""));
				term.setMeaningCategoryType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + ""));

				// A missing steward or the name "-1" is shown as "N/A".
				String steward = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getInt("DATA_STEWARD_NAME") + "");
				term.setDataStewardName((steward != null && !("-1".equals(steward))) ? steward : "N/A");
				term.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
				term.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
				term.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
				term.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
				term.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
				term.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
				term.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
				term.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
				term.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
				term.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
				term.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
				term.setAssociatedBusinessTermsCount(rs.getString("BUSINESS_TERMS_COUNT"));
				term.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
				term.setTermHierarchy(rs.getString("ParentNames"));
				term.setSourceId(rs.getString("SOURCE_ID"));
				term.setSourceReference(rs.getString("SOURCE_REFERENCE"));
				searchResults.add(term);
			}
		} catch (Exception e) {
			log
			.error("Exception occured in method:getBusinessTermsSearchResults with search string:" + ApplicationUtil.replaceCLRFString(searchString),
					e);
			throw new DaoException("Exception occured in method:getBusinessTermsSearchResults with search string:" + searchString + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return searchResults;
	}
	
	/**
	 * Overload without a connection, so the other overload borrows and releases its own.
	 */
	public final boolean deleteCategory(List<String> catIds, int catalogTypeId,List<Integer> assetsIds) {
		return deleteCategory(catIds, catalogTypeId, null,assetsIds);
	}

	/**
	 * Deletes the given glossary catalogs and their sub catalogs together with
	 * their associated objects.
	 *
	 * @return true if delete was successful, false otherwise
	 */
	public final boolean deleteCategory(List<String> catIds, int catalogTypeId, Connection dbConnection, List<Integer> assetsIds) {
		// The caller's connection is used when given and then left open; otherwise one is borrowed
		// here and released in the finally block.
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement deleteStmt = null;
		ResultSet resultset = null;
		boolean isCategoryDeleted = false;
		List<String> subCategoryIds = new ArrayList<String>();
		WorkflowDao workflowDao = new WorkflowDao();
		try {
			// Converting every id to Integer up front means a non-numeric id fails here, before
			// any query; the error is logged and false is returned.
			List<Integer> catIdsInt = catIds.stream()
					.map(Integer::valueOf).collect(Collectors.toList());
			if (dbConnection == null) {
				conn = ADSConnectionPool.getConnection();
			} else {
				conn = dbConnection;
			}
			// Joins ids the same way as getAllSubCategories: ["4", "9"] becomes "4,9".
			String categoryIdsStr = catIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.getallsubcategoriesbycatid");
			pstmt.setString(1, categoryIdsStr);
			resultset = pstmt.executeQuery();

			// The expanded id list comes from this query; every dependent delete below uses it,
			// except the category-link step.
			while (resultset.next()) {
				subCategoryIds.add(resultset.getString("CATEGORY_ID"));
			}
			// When the query returns no ids, nothing is deleted and the result is false.
			if (!subCategoryIds.isEmpty()) {
				String subCatIdsStr = subCategoryIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				deleteStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.deletecategorybycategoryid");
				// The same id string is bound to both placeholders of the delete statement.
				deleteStmt.setString(1, subCatIdsStr);
				deleteStmt.setString(2, subCatIdsStr);
				int isExecuted = deleteStmt.executeUpdate();
				if (isExecuted > 0) {

					// The dependent cleanups run only after the delete changed at least one row,
					// on the same connection with its shared flag set to true.
					List<Integer> deletedCategoryIds = subCategoryIds.stream()
							.map(Integer::valueOf).collect(Collectors.toList());
					
					// Call the master delete controller
					MasterDeleteController deleteController = new MasterDeleteController();
					// Dependent data is cleared in a fixed order: category contents, workflow
					// history, audit history, then key values, all for the expanded ids and the
					// given type.
					new CategoryDeleter(deleteController.handler);
					CategoryDeleter.deleteCategories(deletedCategoryIds, catalogTypeId, conn, true);
					
					//Delete workflow history
					workflowDao.deleteWorkflowHistory(deletedCategoryIds, catalogTypeId, conn, true);

					//Delete audit history
					AuditHistoryDao.deleteAuditHistory(deletedCategoryIds, catalogTypeId, conn, true);
					
					//Delete key values
					KeyValueManager keyValueManager = new KeyValueManager();
					keyValueManager.deleteKeyValues(deletedCategoryIds, catalogTypeId + "", conn, true);

					// Delete the associated category links
					// Category links are removed for the ids the caller passed in, joined with
					// commas, not for the expanded sub-catalog list.
					CategoryLinkDeleter.deleteCategoryLinks(Joiner.on(',').join(catIds), String.valueOf(catalogTypeId), conn, true);

					// Success is recorded before the proposed-asset and association steps. If one
					// of those throws, the error is logged and the method still returns true.
					isCategoryDeleted = true;

					// Update the proposed assets of the deleted catalogs
					new ProposedAssetDao(userDetails);
					// Proposed assets whose parent was a deleted catalog are updated by the
					// deleted ids.
					ProposedAssetDao.updateParentId(deletedCategoryIds);

					// Delete the associations of the given assets
					if (assetsIds != null) {
						// Asset associations are removed only when the caller passes asset ids;
						// they are converted to strings for the call.
						AssetAssociationDao.deleteAssociations(
								assetsIds.stream().map(id -> String.valueOf(id)).collect(Collectors.toList()),
								Integer.toString(catalogTypeId),
								conn,
								true
								);
					}
				} else {
					isCategoryDeleted = false;
				}
			} else {
				isCategoryDeleted = false;
			}
		} catch (Exception e) {
			log.error("Exception occured in method:deleteCategory", e);
		} finally {
			ADSConnectionPool.release(resultset);
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(deleteStmt);
			// A caller-supplied connection is never released here.
			if(dbConnection==null){
				ADSConnectionPool.release(conn);
			}
		}
		return isCategoryDeleted;
	}
	
	/**
	 * Returns the term ids, as strings, in the given catalogs, with the ids joined into one
	 * comma-separated parameter. The list is empty when nothing matches or the query fails.
	 */
	public static List<String> getBusinessTermIdsByCategoryIds(List<String> catIds)
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet resultset = null;
		List<String> busTermIds = new ArrayList<String>();		
		try{
			conn = ADSConnectionPool.getConnection();
			String categoryIdsStr = catIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ","");
			pstmt = SqlQueryLoader.prepareStatement(conn ,"com.ads.businessglossary.dao.businesstermsdao.getallbusstermidsbycatid");
			pstmt.setString(1, categoryIdsStr);
			resultset = pstmt.executeQuery();
			
			while(resultset.next())
			{
				busTermIds.add(resultset.getString("BUS_TERM_ID"));
			}			
			
		}  
		catch (Exception e)
		{
			log.error("Exception occured in method:deleteCategory",e);
		}
		finally{	
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(resultset,pstmt,conn);
		}
		return busTermIds;
	}
	
	/**
	 * Reports whether a catalog with this name already exists under the parent within the type.
	 * excludedCategoryId lets an edit ignore the catalog being renamed. Returns false on failure.
	 */
	public static boolean isCategoryNameExists(String categoryName, String parentCategoryId, String excludedCategoryId, String typeId)
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean isGroupNameExists = false;
		ResultSet resultset=null;
		
		try{			
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.iscategorynameexists");
			pstmt.setString(1, categoryName);
			pstmt.setString(2, parentCategoryId);
			pstmt.setString(3, typeId);
			resultset = pstmt.executeQuery();		
			// Only the first matching row is examined. If it is the excluded catalog, the answer
			// is false even when another row would match.
			if(resultset.next()){
				if(excludedCategoryId != null)
				{
					// The ids are compared as strings, ignoring case. Example: name "Sales" under
					// parent "5" returns id "42"; excluded "42" gives false and excluded "17"
					// gives true.
					if(resultset.getString("CATEGORY_ID").equalsIgnoreCase(excludedCategoryId))
					{
						isGroupNameExists = false;
					}
					else{
						isGroupNameExists = true;
					}
				}
				else{
					isGroupNameExists = true;
				}
			}
			
		}
		catch (Exception e)
		{
			log.error("Exception Occured in isCategoryNameExists",e);
		}
		finally
		{
			ADSConnectionPool.release(resultset,pstmt,conn);
		}
		return isGroupNameExists;
	}
	
	/**
	 * Returns the business terms of all catalogs together with their extended key values.
	 */
	public static List<BusinessTermForm> getAllCategoryBusinessTerms() 
    {
		// Returns null, not an empty list, when the query yields no rows or fails before the first
		// row.
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
		List<BusinessTermForm> resultTerms = null;
		BusinessTermForm tmpTerm = null;
	
        try {
			conn = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getAllcategoryandbusterms");
			// The three object-type ids fill the statement's first three placeholders in this
			// order.
			stmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			stmt.setString(2, AMMObjectTypes.BGM_TERM_ID);
			stmt.setString(3, AMMObjectTypes.BGM_POLICY_ID);
            rs = stmt.executeQuery();

            // Key values are loaded only when there is at least one term, so an empty result makes
            // no extra call.
            if (rs.next()) {
                resultTerms = new ArrayList<>();
				KeyValueManager keyValueDaoImplObj = new KeyValueManager();
                do {
                    tmpTerm = new BusinessTermForm();
                    tmpTerm.setCatalogId(rs.getInt("CATEGORY_ID"));
					tmpTerm.setCategoryName(rs.getString("CATEGORY_NAME"));
                    tmpTerm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                    tmpTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                    tmpTerm.setDefinition(rs.getString("DEFINITION"));
                    tmpTerm.setDescription(rs.getString("DESCRIPTION"));
                    tmpTerm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS")));
					tmpTerm.setStatusId(rs.getInt("STATUS"));
					tmpTerm.setDataCollectionType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + ""));
                    tmpTerm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    tmpTerm.setAcronym(rs.getString("ACRONYM"));
                    tmpTerm.setPublish(rs.getString("PUBLISH"));
                    tmpTerm.setValid(("y".equals(rs.getString("VALID"))));
                    tmpTerm.setNotes(rs.getString("NOTES"));
                    tmpTerm.setTermImage(rs.getString("TERM_IMAGE"));
					tmpTerm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
					tmpTerm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    tmpTerm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
					tmpTerm.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));
					tmpTerm.setDataObjectType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + ""));
					tmpTerm.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + ""));
					tmpTerm.setMeaningCategoryType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + ""));
                    tmpTerm.setDataStewardName(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getInt("DATA_STEWARD_NAME") + ""));
                    tmpTerm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                    tmpTerm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                    tmpTerm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                    tmpTerm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                    tmpTerm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                    tmpTerm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                    tmpTerm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                    tmpTerm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                    tmpTerm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                    tmpTerm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                    tmpTerm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
					tmpTerm.setAssociatedBusinessTermsCount(rs.getString("BUSINESS_TERMS_COUNT"));
					tmpTerm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
					tmpTerm.setTermHierarchy(rs.getString("ParentNames"));
                    resultTerms.add(tmpTerm);
                } while (rs.next());
				
				List<Integer> termIds = resultTerms.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
				// Extended key values for all terms come from one batched call on the same open
				// connection, keyed by term id.
				HashMap<Integer, List<KeyValue>> keyValues = keyValueDaoImplObj.getKeyValues(conn, true, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), termIds);
				if (keyValues != null && !keyValues.isEmpty()) {
					for (BusinessTermForm term: resultTerms) {
					// Terms with no entry in the map keep their key values unset.
					if(keyValues.get(term.getBusinessTermId()) != null){
						term.setKeyValues(keyValues.get(term.getBusinessTermId()));
					}
					}
				}
            }

			
        } catch (Exception e) {
			log.error("Exception Occured in getAllHeirarchyBusinessTerms method ",e);
        } finally {
			ADSConnectionPool.release(rs, stmt, conn);
        }
		
        return resultTerms;
    }
	
	/**
	 * Lists every catalog with audit history, term count and hierarchy, without any user filter.
	 * Returns null if the query cannot be prepared or run.
	 */
	public final List<BGMCategoryForm> getAllCategories() {
		List<BGMCategoryForm> businessCategories = null;
		Connection conn = null ;
		PreparedStatement pstmt = null;
		ResultSet resultset = null ;
		try {
			conn = ADSConnectionPool.getConnection();
			
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getallbgmcategories");
			resultset = pstmt.executeQuery();
			businessCategories = new ArrayList<BGMCategoryForm>();

			while (resultset.next()) {
				BGMCategoryForm businessCategory = new BGMCategoryForm();
				businessCategory.setCategoryId(resultset.getInt("CATEGORY_ID"));
				businessCategory.setCategoryName(resultset.getString("CATEGORY_NAME"));
				businessCategory.setParentCategoryId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCategory.setCategoryDescription(resultset.getString("DESCRIPTION"));
				businessCategory.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				// The count always uses the term-count query, whatever the catalog's type.
				businessCategory.setBgmTermCount(getTermCount(resultset.getInt("CATEGORY_ID")));
				businessCategory.setTermHierarchy(resultset.getString("ParentNames") == null ? "" : resultset.getString("ParentNames"));
				businessCategories.add(businessCategory);
			}

		} 
		catch (Exception e){
			log.error("Exception Occured in getBGMCategories method",e);
		}
		finally
		{
			ADSConnectionPool.release(resultset,pstmt,conn);
		}
		return businessCategories;
	}
	
	/**
	 * The custom objects' summary sheet, named after their custom type (the same sheet as
	 * {@link #appendCustomObjectsSheet}); parentRecordId names the record the export started from
	 * and is not written.
	 */
	public final Workbook writeObjectSheet(int objectTypeId, Workbook workbook, List<CustomObjectForm> customObjects, String parentRecordId,
			String relationshipA, String relationshipB) {
		CustomTypeForm customType = new CustomTypeManager().fetchCustomType(objectTypeId);
		// Falls back to "Custom Objects" when the type is unknown or has no name, so the sheet is
		// titled "Summary of Custom Objects".
		String typeName = customType != null && customType.getName() != null ? customType.getName() : "Custom Objects";
		return appendCustomObjectsSheet(objectTypeId, workbook, customObjects, typeName, relationshipA, relationshipB);
	}

	/**
	 * Adds a "Summary of <type name>" sheet of custom objects with optional Definition and SDI
	 * parts taken from the custom type. It then adds relationship sheets and, when SDI is enabled,
	 * a "Sensitive Data Indicator" sheet. The same workbook is returned. It must be an
	 * XSSFWorkbook, and the type id must resolve to a custom type, because its flags are read
	 * directly.
	 */
	public final Workbook appendCustomObjectsSheet(int categoryTypeId, Workbook workbook, List<CustomObjectForm> customObjects, String categoryTypeName, String relationshipA, String relationshipB) {
		Sheet summaryOfGlossaryCatalogSheet = workbook.createSheet("Summary of " + categoryTypeName);
		// Fetch the custom type to know which optional columns apply
		CustomTypeManager customTypeManager = new CustomTypeManager();
		CustomTypeForm custType = customTypeManager.fetchCustomType(categoryTypeId);
		// These two type flags decide whether a Definition column exists and whether the SDI sheet
		// is written.
		boolean definition = custType.isDefinitionEnabled();
		boolean showSdi = custType.isSdiEnabled();
		CellStyle style = workbook.createCellStyle();
		style.setWrapText(true);
		CreationHelper createHelper = workbook.getCreationHelper();
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);

		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39;
		rgb[1] = (byte) 170;
		rgb[2] = (byte) 225;

		headerCellStyle.setFillForegroundColor(new XSSFColor(rgb));
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Font font = workbook.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());

		headerCellStyle.setFont(font);

		CellStyle styleCellGreen = workbook.createCellStyle();
		Font fontCellGreen = workbook.createFont();
		fontCellGreen.setColor(IndexedColors.GREEN.getIndex());
		styleCellGreen.setFont(fontCellGreen);

		CellStyle styleCellRed = workbook.createCellStyle();
		Font fontCellRed = workbook.createFont();
		fontCellRed.setColor(IndexedColors.RED.getIndex());
		styleCellRed.setFont(fontCellRed);

		summaryOfGlossaryCatalogSheet.setDefaultColumnWidth(30);

		int headerCellNum = 0;
		Row row = summaryOfGlossaryCatalogSheet.createRow(0);
		Cell catalogPathCell;
		Cell catalogNameCell;
		Cell customObjectNameCell;
		Cell definitionColumn;
		Cell descriptionColumn;
		Cell workflowStatusCell;
		Cell assetURLCell;

		LinkedHashMap<String, Integer> cols = new LinkedHashMap<>();
		
		// Adding default column names
		cols.put("Path", headerCellNum++);
		// Header layout: Path 0, Catalog Name 1, Name 2, optional Definition 3, then Description
		// and Workflow Status. For example, with Definition off, Description is 3 and Workflow
		// Status 4.
		cols.put("Catalog Name", headerCellNum++);
		cols.put("Name", headerCellNum++);
		if(definition){
			cols.put("Definition", headerCellNum++);
		}
		cols.put("Description", headerCellNum++);
		cols.put("Workflow Status", headerCellNum++);
		
		List<KeyValue> firstItemKVs = null;
		LinkedList<String> extendKeys = new LinkedList<>();
		
		if(customObjects != null && !customObjects.isEmpty()) {
			CustomObjectForm firstItem = customObjects.get(0);
			firstItemKVs = firstItem.getKeyValues();
		}
		// As in appendTermsSheet, the first object's non-LABEL keys that don't clash with existing
		// headers become extra columns in order.
		if (firstItemKVs != null) {
			for (KeyValue kv : firstItemKVs) {
				if(!(kv).getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())
					&& !cols.containsKey((kv).getKey())) {
					cols.put((kv).getKey(), headerCellNum++);
					extendKeys.add((kv).getKey());
				}
			}
		}
		
		// Add the dynamic asset link column
		cols.put("ASSET URL", headerCellNum);

		// ASSET URL is put without incrementing, so it takes the next free index after the
		// extended columns and is always the last header.
		Iterator<Entry<String, Integer>> itr = cols.entrySet().iterator();

		while (itr.hasNext()) {
			Map.Entry<String, Integer> m = itr.next();
			String key = m.getKey();
			int i = cols.get(key);
			Cell cell = row.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerCellStyle);
			cell.setCellValue(key);
		}

		if ((customObjects != null && !customObjects.isEmpty())) {
			for (int i = 0; i < customObjects.size(); i++) {
				// k tracks the data column and must land on the same indexes as the headers above.
				int k = 0;
				row = summaryOfGlossaryCatalogSheet.createRow(i + 1);
				CustomObjectForm customObject = customObjects.get(i);

				// Adding default cell values
				catalogPathCell = row.createCell(k);
				k++;
				catalogPathCell.setCellType(CellType.STRING);
				catalogPathCell.setCellValue(customObject.getParentPath());

				catalogNameCell = row.createCell(k);
				k++;
				catalogNameCell.setCellType(CellType.STRING);
				catalogNameCell.setCellValue(customObject.getCatalogName());

				customObjectNameCell = row.createCell(k);
				k++;
				customObjectNameCell.setCellType(CellType.STRING);
				customObjectNameCell.setCellValue(customObject.getName());
				
				
				// With Definition off, this cell at k = 3 becomes the Description cell. With it
				// on, Definition fills 3, k moves to 4 and a new cell there takes the description.
				// Either way the description lands under its header.
				definitionColumn = row.createCell(k);
				if(definition){
					k++;
					definitionColumn.setCellType(CellType.STRING);
					definitionColumn.setCellValue(customObject.getDefinition());
					definitionColumn = row.createCell(k);
				}
				
				descriptionColumn = definitionColumn;
				descriptionColumn.setCellType(CellType.STRING);
				descriptionColumn.setCellValue(customObject.getDescription());

				
				// Pre-incrementing puts the status at Description's index plus one: 4 without
				// Definition and 5 with it.
				workflowStatusCell = row.createCell(++k);
				workflowStatusCell.setCellType(CellType.STRING);
				workflowStatusCell.setCellValue(customObject.getWorkflowStatus());
				// Creates an empty cell right after Workflow Status. That position is the first
				// extended column, or ASSET URL when there are none.
				row.createCell(++k);
			
				// Populate the Value corresponding to the Label
				List<KeyValue> keyValues = customObject.getKeyValues();
				String uiType = "";
				String val = "";
				// Only keys chosen from the first object are written, at their header positions.
				for (KeyValue keyValue : keyValues) {
					if(extendKeys.contains(keyValue.getKey())){
					val = keyValue.getValue();
					Cell cell = row.createCell(cols.get(keyValue.getKey()));
					cell.setCellType(CellType.STRING);
					uiType = keyValue.getUIType().name();
					// Boolean and checkbox values are normalised to "1" or "0"; here the match is
					// an exact equals("1").
					if ("BOOLEAN".equalsIgnoreCase(uiType) || "CHECKBOX".equalsIgnoreCase(uiType)) {
						if("1".equals(keyValue.getValue())){
							val = "1";
						}
						else{
							val = "0";
						}
					}
					cell.setCellValue(val);
					}
				}
				// Add the URL to the dynamic link for the object 
				String assetURLNameText = ApplicationUtil.getBusinessObjectShareLink(String.valueOf(categoryTypeId),
						String.valueOf(customObject.getId()));

				XSSFCellStyle urlCellStyle = (XSSFCellStyle) workbook.createCellStyle();
				XSSFFont hlinkfont = (XSSFFont) workbook.createFont();
				hlinkfont.setUnderline(XSSFFont.U_SINGLE);
				hlinkfont.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());

				urlCellStyle.setFont(hlinkfont);

				// The link cell uses the ASSET URL index from the map, because its position
				// depends on how many extended columns exist.
				assetURLCell = row.createCell(cols.get("ASSET URL"));
				assetURLCell.setCellValue(assetURLNameText);

				XSSFHyperlink assetURLHyperlink = (XSSFHyperlink) createHelper.createHyperlink(HyperlinkType.URL);
				assetURLHyperlink.setAddress(assetURLNameText);
				assetURLCell.setHyperlink(assetURLHyperlink);
				assetURLCell.setCellStyle(urlCellStyle);

			}
			// Relationship sheets take the custom type id as a string and reuse the header style.
			RelationshipExporter exporter = new RelationshipExporter(userDetails, (XSSFWorkbook) workbook, headerCellStyle);
			exporter.writeRelationshipSheets(customObjects, String.valueOf(categoryTypeId), relationshipA, relationshipB);
			
			// The SDI sheet has one row per association with path, catalog, name, class and
			// description. Objects without associations add no rows.
			if (showSdi) {
				Sheet summarySheet = workbook.createSheet("Sensitive Data Indicator");
				summarySheet.setDefaultColumnWidth(30);
				int summarySheetCellNum = 0;
				row = summarySheet.createRow(0);
				Cell cell;
				for (String fieldName : ApplicationConstants.OPTIONAL_SDI_FIELDS_CO) {
					cell = row.createCell(summarySheetCellNum++);
					cell.setCellType(CellType.STRING);
					cell.setCellStyle(headerCellStyle);
					cell.setCellValue(fieldName);
				}
				int rowNumber = 1;
				for (CustomObjectForm co : customObjects) {
					if (co.getSdiAssociationsList() != null && !co.getSdiAssociationsList().isEmpty()) {
						SDIAssociation object;
						for (int i = 0; i < co.getSdiAssociationsList().size(); i++) {
							object = co.getSdiAssociationsList().get(i);
							row = summarySheet.createRow(rowNumber++);
							cell = row.createCell(0);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(co.getParentPath());
							
							cell = row.createCell(1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(co.getCatalogName());
							
							cell = row.createCell(2);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(co.getName());
													
							cell = row.createCell(3);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(object.getSdiClassName());
							
							cell = row.createCell(4);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(object.getSdiDescription());
							
						}
					}
				}
			}
			
		} else {
			// With no objects, row 1 spans columns 0 to 5 and shows the localized "no records"
			// message.
			row = summaryOfGlossaryCatalogSheet.createRow(1);
			Cell noRecordFound = row.createCell(0);
			summaryOfGlossaryCatalogSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));

			XSSFCellStyle noRecordStyle = (XSSFCellStyle) workbook.createCellStyle();
			noRecordStyle.setAlignment(HorizontalAlignment.CENTER);
			Font noRecordFont = workbook.createFont();
			noRecordFont.setBold(true);
			noRecordFont.setColor(IndexedColors.RED.getIndex());
			noRecordStyle.setFont(noRecordFont);
			noRecordFound.setCellType(CellType.STRING);
			noRecordFound.setCellStyle(noRecordStyle);
			noRecordFound.setCellValue(
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.norecordsfound"));
		}
		return workbook;
	}
	
	/**
	 * Fetches all catalogs of the given object type together with their hierarchy paths.
	 * 
	 * @param objectTypeId Object type id
	 * 
	 * @return list of BGMCategoryForm
	 */
	private static List<BGMCategoryForm> getCategoriesByObjectType(String objectTypeId) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<BGMCategoryForm> orderArray = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getallcategoriebyobjecttypeid");
			pstmt.setString(1, objectTypeId);
			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {
				String parentName;
				do {
					String name = resultSet.getString("CATEGORY_NAME");
					int id = resultSet.getInt("CATEGORY_ID");
					parentName = resultSet.getString("PARENTNAME");

					BGMCategoryForm row = new BGMCategoryForm();
					row.setCategoryName(name);
					row.setCategoryId(id);
					// On Oracle, PARENTNAME already holds the full path and is used as is.
					// Elsewhere the name is appended: parent "Finance" and name "Ledger" give
					// "Finance/Ledger", and an empty parent gives just "Ledger".
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
						row.setHierarchyPath(parentName);
					} else{
					row.setHierarchyPath(parentName.length() == 0 ? name : parentName + "/" + name);
					}
					orderArray.add(row);
				} while (resultSet.next());
			}

			// Released early on success. The finally block calls release on the same objects
			// again, and on the connection.
			ADSConnectionPool.release(resultSet, pstmt);
		} catch (Exception e) {
			log.error("Exception Occured in getBGMAllCategoriesByObjectTypeId method ", e);
		} finally {
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return orderArray;

	}

	/**
	 * Fetches the catalogs with specified category type id which are associated with the user
	 * 
	 * @param objectTypeId Object type id
	 * 
	 * @return Catalogs with specified category type id which are associated with the user
	 */
	public final List<BGMCategoryForm> getCategoriesByObjectTypeForUser(String objectTypeId) {
		// Users with com.ads.master get every catalog of the type; everyone else gets only
		// catalogs assigned to them directly or through a role.
		if(AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
			return getCategoriesByObjectType(objectTypeId);
		} else {
			return getCategoriesByObjectTypeAssignedToUser(objectTypeId);
		}
	}
	
	/**
	 * Fetches the catalogs of the given object type that are assigned to the user,
	 * directly or through a security role.
	 * 
	 * @param objectTypeId Object type id
	 * 
	 * @return list of BGMCategoryForm
	 */
	private List<BGMCategoryForm> getCategoriesByObjectTypeAssignedToUser(String objectTypeId) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		List<BGMCategoryForm> orderArray = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getcategoriebyobjecttypeidAssignedToUser");
			// The type id must be numeric; otherwise parsing throws, the error is logged and an
			// empty list comes back.
			pstmt.setInt(1, Integer.parseInt(objectTypeId));
			// Reached through getCategoriesByObjectTypeForUser, this check is already known to be
			// false, so the flag binds as "0".
			pstmt.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0));
			pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(4, this.userDetails.getUserId());
			pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(6, this.userDetails.getUserId());

			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {
				String parentName;
				do {
					String name = resultSet.getString("CATEGORY_NAME");
					int id = resultSet.getInt("CATEGORY_ID");
					parentName = resultSet.getString("PARENTNAME");

					BGMCategoryForm row = new BGMCategoryForm();
					row.setCategoryName(name);
					row.setCategoryId(id);
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
						row.setHierarchyPath(parentName);
					} else{
						// Same path rule as getCategoriesByObjectType: parent plus "/" plus name,
						// or the name alone when the parent is empty.
						row.setHierarchyPath(parentName.length() == 0 ? name : parentName + "/" + name);
					}
					orderArray.add(row);
				} while (resultSet.next());
			}

			ADSConnectionPool.release(resultSet, pstmt);
		} catch (Exception e) {
			log.error("Exception Occured in getBGMCategoriesByObjectTypeIdByParentIdAndAssignedUser method ", e);
		} finally {
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return orderArray;

	}
	
	/**
	 * Fetches the List of Catalogs based on the Parent categoryId
	 * 
	 * @param parentCatalogId
	 * 
	 * @return List<Catalog>
	 */
	public static List<Catalog> getSubCatalogs(int parentCatalogId, int options) {
		List<Catalog> businessCatalogList = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		// When the SUB_CATALOGS bit is set in options, the statement that also returns deeper
		// levels is used; otherwise only direct children are read.
		boolean isRecursive = APIConstants.isTypeFound(options, APIConstants.BGMFillOptions.SUB_CATALOGS.toInt());
		
		try {
			conn = ADSConnectionPool.getConnection();
			
			if(isRecursive) {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByParentCatalogId");
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoryByParentCatalogId");
			}
			pstmt.setInt(1, parentCatalogId);
			resultset = pstmt.executeQuery();
			businessCatalogList = new ArrayList<>();

			while (resultset.next()) {
				Catalog businessCatalog = new Catalog();
				businessCatalog.setCatalogId(resultset.getInt("CATEGORY_ID"));
				businessCatalog.setCatalogName(resultset.getString("CATEGORY_NAME"));
				businessCatalog.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCatalog.setObjectTypeId(resultset.getInt("custom_object_type_id"));
				businessCatalog.setCatalogPath(resultset.getString("PARENT_CATALOG_HIERARCHY"));
				businessCatalog.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				businessCatalog.setDescription(resultset.getString("DESCRIPTION"));
				businessCatalog.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				businessCatalogList.add(businessCatalog);
			}
		} catch (NumberFormatException | SQLException e) {
			log.error("Exception Occured in getBGMCategories method with parentCategoryId " + parentCatalogId, e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
		}
		return businessCatalogList;
	}
	
	/**
	 * Lists catalogs for an asset type, by id or, when a name is given, by name. Paging applies
	 * only to the id form. The list is empty on failure.
	 */
	public static List<Catalog> getCatalogsByAssetType(int assetTypeId, String assetTypeName, int offset, int limit) {
		List<Catalog> catalogs = new ArrayList<Catalog>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement nameStatement = null;
		ResultSet resultset = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// A blank or null name selects the id-based queries; any non-blank name ignores the
			// id, offset and limit.
			if (StringUtils.isBlank(assetTypeName)) {
				// Paging needs offset ≥ 0 and limit > 0. For example, offset 0 with limit 0
				// returns the unpaged list.
				if (offset >= 0 && limit > 0) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.pagedgetBGMCategoriesByAssetTypeId");
					pstmt.setInt(1, assetTypeId);
					pstmt.setInt(2, offset);
					pstmt.setInt(3, limit);
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByAssetTypeId");
					pstmt.setInt(1, assetTypeId);
				}
				resultset = pstmt.executeQuery();
			} else {
				nameStatement = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByAssetTypeName");
				nameStatement.setString(1, assetTypeName);
				resultset = nameStatement.executeQuery();
			}
			while (resultset.next()) {
				Catalog catalog = new Catalog();
				catalog.setCatalogId(resultset.getInt("CATEGORY_ID"));
				catalog.setCatalogName(resultset.getString("CATEGORY_NAME"));
				catalog.setCatalogPath(resultset.getString("PARENT_CATALOG_HIERARCHY"));
				catalog.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				catalog.setObjectTypeId(resultset.getInt("custom_object_type_id"));
				catalog.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				catalog.setDescription(resultset.getString("DESCRIPTION"));
				catalog.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				catalogs.add(catalog);
			}
		} catch (Exception e) {
			log.error("Exception occured in Method : getBGMCatalogsByAssetType : {}" + assetTypeId, e.getMessage());
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
			ADSConnectionPool.release(nameStatement);
		}
		return catalogs;
	}
	
	/**
	 * Fetches the List of Catalogs based on the given catalog ids
	 * 
	 * @param catalogIds
	 * 
	 * @return List<Catalog>
	 */
	public static List<Catalog> getCatalogsByCatalogIds(List<Integer> catalogIds, int fillOptions, int offset, int limit) {
		List<Catalog> businessCatalogList = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		boolean isGetSubcatalog = APIConstants.isTypeFound(fillOptions, APIConstants.BGMFillOptions.SUB_CATALOGS.toInt());

		try {
			conn = ADSConnectionPool.getConnection();
			if (offset >= 0 && limit > 0) {
				if (isGetSubcatalog) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.pagedgetBGMCategoriesWithSubCatalogsByCatalogIds");
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.pagedgetBGMCategoriesByCatalogIds");
				}
			} else {
				if(isGetSubcatalog) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesWithSubCatalogsByCatalogIds");
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByCatalogIds");
				}
			}
			// The ids become one comma list, e.g. [5, 8] gives "5,8". Offset and limit are bound
			// as parameters 2 and 3 only for the paged statements.
			pstmt.setString(1, catalogIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			if(offset >= 0 && limit > 0) {
				pstmt.setInt(2, offset);
				pstmt.setInt(3, limit);
			}
			resultset = pstmt.executeQuery();
			businessCatalogList = new ArrayList<>();

			while (resultset.next()) {
				Catalog businessCatalog = new Catalog();
				businessCatalog.setCatalogId(resultset.getInt("CATEGORY_ID"));
				businessCatalog.setCatalogName(resultset.getString("CATEGORY_NAME"));
				businessCatalog.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				// Unlike the other Catalog readers here, this one takes catalogTypeId from
				// CATALOG_TYPE_ID and objectTypeId from OBJECT_TYPE_ID.
				businessCatalog.setCatalogTypeId(resultset.getInt("CATALOG_TYPE_ID"));
				businessCatalog.setCatalogPath(resultset.getString("PARENT_CATALOG_HIERARCHY"));
				businessCatalog.setObjectTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				businessCatalog.setDescription(resultset.getString("DESCRIPTION"));
				businessCatalog.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
				businessCatalogList.add(businessCatalog);
			}
		} catch (Exception e) {
			log.error("Exception Occured in getBGMCategories method with catalgIds " + ApplicationUtil.replaceCLRFString(catalogIds.toString()), e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
		}
		return businessCatalogList;
	}
	
	/**
	 * Fetches the Catalog based on the Name, parent catalog id and catalog type id
	 * 
	 * @return Catalog
	 */
	public static Catalog getCatalogByNameAndParent(String name, int parentCatalogId, int catalogTypeId) {
		Catalog businessCatalog = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategorieByNameandcatid");
			pstmt.setString(1, name);
			pstmt.setInt(2, parentCatalogId);
			pstmt.setInt(3, catalogTypeId);
			resultset = pstmt.executeQuery();
			// Only the first match is used, and null is returned when there is none.
			if (resultset.next()) {
				businessCatalog = new Catalog();
				businessCatalog.setCatalogId(resultset.getInt("CATEGORY_ID"));
				businessCatalog.setCatalogName(resultset.getString("CATEGORY_NAME"));
				businessCatalog.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCatalog.setObjectTypeId(resultset.getInt("custom_object_type_id"));
				businessCatalog.setCatalogPath(resultset.getString("PARENT_CATALOG_HIERARCHY"));
				businessCatalog.setDescription(resultset.getString("DESCRIPTION"));
				businessCatalog.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				businessCatalog.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
			}
		} catch (Exception e) {
			log.error("Exception Occured in getBGMCategoryByCategoryTypeId method with name " + ApplicationUtil.replaceCLRFString(name), e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
		}
		return businessCatalog;
	}
	
	/**
	 * Fetches the catalog by object type id and catalog id.
	 */

	public static Catalog getCatalogByObjectType(int objectTypeId, int catalogId) {
		Catalog businessCategory = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultset = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoryObjectTypeId");
			pstmt.setInt(1, objectTypeId);
			pstmt.setInt(2, catalogId);
			resultset = pstmt.executeQuery();
			// Maps a single catalog without a path or custom object type. The result is null when
			// the catalog is not of the given type.
			if (resultset.next()) {
				businessCategory = new Catalog();
				businessCategory.setCatalogId(resultset.getInt("CATEGORY_ID"));
				businessCategory.setCatalogName(resultset.getString("CATEGORY_NAME"));
				businessCategory.setParentCatalogId(resultset.getInt("PARENT_CATEGORY_ID"));
				businessCategory.setDescription(resultset.getString("DESCRIPTION"));
				businessCategory.setCatalogTypeId(resultset.getInt("OBJECT_TYPE_ID"));
				businessCategory.setAuditHistory(AuditHistoryDao.getAuditHistory(resultset.getInt("CATEGORY_ID"), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
			}
		} catch (Exception e) {
			log.error("Exception Occured in getBGMCategorie method with catalogId " + catalogId, e);
		} finally {
			ADSConnectionPool.release(resultset, pstmt, conn);
		}
		return businessCategory;
	}
	
	/**
	 * Get Catalog object Type Id
	 */
	
	public static int getCatalogObjectTypeId(int catalogId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int categoryTypeId = 0;

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getCatalogObjectTypeId");
			pstmt.setInt(1, catalogId);
			resultSet = pstmt.executeQuery();
			// Keeps the first column of the last row read. The result is 0 when no row matches or
			// the query fails.
			while (resultSet.next()) {
				categoryTypeId = resultSet.getInt(1);
			}
		} catch (Exception e) {
			log.error("Exception occurred in getCatalogTypeId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return categoryTypeId;
	}
	
	
	/*
	 * Function to get the Catalog Object Type based on Type Name 
	 * 
	 * @param 	catalogId
	 * 			typeName
	 */
	public static int getCatalogObjectTypeIdByCatalogId(int catalogId, String typeName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int categoryTypeId = 0;

		try {
			conn = ADSConnectionPool.getConnection();
			// Same last-row rule as getCatalogObjectTypeId, with the type name as a second filter.
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getcatalogobjectyypeidbycatalogid");
			pstmt.setInt(1, catalogId);
			pstmt.setString(2, typeName);
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				categoryTypeId = resultSet.getInt(1);
			}
		} catch (Exception e) {
			log.error("Exception occurred in getCatalogTypeId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return categoryTypeId;
	}
	
	/**
	 * This method adds Catalogs into the database
	 * 
	 * @param catalogs
	 * @return RequestStatus
	 */
	public final RequestStatus<Boolean> saveCatalogs (List<Catalog> catalogs) {
		RequestStatus<Boolean> requestStatus = new RequestStatus<Boolean>(false);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.insertBGMCategory");
			Catalog tmpCatalog;
			// Maps each catalog type to upper-cased names, so created ids can be matched back
			// after the batch. When two inputs of the same type differ only in case, e.g. "Sales"
			// and "SALES", only the first is kept for id assignment.
			HashMap<Integer, HashMap<String, Catalog>> categoryTypeToCategories = new HashMap<>();
			for (Catalog catalog : catalogs){
				HashMap<String, Catalog> nameAndCategory;
				if((nameAndCategory = categoryTypeToCategories.get(catalog.getCatalogTypeId())) == null) {
					nameAndCategory = new HashMap<>();
				}
				if(!nameAndCategory.containsKey(catalog.getCatalogName().toUpperCase())) {
					nameAndCategory.put(catalog.getCatalogName().toUpperCase(), catalog);
				}
				categoryTypeToCategories.put(catalog.getCatalogTypeId(), nameAndCategory);
				// Unlike insertCategory, the name and description are bound without HTML escaping.
				pstmt.setString(1, catalog.getCatalogName());
				pstmt.setInt(2, catalog.getParentCatalogId());
				pstmt.setString(3, catalog.getDescription());
				pstmt.setInt(4, catalog.getCatalogTypeId());
				pstmt.addBatch();
			}			
			// All inserts run as one batch on one statement; getGeneratedKeys is not used, so ids
			// are found by lookup below.
			int[] resultArray = pstmt.executeBatch();
			if (resultArray.length <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// Look up the created catalogs by type and name to set their generated identifiers
				List<Integer> categoryTypes = new ArrayList<Integer>(categoryTypeToCategories.keySet());
				// Reads back every catalog of the affected types on the same connection. Matching
				// ignores the parent, so when several catalogs of a type share a name, the id of
				// the last such row read is kept.
				List<Catalog> createdCategories = getCatalogsByCategoryTypeIds(categoryTypes, conn);
				HashMap<String, Catalog> nameAndCategory;
				for(Catalog catalog: createdCategories) {
					if((nameAndCategory = categoryTypeToCategories.get(catalog.getCatalogTypeId())) == null) continue;
					tmpCatalog = nameAndCategory.get(catalog.getCatalogName().toUpperCase());
					if (tmpCatalog != null) tmpCatalog.setCatalogId(catalog.getCatalogId());									
				}
			}
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Catalogs created successfully");
		} catch (SQLException e) {
			log.error("Exception occured in saveBGMCatalogs() method: {}", e.getMessage());
			requestStatus = new RequestStatus<Boolean>(false, e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(pstmt, conn);
		}
		return requestStatus;
	}
	
	/**
	 * This method updates the existing Catalogs in the database
	 * 
	 * @param catalogs
	 * @return RequestStatus
	 */
	public final RequestStatus<Boolean> updateCatalogs (List<Catalog> catalogs) {
		RequestStatus<Boolean> requestStatus = new RequestStatus<Boolean>(false);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.updateBGMCategory");
			
			// Binds parent, name, id and description in the same order as updateCategory, one
			// batch entry per catalog.
			for (Catalog catalog : catalogs){
				pstmt.setInt(1, catalog.getParentCatalogId());
				// The name is escaped, the description is not.
				pstmt.setString(2, ApplicationUtil.escapeHtmlChars(catalog.getCatalogName()));
				pstmt.setString(3, catalog.getDescription());
				pstmt.setInt(4, catalog.getCatalogId());
				pstmt.addBatch();
			}
			
			int[] resultArray = pstmt.executeBatch();
			if (resultArray.length <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Catalogs updated successfully");
				
				// After a successful batch, each catalog's proposed assets get the catalog name as
				// their path, matched by the catalog id as parent id.
				List<ProposedAsset> proposedAssets = new ArrayList<ProposedAsset>();
	  		    new ProposedAssetDao(userDetails);
	  			for (Catalog catalog : catalogs){
	  				ProposedAsset proposedAsset = new ProposedAsset();
	  				proposedAsset.setParentId(catalog.getCatalogId());
	  				proposedAsset.setPath(catalog.getCatalogName());
	  				proposedAssets.add(proposedAsset);
	  			}
	  			ProposedAssetDao.updatePathByParentId(proposedAssets);
			}
		} catch (SQLException e) {
			log.error("Exception occured in updateBGMCatalogs() method: {}", e.getMessage());
			requestStatus = new RequestStatus<Boolean>(false, e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(pstmt, conn);
		}
		return requestStatus;
	}
	
	/**
	 * This method fetches the Catalogs by different Category Type Ids.
	 * 
	 * @param categoryTypeIds
	 * @param conn
	 * @return
	 */
	private static List<Catalog> getCatalogsByCategoryTypeIds(List<Integer> categoryTypeIds, Connection conn) {
		List<Catalog> catalogs = new ArrayList<Catalog>();
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// Type ids are joined with commas: [10, 12] gives "10,12".
		String categoryTypeIdsString = categoryTypeIds.stream().map(Object::toString).collect(Collectors.joining(","));
		try {
			// A null connection is replaced by a pooled one. Either way the connection is passed
			// to releaseQuickConnection in the finally block.
			if( conn == null ) conn = ADSConnectionPool.getConnection();
			pstmt= SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByCategoryTypeIds");
			pstmt.setString(1, categoryTypeIdsString);
			resultSet=pstmt.executeQuery();
			Catalog tmpCatalog;
			while(resultSet.next()) {
				tmpCatalog = new Catalog();
				tmpCatalog.setCatalogId(resultSet.getInt("CATEGORY_ID"));
				tmpCatalog.setCatalogTypeId(resultSet.getInt("OBJECT_TYPE_ID"));
				tmpCatalog.setCatalogName(resultSet.getString("CATEGORY_NAME"));
				tmpCatalog.setParentCatalogId(resultSet.getInt("PARENT_CATEGORY_ID"));
				tmpCatalog.setDescription(resultSet.getString("DESCRIPTION"));
				catalogs.add(tmpCatalog);
			}
		} catch (Exception e) {
			log.error("Exception occured in getCatalogsByCatalogTypeId() method: {}", e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(resultSet, pstmt, conn);
		}
		return catalogs;
	}
	
	public static void saveSelectedTab(String userId, int selectedIndex, boolean isDmp)
	{
		// Picks the preference key by screen: "DMP_SELECTED_TAB" when isDmp is true, otherwise
		// "BGM_SELECTED_TAB". The tab index is stored as text.
		String component =  (isDmp)? "DMP_SELECTED_TAB" : "BGM_SELECTED_TAB";
		new DatabaseUtilDAO().insertORUpdateUserPreference(userId, component, Integer.toString(selectedIndex));
	}
}
