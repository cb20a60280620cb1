package com.security;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import lombok.SneakyThrows;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingService {

		private static final Logger logger = LogManager.getLogger(MappingService.class);

		private CommonDao commonDao = new CommonDao();

		private UserDetails userDetails;

		private boolean initialized = false;

		private static final String [] mappingColumnNames={"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name","lookup_column","lookup_on","trnsf_lookup_condition",
				"src_column_name","src_table_name","src_system_environment_name","src_system_name"};
		private static final String [] sourceTableColumns={"src_table_name","src_system_environment_name","src_system_name"};
		private static final String [] businessRuleColumnNames={"tgt_system_name","tgt_system_environment_name","tgt_table_name","tgt_column_name","business_rule",
				"src_column_name","src_table_name","src_system_environment_name","src_system_name"};

		/**
		 * SneakyThrows lets DaoException propagate without a throws clause.
		 */
		@SneakyThrows
		public static List getMappingTargets(String projId, String mapId) {

			List targetSpecDetailsList = new ArrayList();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.slcttgtdetailswhrpjidmapid");

				preparedStatement.setFetchSize(1000);

				// This query binds mapId first and projId second, which is the reverse of
				// getMapForPage. A non-numeric id throws NumberFormatException, which the
				// SQLException handler does not catch.
				preparedStatement.setInt(1, Integer.parseInt(mapId));

				preparedStatement.setInt(2, Integer.parseInt(projId));

				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {

					MappingSpecificationVo map = new MappingSpecificationVo();

					map.setTgtSystemName(resultSet.getString("tgt_system_name"));

					map.setTgtEnvName(resultSet.getString("tgt_system_environment_name"));

					map.setTargetTable(resultSet.getString("tgt_table_name"));
					
					map.setTargetTableRowCount(resultSet.getString("ROW_COUNT"));

					targetSpecDetailsList.add(map);
				}

			} catch (SQLException sqlException) {

				logger.error("Exception occured in method : getMappingTargetDetails with projId:" + ApplicationUtil.replaceCLRFString(projId) + ",mapId:" + ApplicationUtil.replaceCLRFString(mapId), sqlException);

				// The DaoException message carries the raw ids, while the log line strips line
				// breaks from them.
				throw new DaoException("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}

			return targetSpecDetailsList;
		}

		/**
		 * Builds one list of string values per mapping row, in the order of the backtick-separated
		 * headers.
		 */
		@SneakyThrows
		public static List getMapForPage(String projId, String mapId, String headers, String tableName, int startRow, int rowsPerPage)
		{

			List mapList = new ArrayList();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet rSet = null;

			// Headers are split on backticks, and their order fixes the column order of every row
			// list. Each header is mapped to its actual column name through orghmAtvObj.
			List headersList = Arrays.asList(headers.split("`"));

			HashMap orghmAtvObj = ApplicationUtil.actualHeaderHMList(headersList);

			try {

				connection = ADSConnectionPool.getConnection();
				
				if(tableName != null) {
					// Both queries use a scroll-insensitive, read-only result set.
					preparedStatement =	SqlQueryLoader.prepareStatementWithType(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				}else {
					preparedStatement =	SqlQueryLoader.prepareStatementWithType(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidforpage", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
				}
				
				preparedStatement.setInt(1, Integer.parseInt(projId));

				preparedStatement.setInt(2, Integer.parseInt(mapId));

				// With a table name, parameter 3 is that name, and startRow and rowsPerPage are
				// ignored. Otherwise parameters 3 and 4 carry the paging values.
				if(tableName != null) {
					preparedStatement.setString(3, tableName);
				}else {
					preparedStatement.setInt(3, startRow);
					
					preparedStatement.setInt(4, rowsPerPage);
				}

				preparedStatement.setFetchSize(500);
				
				rSet = preparedStatement.executeQuery();

				while (rSet.next()) {

					List mapVO = new ArrayList();

					for(String headerStr : (List<String>) headersList) {
						String actHeaderName = (String) orghmAtvObj.get(headerStr);

						String headerValue = "";
						// getInt and getFloat return 0 for SQL NULL, so these columns never come
						// out null. ROW_ORDER is read as a float, so a stored 3 becomes "3.0".
						if("MAP_SEQ_ID".equalsIgnoreCase(actHeaderName)) {
							headerValue = String.valueOf(rSet.getInt(actHeaderName));
							mapVO.add(headerValue);
							continue;
						}

						if("ROW_ORDER".equalsIgnoreCase(actHeaderName)) {
							headerValue = String.valueOf(rSet.getFloat(actHeaderName));
							mapVO.add(headerValue);
							continue;
						}
						
						// The "-" and "slNo" headers add no entry, so a row list can be shorter
						// than headersList and its positions can shift.
						if (actHeaderName != null && ("-".equals(actHeaderName) || "slNo".equals(actHeaderName))){
							continue;
						}else if("business_rule".equalsIgnoreCase(actHeaderName)) {

							// Business rule text is only unescaped. It skips the "<" re-escaping
							// applied to other columns below.
							mapVO.add(StringEscapeUtils.unescapeXml(rSet.getString(actHeaderName)));
							continue;
						}else if("extended_bus_rule".equalsIgnoreCase(actHeaderName)) {

							mapVO.add(StringEscapeUtils.unescapeXml(rSet.getString(actHeaderName)));
							continue;
						}
						
						headerValue = rSet.getString(actHeaderName);
												
						
						// Flag columns are matched on the display header, not the actual column
						// name. "Y" in any case becomes "1"; anything else, including null,
						// becomes "0".
						if ("SrcColIdentityFlag".equalsIgnoreCase(headerStr)
											|| "SrcColNullableFlag".equalsIgnoreCase(headerStr)
											|| "SrcSDIFlag".equalsIgnoreCase(headerStr)
											|| "SrcNaturalKeyFlag".equalsIgnoreCase(headerStr)
											|| "SrcPrimaryKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtPrimaryKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtNaturalKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtColNullableFlag".equalsIgnoreCase(headerStr)
											|| "TgtSdiFlag".equalsIgnoreCase(headerStr)
											|| "Status".equalsIgnoreCase(headerStr)
											|| "TgtBusinessKeyFlag".equalsIgnoreCase(headerStr)
											|| "SrcBusinessKeyFlag".equalsIgnoreCase(headerStr)) {
								
									if (headerValue != null && "Y".equalsIgnoreCase(headerValue)) {
										headerValue = "1";
									} else {
										headerValue = "0";
			}	
					}
					
						// Date formatting runs after the flag conversion and works on the raw
						// column text.
						if ("created_datetime".equalsIgnoreCase(actHeaderName)||"last_modified_date_time".equalsIgnoreCase(actHeaderName)) {
							
							headerValue = DateFormatUtil.getFormattedDate(headerValue);
																
				}				
						String headerVal = null;
						// Values containing "<" are XML-escaped and all others are unescaped, so
						// "a<b" becomes "a&lt;b" while "a&amp;b" becomes "a&b".
						if(headerValue!=null && headerValue.contains("<")){
						headerVal = StringEscapeUtils.escapeXml11(headerValue);
						}else{
						headerVal = StringEscapeUtils.unescapeXml(headerValue);
						}
						
						mapVO.add(headerVal);
					}
					mapList.add(mapVO);
				}

			} catch (SQLException sqlExecption) {
				logger.error("Exception occured in method : getMapByProjIdMapIdForPage with projId:{} ,mapId:{} - {}", ApplicationUtil.replaceCLRFString(projId), ApplicationUtil.replaceCLRFString(mapId), sqlExecption.getMessage());
				throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId
						+ sqlExecption.getMessage());

			} finally {
				ADSConnectionPool.release(rSet, preparedStatement, connection);
			}

			return mapList;
		}

		public static Properties getEmailProperties() {

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			Properties properties = new Properties();

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement =  SqlQueryLoader.prepareStatement(connection, 
						"com.brivonix.mappingmanage.dao.settings.slctfrmappprefrences");

				resultSet = preparedStatement.executeQuery();

				while(resultSet.next()) {

					String tempPens = resultSet.getString("PREFERENCE_VALUE"); 

					// Properties rejects null values, so a null preference is stored as an empty
					// string.
					if(tempPens != null) {
						properties.setProperty(resultSet.getString("PREFERENCE_NAME"), resultSet.getString("PREFERENCE_VALUE"));
					} else {
						properties.setProperty(resultSet.getString("PREFERENCE_NAME"),"");
					}

				}
			}
			catch(SQLException sExec) {
				// On an SQL failure this returns whatever preferences were loaded so far, possibly
				// none, rather than throwing.
				logger.error("Exception Occured in getEmailPropertyDetails method",sExec);
				return properties;
			}
			finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}

			return properties; 
		}


		public static RequestStatus saveEmailPassword(Properties appPreferenceProperties) {

			RequestStatus rStatus = new RequestStatus();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanage.dao.settings.updateappprefrences");

				// Only the FROM_EMAIL_PWD row is written. If that property is absent, null is
				// bound as the value.
				preparedStatement.setString(1, appPreferenceProperties.getProperty("FROM_EMAIL_PWD"));

				preparedStatement.setString(2, "FROM_EMAIL_PWD");

				int rowsAffected = preparedStatement.executeUpdate();

				// Success needs at least one matching preference row. Otherwise the status keeps
				// its default.
				if(rowsAffected > 0) {
					rStatus.setRequestSuccess(true);
				}
			}
			catch(SQLException se) {
				logger.error("Exception Occured in saveEmailPassword method",se);
				return rStatus;
			}
			finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}

			return rStatus;
		}

		public RequestStatus saveEmailDetails(Properties appPreferenceProperties) {

			RequestStatus rStatus = new RequestStatus();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement =  SqlQueryLoader.prepareStatement(connection, 
						"com.brivonix.mappingmanage.dao.settings.updateappprefrences");

				// The keySet is cast unchecked, and each key becomes one batch entry of value and
				// name.
				Set<String> keys = (Set<String>) (Set) appPreferenceProperties.keySet();

				for(String key : keys) {

					preparedStatement.setString(1, appPreferenceProperties.getProperty(key));//preferenceValue
					preparedStatement.setString(2, key);//preferenceName
					preparedStatement.addBatch();

				}

				int [] rowsAffected = preparedStatement.executeBatch();

				// Any batch result counts as success, even when zero rows changed. An empty
				// Properties sends no batch entries and leaves success false.
				if(rowsAffected.length > 0) {
					rStatus.setRequestSuccess(true);
					logger.info("Successfully Updated APP_PREFRENCES");
				}

				ADSConnectionPool.release(null, preparedStatement, connection);
				
				// Reload the email service and publish an update event for the app preferences
				if(rStatus.isRequestSuccess()) {
					EmailUtil.initEmailService();
					BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					JSONObject userData = new JSONObject();
					userData.put("EMAIL_SERVICE", "{}");
					node.setUserData(userData.toString());
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventRequest = EventFilterBuilder.create();
					eventRequest.eventType = EventUtil.EventType.UPDATE;
					eventRequest.node = node;
					// userDetails must be set on this instance before saving. Otherwise the event
					// cannot be named after a user.
					eventRequest.name = this.userDetails.getUserId();
					eventsManager.handleRequest(eventRequest);
				}
		
			}
		
			catch(SQLException se) {
				logger.error("Exception Occured in saveEmailDetails method",se);
				return rStatus;
			}
			finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}

			return rStatus;
		}
		
		public static Map<String, String> getProjectDescriptions(String projId, String subjectId) {
			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			Map<String, String> projAndSubDescriptionMap = new WeakHashMap<String, String>();
			try {

				connection = ADSConnectionPool.getConnection();

				// A null or "-1" subject means only the project description is fetched.
				if(subjectId==null || "-1".equals(subjectId)) {
					
					preparedStatement = SqlQueryLoader.prepareStatement(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.sltprojdescri");
					preparedStatement.setString(1, projId);
					resultSet = preparedStatement.executeQuery();

					while (resultSet.next()) {

						// If several rows come back, the last row's values win.
						projAndSubDescriptionMap.put("projectDescription", resultSet.getString("PROJ_DESCR"));

					}
				}else {
					
					preparedStatement = SqlQueryLoader.prepareStatement(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.sltprojandsubdescri");
					preparedStatement.setString(1, projId);
					preparedStatement.setString(2, subjectId);
					resultSet = preparedStatement.executeQuery();

					while (resultSet.next()) {

						projAndSubDescriptionMap.put("projectDescription", resultSet.getString("PROJ_DESCR"));

						projAndSubDescriptionMap.put("subjectDescription", resultSet.getString("SUBJECT_DESCRIPTION"));

					}
				}	
			}
			catch(SQLException sExec) {
				logger.error("Exception Occured in getProjectAndSubjectDescription method",sExec);
				return projAndSubDescriptionMap;
			}
			finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return  projAndSubDescriptionMap;
		}

		@SneakyThrows
		public static Map <String, List> getProjectsList(String adsUserName,boolean sortByName)
		{
			Map<String, List> projectsListMap = new LinkedHashMap<String, List>();
			StringBuilder orderByCondition = new StringBuilder();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;
			// The serial number is the 1-based position of the row in the query result.
			int serialNo = 1;
			UserDao userDao = new UserDao();
			try
			{
				connection =  ADSConnectionPool.getConnection();
				boolean administrator = false;
				UserDetails userDetails = userDao.getUserDetailsByUserId(adsUserName);
				// Holders of the "com.ads.master" permission pass 1 as the administrator flag to
				// the query.
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
					administrator = true;
				// One of two fixed ORDER BY clauses replaces the placeholder before the statement
				// is prepared. Sorting is by name or by id.
				preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectprojecslist")
						.replace("%ORDERBYCONDITION%", sortByName?orderByCondition.append("ORDER BY P.PROJ_NAME"):orderByCondition.append("ORDER BY P.PROJ_ID")));
				preparedStatement.setInt(1, administrator?1:0);
				preparedStatement.setString(2, adsUserName);
				preparedStatement.setFetchSize(100);
				resultSet = preparedStatement.executeQuery();
				while(resultSet.next())
				{
					List projectListProperties = new ArrayList();
					String projectId = resultSet.getString("proj_id");
					projectListProperties.add(serialNo);
					projectListProperties.add(resultSet.getString("PROJ_NAME"));
					projectListProperties.add(resultSet.getString("PROJ_DESCR"));
					projectListProperties.add(resultSet.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
					projectListProperties.add(resultSet.getString("SUBJECT_COUNT"));
					projectListProperties.add(resultSet.getString("MAP_COUNT"));
					projectListProperties.add(resultSet.getString("CREATED_BY"));
					projectListProperties.add(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
					projectListProperties.add(resultSet.getString("LAST_MODIFIED_BY"));
					projectListProperties.add(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
					// LinkedHashMap keeps the query order. A repeated proj_id replaces the earlier
					// entry but keeps its position, and serialNo still advances.
					projectsListMap.put(projectId, projectListProperties);
					serialNo++;
				}
			}
			catch(SQLException sqlExec)
			{
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadProjectsListGrid with User: " + adsUserName), sqlExec);
				throw new DaoException("Exception occured in method:getSpecificationRecords with User: " + adsUserName + sqlExec.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return projectsListMap;
		}

}
