/*
 * Reads and writes ADS forms, their custom key-value fields, and the object-to-object scopes that
 * link a form to systems or environments, using pooled JDBC connections and SQL looked up by key
 * through SqlQueryLoader. The JDBC methods each take a connection from ADSConnectionPool and log
 * caught exceptions instead of throwing them. They then return whatever they had built so far,
 * often a RequestStatus still false, an empty list or a partly filled form, and release their
 * statement and connection in finally. Field reads start from a base form's field layout from
 * FormFetcher and overlay stored non-system key-values on it through mergeFieldProperties, while
 * mapForm and mapKeyValue turn rows into beans. Saving scopes first deletes existing associations
 * found through getAssociatedObjectIds and getFormIdsByBaseFormId, then batch-inserts the new ones
 * in one transaction.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no instance fields, so any instance behaves the same. Static and instance methods are mixed,
 * and the instance ones such as getBaseForms and saveObjectScopes need an object to be called on.
 */
public class FormDao {
	private static final Logger logger = LogManager.getLogger(FormDao.class);

	/**
	 * Inserts a new form row. When at least one row is written, it marks the status successful and
	 * copies the generated F_ID into both the form and the status id; on an SQLException the
	 * status stays false and the form id is left as it was.
	 */
	public static RequestStatus saveForm(ADSForm form) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus<>(false);
		try {
			conn = ADSConnectionPool.getConnection();
			// Asks the driver to return the F_ID column as the generated key, which
			// getGeneratedKeys reads after the insert.
			pst = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.common.dao.savecustomform",
					new String[] {"F_ID"});
			pst.setString(1, form.getFormName());
			pst.setString(2, form.getDescription());
			pst.setInt(3, form.getBaseFormId());
			pst.setInt(4, form.getSystemBased());
			if (pst.executeUpdate() > 0) {
				status.setRequestSuccess(true);
				rs = pst.getGeneratedKeys();
				// If the driver returns no key row, the insert still counts as success, but
				// neither the form id nor the status id is set here.
				if(rs.next())
				{
					int formId = rs.getInt(1);
					form.setFormId(formId);
					status.setId(String.valueOf(formId));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while saving the custom form in method getADSCustomForm", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return status;
	}

	/**
	 * Delegates to a KeyValueManager built for the given user; this method takes no connection
	 * itself.
	 */
	public static RequestStatus saveKeyValues(List<KeyValue> keyvalues,UserDetails userData) {
		return new KeyValueManager(userData).saveKeyValues(keyvalues);
	}

	/**
	 * Updates the name and description of the row matched by form id. Success needs at least one
	 * changed row, so an unknown id gives a false status without any logged error.
	 */
	public static RequestStatus updateForm(ADSForm form) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus<>(false);
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.ads.common.dao.updateadsform");
			pst.setString(1, form.getFormName());
			pst.setString(2, form.getDescription());
			pst.setInt(3, form.getFormId());
			if (pst.executeUpdate() > 0) {
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception while updating the form in method updateForm", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return status;
	}

	/**
	 * Save fields
	 * 
	 * @param form
	 * @param keyvalues
	 * @param userData
	 * @return
	 */
	public static RequestStatus saveFormFields(ADSForm form, List<KeyValue> keyvalues, UserDetails userData) {
		// Replaces the form's fields. Every key-value stored under the form's object type and id
		// is deleted first, and the new list is saved only when that delete reports success;
		// otherwise the delete's status is returned and nothing is saved.
		KeyValueManager keyValueManager = new KeyValueManager(userData);
		RequestStatus status = keyValueManager.deleteKeyValuesByObject(form.getObjectTypeId(),
				String.valueOf(form.getFormId()));
		if (status.isRequestSuccess()) {
			status = keyValueManager.saveKeyValues(keyvalues);
		}
		return status;
	}

	/**
	 * Get list of base ADS forms
	 * 
	 * @param form
	 * @return
	 */
	final public List<ADSForm> getBaseForms(ADSForm form) {
		// Only the caller's systemBased value is used as the query filter. Each row becomes a new
		// ADSForm filled by mapForm, and an SQLException returns the forms read before it.
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<ADSForm> forms = new ArrayList<>();
		ADSForm adsForm = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getadsbaseforms";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setInt(1, form.getSystemBased());
			rs = pst.executeQuery();
			while (rs.next()) {
				adsForm = new ADSForm();
				mapForm(rs, adsForm);
				forms.add(adsForm);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the forms in method getADSForms", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return forms;
	}

	/**
	 * Lists the form rows returned for the ADS form object type. Each form gets its scope object
	 * type, its base form's name and its audit record added.
	 */
	final public List<ADSForm> getAllForms() {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<ADSForm> forms = new ArrayList<>();
		ADSForm adsForm = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getalladsforms";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, AMMObjectTypes.ADS_FORM_ID);
			rs = pst.executeQuery();
			while (rs.next()) {
				adsForm = new ADSForm();
				ADSObjectToObjectScope objToObject= new ADSObjectToObjectScope();
				adsForm.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				mapForm(rs, adsForm);
				// Only the scope object type is copied here; the scope object id stays unset,
				// unlike in getCustomForm.
				objToObject.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				adsForm.setObjToObjScope(objToObject);				
				// These lookups run once per row while the result set is still open, so N forms
				// cost N name calls and N audit calls.
				adsForm.setBaseFormName(FormNameResolver.getFormNameById(adsForm.getBaseFormId()));
				adsForm.setAuditVo(AuditHistoryDao.getAuditVo(rs.getInt("F_ID"),
						Integer.parseInt(AMMObjectTypes.ADS_FORM_ID)));
				forms.add(adsForm);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching ADS Forms in method getAllADSForms", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return forms;
	}

	/**
	 * Fills the passed form from the first row of a query keyed by object type and form id, then
	 * overlays the stored non-system field settings on the base form's field layout. The caller's
	 * form object is changed and returned.
	 */
	final public ADSForm getCustomForm(ADSForm form) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String baseFormName = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getadscustomformbyid";
			// A scroll-insensitive result set is needed because rs.first() below moves the cursor
			// back after the first row has been read.
			pst = SqlQueryLoader.prepareStatementWithType(conn, sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pst.setString(1, form.getObjectTypeId());
			pst.setInt(2, form.getFormId());
			rs = pst.executeQuery();
			if (rs.next()) {
			    mapForm(rs, form);
			    ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
	             scope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
	             scope.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
	             form.setObjToObjScope(scope);
	             // The object type is set after mapping, so the returned form always carries
	             // ADS_FORM_ID when a row was found.
	             form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			}
			// Puts the cursor on the first row, so the next() loop below starts from the second
			// row and the first row is read only as form data. With no rows, first() and next()
			// both return false and no fields are merged.
			rs.first();
			// If no row matched, the base form id is whatever the caller had set, and the layout
			// is loaded for that id.
			baseFormName = FormNameResolver.getFormKeyById(form.getBaseFormId());
			Map<String, Map<String, Map<String, Object>>> formFieldsMap = FormFetcher.getFormFields(baseFormName);
            // Two layouts are fetched: the merge writes into formFieldsMap, which is stored on the
            // form, and reads only the section keys of transformedMap.
            final Map<String, Map<String, Map<String, Object>>> transformedMap = FormFetcher.getFormFields(baseFormName);
			form.setFormFields(formFieldsMap);
			KeyValue keyValue;
			while (rs.next()) {
				keyValue = new KeyValue();
				mapKeyValue(rs, keyValue);
				// System-based fields keep the layout's own settings; only non-system rows have
				// their stored settings merged in.
				if (!keyValue.isSystemBased()) {
					mergeFieldProperties(formFieldsMap, transformedMap, keyValue);
					form.setFormFields(formFieldsMap);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getCustomForm", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return form;
	}

	/**
	 * Get form fields as Map
	 * 
	 * @param form
	 * @return
	 */
	final public ADSForm getFormFieldsById(ADSForm form) {
		// Builds the layout from the base form, or from the form itself when no base id is set,
		// then overlays the stored non-system fields for the form's object type and id. Unlike
		// getCustomForm, every result row is read as a field and the form's own columns are not
		// mapped.
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String baseFormName = null;
		try {
		    // A base form id of 0 falls back to the form's own id. For example, base 0 with form
		    // id 7 loads the layout keyed for 7, while base 3 loads the one for 3.
		    int formId = form.getBaseFormId() == 0 ? form.getFormId() : form.getBaseFormId();
			baseFormName = FormNameResolver.getFormKeyById(formId);
			Map<String, Map<String, Map<String, Object>>> formFieldsMap = FormFetcher.getFormFields(baseFormName);
			final Map<String, Map<String, Map<String, Object>>> transformedMap = FormFetcher.getFormFields(baseFormName);
			form.setFormFields(formFieldsMap);
			KeyValue keyValue;
			// The connection is taken only after both layouts are fetched, so those lookups do not
			// hold a pooled connection.
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getformfields";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setInt(2, form.getFormId());
			rs = pst.executeQuery();
			while (rs.next()) {
				keyValue = new KeyValue();
				mapKeyValue(rs, keyValue);
				if (!keyValue.isSystemBased()) {
					mergeFieldProperties(formFieldsMap, transformedMap, keyValue);
					form.setFormFields(formFieldsMap);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getFormFieldsById", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return form;
	}

	/**
	 * Returns the form's stored non-system fields keyed by key name, straight from the rows and
	 * with no base layout. If a key name repeats, the last row read wins.
	 */
	final public Map<String, KeyValue> getCustomFormFieldMap(ADSForm form) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		Map<String, KeyValue> formFieldsMap = new HashMap<>();
		KeyValue keyValue;
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getformfields";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setInt(2, form.getFormId());
			rs = pst.executeQuery();
			while (rs.next()) {
				keyValue = new KeyValue();
				mapKeyValue(rs, keyValue);
				if (!keyValue.isSystemBased()) {
					formFieldsMap.put(keyValue.getKey(), keyValue);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getCustomFormFieldsById", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return formFieldsMap;
	}

	/**
	 * Replaces the form's scope associations. deleteExistedAssociation runs before this
	 * transaction starts, then every scope in getObjToObjScopes is inserted in batches on a
	 * connection with auto-commit off and committed once.
	 */
	final public RequestStatus saveObjectScopes(ADSForm form) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus(false);
		try {
			deleteExistedAssociation(form);
			List<ADSObjectToObjectScope> objToObjScopes = form.getObjToObjScopes();
			con = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so all batches are committed together at the end, or
			// rolled back together on an SQLException.
			con.setAutoCommit(false);
			String sql = SqlQueryLoader.getQuery("com.ads.common.dao.saveobjectscopes");
			pst = con.prepareStatement(sql);
			// Rows are sent every 5000 additions and once more for any remainder. For example,
			// 12000 scopes go as batches of 5000, 5000 and 2000.
			int rowCount = 0, batchSize = 5000;
			int[] rowCreatedCount = new int[0];
			for (ADSObjectToObjectScope objToObjScope : objToObjScopes) {
				pst.setString(1, objToObjScope.getObjectTypeId());
				pst.setString(2, objToObjScope.getObjectId());
				pst.setString(3, objToObjScope.getScopeObjectTypeId());
				pst.setString(4, objToObjScope.getScopeObjectId());
				pst.addBatch();
				rowCount++;
				if (rowCount == batchSize) {
					rowCreatedCount = pst.executeBatch();
					pst.clearBatch();
					// Clearing the batch and parameters lets the next group of up to 5000 rows
					// start empty.
					pst.clearParameters();
					rowCount = 0;
				}
			}
			if (rowCount > 0) {
				rowCreatedCount = pst.executeBatch();
			}
			// Success is judged only by the array from the last executeBatch. An empty scope list
			// leaves it at length 0 and the status false, though the commit still runs; exactly
			// 5000 scopes set it from the in-loop batch.
			if (rowCreatedCount.length > 0) {
				status.setRequestSuccess(true);
			}
			con.commit();
		} catch (SQLException e) {
			// Rolls back inserts batched in this transaction; a failure of the rollback itself is
			// only logged.
			try {
				con.rollback();
			} catch (Exception ex) {
				logger.error("Exception Occured during Method insertTables rollback ", ex);
			}
			logger.error("Exception while saving the Object to Object Scope in method saveObjectScopes", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return status;
	}

	/**
	 * Collects the ids of the form's new scopes and stores them on the form's single scope object.
	 * It then deletes rows matching those scope ids, the scope type, the object type and the
	 * associated object ids, with each id list passed as one comma-joined string parameter.
	 */
	private RequestStatus deleteExistedAssociation(ADSForm form) {
		Connection con = null;
		PreparedStatement pst = null;
		RequestStatus status = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> scopeObjectIds = form.getObjToObjScopes().stream()
					.map(x -> ApplicationUtil.parseInt(x.getScopeObjectId())).collect(Collectors.toList());
			// This must run before getAssociatedObjectIds, which reads the ids back from the same
			// scope object. A null getObjToObjScope throws a NullPointerException here, which is
			// not caught.
			form.getObjToObjScope().setScopeObjectIds(scopeObjectIds);
			// getAssociatedObjectIds takes its own connection while this one is still held, so two
			// pooled connections are in use at once.
			List<Integer> objectIds = getAssociatedObjectIds(form);
			pst = SqlQueryLoader.prepareStatement(con, "com.ads.common.dao.deleteexistedassociation");
			pst.setString(1, StringUtils.join(scopeObjectIds.iterator(), ","));
			pst.setString(2, form.getObjToObjScope().getScopeObjectTypeId());
			pst.setString(3, form.getObjectTypeId());
			pst.setString(4, StringUtils.join(objectIds.iterator(), ","));
			pst.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception while deleting the existed association in method deleteExistedAssociation", e);
		} finally {
			ADSConnectionPool.release(null, pst, con);
		}
		return status;
	}

	/**
	 * Delete existed form
	 * 
	 * @param form
	 * @return
	 */
	public static RequestStatus deleteForm(ADSForm form) {
		// Deletes in this order: the form's key-values through a KeyValueManager, then its scope
		// rows, then the form row. Success is set when both SQL deletes run without an
		// SQLException, whatever their row counts.
		Connection con = null;
		PreparedStatement pst = null;
		RequestStatus status = new RequestStatus(false);
		try {
			new KeyValueManager().deleteKeyValuesByObject(form.getObjectTypeId(), String.valueOf(form.getFormId()));
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.deleteobjectscopes";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setInt(2, form.getFormId());
			pst.executeUpdate();
			// The first statement is released before pst is reused, because the finally block only
			// releases the last statement.
			ADSConnectionPool.release(pst);
			sql = "com.ads.common.dao.deleteadsform";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setInt(1, form.getFormId());
			pst.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the custom form in method deleteForm", e);
		} finally {
			ADSConnectionPool.release(null, pst, con);
		}
		return status;
	}

	/**
	 * Deletes scope rows matching object type, object id and scope type. Success means the
	 * statement ran, even if no row matched.
	 */
	public static RequestStatus deleteScopes(ADSObjectToObjectScope obj) {
		Connection con = null;
		PreparedStatement pst = null;
		RequestStatus status = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.deletescopes";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, obj.getObjectTypeId());
			pst.setString(2, obj.getObjectId());
			pst.setString(3, obj.getScopeObjectTypeId());
			pst.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while while deleting the custom form in method deleteScopes", e);
		} finally {
			ADSConnectionPool.release(null, pst, con);
		}
		return status;
	}

	/**
	 * Looks for a stored scope row matching the scope's object type, scope id and scope type plus
	 * the form id. On a match, the passed scope object is overwritten with the row's values and
	 * set as the status user object, so the caller's object changes too.
	 */
	final public RequestStatus isCustomFormExists(ADSForm adsForm) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus(false);
		try {
			ADSObjectToObjectScope obj = adsForm.getObjToObjScope();
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.iscustomformexists";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, obj.getObjectTypeId());
			pst.setString(2, obj.getScopeObjectId());
			pst.setString(3, obj.getScopeObjectTypeId());
			pst.setInt(4, adsForm.getFormId());
			rs = pst.executeQuery();
			if (rs.next()) {				
				obj.setObjectId(rs.getString("OBJECT_ID"));
				obj.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				obj.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
				obj.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				status.setRequestSuccess(true);
				status.setUserObject(obj);
			}
		} catch (SQLException e) {
			logger.error("Exception while while executing the method isCustomFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return status;
	}

	/**
	 * Returns a new form filled from the first row with this name. If nothing matches or an
	 * SQLException occurs, it returns an empty ADSForm, never null.
	 */
	final public ADSForm getFormByName(String formName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		ADSForm form = new ADSForm();
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getadsformbyname";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, formName);
			rs = pst.executeQuery();
			if (rs.next()) {
				mapForm(rs, form);
			}
		} catch (SQLException e) {
			logger.error("Exception while while executing the method isCustomFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return form;
	}

	/**
	 * Success is true when the name query returns at least one row. An SQLException also yields
	 * false, so false alone does not show that the name is unused.
	 */
	public static RequestStatus isFormExists(String formName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus(false);
		try {
			conn = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.isformexists";
			pst = SqlQueryLoader.prepareStatement(conn, sql);
			pst.setString(1, formName);
			rs = pst.executeQuery();
			if (rs.next()) {
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception while executing the method isFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return status;
	}

	/**
	 * Deletes scope rows for one object type and scope type across the listed scope ids, joined
	 * into one string. For example, [4, 9] becomes "4,9"; a null id list throws an uncaught
	 * NullPointerException.
	 */
	public static RequestStatus deleteObjectScopes(ADSObjectToObjectScope obtoObjScope) {
		Connection con = null;
		PreparedStatement pst = null;
		RequestStatus status = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.deleteobjecttoobjectscopes";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, obtoObjScope.getObjectTypeId());
			pst.setString(2, obtoObjScope.getScopeObjectTypeId());
			pst.setString(3, StringUtils.join(obtoObjScope.getScopeObjectIds().iterator(), ","));
			pst.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the object scopes in method deleteObjectScope", e);
		} finally {
			ADSConnectionPool.release(null, pst, con);
		}
		return status;
	}

	/**
	 * Returns names of systems or environments tied to forms of the given base form id among the
	 * form's object ids. Environment scope gives SYSTEM_ENVIRONMENT_NAME, system scope gives
	 * SYSTEM_NAME, and other scope types add nothing even when rows come back.
	 */
	public static List<String> getAssociatedObjectNames(ADSForm form) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<String> objectNames = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getassociatedenvobjects";
			if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				sql = "com.ads.common.dao.getassociatedenvobjects";
			}
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setString(2, form.getObjToObjScope().getScopeObjectTypeId());
			pst.setInt(3, form.getBaseFormId());
			// The object ids go in as one comma-joined string, so an empty list binds an empty
			// string.
			pst.setString(4, StringUtils.join(form.getObjectIds().iterator(), ","));
			rs = pst.executeQuery();
			while (rs.next()) {
				if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					objectNames.add(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				} else if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					objectNames.add(rs.getString("SYSTEM_NAME"));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while getting the object associations in method getAssociatedObjectIds", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return objectNames;
	}

	/**
	 * Returns one colon-joined string per associated row for this form id, using the system query
	 * when the scope type is the system type. Environment rows give
	 * "SYSTEM_ID:SYSTEM_NAME:SYSTEM_ENVIRONMENT_NAME" values and system rows give
	 * "SYSTEM_ID:SYSTEM_NAME".
	 */
	public static List<String> getAssociatedMetadata(ADSForm form) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<String> metatadata = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getassociatedmtdids";
			if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				sql = "com.ads.common.dao.getassociatedsysids";
			}
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setString(2, form.getObjToObjScope().getScopeObjectTypeId());
			pst.setInt(3, form.getFormId());
			rs = pst.executeQuery();
			while (rs.next()) {
				if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					// String.join writes a null column as the text "null", so a missing name still
					// produces three parts.
					metatadata.add(String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"),
							rs.getString("SYSTEM_ENVIRONMENT_NAME")));
				} else if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					metatadata.add(String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME")));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while getting the object associations in method getAssociatedMetadataIds", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return metatadata;
	}

	/**
	 * Builds a rows/row/cell XML grid of the systems or environments associated with one object,
	 * numbering rows from 1. Environment rows have id SYSTEM_ID:SCE_ID with number, environment
	 * name and system name cells; system rows have id SYSTEM_ID with number and system name cells.
	 */
	public static String getEnvAssociatedObjectsXML(ADSObjectToObjectScope form) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuilder output = new StringBuilder();
		output.append("<rows>");
		int slno = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.associatedenvobjects";
			if (form.getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				sql = "com.ads.common.dao.associatedsysobjects";
			}
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setString(2, form.getScopeObjectTypeId());
			pst.setString(3, form.getObjectId());
			rs = pst.executeQuery();
			while (rs.next()) {
				if (form.getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					output.append("<row id='" + rs.getString("SYSTEM_ID") + ":" + rs.getString("SCE_ID") + "'>");
					output.append("<cell>").append(++slno).append("</cell>");
					output.append("<cell style=\"font-weight:bold;\">")
							.append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_ENVIRONMENT_NAME"))).append("</cell>");
					output.append("<cell>").append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_NAME")))
							.append("</cell>");
				} else if (form.getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					output.append("<row id='" + rs.getString("SYSTEM_ID") + "'>");
					output.append("<cell>").append(++slno).append("</cell>");
					output.append("<cell style=\"font-weight:bold;\">").append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_NAME")))
							.append("</cell>");
				}
				output.append("</row>");
			}
		} catch (SQLException e) {
			logger.error("Exception while getting the Environment associations in method getEnvAssociatedObjectsXML",
					e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		// The closing tag is appended even after an SQLException, so the result always ends with
		// </rows>, and with no rows it is <rows></rows>.
		return output.append("</rows>").toString();
	}

	// Copies the stored field settings into the first form section that contains the field.
	private static void mergeFieldProperties(Map<String, Map<String, Map<String, Object>>> formfields,
			Map<String, Map<String, Map<String, Object>>> transformedFormFields, KeyValue keyvalue) {
		// Sections are walked in transformedFormFields' order but looked up in formfields. Each
		// section key there must also exist in formfields, or currentForm is null and containsKey
		// throws a NullPointerException.
		for (Map.Entry<String, Map<String, Map<String, Object>>> key : transformedFormFields.entrySet()) {
			Map<String, Map<String, Object>> currentForm = formfields.get(key.getKey());
			if (currentForm.containsKey(keyvalue.getKey())) {
				Map<String, Object> existedField = currentForm.get(keyvalue.getKey());
				// A stored regular expression of "0" is written as an empty string; any other
				// value, null included, is copied unchanged.
				existedField.put("regularExpression",
						"0".equals(keyvalue.getRegularExpression()) ? "" : keyvalue.getRegularExpression());
				existedField.put("mandatory", keyvalue.getMandatory());
				existedField.put("systemBased", keyvalue.isSystemBased());
				existedField.put("defaultValue", keyvalue.getDefaultValue());
				existedField.put("order", keyvalue.getOrder());
				existedField.put("visibility", keyvalue.getVisibility());
				currentForm.put(keyvalue.getKey(), existedField);
				// These puts store the same map objects again, so the field settings were already
				// updated by the puts on existedField.
				formfields.put(key.getKey(), currentForm);
				// Stops at the first section holding the key, so a key present in two sections
				// updates only the first.
				break;
			}
		}
	}

	/**
	 * Copies the five form columns from the current row. The caller must already have moved the
	 * cursor onto a row.
	 */
	private static void mapForm(ResultSet rs, ADSForm form) throws SQLException {
		form.setFormId(rs.getInt("F_ID"));
		form.setFormName(rs.getString("FORM_NAME"));
		form.setDescription(rs.getString("DESCRIPTION"));
		form.setBaseFormId(rs.getInt("BASE_FORM_ID"));
		form.setSystemBased(rs.getShort("SYSTEM_BASED"));
	}

	private static void mapKeyValue(ResultSet rs, KeyValue keyvalue) throws SQLException {
		keyvalue.setId(rs.getInt("KV_ID"));
		keyvalue.setKey(rs.getString("KEY_NAME"));
		keyvalue.setValue(rs.getString("KEY_VALUE"));
		keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		keyvalue.setObjectId(rs.getString("OBJECT_ID"));
		keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
		keyvalue.setOrder(rs.getFloat("KV_ORDER"));
		keyvalue.setComponent(rs.getString("COMPONENT"));
		keyvalue.setKeyStyle(rs.getString("LABEL_WIDTH"));
		keyvalue.setValueStyle(rs.getString("CONTROL_WIDTH"));
		keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
		keyvalue.setPublished(rs.getBoolean("ISPUBLISHED"));
		keyvalue.setSystemBased(rs.getBoolean("ISSYSTEMBASED"));
		// The consolidated and expand flags are both derived from DISPLAY_POLICY through
		// APIConstants.isTypeFound, and the raw value is kept as well.
		int displayPolicy = rs.getInt("DISPLAY_POLICY");
		keyvalue.setConsolidated(
				APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
		keyvalue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
		keyvalue.setDisplayPolicy(displayPolicy);
		// Only the exact string "1" counts as mandatory; null, "0" or "true" give false.
		keyvalue.setMandatory("1".equals(rs.getString("MANDATORY")));
		keyvalue.setRegularExpression(rs.getString("REGEX"));
		keyvalue.setEnabled(rs.getBoolean("ENABLED"));
		keyvalue.setVisibility(rs.getInt("VISIBLE"));
		keyvalue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
	}

	/**
	 * Returns the form scoped to this object type, system and environment, or null when no row
	 * matches. With several rows each replaces the last, so the last row wins, and only base form
	 * id and scope are set. Any exception, not just SQLException, is logged.
	 */
	public static ADSForm getFormByObjectScope(String objectTypeId, String systemId, String systemEnvId) {

		ADSForm adsForm = null;
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn,
					"com.ads.adsscopeobject.dao.adsscopeobjectdao.getassocformobjectbyobjtypeandobjtypeid");
			pst.setString(1, objectTypeId);
			pst.setString(2, systemId);
			pst.setString(3, systemEnvId);
			rs = pst.executeQuery();
			while (rs.next()) {
				adsForm = new ADSForm();
				ADSObjectToObjectScope objToObjectScope = new ADSObjectToObjectScope();
				objToObjectScope.setObjectId(rs.getString("OBJECT_ID"));
				objToObjectScope.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				objToObjectScope.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
				objToObjectScope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				List<ADSObjectToObjectScope> objToObjectScopes = new ArrayList();
				objToObjectScopes.add(objToObjectScope);
				adsForm.setObjToObjScope(objToObjectScope);
				adsForm.setObjToObjScopes(objToObjectScopes);
				// BASE_FORM_ID is read as a string and converted with ApplicationUtil.parseInt.
				adsForm.setBaseFormId(ApplicationUtil.parseInt(rs.getString("BASE_FORM_ID")));
			}
		} catch (Exception ex) {
			logger.error("Exception occurred in getScopeData", ex);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return adsForm;
	}

	/**
	 * Returns object ids for the form's object type, scope type and scope ids that are also forms
	 * derived from the same base form. For example, query ids [5, 8, 12] with derived ids [5, 12]
	 * give [5, 12].
	 */
	private List<Integer> getAssociatedObjectIds(ADSForm form) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Integer> objectIds = new ArrayList<>();
		try {
			// Derived form ids are loaded first, on a separate connection; an empty list makes the
			// result empty.
			List<Integer> frmIds = getFormIdsByBaseFormId(form.getBaseFormId());
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getassociatedobjectids";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setString(1, form.getObjectTypeId());
			pst.setString(2, form.getObjToObjScope().getScopeObjectTypeId());
			pst.setString(3, StringUtils.join(form.getObjToObjScope().getScopeObjectIds().iterator(), ","));
			rs = pst.executeQuery();
			while (rs.next()) {
				int object_id = rs.getInt("OBJECT_ID");
				// contains on a List of Integer autoboxes the int and compares by value, scanning
				// the list once per row.
				if (frmIds.contains(object_id)) {
					objectIds.add(object_id);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching objectIds in method getAssociatedObjectIds", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return objectIds;
	}

	/**
	 * Returns the F_ID of every form whose base form is the given id, in query order. An
	 * SQLException yields the ids read so far.
	 */
	private static List<Integer> getFormIdsByBaseFormId(int baseFormId) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Integer> frmIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String sql = "com.ads.common.dao.getformidsbybasefrmid";
			pst = SqlQueryLoader.prepareStatement(con, sql);
			pst.setInt(1, baseFormId);
			rs = pst.executeQuery();
			while (rs.next()) {
				frmIds.add(rs.getInt("F_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching formIds in method getFormIds", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return frmIds;
	}
}
