/*
 * Writes the extended properties (key values) of an imported project into the database: those of
 * the project, its subjects, its mappings and, when the map spec grid may be edited, its mapping
 * rows. importAllExtendedProperties opens one connection and prepares four statements held in
 * fields. Each add...ToBatch method then queues rows on those statements. For the project,
 * subjects and mappings it first looks up the key values already stored, queuing an update for a
 * key that exists and an insert for one that does not; mapping rows are only inserted. The insert
 * helpers recurse into sub key values down to three levels, each level with its own statement. The
 * batches run only after every object has been queued, inserts before updates, and the statements
 * are released in the finally block.
 */
package com.raldaro.xml.mm.exportimport.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class MappingExtendedPropertiesDao {
	private UserDetails userDetails;
	/**
	 * Read by executeBatches to decide whether the update batch runs, and by the mapping row step
	 * to choose which mappings to consider; executeBatches accepts only APPEND and UPDATE_APPEND.
	 */
	private MappingOptions.OPERATION importType;
	private static final Logger logger = LogManager.getLogger(MappingExtendedPropertiesDao.class);
	/**
	 * The four statements are prepared on the import connection by
	 * initializePreparedStatementObjects and shared by all batch helpers. They are usable only
	 * between that call and releasePreparedStatementsObjects, and each collects rows with addBatch
	 * until executeBatches sends them.
	 */
	private PreparedStatement insertExtendedproperty;
	private PreparedStatement insertSubExtendedproperty;
	private PreparedStatement insertNestedSubExtendedproperty;
	private PreparedStatement updateExtendedproperty;
	/**
	 * Only the values of this map are read in this class; the empty map assigned here is replaced
	 * by the constructor argument.
	 */
	private Map<String, Mapping> mappingListForImport = new HashMap<>();
	private Project project;
	
	/**
	 * Stores the import context only; no database work happens until importAllExtendedProperties
	 * is called.
	 */
	public MappingExtendedPropertiesDao(UserDetails userDetails, MappingOptions.OPERATION importType,
			Map<String, Mapping> mappingListForImport, Project project) {
		super();
		this.userDetails = userDetails;
		this.importType =importType;
		this.mappingListForImport = mappingListForImport;
		this.project = project;
	}
	/**
	 * Runs every extended property import on one connection with auto-commit off, so project,
	 * subject, mapping and row properties are committed together or rolled back together. A failure
	 * is rolled back and recorded in the import's failure log (ImportMMProjectHelper.rmHistoryLog),
	 * so the import reports that the properties were not saved.
	 */
	public void importAllExtendedProperties() {
		Connection con = ADSConnectionPool.getConnection();
		try {
			// Auto-commit is turned off before the statements are prepared, so every batch run on
			// con belongs to the one transaction that is ended by the commit or the rollback
			// below.
			con.setAutoCommit(false);
			initializePreparedStatementObjects(con);
			// Queuing order is project, subjects, mappings, then mapping rows, and nothing is sent
			// to the database while queuing. Each queue method logs and rethrows what reaches it,
			// so a failure skips executeBatches and goes to the rollback.
			addProjectExtendedPropertiesTobatch();
			addSubjectExtendedPropertiesToBatch();
			addMappingExtendedPropertiesTobatch();
			// isEditMapSpecGridPermitted is a static flag on ImportMMProjectHelper; when it is
			// false, no row-level properties are written.
			if(ImportMMProjectHelper.isEditMapSpecGridPermitted) {
				addMappingSpecificationExtendedPropertiesTobatch();
			}
			
			executeBatches();
			con.commit();
			ImportMMProjectHelper.performanceLogStatic("Extended Properties execution Completed", "End Time", true, true);
		}catch (Exception e) {
			
			if(con != null) {
				try {
					con.rollback();
				} catch (SQLException rollbackException) {
					logger.error("Exception Occured in method importAllExtendedProperties : {} ", rollbackException);
				}
			}
			
			logger.error("Exception occured in method importAllExtendedProperties ", e);
			ImportMMProjectHelper.rmHistoryLog("Extended Properties", "not saved: " + e.getMessage());
		}finally {
			// This runs in finally, so the statements and the connection go back to the pool after
			// a commit and after a rollback alike.
			releasePreparedStatementsObjects();
			ADSConnectionPool.release(con);
		}
		
	}
	private void releasePreparedStatementsObjects() {
		ADSConnectionPool.release(insertExtendedproperty);
		ADSConnectionPool.release(insertSubExtendedproperty);
		ADSConnectionPool.release(insertNestedSubExtendedproperty);
		ADSConnectionPool.release(updateExtendedproperty);
	}
	/**
	 * Statements are loaded by key through SqlQueryLoader. A failure is logged and rethrown, so
	 * importAllExtendedProperties rolls back, and its finally block releases all four fields
	 * whether or not they were prepared.
	 */
	private void initializePreparedStatementObjects(Connection con) throws SQLException {
		try {
			this.insertExtendedproperty = SqlQueryLoader.prepareStatement(con, "com.raldaro.xml.mm.importprojecthelper.addkeyvalue");
			this.insertSubExtendedproperty = SqlQueryLoader.prepareStatement(con, "com.raldaro.xml.mm.importprojecthelper.addsubkeyvalue");
			this.insertNestedSubExtendedproperty = SqlQueryLoader.prepareStatement(con, "com.raldaro.xml.mm.importprojecthelper.addnestedsubkeyvalue");
			this.updateExtendedproperty = SqlQueryLoader.prepareStatement(con, "com.raldaro.xml.mm.importprojecthelper.updatekeyvalue");
		} catch (SQLException e) {
			logger.error("Exception in initializePreparedStatementObjects method:",e.getMessage());
			throw e;
		}
		
	}
	private void executeBatches() throws SQLException {
		// Inserts always run before updates. On APPEND, anything queued on updateExtendedproperty
		// is never executed.
		switch (importType) {
		case APPEND:
			executeNewExtendedPropertiesBatch();
			break;
		case UPDATE_APPEND:
			executeNewExtendedPropertiesBatch();
			updateExtendedproperty.executeBatch();
			break;
		default:
			// AssertionError is an Error, not an Exception, so the catch in
			// importAllExtendedProperties does not handle it; only that method's finally block
			// runs.
			throw new AssertionError();
		
	}
	}
	private void addSubjectExtendedPropertiesToBatch() {
		try {
		// Subjects are matched to stored key values by subject path, not by id.
		// getSubjectKeyValues groups the whole project's stored key values by OBJECT_PATH, and a
		// subject whose path has no entry gets an empty map, so all of its keys are inserted.
		if(project.getSubjects()!=null && !CollectionUtils.isEmpty(project.getSubjects().getSubjects())) {
			HashMap<String, Map<String, ExtendedProperty>> subjectKeyValues = getSubjectKeyValues(project.getProjectDetails().getProjectId());
	        project.getSubjects().getSubjects().stream().forEach(s -> {
	       	 // Subjects with id 0 are skipped, as are subjects that carry no properties.
	       	 if(s.getSubjectDetails().getSubjectId() != 0 && s.getExtendedProperties() != null &&
	       			 !CollectionUtils.isEmpty(s.getExtendedProperties().getExtendedProperties())) {
	       		 Map<String, ExtendedProperty> existingKeyValues = subjectKeyValues.getOrDefault(s.getSubjectDetails().getSubjectPath(), new HashMap<>());
	       		 for(ExtendedProperty ep : s.getExtendedProperties().getExtendedProperties()) {
	       			 if(existingKeyValues.containsKey(ep.getKey())) {
	       				 batchUpdateExtendedProperty(ep, existingKeyValues.get(ep.getKey()));
	       			 }else {
	       				 // Object id and type are set on the property before it is queued, because
	       				 // batchInsertSubExtendedProperty reads them from this parent to bind the
	       				 // sub key values.
	       				 ep.setObjectId(String.valueOf(s.getSubjectDetails().getSubjectId()));
	       				 ep.setObjectTypeId(AMMObjectTypes.MM_SUBJECT_ID);
	       				 batchInsertExtendedProperty(ep);
	       			 }
	       		 }
	       	 }
			});
		}
		}catch (Exception e) {
			logger.error("Exception occurred while adding Subject extended Properties to batch", e);
			throw e;
		}

	}
	private void addMappingExtendedPropertiesTobatch() {
		try {
		 // Stored key values are fetched in one call for every mapping in the import, including
		 // the ones skipped below. A map id that is not an integer makes getMappingKeyValues
		 // throw, and that exception is logged and rethrown here.
		 HashMap<String, Map<String, ExtendedProperty>> kvMappings = getMappingKeyValues(mappingListForImport.values().stream().map(m -> m.getMappingDetails().getOverview().getMapId())
	    			.collect(Collectors.toList()));
		 ImportMMProjectHelper.performanceLogStatic("fetching mappings Extended Properties ", "End Time", true, true);
		 mappingListForImport.values().forEach(m -> {
	    	 // Only mappings flagged isMapInsertedUpdated get their properties written; the others
	    	 // are left as they are stored.
	    	 if( m.getMappingDetails().getOverview().isMapInsertedUpdated() && m.getMappingDetails().getExtendedProperties()!= null &&
	    			 !CollectionUtils.isEmpty(m.getMappingDetails().getExtendedProperties().getExtendedProperties())) {
	    		 String mapId = m.getMappingDetails().getOverview().getMapId();
	    		 Map<String, ExtendedProperty> existingKeyValues =  kvMappings.getOrDefault(mapId, new HashMap<>());
	    		 m.getMappingDetails().getExtendedProperties().getExtendedProperties().forEach(ep -> {
	    			 ExtendedProperty existingEp;
	    			 // The assignment inside isNull keeps the stored property for the update
	    			 // branch. A key that is new for this map becomes an insert under the map id
	    			 // with object type MM_MAPPING_ID.
	    			 if(Objects.isNull(existingEp = existingKeyValues.get(ep.getKey()))) {
	    				 ep.setObjectId(mapId);
	    				 ep.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
	    				 batchInsertExtendedProperty(ep);
	    			 }else {
	    				 batchUpdateExtendedProperty(ep, existingEp);
	    			 }
	    		 });
	    	 }
	     });
		}catch (Exception e) {
			logger.error("Exception occurred while adding map extended Properties to batch", e);
			throw e;
		}
	}
	private void addProjectExtendedPropertiesTobatch() {
		try {
			if (project.getExtendedProperties() != null
					&& !CollectionUtils.isEmpty(project.getExtendedProperties().getExtendedProperties())) {
				// The project id is read once and used both for the lookup and as the object id of
				// every new project key.
				final String projectId = project.getProjectDetails().getProjectId();
				HashMap<String, ExtendedProperty> kvProjects = getProjectKeyValues(projectId);
				project.getExtendedProperties().getExtendedProperties().forEach( ep -> {
					ExtendedProperty existingEp;
					if(Objects.isNull(existingEp = kvProjects.get(ep.getKey()))) {
						ep.setObjectId(projectId);
						ep.setObjectTypeId(AMMObjectTypes.MM_PROJECT_ID);
						batchInsertExtendedProperty(ep);
					}else {
						batchUpdateExtendedProperty(ep, existingEp);
					}
				});
				
			}
			
		} catch (Exception e) {
			logger.error("Exception occurred while adding project extended Properties to batch", e);
			throw e;
		}
	}
	private void addMappingSpecificationExtendedPropertiesTobatch() {
		try {
			// on APPEND only mappings that did not exist before are considered
	    	List<Mapping> mappings = importType.equals(MappingOptions.OPERATION.APPEND) ? mappingListForImport.values().stream()
					.filter(m -> {
						if(m.getMappingDetails().getOverview().isMapExist()) {
							return false;
						}
						return true;
					}).collect(Collectors.toList()): mappingListForImport.values().stream().collect(Collectors.toList());
			
	         // A single query fetches the row sequence ids for all selected mappings, grouped
	         // first by map id and then by normalized row order.
	         Map<String, Map<BigDecimal, BigInteger>> mapSeqIdsByMapIds = getMapSeqIdsByMapIds(mappings.stream().map(m -> m.getMappingDetails().getOverview().getMapId())
	        		.collect(Collectors.toList()));
	         ImportMMProjectHelper.performanceLogStatic("Fetching Map Spec Extended Properties", "End Time", true, true);
	         mappings.forEach( mapping -> {
	        	 // Row properties are only inserted. Unlike the other levels, no stored row key
	        	 // values are looked up, so no update is ever queued here.
	        	 if(mapping.getMappingDetails().getOverview().isMapInsertedUpdated() && mapping.getMappingGrid()!=null && 
	        			 !CollectionUtils.isEmpty(mapping.getMappingGrid().getMappingRows())) {
	        		 // Row orders on both sides are stripped of trailing zeros, so a stored
	        		 // row_order of 2 matches a row order of 2 as well as 2.0.
	        		 Map<BigDecimal, BigInteger> rowOrderMapSeqIds = mapSeqIdsByMapIds.getOrDefault(mapping.getMappingDetails().getOverview().getMapId(), new HashMap<>());
	        		 mapping.getMappingGrid().getMappingRows().forEach( mr -> {
	        			 BigInteger mapSeqId;
	        			 if(mr.getExtendedProperties() != null && 
	        					 !CollectionUtils.isEmpty(mr.getExtendedProperties().getExtendedProperties()) &&
	        					 !ApplicationUtil.isNullOrEmpty(mapSeqId=rowOrderMapSeqIds.get(normalizeRowOrder(mr.getMiscellaneous().getRowOrder())))) {
	        				 mr.getExtendedProperties().getExtendedProperties().stream().forEach( ep -> {
	        					 // The row's sequence id, not the map id, becomes the object id of
	        					 // its key values.
	        					 ep.setObjectId(String.valueOf(mapSeqId));
	        					 ep.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ROW_ID);
	        					 batchInsertExtendedProperty(ep);
	        				 });
	        			 }
	        		 });
	        	 }
	         });
		}catch (Exception e) {
			logger.error("Exception occurred while adding Mapping Specification extended Properties to batch", e);
			throw e;
		}
		
	}
	/**
	 * Runs the main key values first, then the sub values, then the nested sub values. Child rows
	 * name their parent by key and object, and this order sends each parent's batch before its
	 * children's.
	 */
	private void executeNewExtendedPropertiesBatch() throws SQLException {
		Long startTime = Calendar.getInstance().getTimeInMillis();
		insertExtendedproperty.executeBatch();
		Long endTime = Calendar.getInstance().getTimeInMillis();
		insertSubExtendedproperty.executeBatch();
		insertNestedSubExtendedproperty.executeBatch();
	}
	/**
	 * Binds the 30 parameters of the addkeyvalue statement from the property, queues the row, then
	 * queues its sub key values with this property as their parent. The caller must already have
	 * set the object id and type. A SQLException while binding is logged and not rethrown, so the
	 * import continues without that row.
	 */
	private void batchInsertExtendedProperty(ExtendedProperty extProperty) {
		try {
			// The same constant is bound as the extended property id in all four binders.
			String extPropertyId = "1";
			// dateTime is read once per property and passed as the second argument to
			// getAuditTimeStamp for both the created and the last-modified timestamps.
			Timestamp dateTime = CommonDao.getDateTime();
			String createdByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getCreatedBy());
			String lastModifiedByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getLastModifiedBy());
			insertExtendedproperty.setString(1, extProperty.getKey());
			insertExtendedproperty.setString(2, extProperty.getValue());
			insertExtendedproperty.setString(3, extProperty.getObjectTypeId());
			insertExtendedproperty.setString(4, extProperty.getObjectId());
			insertExtendedproperty.setString(5, extPropertyId);
			insertExtendedproperty.setString(6, extProperty.getType());
			insertExtendedproperty.setString(7, extProperty.getKeyStyle());
			insertExtendedproperty.setString(8, extProperty.getValueStyle());
			// Order is bound as a float; on update, the stored order is bound instead of this one.
			insertExtendedproperty.setFloat(9, extProperty.getOrder());
			insertExtendedproperty.setString(10, extProperty.getComponent());
			insertExtendedproperty.setString(11, extProperty.getDefaultValue());
			insertExtendedproperty.setBoolean(12, extProperty.isPublished());
			insertExtendedproperty.setBoolean(13, extProperty.isSystemBased());
			insertExtendedproperty.setInt(14, extProperty.getDisplayPolicy());
			insertExtendedproperty.setString(15, extProperty.getRegularExpression());
			insertExtendedproperty.setBoolean(16, extProperty.isMandatory());
			insertExtendedproperty.setBoolean(17, extProperty.isEnabled());
			insertExtendedproperty.setInt(18, extProperty.getFieldLength());
			insertExtendedproperty.setInt(19, extProperty.getProcessingOrder());
			insertExtendedproperty.setInt(20, extProperty.getVisibility());
			insertExtendedproperty.setInt(21, extProperty.getLoadonStartup());
			insertExtendedproperty.setString(22, extProperty.getValueRefId());
			insertExtendedproperty.setString(23, createdByUserId);
			insertExtendedproperty.setTimestamp(24,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getCreatedDate(), dateTime));
			insertExtendedproperty.setString(25, lastModifiedByUserId);
			insertExtendedproperty.setTimestamp(26,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getLastModifiedDate(), dateTime));
			insertExtendedproperty.setString(27, extProperty.getDescription());
			insertExtendedproperty.setInt(28, extProperty.getFormProperty());
			insertExtendedproperty.setInt(29, extProperty.getGridProperty());
			insertExtendedproperty.setInt(30, extProperty.getPivoTable());

			insertExtendedproperty.addBatch();
			// Sub key values go to the sub statement, which in turn handles one further level.
			if(extProperty.getSubKeyValues()!=null && !CollectionUtils.isEmpty(extProperty.getSubKeyValues().getExtendedProperties())) {
				extProperty.getSubKeyValues().getExtendedProperties().forEach(sp -> {
					 batchInsertSubExtendedProperty(sp, extProperty);
				});
			}
		} catch (SQLException e) {
			logger.error("Exception in batchInsertExtendedProperty method:",e.getMessage());
		}
	}
	/**
	 * Binds 32 parameters. These are the sub value's own key and value, object type
	 * ADS_KEY_VALUE_ID, and the parent's key, object type and object id, which together identify
	 * the parent row in place of a database id. The remaining fields follow the main insert's
	 * order, shifted by two.
	 */
	private void batchInsertSubExtendedProperty(ExtendedProperty extProperty, ExtendedProperty parentExtProperty) {
		try {
			String extPropertyId = "1";
			Timestamp dateTime = CommonDao.getDateTime();
			String createdByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getCreatedBy());
			String lastModifiedByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getLastModifiedBy());
			insertSubExtendedproperty.setString(1, extProperty.getKey());
			insertSubExtendedproperty.setString(2, extProperty.getValue());
			insertSubExtendedproperty.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
			insertSubExtendedproperty.setString(4, parentExtProperty.getKey());
			insertSubExtendedproperty.setString(5, parentExtProperty.getObjectTypeId());
			insertSubExtendedproperty.setString(6, parentExtProperty.getObjectId());
			insertSubExtendedproperty.setString(7, extPropertyId);
			insertSubExtendedproperty.setString(8, extProperty.getType());
			insertSubExtendedproperty.setString(9, extProperty.getKeyStyle());
			insertSubExtendedproperty.setString(10, extProperty.getValueStyle());
			insertSubExtendedproperty.setFloat(11, extProperty.getOrder());
			insertSubExtendedproperty.setString(12, extProperty.getComponent());
			insertSubExtendedproperty.setString(13, extProperty.getDefaultValue());
			insertSubExtendedproperty.setBoolean(14, extProperty.isPublished());
			insertSubExtendedproperty.setBoolean(15, extProperty.isSystemBased());
			insertSubExtendedproperty.setInt(16, extProperty.getDisplayPolicy());
			insertSubExtendedproperty.setString(17, extProperty.getRegularExpression());
			insertSubExtendedproperty.setBoolean(18, extProperty.isMandatory());
			insertSubExtendedproperty.setBoolean(19, extProperty.isEnabled());
			insertSubExtendedproperty.setInt(20, extProperty.getFieldLength());
			insertSubExtendedproperty.setInt(21, extProperty.getProcessingOrder());
			insertSubExtendedproperty.setInt(22, extProperty.getVisibility());
			insertSubExtendedproperty.setInt(23, extProperty.getLoadonStartup());
			insertSubExtendedproperty.setString(24, extProperty.getValueRefId());
			insertSubExtendedproperty.setString(25, createdByUserId);
			insertSubExtendedproperty.setTimestamp(26,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getCreatedDate(), dateTime));
			insertSubExtendedproperty.setString(27, lastModifiedByUserId);
			insertSubExtendedproperty.setTimestamp(28,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getLastModifiedDate(), dateTime));
			insertSubExtendedproperty.setString(29, extProperty.getDescription());
			insertSubExtendedproperty.setInt(30, extProperty.getFormProperty());
			insertSubExtendedproperty.setInt(31, extProperty.getGridProperty());
			insertSubExtendedproperty.setInt(32, extProperty.getPivoTable());

			insertSubExtendedproperty.addBatch();
			// Sub values of a sub value go to the nested statement, with this property as the
			// parent and the top-level property as the grandparent.
			if(extProperty.getSubKeyValues()!=null && !CollectionUtils.isEmpty(extProperty.getSubKeyValues().getExtendedProperties())) {
				extProperty.getSubKeyValues().getExtendedProperties().forEach(sp -> {
					 batchInsertNestedSubExtendedProperty(sp, extProperty, parentExtProperty);
				});
			}
		} catch (SQLException e) {
			logger.error("Exception in batchInsertSubExtendedProperty method:",e.getMessage());
		}
	}
	/**
	 * Binds 34 parameters: the parent's key and object type, then the grandparent's key, object
	 * type and object id. This is the deepest level written, because sub key values of a nested
	 * property are not read here.
	 */
	private void batchInsertNestedSubExtendedProperty(ExtendedProperty extProperty, ExtendedProperty parentExtProperty, ExtendedProperty grandParentExtProperty) {
		try {
			String extPropertyId = "1";
			Timestamp dateTime = CommonDao.getDateTime();
			String createdByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getCreatedBy());
			String lastModifiedByUserId = ImportMMProjectHelper.getAuditUserId(extProperty.getLastModifiedBy());
			insertNestedSubExtendedproperty.setString(1, extProperty.getKey());
			insertNestedSubExtendedproperty.setString(2, extProperty.getValue());
			insertNestedSubExtendedproperty.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
			insertNestedSubExtendedproperty.setString(4, parentExtProperty.getKey());
			insertNestedSubExtendedproperty.setString(5, parentExtProperty.getObjectTypeId());
			insertNestedSubExtendedproperty.setString(6, grandParentExtProperty.getKey());
			insertNestedSubExtendedproperty.setString(7, grandParentExtProperty.getObjectTypeId());
			insertNestedSubExtendedproperty.setString(8, grandParentExtProperty.getObjectId());
			insertNestedSubExtendedproperty.setString(9, extPropertyId);
			insertNestedSubExtendedproperty.setString(10, extProperty.getType());
			insertNestedSubExtendedproperty.setString(11, extProperty.getKeyStyle());
			insertNestedSubExtendedproperty.setString(12, extProperty.getValueStyle());
			insertNestedSubExtendedproperty.setFloat(13, extProperty.getOrder());
			insertNestedSubExtendedproperty.setString(14, extProperty.getComponent());
			insertNestedSubExtendedproperty.setString(15, extProperty.getDefaultValue());
			insertNestedSubExtendedproperty.setBoolean(16, extProperty.isPublished());
			insertNestedSubExtendedproperty.setBoolean(17, extProperty.isSystemBased());
			insertNestedSubExtendedproperty.setInt(18, extProperty.getDisplayPolicy());
			insertNestedSubExtendedproperty.setString(19, extProperty.getRegularExpression());
			insertNestedSubExtendedproperty.setBoolean(20, extProperty.isMandatory());
			insertNestedSubExtendedproperty.setBoolean(21, extProperty.isEnabled());
			insertNestedSubExtendedproperty.setInt(22, extProperty.getFieldLength());
			insertNestedSubExtendedproperty.setInt(23, extProperty.getProcessingOrder());
			insertNestedSubExtendedproperty.setInt(24, extProperty.getVisibility());
			insertNestedSubExtendedproperty.setInt(25, extProperty.getLoadonStartup());
			insertNestedSubExtendedproperty.setString(26, extProperty.getValueRefId());
			insertNestedSubExtendedproperty.setString(27, createdByUserId);
			insertNestedSubExtendedproperty.setTimestamp(28,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getCreatedDate(), dateTime));
			insertNestedSubExtendedproperty.setString(29, lastModifiedByUserId);
			insertNestedSubExtendedproperty.setTimestamp(30,
					ImportMMProjectHelper.getAuditTimeStamp(extProperty.getLastModifiedDate(), dateTime));
			insertNestedSubExtendedproperty.setString(31, extProperty.getDescription());
			insertNestedSubExtendedproperty.setInt(32, extProperty.getFormProperty());
			insertNestedSubExtendedproperty.setInt(33, extProperty.getGridProperty());
			insertNestedSubExtendedproperty.setInt(34, extProperty.getPivoTable());

			insertNestedSubExtendedproperty.addBatch();
		} catch (SQLException e) {
			logger.error("Exception in batchInsertNestedSubExtendedProperty method:",e.getMessage());
		}
	}
	/**
	 * Queues an update of the stored row whose id is existingEp.getId(), using the imported
	 * values. The stored order is kept, since parameter 6 comes from existingEp, and only the
	 * last-modified audit fields are bound. The method is used for top-level properties and,
	 * recursively, for matching sub key values.
	 */
	private void batchUpdateExtendedProperty(ExtendedProperty newEp, ExtendedProperty existingEp) {
		try {
		String extPropertyId = "1";
		Timestamp dateTime = CommonDao.getDateTime();
		String lastModifiedByUserId = ImportMMProjectHelper.getAuditUserId(newEp.getLastModifiedBy());
		updateExtendedproperty.setString(1, newEp.getValue());
		updateExtendedproperty.setString(2, extPropertyId);
		updateExtendedproperty.setString(3, newEp.getType());
		updateExtendedproperty.setString(4, newEp.getKeyStyle());
		updateExtendedproperty.setString(5, newEp.getValueStyle());
		updateExtendedproperty.setFloat(6, existingEp.getOrder());
		updateExtendedproperty.setString(7, newEp.getComponent());
		updateExtendedproperty.setString(8, newEp.getDefaultValue());
		updateExtendedproperty.setBoolean(9, newEp.isPublished());
		updateExtendedproperty.setBoolean(10, newEp.isSystemBased());
		updateExtendedproperty.setInt(11, newEp.getDisplayPolicy());
		updateExtendedproperty.setString(12, newEp.getRegularExpression());
		updateExtendedproperty.setBoolean(13, newEp.isMandatory());
		updateExtendedproperty.setBoolean(14, newEp.isEnabled());
		updateExtendedproperty.setInt(15, newEp.getFieldLength());
		updateExtendedproperty.setInt(16, newEp.getProcessingOrder());
		updateExtendedproperty.setInt(17, newEp.getVisibility());
		updateExtendedproperty.setInt(18, newEp.getLoadonStartup());
		updateExtendedproperty.setString(19, newEp.getValueRefId());
		updateExtendedproperty.setString(20, lastModifiedByUserId);
		updateExtendedproperty.setTimestamp(21,
				ImportMMProjectHelper.getAuditTimeStamp(newEp.getLastModifiedDate()));
		updateExtendedproperty.setString(22, newEp.getDescription());
		updateExtendedproperty.setInt(23, newEp.getFormProperty());
		updateExtendedproperty.setInt(24, newEp.getGridProperty());
		updateExtendedproperty.setInt(25, newEp.getPivoTable());
		updateExtendedproperty.setInt(26, existingEp.getId());

		updateExtendedproperty.addBatch();
		// sub key values are attached to the existing key value by its id
		if(newEp.getSubKeyValues() != null && !CollectionUtils.isEmpty(newEp.getSubKeyValues().getExtendedProperties())) {
			// When the stored key value has no sub values, each imported sub value is queued
			// through the main insert statement rather than the sub statement. Its object is the
			// stored key value: type ADS_KEY_VALUE_ID, with the stored database id as the object
			// id.
			if(existingEp.getSubKeyValues() == null || CollectionUtils.isEmpty(existingEp.getSubKeyValues().getExtendedProperties())) {
				for(ExtendedProperty ep : newEp.getSubKeyValues().getExtendedProperties()) {
					 ep.setObjectId(String.valueOf(existingEp.getId()));
					 ep.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
					 batchInsertExtendedProperty(ep);
				}
			}else {
				// Collectors.toMap throws IllegalStateException if two stored sub values share a
				// key. That is not a SQLException, so it propagates to the add...ToBatch caller
				// and the import is rolled back.
				Map<String, ExtendedProperty> existingSubEps = existingEp.getSubKeyValues().getExtendedProperties().stream()
		        		.collect(Collectors.toMap(ExtendedProperty::getKey, Function.identity()));
				for(ExtendedProperty ep : newEp.getSubKeyValues().getExtendedProperties()) {
					 if(existingSubEps.containsKey(ep.getKey())) {
						 // Matching sub keys are updated by recursing with the stored sub value,
						 // which also handles their own sub values in the same way.
						 batchUpdateExtendedProperty(ep, existingSubEps.get(ep.getKey()));
					 }else {
						 ep.setObjectId(String.valueOf(existingEp.getId()));
						 ep.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
						 batchInsertExtendedProperty(ep);
					 }
				}
			}
		}}catch (SQLException e) {
			logger.error("Exception in batchUpdateExtendedProperty method:",e.getMessage());
		}
	}
	/**
	 * Reads on its own pooled connection, which is released in finally. The result maps subject
	 * path to key name to stored property, with sub key values attached to their parent property.
	 * On SQLException the error is logged and whatever was read so far is returned, so the caller
	 * treats unread keys as new and inserts them.
	 */
	private HashMap<String, Map<String, ExtendedProperty>> getSubjectKeyValues(String projectId) {
			HashMap<String, Map<String, ExtendedProperty>> subKeyValuesMap = new HashMap<>();
			Connection con = null;
	    	PreparedStatement prepstmt = null;
	    	ResultSet rs = null;
	    	try {
	    		con = ADSConnectionPool.getConnection();
	    		prepstmt = SqlQueryLoader.prepareStatement(con, "com.raldaro.xml.mm.importprojecthelper.getsubjectkeyvaluesbyprojectid");
	    		prepstmt.setString(1, projectId);
	    		prepstmt.setString(2, AMMObjectTypes.MM_SUBJECT_ID);
	    		// the parents of the sub key values are the subjects' key values again
	    		prepstmt.setString(3, AMMObjectTypes.MM_SUBJECT_ID);
	    		prepstmt.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
	    		rs = prepstmt.executeQuery();
	    		ImportMMProjectHelper.performanceLogStatic("getSubjectKeyValues Query", "End Time", true, true);
	    		while (rs.next()) {
		        	 ExtendedProperty extProperty = new ExtendedProperty();
		        	 String keyName = rs.getString("KEY_NAME");
		        	 String subjectPath = rs.getString("OBJECT_PATH");
		        	 extendedPropertyMapper(rs, extProperty);
		        	 // Rows whose object type is not ADS_KEY_VALUE_ID are top-level subject key
		        	 // values; the other rows are sub values.
		        	 if(!rs.getString("OBJECT_TYPE_ID").equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
		        		 Map<String, ExtendedProperty> keyValuMap = subKeyValuesMap.getOrDefault(subjectPath, new HashMap<>()); 
		        		 keyValuMap.put(keyName, extProperty);
		        		 subKeyValuesMap.put(subjectPath, keyValuMap);
		        	 }else {
		        		 // a sub key value belongs to its parent key value of the same subject
		        		 Map<String, ExtendedProperty> keyValuMap = subKeyValuesMap.get(subjectPath); 
		        		 // The parent must already be in the map, so the query must return a
		        		 // parent row before its sub values for the lookup by parent_key_name to
		        		 // find it.
		        		 ExtendedProperty parentKeyValue = keyValuMap.get(rs.getString("parent_key_name"));
		        		 parentKeyValue.getOrDefaultSubKeyValues().addExtendedProperty(extProperty);
		        	 }
	    		}
	    	}catch (SQLException e) {
				logger.error("Exception Occured in getSubjectKeyValues", e);
			}finally {
				ADSConnectionPool.release(rs, prepstmt, con);
			}
    	return subKeyValuesMap;
			
	}
	/**
	 * Converts the map ids to a set of integers and asks KeyValueDao for the project's stored
	 * mapping key values in a single call. Each entry is stored under the number's string form so
	 * that callers can look it up by the String map id. A null answer leaves the map empty, so
	 * every key is then inserted.
	 */
	private HashMap<String, Map<String, ExtendedProperty>> getMappingKeyValues(List<String> mapIds) {
		HashMap<String, Map<String, ExtendedProperty>> mapKeyValues = new HashMap<>();
		
		// Duplicate ids collapse in the set, and a non-numeric id throws NumberFormatException.
		Set<Integer> ids = mapIds.stream().map(Integer::valueOf).collect(Collectors.toSet());
		Map<Number, ExtendedProperties> nestedExtendedProperties = null;
		if ((nestedExtendedProperties = new KeyValueDao().getProjectExtendedProperties(
				Integer.parseInt(project.getProjectDetails().getProjectId()),
				AMMObjectTypes.MM_MAPPING_ID, ids, new HashSet<>())) != null) {
			for (Map.Entry<Number, ExtendedProperties> eps : nestedExtendedProperties.entrySet()) {
				Map<String, ExtendedProperty> keyValueMap = mapKeyValues.getOrDefault(eps.getKey(), new HashMap<>());
				for (ExtendedProperty ep : eps.getValue().getExtendedProperties()) {
					keyValueMap.put(ep.getKey(), ep);
				}
				mapKeyValues.put(eps.getKey().toString(), keyValueMap);
			}
		}
		return mapKeyValues;
	}
	
	/**
	 * Maps key name to the stored project key value, read through KeyValueDao for object type
	 * MM_PROJECT_ID; if a key appears twice, the later entry wins.
	 */
	private HashMap<String, ExtendedProperty> getProjectKeyValues(String projectId) {
		HashMap<String, ExtendedProperty> projectKeyValues = new HashMap<>();
		ExtendedProperties projectExtendedProperties = new KeyValueDao().getExtendedProperties(projectId,
				Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
    	for (ExtendedProperty ekv : projectExtendedProperties.getExtendedProperties()) {
    		projectKeyValues.put(ekv.getKey(), ekv);
		}
		return projectKeyValues;
	}
	/**
	 * All map ids are sent as one comma-joined string parameter, for example "12,15,40". On error
	 * an unchecked exception is thrown.
	 */
	private Map<String, Map<BigDecimal, BigInteger>> getMapSeqIdsByMapIds(List<String> mapIds){
		Connection dbConn = null;
    	PreparedStatement prepstmt = null;
    	ResultSet rs = null;
    	Map<String, Map<BigDecimal, BigInteger>> mapSeqIdsMapByMapIds = new HashMap<>();
    	try {
    		 dbConn = ADSConnectionPool.getConnection();
    		 prepstmt = SqlQueryLoader.prepareStatement(dbConn, "com.raldaro.xml.mm.importprojecthelper.getmapseqidsbymapids");
    		 prepstmt.setString(1, String.join(",", mapIds));
    		 rs = prepstmt.executeQuery();
    		 ImportMMProjectHelper.performanceLogStatic("getMapSeqIdsByMapIds Query", "End Time", true, true);
	         while (rs.next()) {
	        	 String mapId = rs.getString("map_id");
	        	 // The inner map is created on the first row seen for each map id.
	        	 if(!mapSeqIdsMapByMapIds.containsKey(mapId)) {
	        		 mapSeqIdsMapByMapIds.put(mapId, new HashMap<>());
	        	 }
	        	 // The row order is read as a BigDecimal without trailing zeros. The sequence id is
	        	 // read as an int.
	        	 mapSeqIdsMapByMapIds.get(mapId).put(normalizeRowOrder(rs.getBigDecimal("row_order")), BigInteger.valueOf(rs.getInt("map_seq_id")));
	         }
    		 
    	}catch (SQLException e) {
			logger.error("Exception Occured in getMapSeqIdsByMapIds", e);
			// Unlike the subject lookup, a failure here is wrapped in IllegalStateException.
			// addMappingSpecificationExtendedPropertiesTobatch logs and rethrows it, so the whole
			// import rolls back.
			throw new IllegalStateException("Exception Occured in getMapSeqIdsByMapIds", e);
		}finally {
			ADSConnectionPool.release(rs, prepstmt, dbConn);
		}
		return mapSeqIdsMapByMapIds;
		
	}
	
	/**
	 * Returns null for null, so a missing row order stays a missing key. Otherwise it removes
	 * trailing zeros: 4.00 becomes 4 and 4.10 becomes 4.1.
	 */
	private static BigDecimal normalizeRowOrder(BigDecimal rowOrder) {
		return rowOrder == null ? null : rowOrder.stripTrailingZeros();
	}
	
	/**
	 * Copies one result row into eProp. LABEL_WIDTH and CONTROL_WIDTH fill keyStyle and
	 * valueStyle, and VISIBLE fills visibility. Only the created audit columns are read, not the
	 * last-modified ones, and each named column must be present in the row, or the getter throws
	 * SQLException.
	 */
	private void extendedPropertyMapper(ResultSet rs, ExtendedProperty eProp) throws SQLException {
            eProp.setId(rs.getInt("KV_ID"));
            eProp.setKey(rs.getString("KEY_NAME"));
            eProp.setValue(rs.getString("KEY_VALUE"));
            eProp.setObjectId(rs.getString("OBJECT_ID"));
            eProp.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
            eProp.setDataType(rs.getString("DATATYPE_ID"));
            eProp.setType(rs.getString("KV_TYPE"));
            eProp.setKeyStyle(rs.getString("LABEL_WIDTH"));
            eProp.setValueStyle(rs.getString("CONTROL_WIDTH"));
            eProp.setOrder(rs.getFloat("KV_ORDER"));
            eProp.setComponent(rs.getString("COMPONENT"));
            eProp.setDefaultValue(rs.getString("DEFAULTVALUE"));
            eProp.setPublished(rs.getBoolean("ISPUBLISHED"));
            eProp.setSystemBased(rs.getBoolean("ISSYSTEMBASED"));
            eProp.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
            eProp.setRegularExpression(rs.getString("REGEX"));
            eProp.setMandatory(rs.getBoolean("MANDATORY"));
            eProp.setEnabled(rs.getBoolean("ENABLED"));
            eProp.setFieldLength(rs.getInt("FIELD_LENGTH"));
            eProp.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
            eProp.setVisibility(rs.getInt("VISIBLE"));
            eProp.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
            eProp.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
            eProp.setDescription(rs.getString("DESCRIPTION"));
            eProp.setFormProperty(rs.getInt("IS_FORM_PROPERTY"));
            eProp.setGridProperty(rs.getInt("IS_GRID_PROPERTY"));
            eProp.setPivoTable(rs.getInt("IS_PIVOTABLE"));
            eProp.setDiscoverAssetProperty(rs.getInt("IS_DISCOVER_ASSET_PROPERTY"));
            eProp.setCreatedBy(rs.getString("CREATED_BY"));
            eProp.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
    }

}
