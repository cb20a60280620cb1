package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The userDetails field read by the instance methods is inherited rather than declared here. Those
 * methods call userDetails.getUserId() or AppSecurity.isPermitted with it, so they need an
 * instance built with a user.
 */
public class BusinessTermDao extends BaseDao{

	private static final Logger logger = LogManager.getLogger(BusinessTermDao.class.getName());

	/**
	 * Set once in each constructor from the pool's database type. True selects Oracle SQL text and
	 * paging arithmetic in the instance methods; false selects the other dialect. The "Num" filter
	 * branches call ADSConnectionPool.getDatabaseType() directly instead, which gives the same
	 * answer.
	 */
	private boolean isOracle = false;

	/**
	 * Suited to the static helpers and to instance methods that never read userDetails. The
	 * dashboard loaders, buildBusinessTermQuery and updateBusinessTerms do read it.
	 */
	public BusinessTermDao() {
		super();
		this.isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * Hands the user to BaseDao so the instance methods can bind its user id and check the
	 * com.ads.master permission against it.
	 */
	public BusinessTermDao(UserDetails userDetails) {
		super(userDetails);
		this.isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * this method is used to Insert business term into Business Terms table
	 *
	 * @param form
	 * @return status of Insert Business Term; on success the user object holds
	 *         the new business term id
	 */
	public static RequestStatus insertBusinessTerm(BusinessTermForm form) {
		// Returned as built when an exception is logged, so callers then see the RequestStatus
		// defaults. Only the zero-row branch and the generated-key branch set its fields
		// explicitly.
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Prepared with BUS_TERM_ID as the generated-key column so getGeneratedKeys below
			// yields the new id. The 26 binds that follow must stay in the column order of the
			// named insert template.
			pstm = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm", new String[] {"BUS_TERM_ID"} );

			pstm.setInt(1, form.getCatalogId());
			// The name is HTML-escaped before it is stored. isBusinessTermExists applies the same
			// transformation to its lookup value, so its duplicate check finds names stored this
			// way. insertBusinessTerms binds the name as given.
			pstm.setString(2, ApplicationUtil.escapeHtmlChars(form.getBusinessTermName()));
			// Definition and description go the other way: HTML entities are decoded, so &lt;b&gt;
			// is stored as <b>, and a null value stays null.
			pstm.setString(3, StringEscapeUtils.unescapeHtml4(form.getDefinition()));
			pstm.setString(4, StringEscapeUtils.unescapeHtml4(form.getDescription()));
			pstm.setString(5, form.getTermImage());
			pstm.setInt(6, form.getStatusId());
			pstm.setString(7, form.getAcronym());
			pstm.setString(8, form.getPublish());
			pstm.setString(9, form.getNotes());
			pstm.setInt(10, form.getDataClassificationTypeId());
			pstm.setInt(11, form.getDataObjectTypeId());
			pstm.setInt(12, form.getDataCollectionTypeId());
			pstm.setInt(13, form.getMeaningCategoryTypeId());
			// Null user-defined fields, source id and source reference are stored as empty strings
			// rather than SQL NULL. updateBusinessTerm binds the same fields without this
			// substitution.
			pstm.setString(14, (form.getUserDefinedField_1() == null ? "" : form.getUserDefinedField_1() ));
			pstm.setString(15, (form.getUserDefinedField_2() == null ? "" : form.getUserDefinedField_2() ));
			pstm.setString(16, (form.getUserDefinedField_3() == null ? "" : form.getUserDefinedField_3() ));
			pstm.setString(17, (form.getUserDefinedField_4() == null ? "" : form.getUserDefinedField_4() ));
			pstm.setString(18, (form.getUserDefinedField_5() == null ? "" : form.getUserDefinedField_5() ));
			pstm.setString(19, (form.getUserDefinedField_6() == null ? "" : form.getUserDefinedField_6() ));
			pstm.setString(20, (form.getUserDefinedField_7() == null ? "" : form.getUserDefinedField_7() ));
			pstm.setString(21, (form.getUserDefinedField_8() == null ? "" : form.getUserDefinedField_8() ));
			pstm.setString(22, (form.getUserDefinedField_9() == null ? "" : form.getUserDefinedField_9() ));
			pstm.setString(23, (form.getUserDefinedField_10() == null ? "" : form.getUserDefinedField_10() ));

			pstm.setString(24, (form.getSourceId() == null ? "" : form.getSourceId() ));
			pstm.setString(25, (form.getSourceReference() == null ? "" : form.getSourceReference() ));
			// SDI_FLAG is 'Y' only when SDI is enabled on the form and at least one association is
			// attached. Because && short-circuits, the association list is not read at all when
			// SDI is disabled.
			pstm.setString(26, ((form.isSDIenabled() && form.getSdiAssociationList().size() > 0 ? true : false) ? "Y" : "N" ) );

			// A row count of zero or less marks the insert as failed with status number -100. The
			// generated key is read only after a row was actually written.
			int count = pstm.executeUpdate();
			if (count <= 0) {
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
			} else {


				rs = pstm.getGeneratedKeys();
				// If the driver returns no generated-key row, the status is left without a success
				// flag and no SDI associations are saved.
				if (rs.next()){
					int businessTermId = rs.getInt(1);
					// The id goes both into the status user object and back into the caller's
					// form, so code holding the same form object sees the stored id afterwards.
					status.setUserObject(businessTermId);
					form.setBusinessTermId(businessTermId);
					status.setRequestSuccess(true);
					status.setStatusMessage("Business Term Created Successfully");
					// SDI associations are written after the term row because they need its new
					// id. They reuse this connection instead of taking a second one from the pool.
					if(form.isSDIenabled())
						new SdiAssociationDao().saveSdiAssociations(businessTermId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), form.getSdiAssociationList(), conn, true);
				}

			}
		} catch (Exception exception) {
			// Any failure, including one raised during the SDI save, is only logged. The term row
			// may already be written by then.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in insertBusinessTerm method with BusinessTermForm " + form), exception);
		} finally{
			// Releases the result set, statement and connection on every path, success or failure.
			ADSConnectionPool.release(rs,pstm,conn);
		}
		return status;
	}

