/*
 * Reads and writes the ADS_ASSOCIATIONS rows that link a source object to a target object, each
 * given by an id and a type id and optionally tied to a relationship detail, together with the
 * key-value rows stored for those associations. insertAssociations first removes matching rows
 * through deleteAssociation, which deletes the attached key values before the association rows so
 * that its subquery can still find them. Reads either hand a query builder and a row mapper chosen
 * from the object type to QueryExecutor, or prepare named SQL from SqlQueryLoader and map rows
 * into records, Association beans, maps or JSON. Most methods borrow a connection from
 * ADSConnectionPool and release it in a finally block, and the user-scoped queries read the
 * userDetails field set by the constructor. Most reads log an SQLException and return an empty or
 * default result, while the methods marked @SneakyThrows let it propagate unchecked.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.association.query.builder.GetSelectionObjectsQueryBuilder;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import oracle.jdbc.OracleTypes;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class AssociationNodeLoader {
	private static Logger logger = LogManager.getLogger(AssociationNodeLoader.class);


	/**
	 * The user whose id and permissions scope several queries. The no-argument constructor leaves
	 * it null, so any method that calls userDetails.getUserId() needs an instance built with the
	 * UserDetails constructor.
	 */
	private UserDetails userDetails = null;

	/**
	 * Leaves userDetails null, which suits only methods that never read it, such as
	 * insertAssociations and the static lookups.
	 */
	public AssociationNodeLoader() {
	}
	
	public AssociationNodeLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	
	@SneakyThrows
	public final void insertAssociations(Connection connection, List<AssociationRecord> assocations) {
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		if (CollectionUtils.isEmpty(assocations)) {
			return;
		}

		PreparedStatement statement = null;

		try {
			for (AssociationRecord node : assocations) {
				deleteAssociation(connection, node);
				StringJoiner sqInsertQuery = new StringJoiner(" ");
				sqInsertQuery.add("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID,SOURCE_OBJECT_TYPE_ID,TARGET_OBJECT_ID,TARGET_OBJECT_TYPE_ID");
				// The column list and the VALUES list grow together, so the placeholder count
				// always matches the columns. With relationshipDetailId "3" the text is "INSERT
				// INTO ADS_ASSOCIATIONS (...,TARGET_OBJECT_TYPE_ID ,RELATIONSHIP_DETAIL_ID) VALUES
				// (?,?,?,? ,?)" and five values are bound. With it null or empty, four columns and
				// four placeholders appear. The spaces the joiner adds do no harm inside the SQL.
				if(!StringUtils.isEmpty(node.relationshipDetailId))
					sqInsertQuery.add(",RELATIONSHIP_DETAIL_ID)");
				else
					sqInsertQuery.add(")");
				sqInsertQuery.add("VALUES (?,?,?,?");
				if(!StringUtils.isEmpty(node.relationshipDetailId))
					sqInsertQuery.add(",?)");
				else
					sqInsertQuery.add(")");
				statement = connection.prepareStatement(sqInsertQuery.toString());
				statement.setString(1, node.sourceObjectId);
				statement.setString(2, node.sourceObjectTypeId);
				statement.setString(3, node.targetObjectId);
				statement.setString(4, node.targetObjectTypeId);
				if(!StringUtils.isEmpty(node.relationshipDetailId))
					statement.setString(5, node.relationshipDetailId);
				statement.executeUpdate();
				// Each statement is released as soon as it has run, and the variable is cleared.
				// The finally block then only releases a statement left open by a failure in the
				// current iteration.
				ADSConnectionPool.release(statement);
				statement = null;
			}
		} finally {
			// Release JDBC resources
			ADSConnectionPool.release(statement);
		}
	}
	
	
	@SneakyThrows
	public final void saveAssociationDataList(Connection connection, List<List<AssociationRecord>> assocations, boolean erasePreviousEntries) {
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		
		PreparedStatement statement = null;

		try {
			if(erasePreviousEntries) {
				try {
					deleteAssociationDataList(connection, assocations);
				} catch(Exception e) {
					throw new SQLException("Exception Occured at ADSAssociationDao: deleteAssociationDataList method");
				}
			} 
			
			int counter=0;
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.setassociationdatalist");
			
			for (List<AssociationRecord> assocationList: assocations) {
				for (AssociationRecord association: assocationList) {
					statement.setString(1, association.sourceObjectId);
					statement.setString(2, association.sourceObjectTypeId);
					statement.setString(3, association.targetObjectId);
					statement.setString(4, association.targetObjectTypeId);
					statement.addBatch(); 
					counter++;
					// counter holds the rows added since the last flush, and the batch is sent
					// once the count exceeds ApplicationConstants.CONST_DI_BATCH_SIZE. With a size
					// of 1000, the first flush happens as the 1001st row is added, after which the
					// count restarts at zero and the parameters are cleared for the next rows.
					if(counter > ApplicationConstants.CONST_DI_BATCH_SIZE) {
						statement.executeBatch();
						statement.clearBatch();
						statement.clearParameters();
						counter = 0;
					}
				}
			}
			// Sends whatever is left after the last flush; this batch is empty when that flush
			// took every row. The import helper's performance log then records the end of the run.
			statement.executeBatch();
			ImportMMProjectHelper.performanceLogStatic("All Tags Completed", "End Time",true, true);
			ADSConnectionPool.release(statement);
		} finally {
			// Release JDBC resources
			ADSConnectionPool.release(statement);
		}
	}

	/**
	 * Deletes each record's matching rows one at a time through deleteAssociation, which removes
	 * their key values first. A null or empty list does nothing, and a null record in the list is
	 * skipped inside deleteAssociation. SQLExceptions from that method escape unchecked.
	 */
	public final void deleteAssociationList(Connection connection, List<AssociationRecord> assocations) {
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		if (CollectionUtils.isEmpty(assocations)) {
			return;
		}

		for (AssociationRecord node : assocations) {
			deleteAssociation(connection, node);
		}
	}

	/**
	 * Binds each record's four ids to the named delete query and sends all of them as a single
	 * batch, with no flush limit. Key-value rows are not touched here. An empty outer list still
	 * executes an empty batch.
	 */
	private static void deleteAssociationDataList(Connection connection, List<List<AssociationRecord>> assocations) throws SQLException {
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		PreparedStatement statement = null;

		try {
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.deleteassociationdatalist");

			for (List<AssociationRecord> assocationList: assocations) {
				for (AssociationRecord association: assocationList) {
					statement.setString(1, association.sourceObjectId);
					statement.setString(2, association.sourceObjectTypeId);
					statement.setString(3, association.targetObjectId);
					statement.setString(4, association.targetObjectTypeId);
					statement.addBatch(); 
				}
			}
			statement.executeBatch();
		}finally {
			// Release JDBC resources
			ADSConnectionPool.release(statement);
		}
	}
	
	/**
	 * Builds a DELETE for one record, and its shape depends on which fields are set. A non-empty
	 * id deletes just that row. Otherwise a forward group matches the record as written. When any
	 * of the four object or type ids is set, an OR'd reverse group also matches the mirrored row
	 * with source and target columns swapped, so an A-to-B record also removes B-to-A. A null
	 * record, or one whose six string fields are all empty, does nothing, so the statement never
	 * ends at a bare WHERE.
	 */
	@SneakyThrows
	private void deleteAssociation(Connection connection, AssociationRecord node) {
		PreparedStatement statement = null;
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		if (node == null) {
			return;
		}
		if(isEmptyAssociation(node)) {
			return;
		}
		// Pre-builds the IN-list text for sourceObjectIds in chunks of 999 placeholders, keeping
		// each list below Oracle's limit of 1000 entries per list. For example, 1500 ids give "
		// (999 marks) OR SOURCE_OBJECT_ID IN (501 marks)", which the forward group later wraps as
		// "(SOURCE_OBJECT_ID IN ... )". Only the text is built here; the ids themselves are bound
		// later, in list order.
		StringBuilder sourceIds=new StringBuilder();
			if(node.sourceObjectIds!=null) {
				List<List<String>> partition=Lists.partition(node.sourceObjectIds, 999);
				int counter=0;
				for(List<String> partialIds : partition) {
						if(counter==0) {
							sourceIds.append(" ").append("(").append(placeholders(partialIds)).append(")");	
						}else {
							sourceIds.append(" ").append("OR SOURCE_OBJECT_ID IN ").append("(").append(placeholders(partialIds)).append(")");
						}
						counter++;
					}
			}

		// Key values must go first. Their delete finds its rows through a subquery on
		// ADS_ASSOCIATIONS, which would match nothing once the association rows were gone.
		deleteExtendedProperties(connection, node);
		List<String> parameterList = new ArrayList<>();
		StringJoiner sqInsertQuery = new StringJoiner(" ");
		sqInsertQuery.add("DELETE FROM ADS_ASSOCIATIONS WHERE");
		// parameterList collects the bind values in exactly the order their placeholders are
		// appended, because they are bound by position.
		if(!StringUtils.isEmpty(node.id)) {
			sqInsertQuery.add("ID = ?");
			parameterList.add(node.id);
		}else {
			boolean isExtraReverseFilter=false;
			// The reverse group is added only when some object or type id is set. A record with
			// just relationshipDetailId, possibly plus sourceObjectIds, gets one unparenthesised
			// group.
			if(!StringUtils.isEmpty(node.sourceObjectTypeId) || !StringUtils.isEmpty(node.targetObjectTypeId)|| !StringUtils.isEmpty(node.sourceObjectId)|| !StringUtils.isEmpty(node.targetObjectId)) {
				isExtraReverseFilter=true;
			}
			if(isExtraReverseFilter)
				sqInsertQuery.add("(");
			// A relationship detail id takes the place of both type ids, which are then left out
			// of the condition entirely.
			if(!StringUtils.isEmpty(node.relationshipDetailId)) {
				sqInsertQuery.add("RELATIONSHIP_DETAIL_ID = ?");
				parameterList.add(node.relationshipDetailId);
			}else {
				if(!StringUtils.isEmpty(node.sourceObjectTypeId)) {
					sqInsertQuery.add("SOURCE_OBJECT_TYPE_ID = ?");
					parameterList.add(node.sourceObjectTypeId);
				}
				if(!StringUtils.isEmpty(node.targetObjectTypeId)) {
					if(!parameterList.isEmpty())
						sqInsertQuery.add("AND");
					sqInsertQuery.add("TARGET_OBJECT_TYPE_ID = ?");
					parameterList.add(node.targetObjectTypeId);
				}
			}
			if(!StringUtils.isEmpty(node.sourceObjectId)) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				sqInsertQuery.add("SOURCE_OBJECT_ID = ?");
				parameterList.add(node.sourceObjectId);
			}
			// sourceObjectIds narrows only the forward group; the reverse group has no counterpart
			// for it.
			if(node.sourceObjectIds!=null && node.sourceObjectIds.size()>0) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				sqInsertQuery.add("(SOURCE_OBJECT_ID IN ");
				sqInsertQuery.add(sourceIds.toString() + ")");
				parameterList.addAll(node.sourceObjectIds);
			}
			if(!StringUtils.isEmpty(node.targetObjectId)) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				sqInsertQuery.add("TARGET_OBJECT_ID = ?");
				parameterList.add(node.targetObjectId);
			}
			// Example: sourceObjectId "5", targetObjectId "9" and relationshipDetailId "3" give
			// "WHERE ( RELATIONSHIP_DETAIL_ID = ? AND SOURCE_OBJECT_ID = ? AND TARGET_OBJECT_ID =
			// ? ) OR ( RELATIONSHIP_DETAIL_ID = ? AND TARGET_OBJECT_ID = ? AND SOURCE_OBJECT_ID =
			// ? )", bound 3, 5, 9, 3, 5, 9. This deletes both 5→9 and 9→5. A record with only
			// sourceObjectTypeId gives "( SOURCE_OBJECT_TYPE_ID = ? ) OR ( TARGET_OBJECT_TYPE_ID =
			// ? )", which removes every association with that type at either end.
			if(isExtraReverseFilter) {
				sqInsertQuery.add(") OR (");
				// conditions of the reverse group are joined only among themselves
				int reverseStart = parameterList.size();
				// reverseStart marks where this group's values begin. The first reverse condition
				// therefore gets no leading AND, even though the forward values already fill
				// parameterList.
				if(!StringUtils.isEmpty(node.relationshipDetailId)) {
					sqInsertQuery.add("RELATIONSHIP_DETAIL_ID = ?");
					parameterList.add(node.relationshipDetailId);
				}else {
					if(!StringUtils.isEmpty(node.sourceObjectTypeId)) {
						sqInsertQuery.add("TARGET_OBJECT_TYPE_ID = ?");
						parameterList.add(node.sourceObjectTypeId);
					}
					if(!StringUtils.isEmpty(node.targetObjectTypeId)) {
						if(parameterList.size() > reverseStart)
							sqInsertQuery.add("AND");
						sqInsertQuery.add("SOURCE_OBJECT_TYPE_ID = ?");
						parameterList.add(node.targetObjectTypeId);
					}
				}
				if(!StringUtils.isEmpty(node.sourceObjectId)) {
					if(parameterList.size() > reverseStart)
						sqInsertQuery.add("AND");
					sqInsertQuery.add("TARGET_OBJECT_ID = ?");
					parameterList.add(node.sourceObjectId);
				}
				if(!StringUtils.isEmpty(node.targetObjectId)) {
					if(parameterList.size() > reverseStart)
						sqInsertQuery.add("AND");
					sqInsertQuery.add("SOURCE_OBJECT_ID = ?");
					parameterList.add(node.targetObjectId);
				}
				sqInsertQuery.add(")");
			}
		}

		// Binds every collected value as a string from index 1, in collection order. The statement
		// is released even when the delete fails, and the failure escapes unchecked.
		try {
			statement = connection.prepareStatement(sqInsertQuery.toString());
			int index = 1;
			for (String param : parameterList) {
				statement.setString(index++, param);
			}
			statement.executeUpdate();
		} finally {
			// Release JDBC resources
			ADSConnectionPool.release(statement);
		}
	}

	/**
	 * Deletes the key-value rows kept for the associations that the same record would delete. It
	 * uses the same forward and reverse conditions as deleteAssociation, on alias A inside a
	 * subquery. An SQLException is only logged, so the association delete that follows still runs.
	 * A null or empty record does nothing.
	 */
	private void deleteExtendedProperties(Connection connection, AssociationRecord association) {
		PreparedStatement statement = null;
		if (connection == null) {
			throw new IllegalArgumentException("Connection must be provided.");
		}

		if (association == null) {
			return;
		}
		if(isEmptyAssociation(association)) {
			return;
		}

		List<String> parameterList = new ArrayList<>();
		StringJoiner sqInsertQuery = new StringJoiner(" ");
		// Oracle gets a plain DELETE FROM with a table alias. Any other database type gets the
		// form that names the alias after DELETE and introduces it with AS.
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
			sqInsertQuery.add("DELETE  FROM ADS_KEY_VALUE  KV");
		else
			sqInsertQuery.add("DELETE KV FROM ADS_KEY_VALUE AS KV");
		// Limits the delete to key values whose OBJECT_TYPE_ID is the one registered for
		// 'RELATIONSHIP_DETAILS' and whose OBJECT_ID is the ID of a matching association. The
		// subquery opened here is closed after the conditions.
		sqInsertQuery.add("WHERE KV.OBJECT_TYPE_ID = (SELECT KVO.OBJECT_TYPE_ID FROM ADS_KEY_VALUE_OBJECTS KVO WHERE KVO.OBJECT_TYPE = 'RELATIONSHIP_DETAILS')");
		sqInsertQuery.add("AND KV.OBJECT_ID IN (SELECT A.ID FROM ADS_ASSOCIATIONS A WHERE ");
		if(!StringUtils.isEmpty(association.id)) {
			sqInsertQuery.add("A.ID = ?");
			parameterList.add(association.id);
		}else {
			boolean isExtraReverseFilter=false;
			if(!StringUtils.isEmpty(association.sourceObjectTypeId) || !StringUtils.isEmpty(association.targetObjectTypeId)|| !StringUtils.isEmpty(association.sourceObjectId)|| !StringUtils.isEmpty(association.targetObjectId)) {
				isExtraReverseFilter=true;
			}
			if(isExtraReverseFilter)
				sqInsertQuery.add("(");
			if(!StringUtils.isEmpty(association.relationshipDetailId)) {
				sqInsertQuery.add("A.RELATIONSHIP_DETAIL_ID = ?");
				parameterList.add(association.relationshipDetailId);
			}else {
				if(!StringUtils.isEmpty(association.sourceObjectTypeId)) {
					sqInsertQuery.add("A.SOURCE_OBJECT_TYPE_ID = ?");
					parameterList.add(association.sourceObjectTypeId);
				}
				if(!StringUtils.isEmpty(association.targetObjectTypeId)) {
					if(!parameterList.isEmpty())
						sqInsertQuery.add("AND");
					sqInsertQuery.add("A.TARGET_OBJECT_TYPE_ID = ?");
					parameterList.add(association.targetObjectTypeId);
				}
			}
			if(!StringUtils.isEmpty(association.sourceObjectId)) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				sqInsertQuery.add("A.SOURCE_OBJECT_ID = ?");
				parameterList.add(association.sourceObjectId);
			}
			if(association.sourceObjectIds!=null && association.sourceObjectIds.size()>0) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				// Uses the same 999-id chunking as deleteAssociation, built with one joiner. For
				// example, 1500 ids give "(A.SOURCE_OBJECT_ID IN (999 marks) OR A.SOURCE_OBJECT_ID
				// IN (501 marks))".
				StringJoiner inList = new StringJoiner(" OR ", "(", ")");
				for(List<String> partialIds : Lists.partition(association.sourceObjectIds, 999))
					inList.add("A.SOURCE_OBJECT_ID IN (" + placeholders(partialIds) + ")");
				sqInsertQuery.add(inList.toString());
				parameterList.addAll(association.sourceObjectIds);
			}
			if(!StringUtils.isEmpty(association.targetObjectId)) {
				if(!parameterList.isEmpty())
					sqInsertQuery.add("AND");
				sqInsertQuery.add("A.TARGET_OBJECT_ID = ?");
				parameterList.add(association.targetObjectId);
			}
			if(isExtraReverseFilter) {
				sqInsertQuery.add(") OR (");
				// conditions of the reverse group are joined only among themselves
				int reverseStart = parameterList.size();
				if(!StringUtils.isEmpty(association.relationshipDetailId)) {
					sqInsertQuery.add("A.RELATIONSHIP_DETAIL_ID = ?");
					parameterList.add(association.relationshipDetailId);
				}else {
					if(!StringUtils.isEmpty(association.sourceObjectTypeId)) {
						sqInsertQuery.add("A.TARGET_OBJECT_TYPE_ID = ?");
						parameterList.add(association.sourceObjectTypeId);
					}
					if(!StringUtils.isEmpty(association.targetObjectTypeId)) {
						if(parameterList.size() > reverseStart)
							sqInsertQuery.add("AND");
						sqInsertQuery.add("A.SOURCE_OBJECT_TYPE_ID = ?");
						parameterList.add(association.targetObjectTypeId);
					}
				}
				if(!StringUtils.isEmpty(association.sourceObjectId)) {
					if(parameterList.size() > reverseStart)
						sqInsertQuery.add("AND");
					sqInsertQuery.add("A.TARGET_OBJECT_ID = ?");
					parameterList.add(association.sourceObjectId);
				}
				if(!StringUtils.isEmpty(association.targetObjectId)) {
					if(parameterList.size() > reverseStart)
						sqInsertQuery.add("AND");
					sqInsertQuery.add("A.SOURCE_OBJECT_ID = ?");
					parameterList.add(association.targetObjectId);
				}
				sqInsertQuery.add(")");
			}
		}
		// Closes the subquery opened with "AND KV.OBJECT_ID IN (".
		sqInsertQuery.add(")");

		try {
			statement = connection.prepareStatement(sqInsertQuery.toString());
			int index = 1;
			for (String param : parameterList) {
				statement.setString(index++, param);
			}
			statement.executeUpdate();
		}catch(SQLException sqle) {
			logger.error("Exeption Occured in deleteAssociationExtendedProperties() method : ", sqle);
		} finally {
			// Release JDBC resources
			ADSConnectionPool.release(statement);
		}
	}

	/**
	 * Returns true only when all six string fields are null or empty. sourceObjectIds is not
	 * looked at, so a record carrying only a list of source ids counts as empty and its deletes do
	 * nothing.
	 */
	private static boolean isEmptyAssociation(AssociationRecord asc3) {
		if(StringUtils.isEmpty(asc3.id) &&
				StringUtils.isEmpty(asc3.relationshipDetailId) &&
				StringUtils.isEmpty(asc3.sourceObjectId) &&
				StringUtils.isEmpty(asc3.sourceObjectTypeId) &&
				StringUtils.isEmpty(asc3.targetObjectId) &&
				StringUtils.isEmpty(asc3.targetObjectTypeId)) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Maps the target object type id to the AssociationMapper that turns the query rows into an
	 * AssociationRecord. Each of the seven listed types gets its own mapper. Any other id, null
	 * included, gets CustomObjectMapper2.
	 */
	private static AssociationMapper createMapper(String targetObjectTypeId) {
		if(AMMObjectTypes.BGM_TERM_ID.equals(targetObjectTypeId)) {
			return new BusinessTermMapper2();
		}else if(AMMObjectTypes.BGM_POLICY_ID .equals(targetObjectTypeId)) {
			return new AssociationPolicyMapper();
		}else if(AMMObjectTypes.BGM_RULE_ID.equals(targetObjectTypeId)) {
			return new BusinessRuleMapper2();
		}else if(AMMObjectTypes.SM_SYSTEM_ID.equals(targetObjectTypeId)) {
			return new SystemMetadataMapper2();
		}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(targetObjectTypeId)) {
			return new SystemEnvironmentMetadataMapper2();
		} else if (AMMObjectTypes.SM_TABLE_ID.equals(targetObjectTypeId)) {
			return new AssociationResultSetMapper();
		}else if(AMMObjectTypes.SM_COLUMN_ID.equals(targetObjectTypeId)) {
			return new TechnicalMetadataMapper();
		}else {
			return new CustomObjectMapper2();
		}
	}
	/**
	 * Counterpart of createMapper for the selection queries. It returns a ListResultSetMapper for
	 * the same seven types and CustomObjectMapper for anything else. getSelectionObjectIds casts
	 * the mapped rows by the same type id.
	 */
	private static ListResultSetMapper createSelectionMapper(String targetObjectTypeId) {
		if(AMMObjectTypes.BGM_TERM_ID.equals(targetObjectTypeId)) {
			return new BusinessTermMapper();
		}else if(AMMObjectTypes.BGM_POLICY_ID.equals(targetObjectTypeId)) {
			return new BusinessPolicyMapper();
		}else if(AMMObjectTypes.BGM_RULE_ID.equals(targetObjectTypeId)) {
			return new BusinessRuleMapper();
		}else if(AMMObjectTypes.SM_SYSTEM_ID.equals(targetObjectTypeId)) {
			return new SystemMetadataMapper();
		}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(targetObjectTypeId)) {
			return new SystemEnvironmentMetadataMapper();
		} else if (AMMObjectTypes.SM_TABLE_ID.equals(targetObjectTypeId)) {
			return new SystemTableMetadataMapper();
		}else if(AMMObjectTypes.SM_COLUMN_ID.equals(targetObjectTypeId)) {
			return new SystemColumnMetadataMapper();
		}else {
			return new CustomObjectMapper();
		}
	}

	

	/**
	 * Counts through AssociationQueryBuilder in count-only mode, given the source object, its
	 * type, the target type, the search text and the filters; CountMapper reads the number. An
	 * IllegalStateException or SQLException is logged and reported as 0, the same value an empty
	 * result gives.
	 */
	public final int countAssociations(final String searchString, Map<String, String> filters, final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectTypeId) {
		AssociationQueryBuilder builder = new AssociationQueryBuilder();
		builder.setSourceObjectId(sourceObjectId);
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setUserDetails(userDetails);

		builder.countOnly = true;
		builder.filterText = searchString;
		builder.setFilters(filters);
		CountMapper mapper = new CountMapper();
		Connection connection = null;
		int recodCount = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<Integer> executor = new QueryExecutor<>();
			executor.connection = connection;
			executor.builder = builder;
			executor.mapper = mapper;
			recodCount = (executor.execute());
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getCountAssociationData method ",e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return recodCount;
	}


	/**
	 * On failure an empty AssociationRecord is returned, not null.
	 */
	public final AssociationRecord getAssociation(final String sourceObjectId, final String sourceObjectTypeId, final String targetObjectTypeId) {
		// The builder and the mapper receive the same three ids, and paging is switched off. Both
		// IllegalStateException and SQLException are logged.
		AssociationQueryBuilder builder = new AssociationQueryBuilder();
		builder.setSourceObjectId(sourceObjectId);
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setUserDetails(userDetails);

		builder.paginated = false;
		AssociationMapper mapper = createMapper(targetObjectTypeId);
		mapper.sourceObjectId = sourceObjectId;
		mapper.sourceObjectTypeId = sourceObjectTypeId;
		mapper.targetObjectTypeId = targetObjectTypeId;
		Connection connection = null;
		AssociationRecord tag = new AssociationRecord();
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<AssociationRecord> executor = new QueryExecutor<>();
			executor.connection = connection;
			executor.builder = builder;
			executor.mapper = mapper;
			tag = executor.execute();
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ",e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return tag;
	}
	
	/**
	 * Paged form of getAssociation. offset and limit go to the builder unchanged, together with
	 * the filter text and filters. The same empty record comes back on failure.
	 */
	public final AssociationRecord getAssociationWithFilters(final String filterText, Map<String, String> filters, final String sourceObjectId, final String sourceObjectTypeId,
			final String targetObjectTypeId, int offset, int limit) {
		AssociationQueryBuilder builder = new AssociationQueryBuilder();
		builder.setSourceObjectId(sourceObjectId);
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setUserDetails(userDetails);

		builder.paginated = true;
		builder.offset = offset;
		builder.limit = limit;
		builder.filterText = filterText;
		builder.setFilters(filters);
		AssociationMapper mapper = createMapper(targetObjectTypeId);
		mapper.sourceObjectId = sourceObjectId;
		mapper.sourceObjectTypeId = sourceObjectTypeId;
		mapper.targetObjectTypeId = targetObjectTypeId;
		Connection connection = null;
		AssociationRecord tag = new AssociationRecord();
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<AssociationRecord> executor = new QueryExecutor<>();
			executor.connection = connection;
			executor.builder = builder;
			executor.mapper = mapper;
			tag = executor.execute();
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ",e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return tag;
	}

	/**
	 * Counts rows of the selection-objects query, using GetSelectionObjectsQueryBuilder in count
	 * mode. The direction argument is used as given, unless sourceObjectId is set and both type
	 * ids are equal; then getRelationshipDirection supplies it. Only "S" switches the builder to
	 * REVERSE, and any other value leaves the builder's default. Errors are logged and yield 0.
	 */
	public final int countAssociationObjectSelections(final String sourceObjectId, final String sourceObjectTypeId,
			final String targetObjectTypeId, final String objectId, final String objectTypeId,
			final String relationshipDetailId, final String filterText, Map<String, String> filters, String direction) {
		GetSelectionObjectsQueryBuilder builder=new GetSelectionObjectsQueryBuilder();
		builder.sourceObjectId = sourceObjectId;
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectId(objectId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setObjectTypeId(objectTypeId);
		builder.relationshipDetailId = relationshipDetailId;
		builder.setUserDetails(userDetails);
		builder.filterText = filterText;
		builder.setFilters(filters);
		builder.countOnly = true;
		// When sourceObjectId is set, targetObjectTypeId must not be null, because equals is
		// called on it.
		if(sourceObjectId!=null)
			if(targetObjectTypeId.equals(objectTypeId))
				direction = getRelationshipDirection(sourceObjectTypeId, targetObjectTypeId, objectTypeId, objectId,relationshipDetailId);
		if ("S".equals(direction))
			builder.direction = GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE;
		Connection connection = null;
		int recodCount=0;
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<Integer> executor=new QueryExecutor<>();
			executor.connection=connection;
			executor.builder=builder;		
			executor.mapper=new CountMapper();
			 recodCount=executor.execute();		
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getCountAssociationObjectSelections method ", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return  recodCount;
	}
	
	/**
	 * Runs the unpaged selection query and turns each mapped row into its id as text. The cast for
	 * each row follows objectTypeId, compared without case, and any type not listed is cast to
	 * CustomObjectForm. Term rows give getBusinessTermId rather than getId. The fourth argument is
	 * passed on as the selection query's target object id.
	 */
	public final List<String> getSelectionObjectIds(final String sourceId, final String sourceObjectTypeId,
			final String targetObjectTypeId, final String sourceObjectId, final String objectTypeId, final String relationshipDetailId, final String filterText, final String direction) {
		final List<Object> records = this.getSelectionObjects(sourceId, sourceObjectTypeId, targetObjectTypeId, sourceObjectId,
				objectTypeId, relationshipDetailId, filterText, direction);
		return  records.stream().map(record ->{
			String id = "";
			if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(objectTypeId)) {
				id =  id+ ((BusinessRuleForm)record).getId();
			}else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				id =  id+((TechnicalMetadata) record).getId();
			}else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				id =  id+((TechnicalMetadata) record).getId();
			}else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				id =  id+((TechnicalMetadata) record).getId();
			}else if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
				id =  id+((TechnicalMetadata) record).getId();
			}else if(AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(objectTypeId)){
				id =  id+((BusinessTermVo) record).getBusinessTermId();
			} else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(objectTypeId)){
				id =  id+ ((BusinessPolicyForm) record).getId();
			} else{
				id =  id+((CustomObjectForm) record).getId();
			}

			return id;
		}
		).collect(Collectors.toList());
	}
	
	/**
	 * Unpaged selection query with no column filters. Unlike the count and paged forms, the
	 * direction lookup here runs whenever both type ids match, even with a null sourceObjectId. It
	 * passes null as the object id, so that lookup leaves out its optional object-id condition.
	 * targetObjectTypeId must not be null. Errors give an empty list.
	 */
	private List<Object> getSelectionObjects(String sourceObjectId, final String sourceObjectTypeId,
			final String targetObjectTypeId, String targetObjectId, String objectTypeId, String relationshipDetailId, final String filterText, final String direction) {
		GetSelectionObjectsQueryBuilder builder=new GetSelectionObjectsQueryBuilder();
		builder.sourceObjectId = sourceObjectId;
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectId(targetObjectId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setObjectTypeId(objectTypeId);
		builder.relationshipDetailId = relationshipDetailId;
		builder.setUserDetails(userDetails);
		builder.filterText = filterText;
		builder.countOnly = false;
		builder.paginated = false;
		String directionValue=direction;
		if(targetObjectTypeId.equals(objectTypeId))
			directionValue = getRelationshipDirection(sourceObjectTypeId, targetObjectTypeId, objectTypeId,null,relationshipDetailId);
		if ("S".equals(directionValue))
			builder.direction = GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE;

		Connection connection = null;
		List<Object> list = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<List<Object>> executor=new QueryExecutor<>();
			executor.connection=connection;
			executor.builder=builder;		
			executor.mapper=createSelectionMapper(objectTypeId);
			 list=executor.execute();		
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return list;
	}
	/**
	 * Paged selection query with filters; offset and limit go to the builder unchanged. The
	 * direction is looked up only when sourceObjectId is set and both type ids match, with
	 * targetObjectId as the object id. An empty list comes back on failure.
	 */
	public final List<Object> getSelectionObjectsPaged(String sourceObjectId, final String sourceObjectTypeId,
			final String targetObjectTypeId, String targetObjectId, String objectTypeId, String relationshipDetailId, int offset, int limit, final String filterText, Map<String,String> filters, final String direction) {
		GetSelectionObjectsQueryBuilder builder=new GetSelectionObjectsQueryBuilder();
		builder.sourceObjectId = sourceObjectId;
		builder.setSourceObjectTypeId(sourceObjectTypeId);
		builder.setTargetObjectId(targetObjectId);
		builder.setTargetObjectTypeId(targetObjectTypeId);
		builder.setObjectTypeId(objectTypeId);
		builder.relationshipDetailId = relationshipDetailId;
		builder.setUserDetails(userDetails);
		builder.filterText = filterText;
		builder.setFilters(filters);
		builder.countOnly = false;
		builder.paginated = true;
		builder.offset = offset;
		builder.limit = limit;
		String directionValue=direction;
		if(sourceObjectId!=null && targetObjectTypeId.equals(objectTypeId))
			directionValue = getRelationshipDirection(sourceObjectTypeId, targetObjectTypeId, objectTypeId, targetObjectId,relationshipDetailId);
		if ("S".equals(directionValue))
			builder.direction = GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE;

		Connection connection = null;
		List<Object> list = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			QueryExecutor<List<Object>> executor=new QueryExecutor<>();
			executor.connection=connection;
			executor.builder=builder;		
			executor.mapper=createSelectionMapper(objectTypeId);
			 list=executor.execute();		
		} catch (IllegalStateException | SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return list;
	}

	

	/**
	 * Returns the TARGET_OBJECT_ID values that the named query finds for one source object, its
	 * type and the target type, in query order. The caller's connection is used only when it is
	 * non-null and connectionUsed is true. Otherwise a pooled one is taken and connectionUsed is
	 * reset to false, so the finally block releases that one. A caller's connection is never
	 * passed to release here. Errors give the rows read so far.
	 */
	public static List<String> getAssociationTargetIds(final String sourceObjectId, final String sourceObjectTypeId,
			final String targetObjectTypeId, Connection connection, boolean connectionUsed) {
		PreparedStatement statement = null;
		ResultSet result = null;
		List<String> list = new ArrayList<>();
		try {

			if (null == connection || !connectionUsed) {
				connection = ADSConnectionPool.getConnection();
				connectionUsed = false;
			}
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.getassociationdata");
			statement.setString(1, sourceObjectId);
			statement.setString(2, sourceObjectTypeId);
			statement.setString(3, targetObjectTypeId);
			result = statement.executeQuery();
			while (result.next()) {
				list.add(result.getString("TARGET_OBJECT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", e);
		} finally {
			ADSConnectionPool.release(result, statement, !connectionUsed ? connection : null);
		}
		return list;
	}
	/**
	 * Runs the same query as getAssociationTargetIds, but the first value bound is all source ids
	 * joined with commas into one string; for example, ["4", "7"] becomes "4,7". The list must not
	 * be null. It always uses its own pooled connection.
	 */
	public static List<String> getAssociationTargetIdsByIds(List<String> sourceObjectIds, final String sourceObjectTypeId,
			final String targetObjectTypeId) {
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection connection = null;
		List<String> list = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.getassociationdata");
			statement.setString(1, StringUtils.join(sourceObjectIds.iterator(), ","));
			statement.setString(2, sourceObjectTypeId);
			statement.setString(3, targetObjectTypeId);
			result = statement.executeQuery();
			while (result.next()) {
				list.add(result.getString("TARGET_OBJECT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", e);
		} finally {
			ADSConnectionPool.release(result, statement, connection);
		}
		return list;
	}

	/**
	 * Same query and connection rule as getAssociationTargetIds, with the source ids joined by
	 * commas into one bound string. It returns the target ids grouped by integer SOURCE_OBJECT_ID.
	 * For example, rows (4,10), (4,11) and (7,12) give {4=[10, 11], 7=[12]}.
	 */
	public static HashMap<Integer,List<String>> getAssociationTargetIdsBySourceIds(final List<Integer> sourceObjectIds, final String sourceObjectTypeId,
			final String targetObjectTypeId, Connection connection, boolean connectionUsed) {
		PreparedStatement statement = null;
		ResultSet result = null;
		List<String> list = new ArrayList<>();
		HashMap<Integer,List<String>> targetIdMap = new HashMap<>();
		try {

			if (null == connection || !connectionUsed) {
				connection = ADSConnectionPool.getConnection();
				connectionUsed = false;
			}
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.getassociationdata");
			statement.setString(1, StringUtils.join(sourceObjectIds.iterator(), ","));
			statement.setString(2, sourceObjectTypeId);
			statement.setString(3, targetObjectTypeId);
			result = statement.executeQuery();
			while (result.next()) {
				int sourceId = result.getInt("SOURCE_OBJECT_ID");
				// getOrDefault hands back a fresh list for a new key and the put stores it. For an
				// existing key, the put writes back the same list.
				List<String> targetIds = targetIdMap.getOrDefault(sourceId, new ArrayList<>());
				targetIds.add(result.getString("TARGET_OBJECT_ID"));
				targetIdMap.put(sourceId, targetIds);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", e);
		} finally {
			ADSConnectionPool.release(result, statement, !connectionUsed ? connection : null);
		}
		return targetIdMap;
	}

	/**
	 * Reverse lookup: the SOURCE_OBJECT_ID values for one target object, its type and the source
	 * type, read with the getsourceassociationdata query on a pooled connection. Errors give the
	 * rows read so far.
	 */
	public static List<String> getAssociationSourceIds(final String targetObjectId, final String targetObjectTypeId,
			final String sourceObjectTypeId) {
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection connection = null;
		List<String> list = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.getsourceassociationdata");
			statement.setString(1, targetObjectId);
			statement.setString(2, targetObjectTypeId);
			statement.setString(3, sourceObjectTypeId);
			result = statement.executeQuery();
			while (result.next()) {
				list.add(result.getString("SOURCE_OBJECT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationSourceIds method ", e);
		} finally {
			ADSConnectionPool.release(result, statement, connection);
		}
		return list;
	}

	/**
	 * Collects association ids with AssociationDeleteBuilder and IdListMapper on a connection with
	 * auto-commit off, then deletes them through deleteManyByIds. relationshipId is given to the
	 * builder as the source object id. deleteManyByIds works on its own pooled connection and
	 * commits there, apart from this one. On an SQLException this connection is rolled back and
	 * the status carries the message. exceptIds must not be null.
	 */
	public final RequestStatus deleteAllForRelationshipExcept(final String relationshipId, final String sourceObjectTypeId,
			final String targetObjectTypeId, final List<String> exceptIds) {
		Connection connection = null;
		Statement statement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			List<String> associationIds=null;
			// The two branches differ only in useIds and ids. A non-empty exceptIds is handed to
			// the builder with useIds set; an empty one leaves useIds unset.
			if(exceptIds.isEmpty()) {
				AssociationDeleteBuilder builder=new AssociationDeleteBuilder();
				builder.setSourceObjectId(relationshipId);
				builder.setSourceObjectTypeId(sourceObjectTypeId);
				builder.setTargetObjectTypeId(targetObjectTypeId);
				builder.setUserDetails(userDetails);
				
				IdListMapper mapper = new IdListMapper();
				QueryExecutor<List<String>> executor = new QueryExecutor<>();
				executor.connection = connection;
				executor.builder = builder;
				executor.mapper = mapper;
				associationIds=executor.execute();
			}else {
				AssociationDeleteBuilder builder=new AssociationDeleteBuilder();
				builder.setSourceObjectId(relationshipId);
				builder.setSourceObjectTypeId(sourceObjectTypeId);
				builder.setTargetObjectTypeId(targetObjectTypeId);
				builder.setUserDetails(userDetails);
				builder.useIds=true;
				builder.ids=exceptIds;
				IdListMapper mapper = new IdListMapper();
				QueryExecutor<List<String>> executor = new QueryExecutor<>();
				executor.connection = connection;
				executor.builder = builder;
				executor.mapper = mapper;
				associationIds=executor.execute();
			}
			// Nothing is deleted when the selection returns no ids. When ids were found, the
			// status object returned by deleteManyByIds becomes this method's status.
			if(associationIds.size()>0)
				requestStatus=deleteManyByIds(associationIds);
			connection.commit();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			if (connection != null)
				try {
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in deleteAllForRelationshipExcept",e1);
				}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured at ADSAssociationDao: deleteAllForRelationshipExcept method ", e);
		} finally {
			ADSConnectionPool.release(statement);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	/**
	 * Deletes associations by id with auto-commit off. Their RELATIONSHIP_DETAILS key values go
	 * first, through FieldValueSaver on the same connection. Only when that reports success are
	 * the association rows deleted, in chunks of 500, with the deleteManyByIds query. Every id
	 * must parse as an integer; otherwise a NumberFormatException escapes uncaught, though the
	 * finally block still releases the connection. An SQLException rolls back and its message goes
	 * into the status.
	 */
	public final RequestStatus deleteManyByIds(final List<String> associationIds) {
		Connection connection = null;
		PreparedStatement statement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			
			FieldValueSaver saeveValues = new FieldValueSaver();
			RequestStatus keyValueStatus = saeveValues.deleteKeyValues(associationIds.stream().map(val->Integer.valueOf(val)).collect(Collectors.toList()),
					AMMObjectTypes.RELATIONSHIP_DETAILS_ID, connection, true);

			if (keyValueStatus != null && keyValueStatus.isRequestSuccess()) {
				
				List<String> chunkOfIds;
				// Groups the ids by their position divided by 500. For example, 1200 ids give
				// groups 0, 1 and 2 holding 500, 500 and 200. The map built by groupingBy promises
				// no order, which does not matter for deletes.
				final AtomicInteger counter = new AtomicInteger();			
				final Collection<List<String>> partitioned = associationIds.stream()
				        .collect(Collectors.groupingBy(it -> counter.getAndIncrement() / 500))
				        .values();

				for (Iterator i = partitioned.iterator(); i.hasNext();) {
					chunkOfIds = (List<String>) i.next();
					
					// The stored query is a MessageFormat pattern whose {0} becomes the
					// placeholder list, for example "?,?,?" for three ids. As in any MessageFormat
					// pattern, a single quote must be doubled to reach the SQL. The ids are then
					// bound in order from index 1.
					String updateQuery =  SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.deleteManyByIds");
					MessageFormat format = new MessageFormat(updateQuery);
					statement = connection.prepareStatement(format.format(new Object[] {placeholders(chunkOfIds)}));
					int index = 0;
					for (String id : chunkOfIds) {
						index++;
						statement.setString(index, id);
					}
										
					statement.executeUpdate();
					ADSConnectionPool.release(statement);
					statement = null;
				}
			}			
			
			connection.commit();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			if (connection != null)
				try {
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in deleteManyByIds",e1);
				}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured at ADSAssociationDao: deleteManyByIds method ", e);
		} finally {
			ADSConnectionPool.release(statement);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	/**
	 * Returns one "?" per list element, joined by commas. Three elements give "?,?,?" and an empty
	 * list gives "".
	 */
	private static String placeholders(List<String> chunkOfIds) 
	{
		StringJoiner sj = new StringJoiner(",");
		for (int i = 0; i < chunkOfIds.size(); ++i) {
			sj.add("?");
		}

		return sj.toString();
	}
	
	/**
	 * Deletes, in one batch, one row per pair of source id and target id from the map, whose keys
	 * are source object ids and whose values are their target ids. Each pair is bound as target
	 * id, target type, source id, source type. Success is set only when some row was affected, so
	 * deleting nothing leaves it unset. The caller's connection is used and left open only when it
	 * is non-null and connectionUsed is true.
	 */
	public static RequestStatus deleteAssociations(final HashMap<Integer,List<Integer>> targetIds, final String targetObjectTypeId, 
			final String sourceObjectTypeId, Connection connection, boolean connectionUsed) {
		PreparedStatement statement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			if (null == connection || !connectionUsed) {
				connection = ADSConnectionPool.getConnection();
				connectionUsed = false;
			}
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.deleteassociationdatawithallfields");
			int[] returnValues;
			for (Map.Entry<Integer,List<Integer>> entry : targetIds.entrySet()) {
				List<Integer> targetIdArr = entry.getValue() ;
				int sourceObjectId = entry.getKey();
				for (Integer targetId : targetIdArr) {
					statement.setInt(1, targetId);
					statement.setString(2, targetObjectTypeId);
					statement.setInt(3, sourceObjectId);
					statement.setString(4, sourceObjectTypeId);
					statement.addBatch();				
				}
			}
			// When getUpdateCount reports -1 after the batch, the count becomes the sum of the
			// per-statement counts from executeBatch; for example, {1, 0, 2} gives 3.
			returnValues = statement.executeBatch();
		 	int affectedRecords = statement.getUpdateCount();
		 	if ( affectedRecords  < 0 ) 
		   	{
		   		affectedRecords = IntStream.of( returnValues ).sum();
		   	}
			if (affectedRecords > 0 ) {
				requestStatus.setRequestSuccess( true );
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured at ADSAssociationDao: deleteAssociations method ", e);
		} finally {
			ADSConnectionPool.release(statement);
			// Releases the connection only when this method took it from the pool.
			if (!connectionUsed)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
	
	
	/**
	 * Looks up an association by source object, target object and relationship detail. When a row
	 * is found, its ID goes into the status's user object and success is set. When none is found,
	 * the status comes back untouched. An SQLException puts its message into the status, and the
	 * finally block still releases all resources around that early return.
	 */
	public static RequestStatus associationExists(final String sourceObjectId, final String targetObjectId, 
			final String relationshipDetailId) {
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection connection = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.associationexists");
			
			statement.setString(1, sourceObjectId);
			statement.setString(2, targetObjectId);
			statement.setString(3, relationshipDetailId);
			
			result = statement.executeQuery();
			if(result.next()) {
				requestStatus.setUserObject(result.getInt("ID"));
				requestStatus.setRequestSuccess(true);
			}
			
		} catch (SQLException e) {
			logger.error("Exception Occured in method columnExists" , e);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}
		finally {
			ADSConnectionPool.release(result , statement , connection);
		}
		return requestStatus;
	}
	
	
	
	
	/**
	 * Reads every association that the named query finds for one environment, table or column,
	 * binding the numeric type id and the object id twice each. objectTypeId must be one of those
	 * three types and must parse as an integer. Any other type leaves no statement prepared, so
	 * the first bind fails with an unchecked exception. Database errors give the rows read so far.
	 */
	public static List<AssociationRecord> getAssociationsForMetadata (String objectTypeId, int objectId) {
		List<AssociationRecord> associationRows = new ArrayList<AssociationRecord>();
		Connection connection = null ;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection , "com.ads.adsassociationdao.dao.getenvassociations");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection , "com.ads.adsassociationdao.dao.gettableassociations");
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection , "com.ads.adsassociationdao.dao.getcolumnassociations");
			}
			statement.setInt(1, Integer.parseInt(objectTypeId));
			statement.setInt(2, objectId);
			statement.setInt(3, Integer.parseInt(objectTypeId));
			statement.setInt(4, objectId);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				AssociationRecord associationRow = new AssociationRecord();
				associationRow.sourceObjectId = resultSet.getString("SOURCE_OBJECT_ID");
				associationRow.sourceObjectTypeId = resultSet.getString("SOURCE_OBJECT_TYPE_ID");
				associationRow.targetObjectId = resultSet.getString("TARGET_OBJECT_ID");
				associationRow.relationshipDetailId = resultSet.getString("RELATIONSHIP_DETAIL_ID");
				associationRow.targetObjectTypeId = resultSet.getString("TARGET_OBJECT_TYPE_ID");
				associationRows.add(associationRow);
			}
		}
		catch(SQLException sqle) {
			logger.error("Exception Occured in method getADSAssociationById" , sqle);
			return associationRows;
		}
		finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return associationRows;
		
	}
	
	/**
	 * Returns the association ids that the named query finds for the given object types and the
	 * current user. The type ids are bound as one string joined with ", ", so ["1", "2"] gives "1,
	 * 2". The user id is bound twice, so userDetails must be set.
	 */
	public final List<String> getAssociationIdsInScope(final List<String> objectTypeIds) {
		List<String> associationIds = new ArrayList<String>();
		Connection connection = null ;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String objectTypes = String.join(", ", objectTypeIds);
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection , "com.ads.adsassociationdao.dao.getassociationsinscope");
			statement.setString(1, objectTypes);
			statement.setString(2, userDetails.getUserId());
			statement.setString(3, userDetails.getUserId());
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				associationIds.add(resultSet.getString("ID"));
			}
		}
		catch(SQLException sqle) {
			logger.error("Exception Occured in method getAssociationIdsInScope" , sqle);
			return associationIds;
		}
		finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return associationIds;
	}
	
	
	/**
	 * Lists the associations between two object types, binding the pair twice. It asks the driver
	 * for 1000 rows per round trip. Only the ids, type ids and relationship detail id are copied
	 * into each record. Errors give the rows read so far.
	 */
	static List<AssociationRecord> getAssociationsBySourceTypes(final int sourceObjectTypeId, final int targetObjectTypeId) {
		List<AssociationRecord> associations = new ArrayList<AssociationRecord>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.getassociationsbysrcobjtypeids");
			statement.setInt(1, sourceObjectTypeId);
			statement.setInt(2, targetObjectTypeId);
			statement.setInt(3, sourceObjectTypeId);
			statement.setInt(4, targetObjectTypeId);
			statement.setFetchSize(1000);
			rs = statement.executeQuery();
			while (rs.next()) {
				AssociationRecord association = new AssociationRecord();
				association.id = rs.getString("ID");
				association.sourceObjectId = rs.getString("SOURCE_OBJECT_ID");
				association.sourceObjectTypeId = rs.getString("SOURCE_OBJECT_TYPE_ID");
				association.targetObjectId = rs.getString("TARGET_OBJECT_ID");
				association.targetObjectTypeId = rs.getString("TARGET_OBJECT_TYPE_ID");
				association.relationshipDetailId = rs.getString("RELATIONSHIP_DETAIL_ID");
				rs.getString("QUALIFIER_OBJECt_ID");
				rs.getString("QUALIFIER_OBJECT_TYPE_ID");
				associations.add(association);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getAssociations", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return associations;
	}
	
	
	
	/*
	 * This method will return the direction of relationship
	 * U - Forward
	 * S - Reverse
	 * @Input: sourceObjectId,sourceObjectTypeId,targetObjectTypeId,targetObjectId,RelationshipId
	 * @Output: direction
	 */
	private static String getRelationshipDirection(final String sourceObjectId, final String sourceObjectTypeId, 
			final String targetObjectTypeId, final String targetObjectId, final String relationshipDetailId) {
		 Connection connection = null;
		 PreparedStatement statement = null;
		 // Builds a UNION of two selects. The first returns 'U' when a row holds the source object
		 // id, source type and target type in the columns that carry those names. The second
		 // returns 'S' when the same values sit in the swapped columns. The optional object-id
		 // condition, and its bind, are added to both halves only when targetObjectId is non-null.
		 // "U" stays when no row matches or the query fails. If both halves match, the last row
		 // read wins, so the database's row order decides.
		 String direction = "U";
		 ResultSet resultSet = null;
		 try {
			 connection = ADSConnectionPool.getConnection();
			 StringJoiner sqlQuery = new StringJoiner(" ");
			 sqlQuery.add("SELECT 'U' AS DIRECTION FROM ADS_ASSOCIATIONS assc");
			 sqlQuery.add("WHERE assc.RELATIONSHIP_DETAIL_ID = ?");
			 sqlQuery.add("AND assc.SOURCE_OBJECT_TYPE_ID = ?");
			 sqlQuery.add("AND assc.TARGET_OBJECT_TYPE_ID = ?");
			 sqlQuery.add("AND assc.SOURCE_OBJECT_ID = ?");
			 if(targetObjectId!=null)
				 sqlQuery.add("AND assc.TARGET_OBJECT_ID = ?");
			 sqlQuery.add("UNION");
			 sqlQuery.add("SELECT 'S' AS DIRECTION FROM ADS_ASSOCIATIONS assc");
			 sqlQuery.add("WHERE assc.RELATIONSHIP_DETAIL_ID = ?");
			 sqlQuery.add("AND assc.TARGET_OBJECT_TYPE_ID = ?");
			 sqlQuery.add("AND assc.SOURCE_OBJECT_TYPE_ID = ?");
			 sqlQuery.add("AND assc.TARGET_OBJECT_ID = ?");
			 if(targetObjectId!=null)
				 sqlQuery.add("AND assc.SOURCE_OBJECT_ID = ?");
			 statement = connection.prepareStatement(sqlQuery.toString());
			 int index = 0;
			 statement.setString(++index, relationshipDetailId);
			 statement.setString(++index, sourceObjectTypeId);
			 statement.setString(++index, targetObjectTypeId);
			 statement.setString(++index, sourceObjectId);
			 if(targetObjectId!=null)
				 statement.setString(++index, targetObjectId);
			 // The second half reuses the same values in the same order; the swap lives only in
			 // the column names of its WHERE clause.
			 statement.setString(++index, relationshipDetailId);
			 statement.setString(++index, sourceObjectTypeId);
			 statement.setString(++index, targetObjectTypeId);
			 statement.setString(++index, sourceObjectId);
			 if(targetObjectId!=null)
				 statement.setString(++index, targetObjectId);
			 resultSet = statement.executeQuery();
			while (resultSet.next()) {
				direction = resultSet.getString("DIRECTION");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getRelationshipDirection", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		 return direction;
	 }
	
	
/**
 * Loads one association and its relationship by association id. It returns null when no row exists
 * or the query fails. The relationship type is set to BOTH, unlike getAssociationsByObjectId,
 * which orients it. DEFINED_BY "u" in either case means USER, and any other value, null included,
 * means SYSTEM.
 */
public static Association getAssociationById(final int associationId) {
		
		Association association = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,"com.ads.adsassociationdao.dao.getassociationandrelationshipById");
			statement.setInt(1, associationId);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				association = new Association();
				Relationship relationship = new Relationship();
				association.setId(resultSet.getInt("ID"));
				association.setSourceObjectId(resultSet.getInt("SOURCE_OBJECT_ID"));
				association.setSourceObjectTypeId(resultSet.getInt("SOURCE_OBJECT_TYPE_ID"));
				association.setTargetObjectId(resultSet.getInt("TARGET_OBJECT_ID"));
				association.setTargetObjectTypeId(resultSet.getInt("TARGET_OBJECT_TYPE_ID"));
				association.setQualifierObjectId(resultSet.getInt("QUALIFIER_OBJECT_ID"));
				association.setQualifierObjectTypeId(resultSet.getInt("QUALIFIER_OBJECT_TYPE_ID"));
				
				relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
				relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
				relationship.setDescription(resultSet.getString("DESCRIPTION"));
				relationship.setId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
				relationship.setMasterId(resultSet.getInt("RM_ID"));
				relationship.setRelationshipType(APIConstants.RelationshipType.BOTH);
				relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
				association.setRelationship(relationship);			
			} 
		}catch (SQLException e) {
			logger.error("Exception Occured in getAssociationById" + e.getMessage(),e);	
			return association;
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return association;
	}

/**
 * Loads associations by id, bound as one comma-joined string, so [3, 8] gives "3,8". The paginated
 * query is used only when offset is at least 0 and limit is positive, so offset 0 with limit 0
 * takes the unpaged one. Each relationship is typed BOTH. Errors give the rows read so far.
 */
public static List<Association> getAssociationsByIdsPaged(final List<Integer> associationIds, int offset, int limit) {

	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet resultSet = null;
	String associationId = associationIds.stream().map(String::valueOf)
			.collect(Collectors.joining(","));
	List<Association> associations = new ArrayList<>();

	try {
		connection = ADSConnectionPool.getConnection();
		if (offset >= 0 && limit > 0) {
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.getassociationandrelationshipbypagination");
			statement.setString(1, associationId);
			statement.setInt(2, offset);
			statement.setInt(3, limit);
		} else {
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.getassociationandrelationshipbyids");
			statement.setString(1, associationId);
		}
		
		resultSet = statement.executeQuery();
		while (resultSet.next()) {
			Association association = new Association();
			Relationship relationship = new Relationship();
			association.setId(resultSet.getInt("ID"));
			association.setSourceObjectId(resultSet.getInt("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(resultSet.getInt("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(resultSet.getInt("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(resultSet.getInt("TARGET_OBJECT_TYPE_ID"));
			association.setQualifierObjectId(resultSet.getInt("QUALIFIER_OBJECT_ID"));
			association.setQualifierObjectTypeId(resultSet.getInt("QUALIFIER_OBJECT_TYPE_ID"));
			
			relationship.setId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
			relationship.setMasterId(resultSet.getInt("RM_ID"));
			relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
			relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
			relationship.setDescription(resultSet.getString("DESCRIPTION"));
			relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER
					: APIConstants.DefinedBy.SYSTEM);
			relationship.setRelationshipType(APIConstants.RelationshipType.BOTH);
			association.setRelationship(relationship);
			associations.add(association);
		}

	} catch (SQLException e) {
		logger.error("Exception Occured in getAssociationById", e);
		return associations;
	} finally {
		ADSConnectionPool.release(resultSet, statement, connection);
	}
	return associations;
}
	
/**
 * Loads every association touching one object, binding its id and type twice, and orients each
 * relationship from that object's point of view.
 */
public static List<Association> getAssociationsByObjectId(final int objectId, final int objectTypeId) {

	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet resultSet = null;
	List<Association> associationRows = new ArrayList<Association>();
	try {
		connection = ADSConnectionPool.getConnection();
		statement = SqlQueryLoader.prepareStatement(connection,
				"com.ads.adsassociationdao.dao.getassociationbyobjectidandobjectypeid");
		statement.setInt(1, objectId);
		statement.setInt(2, objectTypeId);
		statement.setInt(3, objectId);
		statement.setInt(4, objectTypeId);
		resultSet = statement.executeQuery();
		while (resultSet.next()) {
			Association associationRow = new Association();
			Relationship relationship = new Relationship();
			associationRow.setId(resultSet.getInt("ID"));
			associationRow.setSourceObjectId(resultSet.getInt("SOURCE_OBJECT_ID"));
			associationRow.setSourceObjectTypeId(resultSet.getInt("SOURCE_OBJECT_TYPE_ID"));
			associationRow.setTargetObjectId(resultSet.getInt("TARGET_OBJECT_ID"));
			associationRow.setTargetObjectTypeId(resultSet.getInt("TARGET_OBJECT_TYPE_ID"));
			associationRow.setQualifierObjectId(resultSet.getInt("QUALIFIER_OBJECT_ID"));
			associationRow.setQualifierObjectTypeId(resultSet.getInt("QUALIFIER_OBJECT_TYPE_ID"));
			
			relationship.setId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
			relationship.setMasterId(resultSet.getInt("RM_ID"));
			relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
			relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
			relationship.setDescription(resultSet.getString("DESCRIPTION"));
			relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER
					: APIConstants.DefinedBy.SYSTEM);
			
			// FORWARD when the given object is the row's source by both id and type; otherwise it
			// is the target and the relationship is REVERSE. For example, object 10 of type 5
			// gives FORWARD on a row 10/5 → 20/7 and REVERSE on a row 20/7 → 10/5.
			if(objectId == associationRow.getSourceObjectId() && objectTypeId == associationRow.getSourceObjectTypeId()) {
				relationship.setRelationshipType(APIConstants.RelationshipType.FORWARD);
			}else {
				relationship.setRelationshipType(APIConstants.RelationshipType.REVERSE);
			}
			associationRow.setRelationship(relationship);
			associationRows.add(associationRow);
			
		}
	} catch (SQLException e) {
		logger.error("Exception Occured in getAssociationById" , e);
		return associationRows;
	} finally {
		ADSConnectionPool.release(resultSet, statement, connection);
	}
	return associationRows;

}

/**
 * The associations, through a relationship, of the objects of the type targetObjectId in the catalog objectTypeId
 * and its sub-catalogs (-1: in any catalog), grouped by the type of their other end.
 */
public final HashMap<Long, List<RelationshipAssociation>> getAssociationsBySourceObject(final long targetObjectId, final String objectTypeId) {
	// Binds the type and catalog named in the Javadoc, the user id, and 1 or 0 for the master
	// permission. userDetails must be set, and objectTypeId must parse as a long.
	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;
	HashMap<Long,List<RelationshipAssociation>> rmAssociations = new HashMap<>();

	try {
		connection = ADSConnectionPool.getConnection();

		// Paths come back with backtick separators, which are replaced by the first character of
		// ApplicationConstants.BGM_IMPORT.
		char separator = ApplicationConstants.BGM_IMPORT.charAt(0);
		
		statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getallrelassociations"));
		
		statement.setLong(1, targetObjectId);
		statement.setLong(2, Long.parseLong(objectTypeId));
		statement.setString(3, userDetails.getUserId());
		statement.setLong(4, AppSecurity.isPermitted("com.ads.master", userDetails)? 1 : 0);
		rs = statement.executeQuery();
		while (rs.next()) {
			RelationshipAssociation associationRecord = new RelationshipAssociation();
			// The grouping key is the type at the other end: the source type when the row's target
			// type equals the argument, the target type otherwise. With argument 5, a row of types
			// 7 → 5 is grouped under 7 and a row 5 → 9 under 9.
			long sourceObjectTypeId = targetObjectId == rs.getLong("TGT_OBJECT_TYPE_ID") ? rs.getLong("SRC_OBJECT_TYPE_ID") : rs.getLong("TGT_OBJECT_TYPE_ID");
			List<RelationshipAssociation> associationList = rmAssociations.containsKey(sourceObjectTypeId)? rmAssociations.get(sourceObjectTypeId): new ArrayList<>();
			associationRecord.sourcePath = rs.getString("SRC_OBJECT_PATH").replace('`', separator);
			associationRecord.targetPath = rs.getString("TGT_OBJECT_PATH").replace('`', separator);
			associationRecord.sourceName = rs.getString("SRC_OBJECT_NAME");
			associationRecord.targetName = rs.getString("TGT_OBJECT_NAME");
			associationRecord.targetTypeId = rs.getLong("TGT_OBJECT_TYPE_ID");
			associationRecord.sourceTypeId = rs.getLong("SRC_OBJECT_TYPE_ID");
			associationRecord.forwardName = rs.getString("TGT_FORWARD_TITLE");
			associationRecord.reverseName = rs.getString("TGT_REVERSE_TITLE");
			associationRecord.associationId = rs.getInt("association_id");
			associationRecord.relationshipMasterId = rs.getInt("RM_ID");
			associationRecord.sourceId = rs.getLong("SRC_OBJECT_ID");
			associationRecord.targetId = rs.getLong("TGT_OBJECT_ID");
			
			associationList.add(associationRecord);
			rmAssociations.put(sourceObjectTypeId, associationList);
		}
	} catch (SQLException e) {
		logger.error("Exception Occured in getAssociationsBySourceObject",e);
	}
	finally {
		ADSConnectionPool.release(rs, statement, connection);
	}
	return rmAssociations;
}

/**
 * Collects the objects that the node-data query returns for one focus object and category type.
 * They are grouped by OBJECT_TITLE into a JSON object whose values are arrays of {objectTitle,
 * objectName, objectId, objectTypeId}. Errors give the groups read so far.
 */
public final JSONObject getAssociationsByAsset(final int categoryTypeId, final int focusId) {

	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet resultSet = null;
	HashMap<String, ArrayList<JSONObject>> data = new HashMap<String, ArrayList<JSONObject>>();
	try {
		connection = ADSConnectionPool.getConnection();
		statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.getnodedata"));
		int i = 1;
		statement.setLong(i++, focusId);
		statement.setLong(i++, categoryTypeId);
		// The master permission is bound as 1 or -1 here, where the other permission-aware queries
		// use 1 or 0. The two zeros and two empty strings that follow fill the query's remaining
		// parameters. userDetails must be set.
		statement.setInt(i++, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
		statement.setString(i++, userDetails.getUserId());
		statement.setInt(i++, 0);
		statement.setInt(i++, 0);
		statement.setString(i++, "");
		statement.setString(i++, "");
		resultSet = statement.executeQuery();
		while (resultSet.next()) {
			String objectTitle = resultSet.getString("OBJECT_TITLE");
			String objectName = resultSet.getString("OBJECT_NAME");
			String objectId = resultSet.getString("OBJECT_ID");
			String objectTypeId = resultSet.getString("OBJECT_TYPE_ID");

			// Within one title, an object already present with the same objectId and objectTypeId
			// is not added again.
			if (data.containsKey(objectTitle)) {
				ArrayList<JSONObject> list = data.get(objectTitle);
				Optional<JSONObject> objectJson = list.stream().filter(object ->{
					if (object.getString("objectId").equals(objectId) && object.getString("objectTypeId").equals(objectTypeId))
						return true;
					return false;
					}).findAny();
				
				if (!objectJson.isPresent()) {
					JSONObject objectInfo = new JSONObject();
					objectInfo.put("objectTitle", objectTitle);
					objectInfo.put("objectName", objectName);
					objectInfo.put("objectId", objectId);
					objectInfo.put("objectTypeId", objectTypeId);
					list.add(objectInfo);
				}
			} else {
				// A TAG_ID row never opens a new title group. It is still added to a group that an
				// earlier non-tag row opened for the same title.
				if(!AMMObjectTypes.TAG_ID.equalsIgnoreCase(resultSet.getString("OBJECT_TYPE_ID"))) {
					ArrayList<JSONObject> list = new ArrayList<JSONObject>();
					JSONObject objectInfo = new JSONObject();
					objectInfo.put("objectTitle", objectTitle);
					objectInfo.put("objectName", objectName);
					objectInfo.put("objectId", objectId);
					objectInfo.put("objectTypeId", objectTypeId);
					list.add(objectInfo);
					data.put(objectTitle, list);
				}
				
			}
		}

	} catch (SQLException e) {
		logger.error("Exception Occured in getAllAssociationsByAsset", e);
	} finally {
		ADSConnectionPool.release(resultSet, statement, connection);
	}
	return new JSONObject(data);
}

/**
 * Loads the associations of one object, filed under the id of the end whose type is objType, with
 * paths, names, titles, ids and object types filled in. Environment, table and column types use
 * the system metadata query, which on Oracle is called with a cursor out parameter; all other
 * types use getallrelassociations. When additionalInfos sets loadAssociationsKeyValues to true,
 * each record also gets its key values. userDetails must be set, and errors give the map built so
 * far.
 */
public final HashMap<Integer, List<AssociationRecord2>> getAssociationsWithKeyValues(
		final String objType,
		final int focusId,
		final JSONObject additionalInfos) {
	Connection connection = null;
	CallableStatement statement = null;
	ResultSet rs = null;
	HashMap<Integer,List<AssociationRecord2>> assetAssociations = new HashMap<>();
	HashMap<Integer,List<AssociationRecord2>> retAsset = new HashMap<>();
	try {
		boolean loadKeyValue = false;
		// A null additionalInfos, or one without the key, leaves the key values unloaded.
		if (additionalInfos != null && additionalInfos.has("loadAssociationsKeyValues")) {
			loadKeyValue = additionalInfos.getBoolean("loadAssociationsKeyValues");
		}
		
	
		String query = "";
		char separator = ApplicationConstants.BGM_IMPORT.charAt(0);
		boolean isTableOracle14 = (objType.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)
				|| objType.equals(AMMObjectTypes.SM_TABLE_ID) || objType.equals(AMMObjectTypes.SM_COLUMN_ID));
		String isMaster = AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0";
		connection = ADSConnectionPool.getConnection();
		query = isTableOracle14
				? SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.fillmetadataassociations")
				: SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getallrelassociations");

		statement = connection.prepareCall(query);
		statement.setString(1, objType);
		statement.setString(2, String.valueOf(focusId));
		statement.setString(3, userDetails.getUserId());
		statement.setInt(4, Integer.parseInt(isMaster));
		
		// Only the system metadata query on Oracle returns its rows through out parameter 5; every
		// other case reads an ordinary result set.
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && isTableOracle14) {
			// The out parameter is an Oracle cursor
			statement.registerOutParameter(5, OracleTypes.CURSOR);
			statement.execute();
			rs = (ResultSet) statement.getObject(5);
		} else {
			rs = statement.executeQuery();
		}
		
		while (rs.next()) {
			AssociationRecord2 associationRecord = new AssociationRecord2();
			int targetObjectId = rs.getInt("TGT_OBJECT_ID");
			int sourceObjectId = rs.getInt("SRC_OBJECT_ID");
			String tgtObjectTypeId = rs.getString("TGT_OBJECT_TYPE_ID");
			String srcObjectTypeId = rs.getString("SRC_OBJECT_TYPE_ID");
			String srcPath = rs.getString("SRC_OBJECT_PATH");
			String tgtPath = rs.getString("TGT_OBJECT_PATH");
			int rmId = rs.getInt("RM_ID");
			
			// The object's id is the target id when the target type equals objType, ignoring case,
			// and the source id otherwise. retAsset groups the same records by RM_ID only to drive
			// the key-value loading; it is not returned.
			int objId = objType.equalsIgnoreCase(tgtObjectTypeId)? targetObjectId:sourceObjectId;
			List<AssociationRecord2> associationList = assetAssociations.getOrDefault(objId, new ArrayList<>());
			List<AssociationRecord2> rmAssociationList = retAsset.getOrDefault(rmId, new ArrayList<>());
			associationRecord.sourcePath = srcPath==null?"":srcPath.replace('`', separator);
			associationRecord.targetPath = tgtPath==null?"":tgtPath.replace('`', separator);
			associationRecord.sourceName = rs.getString("SRC_OBJECT_NAME");
			associationRecord.targetName = rs.getString("TGT_OBJECT_NAME");
			associationRecord.targetObjectTypeId = tgtObjectTypeId;
			associationRecord.sourceObjectTypeId = srcObjectTypeId;
			associationRecord.targetForwardTitle = rs.getString("TGT_FORWARD_TITLE");
			associationRecord.targetReverseTitle = rs.getString("TGT_REVERSE_TITLE");
			associationRecord.associationId = rs.getString("association_id");
			associationRecord.rmId = String.valueOf(rmId);
			associationRecord.relationshipDetailId = rs.getString("RELATIONSHIP_DETAIL_ID");
			associationRecord.sourceObjectId = String.valueOf(sourceObjectId);
			associationRecord.targetObjectId = String.valueOf(targetObjectId);
			associationRecord.sourceObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, srcObjectTypeId);
			associationRecord.targetObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, tgtObjectTypeId);
			
			associationList.add(associationRecord);
			rmAssociationList.add(associationRecord);
			// When both ends have objType's type, the record is also filed under the other end's
			// id. For example, a row 10 → 20 with both ends of that type is filed under 20 first
			// and then under 10, so both objects list it.
			if(objType.equals(tgtObjectTypeId) && objType.equals(srcObjectTypeId)) {
				int revID =  objId == sourceObjectId ? targetObjectId:sourceObjectId;
				List<AssociationRecord2> reverseAssociationList = assetAssociations.getOrDefault(revID, new ArrayList<>());
				reverseAssociationList.add(associationRecord);
				assetAssociations.put(revID, reverseAssociationList);
			}
			assetAssociations.put(objId, associationList);
			retAsset.put(rmId, rmAssociationList);
		}
		// objType must parse as an integer here. Key values are looked up by
		// "<RELATIONSHIP_DETAILS_ID>_<associationId>" and "<RELATIONSHIP_MASTER_ID>_<rmId>" and
		// merged by AssetDataLoader.mergeKeyValues. A record filed under two objects is one shared
		// instance, so it is simply assigned twice.
		if (loadKeyValue) {
			Map<String, List<KeyValue>> keyValueMap = loadKeyValues(retAsset, Integer.parseInt(objType), focusId);
			for (Map.Entry<Integer, List<AssociationRecord2>> entry : assetAssociations.entrySet()) {
                List<AssociationRecord2> associations = entry.getValue();
     
                for(AssociationRecord2 association : associations) {
                	List<KeyValue> relKeyValues = keyValueMap.get(AMMObjectTypes.RELATIONSHIP_DETAILS_ID+"_"+association.associationId);
                	List<KeyValue> rmKeyValues = keyValueMap.get(AMMObjectTypes.RELATIONSHIP_MASTER_ID+"_"+association.rmId);
                	List<KeyValue> keyValues = AssetDataLoader.mergeKeyValues(relKeyValues, rmKeyValues);
                	association.keyValues = keyValues;
                }
            }
		}

	} catch (SQLException e) {
		logger.error("Exception Occured in getAssociations" , e);
	} finally {
		ADSConnectionPool.release(rs, statement, connection);
	}
	return assetAssociations;
}

	/**
	 * Gathers the key values for each relationship master in the map, with one FieldValueSaver per
	 * master, into a single map. A key returned for two masters keeps the later value, and the
	 * map's iteration order decides which one is later.
	 */
	private Map<String, List<KeyValue>> loadKeyValues(Map<Integer,List<AssociationRecord2>> rmAssociation , int objTypeId , int assetId) {
		
		Map<String, List<KeyValue>> keyValueMap = new HashMap<>();
		for (Map.Entry<Integer, List<AssociationRecord2>> entry : rmAssociation.entrySet()) {
			FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
            keyValueMap.putAll(fieldValueSaver.keyValueDao.getKeyValuesForAssociations(entry.getKey(), objTypeId, assetId));
        }
		return keyValueMap;
	}
	
	/**
	 * Maps "sourceId:targetId:relationshipDetailId" to the association ID, both as text; for
	 * example, a row 10 → 20 with detail 3 and ID 57 gives "10:20:3" → "57". The connection
	 * argument is replaced by a fresh pooled connection, whatever connectionUsed holds, and that
	 * connection is released at the end. On Oracle the query returns a cursor through out
	 * parameter 3.
	 */
	public static HashMap<String,String> getAssociationIdMap(final int objTypeId,final String objectId,Connection connection, boolean connectionUsed) {
		
		CallableStatement statement = null;
		ResultSet rs = null;
		HashMap<String,String> assetAssociations = new HashMap<>();
		
		try {
	
			connection = ADSConnectionPool.getConnection();
	
			statement = connection.prepareCall(SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getallrelassociationsbyobjtypeid"));
			
			statement.setString(1, String.valueOf(objTypeId));
			statement.setString(2, objectId);
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// The out parameter is an Oracle cursor
				statement.registerOutParameter(3, OracleTypes.CURSOR);
				statement.execute();
				rs = (ResultSet) statement.getObject(3);
			} else {
				rs = statement.executeQuery();
			}
			
			while (rs.next()) {
				assetAssociations.put(String.valueOf(rs.getInt("SOURCE_OBJECT_ID"))+":"+ String.valueOf(rs.getInt("TARGET_OBJECT_ID"))+":"+String.valueOf(rs.getInt("RELATIONSHIP_DETAIL_ID")),
							String.valueOf(rs.getInt("ID")));
			}
	
		} catch (SQLException e) {
			logger.error("Exception Occured in getAllAssociationsByObjectTypeId" , e);
		} finally {
			ADSConnectionPool.release(rs, statement);
			ADSConnectionPool.release(connection);
		}
		return assetAssociations;
	}

	/*
	 * This function will return parent ids, list of child ids
	 */
	static HashMap<Integer, List<String>> getAssociationTargetIdsByProjects(
			final String sourceObjectTypeId, final String sourceObjectId,
			final String sourceTypeId, final String targetTypeId, final List modelIds) {

		// Returns target ids grouped by integer source id for the given project. Any source type
		// other than MM_PROJECT_ID gives an empty map without a query. A mapping source type
		// chooses the mapping queries, and every other type the subject ones. A non-empty modelIds
		// picks the variant that also takes the model ids, bound as one comma-joined string
		// between the project id and the two type ids. modelIds must not be null.
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection connection = null;
		HashMap<Integer, List<String>> targertIdMap = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			if (AMMObjectTypes.MM_PROJECT_ID.equals(sourceObjectTypeId)) {
				String query = AMMObjectTypes.MM_MAPPING_ID.equals(sourceTypeId) ?
						(modelIds.isEmpty()? "com.ads.adsassociationdao.dao.getmappingassociationsbyprojects":
							"com.ads.adsassociationdao.dao.getmappingassociationsbyprojectsandmappings") : 
							(modelIds.isEmpty()? "com.ads.adsassociationdao.dao.getsubjectassociationsbyprojects" : "com.ads.adsassociationdao.dao.getsubjectassociationsbyprojectsandmappings");
				int i = 0;
				statement = SqlQueryLoader.prepareStatement(connection, query);
				statement.setString(++i, sourceObjectId);
				if (!modelIds.isEmpty()) {
					statement.setString(++i, StringUtils.join(modelIds.iterator(), ","));
				}
				statement.setString(++i, sourceTypeId);
				statement.setString(++i, targetTypeId);
				result = statement.executeQuery();
				while (result.next()) {
					int sourceId = result.getInt("SOURCE_OBJECT_ID");
					List<String> targetIds = targertIdMap.getOrDefault(sourceId, new ArrayList<>());
					targetIds.add(result.getString("TARGET_OBJECT_ID"));
					targertIdMap.put(sourceId, targetIds);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", e);
		} finally {
			ADSConnectionPool.release(result, statement, connection);
		}
		return targertIdMap;
	}

	/**
	 * Loads associations for the given object ids and types, each bound as one string and each
	 * bound twice, grouped by integer SOURCE_OBJECT_ID. Paging applies when offset or limit is
	 * positive, with offset and limit bound fifth and sixth; both zero reads every row. Errors
	 * give the map built so far.
	 */
	public static Map<Integer,List<Association>> getAssociationsByObjectIds(final List<String> associationIds , final List<Integer> objectType , int offset, int limit) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Map<Integer,List<Association>> associations = new HashMap<>();
		boolean isPagination = offset >0 || limit > 0;
		try {
			connection = ADSConnectionPool.getConnection();
			
			if(isPagination) {
				statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.getassociationbyobjectidsandobjectypeidsByPagination");
			} else {
				statement = SqlQueryLoader.prepareStatement(connection, "com.ads.adsassociationdao.dao.getassociationbyobjectidsandobjectypeids");
			}
			
			// Type ids are joined with ", " and object ids with ",", so [1, 2] and ["10", "20"]
			// become "1, 2" and "10,20".
			String typeIds = objectType.stream().map(Object::toString).collect(Collectors.joining(", "));
			String ids = associationIds.stream().collect(Collectors.joining(","));
			statement.setString(1, typeIds);
			statement.setString(2, ids);
			statement.setString(3, typeIds);
			statement.setString(4, ids);
			if(isPagination) {
				statement.setInt(5, offset);
				statement.setInt(6, limit);
			}
	
			resultSet = statement.executeQuery();
			HashMap<Integer,List<String>> targertIdMap = new HashMap<>();
			while (resultSet.next()) {
				Association association = new Association();
				int sourceId = resultSet.getInt("SOURCE_OBJECT_ID");
				Relationship relationship = new Relationship();
				association.setId(resultSet.getInt("ID"));
				association.setSourceObjectId(resultSet.getInt("SOURCE_OBJECT_ID"));
				association.setSourceObjectTypeId(resultSet.getInt("SOURCE_OBJECT_TYPE_ID"));
				association.setTargetObjectId(resultSet.getInt("TARGET_OBJECT_ID"));
				association.setTargetObjectTypeId(resultSet.getInt("TARGET_OBJECT_TYPE_ID"));
				association.setQualifierObjectId(resultSet.getInt("QUALIFIER_OBJECT_ID"));
				association.setQualifierObjectTypeId(resultSet.getInt("QUALIFIER_OBJECT_TYPE_ID"));
				
				relationship.setId(resultSet.getInt("RELATIONSHIP_DETAIL_ID"));
				relationship.setMasterId(resultSet.getInt("RM_ID"));
				relationship.setTitleForward(resultSet.getString("FORWARD_TITLE"));
				relationship.setTitleReverse(resultSet.getString("REVERSE_TITLE"));
				relationship.setDescription(resultSet.getString("DESCRIPTION"));
				relationship.setDefinedBy("u".equalsIgnoreCase(resultSet.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER
						: APIConstants.DefinedBy.SYSTEM);
				
				association.setRelationship(relationship);
				
				List<Association>associationList  = associations.getOrDefault(sourceId, new ArrayList());
				associationList.add(association);
				associations.put(sourceId, associationList);
			}
	
		} catch (SQLException e) {
			logger.error("Exception Occured in getAssociationsByObjetcIds", e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return associations;
	}

}
