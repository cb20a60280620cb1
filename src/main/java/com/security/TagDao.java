/*
 * Reads and writes tag records, their scope rows and their association rows, using SQL fetched by
 * key from SqlQueryLoader and connections borrowed from ADSConnectionPool. Most methods borrow a
 * connection, bind parameters in the order their query expects, map each row into a TagVo or Tag,
 * and release everything in a finally block. On SQLException most methods log and return whatever
 * they built so far; addTag, updateTag, addTags and updateTags rethrow as DaoException instead. A
 * tag with several scopes comes back as one row per scope, so the readers fold rows that share an
 * ID into one object whose scope list grows. Several instance and helper methods take a caller's
 * Connection plus a flag that says whether to leave it open, and the instance field userDetails is
 * used only by the association-count lookup behind loadAllTagsForGrid.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Tag;
import com.ads.tags.vo.TagVo;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;

import oracle.jdbc.OracleTypes;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagDao {
	/**
	 * User whose id and com.ads.master permission getMultipleTagsAssociationCount sends to the
	 * count query. It stays null when the no-argument constructor is used; the count lookup then
	 * fails inside its own catch, and grid rows keep the TagVo default association count.
	 */
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TagDao.class.getName());

	/**
	 * Use this constructor before calling loadAllTagsForGrid, because the association counts it
	 * fills in depend on this user.
	 */
	public TagDao(UserDetails userDetails) {

		this.userDetails = userDetails;

	}

	/**
	 * Leaves userDetails null. This is enough for the static methods and the instance methods that
	 * never reach the permission check.
	 */
	public TagDao() {
		super();
	}

	/**
	 * Inserts one tag and puts its generated ID in the status user object. On SQLException the
	 * method throws DaoException rather than returning a failed status, and the finally block
	 * still releases the pooled resources.
	 */
	@SneakyThrows
	public static RequestStatus addTag(TagVo tagVo) {

		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		RequestStatus statusObj = new RequestStatus(false);

		try {
			con = ADSConnectionPool.getConnection();
			// Asks the driver to report the ID column, so that getGeneratedKeys below yields the
			// new tag's key.
			prepStmt = SqlQueryLoader.prepareStatementWithKeys(con, "com.ads.tags.dao.insertbgmtagvalues",
					new String[] { "ID" });

			// The name is trimmed before binding, so "  PII " is stored as "PII". A null name
			// throws NullPointerException, which the SQLException catch does not handle; the
			// finally block still returns the connection.
			prepStmt.setString(1, tagVo.getName().trim());
			prepStmt.setString(2, tagVo.getDescription());
			prepStmt.setBoolean(3, tagVo.isIsPublished());

			int successFlag = prepStmt.executeUpdate();

			// A positive update count marks success even if no generated-key row comes back. In
			// that case the user object stays unset.
			if (successFlag > 0) {
				rs = prepStmt.getGeneratedKeys();
				statusObj.setRequestSuccess(true);
				if (rs.next()) {
					statusObj.setUserObject(rs.getInt(1));
				}
			}

		} catch (SQLException e) {
			statusObj.setRequestSuccess(false);
			statusObj.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method addTag", e);
			throw new DaoException("Exception Occured during Method addTag");
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return statusObj;
	}

	/**
	 * Returns a JSON array of {id, name} objects for the tags whose query matches nodeType. Three
	 * values are bound in position order: the literal "1", the tag object type id, then nodeType.
	 * On a SQL or JSON error the array holds only the rows added before the failure.
	 */
	public static JSONArray getObjectTypeTags(String nodeType) {
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		JSONArray tagResponse = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getobjecttypetags");
			prepStmt.setString(1, "1");
			prepStmt.setString(2, AMMObjectTypes.TAG_ID);
			prepStmt.setString(3, nodeType);
			rs = prepStmt.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("id", rs.getString("ID"));
				json.put("name", rs.getString("NAME"));
				tagResponse.put(json);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured at TagsDao : getObjectTypeTags method ", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}

		return tagResponse;
	}

	/**
	 * Lists tags together with their scope names and scope type ids. upperCase selects plural
	 * labels for the business object types. A non-negative startPage combined with a positive
	 * pageSize selects the paged query; any other pair loads every tag.
	 */
	public static List<TagVo> loadAllTags(boolean upperCase, int startPage, int pageSize) {
		List<TagVo> tagVos = new ArrayList<TagVo>();
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Example: (0, 20) takes the paged branch, while (0, 0) or (-1, 20) takes the unpaged
			// branch. Both branches bind the tag type id and "-1", but at different positions.
			if (startPage >= 0 && pageSize > 0) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.loadalltagsByPagination");
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setInt(2, startPage);
				prepStmt.setInt(3, pageSize);
				prepStmt.setString(4, AMMObjectTypes.TAG_ID);
				// The paged query has five placeholders: tag type, start, size, tag type, "-1".
				// The unpaged query has three. These positions must stay in step with the SQL text
				// behind each key.
				prepStmt.setString(5, "-1");
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.loadalltags");
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setString(2, AMMObjectTypes.TAG_ID);
				prepStmt.setString(3, "-1");
			}
			rs = prepStmt.executeQuery();
			Map<Integer, TagVo> tags = new HashMap<Integer, TagVo>();
			Map<String, String> tagObjectTypes = new HashMap<String, String>();

			// Only the three business types change label with upperCase; for example BGM_TERM
			// becomes "Business Terms" or "Business Term". The other seven codes get the same
			// label either way. An unlisted code falls through getOrDefault and is shown as the
			// raw code.
			if (upperCase) {
				tagObjectTypes.put("BGM_TERM", "Business Terms");
				tagObjectTypes.put("BGM_POLICY", "Business Policies");
				tagObjectTypes.put("BGM_RULE", "Business Rules");
			} else {
				tagObjectTypes.put("BGM_TERM", "Business Term");
				tagObjectTypes.put("BGM_POLICY", "Business Policy");
				tagObjectTypes.put("BGM_RULE", "Business Rule");
			}
			tagObjectTypes.put("SM_SYSTEM", "System");
			tagObjectTypes.put("SM_ENVIRONMENT", "Environment");
			tagObjectTypes.put("SM_TABLE", "Table");
			tagObjectTypes.put("SM_COLUMN", "Column");
			tagObjectTypes.put("MM_PROJECT", "Project");
			tagObjectTypes.put("MM_SUBJECT", "Subject");
			tagObjectTypes.put("MM_MAPPING", "Mapping");

			// Each row carries one scope of one tag. Example: rows (7, BGM_TERM, 3) and (7, null,
			// null) fold into one TagVo 7 with scopeIds ["Business Term", "All"] and scopeTypeIds
			// [3, -1] when upperCase is false.
			while (rs.next()) {
				TagVo tagVo = new TagVo();
				tagVo.setId(rs.getInt("ID"));
				tagVo.setName(rs.getString("NAME"));
				tagVo.setDescription(rs.getString("DESCRIPTION"));
				tagVo.setIsPublished(rs.getBoolean("STATUS"));
				tagVo.setAssociationsCount(rs.getInt("ASSOCIATIONS_COUNT"));

				// A repeat ID appends its scope to the lists owned by the first TagVo stored for
				// that ID. The fresh tagVo built above only borrows those same lists and is never
				// added to the result.
				if (!Objects.isNull(tags.get(rs.getInt("ID")))) {
					TagVo existingTag = tags.get(rs.getInt("ID"));
					List<String> scopeNames = existingTag.getScopeIds();
					List<Integer> scopeObjectTypeIds = existingTag.getScopeTypeIds();
					scopeNames.add(rs.getString("OBJECT_TYPE") == null
							? "All"
							: tagObjectTypes.getOrDefault(rs.getString("OBJECT_TYPE"),
									rs.getString("OBJECT_TYPE")));
					tagVo.setScopeIds(scopeNames);
					// OBJECT_TYPE_ID is checked through getString because getInt returns 0 for SQL
					// NULL. Without this check an unscoped row would get 0 instead of -1.
					scopeObjectTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null
							? -1
							: rs.getInt("OBJECT_TYPE_ID"));
					tagVo.setScopeTypeIds(scopeObjectTypeIds);

				} else {
					// Only the first row for an ID is stored and added to tagVos. The output
					// therefore follows the order in which each ID first appears in the result
					// set.
					tags.put(rs.getInt("ID"), tagVo);
					List<String> scopeNames = new ArrayList<String>();
					List<Integer> scopeObjectTypeIds = new ArrayList<Integer>();
					scopeNames.add(rs.getString("OBJECT_TYPE") == null
							? "All"
							: tagObjectTypes.getOrDefault(rs.getString("OBJECT_TYPE"),
									rs.getString("OBJECT_TYPE")));
					tagVo.setScopeIds(scopeNames);
					scopeObjectTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null
							? -1
							: rs.getInt("OBJECT_TYPE_ID"));
					tagVo.setScopeTypeIds(scopeObjectTypeIds);
					tagVos.add(tagVo);
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getAllTags() method", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tagVos;
	}

	/**
	 * Loads one page of tags for the tag grid, applying the optional search
	 * filters, and fills in each tag's association count.
	 */
	public final List<TagVo> loadAllTagsForGrid(int startPage, int pageSize,
			Optional<Map<String, String>> otherParametersMapOption) {

		List<TagVo> tagVos = new ArrayList<TagVo>();
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		// Running 1-based position used by setObject. It walks the combined list of fixed, filter
		// and paging values in order.
		int paramPos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String defaultWhereStatement = "";
			List<Object> parameters = new ArrayList<Object>();
			// Values must be added in the same order as the ? marks in the query after the WHERE
			// text is spliced in. Example with one filter value "abc": 1 tag type, 2 "abc", 3
			// startPage, 4 pageSize, 5 tag type, 6 "-1".
			parameters.add(AMMObjectTypes.TAG_ID);

			// Optional.ofNullable(...).isPresent() is false only when the Optional reference
			// itself is null. An empty Optional still takes the else branch and is handed to
			// getTagsSearchCriteria.
			if (!Optional.ofNullable(otherParametersMapOption).isPresent()) {
				defaultWhereStatement = defaultWhereStatement + "";

			} else {
				MetaDataDashboardSearchCriteria filters = null;
				filters = ApplicationUtil.getTagsSearchCriteria(otherParametersMapOption);
				if (Objects.nonNull(filters)) {

					// whereClause replaces %DYNAMICWHERECONDITION% and its values are appended to
					// parameters. The number and order of ? marks in whereClause must therefore
					// match filters.parameters exactly.
					defaultWhereStatement = defaultWhereStatement + filters.whereClause;
					parameters.addAll(filters.parameters);
				}

			}

			parameters.add(startPage);
			parameters.add(pageSize);
			parameters.add(AMMObjectTypes.TAG_ID);
			parameters.add("-1");

			// With no filters the placeholder is replaced by "", leaving the query with only its
			// fixed conditions.
			prepStmt = con.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.tags.dao.loadalltagswithpagenation").replace(
							"%DYNAMICWHERECONDITION%", defaultWhereStatement.toString()));
			if (!parameters.isEmpty()) {
				for (Object val : parameters) {
					paramPos += 1;
					prepStmt.setObject(paramPos, val);
				}
			}

			rs = prepStmt.executeQuery();
			Map<Integer, TagVo> tags = new HashMap<Integer, TagVo>();
			Map<String, String> tagObjectTypes = new HashMap<String, String>();

			// Unlike loadAllTags, this method always uses the singular business labels.
			tagObjectTypes.put("BGM_TERM", "Business Term");
			tagObjectTypes.put("BGM_POLICY", "Business Policy");
			tagObjectTypes.put("BGM_RULE", "Business Rule");
			tagObjectTypes.put("SM_SYSTEM", "System");
			tagObjectTypes.put("SM_ENVIRONMENT", "Environment");
			tagObjectTypes.put("SM_TABLE", "Table");
			tagObjectTypes.put("SM_COLUMN", "Column");
			tagObjectTypes.put("MM_PROJECT", "Project");
			tagObjectTypes.put("MM_SUBJECT", "Subject");
			tagObjectTypes.put("MM_MAPPING", "Mapping");

			// Unlike loadAllTags, no ASSOCIATIONS_COUNT column is read here. Counts are filled in
			// afterwards from getMultipleTagsAssociationCount.
			while (rs.next()) {
				TagVo tagVo = new TagVo();
				tagVo.setId(rs.getInt("ID"));
				tagVo.setName(rs.getString("NAME"));
				tagVo.setDescription(rs.getString("DESCRIPTION"));
				tagVo.setIsPublished(rs.getBoolean("STATUS"));

				if (!Objects.isNull(tags.get(rs.getInt("ID")))) {
					TagVo existingTag = tags.get(rs.getInt("ID"));
					List<String> scopeNames = existingTag.getScopeIds();
					List<Integer> scopeObjectTypeIds = existingTag.getScopeTypeIds();
					scopeNames.add(rs.getString("OBJECT_TYPE") == null
							? "All"
							: tagObjectTypes.getOrDefault(rs.getString("OBJECT_TYPE"),
									rs.getString("OBJECT_TYPE")));
					tagVo.setScopeIds(scopeNames);
					scopeObjectTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null
							? -1
							: rs.getInt("OBJECT_TYPE_ID"));
					tagVo.setScopeTypeIds(scopeObjectTypeIds);

				} else {
					tags.put(rs.getInt("ID"), tagVo);
					List<String> scopeNames = new ArrayList<String>();
					List<Integer> scopeObjectTypeIds = new ArrayList<Integer>();
					scopeNames.add(rs.getString("OBJECT_TYPE") == null
							? "All"
							: tagObjectTypes.getOrDefault(rs.getString("OBJECT_TYPE"),
									rs.getString("OBJECT_TYPE")));
					tagVo.setScopeIds(scopeNames);
					scopeObjectTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null
							? -1
							: rs.getInt("OBJECT_TYPE_ID"));
					tagVo.setScopeTypeIds(scopeObjectTypeIds);
					tagVos.add(tagVo);
				}
			}

			// Passes this method's open connection with hasOpenConnection TRUE, so the helper
			// releases only its own statement and result set. The connection is released in this
			// method's finally block.
			HashMap<Integer, Integer> nodeCountMap = getMultipleTagsAssociationCount(
					tagVos.stream().map(TagVo::getId).collect(Collectors.toList()),
					Integer.parseInt(AMMObjectTypes.TAG_ID), con, Boolean.TRUE);
			// Tags that have no entry in nodeCountMap keep the count TagVo starts with. This
			// covers the case where the lookup failed and returned an empty map.
			tagVos.stream().forEach(tag -> {
				if (nodeCountMap.containsKey(tag.getId())) {
					tag.setAssociationsCount(nodeCountMap.get(tag.getId()));
				}
			});

		} catch (Exception e) {
			logger.error("Exception Occured in loadAllTagsForGrid method", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tagVos;

	}

	/**
	 * Counts the tags shown in the tag grid, applying the optional search
	 * filters.
	 */
	public static int loadAllTagsCountForGrid(Optional<Map<String, String>> otherParametersMapOption) {

		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		int paramPos = 0;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String defaultWhereStatement = "";
			List<Object> parameters = new ArrayList<Object>();
			// Here the three fixed values come before the filter values, the reverse of
			// loadAllTagsForGrid. This matches a count query whose fixed placeholders precede
			// %DYNAMICWHERECONDITION%. Example with filter "abc": tag type, tag type, "-1", "abc".
			parameters.add(AMMObjectTypes.TAG_ID);
			parameters.add(AMMObjectTypes.TAG_ID);
			parameters.add("-1");

			if (!Optional.ofNullable(otherParametersMapOption).isPresent()) {
				defaultWhereStatement = defaultWhereStatement + "";
			} else {
				MetaDataDashboardSearchCriteria filters = null;
				filters = ApplicationUtil.getTagsSearchCriteria(otherParametersMapOption);
				if (Objects.nonNull(filters)) {

					defaultWhereStatement = defaultWhereStatement + filters.whereClause;
					parameters.addAll(filters.parameters);
				}
			}

			prepStmt = con.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.tags.dao.loadalltagscount")
							.replace("%DYNAMICWHERECONDITION%", defaultWhereStatement.toString()));
			if (!parameters.isEmpty()) {
				for (Object val : parameters) {
					paramPos += 1;
					prepStmt.setObject(paramPos, val);
				}
			}

			rs = prepStmt.executeQuery();
			Map<Integer, TagVo> tags = new HashMap<Integer, TagVo>();
			Map<String, String> tagObjectTypes = new HashMap<String, String>();

			// Reads TOTAL_COUNT from each row, so the last row wins. No rows, or any exception,
			// leaves the count at 0.
			while (rs.next()) {
				count = rs.getInt("TOTAL_COUNT");
			}

		} catch (Exception e) {
			logger.error("Exception Occured in loadAllTagsCountForGrid method", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return count;
	}

	/**
	 * Loads the tags with their association counts for the tag dashboard;
	 * non-master users only see what is assigned to them.
	 */
	public static List<TagVo> loadAllTagsForDashboard2(UserDetails userDetails, String nodeId) throws SQLException {
		List<TagVo> tagVos = new ArrayList<TagVo>();
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			// When user assignment is not enforced, every caller is treated as master and gets the
			// unrestricted query.
			boolean isMasterUser = false;
			int paramPos = 0;
			if (ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM) {
				isMasterUser = AppSecurity.isPermitted("com.ads.master", userDetails);
			} else {
				isMasterUser = true;
			}
			String TagsDasboardLoadSql = "";
			if (isMasterUser == true) {

				TagsDasboardLoadSql = "com.ads.tags.dao.loadbgmtagvaluesfordashboard";
			} else {
				TagsDasboardLoadSql = "com.ads.tags.dao.loadbgmtagvaluesfordashboardbyuser";
			}

			// paramPos is needed because the by-user query has nine extra placeholders between
			// nodeId and the trailing tag type. Master user: 1 nodeId, 2 tag type. Non-master: 1
			// nodeId, 2–10 the user and type values, 11 tag type.
			prepStmt = SqlQueryLoader.prepareStatement(con, TagsDasboardLoadSql);
			paramPos++;
			// A null or non-numeric nodeId throws NumberFormatException. The Exception catch logs
			// it and the method returns an empty list.
			prepStmt.setInt(paramPos, Integer.parseInt(nodeId));

			if (!isMasterUser) {
				paramPos++;
				prepStmt.setInt(paramPos, 0);
				paramPos++;
				prepStmt.setString(paramPos, AMMObjectTypes.ADS_USER_ID);
				paramPos++;
				prepStmt.setString(paramPos, userDetails.getUserId());
				paramPos++;
				prepStmt.setString(paramPos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				paramPos++;
				prepStmt.setString(paramPos, userDetails.getUserId());
				paramPos++;
				prepStmt.setInt(paramPos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				paramPos++;
				prepStmt.setInt(paramPos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				paramPos++;
				prepStmt.setInt(paramPos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
				paramPos++;
				prepStmt.setInt(paramPos, Integer.parseInt(nodeId));

			}
			// The tag object type id is always the last placeholder in both query variants.
			paramPos++;
			prepStmt.setString(paramPos, AMMObjectTypes.TAG_ID);
			rs = prepStmt.executeQuery();
			// Each row is already one tag with its ASSOC_COUNT, so unlike the other readers this
			// loop does no folding.
			while (rs.next()) {
				TagVo tagVo = new TagVo();
				tagVo.setId(rs.getInt("ID"));
				tagVo.setName(rs.getString("NAME"));
				tagVo.setAssociationsCount(rs.getInt("ASSOC_COUNT"));
				tagVos.add(tagVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadAllTagsForDashboard() method", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tagVos;

	}

	/**
	 * Loads tags whose scopes arrive as one comma-separated SCOPE_OBJECT_TYPE_IDS column, rather
	 * than as one row per scope.
	 */
	public static List<TagVo> loadEnterpriseTags2() {
		List<TagVo> tagVoList = new ArrayList<TagVo>();
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.loadenterprisetags"));
			rs = prepStmt.executeQuery();
			while (rs.next()) {
				TagVo tagVo = new TagVo();
				tagVo.setId(rs.getInt("ID"));
				tagVo.setName(rs.getString("NAME"));
				tagVo.setDescription(rs.getString("DESCRIPTION"));
				// STATUS is compared as the integer 1 here, while the other readers use
				// getBoolean.
				tagVo.setIsPublished((rs.getInt("STATUS") == 1) ? true : false);
				String scopeTagIdstr = rs.getString("SCOPE_OBJECT_TYPE_IDS");
				// Example: "3,5" becomes [3, 5] and NULL becomes an empty list. A piece such as "
				// 5" or "x" throws NumberFormatException, which the SQLException catch does not
				// handle; the exception propagates after the finally block releases the resources.
				tagVo.setScopeTypeIds(Objects.isNull(scopeTagIdstr) ? new ArrayList<>()
						: Arrays.stream(scopeTagIdstr.split(",")).map(Integer::parseInt)
								.collect(Collectors.toList()));
				tagVoList.add(tagVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loadEnterpriseTags() method", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tagVoList;

	}

	/**
	 * Loads one tag by id with its scope object type ids kept as raw strings, where "-1" stands in
	 * for a NULL OBJECT_TYPE_ID. It returns null when no row matches or the query fails.
	 */
	public static TagVo getTag(int tagId) {
		TagVo tagVo = null;
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagvalues");
			prepStmt.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt.setString(2, "-1");
			prepStmt.setInt(3, tagId);
			rs = prepStmt.executeQuery();
			Map<Integer, TagVo> tags = new HashMap<Integer, TagVo>();
			while (rs.next()) {
				tagVo = new TagVo();
				tagVo.setId(rs.getInt("ID"));
				tagVo.setName(rs.getString("NAME"));
				tagVo.setDescription(rs.getString("DESCRIPTION"));
				tagVo.setIsPublished(rs.getBoolean("STATUS"));
				
				// All rows share the requested ID, so every row after the first appends to the
				// first object's list. Each new tagVo then points at that same list.
				if(!Objects.isNull(tags.get(rs.getInt("ID")))) {
					TagVo existingTag = tags.get(rs.getInt("ID"));
					List<String> scopeObjectTypeId = existingTag.getScopeIds();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tagVo.setScopeIds(scopeObjectTypeId);
				}else {
					tags.put(rs.getInt("ID"), tagVo);
					List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tagVo.setScopeIds(scopeObjectTypeId);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getTag", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		// tagVo is the object from the last row, but it shares the scope list built from the first
		// row, so the full list of scopes is visible through it.
		return tagVo;
	}

	/**
	 * Updates name, description and published flag by id and reports the id back as the user
	 * object. Zero rows updated leaves success false without an exception; a SQLException becomes
	 * DaoException.
	 */
	@SneakyThrows
	public static RequestStatus updateTag(TagVo tagVo) {

		RequestStatus statusObj = new RequestStatus(false);
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.updatebgmtagvalues");

			prepStmt.setString(1, tagVo.getName().trim());
			prepStmt.setString(2, tagVo.getDescription());
			prepStmt.setBoolean(3, tagVo.isIsPublished());
			prepStmt.setInt(4, tagVo.getId());

			int successFlag = prepStmt.executeUpdate();
			// The user object is the caller's id, not a value read from the database.
			if (successFlag > 0) {
				statusObj.setRequestSuccess(true);
				statusObj.setUserObject(tagVo.getId());
			}

		} catch (SQLException e) {
			statusObj.setRequestSuccess(false);
			statusObj.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method updateTag", e);
			throw new DaoException("Exception Occured during Method updateTag");
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return statusObj;

	}

	/**
	 * Deletes one tag by id. The outcome is told apart through the status message. A SQLException
	 * is only logged and returns the default-constructed status.
	 */
	public static RequestStatus deleteTag(int tagId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.deletetagvalues");
			prepStmt.setInt(1, tagId);
			int successFlag = prepStmt.executeUpdate();
			// On a removed row the status carries the tag id as user object and the text "Tag
			// Deleted Successfully". Otherwise only the message "Failed to delete Tag" differs.
			if (successFlag > 0) {
				status.setRequestSuccess(true);
				status.setUserObject(tagId);
				status.setStatusMessage("Tag Deleted Successfully");
			} else {
				status.setRequestSuccess(true);
				status.setStatusMessage("Failed to delete Tag");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteTag ", e);
		} finally {
			// No result set was opened, so null is passed in its place.
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return status;
	}

	/**
	 * Returns a map from tag id to association count for the given ids, filtered by
	 * this.userDetails and the user's master permission. It either uses the caller's connection or
	 * borrows one. Any failure yields an empty or partial map.
	 */
	private HashMap<Integer, Integer> getMultipleTagsAssociationCount(List<Integer> nodeIds, int objectYype,
			Connection connection, boolean hasOpenConnection) {
		HashMap<Integer, Integer> nodeCountMap = new HashMap<Integer, Integer>();
		ResultSet rs = null;
		PreparedStatement nodeCountPS = null;
		CallableStatement cstmt = null;
		try {
			// With no connection supplied, the helper borrows its own and forces hasOpenConnection
			// to false, so the finally block releases it.
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				hasOpenConnection = false;
			}

			// On Oracle the query key is run as a stored call whose fifth parameter is an out ref
			// cursor. On other databases the same key is executed as a plain query. Both paths
			// bind the same four inputs in the same order.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cstmt = SqlQueryLoader.prepareCall(connection,
						"com.ads.tags.dao.multipletagsassociationcount");
				// List.toString gives "[1, 2, 3]", so stripping the brackets sends "1, 2, 3" with
				// spaces kept. deleteTags, by contrast, also removes the spaces.
				cstmt.setString(1, nodeIds.toString().replace("[", "").replace("]", ""));
				cstmt.setLong(2, objectYype);
				cstmt.setString(3, this.userDetails.getUserId());
				// Sends 1 for a master user and 0 otherwise. If userDetails is null, the getUserId
				// call on the line before has already thrown, and the catch below handles it.
				cstmt.setInt(4, AppSecurity.isPermitted("com.ads.master", this.userDetails)
						? 1
						: 0);
				cstmt.registerOutParameter(5, OracleTypes.CURSOR);
				cstmt.execute();
				rs = (ResultSet) cstmt.getObject(5);
			} else {
				nodeCountPS = SqlQueryLoader.prepareStatement(connection,
						"com.ads.tags.dao.multipletagsassociationcount");
				nodeCountPS.setString(1, nodeIds.toString().replace("[", "").replace("]", ""));
				nodeCountPS.setLong(2, objectYype);
				nodeCountPS.setString(3, this.userDetails.getUserId());
				nodeCountPS
						.setInt(4,
								AppSecurity.isPermitted("com.ads.master", this.userDetails)
										? 1
										: 0);
				rs = nodeCountPS.executeQuery();
			}

			// A duplicate OBJECT_ID overwrites its earlier count, so the last row wins.
			while (rs.next()) {
				nodeCountMap.put(rs.getInt("OBJECT_ID"), rs.getInt("TOTAL_COUNT"));
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getMultipleTagsAssociationCount method : " + e.getMessage(), e);
		} finally {
			// When the caller's connection is still open it is left alone, and only the result set
			// and statement are returned.
			if (hasOpenConnection == false) {
				ADSConnectionPool.release(rs, nodeCountPS, connection);
			} else {
				ADSConnectionPool.release(rs, nodeCountPS);
			}
			// The callable statement is released separately because the calls above pass
			// nodeCountPS, which is null on the Oracle path.
			ADSConnectionPool.release(null, cstmt);
		}

		return nodeCountMap;
	}
	
	/**
	 * Returns the ID of the first row matching the name. It returns 0 both when no tag matches and
	 * when the query fails.
	 */
	public static int getTagId(String name) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int tagId = 0;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagid");
			ps.setString(1, name);
			rs = ps.executeQuery();
			if (rs.next()) {
				tagId = rs.getInt("ID");
			}

		} catch (SQLException e) {
			logger.error("Exception occured during getting tagId", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tagId;

	}
	/**
	 * Same row folding as getTag, but matching by name and producing the API Tag type. The scope
	 * ids go into scopeObjectTypes, with "-1" for NULL. It returns the Tag from the last row, or
	 * null when there are no rows.
	 */
	public static Tag getTagByName(String name) {
		Tag tag = null;
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagvaluesbyname");
			prepStmt.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt.setString(2, "-1");
			prepStmt.setString(3, name);
			rs = prepStmt.executeQuery();
			Map<Integer, Tag> tags = new HashMap<Integer, Tag>();
			while (rs.next()) {
				tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				
				// Repeat rows append to the scope list owned by the first Tag for that ID. The
				// later Tag objects point at the same list.
				if(!Objects.isNull(tags.get(rs.getInt("ID")))) {
					Tag existingTag = tags.get(rs.getInt("ID"));
					List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
				tag.setScopeObjectTypes(scopeObjectTypeId);
				}else {
					tags.put(rs.getInt("ID"), tag);
					List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getTag", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tag;
	}

	/**
	 * Deletes several tags in one statement by sending their ids as one comma-separated string.
	 */
	public static RequestStatus deleteTags(List<Integer> ids) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.deletetags");
			// Example: [4, 9, 12] becomes "[4, 9, 12]", then "4,9,12" once the brackets and every
			// space are removed.
			prepStmt.setString(1, ids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));

			int successFlag = prepStmt.executeUpdate();

			if (successFlag > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags deleted Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to delete Tags");
			}

		} catch (SQLException e) {
			// On SQLException, success keeps its default and only the message is replaced with the
			// driver's text.
			logger.error("Exception occurred in deleteTags : {}", e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return requestStatus;
	}

	/**
	 * Binds true as the first value and the id as the second of the publishtag statement. When a
	 * row changes, it reports success with the id as user object.
	 */
	public static RequestStatus publishTag(int id,boolean status) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.publishtag");
			prepStmt.setBoolean(1, true);
			prepStmt.setInt(2, id);

			int successFlag = prepStmt.executeUpdate();

			if (successFlag > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(id);
				requestStatus.setStatusMessage("Tag Published Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to Publish Tag");
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in publishTag : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return requestStatus;
	}
	/**
	 * Reuses the publishtag statement as a batch, adding one entry per id and binding the same
	 * value pair as publishTag.
	 */
	public static RequestStatus publishTags(List<Integer> ids,boolean status) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.publishtag");

			for (int tagId : ids) {
				prepStmt.setBoolean(1, true);
				prepStmt.setInt(2, tagId);
				prepStmt.addBatch();
			}

			int[] affectedRecords = prepStmt.executeBatch();

			// Success is judged by the length of the batch result array, not by its update counts.
			// Three ids give an array of length 3 even if one entry reports 0 rows.
			if (affectedRecords.length == ids.size()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags Published Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to Publish Tags");
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in publishTags : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return requestStatus;
	}
	/**
	 * Removes tag associations for the given tag ids and object type codes. Each list is bound as
	 * one comma-joined string.
	 */
	public static RequestStatus clearTags(List<String> tagObjectTypes, List<Integer> ids) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.cleartags");

			// Example: ids [4, 9] become "4,9" and types ["SM_TABLE", "SM_COLUMN"] become
			// "SM_TABLE,SM_COLUMN", with no spaces added.
			String tagIds = ids.stream().map(Object::toString).collect(Collectors.joining(","));
			String tagObjects = tagObjectTypes.stream().collect(Collectors.joining(","));

			prepStmt.setString(1, tagIds);
			prepStmt.setString(2, tagObjects);
			prepStmt.setString(3, AMMObjectTypes.TAG_ID);
			int affectedRecords = prepStmt.executeUpdate();

			if (affectedRecords > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags cleared Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to clear Tags");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in clearTags : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}

		return requestStatus;
	}

	/**
	 * Chooses a clear query from the mode and the node type, and binds nodeId once per placeholder
	 * that query has. A type with no case leaves the statement null and the result reports "Failed
	 * to clear Tags". A SQLException is only logged and returns the default status.
	 */
	public static RequestStatus clearTagsForNode(int nodeTypeId,int nodeId, APIConstants.Mode mode){
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement prepStmt = null;
		int affectedRecords = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// CHILD mode uses the child-node queries. Any other mode, including null, falls to the
			// parent-node branch, because CHILD.equals(null) is false.
			if (APIConstants.Mode.CHILD.equals(mode)) {
				switch (Node.NodeType.getNodeType(nodeTypeId)) {
				case SM_ENVIRONMENT:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonchildnodeenvironment"));
					prepStmt.setInt(1, nodeId);
					prepStmt.setInt(2, nodeId);
					break;
				case MM_PROJECT:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonchildnodeproject"));
					prepStmt.setInt(1, nodeId);
					prepStmt.setInt(2, nodeId);
					break;
				case MM_SUBJECT:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonchildnodesubject"));
					prepStmt.setInt(1, nodeId);
					break;
				case BGM_TERM:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodeterm"));
					prepStmt.setInt(1, nodeId);
					break;
				case BGM_POLICY:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodepolicy"));
					prepStmt.setInt(1, nodeId);
					break;
				case BGM_RULE:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnoderule"));
					prepStmt.setInt(1, nodeId);
					break;
				case BGM_CUSTOM:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodecustom"));
					// The custom-node query is the only one that takes the node type id, bound
					// before nodeId. The term, policy, rule and custom queries are the same in
					// both modes.
					prepStmt.setInt(1, nodeTypeId);
					prepStmt.setInt(2, nodeId);
					break;
				case SM_SYSTEM:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonchildnodesystem"));
					prepStmt.setInt(1, nodeId);
					prepStmt.setInt(2, nodeId);
					prepStmt.setInt(3, nodeId);
					break;
				case SM_TABLE:
					prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonchildnodetable"));
					prepStmt.setInt(1, nodeId);
					break;
				default:
					break;
				}
		}else {
			// Parent-node queries need more placeholders than their child-node counterparts for
			// some types. For example, SM_SYSTEM binds nodeId four times here and three times in
			// the child branch.
			switch (Node.NodeType.getNodeType(nodeTypeId)) {
			case SM_ENVIRONMENT:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonparentnodeenvironment"));
				prepStmt.setInt(1, nodeId);
				prepStmt.setInt(2, nodeId);
				prepStmt.setInt(3, nodeId);
				break;
			case MM_PROJECT:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonparentnodeproject"));
				prepStmt.setInt(1, nodeId);
				prepStmt.setInt(2, nodeId);
				prepStmt.setInt(3, nodeId);
				break;
			case MM_SUBJECT:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonparentnodesubject"));
				prepStmt.setInt(1, nodeId);
				prepStmt.setInt(2, nodeId);
				break;
			case BGM_TERM:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodeterm"));
				prepStmt.setInt(1, nodeId);
				break;
			case BGM_POLICY:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodepolicy"));
				prepStmt.setInt(1, nodeId);
				break;
			case BGM_RULE:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnoderule"));
				prepStmt.setInt(1, nodeId);
				break;
			case BGM_CUSTOM:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonnodecustom"));
				prepStmt.setInt(1, nodeTypeId);
				prepStmt.setInt(2, nodeId);
				break;
			case SM_SYSTEM:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonparentnodesystem"));
				prepStmt.setInt(1, nodeId);
				prepStmt.setInt(2, nodeId);
				prepStmt.setInt(3, nodeId);
				prepStmt.setInt(4, nodeId);
				break;
			case SM_TABLE:
				prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.cleartagsbasedonparentnodetable"));
				prepStmt.setInt(1, nodeId);
				prepStmt.setInt(2, nodeId);
				break;
			default:
				break;
			}
		}
			// A null statement, from the default case, counts as zero affected rows rather than
			// failing.
			affectedRecords = prepStmt == null ? 0 : prepStmt.executeUpdate();
			if (affectedRecords > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags cleared Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to clear Tags");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in clearTags : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}

		return requestStatus;
	}
	/**
	 * Lists the association rows for one object against the tag object type, paged when startPage
	 * >= 0 and pageSize > 0.
	 */
	public static List<Association> getAssociationsById(int objectId,int startPage, int pageSize) {

		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Association> associations = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Both variants bind objectId first and the tag type second; only the paged variant
			// adds start and size after them.
			if (startPage >= 0 && pageSize > 0) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociationsbyidbypagination");
				prepStmt.setInt(1, objectId);
				prepStmt.setString(2, AMMObjectTypes.TAG_ID);
				prepStmt.setInt(3, startPage);
				prepStmt.setInt(4, pageSize);
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociationsbyid");
				prepStmt.setInt(1, objectId);
				prepStmt.setString(2, AMMObjectTypes.TAG_ID);
			}

			rs = prepStmt.executeQuery();
			while (rs.next()) {
				Association association = new Association();
				// The columns are read as strings and parsed. A NULL or non-numeric value throws
				// NumberFormatException, which escapes after finally has released the resources.
				association.setSourceObjectId(Integer.parseInt(rs.getString("SOURCE_OBJECT_ID")));
				association.setSourceObjectTypeId(Integer.parseInt(rs.getString("SOURCE_OBJECT_TYPE_ID")));
				association.setTargetObjectId(Integer.parseInt(rs.getString("TARGET_OBJECT_ID")));
				association.setTargetObjectTypeId(Integer.parseInt(rs.getString("TARGET_OBJECT_TYPE_ID")));
				association.setId(Integer.parseInt(rs.getString("ID")));
				associations.add(association);
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in getAssociationsById : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return associations;
	}

	/**
	 * Returns the tags associated with the given source ids and object types. The result is
	 * deduplicated and sorted by tag name. Each list is sent as a comma-joined string.
	 */
	public static List<Tag> getAssociatedTags(List<String> associatedObjectTypes, List<Integer> sourceObjectIds, int startPage, int pageSize) {

		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Tag> tags = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String sourceObjectId = sourceObjectIds.stream().map(Object::toString).collect(Collectors.joining(","));
			String associatedObjectType = associatedObjectTypes.stream().collect(Collectors.joining(","));

			// The two queries take their values in different orders: the paged one starts with ids
			// and types, and the unpaged one starts with tag type and "-1". Keep each block
			// matched to its SQL text.
			if (startPage >= 0 && pageSize > 0) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociatedtagsByPagination");
				prepStmt.setString(1, sourceObjectId);
				prepStmt.setString(2, associatedObjectType);
				prepStmt.setString(3, AMMObjectTypes.TAG_ID);
				prepStmt.setInt(4, startPage);
				prepStmt.setInt(5, pageSize);
				prepStmt.setString(6, AMMObjectTypes.TAG_ID);
				prepStmt.setString(7, "-1");
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociatedtags");
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setString(2, "-1");
				prepStmt.setString(3, sourceObjectId);
				prepStmt.setString(4, associatedObjectType);
				prepStmt.setString(5, AMMObjectTypes.TAG_ID);
			}

			rs = prepStmt.executeQuery();
			Map<Integer, Tag> tagsMap = new HashMap<Integer, Tag>();
			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				
				if (!Objects.isNull(tagsMap.get(rs.getInt("ID")))) {
					Tag existingTag = tagsMap.get(rs.getInt("ID"));
					List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				} else {
					tagsMap.put(rs.getInt("ID"), tag);
					List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				}
				// Every row is added to the result, including repeat rows for a tag ID. The return
				// statement removes the duplicates.
				tags.add(tag);
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in getTags", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		// The TreeSet is ordered by name and keeps the first Tag for each name, which is the one
		// holding the shared, complete scope list. Example: rows A(3), A(5), B give [A with ["3",
		// "5"], B]. Different IDs with the same name also collapse into one, and a null name
		// throws. This runs after finally, so partial results are sorted too.
		return tags.stream().collect(Collectors.toCollection(()-> new TreeSet<Tag>(Comparator.comparing(Tag::getName)))).stream().collect(Collectors.toList());
	}
	
	/**
	 * Groups associated tags by the source object they are attached to, optionally paged. It
	 * returns each source's tags sorted by name.
	 */
	public static Map<Integer, List<Tag>> getAssociatedTagsByMap(List<String> associatedObjectTypes, List<Integer> sourceObjectIds, int startPage, int pageSize) {

		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Map<Integer, List<Tag>> result = new HashMap<>();
		boolean paginate = startPage >= 0 && pageSize > 0;
	
		try {
			con = ADSConnectionPool.getConnection();
			String sourceObjectId = sourceObjectIds.stream().map(Object::toString).collect(Collectors.joining(","));
			String associatedObjectType = associatedObjectTypes.stream().collect(Collectors.joining(","));

			if (paginate) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociatedtagsByMapByPagination");
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.adsassociationdao.dao.getassociatedtagsByMap");
			}
			// Both queries share the first five placeholders. Only the paged query adds start and
			// size at positions 6 and 7.
			prepStmt.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt.setString(2, "-1");
			prepStmt.setString(3, AMMObjectTypes.TAG_ID);
			prepStmt.setString(4, associatedObjectType);
			prepStmt.setString(5, sourceObjectId);

			if (paginate) {
				prepStmt.setInt(6, startPage);
				prepStmt.setInt(7, pageSize);
			}

			rs = prepStmt.executeQuery();
			Map<Integer, Tag> tagsMap = new HashMap<Integer, Tag>();
			
			while (rs.next()) {
				Tag tag = new Tag();
				// JDBC matches column labels case-insensitively, so the lower-case
				// "source_object_id" reads the same column as any upper-case label.
				int sourceObjectId2 = rs.getInt("source_object_id");
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				// tagsMap spans every source, so a tag ID seen under two sources shares one scope
				// list across all its copies.
				List<Tag> tags = result.getOrDefault(sourceObjectId2, new ArrayList<Tag>());
				if (!Objects.isNull(tagsMap.get(rs.getInt("ID")))) {
					Tag existingTag = tagsMap.get(rs.getInt("ID"));
					List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				} else {
					tagsMap.put(rs.getInt("ID"), tag);
					List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				}
				tags.add(tag);
				result.put(sourceObjectId2, tags);
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in getTags", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		// Sorts each source's list by name but keeps one entry per row. A tag with two scope rows
		// under the same source therefore appears twice in that source's list.
		result.replaceAll((k, v) -> v.stream().sorted(Comparator.comparing(Tag::getName)).collect(Collectors.toList()));

		return result;
	}

	/**
	 * Loads tags by id, paged when startPage >= 0 and pageSize > 0. Like getAssociatedTags, it
	 * folds scope rows and returns one tag per name, sorted by name.
	 */
	public static List<Tag> getTags(List<Integer> ids, int startPage, int pageSize) {
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Tag> tags = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			// The paged query takes the id string first and the tag type and "-1" last. The
			// unpaged query takes them in the reverse order.
			if (startPage >= 0 && pageSize > 0) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagsByPagination");
				prepStmt.setString(1, ids.stream().map(String::valueOf).collect(Collectors.joining(",")));
				prepStmt.setInt(2, startPage);
				prepStmt.setInt(3, pageSize);
				prepStmt.setString(4, AMMObjectTypes.TAG_ID);
				prepStmt.setString(5, "-1");
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettags");
				String tagIds = ids.stream().map(String::valueOf).collect(Collectors.joining(","));
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setString(2, "-1");
				prepStmt.setString(3, tagIds);
			}

			rs = prepStmt.executeQuery();
			Map<Integer, Tag> tagsMap = new HashMap<Integer, Tag>();
			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				
				if (!Objects.isNull(tagsMap.get(rs.getInt("ID")))) {
					Tag existingTag = tagsMap.get(rs.getInt("ID"));
					List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				} else {
					tagsMap.put(rs.getInt("ID"), tag);
					List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				}
				tags.add(tag);
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in getTags", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		// The first Tag for each name wins and carries the shared scope list, as in
		// getAssociatedTags.
		return tags.stream().collect(Collectors.toCollection(()-> new TreeSet<Tag>(Comparator.comparing(Tag::getName)))).stream().collect(Collectors.toList());
	}

	/**
	 * Inserts all tags as one batch. Both a short batch result and a SQLException end in
	 * DaoException, after the status fields are set to status number -100 and "Create failed!".
	 */
	@SneakyThrows
	public static RequestStatus addTags(List<Tag> tags) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement prepStmt = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.inserttagsvalues");

			for (Tag tag : tags) {
				prepStmt.setString(1, tag.getName().trim());
				prepStmt.setString(2, tag.getDescription());
				prepStmt.setBoolean(3, tag.isPublished());
				prepStmt.addBatch();
			}

			int[] affectedRecords = prepStmt.executeBatch();

			// The DaoException thrown here is not a SQLException, so it skips the catch below and
			// leaves after the finally block releases the connection.
			if (affectedRecords.length != tags.size()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding Tags");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags Added successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Adding a Tags", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during Adding Tags ");
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return requestStatus;
	}
	/**
	 * Batch form of updateTag, binding name, description, published flag and id per tag. Failures
	 * are handled the same way as in addTags, including the same status number and message.
	 */
	@SneakyThrows
	public static RequestStatus updateTags(List<Tag> tags) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement prepStmt = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.updatetagsvalues");

			for (Tag tag : tags) {
				prepStmt.setString(1, tag.getName().trim());
				prepStmt.setString(2, tag.getDescription());
				prepStmt.setBoolean(3, tag.isPublished());
				prepStmt.setInt(4, tag.getId());
				prepStmt.addBatch();
			}

			int[] affectedRecords = prepStmt.executeBatch();

			if (affectedRecords.length != tags.size()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during updating Tags");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Tags updated successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during updating  Tags", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during updating Tags ");
		} finally {
			ADSConnectionPool.release(null, prepStmt, con);
		}
		return requestStatus;
	}
	public static JSONArray getObjectTypeListTags(List<String> nodeTypes) {
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		JSONArray tagResponse = new JSONArray();
		// The list is joined before the try block, so a null nodeTypes throws before any
		// connection is borrowed.
		String nodeName = nodeTypes.stream().collect(Collectors.joining(","));
		
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getobjecttypelisttags");
			prepStmt.setString(1, "1");
			prepStmt.setString(2, AMMObjectTypes.TAG_ID);
			prepStmt.setString(3, nodeName);
			rs = prepStmt.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("id", rs.getString("ID"));
				json.put("name", rs.getString("NAME"));
				tagResponse.put(json);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured at TagsDao : getObjectTypeTags method ", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}

		return tagResponse;
	}

	/**
	 * Loads tags by name. With isAddScope set, it uses the scope-filling query and folds scope
	 * rows; otherwise it uses the plain query and leaves scopeObjectTypes untouched. The result is
	 * one tag per name, sorted by name.
	 */
	public static List<Tag> getTagsByNames(List<String> names, boolean isAddScope) {
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Tag> tags = new ArrayList<>();
		// trim applies only to the ends of the joined string. Example: [" a", "b "] become " a,b "
		// and then "a,b", but ["a ", " b"] become "a , b", with inner spaces kept.
		String nodeNames = names.stream().collect(Collectors.joining(","));
		try {
			con = ADSConnectionPool.getConnection();
			Map<Integer, Tag> tagsMap = new HashMap<Integer, Tag>();
			// The two queries take different parameters: the scope query needs the tag type and
			// "-1" before the names.
			if (isAddScope) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagvaluesbynames");
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setString(2, "-1");
				prepStmt.setString(3, nodeNames.trim());
				rs = prepStmt.executeQuery();
			} else {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettagvalueswithoutfillscopes");
				prepStmt.setString(1, nodeNames.trim());
				rs = prepStmt.executeQuery();
			}

			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				
				if (isAddScope) {
					if (!Objects.isNull(tagsMap.get(rs.getInt("ID")))) {
						Tag existingTag = tagsMap.get(rs.getInt("ID"));
						List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
						scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
								? "-1"
								: rs.getString("OBJECT_TYPE_ID"));
						tag.setScopeObjectTypes(scopeObjectTypeId);
					} else {
						tagsMap.put(rs.getInt("ID"), tag);
						List<String> scopeObjectTypeId = new ArrayList<String>();
						scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
								? "-1"
								: rs.getString("OBJECT_TYPE_ID"));
						tag.setScopeObjectTypes(scopeObjectTypeId);
					}
				}

				tags.add(tag);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured at TagsDao : getTagIds method ", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tags.stream().collect(Collectors.toCollection(()-> new TreeSet<Tag>(Comparator.comparing(Tag::getName)))).stream().collect(Collectors.toList());
	}
	/**
	 * Maps each tag under its upper-cased name, with scope ids folded in. A null name throws
	 * NullPointerException, which is not handled here.
	 */
	public static HashMap<String, Tag> getAllTags2() {

		Connection con = null;
		PreparedStatement prepStmt = null;
		HashMap<String, Tag> tags = new HashMap<String, Tag>();
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getalltags");
			prepStmt.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt.setString(2, "-1");
			rs = prepStmt.executeQuery();
			

			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				
				// Upper-casing makes "pii" and "PII" share the key "PII". The second tag's row
				// then only adds its scope to the first tag's list instead of getting its own
				// entry.
				if(!Objects.isNull(tags.get(tag.getName().toUpperCase()))) {
					Tag existingTag = tags.get(tag.getName().toUpperCase());
					List<String> scopeObjectTypeId = existingTag.getScopeObjectTypes();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				}else {
				 tags.put(tag.getName().toUpperCase(), tag);
				 List<String> scopeObjectTypeId = new ArrayList<String>();
					scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeObjectTypeId);
				 }
			}

		} catch (SQLException e) {
			logger.error("Exception Occured at TagsDao : retrieveAllTags method ", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tags;
	}
	/**
	 * Calls a stored routine that returns the tags attached to nodeId for the given type ids,
	 * grouped by source object id. No scope lists are filled.
	 */
	public static HashMap<Integer, List<Tag>> getMetadataTags(int nodeId, String nodeTypeIds) {
		
		Connection con = null;
		CallableStatement cStmt = null;
		ResultSet rs = null;
		HashMap<Integer, List<Tag>> tags = new HashMap<Integer, List<Tag>>();

		try {
			con = ADSConnectionPool.getConnection();
			cStmt = con.prepareCall(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.fillmetadatatags"));
			cStmt.setString(1, nodeTypeIds);
			cStmt.setString(2, String.valueOf(nodeId));
			cStmt.setString(3, AMMObjectTypes.TAG_ID);
			
			// Oracle returns the rows through an out ref cursor at position 4. Other databases
			// return a result set directly from executeQuery.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cStmt.registerOutParameter(4, OracleTypes.CURSOR);
				cStmt.execute();
				rs = (ResultSet) cStmt.getObject(4);
			} else {
				rs = cStmt.executeQuery();
			}
			

			// getOrDefault followed by put creates each source's list on first sight and reuses it
			// afterwards.
			while (rs.next()) {
				Tag tag = new Tag();
				int sourceTagId = rs.getInt("source_object_id");
				 List<Tag> tagValues = tags.getOrDefault(sourceTagId, new ArrayList<Tag>());
				tag.setId(rs.getInt("tag_id"));
				tag.setName(rs.getString("tagName"));
				tag.setDescription(rs.getString("description"));
				tag.setPublished(rs.getBoolean("status"));
				tagValues.add(tag);
				tags.put(sourceTagId, tagValues);
				
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getTags", e);
		} finally {
			ADSConnectionPool.release(rs, cStmt, con);
		}
		return tags;
	}

	/**
	 * Replaces tag association rows for the given records by running a delete batch and then an
	 * insert batch, both binding the same four fields per record. Errors inside the helpers are
	 * only logged there and are not seen here.
	 */
	public final void saveTagsRelatedAssociationData2(List<AssociationRecord> associations, Connection con,
			boolean isOpenConnection) {
		PreparedStatement prepStmt = null;
		try {
			// Null or empty input returns before a connection is borrowed or a statement prepared.
			if (CollectionUtils.isEmpty(associations)) {
				return;
			}
			// With no connection supplied, it borrows one and clears isOpenConnection, so the
			// finally block returns it to the pool.
			if (con == null) {
				isOpenConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.savetagsrelatedassociationdata"));
			// The delete must run before the insert statement executes. Reversed, the newly
			// inserted rows would match the delete and be removed.
			deleteAssociationsData(associations, con);
			addAssociationsBatch(prepStmt, associations);

		} catch (SQLException ex) {
			logger.error("Exeption Occured in saveTagsRelatedAssociationData() method in TagDao : ", ex);
		} finally {
			// The caller's connection is kept when isOpenConnection is true, and only the insert
			// statement is released.
			if (!isOpenConnection) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(prepStmt);
		}
	}
	/**
	 * Runs the delete statement as a batch over the caller's connection and never releases that
	 * connection.
	 */
	private void deleteAssociationsData(List<AssociationRecord> associations, Connection con) {

		PreparedStatement prepStmt = null;
		try {
			prepStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.deletetagsassociationsdata"));
			addAssociationsBatch(prepStmt, associations);

		} catch (SQLException ex) {
			logger.error("Exeption Occured in deleteAssociationsData() method : ", ex);
		} finally {
			ADSConnectionPool.release(prepStmt);
		}
	}
	/**
	 * Binds source id, source type, target id and target type as strings at positions 1–4 for each
	 * record, then runs the batch once.
	 */
	private static void addAssociationsBatch(PreparedStatement prepStmt, List<AssociationRecord> associations) {

		int count = 0;
		try {
			for (AssociationRecord record : associations) {
				prepStmt.setString(1, record.sourceObjectId);
				prepStmt.setString(2, record.sourceObjectTypeId);
				prepStmt.setString(3, record.targetObjectId);
				prepStmt.setString(4, record.targetObjectTypeId);
				prepStmt.addBatch();
				count++;
			}
			// The batch is executed only if at least one record was added.
			if (count > 0) {
				associatonsExecuteBatch(prepStmt);
			}
		} catch (SQLException e) {
			logger.error("Exeption Occured in associatonsExecuteBatch() method : ", e);
		}
	}

	/**
	 * A batch failure is logged and swallowed, so neither addAssociationsBatch nor its callers
	 * learn that rows were not written.
	 */
	private static void associatonsExecuteBatch(PreparedStatement prepStmt) {

		try {
			prepStmt.executeBatch();
		} catch (SQLException exc) {
			logger.error("Exeption Occured in associatonsExecuteBatch() method : ", exc);
		}

	}


	/**
	 * Same query and bind order as the unpaged getTags, but it returns the tags keyed by ID. Later
	 * rows for an ID only extend the scope list of the first Tag stored for it.
	 */
	public static Map<Integer, Tag> getTagsById(List<Integer> ids) {
		Connection con = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Map<Integer, Tag> tagsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.gettags");
			String tagIds = ids.stream().map(String::valueOf).collect(Collectors.joining(","));
			prepStmt.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt.setString(2, "-1");
			prepStmt.setString(3, tagIds);

			rs = prepStmt.executeQuery();
			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				if(!Objects.isNull(tagsMap.get(rs.getInt("ID")))) {
					Tag existingTag = tagsMap.get(rs.getInt("ID"));
					List<String> scopeobjectIds = existingTag.getScopeObjectTypes();
					scopeobjectIds.add(rs.getString("OBJECT_TYPE_ID") == null
							? "-1"
							: rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeObjectTypes(scopeobjectIds);
				} else {
				tagsMap.put(rs.getInt("ID"), tag);
				List<String> scopeObjectTypeId = new ArrayList<String>();
				scopeObjectTypeId.add(rs.getString("OBJECT_TYPE_ID") == null
						? "-1"
						: rs.getString("OBJECT_TYPE_ID"));
				tag.setScopeObjectTypes(scopeObjectTypeId);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception occurred in getTags", e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return tagsMap;
	}
	/**
	 * Removes every tag link to one object type in a fixed order. First it resets tags scoped only
	 * to that type, then deletes tag associations for the type, then deletes tag scope rows for
	 * it, and finally runs cleanTagsData. The reset must read scopes before the scope delete
	 * removes them.
	 */
	public final RequestStatus deleteTagsByObjectTypeId(int objectTypeId, Connection conn, boolean isOpenArg) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement prepStmt1 = null;
		PreparedStatement prepStmt2 = null;
		Connection con = conn;
		try {
			if (con == null) {
				isOpenArg = false;
				con = ADSConnectionPool.getConnection();
			}
			// Scope ids are compared as strings in the reset step, so the int is converted once
			// here.
			String objId = String.valueOf(objectTypeId);

			// Tags whose only scope is this object type get their scope reset to -1
			boolean isScopeConOpen = isOpenArg;
			Connection scopeCon = con;
			PreparedStatement prepStmt = null;
			List<Integer> tagIds = new ArrayList();
			try {
				// When isOpenArg is false, a second connection is borrowed for the reset step even
				// though con was just obtained. That second connection is released in the inner
				// finally block.
				if (scopeCon == null || !isScopeConOpen) {
					isScopeConOpen = false;
					scopeCon = ADSConnectionPool.getConnection();
				}
				HashMap<Integer, List<String>> tagsScopeObjectTypeIds = null;
				// Returns tag id mapped to distinct scope type ids. An error there yields an empty
				// map and no reset.
				tagsScopeObjectTypeIds = this.getTagsScopeObjectTypeIds(scopeCon, isScopeConOpen);
				Iterator entryIterator = tagsScopeObjectTypeIds.entrySet().iterator();

				while(entryIterator.hasNext()) {
					Map.Entry<Integer, List<String>> entry = (Map.Entry)entryIterator.next();
					int key = entry.getKey();
					List<String> ids = entry.getValue();
					// Example for objectTypeId 8: tag 12 with ["8"] is reset, while tag 13 with
					// ["8", "9"] is not; its "8" scope row is removed by the scope delete below.
					if (ids.contains(objId) && ids.size() == 1 && !tagIds.contains(key)) {
						tagIds.add(key);
					}
				}

				// The update is skipped when no tag qualifies, and the ids are sent as one string
				// such as "12,14".
				if (!tagIds.isEmpty()) {
					prepStmt = SqlQueryLoader.prepareStatement(scopeCon, "com.ads.tags.dao.updatescopeobjecttypeidbytagid");
					prepStmt.setString(1, "-1");
					prepStmt.setString(2, objId);
					prepStmt.setString(3, StringUtils.join(tagIds, ","));
					prepStmt.setString(4, AMMObjectTypes.TAG_ID);
					prepStmt.executeUpdate();
				}
			} catch (Exception e) {
				logger.error("Exception occurred in updateTagsScopeObjectTypeId : {}", e.getMessage());
			} finally {
				if (!isScopeConOpen) {
					ADSConnectionPool.release(scopeCon);
				}

				ADSConnectionPool.release(prepStmt);
			}

			// The association delete binds the type id first and the tag type second. The scope
			// delete that follows binds them in the opposite order; cleanTagsData reuses both keys
			// with those same orders.
			String deleteTagsAssociationByObjectTypeId = "com.ads.tags.dao.deletetagassociationbyobjecttypeid";
			prepStmt1 = SqlQueryLoader.prepareStatement(con, deleteTagsAssociationByObjectTypeId);
			prepStmt1.setInt(1, objectTypeId);
			prepStmt1.setString(2, AMMObjectTypes.TAG_ID);
			prepStmt1.executeUpdate();
			String deleteTagScopeByObjectTypeId = "com.ads.tags.dao.deletetagscopebyobjecttypeid";
			prepStmt2 = SqlQueryLoader.prepareStatement(con, deleteTagScopeByObjectTypeId);
			prepStmt2.setString(1, AMMObjectTypes.TAG_ID);
			prepStmt2.setInt(2, objectTypeId);
			prepStmt2.executeUpdate();
			// Receives the same connection and flag. When isOpenArg is false it borrows its own
			// connection rather than reusing con.
			cleanTagsData(con, isOpenArg);
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteTagsByObjectTypeId : {}", e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(prepStmt1);
			ADSConnectionPool.release(prepStmt2);
			if (!isOpenArg) {
				ADSConnectionPool.release(con);
			}

		}

		return requestStatus;
	}

	/**
	 * Deletes tag association rows and tag scope rows whose query returns a null OBJ_TYPE_ID. It
	 * issues at most one delete per distinct type id in each pass, and never touches scopes of
	 * "-1".
	 */
	private static RequestStatus cleanTagsData(Connection conn, boolean isOpenArg) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement prepStmt1 = null;
		PreparedStatement pstmt = null;
		PreparedStatement prepStmt2 = null;
		PreparedStatement prepStmt3 = null;
		List<String> objectTypeIds = new ArrayList();
		Connection con = conn;

		try {
			// A supplied connection is used only when isOpenArg is true. Otherwise a new one is
			// borrowed and later released.
			if (con == null || isOpenArg == false) {
				isOpenArg = false;
				con = ADSConnectionPool.getConnection();
			}

			prepStmt1 = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getalltagsassociationstocheckdatavalidity");
			pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.deletetagassociationbyobjecttypeid");
			prepStmt1.setString(1, AMMObjectTypes.TAG_ID);
			ResultSet rs = prepStmt1.executeQuery();

			String objTypeId;
			// Rows with a non-null OBJ_TYPE_ID are kept. For null rows, the source type id is
			// queued once for deletion, with objectTypeIds guarding against duplicates.
			while(rs.next()) {
				objTypeId = rs.getString("OBJ_TYPE_ID");
				if (objTypeId == null) {
					objTypeId = rs.getString("SOURCE_OBJECT_TYPE_ID");
					if (!objectTypeIds.contains(objTypeId)) {
						pstmt.setString(1, objTypeId);
						pstmt.setString(2, AMMObjectTypes.TAG_ID);
						pstmt.addBatch();
						objectTypeIds.add(objTypeId);
					}
				}
			}

			// The list is cleared after the first batch so the scope pass starts its duplicate
			// check from empty.
			if (!objectTypeIds.isEmpty()) {
				pstmt.executeBatch();
				objectTypeIds.clear();
			}

			prepStmt2 = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getalltagsscopetocheckdatavalidity");
			prepStmt3 = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.deletetagscopebyobjecttypeid");
			prepStmt2.setString(1, AMMObjectTypes.TAG_ID);
			ResultSet rs2 = prepStmt2.executeQuery();

			while(rs2.next()) {
				objTypeId = rs2.getString("OBJ_TYPE_ID");
				if (objTypeId == null) {
					objTypeId = rs2.getString("SCOPE_OBJECT_TYPE_ID");
					// "-1" is skipped so that the value used for unscoped tags is never deleted. A
					// NULL SCOPE_OBJECT_TYPE_ID would throw NullPointerException, which this catch
					// does not handle.
					if (!objectTypeIds.contains(objTypeId) && !objTypeId.equals("-1")) {
						prepStmt3.setString(1, AMMObjectTypes.TAG_ID);
						prepStmt3.setString(2, objTypeId);
						prepStmt3.addBatch();
						objectTypeIds.add(objTypeId);
					}
				}
			}

			if (!objectTypeIds.isEmpty()) {
				prepStmt3.executeBatch();
				objectTypeIds.clear();
			}
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occurred in cleanTagsData : {}", e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			
			// The connection is released only when it was borrowed here. The four statements are
			// always released.
			if (!isOpenArg) {
				ADSConnectionPool.release(con);
			}
			ADSConnectionPool.release(prepStmt1);
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(prepStmt2);
			ADSConnectionPool.release(prepStmt3);
		}

		return requestStatus;
	}
	/**
	 * Builds a map from tag id to its distinct scope object type ids. It first gets every tag id
	 * from fetchAllTags and then reads their scope rows in one query.
	 */
	private HashMap<Integer, List<String>> getTagsScopeObjectTypeIds(Connection conn, boolean isOpenArg) {
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Integer> tagId = new ArrayList();
		HashMap<Integer, List<String>> tagsScopeTypeIds = new HashMap();
		Connection con = conn;

		try {
			if (con == null || isOpenArg == false) {
				isOpenArg = false;
				con = ADSConnectionPool.getConnection();
			}

			// Passes the possibly-updated flag on, so with isOpenArg true both methods share this
			// connection.
			HashMap<String, Tag> allTags = fetchAllTags(con, isOpenArg);

			Map.Entry entry;
			Iterator tagIterator;
			// The id is added in the loop's update clause, which runs after the body has fetched
			// the entry. The result is one id per map entry. fetchAllTags keys by upper-cased
			// name, so tags differing only in case contribute a single id.
			for(tagIterator = allTags.entrySet().iterator(); tagIterator.hasNext(); tagId.add(((Tag)entry.getValue()).getId())) {
				entry = (Map.Entry)tagIterator.next();
			}

			if (!tagId.isEmpty()) {
				prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.getalltagsscopebytagid");
				prepStmt.setString(1, AMMObjectTypes.TAG_ID);
				prepStmt.setString(2, StringUtils.join(tagId, ","));
				rs = prepStmt.executeQuery();

				while(rs.next()) {
					Integer tagIds = rs.getInt("OBJECT_ID");
					// Each scope id is kept once per tag. Example: rows (5, "3"), (5, "3"), (5,
					// "7") give 5 → ["3", "7"].
					List<String> objectTypeIds = tagsScopeTypeIds.getOrDefault(tagIds, new ArrayList());
					String idString = rs.getString("SCOPE_OBJECT_TYPE_ID");
					if (!objectTypeIds.contains(idString)) {
						objectTypeIds.add(idString);
					}

					tagsScopeTypeIds.put(tagIds, objectTypeIds);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getTagsScopeObjectTypeIds : {}", e.getMessage());
		} finally {
			if (!isOpenArg) {
				ADSConnectionPool.release(con);
			}

			// Both objects stay null when there are no tags, so they are released only when the
			// query actually ran.
			if (prepStmt != null && rs != null) {
				ADSConnectionPool.release(rs, prepStmt);
			}

		}

		return tagsScopeTypeIds;
	}
	/**
	 * Loads every tag keyed by upper-cased name, without scopes. It borrows its own connection
	 * unless given an open one with isOpenArg true.
	 */
	private static HashMap<String, Tag> fetchAllTags(Connection conn, boolean isOpenArg) {
		PreparedStatement prepStmt = null;
		HashMap<String, Tag> tags = new HashMap();
		ResultSet rs = null;
		Connection con = conn;

		try {
			if (con == null || isOpenArg == false) {
				isOpenArg = false;
				con = ADSConnectionPool.getConnection();
			}

			prepStmt = SqlQueryLoader.prepareStatement(con, "com.ads.tags.dao.retrievealltags");
			rs = prepStmt.executeQuery();

			Tag tag;
			while(rs.next()) {
				tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setPublished(rs.getBoolean("STATUS"));
				// A later tag whose name differs only in case replaces the earlier one under the
				// same key.
				tags.put(tag.getName().toUpperCase(), tag);

			}
		} catch (SQLException e) {
			logger.error("Exception Occured at TagsDao : fetchAllTags method ", e);
		} finally {
			if (!isOpenArg) {
				ADSConnectionPool.release(con);
			}

			ADSConnectionPool.release(rs, prepStmt);
		}

		return tags;
	}
	
	/**
	 * Replaces the given associations: deletes matching rows first on the same connection, then
	 * inserts them in chunks of 1000. The fifth value of every inserted row is -1.
	 */
	public final RequestStatus insertTagAssociations(List<Association> associatons) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstmtSetAssociationData = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Passing true keeps the helper from releasing this connection, which the insert still
			// needs. The helper's status is not examined.
			deleteTagAssociations(associatons, con, true);

			pstmtSetAssociationData = con
					.prepareStatement(SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.setassociationdata"));
			// Example: 2500 associations become partitions of 1000, 1000 and 500, so executeBatch
			// runs three times.
			List<List<Association>> associatonPartitioned = Lists.partition(associatons,
					1000);

			for (Iterator partitionIterator = associatonPartitioned.iterator(); partitionIterator
					.hasNext(); pstmtSetAssociationData.clearParameters()) {
				List<Association> associatonData = (List) partitionIterator.next();
				Iterator associationIterator = associatonData.iterator();

				while (associationIterator.hasNext()) {
					Association association = (Association) associationIterator.next();
					pstmtSetAssociationData.setInt(1,
							association.getSourceObjectId());
					pstmtSetAssociationData.setInt(2,
							association.getSourceObjectTypeId());
					pstmtSetAssociationData.setInt(3,
							association.getTargetObjectId());
					pstmtSetAssociationData.setInt(4,
							association.getTargetObjectTypeId());
					// Every inserted association gets -1 in the fifth column.
					pstmtSetAssociationData.setInt(5, -1);
					pstmtSetAssociationData.addBatch();
				}

				int[] records = pstmtSetAssociationData.executeBatch();

				// Success is set once any chunk returns results and is cleared only by the catch.
				// An empty input list leaves the default status.
				if (records.length > 0) {
					requestStatus.setRequestSuccess(true);
				}
				pstmtSetAssociationData.clearBatch();
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in insertTagAssociations : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmtSetAssociationData, con);
		}

		return requestStatus;
	}
	/**
	 * Deletes associations matching all four id fields, in chunks of 1000. It sets success when a
	 * chunk reports affected rows.
	 */
	private static RequestStatus deleteTagAssociations(List<Association> associations, Connection conn,
			boolean isOpenArg) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement prepStmt = null;
		boolean isOpen = isOpenArg;
		Connection con;
		// A null connection is borrowed outside the try block, so a pool failure here propagates
		// to the caller. The connection is then released in the finally block.
		if (conn == null) {
			con = ADSConnectionPool.getConnection();
			isOpen = false;
		} else {
			con = conn;
		}

		try {

			prepStmt = con
					.prepareStatement(SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.deleteassociationdatawithallfields"));
			List<List<Association>> associatonPartitioned = Lists.partition(associations,
					1000);

			for (Iterator partitionIterator = associatonPartitioned.iterator(); partitionIterator
					.hasNext(); prepStmt.clearParameters()) {
				List<Association> associatonData = (List) partitionIterator.next();
				Iterator associationIterator = associatonData.iterator();

				while (associationIterator.hasNext()) {
					Association associaton = (Association) associationIterator.next();
					prepStmt.setInt(1, associaton.getSourceObjectId());
					prepStmt.setInt(2, associaton.getSourceObjectTypeId());
					prepStmt.setInt(3, associaton.getTargetObjectId());
					prepStmt.setInt(4, associaton.getTargetObjectTypeId());
					prepStmt.addBatch();
				}

				int[] records = prepStmt.executeBatch();
				int rowsAffected;
				// getUpdateCount returns -1 when no single count is available after a batch. The
				// per-entry counts are then summed, so [1, 0, 2] gives 3.
				if ((rowsAffected = prepStmt.getUpdateCount()) < 0) {
					rowsAffected = IntStream.of(records).sum();
				}

				if (rowsAffected > 0) {
					requestStatus.setRequestSuccess(true);
				}
				prepStmt.clearBatch();
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteTagAssociations : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			// The connection is released only if it was borrowed here. With a caller's open
			// connection, only the statement is closed.
			ADSConnectionPool.release(prepStmt);
			if (!isOpen) {
				ADSConnectionPool.release(con);
			}

		}

		return requestStatus;
	}
}