	/**
	 * Inserts/Saves business terms into database
	 * @param terms : List<BusinessTermForm> List of business terms form details
	 */
	public final RequestStatus insertBusinessTerms(List<BusinessTermForm> terms) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Ends up as the number of batched statements or, after a partial batch failure, the
		// number with a positive update count. createStatusAndAssignIds treats anything above zero
		// as success.
		int count = 0;
		// Maps catalog id to a second map from upper-cased term name to form. The batch path
		// requests no generated keys, so after the insert the ids are recovered by reloading each
		// catalog and matching on these keys.
		HashMap<Integer, HashMap<String, BusinessTermForm>> catalogs = new HashMap<Integer, HashMap<String, BusinessTermForm>>();
		try {
			conn = ADSConnectionPool.getConnection();
			// Plain prepareStatement with no generated-key columns, unlike insertBusinessTerm,
			// which is why ids have to be matched up by name afterwards.
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.insertBusinessTerm");
			HashMap<String, BusinessTermForm> catalog = new HashMap<String, BusinessTermForm>();
			for (BusinessTermForm txRule : terms) {
				catalog = catalogs.get(txRule.getCatalogId());
				if (catalog == null) {
					catalog = new HashMap<String, BusinessTermForm>();
				}
				// Only the first form with a given upper-cased name in a catalog is kept. For
				// example, 'Revenue' and 'REVENUE' in catalog 5 share one key, so the second form
				// is still inserted but never receives its id.
				if (!catalog.containsKey(txRule.getBusinessTermName().toUpperCase())) {
					catalog.put(txRule.getBusinessTermName().toUpperCase(), txRule);
				}
				// Putting the inner map back on every pass registers a newly created one; for a
				// map that already existed it changes nothing.
				catalogs.put(txRule.getCatalogId(), catalog);

				pstm.setInt(1, txRule.getCatalogId());
				pstm.setString(2, txRule.getBusinessTermName());
				pstm.setString(3, StringEscapeUtils.unescapeHtml4(txRule.getDefinition()));
				pstm.setString(4, StringEscapeUtils.unescapeHtml4(txRule.getDescription()));
				pstm.setString(5, txRule.getTermImage());
				pstm.setInt(6, txRule.getStatusId());
				pstm.setString(7, txRule.getAcronym());
				pstm.setString(8, txRule.getPublish());
				pstm.setString(9, txRule.getNotes());
				pstm.setInt(10, txRule.getDataClassificationTypeId());
				pstm.setInt(11, txRule.getDataObjectTypeId());
				pstm.setInt(12, txRule.getDataCollectionTypeId());
				pstm.setInt(13, txRule.getMeaningCategoryTypeId());
				pstm.setString(14, (txRule.getUserDefinedField_1() == null ? "" : txRule.getUserDefinedField_1()));
				pstm.setString(15, (txRule.getUserDefinedField_2() == null ? "" : txRule.getUserDefinedField_2()));
				pstm.setString(16, (txRule.getUserDefinedField_3() == null ? "" : txRule.getUserDefinedField_3()));
				pstm.setString(17, (txRule.getUserDefinedField_4() == null ? "" : txRule.getUserDefinedField_4()));
				pstm.setString(18, (txRule.getUserDefinedField_5() == null ? "" : txRule.getUserDefinedField_5()));
				pstm.setString(19, (txRule.getUserDefinedField_6() == null ? "" : txRule.getUserDefinedField_6()));
				pstm.setString(20, (txRule.getUserDefinedField_7() == null ? "" : txRule.getUserDefinedField_7()));
				pstm.setString(21, (txRule.getUserDefinedField_8() == null ? "" : txRule.getUserDefinedField_8()));
				pstm.setString(22, (txRule.getUserDefinedField_9() == null ? "" : txRule.getUserDefinedField_9()));
				pstm.setString(23, (txRule.getUserDefinedField_10() == null ? "" : txRule.getUserDefinedField_10()));
				pstm.setString(24, (txRule.getSourceId() == null ? "" : txRule.getSourceId()));
				pstm.setString(25, (txRule.getSourceReference() == null ? "" : txRule.getSourceReference()));
				// The flag is 'Y' when the form carries associations and its own SDI flag is set.
				// The associations themselves are not saved by this batch method.
				pstm.setString(26, ((txRule.getSdiAssociationList().size() > 0 && txRule.isSdiFlag()) ? "Y" : "N" ));
				// Every form joins one batch, so nothing reaches the database until executeBatch
				// runs after the loop.
				pstm.addBatch();
			}

			// results.length counts the batched statements whatever each entry reports, whether a
			// row count or Statement.SUCCESS_NO_INFO.
			int results[] = pstm.executeBatch();
			count = results.length;
		}catch (BatchUpdateException e) {
			// On a partial failure only entries with a positive update count are counted, so
			// update counts [1, 1, -3] give count 2. Drivers may stop at the first failing
			// statement, in which case the array is shorter than the batch.
			count = 0;
			int[] updateCounts = e.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] > 0)
					count++;
			}
			logger.error("Batch update exception occurred: " + e.getMessage());

		} catch (Exception exception) {
			// Any other failure leaves count at 0, which createStatusAndAssignIds turns into the
			// 'Create failed!' status with number -100.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in insertBusinessTerms method with BusinessTermForms " + terms), exception);
		}finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		// Runs after this method's connection is released; the id lookup opens its own connection
		// through getBusinessTermsByCatalogIds.
		return createStatusAndAssignIds(count, catalogs);
	}

	/**
	 * Builds the batch insert's status and writes stored ids back into the submitted forms. With
	 * count above zero it reloads every term of each touched catalog and assigns the BUS_TERM_ID
	 * of the row whose catalog and upper-cased name match a submitted form. Any stored row with
	 * that catalog and name supplies the id, whether or not this batch wrote it.
	 */
	private RequestStatus createStatusAndAssignIds(int count, HashMap<Integer, HashMap<String, BusinessTermForm>> catalogs) {
		RequestStatus status = new RequestStatus<>();
		if (count <= 0) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
		} else {
			// Need to set termIDs object
			List<Integer> catalogIds = new ArrayList<Integer>(catalogs.keySet());
			// startRow 0 and pageSize 0 select the unpaged query, and audit history is skipped
			// because only ids and names are needed. Each returned row still triggers a
			// getSdiAssociations call inside that method.
			List<BusinessTermVo> businessterms = getBusinessTermsByCatalogIds(catalogIds, false, 0, 0);

			HashMap<String, BusinessTermForm> catalog;
			BusinessTermForm term;
			for (BusinessTermVo businesstermDet : businessterms) {
				catalog = catalogs.get(businesstermDet.getCatalogId());
				if (catalog != null) {
					// Names are upper-cased on both sides here, matching how the keys were stored
					// in insertBusinessTerms.
					term = catalog.get(businesstermDet.getBusinessTermName().toUpperCase());
					if (term != null)
						term.setBusinessTermId(businesstermDet.getBusinessTermId());
				}
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Business Terms Created Successfully");
		}
		return status;
	}

	/**
	 * retrieves list of business terms available in Business Terms table
	 *
	 * @param catalogIds
	 * @return list of business terms
	 */
	public static List<BusinessTermVo> getBusinessTermsByCatalogIds(List<Integer> catalogIds, boolean loadAuditHistory, int startRow, int pageSize) {
		// Returned even after a failure, so rows mapped before an exception remain and a partial
		// list is possible.
		List<BusinessTermVo> businesstermList = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			StringBuilder catalogidpredicate  = new StringBuilder();
			String query = "";
			// A negative startRow or a non-positive pageSize picks the unpaged template with the
			// ids spliced into the SQL text. Otherwise the paged template receives the ids as a
			// bound string.
			if (startRow < 0 || pageSize <= 0) {
				query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinesstermbycatalogids");
				// Ids go into IN lists of at most 999 values, under Oracle's limit of 1000
				// expressions per IN list. 1500 ids, for example, give ' (first 999 ids) OR
				// bt.category_id in (remaining 501 ids)'. Only Integer values reach the SQL text,
				// as list.toString() without brackets, such as '4, 9'. An empty id list replaces
				// the placeholder with an empty string.
				List<List<Integer>> partitions = Lists.partition(catalogIds, 999);
				int lstCount = 0;
				for (List<Integer> lst : partitions) {
					if (lstCount == 0)
						catalogidpredicate.append(" (").append(lst.toString().replace("[", "").replace("]", "")).append(')');
					else
						catalogidpredicate.append(" OR bt.category_id in (").append(lst.toString().replace("[", "").replace("]", "")).append(')');
					lstCount++;
				}
				query = query.replace("%CATALOGIDS%", catalogidpredicate.toString());
				pstm = conn.prepareStatement(query);
			} else {
				query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.bgmcategorydao.paginationgetbusinesstermsbycatalogids");
				pstm = conn.prepareStatement(query);
				// The paged template takes all ids as one comma-joined string parameter such as
				// '4,9,12', rather than one placeholder per id, followed by startRow and pageSize.
				pstm.setString(1, StringUtils.join(catalogIds, ","));
				pstm.setInt(2, startRow);
				pstm.setInt(3, pageSize);
			}

			if(pstm == null) {
				throw new RuntimeException("Invalid pstm");
			}
			rs = pstm.executeQuery();
			// One SdiAssociationDao serves all rows, but getSdiAssociations is still called once
			// per row. With loadAuditHistory true, AuditHistoryDao.getAuditHistory is also called
			// once per row, so cost grows with the number of terms returned.
			SdiAssociationDao dao = new SdiAssociationDao();
			while (rs.next()) {
				BusinessTermVo businessterm = new BusinessTermVo();

				businessterm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				businessterm.setCatalogId(rs.getInt("CATEGORY_ID"));
				businessterm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
				businessterm.setDefinition(rs.getString("DEFINITION"));
				businessterm.setDescription(rs.getString("DESCRIPTION"));
				businessterm.setStatusId(rs.getInt("STATUS"));
				businessterm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
				businessterm.setAcronym(rs.getString("ACRONYM"));
				businessterm.setPublish(rs.getString("PUBLISH"));
				// 'Y' or 'y' marks the term valid; any other value, including NULL, gives false.
				businessterm.setValid("Y".equalsIgnoreCase(rs.getString("VALID")));
				businessterm.setNotes(rs.getString("NOTES"));
				businessterm.setTermImage(rs.getString("TERM_IMAGE"));
				businessterm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
				businessterm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
				businessterm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
				businessterm.setTermHierarchy(rs.getString("ParentNames"));
				// NULL user-defined columns become empty strings, so callers receive non-null
				// values for all ten fields.
				businessterm.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessterm.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessterm.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessterm.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessterm.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessterm.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessterm.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessterm.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessterm.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessterm.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));

				// Audit history is loaded per row only when requested; createStatusAndAssignIds
				// passes false.
				if(loadAuditHistory)
					businessterm.setAuditHistory(AuditHistoryDao.getAuditHistory(rs.getInt("BUS_TERM_ID"),Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));

				businessterm.setSourceId(rs.getString("SOURCE_ID"));
				businessterm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
				businessterm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
				// Only an exact uppercase 'Y' sets the SDI flag.
				businessterm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessterm.setSdiAssociationList(dao.getSdiAssociations(businessterm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),null,false));
				businessterm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
				businesstermList.add(businessterm);
			}

		} catch (Exception ex) {
			// The catalog id list is written into the log message, escaped for Java string syntax.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getBusinessTerms method with catalogIds " + catalogIds), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return businesstermList;
	}

	/**
	 * this method is used to Update an Existing business term into Business
	 * Terms table
	 *
	 * @param form
	 * @return status of Update Business Term; on success the user object holds
	 *         the business term id
	 */
	public static RequestStatus updateBusinessTerm(BusinessTermVo form, boolean sdiAsMap) {
		// Success is set only when the update touches a row. A missing id or an exception leaves
		// the status as constructed.
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstm = null;

		try {
			conn = ADSConnectionPool.getConnection();
			// A rename is detected only when an old name is supplied and differs from the new one
			// by case-sensitive comparison, for example 'Client' to 'Customer'. The reset below
			// binds 0 for this term, and the AI vectors are then resynchronised for it, all on the
			// same connection before the main update.
			if(!ApplicationUtil.isNullOrEmpty(form.getOldBusinessTermName(), true) && !form.getBusinessTermName().equals(form.getOldBusinessTermName()))
			{
				// reset the AI match status of the renamed term
				pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus");
				pstm.setInt(1, 0);
				pstm.setInt(2, form.getBusinessTermId());
				pstm.executeUpdate();
				ConnectionHolder2 connectionHolder2 = new ConnectionHolder2();
				List<Integer> objectIds = new ArrayList<>();
				objectIds.add(form.getBusinessTermId());
				connectionHolder2.syncAiVectors(objectIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), conn, true);
				// Releases only this statement so the variable can hold the update statement next;
				// the connection stays open for the rest of the method.
				ADSConnectionPool.release(null, pstm);
			}
			// The update template takes 27 parameters, the last being the term id. Its bind order
			// differs from the insert template's, so each method must follow its own template.
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			pstm.setInt(1, form.getCatalogId());
			// Uses the same name escaping and HTML decoding as insertBusinessTerm, so both write
			// paths store text the same way.
			pstm.setString(2, ApplicationUtil.escapeHtmlChars(form.getBusinessTermName()));
			pstm.setString(3, StringEscapeUtils.unescapeHtml4(form.getDefinition()));
			pstm.setString(4, StringEscapeUtils.unescapeHtml4(form.getDescription()));
			String sAcronymValue = form.getAcronym();
			// The acronym is normalised to 'Y' for '1', 'y' or 'Y', and to 'N' for anything else,
			// including null or 'true'.
			String sAcronymResult = ("1".equalsIgnoreCase(sAcronymValue) || "Y".equalsIgnoreCase(sAcronymValue)) ? "Y" : "N";
			pstm.setString(5, sAcronymResult);
			// Publish is 'Y' only for 'y' or 'Y'; null and any other value store 'N'.
			pstm.setString(6, ("Y".equalsIgnoreCase(form.getPublish()) ? "Y" : "N") );
			pstm.setString(7, form.getNotes());
			pstm.setInt(8, form.getStatusId());
			pstm.setInt(9, form.getDataClassificationTypeId());
			pstm.setString(10, form.getTermImage());
			pstm.setInt(11, form.getDataObjectTypeId());
			pstm.setInt(12, form.getDataCollectionTypeId());
			pstm.setInt(13, form.getMeaningCategoryTypeId());
			// User-defined fields, source id and source reference are bound as given, without the
			// null-to-empty substitution insertBusinessTerm performs.
			pstm.setString(14, form.getUserDefinedField_1());
			pstm.setString(15, form.getUserDefinedField_2());
			pstm.setString(16, form.getUserDefinedField_3());
			pstm.setString(17, form.getUserDefinedField_4());
			pstm.setString(18, form.getUserDefinedField_5());
			pstm.setString(19, form.getUserDefinedField_6());
			pstm.setString(20, form.getUserDefinedField_7());
			pstm.setString(21, form.getUserDefinedField_8());
			pstm.setString(22, form.getUserDefinedField_9());
			pstm.setString(23, form.getUserDefinedField_10());
			pstm.setString(24, form.getSourceId());
			pstm.setString(25, form.getSourceReference());
			// Same SDI_FLAG rule as the insert: 'Y' needs SDI enabled and a non-empty association
			// list.
			pstm.setString(26, ((form.isSDIenabled() && form.getSdiAssociationList().size() > 0 ? true : false) ? "Y" : "N" ) );
			pstm.setInt(27, form.getBusinessTermId());

			// A zero count, from an id that matches no row, leaves the status without success and
			// skips the SDI save.
			int count = pstm.executeUpdate();
			if (count > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Business Term Updated Successfully");
				status.setUserObject(form.getBusinessTermId());

				// SDI associations are saved only after a successful update and only when the form
				// has SDI enabled.
				if(form.isSDIenabled())
				{
					// With sdiAsMap, the list is wrapped in a one-entry map keyed by the term id
					// and saved through saveSdiAssociationMap, which is skipped when the list is
					// empty. Without sdiAsMap, saveSdiAssociations is called with the list even
					// when it is empty.
					if (sdiAsMap) {
						Map sdiAssocs = new HashMap<>();
						if (!form.getSdiAssociationList().isEmpty()) {
							List sdiListForBT = form.getSdiAssociationList();
							sdiAssocs.put(form.getBusinessTermId(), sdiListForBT);
						}
						if(!sdiAssocs.isEmpty())
						{
							SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
							sdiAssociationDao.saveSdiAssociationMap(sdiAssocs, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
								conn, true);
						}
					}
					else
						new SdiAssociationDao().saveSdiAssociations(form.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), form.getSdiAssociationList(), conn, true);
				}
			}

		} catch (Exception ex) {
			StringBuilder strbuild = new StringBuilder();
			strbuild.append("Exception Occured in updateBusinessTerm method with BusinessTermForm ");
			strbuild.append(form);
			// The log message includes the form's toString, escaped for Java string syntax.
			logger.error(ApplicationUtil.escapeJava(strbuild.toString()), ex);
		} finally {
			// No result set is opened on this path, so only the statement and connection are
			// released.
			ADSConnectionPool.release(null, pstm, conn);
		}
		return status;
	}

	/**
	 * Updates multiple business terms, records their history and workflow
	 * action and saves their SDI associations
	 *
	 * @param termDetails
	 */
	public final RequestStatus updateBusinessTerms(List<BusinessTermVo> termDetails, boolean useAssetAudit, boolean sdiAsMap) {
		// Success is set after the batch, history and workflow steps and before SDI saving. A
		// failure during the SDI step is therefore logged while the returned status already
		// reports success.
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstm = null;

		// Used only by the per-term SDI path taken when sdiAsMap is false.
		SdiAssociationDao sdiAsscDao= new SdiAssociationDao();
		try {
			conn = ADSConnectionPool.getConnection();
			// termIds and historyFormList are filled in the same loop as the batch, so their order
			// matches termDetails.
			List<Integer> termIds = new ArrayList<Integer>(termDetails.size());
			List<HistoryForm> historyFormList = new ArrayList<HistoryForm>(termDetails.size());
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.updateBusinessTerm");
			for (BusinessTermVo form : termDetails) {
				pstm.setInt(1, form.getCatalogId());
				// Unlike updateBusinessTerm, the name is bound here without HTML escaping.
				pstm.setString(2, form.getBusinessTermName());
				pstm.setString(3, StringEscapeUtils.unescapeHtml4(form.getDefinition()));
				pstm.setString(4, StringEscapeUtils.unescapeHtml4(form.getDescription()));
				String sAcronymValue = form.getAcronym();
				String sAcronymResult = ("1".equalsIgnoreCase(sAcronymValue) || "Y".equalsIgnoreCase(sAcronymValue)) ? "Y" : "N";
				pstm.setString(5, sAcronymResult);
				pstm.setString(6, "N");//Default the PUBLISH to not changed on Update
				pstm.setString(7, form.getNotes());
				pstm.setInt(8, form.getStatusId());
				pstm.setInt(9, form.getDataClassificationTypeId());
				pstm.setString(10, form.getTermImage());
				pstm.setInt(11, form.getDataObjectTypeId());
				pstm.setInt(12, form.getDataCollectionTypeId());
				pstm.setInt(13, form.getMeaningCategoryTypeId());
				pstm.setString(14, form.getUserDefinedField_1());
				pstm.setString(15, form.getUserDefinedField_2());
				pstm.setString(16, form.getUserDefinedField_3());
				pstm.setString(17, form.getUserDefinedField_4());
				pstm.setString(18, form.getUserDefinedField_5());
				pstm.setString(19, form.getUserDefinedField_6());
				pstm.setString(20, form.getUserDefinedField_7());
				pstm.setString(21, form.getUserDefinedField_8());
				pstm.setString(22, form.getUserDefinedField_9());
				pstm.setString(23, form.getUserDefinedField_10());
				pstm.setString(24, form.getSourceId());
				pstm.setString(25, form.getSourceReference());
				// SDI_FLAG comes from the form's own flag alone, without the association-list
				// check the single-term update makes.
				pstm.setString(26, (form.isSdiFlag() ? "Y" : "N" ) );
				pstm.setInt(27, form.getBusinessTermId());
				pstm.addBatch();
				termIds.add(form.getBusinessTermId());

				// fill history
				HistoryForm historyForm = new HistoryForm();
				// One 'updated' history entry per term. Its description is the form's toString
				// with every occurrence of 'null' deleted, so 'notes=null, acronym=Y' becomes
				// 'notes=, acronym=Y'.
				historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_UPDATED);
				historyForm.setHistoryDescription(form.toString().replaceAll("null", ""));
				historyForm.setObjectId(form.getBusinessTermId());
				historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				// Chooses the user id for the history entry from the term's audit history or from
				// the current user, according to useAssetAudit. This reads userDetails, so the DAO
				// must have been built with a user.
				ApplicationUtil.setUserIdUsingAssetAudit(useAssetAudit,
						historyForm, form.getAuditHistory(), userDetails.getUserId(), true);
				historyFormList.add(historyForm);
			}

			// An empty termDetails list gives an empty result array. History, workflow and SDI
			// steps are then skipped and the status is left without success.
			int results[] = pstm.executeBatch();
			if (results.length > 0) {
				// History rows and the UPDATED workflow action for every term in the list are
				// written on the same connection as the batch.
				AuditHistoryDao.saveHistory(historyFormList, conn, true, useAssetAudit);
				// Update the Workflow action as Updated
				WorkflowNodeService.performAction(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED, conn, true);
				status.setRequestSuccess(true);
				status.setStatusMessage("Business Terms Updated Successfully");


				// Map mode gathers every non-empty association list into one map keyed by term id
				// and saves it in a single call. List mode calls saveSdiAssociations once for each
				// term whose list is non-null and non-empty.
				if(sdiAsMap) {
					Map sdiAssocs = new HashMap<>();

					for (BusinessTermVo f: termDetails) {
						BusinessTermVo form = f;
						// Fill SDI Associations
						if (!form.getSdiAssociationList().isEmpty()) {
							List sdiListForBT = form.getSdiAssociationList();
							sdiAssocs.put(form.getBusinessTermId(), sdiListForBT);
						}
					}

					// Save all SDI associations
					if(!sdiAssocs.isEmpty())
					{
						SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
						sdiAssociationDao.saveSdiAssociationMap(sdiAssocs, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
							conn, true);
					}
				}
				else {
					for (BusinessTermVo form : termDetails) {
						if (form.getSdiAssociationList() != null && !form.getSdiAssociationList().isEmpty()) {
							sdiAsscDao.saveSdiAssociations(form.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), form.getSdiAssociationList(), conn, true);
						}
					}
				}
			}
		}catch (Exception ex) {
			// Errors are logged together with the whole term list. The method issues no commit or
			// rollback, so what persists depends on the connection's commit mode.
			StringBuilder strbuild = new StringBuilder();
			strbuild.append("Exception Occured in updateBusinessTerms method with BusinessTermForms ");
			strbuild.append(termDetails);
			logger.error(ApplicationUtil.escapeJava(strbuild.toString()), ex);
		}finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		return status;
	}

	/**
	 * retrieves a Business Term object by its business term id
	 *
	 * @param businessTermId id of the business term
	 * @return the business term, or null if not found
	 */
	public static BusinessTermVo getBusinessTerm(int businessTermId) {
		// Stays null when no row matches or an SQLException occurs, so callers must check for
		// null.
		BusinessTermVo businessterm = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			// When DI ratings are available, the template gains a RATING column and a LEFT JOIN
			// whose extra ? takes the term object type id. Otherwise both placeholders become
			// empty strings.
			final String sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinessterm").replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BR.RATING," : "").replace("%BUPRATINGJOINPREDICATE%",  ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?" : "");

			pstm = connection.prepareStatement(sqlQuery);


			// The rating join's placeholder comes before the id in the SQL, so the id is parameter
			// 2 with ratings and parameter 1 without them.
			int paramIdx = 0;
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			pstm.setInt(++paramIdx, businessTermId);

			rs = pstm.executeQuery();
			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
			if (rs.next()) {
				businessterm = new BusinessTermVo();
				businessterm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				businessterm.setCatalogId(rs.getInt("CATEGORY_ID"));
				businessterm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
				businessterm.setDefinition(rs.getString("DEFINITION"));
				businessterm.setDescription(rs.getString("DESCRIPTION"));
				businessterm.setStatusId(rs.getInt("STATUS"));
				businessterm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
				businessterm.setAcronym(rs.getString("ACRONYM"));
				businessterm.setPublish(rs.getString("PUBLISH"));
				businessterm.setValid("Y".equalsIgnoreCase(rs.getString("VALID")));
				businessterm.setNotes(rs.getString("NOTES"));
				businessterm.setTermImage(rs.getString("TERM_IMAGE"));
				businessterm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
				businessterm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
				businessterm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
				businessterm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessterm.setTermHierarchy(rs.getString("ParentNames"));
				businessterm.setUserDefinedField_1(rs.getString("USER_DEFINED_1") == null ? "" : rs.getString("USER_DEFINED_1"));
				businessterm.setUserDefinedField_2(rs.getString("USER_DEFINED_2") == null ? "" : rs.getString("USER_DEFINED_2"));
				businessterm.setUserDefinedField_3(rs.getString("USER_DEFINED_3") == null ? "" : rs.getString("USER_DEFINED_3"));
				businessterm.setUserDefinedField_4(rs.getString("USER_DEFINED_4") == null ? "" : rs.getString("USER_DEFINED_4"));
				businessterm.setUserDefinedField_5(rs.getString("USER_DEFINED_5") == null ? "" : rs.getString("USER_DEFINED_5"));
				businessterm.setUserDefinedField_6(rs.getString("USER_DEFINED_6") == null ? "" : rs.getString("USER_DEFINED_6"));
				businessterm.setUserDefinedField_7(rs.getString("USER_DEFINED_7") == null ? "" : rs.getString("USER_DEFINED_7"));
				businessterm.setUserDefinedField_8(rs.getString("USER_DEFINED_8") == null ? "" : rs.getString("USER_DEFINED_8"));
				businessterm.setUserDefinedField_9(rs.getString("USER_DEFINED_9") == null ? "" : rs.getString("USER_DEFINED_9"));
				businessterm.setUserDefinedField_10(rs.getString("USER_DEFINED_10") == null ? "" : rs.getString("USER_DEFINED_10"));
				// Audit history comes from BusinessGlossaryDao on every lookup, and SDI
				// associations come from a further getSdiAssociations call below.
				businessterm.setAuditHistory(BusinessGlossaryDao.getBusinessObjectAuditHistory(rs.getInt("BUS_TERM_ID"), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
				businessterm.setSourceId(rs.getString("SOURCE_ID"));
				businessterm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
				businessterm.setSdiAssociationList(sdiAssociationDao.getSdiAssociations(businessterm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),null,false));
				businessterm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
				businessterm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
				// A NULL rating becomes 0.0 and a stored value is parsed as a double, while -1
				// signals that ratings are not available at all. A non-numeric rating throws
				// NumberFormatException, which the SQLException catch below does not handle.
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)
					businessterm.setRating(rs.getString("RATING") == null ? 0d : Double.parseDouble(rs.getString("RATING")));
				else
					businessterm.setRating(-1);
			}

		} catch (SQLException sqlEx) {
			// Only SQLException is caught. Runtime exceptions leave the method after the finally
			// block has released the resources.
			logger.error("Exception Occured in method getBusinessTerm during getting a Business Term ", sqlEx);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}

		return businessterm;
	}

	/**
	 * retrieves the business terms of the catalog of the given business term,
	 * filtered by the search criteria and paged
	 *
	 * @return list of business terms
	 */
	public final List<BusinessTermForm> getHierarchyBusinessTerms(Connection connection, boolean closeConnection, int pageSize, long startRow, BusinessTermForm sourceBusinessTerm, JSONObject searchCriteia, JSONObject options) {
		// Filled in result-set order and returned even when a later enrichment step fails. In that
		// case earlier enrichments stay applied and later ones are missing.
		List<BusinessTermForm> businesstermList = new ArrayList<BusinessTermForm>();

		// Defaults: SDI associations load unless loadSDI is false. Workflow status, key values,
		// associations, tags, compact view and asset audit stay off unless requested.
		boolean loadCompactView = false, loadWorkflowStatus = false,
				loadKeyValues = false, loadAssociations = false,
				loadTags = false, loadSdi = true, useAssetAudit = false;

		// Bound as the second SQL parameter; it is 1 unless options carry loadCatalogOwnObjects.
		int loadCatalogObjects = 1;

		// Options are read before the try block. A value that getBoolean or getInt cannot convert
		// therefore throws JSONException straight to the caller.
		if (options != null) {
			if (options.has("compactview")) {
				loadCompactView = options.getBoolean("compactview");
			}
			if (options.has("loadWorkflowStatus")) {
				loadWorkflowStatus = options.getBoolean("loadWorkflowStatus");
			}
			if (options.has("loadKeyValues")) {
				loadKeyValues = options.getBoolean("loadKeyValues");
			}
			if (options.has("loadCatalogOwnObjects")) {
				loadCatalogObjects = options.getInt("loadCatalogOwnObjects");
			}
			if (options.has("loadAssociationsObjects")) {
				loadAssociations = options.getBoolean("loadAssociationsObjects");
			}
			if (options.has("loadTags")) {
				loadTags = options.getBoolean("loadTags");
			}
			if (options.has("loadSDI")) {
				loadSdi = options.getBoolean("loadSDI");
			}
			if (options.has("useAssetAudit")) {
				useAssetAudit = options.getBoolean("useAssetAudit");
			}
		}

		// searchCriteia must be non-null here: the predicate builders tolerate null, but the code
		// below calls has on it directly.
		Pair<String, List<Object>> searchCriteriaPredicate = getStaticQueryPredicate(searchCriteia, loadCompactView);
		Pair<String, List<Object>> filterPredicate = getExtendedQueryPredicate(searchCriteia, loadCompactView);

		Pair<String, List<Object>> hierarchyPredicate = Pair.of("", new ArrayList<Object>());
		// Extended-property filters become a subquery of matching ids, joined below as MATCHIDS,
		// so a term is listed only if it satisfies every extended filter.
		boolean isCustomFilterEnabled = !filterPredicate.getLeft().isEmpty();
		if (isCustomFilterEnabled) {
			String customfilterquery = "SELECT BUS_TERM_ID ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID IN (" + filterPredicate.getLeft() + ")";
			hierarchyPredicate = Pair.of(customfilterquery, filterPredicate.getRight());
		}

		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// With closeConnection true, a passed connection is used and left open for the caller.
			// Otherwise a connection is taken from the pool, replacing any passed in, and released
			// in the finally block.
			if (connection == null || !closeConnection) {
				connection = ADSConnectionPool.getConnection();
			}

			StringBuilder sql_param = new StringBuilder();

			final String sqlQuery;
			// A non-empty status on the source term selects the status-filtered template, which
			// takes one extra parameter bound after the rating type id. A 'parentnames' criterion
			// selects the parentpath variant of either template.
			if (sourceBusinessTerm.getStatus() != null && !"".equals(sourceBusinessTerm.getStatus())) {
				final String sql = searchCriteia.has("parentnames") ? "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria.parentpath" : "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatusbycriteria";
				sqlQuery = SqlQueryLoader.getQuery(sql);
			} else {
				final String sql= searchCriteia.has("parentnames") ? "com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria.parentpath" : "com.ads.businessglossary.dao.businessglossarydao.getallheirarchybusinesstermsbycategoryidbycriteria";
				sqlQuery = SqlQueryLoader.getQuery(sql);
			}

			// The range join adds four parameters: object type, history type and the two
			// timestamps. They must be bound after the status and before the hierarchy parameters.
			final String BUTPRATINGJOINPREDICATE = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
			final String MODIFIED_DATE_RANGE_PREDICATE = " INNER JOIN RM_HISTORY RH on BT.BUS_TERM_ID=RH.OBJECTID AND RH.OBJECTTYPEID = ? AND RH.HISTORYTYPEID= ? AND RH.HISTORYDATESTAMP between ? and ?  ";
			String query = sqlQuery.replace("%BUPRATINGPREDICATE%",  ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%",  ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ?  BUTPRATINGJOINPREDICATE : "");

			String joinQuery = searchCriteia.has("range") ? MODIFIED_DATE_RANGE_PREDICATE + sql_param.toString() : sql_param.toString();


			// When present, the date-range join comes before the MATCHIDS join in the replaced
			// text, matching the bind order below.
			query = query.replace("%JOINPREDICATE%", joinQuery + (hierarchyPredicate.getLeft().isEmpty() ? "" : "INNER JOIN (" + hierarchyPredicate.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID"));

			// The static predicate qualifies sdi_description with svc.; for the parentpath variant
			// that prefix is removed before the predicate is spliced in.
			String searchCriteriaPredicateLeft = StringUtils.isNotEmpty(searchCriteriaPredicate.getLeft()) && searchCriteia.has("parentnames") ? searchCriteriaPredicate.getLeft().replace("svc.sdi_description","sdi_description"):searchCriteriaPredicate.getLeft();
			query = query.replace("%QUERYPREDICATE%", StringUtils.isEmpty(searchCriteriaPredicate.getLeft()) ? "" : "WHERE " + searchCriteriaPredicateLeft);

			final String sqlPageQuery;
			// pageSize 0 removes paging and its two parameters. Oracle pages with BETWEEN on the
			// SLNO column; the other dialect orders by name and id and uses OFFSET/FETCH.
			if (this.isOracle) {
				sqlPageQuery = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			} else {
				sqlPageQuery = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
			}

			pstm = connection.prepareStatement(sqlPageQuery);

			// Bind order follows the placeholder order of the assembled SQL: catalog id,
			// loadCatalogObjects, then the term type id twice, the rating type id if ratings
			// exist, the status if present, four range values if present, hierarchy parameters,
			// search parameters and finally paging. Changing a template means changing this
			// sequence too.
			int paramIdx = 0;
			pstm.setInt(++paramIdx, sourceBusinessTerm.getCatalogId());
		    pstm.setInt(++paramIdx, loadCatalogObjects);
			pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			if (sourceBusinessTerm.getStatus() != null && !"".equals(sourceBusinessTerm.getStatus())) {
				pstm.setString(++paramIdx, sourceBusinessTerm.getStatus());
			}

			if (searchCriteia.has("range")){
				pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pstm.setInt(++paramIdx, DatabaseUtil.HISTORY_TYPE_CREATED);
				// range holds two values separated by a comma: the first feeds the lower BETWEEN
				// bound and the second the upper. A value without a comma throws
				// ArrayIndexOutOfBoundsException, which the outer catch turns into an empty list.
				pstm.setTimestamp(++paramIdx, DateFormatUtil.getTimeStampWithoutTime(searchCriteia.getString("range").split(",")[0]));
				pstm.setTimestamp(++paramIdx, DateFormatUtil.getNextDayTimeStampWithoutTime(searchCriteia.getString("range").split(",")[1]));
			}

			if (!hierarchyPredicate.getRight().isEmpty()) {
				final List<Object> params = hierarchyPredicate.getRight();
				for (int i=0; i<params.size(); i++) {
					final Object param = params.get(i);
					// Integer parameters bind with setInt; everything else is bound as its
					// String.valueOf text.
					if (param instanceof Integer) {
						pstm.setInt(++paramIdx, (Integer)param);
					} else {
						pstm.setString(++paramIdx, String.valueOf(param));
					}
				}
			}

			if (!searchCriteriaPredicate.getRight().isEmpty()) {
				final List<Object> params = searchCriteriaPredicate.getRight();
				for (int i=0; i<params.size(); i++) {
					final Object param = params.get(i);
					if (param instanceof Integer) {
						pstm.setInt(++paramIdx, (Integer)param);
					} else {
						pstm.setString(++paramIdx, String.valueOf(param));
					}
				}
			}

			if (pageSize != 0)
			{
				// Oracle BETWEEN bounds: startRow 0 gives 0 to pageSize, and a positive startRow
				// gives startRow+1 to startRow+pageSize. For example, startRow 20 with pageSize 10
				// binds 21 and 30, and startRow 0 binds 0 and 10. The other dialect binds startRow
				// as OFFSET and pageSize as FETCH NEXT.
				long startRowInPage = this.isOracle ? (startRow == 0 ? 0 : (startRow < 0 ? startRow-1 : startRow+1)) : startRow;
				pstm.setLong(++paramIdx, startRowInPage);
				if (this.isOracle) {
					long rowNumTopLimit = startRow == 0 ? startRowInPage+pageSize : startRowInPage+pageSize-1;
					pstm.setLong(++paramIdx, rowNumTopLimit);
				} else {
					pstm.setLong(++paramIdx, pageSize);
				}
			}

			rs = pstm.executeQuery();
			// Helper services are created only when at least one row came back; with no rows the
			// empty list is returned without any enrichment.
			if (rs.next()) {
				BusinessTermForm businessTerm = null;

				WorkflowStatusService workflowService = new WorkflowStatusService(null);
				KeyValueManager keyValueManager = new KeyValueManager();
				TagService2 tagService = new TagService2();

				do {
					businessTerm = new BusinessTermForm();

					// rowCount takes the SLNO value, the same column the Oracle paging filter
					// compares.
					businessTerm.setRowCount(rs.getInt("SLNO"));
					businessTerm.setCatalogId(rs.getInt("CATEGORY_ID"));
					businessTerm.setCategoryName(rs.getString("CATEGORY_NAME"));
					businessTerm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					businessTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					businessTerm.setDefinition(rs.getString("DEFINITION"));
					businessTerm.setDescription(rs.getString("DESCRIPTION"));
					businessTerm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
					if(loadSdi)
					businessTerm.setSdiAssociationList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
					// Display names for status and the type columns come from MastersBag lookups
					// keyed by the stored id text; the numeric ids are kept alongside them.
					businessTerm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS")));
					businessTerm.setStatusId(rs.getInt("STATUS"));
					businessTerm.setDataCollectionType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") +""));
					businessTerm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
					businessTerm.setAcronym(rs.getString("ACRONYM"));

					businessTerm.setPublish(rs.getString("PUBLISH"));
					// Only lowercase 'y' marks the term valid in this method.
					businessTerm.setValid("y".equals(rs.getString("VALID")));
					businessTerm.setNotes(rs.getString("NOTES"));
					businessTerm.setTermImage(rs.getString("TERM_IMAGE"));
					businessTerm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
					businessTerm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
					businessTerm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
					businessTerm.setDataObjectType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") +""));
					businessTerm.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") +""));
					businessTerm.setMeaningCategoryType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") +""));
					businessTerm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
					businessTerm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
					businessTerm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
					businessTerm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
					businessTerm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
					businessTerm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
					businessTerm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
					businessTerm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
					businessTerm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
					businessTerm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
					businessTerm.setTermHierarchy(rs.getString("ParentNames"));
					businessTerm.setSourceId(rs.getString("SOURCE_ID"));
					businessTerm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
					// the rating is loaded only when DI ratings are available
					if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)
						businessTerm.setRating(rs.getString("RATING") == null ? 0d : Double.parseDouble(rs.getString("RATING")));
					else
						businessTerm.setRating(-1);
					businesstermList.add(businessTerm);
			} while (rs.next());

				// Ids of the loaded page drive the bulk enrichments below, each of which fetches
				// data for all ids in one call.
				List<Integer> businessTermIds = businesstermList.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());

				if (loadWorkflowStatus) {
					// Collectors.toMap throws IllegalStateException on a repeated object id and
					// NullPointerException on a null status title. The outer catch then returns
					// the list without workflow status or any later enrichment.
					List<WorkflowNode> workflowNodes = new WorkflowDao().getMetadataWorkflowStatuses(-1, AMMObjectTypes.BGM_TERM_ID, businessTermIds.stream().map(String::valueOf).collect(Collectors.toList()));
					Map<Integer,String> statusMap = workflowNodes.stream()
						    .filter(node -> node.getObjectTypeId() == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
						    .collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));


					if (statusMap != null && !statusMap.isEmpty()) {
						for (BusinessTermForm businesstermDet : businesstermList) {
							if (statusMap.get(businesstermDet.getBusinessTermId()) != null) {
								businesstermDet.setWorkflowStatus(statusMap.get(businesstermDet.getBusinessTermId()));
							}
						}
					}
				}
				HashMap keyvaluesMap = null;
				// Key values load only outside compact view; each term receives its list and the
				// custom map derived from it.
				if (!loadCompactView && loadKeyValues) {
					keyvaluesMap = keyValueManager.getKeyValuesMap(connection, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermIds);
					if (keyvaluesMap != null && !keyvaluesMap.isEmpty()) {
						for (BusinessTermForm btForm : businesstermList) {
							if (keyvaluesMap.get(btForm.getBusinessTermId()) != null) {
								btForm.setKeyValues((List) keyvaluesMap.get(btForm.getBusinessTermId()));
								btForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(btForm.getKeyValues()));
							}
						}
					}
				}

				if (loadTags) {
					// Terms without assigned tags get the string '[]', so every term carries JSON
					// array text when tags are requested.
					HashMap<Integer, JSONArray> tags = tagService.getAssignedTagsByObjectId(businessTermIds, AMMObjectTypes.BGM_TERM_ID, connection, true);
					businesstermList.stream().forEach(businessterm -> {
						if (tags.containsKey(businessterm.getBusinessTermId())) {
							businessterm.setTags(tags.get(businessterm.getBusinessTermId()).toString());
						}else {
							businessterm.setTags("[]");
						}
					});
				}

				// Compact view adds association counts for the page's ids; terms without an entry
				// keep their default count.
				if (loadCompactView) {
					HashMap<Integer, Integer> associations = getSubCatalogIdsAssociationCounts(businessTermIds,
							Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), connection, true);
					businesstermList.stream().forEach(businessterm -> {
						if (associations.containsKey(businessterm.getBusinessTermId())) {
							businessterm.setAssociationCount(associations.get(businessterm.getBusinessTermId()));
						}
					});
				}
				if (loadAssociations) {
					// Associations are fetched for the source term's catalog with the same options
					// object and matched by term id. AssociationService is built with userDetails.
					HashMap<Integer, List<AssociationRecord2>> assocWithScope = new AssociationService(userDetails)
							.mapAssociationsByJson(AMMObjectTypes.BGM_TERM_ID, sourceBusinessTerm.getCatalogId(), options);
					businesstermList.stream().forEach(businessterm -> {
						if (assocWithScope.containsKey(businessterm.getBusinessTermId())) {
							businessterm.setAssociations(assocWithScope.get(businessterm.getBusinessTermId()));
						}
					});
				}
				if(useAssetAudit) {
					// Asset audit history is fetched for all page ids at once and attached where
					// an entry exists.
					HashMap<Integer, AuditHistory> auditHistoryList = AuditHistoryDao.getAuditHistoryByIds(businessTermIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					if(!auditHistoryList.isEmpty()) {
						businesstermList.stream().forEach(businessterm -> {
							if(auditHistoryList.containsKey(businessterm.getBusinessTermId())) {
								businessterm.setAuditHistory(auditHistoryList.get(businessterm.getBusinessTermId()));
							}
						});

					}
				}
			}
		} catch (Exception e) {
			// The log names the source catalog id, and the list built so far is still returned.
			logger.error("Exception Occured in getBusinessTerms method with categoryId "+ sourceBusinessTerm.getCatalogId(), e);
		} finally {
			// Passes the connection for release only when it was taken here, that is when
			// closeConnection is false.
			ADSConnectionPool.release(rs, pstm, (!closeConnection ? connection : null));
		}
		return businesstermList;
	}

	/**
	 * Gets the total number of business terms
	 * @return Total number of business terms
	 */
	public final int getHierarchyBusinessTermsCount(Connection connection, boolean closeConnection, JSONObject searchCriteia, JSONObject options) {
		// Counts without a catalog restriction: passing null as the catalog type leaves categoryId
		// null downstream.
		return getHierarchyBusinessTermsCountWithCriteria(connection, closeConnection, null, searchCriteia, options);
	}

	/**
	 * Only SelectedLetter affects the count: it becomes filterText, while buildBusinessTermQuery
	 * receives a fresh empty JSONObject. A missing SelectedLetter gives filterText '', which
	 * reaches the prefix branch as LIKE '%' and matches every non-null name. A non-numeric
	 * catDefinitionEntityType such as '' throws NumberFormatException, an
	 * IllegalArgumentException, so 0 is returned. searchCriteia and options must be non-null.
	 */
	public final int getHierarchyBusinessTermsCountWithCriteria(Connection connection, boolean closeConnection, String catDefinitionEntityType, JSONObject searchCriteia, JSONObject options) {
		String filterText = "";
		try {

			if (searchCriteia.has("SelectedLetter")) {
				filterText = String.valueOf(searchCriteia.get("SelectedLetter"));
			}

			boolean loadCompactView = false;
			if (options.has("compactview")) {
				loadCompactView = options.getBoolean("compactview");
			}
			return countHierarchyBusinessTerms(connection, closeConnection, (catDefinitionEntityType != null ? Integer.valueOf(catDefinitionEntityType) : null), filterText);
		} catch (IllegalArgumentException e) {
			// precaution for blank string
		} catch (JSONException e) {
			logger.error("Exception occurred in getAllHeirarchyBusinessTermsCountWithCriteria ", e);
		}
		return 0;
	}

	/**
	 * Supplies BusinessTermPredicate with the term and term-catalog type ids, the key 'BGM_TERM'
	 * and an isFavorite flag. The flag is false only in compact view when SelectedLetter is absent
	 * or equals 'all' ignoring case; compact view with SelectedLetter 'A' keeps it true.
	 */
	private static BusinessTermPredicate getQueryPredicate(JSONObject searchCriteia, boolean compactView) {

		String catSubTypeId = AMMObjectTypes.BGM_TERM_CATALOGS_ID;
		String objTypeId = AMMObjectTypes.BGM_TERM_ID;
		boolean isFavorite = true;
		try {
			if (compactView && ((searchCriteia.has("SelectedLetter") && "all".equals(String.valueOf(searchCriteia.get("SelectedLetter")).toLowerCase())) || !searchCriteia.has("SelectedLetter"))) {
				isFavorite = false;
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", e);
		}

		return new BusinessTermPredicate(objTypeId, catSubTypeId, "BGM_TERM", isFavorite);
	}

	/**
	 * Inserts one document row for the term, with the same creator and timestamp as both the
	 * created and last-modified values. Zero rows or an SQLException give status -100 'Create
	 * failed!'.
	 */
	public static RequestStatus saveSupportFile(ObjectDocumentVO objDocVO) {
		RequestStatus status = new RequestStatus<>();
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// The timestamp is read once so the created and modified columns carry an identical
			// value.
			Timestamp timestamp = CommonDao.getDateTime();
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.insertSupportFile");
			pstm.setString(1, objDocVO.getObjectId());
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setString(3, objDocVO.getObjectDocName());
			pstm.setString(4, objDocVO.getObjectDocType());
			pstm.setString(5, objDocVO.getDocumentLink());
			pstm.setString(6, objDocVO.getObjecttDocIntendedUseDesc());
			pstm.setString(7, objDocVO.getObjectDocObject());
			pstm.setString(8, objDocVO.getCreatedBy());
			pstm.setTimestamp(9, timestamp);
			pstm.setString(10, objDocVO.getCreatedBy());
			pstm.setTimestamp(11, timestamp);
			int count = pstm.executeUpdate();
			if (count > 0) {
				status.setRequestSuccess(true);
			} else {
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
			}
		} catch (SQLException ex) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method saveBGMSupportFiles ", ex);

		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}

		return status;
	}

	/**
	 * This method is to check rows data available or not for the selected master types
	 * @param searchCriteia
	 * @return the Map
	 */
	public static Map<String, String> getBgmTermsEnableStatus(JSONObject searchCriteia){
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Each of the four criteria ids is resolved through MastersBag to a master definition name
		// before binding, followed by three fixed dashboard-visibility setting keys. Each result
		// row maps its first column to its second. A missing criteria key throws JSONException,
		// which is caught below and leaves the map empty.
		Map<String, String> bgmTermsEnableStatusMap = new HashMap<String, String>();
		try {
			String queryName = "";
			conn = ADSConnectionPool.getConnection();
			queryName ="com.ads.businessglossary.dao.businesstermsdao.getbgmtermsenablestatus";
			pstm = SqlQueryLoader.prepareStatement(conn, queryName);
			pstm.setString(1, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, String.valueOf(searchCriteia.get("dataClassificationTypeId"))));
			pstm.setString(2,MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, String.valueOf(searchCriteia.get("dataObjectTypeId"))));
			pstm.setString(3, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, String.valueOf(searchCriteia.get("dataCollectionTypeId"))));
			pstm.setString(4, MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, String.valueOf(searchCriteia.get("meaningCategoryTypeId"))));
			pstm.setString(5, "BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY");
			pstm.setString(6, "BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY");
			pstm.setString(7, "BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY");
			rs = pstm.executeQuery();

			while (rs.next()) {
				bgmTermsEnableStatusMap.put(rs.getString(1),rs.getString(2));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", e);
		} catch (Exception ex) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return bgmTermsEnableStatusMap;

	}


	/**
	 * Fills created-by, created-date, last-modified-by and last-modified-date from the first
	 * returned row only. The id and type are each bound twice, at positions 1–2 and 3–4. No row or
	 * a failure gives an empty JSONObject.
	 */
	public static JSONObject getAuditDetails(String objectId,String objectTypeId) {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject json = new JSONObject();

		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.getHistoryOnTermId");
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, objectId);
			pstm.setString(4, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				json.put("createdBy", rs.getString("created_by"));
				json.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("created_date_time")));
				json.put("lastModifiedBy", rs.getString("last_modified_by"));
				json.put("lastModifiedDate", DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time")));
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in loadauditDetailsCellGrid", e);
		} finally {
		    ADSConnectionPool.release(rs, pstm, conn);

		}
		return json;
	}

	/**
	 * Builds a workbook for one term with four parts: a two-column summary sheet, the relationship
	 * sheets written by RelationshipExporter, a 'Rich Media Library' sheet of attached documents
	 * and an 'Entity Extended Properties' sheet of key values. objectId must parse as an int and
	 * name an existing term, because the summary cells read the returned object directly.
	 */
	public static Workbook downloadBusinessTerm(String objectId, UserDetails user) {
		int CELL_0=0;
		String DEFAULT_WIDTH = "40";
		ApplicationConfig config = new ApplicationConfig();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties xmlProps = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProps = xmlProps.getCoreProperties();
		String amm_version = "10.0";
		try {
			amm_version = String.valueOf(config.getSettings().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// Do nothing in the case of a exception continue with default value
		}
		// The version text that results, the default or the setting's value, is stored as the
		// workbook's core version property.
		coreProps.getUnderlyingProperties().setVersionProperty(amm_version);
		// printing excel sheet
		Sheet sheet = workbook.createSheet("Summary of Business Term");
		// Default column width in characters, parsed from the string constant above.
		sheet.setDefaultColumnWidth(Integer.parseInt(DEFAULT_WIDTH));
		CellStyle headerStyle = createHeaderStyle(workbook);

		BusinessTermService termObj = new BusinessTermService();
		BusinessTermVo businessTermVo = termObj.getBusinessTerm(Integer.parseInt(objectId));

		Row row = sheet.createRow(0);
		int initialRow = 0;
		// Each summary row has its label in column 0 with the header style and its value in column
		// 1, unstyled. Rows 0 to 20 keep the same label order as createBusinessTermTemplate, which
		// labels row 5 'Status' instead of 'Workflow Status'.
		Cell cell = row.createCell(CELL_0);
		cell.setCellValue("Business Term");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getBusinessTermName());

		row = sheet.createRow(1);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Definition");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getDefinition());

		row = sheet.createRow(2);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Description");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getDescription());

		row = sheet.createRow(3);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Notes");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getNotes());

		row = sheet.createRow(4);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Classification");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getDataClassificationType());

		row = sheet.createRow(5);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Workflow Status");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		// Workflow status is looked up separately by object id. If the JSON has no statusTitle or
		// reading it fails, the cell holds an empty string.
		WorkflowStatusService workflowStatusDao = new WorkflowStatusService(user);
		JSONObject workflowStatus = workflowStatusDao.getStatusJson(objectId + "",AMMObjectTypes.BGM_TERM_ID);
		String workflowTitle = "";
		try {
			if (workflowStatus.has("statusTitle")) {
				workflowTitle = String.valueOf(workflowStatus.get("statusTitle"));
			}
		} catch (JSONException exception) {
			LogManager.getLogger(BusinessTermDao.class.getName()).error("Exception occured in downloadBusinesTerm() method: " + exception.getMessage(), exception);
		}
		cell.setCellValue(workflowTitle);


		row = sheet.createRow(6);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Data Object Type");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getDataObjectType());

		row = sheet.createRow(7);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Data Collection Type");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getDataCollectionType() );

		row = sheet.createRow(8);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Meaning Category Type");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getMeaningCategoryType());


		row = sheet.createRow(9);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Acronym");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getAcronym());


		row = sheet.createRow(10);
		cell = row.createCell(CELL_0);
		cell.setCellValue("Publish");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getPublish());

		row = sheet.createRow(11);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_1");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_1());

		row = sheet.createRow(12);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_2");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_2());

		row = sheet.createRow(13);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_3");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_3());

		row = sheet.createRow(14);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_4");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_4());

		row = sheet.createRow(15);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_5");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_5());

		row = sheet.createRow(16);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_6");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_6());

		row = sheet.createRow(17);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_7");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_7());

		row = sheet.createRow(18);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_8");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_8());

		row = sheet.createRow(19);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_9");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_9());

		row = sheet.createRow(20);
		cell = row.createCell(CELL_0);
		cell.setCellValue("USER_DEFINED_10");
		cell.setCellStyle(headerStyle);
		cell = row.createCell(1);
		cell.setCellValue(businessTermVo.getUserDefinedField_10());



		// The cast holds because createHeaderStyle was given an XSSFWorkbook. The exporter
		// receives the single term wrapped in a list.
		RelationshipExporter relExporter = new RelationshipExporter(user, workbook, (XSSFCellStyle) headerStyle, Boolean.TRUE);

		List<BusinessTermVo> terms = new ArrayList<>();
		terms.add(businessTermVo);
		relExporter.writeRelationshipSheets(terms, AMMObjectTypes.BGM_TERM_ID, "-1", "-1");


		// The header row at index 0 has eleven styled columns. Document rows start at index 1 in
		// the order findDocuments returns them, and a null list leaves only the header.
		Sheet sheet1 = workbook.createSheet("Rich Media Library");
		sheet1.setDefaultColumnWidth(Integer.parseInt(DEFAULT_WIDTH));

			row = sheet1.createRow(initialRow);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Name");
			cell = row.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Owner");
			cell = row.createCell(2);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Link");
			cell = row.createCell(3);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Description");
			cell = row.createCell(4);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Status");
			cell = row.createCell(5);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Approved By");
			cell = row.createCell(6);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("Document Approval Time");
			cell = row.createCell(7);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("CREATED_BY");
			cell = row.createCell(8);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("CREATED_DATETIME");
			cell = row.createCell(9);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("LAST_MODIFIED_BY");
			cell = row.createCell(10);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("LAST_MODIFIED_DATE_TIME");

			DocumentService2 docService = new DocumentService2();
			List<ObjectDocumentVO> objectDocs = docService
					.findDocuments(businessTermVo.getBusinessTermId() + "",
							AMMObjectTypes.BGM_TERM_ID);
			if (objectDocs != null) {
				int rowCounter = 1;
				for (ObjectDocumentVO objDoc : objectDocs) {
					row = sheet1.createRow(rowCounter++);
					cell = row.createCell(0);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getObjectDocName());
					cell = row.createCell(1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getObjectDocOwner());
					cell = row.createCell(2);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getDocumentLink());
					cell = row.createCell(3);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getObjecttDocIntendedUseDesc());
					cell = row.createCell(4);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getObjecttDocStatus());
					cell = row.createCell(5);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getApprovedBy());
					cell = row.createCell(6);
					cell.setCellType(CellType.STRING);
					// Approval time is blank when the approval flag is 'N' in any case; otherwise
					// the approved date is written as returned.
					cell.setCellValue("N".equalsIgnoreCase(objDoc.getObjectDocApprovalFlag()) ? ""
									: objDoc.getApprovedDate());
					cell = row.createCell(7);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc
							.getCreatedBy());
					cell = row.createCell(8);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getCreatedDate());
					cell = row.createCell(9);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc
							.getLastModifiedBy());
					cell = row.createCell(10);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objDoc.getLastModifiedDate());
				}
			}

		// Extended properties are written last. Any failure here is logged at debug level and the
		// workbook is returned without that sheet.
		try {
			// generating KV into sheet
			ExcelSheetWriter writer = new ExcelSheetWriter();
			KeyValueManager kvManager = new KeyValueManager();
			List keyValues = kvManager.getGridKeyValues(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), Integer.parseInt(objectId), 0, 0);

			List<CustomObjectForm> customObjects = new ArrayList<>();
			CustomObjectForm customObject = new CustomObjectForm();
			customObject.setId(Integer.parseInt(objectId));
			customObject.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			customObject.setKeyValues(keyValues);
			customObjects.add(customObject);

			writer.writeSheet(workbook, "Entity Extended Properties", customObjects, null, false, false);

		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		}
		return workbook;
	}

	/**
	 * Header style used by the summary and document sheets and the template, and passed to
	 * RelationshipExporter. It has a white 10-point font, a solid fill, thin light-grey borders on
	 * the left, right and top edges, and left alignment. The workbook must be an XSSFWorkbook,
	 * since the created style is cast to XSSFCellStyle.
	 */
	public static CellStyle createHeaderStyle(Workbook workbook) {
		String CELL_FONT_FAMILY = "Century Gothic";
		String CELL_FONT_HEIGHT = "10";
		XSSFCellStyle headerStyle = (XSSFCellStyle) workbook
				.createCellStyle();
		Font cellFont = workbook.createFont();
		cellFont.setColor(IndexedColors.WHITE.getIndex());
		cellFont.setFontName(CELL_FONT_FAMILY);
		cellFont.setFontHeightInPoints(Short.parseShort(CELL_FONT_HEIGHT));
		headerStyle.setFont(cellFont);
		// Java bytes are signed, so channel values above 127 need the (byte) cast to fit the
		// array.
		headerStyle.setFillForegroundColor(new XSSFColor(
				new byte[] {39, (byte) 170, (byte) 225}));
		headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		headerStyle.setBorderLeft(BorderStyle.THIN);
		headerStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		headerStyle.setBorderRight(BorderStyle.THIN);
		headerStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		headerStyle.setBorderTop(BorderStyle.THIN);
		headerStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		headerStyle.setAlignment(HorizontalAlignment.LEFT);
		return headerStyle;
	}

	/**
	 * Produces the empty import template: only the label column of the summary sheet, with the
	 * same 21 labels in the same rows as the export, so a filled template lines up with
	 * downloadBusinessTerm's summary layout.
	 */
	public static Workbook createBusinessTermTemplate() {
		String DEFAULT_WIDTH = "40";
		ApplicationConfig config = new ApplicationConfig();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties xmlProps = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProps = xmlProps.getCoreProperties();
		String amm_version = "10.0";
		try {
			amm_version = String.valueOf(config.getSettings().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// Do nothing in the case of a exception continue with default value
		}
		coreProps.getUnderlyingProperties().setVersionProperty(amm_version);
		// printing excel sheet
		Sheet sheet = workbook.createSheet("Summary of Business Term");
		sheet.setDefaultColumnWidth(Integer.parseInt(DEFAULT_WIDTH));
		CellStyle headerStyle = createHeaderStyle(workbook);


		Row row = sheet.createRow(0);
		Cell cell = row.createCell(0);
		cell.setCellValue("Business Term");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(1);
		cell = row.createCell(0);
		cell.setCellValue("Definition");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(2);
		cell = row.createCell(0);
		cell.setCellValue("Description");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(3);
		cell = row.createCell(0);
		cell.setCellValue("Notes");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(4);
		cell = row.createCell(0);
		cell.setCellValue("Classification");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(5);
		cell = row.createCell(0);
		cell.setCellValue("Status");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(6);
		cell = row.createCell(0);
		cell.setCellValue("Data Object Type");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(7);
		cell = row.createCell(0);
		cell.setCellValue("Data Collection Type");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(8);
		cell = row.createCell(0);
		cell.setCellValue("Meaning Category Type");
		cell.setCellStyle(headerStyle);


		row = sheet.createRow(9);
		cell = row.createCell(0);
		cell.setCellValue("Acronym");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(10);
		cell = row.createCell(0);
		cell.setCellValue("Publish");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(11);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_1");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(12);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_2");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(13);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_3");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(14);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_4");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(15);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_5");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(16);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_6");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(17);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_7");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(18);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_8");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(19);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_9");
		cell.setCellStyle(headerStyle);

		row = sheet.createRow(20);
		cell = row.createCell(0);
		cell.setCellValue("USER_DEFINED_10");
		cell.setCellStyle(headerStyle);

		return workbook;
	}

	/**
	 * Lists the terms associated with the given user name as JSON objects holding id, catalog id
	 * and name as strings. A failure leaves the array as filled so far.
	 */
	public static JSONArray getDataStewardAssocTerms(String userName){
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonAssocList = new JSONArray();


		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.getdatastewardassoctermsbyid");
			pstm.setString(1, userName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("BusinessTermId", rs.getString("BUS_TERM_ID"));
				json.put("CategoryId", rs.getString("CATEGORY_ID"));
				json.put("BusinessTermName", rs.getString("BUS_TERM_NAME"));
				jsonAssocList.put(json);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", e);
		} catch (Exception ex) {
			logger.error("Exception Occured in getBGMTermsEnableStatus", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return jsonAssocList;

	}

	/**
	 * Keeps the ParentNames of the last row returned, so with several rows the last one wins. No
	 * row or a failure gives ''.
	 */
	public static String getBusinessTermHierarchyPath(String objectId){
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String btParentNames = "";

		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn,"com.ads.businessglossary.dao.businesstermsdao.getbusinesstermparentpathbycatandbtid");
			pstm.setString(1, objectId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				btParentNames = rs.getString("ParentNames");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBusinessTermHierarchyPath", e);
		} catch (Exception ex) {
			logger.error("Exception Occured in getBusinessTermHierarchyPath", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return btParentNames;

	}

	/**
	 * this method is used to Get the business term counts per status for a
	 * catalog, a business term or the glossary
	 *
	 * @param categoryId
	 * @param objectType Category, BusinessTerm or Glossary
	 * @return list of status counts
	 */
	public static List<JSONObject> getStatusCountByCategory(String categoryId, String objectType){
		// Picks a template by objectType, compared ignoring case: 'Category' and 'BusinessTerm'
		// bind categoryId parsed as an int, and 'Glossary' binds nothing. Any other type, or a
		// non-numeric id, throws an unchecked exception that the SQL/JSON catch does not handle.
		// It reaches the caller after the resources are released.
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<JSONObject> statusList = new ArrayList<JSONObject>();
		String queryName = "";

		try {
			conn = ADSConnectionPool.getConnection();

			if("Category".equalsIgnoreCase(objectType)){
				queryName = "com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforcatalog";
				pstm = SqlQueryLoader.prepareStatement(conn, queryName);
				pstm.setInt(1, Integer.parseInt(categoryId));
			} else if("BusinessTerm".equalsIgnoreCase(objectType)){
				queryName = "com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforterm";
				pstm = SqlQueryLoader.prepareStatement(conn, queryName);
				pstm.setInt(1, Integer.parseInt(categoryId));
			} else if("Glossary".equalsIgnoreCase(objectType)){
				queryName = "com.ads.businessglossary.dao.businesstermsdao.getstatuscountbyparentcategoryidforglossary";
				pstm = SqlQueryLoader.prepareStatement(conn, queryName);
			} else {
				throw new RuntimeException("Not reachable prepared statement in getStatusCountByCategoryid");
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				JSONObject statusJson = new JSONObject();
				statusJson.put("STATUS", rs.getString("STATUS"));
				statusJson.put("COUNT", rs.getString("COUNT"));
				statusList.add(statusJson);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getStatusCountByCategoryid", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return statusList;
	}

	/**
	 * Gets the status count after filtering the grid
	 * @param fltrword Filter word
	 * @return Returns the status count as an array list
	 */
	public final List<JSONObject> getStatusCountForFilteredGrid(String fltrword) {

		// fltrword must be non-null: a null value reaches toUpperCase in the last branch, and the
		// resulting exception is not caught.
		Connection conn = null;
		CallableStatement pstm = null;
		ResultSet rs = null;
		List<JSONObject> statusList = new ArrayList<JSONObject>();

		try {
			conn = ADSConnectionPool.getConnection();
			String sqlQuery = null;

			// 'All' counts every term per status. 'Num' counts names containing a digit, hyphen or
			// underscore, using REGEXP_LIKE on Oracle and bracket LIKE patterns otherwise. Any
			// other word is a case-insensitive name prefix; for example, o'n becomes LIKE 'O''N%'.
			if ("All".equalsIgnoreCase(fltrword)) {

					sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms")
							.concat(" GROUP by STATUS");

			} else if ("Num".equalsIgnoreCase(fltrword)) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms")
							.concat(" where REGEXP_LIKE (BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BUS_TERM_NAME, '([_])') GROUP by STATUS");
				}else {
					sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms")
							.concat(" where BUS_TERM_NAME LIKE '%[0-9]%' OR BUS_TERM_NAME LIKE '%[-]%' OR BUS_TERM_NAME LIKE '%[_]%' GROUP by STATUS");
				}
			} else {
				// quotes are doubled so the filter word stays inside the SQL literal
				sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms")
						.concat(" where UPPER(BUS_TERM_NAME) " + (this.isOracle ? " LIKE '" : "LIKE N'") + fltrword.toUpperCase().replace("'", "''") + "%' GROUP by STATUS");
			}

			// ApplicationUtil.executeQuery returns the open result set and its statement in a map.
			// Both are pulled out so the finally block can release them together with the
			// connection.
			Map<String, Object> getCountMap = ApplicationUtil.executeQuery(conn, sqlQuery);
			rs = (ResultSet) getCountMap.get("ResultSet");
			pstm = (CallableStatement) getCountMap.get("CallableStatement");

			while (rs.next()) {
				JSONObject statusJson = new JSONObject();
				statusJson.put("STATUS", rs.getString("STATUS"));
				statusJson.put("COUNT", rs.getString("COUNT"));
				statusList.add(statusJson);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getStatusCountForFilterdGrid", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return statusList;
	}

	/**
	 * Deletes business terms with their associations, key values and SDI associations
	 * @param termIds ids of business terms
	 */
	public final RequestStatus deleteBusinessTerms(List<String> termIds, Connection connection, boolean isDoInvalidate) {

		// Deletes the given terms chunk by chunk inside one transaction. For each chunk it finds
		// the relationship records, cleans associations term by term, deletes the records' key
		// values, then deletes the association rows and the terms, and finally resyncs AI vectors
		// and removes SDI associations. Success and commit require the total delete count to equal
		// termIds.size().
		RequestStatus status = new RequestStatus<>();
		PreparedStatement delAssocPstm = null, pstm = null, delBtPstm = null;
		ResultSet rs = null;
		int count = 0;
		AssociationCleaner associationCleaner = new AssociationCleaner();
		ConnectionHolder2 newConnHolderObj = new ConnectionHolder2();
		SdiAssociationDao sdiAssocDao= new SdiAssociationDao();
		KeyValueManager fldSaver = new KeyValueManager();
		try {
			// With a passed connection and isDoInvalidate true, the caller owns the transaction:
			// nothing is committed or released here, though rollback is still called on a
			// shortfall or error. Otherwise a pooled connection with auto-commit off is used,
			// committed here and released at the end. isDoInvalidate is reset to false to record
			// this.
			if (connection == null || !isDoInvalidate) {
				connection = ADSConnectionPool.getConnection();
				connection.setAutoCommit(false);
				isDoInvalidate = false;
			}

			// Chunks hold 200 ids on Oracle and 1000 otherwise. The association-id query binds
			// every id twice plus two type ids, so a chunk of 200 binds 402 parameters and a chunk
			// of 1000 binds 2002.
			List<List<String>> btGroup = new ArrayList<>();
			if (this.isOracle)
				btGroup = Lists.partition(termIds, 200);
			else
				btGroup = Lists.partition(termIds, 1000);

			delAssocPstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermassociations");
			delBtPstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.deletebusinessterms");
			for (List<String> obj : btGroup) {
				// btIds is the chunk as a compact comma list such as '12,15,20', bound as a single
				// string to both delete statements.
				String btIds = obj.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				String ids =  StringListUtil.toDelimitedString(obj.toArray(new String[0]));
				String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getbusinesstermassociationids");
				// MessageFormat fills {0} and {1} with the same delimited text, and the loops
				// below then bind 2n+2 values for n ids, so the formatted SQL must hold that many
				// placeholders. MessageFormat treats apostrophes in a pattern as quoting, so any
				// literal quote in this template has to be doubled.
				MessageFormat format = new MessageFormat(query);

				pstm = connection.prepareStatement(format.format(new Object[] { ids, ids }));
				int i = 0;
				for (String term : obj) {
					pstm.setString(++i, term);
				}
				pstm.setString(++i, AMMObjectTypes.BGM_TERM_ID);
				for (String term : obj) {
					pstm.setString(++i, term);
				}
				pstm.setString(++i, AMMObjectTypes.BGM_TERM_ID);

				rs = pstm.executeQuery();

				List<Integer> recordIds = new ArrayList<Integer>();
				while (rs.next()) {
					recordIds.add(rs.getInt("ID"));
				}

				// The lookup statement is released on each pass because a new one is prepared per
				// chunk; the two delete statements are prepared once and reused.
				ADSConnectionPool.release(pstm);
				for (String term : obj) {
					associationCleaner.cleanAssociations(term, AMMObjectTypes.BGM_TERM_ID, connection);
				}

				// Key values of the found relationship records are deleted first. If that step
				// does not report success, the chunk's associations and terms stay in place, the
				// count falls short and the whole transaction rolls back.
				RequestStatus fieldStatus = fldSaver.deleteKeyValues(recordIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, connection, true);
				if (fieldStatus != null && fieldStatus.isRequestSuccess()) {
					delAssocPstm.setString(1, btIds);
					delAssocPstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
					delAssocPstm.setString(3, btIds);
					delAssocPstm.setString(4, AMMObjectTypes.BGM_TERM_ID);
					int delAssocCount = delAssocPstm.executeUpdate();
					if(delAssocCount >= 0){
						delBtPstm.setString(1, btIds);
						// Only rows the delete reports are added to count; the AI vector sync and
						// SDI removal then run for every id in the chunk.
						int countOut = delBtPstm.executeUpdate();
						if (countOut > 0) {
							count = count + countOut;
							List<Integer> deletedIds = obj.stream().map(term -> Integer.valueOf(term)).collect(Collectors.toList());
							newConnHolderObj.syncAiVectors(deletedIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), connection, true);
							//delete these BT ids from the sdi_associations table
							SdiAssociationDao.removeSdiAssociations(deletedIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), connection, true);
						}
					}
				}
			}

			// Every requested id must have been deleted. A repeated id such as ['7', '7'] deletes
			// one row, giving count 1 against size 2, so the transaction rolls back. An empty list
			// gives 0 equal to 0 and reports success.
			if (count == termIds.size()) {
				// commit transaction
				if(!isDoInvalidate) {
					connection.commit();
				}
				status.setRequestSuccess(true);
				status.setStatusMessage("BusinessTerm deleted successfully");

		} else {
			connection.rollback();
			}
		} catch (Exception exception) {
			// Any exception marks failure and triggers a rollback; a rollback that itself fails is
			// only logged.
			status.setRequestSuccess(false);
			logger.error("Exception Occured in deleteBusinessTerm", exception);
			try {
				connection.rollback();
			} catch (SQLException e) {
				logger.error("Exception Occured in deleteBusinessTerm", e);
			}
		} finally {
			// Both reusable statements and the last lookup statement are released; the connection
			// is released only when it was taken here.
			ADSConnectionPool.release(delBtPstm);
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(null, delAssocPstm, (!isDoInvalidate ? connection : null));
		}
		return status;
	}

	/**
	 * Checks a name within a catalog, HTML-escaping it the way the single insert and update store
	 * it. When businessTermId is given, as on edit, a match with that same id is not a conflict.
	 * For catalog '3' and name 'Revenue', a row with id '12' gives false for businessTermId '12'
	 * and true for '15'. Only the first row is compared, and any failure gives false.
	 */
	public static boolean isBusinessTermExists(String categoryId, String businessTermName, String businessTermId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstm = null;
		boolean exists = false;
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.isbusinesstermexists");
			pstm.setString(1, categoryId);
			pstm.setString(2, ApplicationUtil.escapeHtmlChars(businessTermName));
			rs = pstm.executeQuery();
			if (rs.next()){
				if(null != businessTermId) {
					if (rs.getString("BUS_TERM_ID").equalsIgnoreCase(businessTermId)) {
						exists = false;
					} else {
						exists = true;
					}
				}else {
					exists = true;
				}
			}

		}catch (Exception ex) {
			logger.error("Exception Occured in isBusinessTermExists",ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return exists;
	}

	@SneakyThrows
	public static int getBusinessObjectId(String categoryId, String businessTermName) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstm = null;

		int btId = 0;
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.isbusinesstermexists");
			pstm.setString(1, categoryId);
			pstm.setString(2, businessTermName);
			rs = pstm.executeQuery();
			if (!rs.next()){
				throw new Exception("Invalid Combination of Catalog Id and Name");
			}
			// Returning inside try still runs finally, so the resources are released before the id
			// reaches the caller.
			return rs.getInt("BUS_TERM_ID");
		}catch (SQLException e) {
			logger.error("Exception Occured in getBusinessObjectId",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return btId;
	}


	/**
	 * Returns null when no term has the id or the query fails.
	 */
	public static String getBusinessTermNameById(int businessTermId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstm = null;

		String name = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.getbusinesstermnamebyid");
			pstm.setInt(1, businessTermId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				name = rs.getString("BUS_TERM_NAME");
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getBusinessTermNameById", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return name;
	}

	/**
	 * Returns the stored image text, or null when the term is missing or the query fails.
	 */
	public static String getTermImage(int businessTermId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstm = null;

		String image = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.getTermImage");
			pstm.setInt(1,businessTermId);
			rs = pstm.executeQuery();
			if (rs.next()){
				image = rs.getString("TERM_IMAGE");
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getTermImage",ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return image;
	}

	/**
	 * Returns the first row's STATUS and COUNT as strings; no row or a failure gives an empty
	 * object.
	 */
	public static JSONObject getStatusForBusinessTerm(int businessTermId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstm = null;
		JSONObject statusJson = new JSONObject();

		try {
			conn = ADSConnectionPool.getConnection();

			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.getStatusForBusinessTerm");
			pstm.setInt(1, businessTermId);
			rs = pstm.executeQuery();

			if (rs.next()){
				statusJson.put("STATUS", rs.getString("STATUS"));
				statusJson.put("COUNT", rs.getString("COUNT"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getStatusForBusinessTerm",ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return statusJson;
	}

	/**
	 * Gets the business terms that have the given key value id assigned in the
	 * field of the given master definition type
	 *
	 * @param id
	 * @param field_name
	 * @return the assigned business terms
	 */
	public static JSONArray getKvIdAssignedObjects(String id, String field_name) {
		// Returns the terms whose type column holds the given key value id, as objects with id,
		// path and name.
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonAssocList = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();

			// The master definition name picks one of five fixed column names. Only these
			// literals, never caller text, go into %FIELD_NAME%, and an unlisted name leaves it
			// empty. A null name makes the string switch throw NullPointerException, which the
			// SQL/JSON catch does not handle.
			String test = MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, field_name);
			String kvFldName = "";
			switch (test) {
				case "BGM_DATA_CLASSIFICATION_TYPE" ->
					kvFldName = "DATA_CLASSIFICATION_TYPE";
				case "BGM_DATA_OBJECT_TYPE" ->
						kvFldName = "DATA_OBJECT_TYPE";
				case "BGM_DATA_COLLECTION_TYPE" ->
						kvFldName = "DATA_COLLECTION_TYPE";
				case "BGM_MEANING_CATEGORY_TYPE" ->
						kvFldName = "MEANING_CATEGORY_TYPE";
				case "BGM_GLOSSARY_STATUS" ->
						kvFldName = "STATUS";
				default -> {
				}
			}
			String test2 = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.getkvidassignedobjs");
			// replaceAll reads the placeholder as a regular expression; it contains no special
			// characters, so it matches literally.
			pstm = conn.prepareStatement(test2.replaceAll("%FIELD_NAME%", kvFldName));
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("businessTermId", rs.getString("BUS_TERM_ID"));
				json.put("termPath", rs.getString("ParentNames"));
				json.put("businessTermName", rs.getString("BUS_TERM_NAME"));
				jsonAssocList.put(json);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getKVIDAssignedObjs", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return jsonAssocList;
	}

	/**
	 * Uses the same name-to-column mapping as getKvIdAssignedObjects, spliced into %FIELDNAME% of
	 * the update template with selectId as its only parameter. At least one updated row sets
	 * success; zero rows only set the 'Update Failed' message.
	 */
	public static RequestStatus updateKvIdAssignedObjects(String selectId, String kvTypeId) {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String test = "";
			String getClassificationTypeName = MastersBag.getName(MastersBag.MasterTypes.MASTER_DEFINITION_TYPES, kvTypeId);
			switch (getClassificationTypeName) {
				case "BGM_DATA_CLASSIFICATION_TYPE" ->
						test = "DATA_CLASSIFICATION_TYPE";
				case "BGM_DATA_OBJECT_TYPE" ->
						test = "DATA_OBJECT_TYPE";
				case "BGM_DATA_COLLECTION_TYPE" ->
						test = "DATA_COLLECTION_TYPE";
				case "BGM_MEANING_CATEGORY_TYPE" ->
						test = "MEANING_CATEGORY_TYPE";
				case "BGM_GLOSSARY_STATUS" ->
						test = "STATUS";
				default -> {
				}
			}
			String updateKVIDAssignedObjs = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businesstermsdao.updateKVIDAssignedObjs");
			pstm = conn.prepareStatement(updateKVIDAssignedObjs.replaceAll("%FIELDNAME%", test));
			pstm.setString(1, selectId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Update Success");
			}else{
				status.setStatusMessage("Update Failed");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in updateKVIDAssignedObjs", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return status;
	}

	/**
	 * Loads full term objects for the given ids, joined into one comma-separated string parameter
	 * such as '4,9,12'. A negative startRow or a non-positive pageSize selects the unpaged
	 * template; otherwise startRow and pageSize are bound after the ids.
	 */
	public static List<BusinessTermVo> getAllBusinessTermsByIds(List<String> businessTermIds, int startRow, int pageSize) {
		List<BusinessTermVo> businesstermList = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String busTermStr = businessTermIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			if (startRow < 0 || pageSize <= 0) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getallbustermsbytermids");
			} else {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.pagedgetallbustermsbytermids");
			}
			int paramIdx = 0;
			// Three object type ids come first in both templates: column, term and policy.
			pstm.setString(++paramIdx, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++paramIdx, AMMObjectTypes.BGM_TERM_ID);
			pstm.setString(++paramIdx, AMMObjectTypes.BGM_POLICY_ID);
			pstm.setString(++paramIdx, busTermStr);

			if (startRow >= 0 && pageSize > 0) {
				pstm.setInt(++paramIdx, startRow);
				pstm.setInt(++paramIdx, pageSize);
			}

			rs = pstm.executeQuery();
			SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
			if (rs.next()) {
				do {
					BusinessTermVo businessterm = new BusinessTermVo();
					businessterm.setCatalogId(rs.getInt("CATEGORY_ID"));
					businessterm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					businessterm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					businessterm.setDefinition(rs.getString("DEFINITION"));
					businessterm.setDescription(rs.getString("DESCRIPTION"));
					businessterm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS")));
					businessterm.setStatusId(rs.getInt("STATUS"));
					businessterm.setDataCollectionType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + ""));
					businessterm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
					businessterm.setAcronym(rs.getString("ACRONYM"));
					businessterm.setPublish(rs.getString("PUBLISH"));
					businessterm.setValid("y".equals(rs.getString("VALID")));
					businessterm.setNotes(rs.getString("NOTES"));
					businessterm.setTermImage(rs.getString("TERM_IMAGE"));
					businessterm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
					businessterm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
					businessterm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
					businessterm.setDataObjectType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + ""));
					businessterm.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + ""));
					businessterm.setMeaningCategoryType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + ""));
					businessterm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
					businessterm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
					businessterm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
					businessterm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
					businessterm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
					businessterm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
					businessterm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
					businessterm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
					businessterm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
					businessterm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
					businessterm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
					businessterm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
					// Each row also triggers a getSdiAssociations call for that term.
					businessterm.setSdiAssociationList(sdiAssociationDao.getSdiAssociations(businessterm.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),null,false));
					businessterm.setTermHierarchy(rs.getString("ParentNames"));
					businessterm.setSourceId(rs.getString("SOURCE_ID"));
					businessterm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
					businessterm.setTermIdHierarchy(rs.getString("ID_PATH"));
					businessterm.setPublish(rs.getString("PUBLISH"));
					businessterm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
					businessterm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
					businesstermList.add(businessterm);
				} while (rs.next());
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getAllBusinessTermsByIds method "+ ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return businesstermList;
	}

	/**
	 * Batch-updates each form's publish value by id. Success requires one batch result per form,
	 * so an empty list, giving an empty batch, also reports success. A BatchUpdateException, being
	 * an SQLException, leaves success unset and puts its message in the status.
	 */
	public static RequestStatus updatePublishStatus(List<BusinessTermForm> businessTermForms) {
		Connection conn = null;
		PreparedStatement pstm = null;
		RequestStatus status = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businesstermsdao.updatebusinesstermpublishstatus");
			for (int i = 0 ; i < businessTermForms.size() ; i++) {
				pstm.setString(1, businessTermForms.get(i).getPublish());
				pstm.setInt(2, businessTermForms.get(i).getBusinessTermId());
				pstm.addBatch();
			}
			int[] vals = pstm.executeBatch();
			if(vals.length == businessTermForms.size()){
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method updatePublishStatus", e);
			status.setStatusMessage(e.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		return status;
	}

	/**
	 * The 'id' field is a running counter starting at 1, not the database id, which is carried in
	 * 'tId'.
	 */
	public static String getAllBusinessTermsJson() {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray arr = new JSONArray();
		int count = 0;
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.adsassociationdao.dao.getallbusinessterms");
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("id", ++count);
				json.put("cId", rs.getInt("CATEGORY_ID"));
				json.put("tId", rs.getInt("BUS_TERM_ID"));
				json.put("path", rs.getString("OBJECT_PATH"));
				json.put("tName", rs.getString("BUS_TERM_NAME"));
				json.put("desc", ApplicationUtil.getPlainTextFromHTML(rs.getString("DESCRIPTION")));
				arr.put(json);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getAllBusinessTerms method : "+ ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return arr.toString();
	}

	/**
	 * Keys are the object path and term name joined by '/', so path 'A/B' and name 'X' give
	 * 'A/B/X'. When two terms produce the same key, the later row overwrites the earlier one.
	 */
	public static Map<String, Integer> getBusinessTermIdsByPath() {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, Integer> termIdsByPathName = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.ads.adsassociationdao.dao.getallbusinessterms");
			rs = pstm.executeQuery();
			while (rs.next()) {
				termIdsByPathName.put(rs.getString("OBJECT_PATH") + "/" + rs.getString("BUS_TERM_NAME"), rs.getInt("BUS_TERM_ID"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getBusinessTermIdByPath method : "+ ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return termIdsByPathName;
	}

	/**
	 * Counts terms through the same query builder as the list view, using the count template, no
	 * paging and empty criteria, and reads terms_count from the first row. Any failure, including
	 * a null statement, gives 0.
	 */
	private int countHierarchyBusinessTerms(Connection connection, boolean closeConnection, Integer categoryId, String filterText) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count = 0;
		try {
			// Same connection rule as the list methods: a passed connection is used and kept only
			// when closeConnection is true.
			if (connection == null || !closeConnection) {
				connection = ADSConnectionPool.getConnection();
			}

			pstm = buildBusinessTermQuery(categoryId, 0, 0, new JSONObject(), false, filterText, connection, true);

			// buildBusinessTermQuery returns null when building failed before preparation.
			// Throwing here sends that case to the catch, which leaves the count at 0.
			if(pstm == null) {
				throw new RuntimeException("Invalid pstm");
			}
			rs = pstm.executeQuery();
			if (rs.next()) {
				count = rs.getInt("terms_count");
			}

		}catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyBusinessTerms method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, (!closeConnection ? connection : null));
		}
		return count;
	}

	/**
	 * Assembles and binds the list or count statement shared by getCustomObjectBusinessTerms and
	 * countHierarchyBusinessTerms. Catalog path, extended filters and static criteria become SQL
	 * text and parameters, role-group and CTE placeholders are filled, paging is added, and then
	 * every ? is bound in order. Errors are logged and whatever pstm holds is returned, null if
	 * preparation never happened.
	 */
	private PreparedStatement buildBusinessTermQuery(Integer categoryId, int pageSize, long startRow, JSONObject searchCriteia, boolean compactView, String filterText, Connection connection, boolean countQuery) {

		Pair<String, List<Object>> pathPredicate = null;
		// A null categoryId skips the catalog path filter entirely.
		if (categoryId != null) {
			CatalogHierarchyFinder pathFinder = new CatalogHierarchyFinder(userDetails);
			// Update the search for the Cat predicate
			pathPredicate = pathFinder.getPathPredicate(categoryId);
		}

		// role group filter of the data governance users
		String dgGroupId = "";
		// dgGroupId is read and then removed from the caller's JSONObject, changing that object,
		// so the predicate builders below do not treat it as a column criterion.
		if(searchCriteia != null && searchCriteia.has("dgGroupId")) {
			dgGroupId = String.valueOf(searchCriteia.get("dgGroupId"));
			searchCriteia.remove("dgGroupId");
		}

		Pair<String, List<Object>> searchCriteriaPredicate = getStaticQueryPredicate(searchCriteia, compactView);
		Pair<String, List<Object>> filterPredicate = getExtendedQueryPredicate(searchCriteia, compactView);

		Pair<String, List<Object>> hierarchyPredicate;
		if (pathPredicate == null) {
			hierarchyPredicate = Pair.of("", new ArrayList<Object>());
		} else {
			hierarchyPredicate = Pair.of(pathPredicate.getLeft(), pathPredicate.getRight());
		}

		if (pathPredicate != null) {
			// Wraps the path predicate in a DISTINCT id subquery joined to the SDI tables; Oracle
			// selects the id through TO_CHAR. An empty path predicate is replaced by a comparison
			// with id -1 so the WHERE clause is never empty.
			hierarchyPredicate = Pair.of("SELECT DISTINCT " + (this.isOracle ? " TO_CHAR(BUS_TERM_ID) " : " BUS_TERM_ID ") + " ID FROM BUSINESS_TERMS BUSINESS_TERMS LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BUSINESS_TERMS.BUS_TERM_ID  AND SA.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE " + (pathPredicate.getLeft().isEmpty() ? " BUSINESS_TERMS.BUS_TERM_ID = -1 " : pathPredicate.getLeft()), pathPredicate.getRight());
		}

		// Catalog-path and extended-property subqueries are combined with INTERSECT, so a term
		// must pass both. Their parameters are concatenated in the same order.
		StringJoiner intersectQuery = new StringJoiner(" INTERSECT ");
		if (!hierarchyPredicate.getLeft().isEmpty()) {
			intersectQuery.add(hierarchyPredicate.getLeft());
		}
		if (!filterPredicate.getLeft().isEmpty()) {
			intersectQuery.add(filterPredicate.getLeft());
		}
		List<Object> params = hierarchyPredicate.getRight();
		params.addAll(filterPredicate.getRight());
		Pair<String, List<Object>> intersectedPredicates = Pair.of(intersectQuery.toString(), params);

		PreparedStatement pstm = null;
		boolean permittedFlag = false;
		// Users holding com.ads.master get the flag '1'; it is bound as the second parameter in
		// string form.
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			permittedFlag = true;
		}

		try {

			String sqlQuery = null;
			// The list template takes a second term type id that the count template does not, so
			// that id is bound only when countQuery is false.
			if (countQuery) {
				sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getalltop100businesstermscount");
			} else {
				sqlQuery = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getalltop100businessterms");
			}

			String query = sqlQuery.replace("%JOINPREDICATE%", intersectedPredicates.getLeft().isEmpty() ? "" : "INNER JOIN (" + intersectedPredicates.getLeft() + " ) MATCHEDIDS ON MATCHEDIDS.ID = BT.BUS_TERM_ID");
			StringJoiner queryPredicate = new StringJoiner(" ");


			query = query.replace("%BUPRATINGPREDICATE%",  ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%",  ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?" : "");

			// filterText decides the WHERE text. 'Top' adds none; 'All' adds only the static
			// criteria; 'Num' keeps names containing a digit, hyphen or underscore; anything else
			// becomes an upper-cased name prefix. A null filterText reaches toUpperCase in the
			// last branch before preparation, so the catch below leads to a null return.
			if (!"Top".equalsIgnoreCase(filterText)) {
				if ("All".equalsIgnoreCase(filterText)) {
					if (!searchCriteriaPredicate.getLeft().isEmpty()) {
						queryPredicate.add("WHERE " + searchCriteriaPredicate.getLeft());
					}
				} else if ("Num".equalsIgnoreCase(filterText)) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						queryPredicate.add("WHERE REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])')");
						if (!searchCriteriaPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
						}
					}else {
						queryPredicate.add("WHERE BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%'");
						if (!searchCriteriaPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
						}
					}
				} else {
					// quotes are doubled so the filter text stays inside the SQL literal
					queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) " + (this.isOracle ? " LIKE '" : " LIKE N'") + filterText.toUpperCase().replace("'", "''") + "%'");
					if (!searchCriteriaPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
					}

				}
			}

			String dgGroupQuery = "";
			// An empty or '0' dgGroupId adds no role-group join. Otherwise a term must have a
			// role-group user entry for the current user, and the user condition is left out for
			// the user id 'Administrator'. '-2' accepts any role group. Other values go through
			// Integer.parseInt, and a non-number throws into the catch before preparation, so null
			// is returned.
			if(!dgGroupId.isEmpty() && !"0".equalsIgnoreCase(dgGroupId))
			{
				dgGroupQuery="";

				dgGroupQuery = " INNER JOIN (SELECT BUS_TERM_ID ID FROM BUSINESS_TERMS BUSINESS_TERMS  WHERE BUS_TERM_ID IN (SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID "
						+ "WHERE ORGU.OBJECT_TYPE_ID = "+AMMObjectTypes.BGM_TERM_ID
						+ ("Administrator".equals(userDetails.getUserId())?"":" AND U.USER_ID = "+(this.isOracle ? "\'" :"N\'")+userDetails.getUserId().replace("'", "''")+"\'");

				if("-2".equalsIgnoreCase(dgGroupId)) {
					dgGroupQuery = dgGroupQuery+" )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ";
				}else {
					// the role group id must be numeric before it goes into the SQL
					dgGroupQuery = dgGroupQuery+" and RG.RG_ID="+Integer.parseInt(dgGroupId)+" )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ";
				}
			}
			query = query.replace("%ROLEGRPPREDICATE%", dgGroupQuery);
			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

			// The catalog path text decides which CTE definitions are added. Each definition
			// begins with a comma, so it extends a WITH list already in the template; an unused
			// placeholder is replaced with nothing.
			if (categoryId != null) {
				if (pathPredicate.getKey().contains("RG_CRITERIA_CTE")) {
					query = query.replace("%RG_CRITERIA_CTE%", ",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)");
				}else {
					query = query.replace("%RG_CRITERIA_CTE%", "");
				}

				if (pathPredicate.getKey().contains("TAGS_CRITERIA_CTE")) {
					query = query.replace("%TAGS_CRITERIA_CTE%", ",  TAGS_CRITERIA_CTE AS (SELECT BUSINESS_TERMS.BUS_TERM_ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME FROM BUSINESS_TERMS INNER JOIN ADS_ASSOCIATIONS ON BUSINESS_TERMS.BUS_TERM_ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID + " AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN (SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID + ")) ))");
				}else {
					query = query.replace("%TAGS_CRITERIA_CTE%", "");
				}
			} else {
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}

			final String sqlPageQuery;
			if (this.isOracle) {
				sqlPageQuery = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			} else {
				sqlPageQuery = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
			}
			pstm = connection.prepareStatement(sqlPageQuery);

			// Bind order follows the template: catalog type id, permission flag, user type id,
			// user id, security role type id, user id, term type id, a second term type id for
			// lists only, and the rating type id when ratings exist. After these come the
			// intersect parameters, the static criteria and paging.
			int paramIdx = 0;
			pstm.setString(++paramIdx, AMMObjectTypes.BGM_TERM_CATALOG_ID);
			pstm.setString(++paramIdx, String.valueOf(permittedFlag ? 1 : 0));
			pstm.setString(++paramIdx, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++paramIdx, this.userDetails.getUserId());
			pstm.setString(++paramIdx, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++paramIdx, this.userDetails.getUserId());
			pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

			if (!countQuery) {
				pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++paramIdx, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			if (!intersectedPredicates.getRight().isEmpty()) {
				final List<Object> bindParams = intersectedPredicates.getRight();
				for (int i=0; i<bindParams.size(); i++) {
					final Object param = bindParams.get(i);
					if (param instanceof Integer) {
						pstm.setInt(++paramIdx, (Integer)param);
					} else {
						// A string containing a backtick is a role-group pair. For 'Owners`42',
						// the first and last parts are bound as two parameters, but only when
						// isRoleGroupExistsAndEnabled accepts 'Owners'; otherwise nothing is bound
						// for that value.
						String temp=String.valueOf(param);
						String tmp[]=temp.split("`");
						if(tmp.length>1) {
							if(DatabaseUtilDAO.isRoleGroupExistsAndEnabled(tmp[0])) {
								pstm.setString(++paramIdx, tmp[0]);
								pstm.setString(++paramIdx, tmp[tmp.length-1]);
							}
						}else {
							pstm.setString(++paramIdx, String.valueOf(param));
						}
					}
				}
			}
			
			if (!searchCriteriaPredicate.getRight().isEmpty()) {
				final List<Object> bindParams = searchCriteriaPredicate.getRight();
				for (int i=0; i<bindParams.size(); i++) {
					final Object param = bindParams.get(i);
					if (param instanceof Integer) {
						pstm.setInt(++paramIdx, (Integer)param);
					} else {
						pstm.setString(++paramIdx, String.valueOf(param));
					}
				}
			}

			if (pageSize != 0)
			{
				// Same page bounds as getHierarchyBusinessTerms: on Oracle startRow 20 with
				// pageSize 10 binds 21 and 30, elsewhere OFFSET 20 and FETCH NEXT 10.
				long startRowInPage = this.isOracle ? (startRow == 0 ? 0 : (startRow < 0 ? startRow-1 : startRow+1)) : startRow;
				pstm.setLong(++paramIdx, startRowInPage);
				if (this.isOracle) {
					long rowNumTopLimit = startRow == 0 ? startRowInPage+pageSize : startRowInPage+pageSize-1;
					pstm.setLong(++paramIdx, rowNumTopLimit);
				} else {
					pstm.setLong(++paramIdx, pageSize);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
		}

		return pstm;
	}

	/**
	 * Lists terms for the grid with workflow status and tags loaded by default, and SelectedLetter
	 * becomes filterText. The statement comes from buildBusinessTermQuery; a null statement from
	 * it fails inside the try, so the catch returns an empty list.
	 */
	public final List<BusinessTermForm> getCustomObjectBusinessTerms(Connection connection, boolean closeConnection, Integer categoryId, int pageSize, long startRow, JSONObject searchCriteia, JSONObject options) {
		boolean loadCompactView = false, loadWorkflowStatus = true, loadKeyValues = false, loadTags = true;
		String catalogTypeId = null, filterText = null;
		if (searchCriteia != null) {
			if (searchCriteia.has("SelectedLetter")) {
				filterText = String.valueOf(searchCriteia.get("SelectedLetter"));
			}
			if (searchCriteia.has("catalogTypeId")) {
				catalogTypeId = String.valueOf(searchCriteia.get("catalogTypeId"));
			}
		}
		if (options != null) {
			if (options.has("compactview")) {
				loadCompactView = options.getBoolean("compactview");
			}
			if (options.has("loadWorkflowStatus")) {
				loadWorkflowStatus = options.getBoolean("loadWorkflowStatus");
			}
			if (options.has("loadKeyValues")) {
				loadKeyValues = options.getBoolean("loadKeyValues");
			}
			if (options.has("loadTags")) {
				loadTags = options.getBoolean("loadTags");
			}
		}

		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);

		// The connection is acquired before the try block. With closeConnection false it is
		// released in finally; with true the caller's connection is kept open.
		if (connection == null || !closeConnection) {
			connection = ADSConnectionPool.getConnection();
		}
		PreparedStatement pstm = buildBusinessTermQuery(categoryId, pageSize, startRow, searchCriteia, loadCompactView, filterText, connection, false);
		ResultSet rs = null;
		boolean isTop = false;
		if (filterText != null && "Top".equalsIgnoreCase(filterText)) {
			isTop = true;
		}
		// limit counts the rows added so far, starting at 1. With 'Top', the loop breaks right
		// after the 100th row is added, when limit equals 100, so no 101st row is read.
		int limit = 1;
		List<BusinessTermForm> businesstermList = new ArrayList<BusinessTermForm>();
		try {

			rs = pstm.executeQuery();
			HashMap keyvaluesMap = null;
			KeyValueManager keyValueManager = new KeyValueManager();
			TagService2 tagService = new TagService2();

			if (rs.next()) {
				do {
					BusinessTermForm businessTerm = new BusinessTermForm();

					businessTerm.setCatalogId(rs.getInt("CATEGORY_ID"));
					businessTerm.setRowCount(rs.getInt("SLNO"));
					businessTerm.setCategoryName(rs.getString("CATEGORY_NAME"));
					businessTerm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					businessTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					businessTerm.setDefinition(rs.getString("DEFINITION"));
					businessTerm.setDescription(rs.getString("DESCRIPTION"));
					businessTerm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
					businessTerm.setSdiAssociationList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
					businessTerm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS")));
					businessTerm.setStatusId(rs.getInt("STATUS"));
					businessTerm.setDataCollectionType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") +""));
					businessTerm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
					businessTerm.setAcronym(rs.getString("ACRONYM"));
					businessTerm.setPublish(rs.getString("PUBLISH"));
					businessTerm.setValid("y".equals(rs.getString("VALID")));
					businessTerm.setNotes(rs.getString("NOTES"));
					businessTerm.setTermImage(rs.getString("TERM_IMAGE"));
					businessTerm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
					businessTerm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
					businessTerm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
					businessTerm.setDataObjectType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") +""));
					businessTerm.setDataClassificationType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") +""));
					businessTerm.setMeaningCategoryType(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") +""));
					businessTerm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
					businessTerm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
					businessTerm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
					businessTerm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
					businessTerm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
					businessTerm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
					businessTerm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
					businessTerm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
					businessTerm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
					businessTerm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
					businessTerm.setTermHierarchy(rs.getString("ParentNames"));
					businessTerm.setSourceId(rs.getString("SOURCE_ID"));
					businessTerm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
					if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE)
						businessTerm.setRating(rs.getString("RATING") == null ? 0d : Double.parseDouble(rs.getString("RATING")));
					else
						businessTerm.setRating(-1);
					businesstermList.add(businessTerm);
					// the "Top" filter returns at most 100 terms
					if (isTop && limit == 100) {
						break;
					}
					limit++;
				} while (rs.next());

				// Enrichment mirrors getHierarchyBusinessTerms: workflow status by id, key values
				// outside compact view, '[]' for untagged terms and association counts in compact
				// view.
				List<Integer> businessTermIds = businesstermList.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
				if (loadWorkflowStatus) {
					List<WorkflowNode> workflowNodes = new WorkflowDao().getMetadataWorkflowStatuses(-1, AMMObjectTypes.BGM_TERM_ID, businessTermIds.stream().map(String::valueOf).collect(Collectors.toList()));
					// A repeated object id makes toMap throw; the catch then returns the rows
					// already mapped without any further enrichment.
					Map<Integer,String> statusMap = workflowNodes.stream()
						    .filter(node -> node.getObjectTypeId() == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
						    .collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));


					if (statusMap != null && !statusMap.isEmpty()) {
						for (BusinessTermForm businesstermDet : businesstermList) {
							if (statusMap.get(businesstermDet.getBusinessTermId()) != null) {
								businesstermDet.setWorkflowStatus(statusMap.get(businesstermDet.getBusinessTermId()));
							}
						}
					}
				}
				if (!loadCompactView && loadKeyValues) {
					keyvaluesMap = keyValueManager.getKeyValuesMap(connection, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTermIds);
					if (keyvaluesMap != null && !keyvaluesMap.isEmpty()) {
						for (BusinessTermForm btForm : businesstermList) {
							if (keyvaluesMap.get(btForm.getBusinessTermId()) != null) {
								btForm.setKeyValues((List) keyvaluesMap.get(btForm.getBusinessTermId()));
								btForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(btForm.getKeyValues()));
							}
						}
					}
				}

				if (loadTags) {
					HashMap<Integer, JSONArray> tags = tagService.getAssignedTagsByObjectId(businessTermIds, AMMObjectTypes.BGM_TERM_ID, connection, true);
					businesstermList.stream().forEach(businessterm -> {
						if (tags.containsKey(businessterm.getBusinessTermId())) {
							businessterm.setTags(tags.get(businessterm.getBusinessTermId()).toString());
						}else{
							businessterm.setTags("[]");
						}
					});
				}

				if (loadCompactView) {
					HashMap<Integer, Integer> associations = getSubCatalogIdsAssociationCounts(businessTermIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), connection, true);
					businesstermList.stream().forEach(businessterm -> {
						if (associations.containsKey(businessterm.getBusinessTermId())) {
							businessterm.setAssociationCount(associations.get(businessterm.getBusinessTermId()));
						}
					});
				}
			}

		} catch (Exception ex) {
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, (!closeConnection ? connection : null));
		}
		return businesstermList;

}

	/**
	 * Returns a copy of the top-level criteria without the paging, view and loading keys, so the
	 * predicate builders iterate only filter keys and the caller's object is not modified.
	 * JSONObject.getNames returns null for an object with no keys, which gives an empty copy.
	 */
	private static JSONObject removeNonFilterKeys(JSONObject searchCriteia) {

		JSONObject searchCriteiaCopy = new JSONObject();
		if (JSONObject.getNames(searchCriteia) != null) {
			searchCriteiaCopy = new JSONObject(searchCriteia, JSONObject.getNames(searchCriteia));
		}
		if (searchCriteiaCopy.has("loadKeyValues")) {
			searchCriteiaCopy.remove("loadKeyValues");
		}
		if (searchCriteiaCopy.has("loadAssociations")) {
			searchCriteiaCopy.remove("loadAssociations");
		}
		if (searchCriteiaCopy.has("loadWorkflowStatus")) {
			searchCriteiaCopy.remove("loadWorkflowStatus");
		}
		if (searchCriteiaCopy.has("rowCount")) {
			searchCriteiaCopy.remove("rowCount");
		}
		if (searchCriteiaCopy.has("pageSize")) {
			searchCriteiaCopy.remove("pageSize");
		}
		if (searchCriteiaCopy.has("viewId")) {
			searchCriteiaCopy.remove("viewId");
		}
		if (searchCriteiaCopy.has("catalogTypeId")) {
			searchCriteiaCopy.remove("catalogTypeId");
		}
		return searchCriteiaCopy;
	}

	/**
	 * Builds the WHERE text and parameters for plain column criteria. Each value is an Integer or
	 * String, or an object whose 'data' holds the value and whose additional.isExtendedProp flag
	 * sends it to getExtendedQueryPredicate instead. A key becomes SQL text only when
	 * BusinessPolicyDao.isColumnIdentifier accepts it. Conditions are joined with AND, or with OR
	 * in compact view.
	 */
	public final Pair<String, List<Object>> getStaticQueryPredicate(JSONObject searchCriteia, boolean isCompactView) {
		String query = "";
		if (searchCriteia == null) {
			return Pair.of(query, new ArrayList<>());
		}
		searchCriteia = removeNonFilterKeys(searchCriteia);
		List<Object> params = new ArrayList<Object>();
		Iterator<String> keys = searchCriteia.keys();
		// Keys in this list add no condition, so no connector is appended for them; the key is
		// lower-cased before the comparison.
		List<String> filterKeysNotRequired = Arrays.asList("tags", "sdi","dgusers","published", "objecttypeid", "catalogtypeid", "catalogstypeid", "selectedletter","range");

		while (keys.hasNext()) {
			JSONObject selectCriteria = null;
			try {
				boolean isExtendedProp = false;
				String criteriaValue = "";
				String criteriaKey = keys.next();
				Object data = searchCriteia.get(criteriaKey);
				// Any other value type, such as a boolean or an array, makes getJSONObject throw
				// JSONException. The key is then logged and skipped, as is an object that lacks
				// 'additional'.
				if (data instanceof Integer || data instanceof String) {
					criteriaValue = String.valueOf(searchCriteia.get(criteriaKey));
				} else {
					selectCriteria = searchCriteia.getJSONObject(criteriaKey);
					if (selectCriteria.has("data")) {
						criteriaValue = String.valueOf(selectCriteria.get("data"));
						JSONObject additionalPayload = selectCriteria.getJSONObject("additional");
						isExtendedProp = additionalPayload.getBoolean("isExtendedProp");
					}
				}
				if (!isExtendedProp && !"".equalsIgnoreCase(criteriaValue) && BusinessPolicyDao.isColumnIdentifier(criteriaKey)) {
					switch (criteriaKey) {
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
					default:
						String fieldName = "";
						// The svc. prefix applies only in the non-Oracle text; the Oracle branch
						// uses the bare key.
						if (criteriaKey.equalsIgnoreCase("sdi_description")) {
							fieldName += "svc.";
						}
						fieldName += criteriaKey;
						// A value that is exactly '_' or '%' is written into the SQL as an escaped
						// literal, so the condition finds names containing that character instead
						// of matching everything. On Oracle it reads UPPER(col) LIKE UPPER('%\_%')
						// escape '\'.
						if ("_".equals(criteriaValue) || "%".equals(criteriaValue)) {
							if (this.isOracle) {
								query += "UPPER(" + criteriaKey + ") LIKE UPPER('%\\" + criteriaValue + "%') escape '\\' ";
							} else {
								query += "(" + fieldName + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + criteriaValue + "%' escape '\\' ";
							}
						} else {
							
							// Any other value becomes a bound '%value%' pattern, compared
							// case-insensitively through UPPER on Oracle and through the
							// case-insensitive collation otherwise.
							if (this.isOracle) {
								query += "UPPER(" + criteriaKey + ") LIKE UPPER(?) ";
							} else {
								query += "(" + fieldName + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
							}
							// The non-Oracle text escapes '[' as '\[' with an ESCAPE clause and
							// wraps '_' and '%' in brackets so they match literally: 'a_b' binds
							// '%a[_]b%' and 'x[1' binds '%x\[1%'. The Oracle branch leaves these
							// characters as LIKE wildcards.
							if (!this.isOracle) {
								if(criteriaValue.contains("[")) {
									criteriaValue=criteriaValue.replaceAll("\\[", "\\\\[");
									query += " ESCAPE '\\'";
								}
								if (criteriaValue.contains("_") || criteriaValue.contains("%")) {
									criteriaValue = criteriaValue.replaceAll("_", "[_]").replaceAll("%", "[%]");
								}
							}
							
							params.add("%" + criteriaValue + "%");
						}
						break;
					}
					// Appends the connector for the next condition: ' OR ' in compact view, ' AND
					// ' otherwise. The trailing connector is cut off before returning.
					if(!filterKeysNotRequired.contains(criteriaKey.toLowerCase()))if(isCompactView){query+=" OR ";}else{query+=" AND ";}
				}

			} catch (JSONException e) {
				logger.error("Exception Occured in getStaticQueryPredicate method ", e);
			}
		}

		// In compact view, any tag, SDI, user-group or publish criterion hands the trimmed
		// predicate and its parameters to getFilterQueryPredicate, which appends those conditions.
		if (isCompactView && (searchCriteia.has("tags") || searchCriteia.has("sdi") || searchCriteia.has("dgusers") ||searchCriteia.has("published"))) {

			return getFilterQueryPredicate(searchCriteia, Pair.of("".equalsIgnoreCase(query) ? query : (query.substring(0, (query.lastIndexOf("AND") >= query.length() - 5 ) ? query.lastIndexOf("AND") : query.lastIndexOf("OR"))), params));
		}

		// Trims the trailing connector. If the last 'AND' starts within five characters of the
		// end, the text is cut there; otherwise it is cut at the last 'OR'. For 'X LIKE ?  AND ',
		// the AND starts four characters from the end and is removed; for 'X LIKE ?  OR ', the OR
		// is removed.
		return Pair.of("".equalsIgnoreCase(query) ? query : (query.substring(0, (query.lastIndexOf("AND") >= query.length() - 5 ) ? query.lastIndexOf("AND") : query.lastIndexOf("OR"))), params);
	}

	/**
	 * This method is used to get the predicate of the non static values
	 * (tags, SDI, data governance users, published) of the search criteria.
	 *
	 * @param queryPredicate the static predicate and its parameters
	 * @return the combined predicate and parameters
	 */
	private Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteia, Pair<String, List<Object>> queryPredicate) {
		// Wraps the static predicate in parentheses, or uses (1=1) when it is empty, so every
		// condition below can start with AND. Parameters are appended to the static predicate's
		// own list, keeping placeholder order.
		String query = "".equalsIgnoreCase(queryPredicate.getLeft()) ? " (1=1) ":" ( " + queryPredicate.getLeft() + " ) ";
		searchCriteia = removeNonFilterKeys(searchCriteia);
		List<Object> params = queryPredicate.getRight();
		Iterator<String> keys = searchCriteia.keys();
		JSONObject selectCriteria = null;

		// A comma-separated id list is bound as one parameter and split inside SQL: split_String
		// on Oracle, DBO.SPLIT otherwise.
		String splitDelimiter = this.isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))" : "(SELECT VALUE FROM DBO.SPLIT(',',?))";

		while (keys.hasNext()) {
			try {
				String criteriaValue = "";
				String criteriaKey = keys.next();
				Object data = searchCriteia.get(criteriaKey);
				if (data instanceof Integer || data instanceof String) {
					criteriaValue = String.valueOf(searchCriteia.get(criteriaKey));
				} else {
					selectCriteria = searchCriteia.getJSONObject(criteriaKey);
					// dgusers maps role-group ids to comma-separated user ids. Each entry adds an
					// AND IN subquery with three parameters: term type id, group id and user list.
					// So {'4': '10,11'} binds the term type id, '4' and '10,11', and several
					// entries require a term to match every group.
					if("dgusers".equalsIgnoreCase(criteriaKey)) {
						Iterator<String> _keys = selectCriteria.keys();
						String subQuery = " AND bt.BUS_TERM_ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ? ";
						StringBuilder subSubQuery = new StringBuilder();
						while (_keys.hasNext()) {
							String criteriaKey_1 = _keys.next();
							String criteriaValue_1 = String.valueOf(selectCriteria.get(criteriaKey_1));
							subSubQuery.append(subQuery);
							subSubQuery.append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN "+splitDelimiter+") )");
							params.add(AMMObjectTypes.BGM_TERM_ID);
							params.add(criteriaKey_1);
							params.add(criteriaValue_1);
						}
						criteriaValue = subSubQuery.toString();
					}else if (selectCriteria.has("selected")) {
						criteriaValue = String.valueOf(selectCriteria.get("selected"));
					}
				}
				if (!"".equalsIgnoreCase(criteriaValue)) {
					switch (criteriaKey) {
					case "tags":
						// Tag filter: the selected tag ids arrive as one comma list and are bound
						// after the term type id.
						String tagStr = " AND bt.BUS_TERM_ID IN (select assoc.SOURCE_OBJECT_ID  from ADS_ASSOCIATIONS assoc where "
								+ "assoc.SOURCE_OBJECT_TYPE_ID = ? "
								+ "AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
								+ "AND assoc.TARGET_OBJECT_ID IN " + splitDelimiter + ")";
						query += tagStr;
						params.add(AMMObjectTypes.BGM_TERM_ID);
						params.add(criteriaValue);
						break;
					case "sdi" :
						// 'true' filters on SDI_FLAG 'Y'. Any other value is a key into the SDI
						// classification map, and the class name found there is bound five times:
						// once as a containing pattern and four times for its sole, last, first
						// and middle positions in a comma list.
						if("true".equalsIgnoreCase(criteriaValue)) {
							query += "AND bt.SDI_FLAG = ? ";
							params.add("Y");
						}else {
							SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
							Map<String, String> sdiMap = sdiClassificationDao.getSdiClassificationsMap();
							String actualSdiValue = sdiMap.get(criteriaValue);
							query += "AND svc.SDI_CLASS_NAME LIKE ? AND (svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ?)";
							params.add("%" + actualSdiValue + "%");
							params.add(actualSdiValue); // only contains 1 SDIC
							params.add("%," + actualSdiValue); // contains SDIC at the end
							params.add(actualSdiValue + ",%"); // contains SDIC at the start
							params.add("%," + actualSdiValue + ",%"); // contains SDIC in the middle
						}
						break;
					case "dgusers":
						query += criteriaValue;
						break;
					// The published filter uses a literal 'Y' or 'N' and binds no parameter.
					case "published":
						if("true".equalsIgnoreCase(criteriaValue)) {
							query += "AND bt.PUBLISH = 'Y' ";
						}else {
							query += "AND bt.PUBLISH = 'N' ";
						}
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getFilterQueryPredicate method ", e);
			}
		}
		return Pair.of(query, params);
	}

	/**
	 * Collects extended-property criteria, those whose additional.isExtendedProp is true and whose
	 * data is non-empty, into parenthesised BusinessTermPredicate subqueries joined by INTERSECT;
	 * two criteria give '(p1) INTERSECT (p2)'. Parameters are read from queryPredicate.parameters
	 * straight after each buildPredicate call, so their order follows the subqueries.
	 */
	private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject searchCriteia, boolean isCompactView) {
		String query = "";
		if (searchCriteia == null) {
			return Pair.of(query, new ArrayList<>());
		}
		searchCriteia = removeNonFilterKeys(searchCriteia);

		BusinessTermPredicate queryPredicate = getQueryPredicate(searchCriteia, isCompactView);

		List<Object> params = new ArrayList<Object>();
		Iterator<String> keys = searchCriteia.keys();
		JSONObject selectCriteria = null;
		StringBuilder sb = new StringBuilder();
		while (keys.hasNext()) {
			try {
				boolean isExtendedProp = false;
				String criteriaValue = "";
				String criteriaKey = keys.next();
				Object data = searchCriteia.get(criteriaKey);
				if (!(data instanceof Integer) && !(data instanceof String)) {
					selectCriteria = searchCriteia.getJSONObject(criteriaKey);
					if (selectCriteria.has("data")) {
						criteriaValue = String.valueOf(selectCriteria.get("data"));
						JSONObject additionalPayload = selectCriteria.getJSONObject("additional");
						isExtendedProp = additionalPayload.getBoolean("isExtendedProp");
					}
				}
				if (isExtendedProp && !"".equalsIgnoreCase(criteriaValue)) {
					if (!query.isEmpty()) {
						sb.append(" INTERSECT ");
					}
					query = sb.append('(').append(queryPredicate.buildPredicate(criteriaKey, criteriaValue)).append(')').toString();
					params.addAll(queryPredicate.parameters);
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
			}
		}
		return Pair.of(query, params);
	}

	/**
	 * Returns, under QUERY and PARAMS, SQL that selects matching term ids together with its bind
	 * values in order, for a caller to execute. It applies the catalog path when categoryId is
	 * positive, the extended filters, the static criteria in non-compact form and the same
	 * filterText rules as buildBusinessTermQuery. It adds no role-group, permission or paging
	 * clauses.
	 */
	public final Map<String, Object> getBusinessTermQueryParams(int categoryId, JSONObject searchCriteia, String filterText) {

		Map<String, Object> result = new HashMap<String, Object>();

		Pair<String, List<Object>> pathPredicate = null;
		if (categoryId > 0) {
			CatalogHierarchyFinder pathFinder = new CatalogHierarchyFinder(userDetails);
			// Update the search for the Cat predicate
			pathPredicate = pathFinder.getPathPredicate(categoryId);
		}

		Pair<String, List<Object>> searchCriteriaPredicate = getStaticQueryPredicate(searchCriteia, false);
		Pair<String, List<Object>> filterPredicate = getExtendedQueryPredicate(searchCriteia, false);

		Pair<String, List<Object>> hierarchyPredicate;
		if (pathPredicate == null) {
			hierarchyPredicate = Pair.of("", new ArrayList<Object>());
		} else {
			hierarchyPredicate = Pair.of(pathPredicate.getLeft(), pathPredicate.getRight());
		}
		if (pathPredicate != null) {
			// Unlike buildBusinessTermQuery, the path predicate text is used as returned, without
			// substituting the id -1 condition when it is empty.
			hierarchyPredicate = Pair.of("SELECT DISTINCT BUS_TERM_ID ID FROM BUSINESS_TERMS BT LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID AND SA.OBJECT_TYPE_ID="+  AMMObjectTypes.BGM_TERM_ID + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE " + pathPredicate.getLeft(), pathPredicate.getRight());
		}

		StringJoiner query = new StringJoiner(" INTERSECT ");
		if (!hierarchyPredicate.getLeft().isEmpty()) {
			query.add(hierarchyPredicate.getLeft());
	    }
		if (!filterPredicate.getLeft().isEmpty()) {
			query.add(filterPredicate.getLeft());
		}
		List<Object> params = hierarchyPredicate.getRight();
		params.addAll(filterPredicate.getRight());
		Pair<String, List<Object>> intersectedPredicates = Pair.of(query.toString(), params);

		// With intersect subqueries, the MATCHIDS join is followed by %QUERYPREDICATE%; without
		// them, the placeholder follows the SDI joins directly.
		String joinPredicate = intersectedPredicates.getLeft().isEmpty() ? "" : "INNER JOIN (" + intersectedPredicates.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID %QUERYPREDICATE%";
		String sqlQuery = "SELECT BT.BUS_TERM_ID " +
				"  FROM BUSINESS_TERMS BT " +
				" LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID AND SA.OBJECT_TYPE_ID="+  AMMObjectTypes.BGM_TERM_ID +
				"  LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID ";
		String querySql = intersectedPredicates.getLeft().isEmpty() ? sqlQuery + " %QUERYPREDICATE% " : sqlQuery + joinPredicate;
		StringJoiner queryPredicate = new StringJoiner(" ");
		// filterText must be non-null: a null reaches toUpperCase in the last branch, and with no
		// catch in this method the exception goes to the caller.
		if (!"Top".equalsIgnoreCase(filterText)) {
			if ("All".equalsIgnoreCase(filterText)) {
				if (!searchCriteriaPredicate.getLeft().isEmpty()) {
					queryPredicate.add("WHERE " + searchCriteriaPredicate.getLeft());
				}
			} else if ("Num".equalsIgnoreCase(filterText)) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					queryPredicate.add("WHERE REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])')");
					if (!searchCriteriaPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
					}
				}else {
					queryPredicate.add("WHERE BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%'");
					if (!searchCriteriaPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
					}
				}
			} else {
				// quotes are doubled so the filter text stays inside the SQL literal
				queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) " + (this.isOracle ? " LIKE '" : " LIKE N'") + filterText.toUpperCase().replace("'", "''") + "%'");
				if (!searchCriteriaPredicate.getLeft().isEmpty()) {
					queryPredicate.add("AND " + searchCriteriaPredicate.getLeft());
				}
			}
		}
		querySql = querySql.replace("%QUERYPREDICATE%", queryPredicate.toString());
		final String sqlPageQuery = querySql.replace("%WHERECONDITION%", "");
		// PARAMS lists the intersect parameters first and the static criteria second, the order in
		// which their placeholders appear in QUERY.
		List<Object> paramList = new ArrayList<Object>();
		if(!intersectedPredicates.getRight().isEmpty()) {
			final List<Object> bindParams = intersectedPredicates.getRight();
			for (int i=0; i<bindParams.size(); i++) {
				paramList.add(bindParams.get(i));
			}
		}
		if (!searchCriteriaPredicate.getRight().isEmpty()) {
			final List<Object> bindParams = searchCriteriaPredicate.getRight();
			for (int i=0; i<bindParams.size(); i++) {
				paramList.add(bindParams.get(i));
			}
		}
		result.put("QUERY", sqlPageQuery);
		result.put("PARAMS", paramList);

		return result;
	}
	/**
	 * Gets the top contributors List
	 * @param restrctUserByRole whether the result is restricted by the roles of the user
	 * @param records number of records
	 * @return the top contributors
	 */
	public final JSONArray loadTopContributors(boolean restrctUserByRole, int records) {
		// Returns the top contributors as JSON with user id, full name, count and a Base64 image,
		// with records bound as the first parameter. Users without an image get an empty string. A
		// user whose image check passes but whose bytes are null gets no userImage key.
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray arr = new JSONArray();
		try {
			boolean permittedFlag = false;
			String queryName = "com.ads.businessglossary.dao.businesstermsdao.loadTopContributors";
			connection = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(connection, queryName);
			// The flag is 1 when role restriction is off or the user holds com.ads.master, and 0
			// otherwise.
			if(!restrctUserByRole || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				permittedFlag = true;
			}
			pstm.setInt(1,records);
			pstm.setInt(2,permittedFlag ? 1 : 0);
			pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(4, this.userDetails.getUserId());
			pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(6, this.userDetails.getUserId());
			pstm.setInt(7,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(8,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			pstm.setInt(9,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
			pstm.setInt(10,DatabaseUtil.HISTORY_TYPE_CREATED);
			pstm.setInt(11,DatabaseUtil.HISTORY_TYPE_UPDATED);
			rs = pstm.executeQuery();
			UserImageChecker userImageChecker = new UserImageChecker();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				String userId = rs.getString("USER_ID");
				if(userImageChecker.hasUserImage(userId)) {
					// Image bytes are Base64-encoded and turned into text with the configured
					// character set.
					byte[] userImage = userImageChecker.getUserImage(userId);
					if(Objects.nonNull(userImage))
						json.put("userImage", new String(Base64.encodeBase64(userImage),ApplicationConstants.CHARACTER_SET_ENCODING));
				}else {
					json.put("userImage","");
				}
				json.put("userId", userId);
				json.put("userFullName", rs.getString("USER_FULL_NAME"));
				json.put("count", rs.getString("COUNT"));
				arr.put(json);
			}
		} catch (Exception e) {
			logger.error("Exception occured during loadContributorsForBGM method", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return arr;
	}


	/**
	 * Gets the governance responsibilities of the business glossary users for a role
	 * @param restrctUserByRole whether the result is restricted by the roles of the user
	 * @param roleId id of the role
	 * @return the users with their object counts
	 */
	public final JSONArray loadGovernanceResponsibilities(boolean restrctUserByRole, String roleId) {
		// Chooses between two templates. The unrestricted one binds only the role id; the
		// user-scoped one also binds the user and security-role ids and the term, policy and rule
		// type ids. The role id is parsed with ApplicationUtil.parseInt.
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray arr = new JSONArray();
		UserImageChecker userImageChecker = new UserImageChecker();
		try {
			boolean permittedStewardFlag = false;
			String queryName1 = "com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilities";
			String queryName2 = "com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilitiesuser";
			connection = ADSConnectionPool.getConnection();
			if(!restrctUserByRole || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				permittedStewardFlag = true;
			}
			if(!permittedStewardFlag)
				pstm = SqlQueryLoader.prepareStatement(connection, queryName2);
			else
				pstm = SqlQueryLoader.prepareStatement(connection, queryName1);

			pstm.setInt(1,ApplicationUtil.parseInt(roleId));

			if(!permittedStewardFlag) {
				pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(3, this.userDetails.getUserId());
				pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(5, this.userDetails.getUserId());
				pstm.setInt(6,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pstm.setInt(7,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				pstm.setInt(8,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				JSONObject json = new JSONObject();
				String userId = rs.getString("USER_ID");
				if(userImageChecker.hasUserImage(userId)) {
					byte[] userImage = userImageChecker.getUserImage(userId);
					if(Objects.nonNull(userImage))
						json.put("userImage", new String(Base64.encodeBase64(userImage),ApplicationConstants.CHARACTER_SET_ENCODING));
				}else {
					json.put("userImage","");
				}
				json.put("id", rs.getString("ID"));
				json.put("userId", userId);
				json.put("userFullName", rs.getString("USER_FULL_NAME"));
				json.put("usersCount", rs.getInt("OBJECTS_COUNT"));
				arr.put(json);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadBusinessTermsGovernanceResponsibilities method", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return arr;
	}


	/**
	 * Gets the number of objects of the given type created per month between the two dates
	 * @param restrctUserByRole whether the result is restricted by the roles of the user
	 * @return the monthly creation counts
	 */
	public final JSONArray loadCreationTrend(String objectTypeId, LocalDateTime fromDate, LocalDateTime toDate,boolean restrctUserByRole) {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray arr = new JSONArray();
		List<String> monthsList=new ArrayList<String>();

		try {
			boolean permittedFlag = false;
			boolean hasCustomApp = false;
			// Bind timestamps are taken before the loop below advances fromDate, so they keep the
			// original range.
			Timestamp endDate = Timestamp.valueOf(toDate);
			Timestamp startDate = Timestamp.valueOf(fromDate);

			// Month names use the JVM's default locale and must match the MONTHNAME values the
			// query returns, or those months show 0. The loop advances before adding, so the start
			// month is excluded: with fromDate three months before toDate on the same day, it
			// lists the two months in between and toDate's month.
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MMMM");
		    while (fromDate.isBefore(toDate)) {
		    	fromDate=fromDate.plusMonths(1);
		    	monthsList.add(fromDate.format(dateTimeFormatter));
		    }
		    // Keyed by month name alone, so a range longer than twelve months repeats names and
		    // reuses the same entry.
		    Map<String,JSONObject> monthJSON=new HashMap<String,JSONObject>();
			String queryName = "";
			connection = ADSConnectionPool.getConnection();

			if(!restrctUserByRole || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				permittedFlag = true;
			}
			// The object type selects the term, policy or rule template. Any other id uses the
			// custom template, which takes the type id again as parameter 10.
			if(objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID))
				queryName = "com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsTerms";
			else if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID))
				queryName = "com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsPolicies";
			else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID))
				queryName = "com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsRules";
			else {
				hasCustomApp = true;
				queryName = "com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsCustom";
			}
			pstm = SqlQueryLoader.prepareStatement(connection, queryName);
			pstm.setInt(1,permittedFlag ? 1 : 0);
			pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(3, this.userDetails.getUserId());
			pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(5, this.userDetails.getUserId());
			pstm.setString(6, objectTypeId);
			pstm.setTimestamp(7,startDate);
			pstm.setTimestamp(8,endDate);
			pstm.setInt(9, DatabaseUtil.HISTORY_TYPE_CREATED);
			if(hasCustomApp)
				pstm.setString(10, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("objectSubTitle", rs.getString("MONTH"));
				json.put("objectName", rs.getString("MONTHNAME"));
				json.put("count", rs.getInt("COUNT"));
				// Trimmed so that padded month names from the query still match the names in the
				// list above.
				monthJSON.put(rs.getString("monthName").trim(), json);
			}

			JSONObject jsonObj = null;
			for(String mn : monthsList){
				jsonObj = monthJSON.get(mn);

				// A missing month gets count 0 and a three-letter subtitle cut from the month
				// name, so 'March' gives 'Mar'.
				if(Objects.isNull(jsonObj)){
					jsonObj = new JSONObject();
					jsonObj.put("count", 0);
					jsonObj.put("objectSubTitle", mn.substring(0,3));
					jsonObj.put("objectName", mn);
				}
				arr.put(jsonObj);
			}

		} catch (Exception e) {
			logger.error("Exception occured during loadCreationTrendbyMonths method", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return arr;
	}


}
